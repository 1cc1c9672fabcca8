/*
 * Coordinates VPN login for sandboxed apps. scheduleVpnConnect posts a delayed start of
 * VpnActivity on a shared main-looper Handler, and openVpnActivity starts the activity on the UI
 * dispatcher with stored credentials. handleVpnError and handleVpnResult turn a returned
 * ActionAppVpn code and text into a toast, a permission resync or a relaunched prompt. One dismiss
 * listener is shared by these paths and by a close-system-dialogs receiver that reacts to home and
 * recent-apps presses. Static helpers read UPN credentials and the org code from a UDB server JSON
 * that is parsed once and cached, and put the org code or device id into a Bundle.
 */
package com.gardatia.sandbox.controller.control.app.vpn;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.gardatia.emm.sandboxprotocol.app.model.action.ActionAppVpn;
import com.gardatia.emm.sandboxprotocol.app.model.base.VpnScheme;
import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionVpn;
import com.gardatia.emm.uunetprotocol.scheduler.Scheduler;
import com.gardatia.sandbox.controller.UUSandboxLog;
import com.gardatia.sandbox.controller.control.SandboxManager;
import com.gardatia.sandbox.controller.mode.ZAssetsExportor;
import com.gardatia.sandbox.controller.utility.AppEnv;
import com.gardatia.sandbox.controller.utility.ToastUtil;
import com.gardatia.sandboxsdk.R;

import org.json.JSONObject;

public class VpnController {
    /**
     * Parsed UDB server JSON, filled by loadUdbConfig; it stays null when the asset text was empty
     * or failed to parse.
     */
    public static JSONObject udbConfig;
    /**
     * Set before parsing, so an empty or failed load is not retried and later calls return the
     * cached null.
     */
    public static boolean jsonLoaded;

    /**
     * Main-looper Handler shared by every scheduleVpnConnect call. It is created lazily under the
     * class lock and is dropped when a posted connect for a supported scheme runs.
     */
    public Handler handler;
    /**
     * Single listener fired when the VPN UI should close. Every path that fires it also clears it,
     * except the errCode 1 branch of handleVpnResult.
     */
    public VpnStateListener dismissListener;
    /**
     * Built during construction. getCloseReceiver sees the field still null and creates the
     * receiver. After unregisterCloseReceiver clears it, registerCloseReceiver creates it again
     * through getCloseReceiver.
     */
    public BroadcastReceiver closeReceiver = getCloseReceiver();

    /**
     * Private, so the only instance is the one SingletonHolder creates when getInstance first
     * loads it.
     */
    private VpnController() {
    }

    public static VpnController getInstance() {
        return SingletonHolder.instance;
    }
    /**
     * Registration failures are logged and not thrown. Undo the registration with
     * unregisterCloseReceiver.
     */
    public void registerCloseReceiver(Context context) {
        try {
            IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
            context.registerReceiver(getCloseReceiver(), filter);
        } catch (Throwable e) {
            UUSandboxLog.e("VpnController", e);
        }
    }
    /**
     * Creates the receiver lazily. It acts only on ACTION_CLOSE_SYSTEM_DIALOGS whose reason extra
     * is homekey or recentapps. It then fires the dismiss listener once and clears it, so a second
     * press does nothing until a new listener is set.
     */
    public final BroadcastReceiver getCloseReceiver() {
        if (closeReceiver == null) {
            closeReceiver = new BroadcastReceiver() {
                private final String reasonKey = "reason";
                private final String homeKey = "homekey";
                private final String recentAppsKey = "recentapps";
                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();
                    if (TextUtils.equals(action, Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                        String reason = intent.getStringExtra(reasonKey);
                        if (TextUtils.equals(reason, homeKey) || TextUtils.equals(reason, recentAppsKey)) {
                            if (getDismissListener() != null) {
                                getDismissListener().onDismiss();
                                setDismissListener(null);
                            }
                        }
                    }
                }
            };
        }

        return closeReceiver;
    }
    /**
     * The null check prevents a second unregister. Clearing the field makes the next
     * registerCloseReceiver build a fresh receiver. If unregister throws, the field keeps its
     * value and the error is logged.
     */
    public void unregisterCloseReceiver(Context context) {
        try {
            if (closeReceiver != null) {
                context.unregisterReceiver(closeReceiver);
                closeReceiver = null;
            }
        } catch (Throwable e) {
            UUSandboxLog.e("VpnController", e);
        }
    }
    /**
     * Returns at once for an empty scheme name. On the UI thread, SangFor takes the stored user
     * name and password, while Gateway and Upn take the UPN pair. Any other scheme returns without
     * starting anything. Host and port are passed empty and the package as null.
     */
    public void openVpnActivity(final Context context,final String schemeName){
        if (TextUtils.isEmpty(schemeName))
            return;
        final SandboxManager manager=SandboxManager.getInstance();
        final VpnScheme scheme=VpnScheme.getType(schemeName);
        Scheduler.getDefault().dispatchUI(new Runnable() {
            @Override
            public void run() {
                String vpnHost ="";
                String vpnPort ="";
                String userName="";
                String userCode="";
                switch(scheme){
                    case SangFor:
                        userName=manager.getAppPermissionManager().getUserName();
                        userCode=manager.getAppPermissionManager().getPassword();
                        break;
                    case Gateway:
                    case Upn:
                        userName=manager.getAppPermissionManager().getUpnUserName();
                        userCode=manager.getAppPermissionManager().getUpnPassword();
                        break;
                    default:
                        return;
                }
                VpnActivity.start(context, null, vpnHost, vpnPort, userName, userCode, VpnScheme.getType(schemeName), true);
            }
        });

    }
    /**
     * Wraps showLoginError so that any failure, including the one it rethrows after dismissing and
     * toasting, is only logged.
     */
    public void handleVpnError(final Context context, final String pkgName, final ActionAppVpn resp){
        try {
            showLoginError(context, resp, pkgName);
        } catch (Throwable e) {
            UUSandboxLog.e("VpnController", e);
        }
    }
    /**
     * Posts the VpnActivity start 3000 ms later on the main looper, holding the VpnController
     * class lock both when posting and when running. A runnable for a SangFor, Gateway or Upn
     * permission clears the handler's whole queue before starting. So when several connects are
     * posted within the delay, the first of those to run wins. A runnable for another scheme
     * starts nothing and leaves the queue alone.
     */
    public void scheduleVpnConnect(final Context context, final String pkgName, final PermissionVpn permission, final String userName, final String userCode , final int extra) {
        try {
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    synchronized (VpnController.class) {
                        if (VpnScheme.SangFor == permission.getVpnScheme() || VpnScheme.Gateway == permission.getVpnScheme() || VpnScheme.Upn == permission.getVpnScheme()) {
                             if (getHandler() != null) {
                                 // A null token removes every pending callback on this handler,
                                 // which cancels the other queued connects as well as this one.
                                 getHandler().removeCallbacksAndMessages(null);
                                 setHandler(null);
                             }
                             VpnActivity.start(context, pkgName, permission.getIp(), permission.getPort(), userName, userCode, extra, permission.getVpnScheme(), false);
                         }
                    }
                }
            };
            synchronized (VpnController.class) {
                if (handler == null) {
                    handler = new Handler(Looper.getMainLooper());
                }
                // Reusing the existing handler puts later connects in the same queue, so one run
                // can cancel them together.
                handler.postDelayed(runnable, 3000);
            }
        } catch (Throwable e) {
            UUSandboxLog.e("VpnController", e);
        }
    }
    public void setDismissListener(final VpnStateListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    /**
     * errCode 1 fires the dismiss listener without clearing it. errCode -105 hands off to
     * showVpnError. Any other code does nothing. Failures in either branch are printed, not
     * thrown.
     */
    public static void handleVpnResult(Context context, ActionAppVpn resp, String pkgName) {
        switch (resp.getErrCode()) {
            case 1:
                try {
                    VpnController vpnController = VpnController.getInstance();
                    if (vpnController.getDismissListener() != null) {
                        vpnController.getDismissListener().onDismiss();

                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                break;
            case -105:
                try {
                    VpnController.showVpnError(resp.getErrCode(), context, pkgName);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Only delegates to VpnPermissionHelper.launchVpnBackup with the package and code; no toast is
     * shown here.
     */
    public static void showVpnError(int errCode, Context context, String pkgName){
        VpnPermissionHelper.launchVpnBackup(context,pkgName,errCode);

    }

    /**
     * Ends in one of three outcomes. It returns silently, or relaunches a prompt through
     * VpnPermissionHelper.launchVpn when promptResId is set, or dismisses the listener and toasts
     * toastText when that is non-empty. errToast holds partial text that is shown only if building
     * the message throws.
     */
    private void showLoginError(Context context, ActionAppVpn resp, String pkgName) {
        String errToast = "";
        int errCode=resp.getErrCode();
        String errInfo=resp.getErrInfo();
        UUSandboxLog.w("VpnController","ErrCode = "+errCode+"\n errInfo"+errInfo);
        // Keeps only the text before the first comma, so "Unknown error!,detail" still matches the
        // "Unknown error!" case below.
        if (!TextUtils.isEmpty(errInfo) && errInfo.indexOf(",") >= 0) {
            errInfo = errInfo.split(",")[0];
        }
        String errPrefix = getResString(context, R.string.vpn_connect_fail) + ",";
        // text shown when building the message fails
        errToast = errPrefix;
        String toastText = "";
        int promptResId = 0;
        try {
            String offBeforeLogin = getResString(context, R.string.vpn_off_befor_login);
            // errCode -2 whose text contains the vpn_off_befor_login string returns with no toast
            // and leaves the listener set.
            if (errCode == -2 && !TextUtils.isEmpty(errInfo) && errInfo.contains(offBeforeLogin)) {
                return;
            }
            // An exact match of that string, or errCode 2, counts as success: the listener is
            // dismissed and vpn_login_sucess is toasted.
            if (offBeforeLogin.equals(errInfo) || errCode == 2) {
                errToast = "";
                toastText = getResString(context, R.string.vpn_login_sucess);
            } else if ("用户名或者密码错误".equals(errInfo) || "Invalid username or password".equals(errInfo)) {
                promptResId = R.string.vpn_user_or_password_fail_check;
            } else if ("Unknown error!".equals(errInfo)) {
                errToast = errPrefix + getResString(context, R.string.vpn_user_and_password_input_count_many);
                errToast = errToast + ",";
                toastText = errToast + getResString(context, R.string.vpn_retest_after_check);
            } else if ("You are trying brute-force login on this IP address. Word verification is enabled!".equals(errInfo)) {
                errToast = errPrefix + getResString(context, R.string.vpn_user_and_password_input_count_many);
                errToast = errToast + ",";
                errToast = errToast + getResString(context, R.string.vpn_has_be_locked_by_sys);
                toastText = errToast + getResString(context, R.string.vpn_admin);
            } else if ("初始化VPN失败".equals(errInfo) || "获取认证结果失败，请检查网络".equals(errInfo)) {
                errToast = "";
                VpnPermissions.syncVpnPermission(pkgName);
            } else if ("null".equals(errInfo)) {
                errToast = "";
                errToast = "" + getResString(context, R.string.vpn_unknown_fail_zn);
                errToast = errToast + ",";
                toastText = errToast + getResString(context, R.string.vpn_retest_after_check);
            } else {
                // Empty text appends the unknown-failure string to the prefix. Codes -4 and -1
                // replace that text entirely, while -103 to -100 and the default case build on the
                // extended prefix.
                if (TextUtils.isEmpty(errInfo)) {
                    errPrefix = errPrefix + getResString(context, R.string.vpn_unknown_fail_zn);
                    errToast = errPrefix;
                }
                if (errCode == -4) {
                    errToast = "";
                    errToast = "" + getResString(context, R.string.vpn_init_fail);
                    errToast = errToast + ",";
                    toastText = errToast + getResString(context, R.string.vpn_init_fail_details);
                } else if (errCode == -1) {
                    errToast = "";
                    errToast = "" + getResString(context, R.string.vpn_connect_fail);
                    errToast = errToast + ",";
                    toastText = errToast + getResString(context, R.string.vpn_retest_after_check);
                } else {
                    switch (errCode) {
                        // -103 resyncs the permission and toasts a retry-and-wait message that has
                        // no trailing comma.
                        case -103:
                            errToast = errPrefix + getResString(context, R.string.vpn_server_trying_retry);
                            errToast = errToast + getResString(context, R.string.vpn_please_wait);
                            VpnPermissions.syncVpnPermission(pkgName);
                            toastText = errToast;
                            break;
                        case -102:
                            // -102 without a stored VPN config asks for credentials through a
                            // relaunched prompt. With a stored config it resyncs and toasts only
                            // the prefix.
                            if (!VpnPermissionHelper.hasVpnConfig()) {
                                promptResId = R.string.vpn_input_user_password;
                            } else {
                                VpnPermissions.syncVpnPermission(pkgName);
                                toastText = errPrefix;
                            }
                            break;
                        case -101:
                            errToast = errPrefix + getResString(context, R.string.vpn_server_ip_port_err);
                            errToast = errToast + ",";
                            toastText = errToast + getResString(context, R.string.vpn_retest_after_check);
                            break;
                        case -100:
                            errToast = errPrefix + getResString(context, R.string.vpn_server_unreachable);
                            errToast = errToast + ",";
                            toastText = errToast + getResString(context, R.string.vpn_retest_after_check);
                            break;
                        // Example: errCode -7 with text "timeout" gives vpn_connect_fail + "," +
                        // vpn_retest_after_check.
                        default:
                            toastText = errPrefix + getResString(context, R.string.vpn_retest_after_check);
                            break;
                    }
                }
            }
        } catch (Throwable e) {
            // On failure the listener is still dismissed and the partial errToast is shown before
            // the error propagates up to handleVpnError.
            if (getDismissListener() != null) {
                getDismissListener().onDismiss();
                setDismissListener(null);
            }
            if (!TextUtils.isEmpty(errToast)) {
                ToastUtil.showToast(context, errToast, Toast.LENGTH_SHORT);
            }
            throw e;
        }
        // A prompt returns before the dismiss step, so the listener stays set in that case.
        if (promptResId != 0) {
            VpnPermissionHelper.launchVpn(context, pkgName, promptResId);
            return;
        }
        if (getDismissListener() != null) {
            getDismissListener().onDismiss();
            setDismissListener(null);
        }
        if (!TextUtils.isEmpty(toastText)) {
            ToastUtil.showToast(context, toastText, Toast.LENGTH_SHORT);
        }

    }
    private VpnStateListener getDismissListener() {
        return dismissListener;
    }

    private Handler getHandler() {
        return handler;
    }

    private void setHandler(Handler handler) {
        this.handler = handler;
    }
    private String getResString(Context context, int resId) {
        return context.getResources().getString(resId);
    }
    /**
     * Returns "upn-user" from the cached UDB JSON, or null when no config loaded. A loaded config
     * without the key gives an empty string, as optString does.
     */
    public static String getUpnUser() {
        try {
            JSONObject jsonObject = loadUdbConfig();
            return (jsonObject == null) ? null : jsonObject.optString("upn-user");
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * Puts the org code array under "orgCode". It uses the permission manager's config entries, or
     * the self-control code when those are null, and that code may itself be null. Returns 0, or
     * -3 if anything throws.
     */
    public static int putOrgCode(Bundle bundle) {
        try {
            String[] code = SandboxManager.getInstance().getAppPermissionManager().getConfigEntries();
            if (code == null) {
                code = getSelfControlCode();
            }
            bundle.putStringArray("orgCode", code);
            return 0;
        } catch (Throwable e) {
            e.printStackTrace();
            return -3;
        }
    }
    /**
     * Returns "upn-pwd" from the cached UDB JSON, or null when no config loaded; a missing key
     * gives an empty string.
     */
    public static String getUpnPassword() {
        try {
            JSONObject jsonObject = loadUdbConfig();
            return (jsonObject == null) ? null : jsonObject.optString("upn-pwd");
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns 0 after the put; exceptions raised by getDeviceId are not caught here, and the
     * stored id may be null.
     */
    public static int putDeviceId(Context context,Bundle bundle) {
        bundle.putString("deviceId", getDeviceId(context));
        return 0;
    }
    public static String getDeviceId(Context context) {
        TelephonyManager tm;
        String deviceId;
        tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        deviceId = tm.getDeviceId();
        return deviceId;
    }
    /**
     * Works only in self-control mode: returns {upn_code, "1"}, for example {"A1", "1"} when
     * upn_code is A1. It returns null when the mode is off, the config is missing, the code is
     * empty, or anything throws.
     */
    public static String[] getSelfControlCode() {
        try {
            if (!AppEnv.isModeSelfControl())
                return null;
            JSONObject jsonObject = loadUdbConfig();
            if (jsonObject == null)
                return null;
            String strCode = jsonObject.optString("upn_code");
            if (TextUtils.isEmpty(strCode))
                return null;
            return new String[]{strCode, "1"};
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Loads once per process. After the first call, even one whose asset text was empty or not
     * valid JSON, the cached value is returned without reading the asset again, and that value may
     * be null.
     */
    public static JSONObject loadUdbConfig() {
        try {
            if (jsonLoaded) {
                return udbConfig;
            }
            jsonLoaded = true;
            String jsonDoc = new ZAssetsExportor().getJsonUdbServer();
            if (!TextUtils.isEmpty(jsonDoc)) {
                udbConfig = new JSONObject(jsonDoc);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return udbConfig;
    }
    /**
     * Holder class: its instance is created the first time getInstance touches it.
     */
    public static final class SingletonHolder {
        public static VpnController instance = new VpnController();
    }
    /**
     * Callback for closing the VPN UI; see dismissListener for when it fires.
     */
    public interface VpnStateListener {
        public void onDismiss();
    }
}
