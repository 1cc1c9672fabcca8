package com.gardatia.sandbox.controller.control.storage;

import com.gardatia.emm.uunetprotocol.ProtocolType;
import com.gardatia.emm.uunetprotocol.base.PathHelper;
import com.gardatia.sandbox.controller.control.SandboxManager;

import java.io.File;
import java.util.Locale;

/**
 * Where the policy store of each protocol type lives: one file per type under the current user's root,
 * so a user switch points every store at that user's files; before any sign-in, under the users' root.
 */
public class AppDbPaths {

    public static String getProtocolDbPath(ProtocolType type) {
        File root = SandboxManager.getInstance().getRootDir();
        File dir = new File(root != null ? root : PathHelper.getRootUserDir(SandboxManager.getInstance().getContext()), "protocol");
        dir.mkdirs();
        return new File(dir, type.name().toLowerCase(Locale.US) + ".db").getAbsolutePath();
    }
}
