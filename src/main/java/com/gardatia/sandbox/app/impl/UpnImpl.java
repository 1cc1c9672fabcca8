package com.gardatia.sandbox.app.impl;

import android.os.Bundle;

import com.gardatia.sandbox.app.c.RemoteCallback;
import com.gardatia.sandbox.controller.utility.AppEnv;
import com.gardatia.sandboxsdk.publish.UUSandboxSdk;

public class UpnImpl {

    /**
     * "u" selects the import target; MonitorImpl uses "m" with the same call.
     */
    public static boolean saveUpnValue(String upnJson) {
        return ControllerApi.importJson(AppEnv.getContext(), "u", upnJson);
    }

    public static void setUpnAsync(String upnJson, UUSandboxSdk.Listener<Void> callback) {
        ControllerApi.importJsonCallback(AppEnv.getContext(), "u", upnJson, new RemoteCallback.ResultCallback(callback) {
            @Override
            public void onReply(Bundle reply) {
                if (callback == null) {
                    return;
                }
                // Success is reported for any reply, because the reply contents are never checked.
                callback.onSuccess(null);
            }
        });
    }

    public static boolean isUpnEnabled() {
        return ControllerApi.clearBlackWhiteUrl(AppEnv.getContext());
    }


}
