package com.gardatia.sandbox.app.impl;

import android.os.Bundle;

import com.gardatia.sandbox.app.c.RemoteCallback;
import com.gardatia.sandbox.controller.utility.AppEnv;
import com.gardatia.sandboxsdk.publish.UUSandboxSdk;

public class FileCryptoImpl {
    /**
     * A reply code of zero or above counts as success. A missing "r" key defaults to -100 and is
     * reported as a failure.
     */
    public static void decryptFile(String src, String dst, UUSandboxSdk.Listener<Void> callback) {
        ControllerApi.decryptFile(src, dst, new RemoteCallback.ResultCallback(callback) {
            @Override
            public void onReply(Bundle reply) {
                if (callback == null) {
                    return;
                }
                int ret = reply.getInt("r", -100);
                if (ret >= 0) {
                    callback.onSuccess(null);
                } else {
                    callback.onFail(new Exception("decrypt file fail, error code: " + ret));
                }
            }
        });
    }

    public static String getCryptoKey() {
        return ControllerApi.getKeyFile();
    }

    public static boolean verifyFileKey(String path, String key) {
        return ControllerApi.decryptFileTo(AppEnv.getContext(), path, key);
    }

    /**
     * Results are read the same way as in decryptFile: codes of zero or above succeed, and a
     * missing code becomes -100.
     */
    public static void encryptFile(String src, String dst, UUSandboxSdk.Listener<Void> callback) {
        ControllerApi.encryptFile(src, dst, new RemoteCallback.ResultCallback(callback) {
            @Override
            public void onReply(Bundle reply) {
                if (callback == null) {
                    return;
                }
                int ret = reply.getInt("r", -100);
                if (ret >= 0) {
                    callback.onSuccess(null);
                } else {
                    callback.onFail(new Exception("encrypt file fail, error code: " + ret));
                }
            }
        });
    }

    public static boolean checkFile(String path) {
        return ControllerApi.setKeyFile(path);
    }

    /**
     * The result comes from encryptFileTo with the current context.
     */
    public static boolean saveFileKey(String path, String key) {
        return ControllerApi.encryptFileTo(AppEnv.getContext(), path, key);
    }

}
