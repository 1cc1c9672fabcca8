/*
 * Decides whether a sandboxed app may start and reacts to that decision. checkLaunch is the entry
 * point: it either builds permissions from a bundled strategy or, once the session is logged in,
 * resolves the app's stored permissions. applyPermissionRules then checks the launch, zone and
 * time rules in that order, and applyStartResult turns the outcome into toasts, behavior records
 * or a VPN prompt. The outcome travels in a StartResult, whose permission is null when the app is
 * blocked and whose modes hold the reasons and the passed checks. cachedStrategy and toastEnabled
 * are static state shared by every call.
 */
package com.gardatia.sandbox.controller.control;

import android.content.Context;
import android.os.Process;
import android.text.TextUtils;

import com.gardatia.emm.sandboxprotocol.app.model.action.ActionAppLaunch;
import com.gardatia.emm.sandboxprotocol.app.model.base.GroupSubControl;
import com.gardatia.emm.sandboxprotocol.app.model.base.PermissionControl;
import com.gardatia.emm.sandboxprotocol.app.model.base.PermissionType;
import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionBase;
import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionDefault;
import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionRangeTime;
import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionRangeZone;
import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionVpn;
import com.gardatia.emm.sandboxprotocol.app.model.sandbox.SandboxPermission;
import com.gardatia.emm.uunetprotocol.base.IOUtils;
import com.gardatia.emm.uunetprotocol.entity.AppStrategy;
import com.gardatia.emm.uunetprotocol.scheduler.Scheduler;
import com.gardatia.sandbox.controller.UUSandboxLog;
import com.gardatia.sandbox.controller.client.ServiceDispatcher;
import com.gardatia.sandbox.controller.control.app.StrategyManager;
import com.gardatia.sandbox.controller.control.app.vpn.VpnController;
import com.gardatia.sandbox.controller.control.login.LoginManager;
import com.gardatia.sandbox.controller.control.login.LoginToken;
import com.gardatia.sandbox.controller.control.rangetime.RangeTimeHelper;
import com.gardatia.sandbox.controller.control.location.GeoLocation;
import com.gardatia.sandbox.controller.control.storage.BehaviorRecordStore;
import com.gardatia.sandbox.controller.permission.RangeZoneChecker;
import com.gardatia.sandbox.controller.type.ToastType;
import com.gardatia.sandbox.controller.util.FileUtils;
import com.gardatia.sandbox.controller.utility.AppEnv;
import com.gardatia.sandbox.controller.utility.DigestUtil;
import com.gardatia.sandbox.controller.utility.PackageUtils;
import com.gardatia.sandbox.controller.utility.RemoteTimeSync;
import com.gardatia.sandbox.controller.utility.ToastUtil;
import com.gardatia.sandbox.controller.view.ToastMessages;
import com.gardatia.sandboxsdk.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;

public class SandboxAppHandler {
    /**
     * Filled from the bundled asset by the first loadAutoPermission call and reused for every
     * package after that; nothing in this class clears it.
     */
    public static volatile AppStrategy cachedStrategy = null;

    /**
     * Gates only the toasts in applyStartResult; behavior records and the VPN prompt do not depend
     * on it.
     */
    public static boolean toastEnabled = false;

    /**
     * Reasons and passed checks collected in StartResult.modes; the Allow values never block a
     * launch and only lead to Allow records for activity launches.
     */
    public enum StartMode {
        M_Forbid_Sandbox,//禁止沙箱运行
        M_Forbid_No_Perm,//获取不到权限(或者权限为空)
        M_Forbid_Launch_Perm,//禁止启动权限
        M_Allow_RangeTime,//允许 分时
        M_Forbid_RangeTime,//禁止 分时
        M_Allow_RangeZone,//允许 禁区
        M_Forbid_RangeZone,//禁止 禁区
        M_Forbid_Vpn,//跳vpn界面
        M_SDK_NOT_LOGIN,//sdk尚未登录
    }

    /**
     * Outcome of a launch check: a set permission means the app may start and null means it is
     * blocked; modes keeps entries in the order the checks ran. The vpn fields are read only by
     * the M_Forbid_Vpn branch of applyStartResult.
     */
    public static class StartResult {
        public final List<StartMode> modes = new ArrayList<>();

        public SandboxPermission permission;
        public PermissionVpn vpnConfig;
        public String vpnUser;
        public String vpnPassword;
    }

    /**
     * Returns null for an empty package name; on the normal path launch must be non-null because
     * its isByActivity flag is read.
     */
    public static StartResult checkLaunch(String packageName, ActionAppLaunch launch) {
        if (TextUtils.isEmpty(packageName)) {
            return null;
        }
        SandboxManager manager = SandboxManager.getInstance();
        // Auto-permission mode skips the login check and applyStartResult, so no toast or
        // Forbidden record is made; a blocked app just yields a result with a null permission and
        // no modes.
        if (UUSandboxLog.isAutoPermission()) {
            StartResult result = new StartResult();
            result.permission = loadAutoPermission(manager, packageName);
            return result;
        }

        LoginManager session = manager.getSessionManager();
        StartResult result;
        // The package reported by AppEnv.getPackageName() is resolved even without a login.
        if (session.isLoggedIn() || AppEnv.getPackageName().equals(packageName)) {
            result = resolvePermission(manager, packageName);
            applyStartResult(packageName, result, launch.isByActivity());
        } else {
            // Not logged in: an activity launch of an app whose 0x800 sandbox-type bit is clear
            // asks the session to schedule an app sync; applyStartResult is not called here, so no
            // toast is shown.
            if (launch.isByActivity() && !hasSandboxFlag(packageName)) {
                session.scheduleAppSync();
            }
            result = new StartResult();
            // isLoggedIn was false a moment ago in this branch, so M_SDK_NOT_LOGIN is the usual
            // result; M_Forbid_No_Perm appears only if login completed in between.
            result.modes.add(session.isLoggedIn() ? StartMode.M_Forbid_No_Perm : StartMode.M_SDK_NOT_LOGIN);
        }

        return result;
    }

    /**
     * Never returns null; a manager that is not ready, or an app that still has no permissions
     * after one refresh, gives M_Forbid_No_Perm with a null permission.
     */
    public static StartResult resolvePermission(SandboxManager manager, String packageName) {
        StartResult result = new StartResult();
        if (!manager.isReady()) {
            result.modes.add(StartMode.M_Forbid_No_Perm);
            return result;
        }

        StrategyManager store = manager.getPermissionStore();
        SandboxPermission permissions = store.getSandboxPermission(packageName);
        if (permissions.isEmpty()) {// 在暂无权限控制的情况下，尝试
            // Asks the dispatcher, with this process id, request code 163 and the package, to
            // refresh the app's permissions; only a Boolean true reply triggers a reload from the
            // store, while a null or false reply keeps the empty set.
            int pid = Process.myPid();
            Boolean ret = (Boolean) ServiceDispatcher.dispatch(pid, 163, packageName, null);
            if (ret != null && ret) {
                permissions = store.getSandboxPermission(packageName);// 更新
            }
            if (permissions.isEmpty()) {
                result.modes.add(StartMode.M_Forbid_No_Perm);
                return result;
            }
        }
        result.permission = permissions;
        applyPermissionRules(manager, result);
        return result;
    }

    /**
     * Runs the Launch check, then Range_Zone, then Range_Time; the first check that forbids adds
     * its Forbid mode, nulls result.permission and returns, so at most one Forbid mode is added
     * and later checks are skipped. Example: a zone allowed and a time forbidden give modes
     * [M_Allow_RangeZone, M_Forbid_RangeTime] with a null permission.
     */
    public static void applyPermissionRules(SandboxManager manager, StartResult result) {
        SandboxPermission permissions = result.permission;

        // The Launch entry must be a PermissionDefault or the cast throws; a missing entry counts
        // as allowed.
        PermissionDefault launch = (PermissionDefault) permissions.getPermission(PermissionType.Launch);
        if (launch != null && launch.getControl() == PermissionControl.Forbidden) {
            UUSandboxLog.e("SandboxAppHandler", "launch-forbidden");
            result.modes.add(StartMode.M_Forbid_Launch_Perm);
            result.permission = null;
            return;
        } else if (launch != null) {
            BehaviorRecordStore.recordForbiddenAction(manager.getContext(), permissions.getPkgName(),
                    PermissionType.Launch, GroupSubControl.EGroupSub_Launch, PermissionControl.Allow);
        }

        PermissionRangeZone zone = (PermissionRangeZone) permissions.getPermission(PermissionType.Range_Zone);
        // Zone rules apply only when the entry has location control on; the current location comes
        // from SandboxManager.getSettingsStore.
        if (zone != null && zone.isLocControl()) {
            GeoLocation settingsStore = manager.getSettingsStore();
            if (RangeZoneChecker.isBlockedByZone(zone, settingsStore)) {
                UUSandboxLog.e("SandboxAppHandler", "rangezone-forbidden");
                result.modes.add(StartMode.M_Forbid_RangeZone);
                result.permission = null;
                return;
            } else {
                result.modes.add(StartMode.M_Allow_RangeZone);
            }
        }

        PermissionRangeTime times = (PermissionRangeTime) permissions.getPermission(PermissionType.Range_Time);
        if (times != null && times.isTimeControl()) {
            // Time rules are judged against the value from RemoteTimeSync.getRemoteTime().
            long current = RemoteTimeSync.getRemoteTime();
            if (RangeTimeHelper.isForbiddenAt(times, current)) {
                UUSandboxLog.e("SandboxAppHandler", "rangetime-forbidden");
                result.modes.add(StartMode.M_Forbid_RangeTime);
                result.permission = null;
                return;
            } else {
                result.modes.add(StartMode.M_Allow_RangeTime);
            }
        }
    }

    /**
     * When the app is blocked, walks every mode, showing a toast for activity launches if
     * toastEnabled is set and writing Forbidden behavior records. When it is allowed, writes Allow
     * records for passed zone and time checks, and only for activity launches. Allow modes inside
     * a blocked result match no case and are ignored, as is M_SDK_NOT_LOGIN.
     */
    public static void applyStartResult(String packageName, StartResult result, boolean byActivity) {
        Context context = AppEnv.getContext();
        SandboxPermission permissions = result.permission;
        if (permissions == null) {
            for (StartMode mode : result.modes) {
                String prefix = "";
                ToastType reasontype = null;
                switch (mode) {
                    // This case and M_Forbid_No_Perm only toast, putting the app label and ": "
                    // before the message when PackageUtils finds a label; neither writes a
                    // behavior record.
                    case M_Forbid_Sandbox:
                        if (byActivity && toastEnabled) {
                            String name = PackageUtils.getAppName(context, packageName);
                            if (name != null) {
                                prefix = name + ": ";
                            }
                            reasontype = ToastType.SANDBOX_DISABLE;
                            ToastUtil.showToast(context, prefix + ToastMessages.getMessage(reasontype));
                        }
                        break;
                    case M_Forbid_No_Perm:
                        if (byActivity && toastEnabled) {
                            String name = PackageUtils.getAppName(context, packageName);
                            if (name != null) {
                                prefix = name + ": ";
                            }
                            reasontype = ToastType.APP_DISABLE_NO_PERMS;
                            ToastUtil.showToast(context, prefix + ToastMessages.getMessage(reasontype));
                        }
                        break;
                    case M_Forbid_Launch_Perm:
                        if (byActivity && toastEnabled) {
                            String name = PackageUtils.getAppName(context, packageName);
                            if (name != null) {
                                prefix = name + ": ";
                            }
                            reasontype = ToastType.APP_DISABLE_FORBIDDEN;
                            ToastUtil.showToast(context, prefix + ToastMessages.getMessage(reasontype));
                        }
                        // This Forbidden record is written for every caller, not only activity
                        // launches, whatever toastEnabled says.
                        BehaviorRecordStore.recordForbiddenAction(context, packageName,
                                PermissionType.Launch, GroupSubControl.EGroupSub_Launch, PermissionControl.Forbidden);
                        break;
                    case M_Forbid_RangeTime:
                        if (byActivity && toastEnabled) {
                            // Time and zone toasts carry no app-name prefix.
                            reasontype = ToastType.APP_DISABLE_RANGE_TIME;
                            ToastUtil.showToast(context, ToastMessages.getMessage(reasontype));
                        }
                        BehaviorRecordStore.recordForbiddenAction(context, packageName,
                                PermissionType.Range_Time, GroupSubControl.EGroupSub_RangeTime, PermissionControl.Forbidden);
                        break;
                    case M_Forbid_RangeZone:
                        if (byActivity && toastEnabled) {
                            reasontype = ToastType.APP_DISABLE_RANGE_ZONE;
                            ToastUtil.showToast(context, ToastMessages.getMessage(reasontype));
                        }
                        BehaviorRecordStore.recordForbiddenAction(context, packageName,
                                PermissionType.Range_Zone, GroupSubControl.EGroupSub_RangeZone, PermissionControl.Forbidden);
                        break;
                    // Only activity launches get the VPN prompt, and it ignores toastEnabled; the
                    // call is posted through Scheduler to the UI thread and reads the VPN config
                    // and credentials from the result when it runs.
                    case M_Forbid_Vpn:
                        if (byActivity) {
                            Scheduler.getDefault().dispatchUI(new Runnable() {
                                @Override
                                public void run() {
                                    VpnController controller = VpnController.getInstance();
                                    controller.scheduleVpnConnect(context,
                                            packageName, result.vpnConfig, result.vpnUser, result.vpnPassword, R.string.vpn_input_user_password);
                                }
                            });
                        }
                        break;
                }
            }
        } else {
            // Passed checks are recorded only for activity launches, unlike the Launch Allow
            // record that applyPermissionRules writes for every caller.
            if (byActivity) {
                for (StartMode mode : result.modes) {
                    if (mode == StartMode.M_Allow_RangeZone) {
                        BehaviorRecordStore.recordForbiddenAction(context, packageName,
                                PermissionType.Range_Zone, GroupSubControl.EGroupSub_RangeZone, PermissionControl.Allow);

                    } else if (mode == StartMode.M_Allow_RangeTime) {
                        BehaviorRecordStore.recordForbiddenAction(context, packageName,
                                PermissionType.Range_Time, GroupSubControl.EGroupSub_RangeTime, PermissionControl.Allow);
                    }
                }
            }
        }
    }

    /**
     * Unlike checkLaunch it needs no login and shows nothing; it returns true only when the
     * permission survives applyPermissionRules. In auto-permission mode it can log the session in
     * as a side effect.
     */
    public static boolean isLaunchAllowed(String packageName) {
        SandboxManager manager = SandboxManager.getInstance();
        if (UUSandboxLog.isAutoPermission()) {
            return loadAutoPermission(manager, packageName) != null;
        }

        StartResult result = resolvePermission(manager, packageName);
        return result.permission != null;
    }

    /**
     * Returns the rule-checked permission built from the bundled strategy, or null when the
     * strategy does not parse, reading fails with an IOException, or a rule blocks the app.
     */
    public static SandboxPermission loadAutoPermission(SandboxManager manager, String packageName) {
        UUSandboxLog.d("SandboxAppHandler", "autoTest");
        LoginManager sessionManager = manager.getSessionManager();
        if (!sessionManager.isLoggedIn()) {
            SandboxManager.getInstance().getSessionManager().login(new LoginToken(DigestUtil.md5Of("UUTEST"), null, false));
        }

        InputStream is = null;
        try {
            // The asset is read only once; the auto-test flag is checked before the netcar flag to
            // pick which asset.
            if (cachedStrategy == null) {
                if (UUSandboxLog.isAutoTest()) {
                    is = manager.getContext().getAssets().open("auto_permission");
                } else if (UUSandboxLog.isNetcar()) {
                    is = manager.getContext().getAssets().open("netcar_permission");
                }

                cachedStrategy = AppStrategy.createS(FileUtils.readStream(is));// 缓存配置
                if (cachedStrategy == null) {
                    return null;
                }
            }

            EnumMap<PermissionType, PermissionBase> permissions =
                    new EnumMap<PermissionType, PermissionBase>(PermissionType.class);
            // Each permission is keyed by its type, so a later entry of the same type replaces an
            // earlier one; the same cached set is wrapped for whatever package is asked for.
            for (PermissionBase base : cachedStrategy.getPermission().getPermissions()) {
                permissions.put(base.type, base);
            }
            SandboxPermission permission = new SandboxPermission(packageName, permissions);

            StartResult result = new StartResult();
            result.permission = permission;

            // The rules run on a local result, so the modes they add are dropped and only the
            // permission, possibly nulled, is returned.
            applyPermissionRules(manager, result);
            return result.permission;

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            IOUtils.closeQuietly(is);
        }

        return null;
    }

    /**
     * True only when logged in and the resolved permission is non-null and non-empty; any
     * Throwable along the way is printed and gives false.
     */
    public static boolean hasPermission(String packageName) {
        try {
            SandboxManager manager = SandboxManager.getInstance();
            if (manager.getSessionManager().isLoggedIn()) {
                StartResult result = resolvePermission(manager, packageName);
                return result != null && result.permission != null
                        && !result.permission.isEmpty();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Tests the single bit 0x800 of the value from PackageUtils.getSandboxType; checkLaunch skips
     * the app sync when this bit is set.
     */
    public static boolean hasSandboxFlag(String packageName) {
        int type = PackageUtils.getSandboxType(AppEnv.getContext(), packageName);
        return (type & 0x800) != 0;
    }
}
