package com.gardatia.sandbox.controller.control.action;

import com.gardatia.emm.sandboxprotocol.app.model.sandbox.SandboxPermission;
import com.gardatia.sandbox.controller.control.observer.ActionSource;

/**
 * An app's permissions changed: the monitors drop what they cached for it and apply the new permissions.
 */
public class ClearCacheAction extends ActionSource {

    @Override
    public Action createAction(Object... params) {
        return new Event((SandboxPermission) params[0]);
    }

    public class Event extends Action {

        public final SandboxPermission permission;

        public Event(SandboxPermission permission) {
            this.permission = permission;
        }

        public SandboxPermission getPermission() {
            return permission;
        }

        /** The app whose permissions changed. */
        public SandboxPermission getApp() {
            return permission;
        }

        public void invoke() {
            fire();
        }
    }
}
