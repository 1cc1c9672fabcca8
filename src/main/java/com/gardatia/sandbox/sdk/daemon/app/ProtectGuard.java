package com.gardatia.sandbox.sdk.daemon.app;

import android.text.TextUtils;

import com.gardatia.sandbox.controller.mode.ZAssetsExportor;
import com.gardatia.sandbox.controller.utility.AppEnv;
import com.gardatia.sandbox.sdk.daemon.R;
import com.gardatia.sandbox.sdk.daemon.support.DebugLog;
import com.gardatia.sandboxsdk.publish.UUSandboxSdk;

import org.json.JSONObject;

public class ProtectGuard {
    public static boolean configLoaded;
    public static boolean safeDetectionEnabled;
    public static boolean radioProtectEnabled;
    public static int protectFlags;

    public static boolean initProtectConfig() {
        if (configLoaded) {
            return true;
        }

        try {
            ZAssetsExportor zAssetsExportor = new ZAssetsExportor();
            String strProtect = zAssetsExportor.getJsonProtectConfig();
            if (!TextUtils.isEmpty(strProtect)) {
                JSONObject jsonObject = new JSONObject(strProtect);
                JSONObject safeDetection = jsonObject.getJSONObject("safe_detection");
                safeDetectionEnabled = safeDetection.getInt("ctl") == 2;
                if (safeDetectionEnabled) {
                    // bit 1: root detection, bit 2: simulator detection
                    protectFlags |= safeDetection.getInt("root") == 2 ? 1 : 0;
                    protectFlags |= safeDetection.getInt("simulator") == 2 ? 2 : 0;
                    radioProtectEnabled = safeDetection.getInt("radio") == 2;
                }
            }
            DebugLog.logDebug("ProtectConfig, init: " + safeDetectionEnabled + ", " + radioProtectEnabled + ", " + String.format("0x%x", protectFlags));
            configLoaded = true;
        } catch (Throwable t) {
            DebugLog.logThrowable(t);
        }
        return configLoaded;
    }

    public static void checkProtect() {
        initProtectConfig();
        if (!safeDetectionEnabled) {
            return;
        }
        if (!radioProtectEnabled) {
            return;
        }

        try {
            int ret = UUSandboxSdk.Sandbox.checkProtect(protectFlags);
            if (ret != 0) {
                DebugLog.showLongToast(AppEnv.getContext().getResources().getString(R.string.demon_app_protect));

                DebugLog.logDebug("checkProtect exit");
                UUSandboxSdk.Apps.quitApp(AppEnv.getPackageName());
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
