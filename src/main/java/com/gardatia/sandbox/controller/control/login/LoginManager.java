/*
 * Holds the signed-in token, username and per-user directory, guarded by the instance lock. load
 * restores token and username from their files. login and logout switch this state, call
 * LoginListener for the side effects, and fire a LoginAction with true or false for other
 * components. Both then refresh two world-readable flag files that mirror whether a token is held.
 * scheduleAppSync throttles background app syncs.
 */
package com.gardatia.sandbox.controller.control.login;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.gardatia.emm.uunetprotocol.base.PathHelper;
import com.gardatia.emm.uunetprotocol.scheduler.Scheduler;
import com.gardatia.sandbox.controller.UUSandboxLog;
import com.gardatia.sandbox.controller.SandboxSync;
import com.gardatia.sandbox.controller.control.action.ActionManager;
import com.gardatia.sandbox.controller.control.action.LoginAction;
import com.gardatia.sandbox.controller.util.FileUtils;
import com.gardatia.sandbox.controller.utility.AppEnv;
import com.gardatia.sandbox.controller.utility.DigestUtil;

import java.io.File;

public class LoginManager {

    private final Context context;
    private File userDir;
    private String token;
    private String username;
    /**
     * Main-looper handler used only as a timer: a pending message with what 1 marks that an app
     * sync was dispatched within the last second.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final LoginObserver loginListener;

    private ActionManager controlHub;
    
    public LoginManager(Context context, ActionManager controlHub) {
        this.context = context;
        this.loginListener = new LoginListener(context);
        this.controlHub = controlHub;
    }

    public static int putUsernameInto(Context context, Bundle resultBundle) {
        String username = readUsername(context);
        resultBundle.putString("username", username);
        return 1;
    }

    public static String toDirName(String token) {
        // The directory name is an MD5 of the token with a fixed prefix, so the same token always
        // maps to the same user directory.
        return DigestUtil.md5Of("_gardatia_" + token);
    }

    private File getUserDir(Context context, String token) {
        File root = PathHelper.getRootUserDir(context);
        String name = toDirName(token);
        return new File(root, name);
    }

    public static String readUsername(Context context) {
        File file = PathHelper.getUserNameFile(context);
        if (!file.exists()) {
            return null;
        }
        return FileUtils.readFile(file);
    }

    private void updateFlagFiles() {
        try {
            File rootFlag = new File(PathHelper.getRootDir(AppEnv.getContext()), "uusandbox_sdk_login.flag");
            File sdcardFlag = new File(AppEnv.getSdcardCachePath("uusandbox_sdk_login.flag"));
            // Creates both flags when logged in, making the external flag's parent first, and
            // deletes both otherwise. Any I/O failure is ignored.
            if (isLoggedIn()) {
                if (!rootFlag.exists()) {
                    if (rootFlag.createNewFile()) {
                        rootFlag.setReadable(true, false);
                    }
                }
                if (!sdcardFlag.getParentFile().exists()) {
                    sdcardFlag.getParentFile().mkdirs();
                }
                if (!sdcardFlag.exists()) {
                    if (sdcardFlag.createNewFile()) {
                        sdcardFlag.setReadable(true, false);
                    }
                }
            } else {
                rootFlag.delete();
                sdcardFlag.delete();
            }
        } catch (Throwable ignored) {
        }
    }

    public synchronized void load() {
        this.token = readToken();
        this.username = readUsername(context);

        // The user directory is only derived when a token was read; username can still be non-null
        // without one.
        if (!TextUtils.isEmpty(token)) {
            userDir = getUserDir(context, token);
            loginListener.prepareDir(userDir);
        }
        updateFlagFiles();
    }

    public void login(LoginToken loginToken) {
        // Rejects null or empty tokens before taking the lock.
        if (!loginToken.isValid()) {
            UUSandboxLog.e("LoginManager", "setLogin:" + loginToken);
            return;
        }
        synchronized (this) {
            // Logging in again with the current token changes nothing and fires no event.
            if (TextUtils.equals(loginToken.token, token)) {
                return;
            }

            // Switching users first runs a full logout, so listeners see a false LoginAction
            // before the true one for the new token.
            if (!TextUtils.isEmpty(token)) {
                logout();
            }

            this.token = loginToken.token;
            this.username = loginToken.username;
            userDir = getUserDir(context, token);
            loginListener.onLogin(loginToken, userDir);

            // 通知所有相关的插件
            LoginAction.LoginParams p = (LoginAction.LoginParams) controlHub.execute(LoginAction.class, true);
            p.fire();
            
            updateFlagFiles();
        }
    }

    public synchronized void logout() {
        userDir = null;
        token = null;
        username = null;
        loginListener.onLogout();

        // 通知所有相关的插件
        LoginAction.LoginParams p = (LoginAction.LoginParams) controlHub.execute(LoginAction.class, false);
        p.fire();
        
        updateFlagFiles();
    }

    public synchronized boolean isLoggedIn() {
        return !TextUtils.isEmpty(this.token);
    }

    private String readToken() {
        File tokenFile = PathHelper.getTokenFile(context);
        boolean isExists = tokenFile.exists();
        if (!isExists) {
            UUSandboxLog.e("LoginManager", "tokenFile exists:true");
            return null;
        }
        return FileUtils.readFile(tokenFile);
    }

    public synchronized String getToken() {
        return token;
    }

    public synchronized String getUsername() {
        return username;
    }

    public synchronized File getUserDir() {
        return userDir;
    }

    public void scheduleAppSync() {
        // Skips the sync if one was dispatched less than a second ago. For example, calls at 0 ms
        // and 400 ms dispatch once, and a call at 1200 ms dispatches again.
        if (handler.hasMessages(1)) {
            return;
        }
        Scheduler.getDefault().dispatchTask(new Runnable() {
            @Override
            public void run() {
                SandboxSync.syncApps(context);
            }
        });
        handler.sendEmptyMessageDelayed(1, 1000);
    }
}
