package com.gardatia.sandbox.controller.control.action;

import android.content.Context;

import com.gardatia.sandbox.controller.control.SandboxManager;
import com.gardatia.sandbox.controller.control.observer.ActionSource;

/**
 * The time base changed (the server time was calibrated anew): the time-bound policies are recomputed.
 */
public class QuitAction extends ActionSource {

    @Override
    public Action createAction(Object... params) {
        return new Action() {
        };
    }

    public static void execute(Context context) {
        SandboxManager.getInstance().getServiceRegistry().execute(QuitAction.class).fire();
    }
}
