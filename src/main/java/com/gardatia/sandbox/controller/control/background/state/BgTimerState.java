/*
 * Background-only timer state: it arms message 0 for bgTime seconds and drops any pending lock
 * message. When a lock time is set, a screen lock moves it to the combined state.
 */
package com.gardatia.sandbox.controller.control.background.state;

import android.os.Handler;
import android.os.Message;

import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionBgRunning;
import com.gardatia.sandbox.controller.control.background.BackgroundMonitor;

import java.util.concurrent.TimeUnit;

public class BgTimerState extends BaseState {

    public BgTimerState(String packageName, PermissionBgRunning p, Handler handler) {
        super(packageName, p, handler);
    }

    @Override
    public BaseState onSignal(BaseState.Signal_Type signal) {
        super.onSignal(signal);

        // Losing control or being whitelisted ends the timer by moving to IdleState, whose
        // constructor removes both message codes.
        if (!isControlled() || BackgroundMonitor.isWhitelisted(packageName)) {
            return new IdleState(packageName, permission, handler);
        }

        switch (signal) {
            case APP_START:
            case PERMS_CHANGE:
                return transition(signal);
            case LOCK_SCREEN:
                if (permission.getLockTime() >= 0) {
                    return new LockAndBgTimerState(packageName, permission, handler);
                }
                return this;
        }
        return this;
    }

    @Override
    public void scheduleTimers() {

        handler.removeMessages(1, packageName);
        // The pending check keeps an earlier deadline when this state is rebuilt. For example,
        // bgTime 60 sends message 0 after 60000 ms.
        if (!handler.hasMessages(0, packageName)) {
            Message msg = handler.obtainMessage(0, packageName);
            handler.sendMessageDelayed(msg, TimeUnit.SECONDS.toMillis(
                permission.getBgTime()));
        }
    }

    @Override
    public void cancelTimers() {
        handler.removeMessages(
            0, packageName);
    }
}
