/*
 * Decides how an intent raised inside the sandbox is routed and whether policy lets it reach its
 * target. routeIntent unpacks the original intent, target component and caller package from a
 * bundle. It sends implicit and chooser intents to ImplicitIntentHandler and explicit ones to
 * LaunchRequest, then writes the resulting intent and code into an output bundle.
 * shouldAllowIntent checks one target against the caller's SandboxPermission: it sorts the target
 * by static component lists and applies the matching permission check. Each check allows by
 * default and may report its decision to the sandbox through a content provider call.
 */
package com.gardatia.sandbox.controller.model;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.text.TextUtils;

import com.gardatia.emm.sandboxprotocol.app.model.action.ActionRecord;
import com.gardatia.emm.sandboxprotocol.app.model.base.GroupSubControl;
import com.gardatia.emm.sandboxprotocol.app.model.base.PermissionControl;
import com.gardatia.emm.sandboxprotocol.app.model.base.PermissionType;
import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionAudio;
import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionBluetooth;
import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionCall;
import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionCamera;
import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionRecord;
import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionShare;
import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionSms;
import com.gardatia.emm.sandboxprotocol.app.model.sandbox.SandboxPermission;
import com.gardatia.sandbox.controller.control.ImplicitIntentHandler;
import com.gardatia.sandbox.controller.control.LaunchRequest;
import com.gardatia.sandbox.controller.control.SandboxManager;
import com.gardatia.sandbox.controller.pvd.blocking.AppBwPvd;
import com.gardatia.sandbox.controller.utility.AppEnv;
import com.gardatia.sandbox.controller.utility.IntentFactory;
import com.gardatia.sandbox.controller.utility.PackageUtils;
import com.gardatia.sandbox.controller.utility.ToastUtil;
import com.gardatia.sandbox.controller.utility.UUSettingHelper;
import com.gardatia.sandboxsdk.R;

import java.util.ArrayList;
import java.util.List;

public class IntentRouter {

    public static final String TAG = "i";

    /**
     * Synchronized on the class, so routing requests run one at a time. extra must carry an Intent
     * under "a2uintent", or this throws. Actions accepted by isSettingsAction return 0 at once and
     * leave out unwritten. The caller is "a2uh5pkg" when non-empty, else "a2upkg". A missing or
     * package-less component, or a chooser action, takes the implicit route. Otherwise 0 means the
     * original intent launches as is, and 100 means out carries the request's replacement intent.
     */
    public static synchronized int routeIntent(Context context, Bundle extra, Bundle out) {
        ComponentName component;
        Intent videoIntent;
        Intent fromIntent = (Intent) extra.getParcelable("a2uintent");

        String action = fromIntent.getAction();
        if (IntentRouter.isSettingsAction(action)) {
            return 0;
        }
        component = extra.getParcelable("a2ucomponent");
        String callPkg = extra.getString("a2uh5pkg");
        if (TextUtils.isEmpty(callPkg)) {
            callPkg = extra.getString("a2upkg");
        }
        int ret;
        if (component == null || TextUtils.isEmpty(component.getPackageName()) || IntentRouter.isChooserAction(fromIntent.getAction())) {
            ImplicitIntentHandler resolver = new ImplicitIntentHandler();
            ret = resolver.resolve(context, callPkg, action, fromIntent);
            videoIntent = resolver.getResultIntent();
        } else {
            LaunchRequest req = new LaunchRequest(context, component, callPkg, fromIntent);
            if (req.isReadyToLaunch()) {
                ret = 0;
                videoIntent = fromIntent;
            } else {
                ret = 100;
                videoIntent = req.getLaunchIntent();
            }
        }
        out.putParcelable("a2uintent", videoIntent);
        out.putInt("u2aret", ret);
        return ret;
    }

    /**
     * Shared static lists. Apart from chooserComponents, they stay null until initComponentLists
     * fills them, and each lookup below treats null as no match.
     */
    public static List<ComponentName> sdk29Components;
    public static List<ComponentName> blockedComponents;
    public static List<ComponentName> allowedComponents;
    public static List<ComponentName> trustedComponents;
    public static List<ComponentName> allowlistPackages;
    public static List<ComponentName> blocklistPackages;
    public static List<ComponentName> chooserComponents;

    static {
        //添加其他厂商的分享窗口
        chooserComponents = new ArrayList<>();
        chooserComponents.add(new ComponentName("com.huawei.android.internal.app", "com.huawei.android.internal.app.HwChooserActivity"));
        chooserComponents.add(new ComponentName("android", "com.android.internal.app.ChooserActivity"));
        chooserComponents.add(new ComponentName("android", "com.android.internal.app.MzChooserActivity"));
    }

    /**
     * Fills only lists that are still null, so each IntentFactory result, even an empty list, is
     * kept for the life of the class. Each list is tied to one factory call, for example
     * blockedComponents to getHomeActivities and trustedComponents to getDialActivities.
     */
    public static void initComponentLists() {
        if (blockedComponents == null) {
            blockedComponents = IntentFactory.getHomeActivities();
        }
        if (allowedComponents == null) {
            allowedComponents = IntentFactory.getBluetoothActivities();
        }
        if (sdk29Components == null) {
            sdk29Components = IntentFactory.getSmsActivities();
        }
        if (trustedComponents == null) {
            trustedComponents = IntentFactory.getDialActivities();
        }
        if (allowlistPackages == null) {
            allowlistPackages = IntentFactory.getCameraActivities();
        }
        if (blocklistPackages == null) {
            blocklistPackages = IntentFactory.getRecordActivities();
        }
    }

    /**
     * Checks run in a fixed order and the first match decides, so a component present in two lists
     * gets the earlier check. Chooser components are refused and targets inside this app allowed,
     * both before any permission lookup. Targets in the list from getHomeActivities are allowed
     * with no permission check. Anything unmatched falls to the share policy for its package type.
     */
    public static boolean shouldAllowIntent(Context context, ComponentName component, String callPkg) {
        if (IntentRouter.isChooserComponent(component)) {
            return false;
        }
        if (component.getPackageName().equals(context.getPackageName())) {
            return true;
        }

        SandboxPermission spm = UUSettingHelper.getSandboxPermission(context, callPkg);

        //判断是否在免控白名单范围内
        boolean isInSWhiteList = checkShareWhiteList(spm, component.getPackageName());
        if (isInSWhiteList) {
            return true;
        }

        // The lookups below need the lists filled; left null they would match nothing.
        initComponentLists();
        int target_type = getPackageType(context, component.getPackageName());
        boolean ret;
        if (isAllowedComponent(component)) { // bluetooth 入口白名单
            ret = checkBluetooth(spm, callPkg, target_type);
        } else if (isTrustedComponent(component)) {
            ret = checkCall(spm, callPkg);
        } else if (isSdk29Component(component)) {
            ret = checkSms(spm, callPkg);
        } else if (isInAllowlist(component.getPackageName())) { //拍照/录视频 入口白名单
            ret = checkCamera(spm, callPkg);
        } else if (isInBlocklist(component.getPackageName())) { //录音入口黑名单
            ret = checkAudio(spm, callPkg);
        } else if (isBlockedComponent(component)) {
            ret = true;
        } else {
            ret = checkShare(spm, callPkg, target_type);
        }
        return ret;
    }

    /**
     * The listed class name must contain the given one rather than equal it, so ("android",
     * "ChooserActivity") matches both "android" entries. A null component throws inside the try
     * and counts as no match.
     */
    public static boolean isChooserComponent(ComponentName component) {
        try {
            if (chooserComponents == null) {
                return false;
            }
            for (ComponentName c : chooserComponents) {
                if (c.getPackageName().equals(component.getPackageName()) && c.getClassName().contains(component.getClassName())) {
                    return true;
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return false;
    }

    /**
     * The current sandbox test runs first, so a package passing both tests gets 1. In
     * isShareEnabled, 1 selects isEnableShareToUU, 0 selects isEnableShareToSys and 2 selects
     * isEnableShareToNormal.
     */
    public static int getPackageType(Context ctx, String pkg) {
        if (PackageUtils.isCurrentSandboxPackage(ctx, pkg)) {
            return 1;
        } else if (isSystemApp(ctx, pkg)) {
            return 0;
        } else {
            return 2;
        }
    }

    /**
     * Allowed unless the Audio permission is Forbidden. When the Record permission is
     * active-forbidden, the outcome, allow or deny, goes to recordPermissionAction. checkCamera,
     * checkSms, checkCall and checkBluetooth follow the same pattern, each with its own
     * permission, control getter and sub-control.
     */
    public static boolean checkAudio(SandboxPermission spm, String pkg) {
        boolean ret = true;
        PermissionAudio pa = (PermissionAudio) spm.getPermission(PermissionType.Audio);
        if (pa != null && pa.getControl() == PermissionControl.Forbidden) {
            ret = false;
        }
        PermissionRecord record = (PermissionRecord) spm.getPermission(PermissionType.Record);
        if (record != null && record.isActiveForbidden()) {
            recordPermissionAction(pkg, PermissionType.Audio, GroupSubControl.EGroupSub_Audio, ret);
        }
        return ret;
    }

    public static boolean checkCamera(SandboxPermission spm, String pkg) {
        boolean ret = true;
        PermissionCamera camera = (PermissionCamera) spm.getPermission(PermissionType.Camera);
        if (camera != null && camera.getControl() == PermissionControl.Forbidden) {
            ret = false;
        }
        PermissionRecord record = (PermissionRecord) spm.getPermission(PermissionType.Record);
        if (record != null && record.isActiveForbidden()) {
            recordPermissionAction(pkg, PermissionType.Camera, GroupSubControl.EGroupSub_Camera, ret);
        }
        return ret;
    }

    /**
     * Only the send control of the Sms permission is consulted.
     */
    public static boolean checkSms(SandboxPermission spm, String pkg) {
        boolean ret = true;
        PermissionSms sms = (PermissionSms) spm.getPermission(PermissionType.Sms);
        if (sms != null && sms.getControlSend() == PermissionControl.Forbidden) {
            ret = false;
        }
        PermissionRecord record = (PermissionRecord) spm.getPermission(PermissionType.Record);
        if (record != null && record.isActiveForbidden()) {
            recordPermissionAction(pkg, PermissionType.Sms, GroupSubControl.EGroupSub_Sms_Send, ret);
        }
        return ret;
    }

    public static boolean checkCall(SandboxPermission spm, String pkg) {
        boolean ret = true;
        PermissionCall call = (PermissionCall) spm.getPermission(PermissionType.Call);
        if (call != null && call.getControl() == PermissionControl.Forbidden) {
            ret = false;
        }
        PermissionRecord record = (PermissionRecord) spm.getPermission(PermissionType.Record);
        if (record != null && record.isActiveForbidden()) {
            recordPermissionAction(pkg, PermissionType.Call, GroupSubControl.EGroupSub_Call, ret);
        }
        return ret;
    }

    public static boolean checkBluetooth(SandboxPermission spm, String pkg, int target_type) {
        boolean ret = true;
        PermissionBluetooth bt = (PermissionBluetooth) spm.getPermission(PermissionType.Bluetooth);
        if (bt != null && bt.getControlUse() == PermissionControl.Forbidden) {
            ret = false;
        }
        PermissionRecord record = (PermissionRecord) spm.getPermission(PermissionType.Record);
        if (record != null && record.isActiveForbidden()) {
            recordPermissionAction(pkg, PermissionType.Bluetooth, GroupSubControl.EGroupSub_Bluetooth_Switch, ret);
        }
        return ret;
    }

    /**
     * Unlike the other checks, the share flags are consulted only when SafeShare is
     * active-forbidden, and only a denial is reported. Example: with target_type 2 and
     * isEnableShareToNormal false, this returns false and, if Record is active-forbidden, logs a
     * forbidden SafeShare action.
     */
    public static boolean checkShare(SandboxPermission spm, String pkg, int target_type) {
        boolean ret = true;
        PermissionShare share = (PermissionShare) spm.getPermission(PermissionType.SafeShare);
        if (share != null && share.isActiveForbidden()) {
            ret = IntentRouter.isShareEnabled(target_type, share);
            if (!ret) {
                PermissionRecord record = (PermissionRecord) spm.getPermission(PermissionType.Record);
                if (record != null && record.isActiveForbidden()) {
                    recordPermissionAction(pkg, PermissionType.SafeShare, GroupSubControl.EGroupSub_SafeShare, ret);
                }
            }
        }
        return ret;
    }

    /**
     * When the share policy uses a white list, the provider at AppBwPvd.getBwUri() is asked
     * through delete with selection "swl" and the package as its only argument. Only a result of
     * exactly 2 counts as listed; any other result falls back to the policy's own
     * isInAppShareWhiteList. A null SafeShare permission throws inside the try and yields false.
     */
    public static boolean checkShareWhiteList(SandboxPermission spm, String pkg) {
        try {
            PermissionShare share = (PermissionShare) spm.getPermission(PermissionType.SafeShare);
            if (share.useShareWhiteList()) {
                Context ctx = AppEnv.getContext();
                ContentResolver cr = ctx.getContentResolver();
                String[] projection = new String[1];
                projection[0] = pkg;
                int ret = cr.delete(AppBwPvd.getBwUri(), "swl", projection);
                if (ret == 2) {
                    return true;
                }
            }
            return share.isInAppShareWhiteList(pkg);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return false;
    }

    /**
     * Requires exact ComponentName equality, both package and class.
     */
    public static boolean isTrustedComponent(ComponentName cn) {
        if (trustedComponents == null) {
            return false;
        }
        for (ComponentName c : trustedComponents) {
            if (c.equals(cn)) {
                return true;
            }
        }
        return false;
    }

    /**
     * On Android 10 (API 29) and later a package match is enough, while earlier releases need the
     * exact component. A different activity in a listed package matches on API 29 but not on API
     * 28.
     */
    public static boolean isSdk29Component(ComponentName cn) {
        if (sdk29Components == null) {
            return false;
        }
        for (ComponentName c : sdk29Components) {
            if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && c.getPackageName().equals(cn.getPackageName())) || c.equals(cn)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Uses the same containment match as isChooserComponent: the packages must be equal and the
     * listed class name must contain the given one.
     */
    public static boolean isBlockedComponent(ComponentName cn) {
        if (blockedComponents == null) {
            return false;
        }
        for (ComponentName c : blockedComponents) {
            if (c.getPackageName().equals(cn.getPackageName())
                    && c.getClassName().contains(cn.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Matches like isBlockedComponent, against the list from getBluetoothActivities.
     */
    public static boolean isAllowedComponent(ComponentName cn) {
        if (allowedComponents == null) {
            return false;
        }
        for (ComponentName c : allowedComponents) {
            if (c.getPackageName().equals(cn.getPackageName())
                    && c.getClassName().contains(cn.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only the package is compared, so any activity of a package in the getCameraActivities list
     * matches; isInBlocklist does the same for the getRecordActivities list.
     */
    public static boolean isInAllowlist(String pkg) {
        if (allowlistPackages == null) {
            return false;
        }
        for (ComponentName c : allowlistPackages) {
            if (c.getPackageName().equals(pkg)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isInBlocklist(String pkg) {
        if (blocklistPackages == null) {
            return false;
        }
        for (ComponentName c : blocklistPackages) {
            if (c.getPackageName().equals(pkg)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Exact, case-sensitive comparison; a null action matches none.
     */
    public static boolean isChooserAction(String action) {
        return TextUtils.equals("android.intent.action.CHOOSER", action)
                || TextUtils.equals("com.huawei.intent.action.hwCHOOSER", action)
                || TextUtils.equals("android.intent.action.hwCHOOSER", action);
    }

    /**
     * Looked up with no flags; the result rests on PackageUtils.hasSandboxFlags over the
     * application flags, and a package that cannot be found counts as false.
     */
    public static boolean isSystemApp(Context ctx, String pkg) {
        boolean isSys = false;
        try {
            PackageInfo pi = ctx.getPackageManager().getPackageInfo(pkg, 0);
            isSys = PackageUtils.hasSandboxFlags(pi.applicationInfo.flags);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSys;
    }

    /**
     * Any type other than 0 or 1 uses the normal-app flag, and a null policy allows nothing.
     */
    public static boolean isShareEnabled(int type, PermissionShare share) {
        if (1 == type) {
            return share != null && share.isEnableShareToUU();
        }
        if (type == 0) {
            return share != null && share.isEnableShareToSys();
        }
        return share != null && share.isEnableShareToNormal();
    }

    /**
     * Null, empty and blank actions are rejected first. The others must equal one of four exact
     * strings, and surrounding spaces are not removed before that comparison.
     */
    public static boolean isSettingsAction(String action) {
        if (TextUtils.isEmpty(action)) {
            return false;
        }
        if (TextUtils.isEmpty(action.trim())) {
            return false;
        }
        if ("gardatia.android.settings.BLUETOOTH_SETTINGS".equals(action)) {
            return true;
        }
        if ("gardatia.android.intent.action.GET_CONTENT".equals(action)) {
            return true;
        }
        if ("gardatia.android.media.action.IMAGE_CAPTURE".equals(action)) {
            return true;
        }
        if ("gardatia.com.android.settings".equals(action)) {
            return true;
        }
        return false;
    }

    /**
     * Calls the sandbox content provider with method "1", an empty argument, and extras carrying
     * the caller package and the marshalled record. Failures are printed and the record is
     * dropped.
     */
    public static void sendRecordToSandbox(String callPkg, byte[] data) {
        try {
            Context ctx = AppEnv.getContext();
            ContentResolver cr = ctx.getContentResolver();
            Bundle extras = new Bundle();
            extras.putString("a2upkg", callPkg);
            extras.putByteArray("a2upcldata", data);
            cr.call(AppEnv.getSandboxUri(),
                    String.valueOf(1),
                    "", extras);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Asks SandboxManager again for the caller's Record permission and logs only if it is
     * active-forbidden there too. The single RecordItem holds the permission type value, the
     * sub-control ordinal, the Allow or Forbidden value and the time in whole seconds since the
     * epoch.
     */
    public static void recordPermissionAction(String pkg, PermissionType pt, GroupSubControl st, boolean isAllowed) {
        PermissionRecord pr = null;
        try {
            SandboxManager sdkSM = SandboxManager.getInstance();
            pr = (PermissionRecord) sdkSM.getPermission(pkg, PermissionType.Record);

        } catch (Throwable t) {
            t.printStackTrace();
        }
        if (pr != null && pr.isActiveForbidden()) {
            //record action
            ActionRecord.RecordItem item = new ActionRecord.RecordItem(pt.value, st.ordinal(),
                    isAllowed ? PermissionControl.Allow.value : PermissionControl.Forbidden.value,
                    System.currentTimeMillis() / 1000, null);
            ActionRecord ar = new ActionRecord();
            ar.addRecord(item);

            byte[] data = null;
            Parcel p = null;
            try {
                p = Parcel.obtain();
                // The int 8 is written ahead of the record, so the bytes must be read back in that
                // same order.
                p.writeInt(8);
                ar.writeToParcel(p);
                data = p.marshall();
            } catch (Throwable t) {
                t.printStackTrace();
            } finally {
                // Recycled in finally so the parcel returns to the pool even when writing fails;
                // data then stays null and nothing is sent.
                if (p != null) {
                    p.recycle();
                }
            }
            if (data != null) {
                sendRecordToSandbox(pkg, data);
            }
        }
    }

    /**
     * Formats the caller's app label into the noApplications message; a package the package
     * manager cannot find throws, and no toast is shown.
     */
    public static void showNoAppToast(Context ctx, String callPkg) {
        try {
            PackageManager pm = ctx.getPackageManager();
            ApplicationInfo appInfo = pm.getApplicationInfo(callPkg, PackageManager.GET_META_DATA);
            String tip = String.format(ctx.getResources().getString(R.string.noApplications), appInfo.loadLabel(pm));
            ToastUtil.showToast(ctx, tip);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

}
