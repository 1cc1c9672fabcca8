/*
 * Each state tracks one app's background timers as delayed handler messages keyed by its package
 * name, and it arms them as soon as it is built. onSignal returns either the same state or a new
 * successor, which the caller keeps. transition picks that successor from the permission times and
 * the screen-lock status.
 */
package com.gardatia.sandbox.controller.control.background.state;

import android.os.Handler;

import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionBgRunning;
import com.gardatia.sandbox.controller.UUSandboxLog;
import com.gardatia.sandbox.controller.control.SandboxManager;
import com.gardatia.sandbox.controller.control.background.BackgroundMonitor;

// Handler message codes used by the states: 0 fires after the background time, 1 after the lock time.
public abstract class BaseState {
    public final String          packageName;
    public PermissionBgRunning permission;
    public final Handler         handler;
    public final BackgroundMonitor bgPolicy = SandboxManager.getInstance().getBackgroundManager();

    public BaseState(String packageName, PermissionBgRunning p, Handler handler) {
        this.packageName = packageName;
        this.permission = p;
        this.handler = handler;

        // The fields are set before this call because the subclass overrides read them, so
        // building any state arms or clears its timers.
        this.scheduleTimers();

        if (UUSandboxLog.DEBUG) {
            UUSandboxLog.d("BGMONITOR", packageName + " -> " + this.getClass().getSimpleName());
        }
    }

    public PermissionBgRunning getPermission() {
        return this.permission;
    }

    public BaseState onSignal(BaseState.Signal_Type signal) {
        UUSandboxLog.d("BGMONITOR", packageName + " signal->" + signal.toString());
        return this;
    }

    public void setPermission(PermissionBgRunning p) {
        if (p == null) throw new NullPointerException();
        this.permission = p;
    }

    public abstract void scheduleTimers();

    public abstract void cancelTimers();

    public BaseState transition(BaseState.Signal_Type trigger) {

        // Only a policy change clears the current timers. For any other trigger, the new state
        // skips a message code that is still pending, so that timer keeps its original deadline.
        if (trigger == Signal_Type.PERMS_CHANGE) {
            this.cancelTimers();
        }

        // A negative time turns a timer off, and the lock timer also needs a locked screen.
        // Example: lockTime 30 and bgTime -1 give LockTimerState when the screen is locked, and
        // IdleState when it is unlocked.
        boolean lockEnabled = this.permission.getLockTime() >= 0 && !bgPolicy.isScreenUnlocked();
        boolean bgEnabled = this.permission.getBgTime() >= 0;
        if (lockEnabled && bgEnabled) {
            return new LockAndBgTimerState(packageName, permission, handler);
        }
        if (lockEnabled) {
            return new LockTimerState(packageName, permission, handler);
        }
        if (bgEnabled) {
            return new BgTimerState(packageName, permission, handler);
        }

        return new IdleState(packageName, permission, handler);
    }

    /**
     * Both the app's own background-control flag and the monitor-wide switch must be on.
     */
    public boolean isControlled() {
        return this.permission.isBgControl() && bgPolicy.isBgEnabled();
    }

    public enum Signal_Type {
        /** 前后台状态切换 */
        BG_CHANGE,
        /** 系统锁屏 */
        LOCK_SCREEN,
        /** 用户解锁屏幕 */
        UNLOCK_SCREEN,
        /** app权限策略更新 */
        PERMS_CHANGE,
        /** app启动的信号 */
        APP_START

    }
}
