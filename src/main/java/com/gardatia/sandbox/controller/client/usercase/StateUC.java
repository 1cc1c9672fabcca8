/*
 * Answers state queries and clears protocol configs, each first requiring a logged-in session. The
 * four clear methods each pass one ProtocolType to the protocol manager's clearConfig and return
 * its result. The three boolean queries combine the login check with a single call to a storage
 * permission class.
 */
package com.gardatia.sandbox.controller.client.usercase;

import com.gardatia.emm.uunetprotocol.ProtocolType;
import com.gardatia.sandbox.controller.control.SandboxManager;
import com.gardatia.sandbox.controller.control.storage.BookmarkPermission;
import com.gardatia.sandbox.controller.control.storage.InputPermissionGuard;
import com.gardatia.sandbox.controller.control.storage.SsoPermission;

public class StateUC {

    /**
     * Because && short-circuits, isForbiddenActive is not called when the session is logged out.
     */
    public static boolean isDeviceReady(ClientSession session) {
        return session.isLoggedIn() && InputPermissionGuard.isForbiddenActive();
    }

    public static boolean clearUrlConfig(ClientSession session) {
        if (!session.isLoggedIn()) {
            return false;
        }
        return SandboxManager.getInstance().getProtocolManager().clearConfig(ProtocolType.Url);
    }

    public static boolean clearBssidConfig(ClientSession session) {
        if (!session.isLoggedIn()) {
            return false;
        }
        return SandboxManager.getInstance().getProtocolManager().clearConfig(ProtocolType.Bssid);
    }

    public static boolean clearShareListConfig(ClientSession session) {
        if (!session.isLoggedIn()) {
            return false;
        }
        return SandboxManager.getInstance().getProtocolManager().clearConfig(ProtocolType.ShareList);
    }

    public static boolean clearApnConfig(ClientSession session) {
        if (!session.isLoggedIn()) {
            return false;
        }
        return SandboxManager.getInstance().getProtocolManager().clearConfig(ProtocolType.Apn);
    }

    public static boolean isFeatureReady(ClientSession session) {
        // revokeBookmarks runs only when logged in, since && stops at a false login check, and its
        // return value becomes the answer.
        return session.isLoggedIn() && BookmarkPermission.revokeBookmarks();
    }

    public static boolean isServiceReady(ClientSession session) {
        return session.isLoggedIn() && SsoPermission.isEnabled();
    }

}
