package com.gardatia.sandbox.app.impl;

import android.os.Bundle;

import com.gardatia.sandbox.app.c.RemoteCallback;
import com.gardatia.sandbox.controller.Protocol;
import com.gardatia.sandbox.controller.utility.AppEnv;
import com.gardatia.sandboxsdk.publish.UUSandboxSdk;

import java.io.File;
import java.util.ArrayList;
import java.util.Set;

/**
 * The URL filter settings of the sandbox VPN (UUVpnSetting), handed to the controller's provider: the block
 * rule file, the URL list file, the blocked categories, and whether URLs are blocked and logged.
 */
public class FilePermissions {

    /** Sets the block rule file of the net guard. */
    public static boolean isFileAllowed(File file) {
        return file != null && ControllerApi.setBlockRule(AppEnv.getContext(), file.getAbsolutePath());
    }

    /** Clears the block rule: an empty rule path. */
    public static boolean isPolicyEnabled() {
        return ControllerApi.setBlockRule(AppEnv.getContext(), "");
    }

    public static boolean setDenyMode(boolean clientBlock) {
        return ControllerApi.setUrlBlockable(AppEnv.getContext(), clientBlock);
    }

    public static boolean setAllowMode(boolean clientLog) {
        return ControllerApi.setUrlLoggable(AppEnv.getContext(), clientLog);
    }

    /** Imports the URL list file (JSON of type "u"); the listener hears whether the import worked. */
    public static void cacheFile(File file, final UUSandboxSdk.Listener<Void> listener) {
        ControllerApi.importJsonCallback(AppEnv.getContext(), Protocol.Client2Ctrl.JSON_TYPE_URL, file.getAbsolutePath(),
                new RemoteCallback.ResultCallback(listener) {
                    @Override
                    public void onReply(Bundle data) {
                        if (listener == null) {
                            return;
                        }
                        if (data != null && data.getBoolean("b", false)) {
                            listener.onSuccess(null);
                        } else {
                            listener.onFail(new Exception("url list not imported"));
                        }
                    }
                });
    }

    public static boolean setRules(Set<String> category) {
        return category != null && ControllerApi.setUrlCategory(AppEnv.getContext(), new ArrayList<>(category));
    }

    /** No category blocked. */
    public static boolean grantAll() {
        return ControllerApi.setUrlCategory(AppEnv.getContext(), new ArrayList<String>());
    }
}
