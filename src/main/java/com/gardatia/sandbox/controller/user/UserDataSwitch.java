/*
 * Points the shared protocol manager at a user's data root, then resets the database path of every
 * ProtocolType from AppDbPaths.
 */
package com.gardatia.sandbox.controller.user;

import android.content.Context;

import com.gardatia.emm.uunetprotocol.ProtocolManager;
import com.gardatia.emm.uunetprotocol.ProtocolType;
import com.gardatia.sandbox.controller.UUSandboxLog;
import com.gardatia.sandbox.controller.control.SandboxManager;
import com.gardatia.sandbox.controller.control.storage.AppDbPaths;

import java.io.File;

public class UserDataSwitch {

    public static void switchUserData(Context context, File user_root) {
        UUSandboxLog.d("UserSwitch", "use_data:" + user_root);
        ProtocolManager protocol = SandboxManager.getInstance().getProtocolManager();
        protocol.setRootPath(user_root);

        // Iterating values() covers each type, so a newly added ProtocolType also gets a path.
        for (ProtocolType type : ProtocolType.values()) {
            protocol.setPath(type, AppDbPaths.getProtocolDbPath(type));
        }
    }
}
