package com.gardatia.sandbox.controller.control.action;

import com.gardatia.emm.uunetprotocol.entity.SandboxConfigEntity;
import com.gardatia.sandbox.controller.control.observer.ActionSource;

/**
 * The sandbox configuration was replaced: the monitors read their switches from the new one.
 */
public class ConfigChangedEvent extends ActionSource {

    @Override
    public Action createAction(Object... params) {
        return new Event((SandboxConfigEntity) params[0]);
    }

    public class Event extends Action {

        public final SandboxConfigEntity config;

        public Event(SandboxConfigEntity config) {
            this.config = config;
        }

        public SandboxConfigEntity getConfig() {
            return config;
        }

        public SandboxConfigEntity getEntity() {
            return config;
        }

        public void onConfigChanged() {
            fire();
        }
    }
}
