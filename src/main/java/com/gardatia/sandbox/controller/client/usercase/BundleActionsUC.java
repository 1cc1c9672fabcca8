/*
 * Handles encrypt and decrypt requests that arrive as Bundles by passing a source and a
 * destination path to NativeCore.encryptFile or NativeCore.decryptFile. The async methods read the
 * paths, the "s_r" flag and the caller's Messenger, then give a Callable to
 * ClientMessenger.replyAsync, which builds the reply Bundle. The sync methods check the login
 * state of SandboxManager's session manager and return a boolean instead. Encryption reads its
 * source under "s" and decryption under "e"; both read the destination under "d".
 */
package com.gardatia.sandbox.controller.client.usercase;

import android.os.Bundle;
import android.os.Messenger;

import com.gardatia.sandbox.controller.UUSandboxLog;
import com.gardatia.sandbox.controller.client.ClientMessenger;
import com.gardatia.sandbox.controller.control.SandboxManager;
import com.gardatia.sandbox.controller.ntv.NativeCore;

import java.util.concurrent.Callable;

public class BundleActionsUC {

    /**
     * The Callable is chosen here, before any work runs. The login check sits inside call(), so it
     * sees the session state at the time the Callable runs, and a logged-out session gets a reply
     * Bundle with no "r" key.
     */
    public static void encryptFileAsync(final ClientSession session, Bundle bundle) {
        final String source = bundle.getString("s");
        final String dest = bundle.getString("d");
        // A missing "s_r" counts as false, which selects the second Callable.
        Boolean encryptSync = bundle.getBoolean("s_r", Boolean.FALSE);
        final Messenger caller = bundle.getParcelable("call_messenger");
        ClientMessenger.replyAsync(caller
                , encryptSync
                ? new Callable<Bundle>() {
                    @Override
                    public Bundle call() throws Exception {
                        Bundle retBundle = new Bundle();
                        if (session.isLoggedIn()) {
                            // The native result goes back unchanged under "r"; encryptFileSync
                            // treats a negative value as an error code.
                            int handle = NativeCore.encryptFile(source, dest);
                            retBundle.putInt("r", handle);
                        }
                        return retBundle;
                    }
                }
                : new Callable<Bundle>() {
                    @Override
                    public Bundle call() throws Exception {
                        Bundle retBundle = new Bundle();
                        if (session.isLoggedIn()) {
                            // With "s_r" false, no file is touched and a logged-in caller receives
                            // the fixed value -101 under "r".
                            retBundle.putInt("r", -101);
                        }
                        return retBundle;
                    }
                });
    }

    /**
     * Runs directly and reduces the native result to a boolean: false when logged out or when the
     * result is negative, true for zero or any positive value.
     */
    public static boolean encryptFileSync(SandboxManager sessionManager, Bundle bundle) {
        if (!sessionManager.getSessionManager().isLoggedIn()) {
            return false;
        }
        String source = bundle.getString("s");
        String dest = bundle.getString("d");
        int handle = NativeCore.encryptFile(source, dest);
        // For example, a native result of -3 is logged with that code and reported as false.
        if (handle < 0) {
            UUSandboxLog.e("EncryptFileUC", "encryptFileSync fail, error code: " + handle);
            return false;
        }
        return true;
    }

    /**
     * Mirrors encryptFileAsync, except that the source path comes from "e" instead of "s".
     */
    public static void decryptFileAsync(final ClientSession session, Bundle bundle) {
        final String source = bundle.getString("e");
        final String dest = bundle.getString("d");
        Boolean decryptSync = bundle.getBoolean("s_r", Boolean.FALSE);
        final Messenger caller = bundle.getParcelable("call_messenger");
        ClientMessenger.replyAsync(caller
                , decryptSync
                ? new Callable<Bundle>() {
                    @Override
                    public Bundle call() throws Exception {
                        Bundle retBundle = new Bundle();
                        if (session.isLoggedIn()) {
                            int handle = NativeCore.decryptFile(source, dest);
                            retBundle.putInt("r", handle);
                        }
                        return retBundle;
                    }
                }
                : new Callable<Bundle>() {
                    @Override
                    public Bundle call() throws Exception {
                        Bundle retBundle = new Bundle();
                        if (session.isLoggedIn()) {
                            retBundle.putInt("r", -101);
                        }
                        return retBundle;
                    }
                });
    }

    /**
     * Follows the same rules as encryptFileSync, and its failures are logged under the same tag as
     * the encrypt path.
     */
    public static boolean decryptFileSync(SandboxManager sessionManager, Bundle bundle) {
        if (!sessionManager.getSessionManager().isLoggedIn()) {
            return false;
        }
        String source = bundle.getString("e");
        String dest = bundle.getString("d");
        int handle = NativeCore.decryptFile(source, dest);
        if (handle < 0) {
            UUSandboxLog.e("EncryptFileUC", "decryptFileSync fail, error code: " + handle);
            return false;
        }
        return true;
    }
}
