package com.gardatia.sandbox.controller.control.action;

import com.gardatia.sandbox.controller.control.observer.ActionSource;

/**
 * An app of the sandbox did something that keeps it alive in the background.
 */
public class ActionListenerHolder extends ActionSource {

    @Override
    public Action createAction(Object... params) {
        return new Event((String) params[0]);
    }

    public class Event extends Action {

        public final String packageName;

        public Event(String packageName) {
            this.packageName = packageName;
        }
    }
}
