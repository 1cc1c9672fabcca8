/*
 * Base for event receivers: it holds the ActionManager used to subscribe and an optional handler
 * that ActionObservable uses to pick the delivery thread. With enabled true and no handler,
 * dispatch skips the observer; handler is volatile because publishing threads read it.
 */
package com.gardatia.sandbox.controller.control.observer;

import android.os.Handler;

import com.gardatia.sandbox.controller.control.action.ActionManager;

public abstract class ActionObserver {

    public final ActionManager observable;
    public volatile Handler handler;

    public boolean enabled;

    public ActionObserver(ActionManager actionManager) {
        this.observable = actionManager;
        this.enabled = true;
    }

    public ActionObserver(ActionManager actionManager, boolean enabled) {
        this.observable = actionManager;
        this.enabled = enabled;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public abstract void onAction(ActionObservable actionObservable, Object obj);

    public boolean isEnabled2() {
        return enabled;
    }

}
