package com.gardatia.sandboxsdk.publish;

import android.app.Application;
import android.os.Bundle;

import com.gardatia.sandbox.UUSandbox;
import com.gardatia.sandbox.app.impl.AppStateImpl;
import com.gardatia.sandbox.app.impl.ConfigClient;
import com.gardatia.sandbox.app.impl.ControllerApi;
import com.gardatia.sandbox.controller.update.EngineManager;
import com.gardatia.sandbox.controller.utility.AppEnv;

import java.util.List;
import java.util.Set;

/**
 * Public calls of the sandbox SDK, grouped by subject. Each one hands on to the SDK's client of the
 * sandbox controller (ControllerApi, ConfigClient, AppStateImpl) or to the engine start
 * (UUSandbox), which keeps its licence check.
 */
public class UUSandboxSdk {

    /** Result of an asynchronous call. */
    public interface Listener<T> {
        void onSuccess(T result);

        void onFail(Exception error);
    }

    /** What the sandbox tells the host app (see InformImpl). */
    public interface SdkCallback {
        void reloadSettings(Set<String> keys);

        void onError(String reason);

        void startLocation();

        void requestBaseTime();

        void doLogin();

        void onWxMsgChanged();

        void onWxSendCallBack(int type, String wxid, String wcid);

        void onAppCallBack(int type, Bundle bundle);
    }

    public static class Init {
        public static boolean isSandboxProcess() {
            return AppEnv.isSandboxProcess();
        }

        /**
         * Starts the engine in the sandbox process; args are those ZManager.attachBaseContextSSDK
         * passes: flags, sandbox id, apk path. No key travels this way: the engine decides.
         */
        public static void attachBaseContext(Application app, Object[] args) {
            if (UUSandbox.config == null) {
                UUSandbox.initSandbox(app, null, (String) args[1], ((Number) args[0]).intValue());
            }
        }

        public static void onCreate(Application app) {
            if (UUSandbox.hasConfigKey()) {
                UUSandbox.loadWrapper(app);
            }
        }
    }

    public static class Sandbox {
        public static String getSdkVersion() {
            return AppEnv.getSdkVersion();
        }

        public static String getEngineVersion() {
            return String.valueOf(EngineManager.getEngineVersion());
        }

        /** 0 when the protection flags pass. */
        public static int checkProtect(int flags) {
            return ControllerApi.checkProtect(AppEnv.getContext(), flags);
        }
    }

    public static class Vpn {
        public static boolean setVpnConfig(String user, String password, String type) {
            return ControllerApi.setVpnConfig(AppEnv.getContext(), user, password, type);
        }

        /** The client configuration entries (e.g. company code, API generation) and their count. */
        public static boolean setClientCfg(String[] entries, int count) {
            return ControllerApi.setVpnRules(AppEnv.getContext(), entries, count);
        }
    }

    public static class Apps {
        public static List<String> getAppList() {
            return ControllerApi.getAppList();
        }

        public static void quitApp(String pkgName) {
            ControllerApi.setCurrentAppStatus(AppEnv.getContext(), false, pkgName);
        }

        public static void cleanAppData(String pkgName, Listener<Void> listener) {
            AppStateImpl.clearAppData(pkgName, listener);
        }
    }

    public static class Permissions {
        /** Stores an app's policy (the JSON the MBS server sends) in the sandbox. */
        public static boolean setAppPerm(String policyJson) {
            return ControllerApi.setAppStrategy(AppEnv.getContext(), policyJson);
        }

        public static boolean clearAppPerm(String pkgName) {
            return ControllerApi.clearAppPerms(AppEnv.getContext(), pkgName);
        }
    }

    public static class Config {
        public static String pullGlobal(String key) {
            return ConfigClient.pullGlobal(key);
        }

        public static boolean pushGlobal(String key, String value) {
            return ConfigClient.pushGlobalValue(key, value);
        }

        public static boolean removeGlobal(String key) {
            return ConfigClient.pushGlobalKey(key);
        }
    }

    public static class Display {
        /** Why an app may not start; value is the code the controller shows the toast for. */
        public enum ToastType {
            SANDBOX_DISABLE(0),
            APP_DISABLE_NO_PERMS(1),
            APP_DISABLE_FORBIDDEN(2),
            APP_DISABLE_RANGE_ZONE(3),
            APP_DISABLE_RANGE_TIME(4),
            APP_DISABLE_VPN(5);

            public final int value;

            ToastType(int value) {
                this.value = value;
            }
        }
    }
}
