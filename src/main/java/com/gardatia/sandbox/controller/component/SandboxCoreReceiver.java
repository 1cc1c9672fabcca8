/*
 * Turns a broadcast into a shortcut request. The real action rides in the "a2u2act" extra and is
 * copied onto the intent. Install or uninstall requests go to the shortcut handler, which restarts
 * them through the core service, and any other action is ignored.
 */
package com.gardatia.sandbox.controller.component;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class SandboxCoreReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (null == intent) {
            return;
        }

        String action = intent.getStringExtra("a2u2act");
        intent.setAction(action);
        if ("com.android.launcher.action.INSTALL_SHORTCUT".equals(action)) {
            ShortcutHandler.installShortcut(context, intent);
        } else if ("com.android.launcher.action.UNINSTALL_SHORTCUT".equals(action)) {
            ShortcutHandler.uninstallShortcut(context, intent);
        }
    }
}
