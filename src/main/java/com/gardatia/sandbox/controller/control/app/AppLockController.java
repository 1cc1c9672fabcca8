/*
 * Reacts to three kinds of actions from the action observable: app foreground/background changes,
 * login changes and an API lock flag. The first two are handled off the caller's thread by posting
 * to MessageDispatcher, which the constructor initializes before registering the listeners. The
 * lock flag is applied directly to the AppLockState singleton. A foreground change is forwarded as
 * an app callback and can quit a package held in lockedPackages when it leaves the foreground.
 * While the lock switch is on and the app's lock permission is valid, it also records in LockPrefs
 * which app to lock and whether to auto start.
 */
package com.gardatia.sandbox.controller.control.app;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.gardatia.emm.sandboxprotocol.app.model.base.PermissionType;
import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionAppLock;
import com.gardatia.sandbox.controller.ActionDispatcher;
import com.gardatia.sandbox.controller.Protocol;
import com.gardatia.sandbox.controller.UUSandboxLog;
import com.gardatia.sandbox.controller.control.SandboxManager;
import com.gardatia.sandbox.controller.control.action.ActionManager;
import com.gardatia.sandbox.controller.control.action.ApiAction;
import com.gardatia.sandbox.controller.control.action.AppControlRegistry;
import com.gardatia.sandbox.controller.control.action.LoginAction;
import com.gardatia.sandbox.controller.control.observer.ActionObservable;
import com.gardatia.sandbox.controller.control.observer.ActionObserver;
import com.gardatia.sandbox.controller.control.observer.MessageDispatcher;
import com.gardatia.sandbox.controller.control.storage.LockPrefs;
import com.gardatia.sandbox.controller.utility.AppEnv;

import java.util.HashSet;
import java.util.Set;

public class AppLockController extends ActionObserver {

    public final Context context;
    public final SandboxManager sandboxController;
    /**
     * A package in this set is quit when it moves to the background and is removed at that point,
     * so each entry triggers at most one quit.
     */
    public Set<String> lockedPackages = new HashSet<>();

    public AppLockController(SandboxManager sandboxController, ActionManager actionManager) {
        super(actionManager);
        this.sandboxController = sandboxController;
        context = sandboxController.getContext();
        MessageDispatcher.init();
        observable.addListener(AppControlRegistry.class, this);
        observable.addListener(LoginAction.class, this);
        observable.addListener(ApiAction.class, this);
    }

    @Override
    public void onAction(ActionObservable observable, Object object) {
        if (observable instanceof AppControlRegistry) {
            onAppBgFgChanged((AppControlRegistry.AppEventData) object);
        } else if (observable instanceof LoginAction) {
            onLoginChanged((LoginAction.LoginParams) object);
        } else if (observable instanceof ApiAction) {
            setLockFlag((Boolean) object);
        }
    }
    private void onAppBgFgChanged(final AppControlRegistry.AppEventData event) {
        MessageDispatcher.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (TextUtils.isEmpty(event.pkgName)) {
                        return;
                    }
                    Bundle params = new Bundle();
                    params.putInt("ac_t", Protocol.AppCallBack.APP_CALLBACK_TYPE_APP_BFG);
                    // The callback bundle is dispatched only for apps other than the host package
                    // itself.
                    if (!TextUtils.equals(event.pkgName, AppEnv.getPackageName())) {
                        params.putBoolean("ac_bgf_s", event.foreground);
                        params.putString("ac_bfg_pn", event.pkgName);
                        ActionDispatcher.dispatch(params);
                    }
                    // This check runs before the host-package return below, so a locked entry is
                    // quit whichever package it is.
                    if (!event.foreground && lockedPackages.contains(event.pkgName)) {
                        AppActions.quitSelfAppAsync(AppEnv.getContext(), event.pkgName);
                        lockedPackages.remove(event.pkgName);
                    }
                    if (TextUtils.equals(event.pkgName, AppEnv.getPackageName())) {
                        return;
                    }
                    Bundle bundle = AppLockState.getStateBundle();
                    // "p" is the app path last recorded in LockPrefs and "s" is the lock switch
                    // state, both from the snapshot built by AppLockState.
                    String pkgName = bundle.getString("p", "");

                    final int onOff = bundle.getInt("s", 0);
                    UUSandboxLog.d("AppLock", "CurrentAppBgFgManager  onOff:" + onOff);
                    if (onOff <= 0) {
                        return;
                    }
                    // If the package has no such permission this throws, and the catch below
                    // swallows it, so nothing is recorded.
                    final PermissionAppLock appLock = (PermissionAppLock)
                            (SandboxManager.getInstance().getSandboxPermission(event.pkgName).getPermission(PermissionType.AppLock));

                    if (!appLock.isAppLockValid()) {
                        return;
                    }
                    UUSandboxLog.d("AppLock", "CurrentAppBgFgManager pkgName:" + pkgName
                            + "; action.fg:" + event.foreground + "; action.pkgName:" + event.pkgName);
                    // Any app coming to the foreground is recorded with autoStart true; a
                    // background event is recorded only for the app already stored under "p".
                    // Example: with X stored, Y going to the background changes nothing, while X
                    // going to the background stores autoStart false with path X.
                    if (event.foreground || TextUtils.equals(event.pkgName, pkgName)) {
                        LockPrefs.setAutoStart(event.foreground);
                        LockPrefs.setAppPath(event.pkgName);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void onLoginChanged(final LoginAction.LoginParams params) {
        MessageDispatcher.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // The screen block lock setting follows the login state, and logging out
                    // additionally clears the lock flag file.
                    LockPrefs.setScreenBlockLock(params.isLogin());
                    if (!params.isLogin()) {
                        // 退出登录时删除锁标记文件
                        AppLockState.getInstance().clearLockFlag();
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The Boolean from ApiAction is passed as isUnlocked, so true leaves the state unlocked.
     */
    private void setLockFlag(boolean locked) {
        AppLockState.getInstance().setLocked(locked);
    }
}
