package com.gardatia.sandbox.controller.control.action;

import com.gardatia.sandbox.controller.control.observer.ActionSource;

/**
 * A sandbox app came to the foreground or went to the background (reported by the app through the
 * client provider).
 */
public class AppControlRegistry extends ActionSource {

    @Override
    public Action createAction(Object... params) {
        return new AppEventData((String) params[0], (Boolean) params[1]);
    }

    public class AppEventData extends Action {
        public final String pkgName;
        public final String packageName;
        public final boolean foreground;
        public final boolean background;

        public AppEventData(String pkgName, boolean foreground) {
            this.pkgName = pkgName;
            this.packageName = pkgName;
            this.foreground = foreground;
            this.background = !foreground;
        }

        @Override
        public String toString() {
            return pkgName + (foreground ? " fg" : " bg");
        }
    }
}
