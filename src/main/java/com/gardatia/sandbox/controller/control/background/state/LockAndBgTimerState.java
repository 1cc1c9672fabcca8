/*
 * Combined state that keeps message 1 (lock time) and message 0 (background time) pending.
 * BG_CHANGE, LOCK_SCREEN and UNLOCK_SCREEN return it unchanged.
 */
package com.gardatia.sandbox.controller.control.background.state;

import android.os.Handler;
import android.os.Message;

import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionBgRunning;
import com.gardatia.sandbox.controller.control.background.BackgroundMonitor;

import java.util.concurrent.TimeUnit;

public class LockAndBgTimerState extends BaseState {

    public LockAndBgTimerState(String packageName, PermissionBgRunning permission,
                               Handler handler) {
        super(packageName, permission, handler);
    }

    @Override
    public BaseState onSignal(BaseState.Signal_Type signal) {
        super.onSignal(signal);

        if (!isControlled() || BackgroundMonitor.isWhitelisted(packageName)) {
            return new IdleState(packageName, permission, handler);
        }

        switch (signal) {
            case APP_START:
            case PERMS_CHANGE:
                // transition evaluates the screen again. After an unlock it can return
                // BgTimerState, whose scheduleTimers removes message 1.
                return transition(signal);
        }

        return this;
    }

    @Override
    public void scheduleTimers() {
        // Each code is armed separately, so a timer that the previous state already queued keeps
        // its deadline. Example: lockTime 10 and bgTime 60 fire message 1 at 10000 ms and message
        // 0 at 60000 ms.
        if (!handler.hasMessages(1, packageName)) {
            Message msg = handler.obtainMessage(
                1, packageName);
            handler.sendMessageDelayed(msg, TimeUnit.SECONDS.toMillis(
                permission.getLockTime()));
        }

        if (!handler.hasMessages(0, packageName)) {
            Message msg = handler.obtainMessage(
                0, packageName);
            handler.sendMessageDelayed(msg, TimeUnit.SECONDS.toMillis(
                permission.getBgTime()));
        }
    }

    @Override
    public void cancelTimers() {
        handler.removeMessages(0, packageName);
        handler.removeMessages(1, packageName);
    }
}
