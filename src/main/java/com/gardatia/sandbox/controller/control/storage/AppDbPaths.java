package com.gardatia.sandbox.controller.control.storage;

import com.gardatia.emm.uunetprotocol.ProtocolType;
import com.gardatia.sandbox.controller.control.SandboxManager;

import java.io.File;
import java.util.Locale;

/**
 * Where the policy store of each protocol type lives: one file per type under the current user's root,
 * so a user switch points every store at that user's files.
 */
public class AppDbPaths {

    public static String getProtocolDbPath(ProtocolType type) {
        File dir = new File(SandboxManager.getInstance().getRootDir(), "protocol");
        return new File(dir, type.name().toLowerCase(Locale.US) + ".db").getAbsolutePath();
    }
}
