/*
 * Carries out the disk and app effects of login and logout. On login it creates the user's
 * directory, switches user data to it, hands the token to NativeCall.i, and, if asked, syncs the
 * user's app list on the default scheduler. On logout it switches user data away and quits user
 * apps.
 */
package com.gardatia.sandbox.controller.control.login;

import android.content.Context;

import com.gardatia.emm.uunetprotocol.base.PathHelper;
import com.gardatia.emm.uunetprotocol.scheduler.Scheduler;
import com.gardatia.sandbox.controller.UUSandboxLog;
import com.gardatia.sandbox.controller.SandboxSync;
import com.gardatia.sandbox.controller.control.app.AppActions;
import com.gardatia.sandbox.controller.user.UserDataSwitch;
import com.gardatia.sandbox.controller.ntv.NativeCall;

import java.io.File;
import java.util.ArrayList;

public class LoginListener implements LoginObserver {

    private final Context context;

    public LoginListener(Context context) {
        this.context = context;
    }

    @Override
    public void onLogin(LoginToken loginToken, File userDir) {
        try {
            if (!userDir.exists()) {
                userDir.mkdirs();
                makeDirsExecutable(userDir);
            }
            UserDataSwitch.switchUserData(context, userDir);
            NativeCall.i(loginToken.token);
            if (loginToken.syncApps) {
                syncAppList();
            }
        } catch (Throwable throwable) {
            UUSandboxLog.e("LoginListener", throwable);
        }
    }

    @Override
    public void onLogout() {
        UserDataSwitch.switchUserData(context, null);
        AppActions.quitUserApps(context);
    }

    private void syncAppList() {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                ArrayList<String> appPackages = AppActions.getUserAppPackages();
                SandboxSync.syncAppPackages(context, appPackages.toArray(new String[appPackages.size()]));
            }
        };
        Scheduler.getDefault().dispatchTask(runnable);
    }

    @Override
    public void prepareDir(File dir) {
        if (!dir.exists()) {
            boolean mkd = dir.mkdirs();
            // Permissions are only widened on directories this call created, not on ones that
            // already existed.
            if (mkd) {
                makeDirsExecutable(dir);
            }
        }
    }

    private void makeDirsExecutable(File dir) {
        File iter = dir;
        // Walks upward from dir, setting each directory executable for all users, and stops at the
        // parent of the root dir. For root/users/abc it touches abc, users and root. dir must lie
        // under that parent.
        File root = PathHelper.getRootDir(context).getParentFile();
        while (!iter.equals(root)) {
            iter.setExecutable(true, false);
            iter = iter.getParentFile();
        }
    }
}
