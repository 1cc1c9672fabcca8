/*
 * Timer-free state: building it removes both pending message codes. It leaves idle only when the
 * app is controlled, not whitelisted, and the matching time is non-negative.
 */
package com.gardatia.sandbox.controller.control.background.state;

import android.os.Handler;

import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionBgRunning;
import com.gardatia.sandbox.controller.control.background.BackgroundMonitor;

public class IdleState extends BaseState {
    public IdleState(String packageName, PermissionBgRunning p, Handler handler) {
        super(packageName, p, handler);
    }

    @Override
    public BaseState onSignal(BaseState.Signal_Type signal) {
        super.onSignal(signal);

        // It stays idle without building a new state, so nothing gets scheduled.
        if (!this.isControlled() || BackgroundMonitor.isWhitelisted(packageName)) {
            return this;
        }

        switch (signal) {
            case BG_CHANGE:
                // Example: with bgTime 0, BG_CHANGE gives BgTimerState, which sends message 0
                // after 0 ms; with bgTime -1 the state stays idle.
                if (permission.getBgTime() >= 0) {
                    return new BgTimerState(packageName, permission, handler);
                }
                break;
            case LOCK_SCREEN:
                if (permission.getLockTime() >= 0) {
                    return new LockTimerState(packageName, permission, handler);
                }
                break;
            case APP_START:
            case PERMS_CHANGE:
                return transition(signal);
        }
        return this;
    }

    @Override
    public void scheduleTimers() {
        handler.removeMessages(0, packageName);
        handler.removeMessages(1, packageName);
    }

    /**
     * There is nothing to cancel, because scheduleTimers already cleared both codes.
     */
    @Override
    public void cancelTimers() {

    }
}
