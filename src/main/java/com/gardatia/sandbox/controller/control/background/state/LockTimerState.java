/*
 * Lock-only timer state: it arms message 1 for lockTime seconds and clears message 0. An unlock or
 * a background change with a non-negative bgTime moves it to the combined state.
 */
package com.gardatia.sandbox.controller.control.background.state;

import android.os.Handler;
import android.os.Message;

import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionBgRunning;
import com.gardatia.sandbox.controller.control.background.BackgroundMonitor;

import java.util.concurrent.TimeUnit;

public class LockTimerState extends BaseState {
    public LockTimerState(String packageName, PermissionBgRunning p, Handler handler) {
        super(packageName, p, handler);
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
                return transition(signal);
            case UNLOCK_SCREEN:
            case BG_CHANGE:
                // The combined state leaves the pending message 1 in place, so the lock deadline
                // stays the same and message 0 is added.
                if (permission.getBgTime() >= 0) {
                    return new LockAndBgTimerState(packageName, permission, handler);
                }
                break;
        }
        return this;
    }

    @Override
    public void scheduleTimers() {
        // Clearing message 0 first keeps a background timer from the previous state from surviving
        // in a lock-only state.
        handler.removeMessages(
            0, packageName);

        if (!handler.hasMessages(1, packageName)) {
            Message msg = handler.obtainMessage(1, packageName);
            handler.sendMessageDelayed(msg, TimeUnit.SECONDS.toMillis(
                permission.getLockTime()));
        }
    }

    @Override
    public void cancelTimers() {
        handler.removeMessages(1, packageName);
    }
}
