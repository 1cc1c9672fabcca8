package com.gardatia.sandbox.controller.control.chat;

import com.gardatia.sandbox.controller.control.SandboxManager;

import java.io.File;

/**
 * Where the chats collected from an app of the sandbox are kept: one database per app in the import folder.
 */
public class ChatSyncManager {

    /** Null when the sandbox has no import folder (no user logged in). */
    public static String chatDbPath(String pkgName) {
        File dir = SandboxManager.getInstance().getImportDir();
        return dir == null ? null : new File(new File(dir, "chat"), pkgName + ".db").getAbsolutePath();
    }
}
