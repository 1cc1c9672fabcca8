package com.gardatia.sandbox.controller.binder;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.gardatia.emm.sandboxprotocol.protocol.ProtocolSender;
import com.gardatia.emm.uunetprotocol.scheduler.Scheduler;
import com.gardatia.emm.uunetprotocol.scheduler.ThreadMode;
import com.gardatia.sandbox.controller.Protocol;
import com.gardatia.sandbox.controller.UUSandboxLog;
import com.gardatia.sandbox.controller.client.usercase.LoggerUC;
import com.gardatia.sandbox.controller.client.usercase.PackageOps;
import com.gardatia.sandbox.controller.control.app.AppActionHandler;
import com.gardatia.sandbox.controller.control.app.AppActions;
import com.gardatia.sandbox.controller.control.app.AppLockManager;
import com.gardatia.sandbox.controller.control.app.DebugCommandHandler;
import com.gardatia.sandbox.controller.control.app.vpn.VpnController;
import com.gardatia.sandbox.controller.control.login.LoginManager;
import com.gardatia.sandbox.controller.control.storage.CustomConfig;
import com.gardatia.sandbox.controller.control.storage.ScreenCaptureCollector;
import com.gardatia.sandbox.controller.control.storage.ShareAuditCollector;
import com.gardatia.sandbox.controller.control.storage.StolenPrivacyCollector;
import com.gardatia.sandbox.controller.control.collector.AppInfoCollector;
import com.gardatia.sandbox.controller.model.ConfigBundleHandler;
import com.gardatia.sandbox.controller.model.IntentRouter;
import com.gardatia.sandbox.controller.model.ModuleConfig;
import com.gardatia.sandbox.controller.utility.AppEnv;
import com.gardatia.sandbox.controller.utility.ProcessUtils;
import com.gardatia.sandbox.controller.utility.ToastUtil;
import com.gardatia.wrapper.binder.ZBinder;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SandboxBridge {

    public static final String TAG = "c";

    public static final IBinder bridgeBinder = new ZBinder.ZBinderStub() {
        @Override
        public Intent onTransport(Intent intent) throws RemoteException {
            final Intent result = new Intent();
            try {
                final String action = intent.getStringExtra("bdk_typ");
                if ("bdk_wc_c_n".equals(action)) {
                    result.putExtra("bdk_wc_c_n", CustomConfig.getAccountTargetText());
                } else if ("bdk_cs_s_t".equals(action)) {
                    if (!TextUtils.isEmpty(intent.getStringExtra("bdk_t_c"))) {
                        ToastUtil.showToast(AppEnv.getContext(), intent.getStringExtra("bdk_t_c"), Toast.LENGTH_LONG);
                    }
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
            return result;
        }
    };
    public static final BinderCache cache = new BinderCache();

    public static int dispatchCall(Context context, String action, int table, int index, String pkg, Bundle data, Bundle result) {

        switch (action) {

            case "call_arg_share":
                return IntentRouter.routeIntent(context, data, result);
            case "call_arg_lock":
                return AppLockManager.handleAction(table, pkg, data, result);
            case "call_arg_deviceId":
                return VpnController.putDeviceId(context, result);
            case "call_arg_dbg":
                return DebugCommandHandler.dispatchDebugCommand(index, pkg, data, result);
            case "call_arg_sdkInfo":
                return LoginManager.putUsernameInto(context, result);
            case "call_arg_engappsdk":
                return ConfigBundleHandler.dispatch(index, pkg, data, result);
            case "call_arg_loginAccount":
                result.putString("u2aret", CustomConfig.getAccountTargetText());
                return 0;
            case "call_arg_window_record":
                ScreenCaptureCollector.saveScreenCapture(context, pkg, data);
                Bundle args = new Bundle();
                args.putInt("ac_t", Protocol.AppCallBack.APP_CALLBACK_TYPE_SCREEN_SHOT);
                com.gardatia.sandbox.controller.ActionDispatcher.dispatch(args);
                return 0;
            case "call_arg_share_audit":
                ShareAuditCollector.saveShareAudit(context, pkg, data);
                return 0;
            case "call_arg_module_config":
                ModuleConfig.handleAction(data, result);
                return 0;
            case "call_arg_unread_count":
                Bundle unreadArgs = new Bundle();
                unreadArgs.putString("ac_bfg_pn", data.getString("a2upkg"));
                unreadArgs.putInt("ac_un_ur", data.getInt("ac_un_ur", -1));
                unreadArgs.putLong("ac_un_ct", data.getLong("ac_un_ct", -1));
                unreadArgs.putInt("ac_t", Protocol.AppCallBack.APP_CALLBACK_TYPE_APP_UNREAD_COUNT);
                com.gardatia.sandbox.controller.ActionDispatcher.dispatch(unreadArgs);
                return 0;
            case "call_arg_cliconfig":
                return VpnController.putOrgCode(result);
            case "call_arg_stolen_privacy_record":
                StolenPrivacyCollector.reportFromBundle(context, pkg, data);
                return 0;
            case "call_arg_vsa_app_backup":
                return AppActionHandler.dispatch(context, index, pkg, data, result);
            case "call_arg_collector_record":
                AppInfoCollector.dispatchCollect(context, pkg, data);
                return 0;
            case "call_arg_logger_record":
                LoggerUC.writeRecord(pkg, data);
                return 0;
            case "call_arg_kill_process":
                ProcessUtils.killProcessFromBundle(data);
                return 0;
            case "call_arg_check_pmt_enable":
                PackageOps.checkPermissionEnabled(data, result);
                return 0;
            case "call_arg_kill_other_vsa":
                //关闭参数中指定包名以外的所有被沙盒化的APP
                AppActions.quitAppsExcept(context, pkg);
                return 0;
        }
        return 0;
    }

    public static String findServiceName(int userId) {
        return cache.findServiceName(userId);
    }

    public static void initialize() {

        try {
            sendStartupNotices();
            registerCallbacks();
            registerProtocolAdapter();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public static Set<ClientFilter> listeners;

    public static void addListener(ClientFilter filter) {

        if (listeners == null) {
            listeners = new HashSet<>();
        }
        listeners.add(filter);
    }

    public static void registerBinder(String pkg, int index, Bundle result) {

        try {
            final IBinder appBinder = com.gardatia.wrapper.binder.BinderUtils.getBinder(result, "bdk_bnd");
            if (appBinder != null) {
                Log.e(TAG, "app binder: " + pkg + ", " + index);
                cache.setBinder(pkg, index, appBinder);
                // 将Holder回传给APP端
                Scheduler.getDefault().dispatchTask(ThreadMode.BgDefault, new Runnable() {
                    @Override
                    public void run() {
                        try {
                            IBinder hostBinder = cache.getBinderByIndex(pkg, index);
                            if (hostBinder != null) {
                                Bundle holderBundle = new Bundle();
                                com.gardatia.wrapper.binder.BinderUtils.putBinder(holderBundle, "bdk_bnd", getTransportBinder());
                                com.gardatia.wrapper.binder.BinderUtils.transport(hostBinder, "bdk_holder", new Intent().putExtras(holderBundle));
                            }
                        } catch (Throwable t) {
                            UUSandboxLog.e(getTag(), t);
                        }
                    }
                });
            }

            String srvName = result.getString("bdk_svr");
            if (!TextUtils.isEmpty(srvName)) {
                cache.setRecordName(pkg, index, srvName);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public static boolean hasNamedRecord(String pkg) {
        return cache.hasName(pkg);
    }

    public static boolean hasRecord(String pkg, int index) {
        return cache.hasRecord(pkg, index);
    }

    public static IBinder getBinder(String pkg, int index) {
        return cache.getBinderByIndex(pkg, index);
    }

    public static Set getListeners() {
        return listeners;
    }

    public static Integer[] getIndexes(String pkg) {
        return cache.getIndexes(pkg);
    }

    public static IBinder getBinderByName(String pkg) {
        return cache.getBinder(pkg);
    }

    public static String getTag() {
        return TAG;
    }

    public static BinderCache getCache() {
        return cache;
    }

    public static IBinder getTransportBinder() {
        return bridgeBinder;
    }

    /**
     * 向应用列表中的每个包发送启动通知
     */
    public static void sendStartupNotices() {

        Scheduler.getDefault().dispatchTask(new Runnable() {
            @Override
            public void run() {
                try {
                    Bundle notice = new Bundle();
                    notice.putInt("u2arcv", 1);
                    List<String> installed = AppActions.getUserAppPackages();
                    if (installed != null) {
                        for (String pkg : installed) {
                            ActionSender.send(pkg, notice);
                        }
                    }
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
        });
    }

    public static void registerCallbacks() {

        BinderCache.setListener(new BinderCache.ServiceCallback() {
            @Override
            public void onPackageLinked(String pkgName) {
                if (getListeners() != null) {
                    for (Object o : getListeners()) {
                        ClientFilter filter = (ClientFilter) o;
                        if (filter.matches(pkgName, 0, 1)) {
                            filter.onPackageEvent(pkgName);
                        }
                    }
                }
            }

            @Override
            public void onIndexLinked(String pkgName, int useId) {
                if (getListeners() != null) {
                    for (Object o : getListeners()) {
                        ClientFilter filter = (ClientFilter) o;
                        if (filter.matches(pkgName, useId, 2)) {
                            filter.onIndexEvent(pkgName, useId);
                        }
                    }
                }
            }

            @Override
            public void onServiceHold(String pkg, String clsName) {

                if (UUSandboxLog.DEBUG) {
                    UUSandboxLog.d(getTag(), "service hold: " + pkg + ":" + clsName);
                }
                try {
                    Intent intent = new Intent();
                    intent.setClassName(pkg, clsName);
                    AppEnv.getContext().startService(intent);
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
        });
    }

    public static void registerProtocolAdapter() {

        ProtocolSender.setAdapter(new ProtocolSender.ISenderAdapter() {
            @Override
            public void sendBroadcast(String pkg, Intent intent) {
                try {
                    final IBinder appBinder = getBinderByName(pkg);
                    if (appBinder != null) {
                        UUSandboxLog.d(getTag(), "binder sender: " + intent.toString());
                        com.gardatia.wrapper.binder.BinderUtils.transport(appBinder, "bdk_brdcst", intent);
                    }
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
        });
    }

    public static class ClientFilter {

        public String pkgName = null;
        public int userId = 0;
        public int mode = 0;

        public void onPackageEvent(String pkgName) {
        }

        public void onIndexEvent(String pkgName, int useId) {
        }

        public boolean matches(String pkgName, int userId, int mode) {
            return this.userId == userId &&
                    this.mode == mode &&
                    TextUtils.equals(this.pkgName, pkgName);
        }

        public void update2(String pkgName, int userId) {
            this.pkgName = pkgName;
            this.userId = userId;
            this.mode = 2;
        }
    }
}
