package com.gardatia.sandbox.controller.client.usercase;

import android.os.Bundle;
import android.text.TextUtils;

import com.gardatia.sandbox.controller.control.SandboxManager;
import com.gardatia.sandbox.controller.ntv.NativeCore;

/**
 * Files taken into and out of the sandbox with the key the provider has set (ControllerApi's
 * encryptFileTo, call 64: "s" to "d"; decryptFileTo, call 66: "e" to "d").
 */
public class FileTransferUC {

    public static boolean copyToDirectory(SandboxManager manager, Bundle extras) {
        String source = extras.getString("s"), target = extras.getString("d");
        return !TextUtils.isEmpty(source) && !TextUtils.isEmpty(target) && NativeCore.encryptFile(source, target) == 0;
    }

    public static boolean moveToDirectory(SandboxManager manager, Bundle extras) {
        String source = extras.getString("e"), target = extras.getString("d");
        return !TextUtils.isEmpty(source) && !TextUtils.isEmpty(target) && NativeCore.decryptFile(source, target) == 0;
    }
}
