/*
 * Wraps a login flag passed to ActionManager.execute in a LoginParams action. params[0] must be a
 * Boolean, because a null would throw NullPointerException when unboxed.
 */
package com.gardatia.sandbox.controller.control.action;

import com.gardatia.sandbox.controller.control.observer.ActionSource;

public class LoginAction extends ActionSource {

    @Override
    public Action createAction(Object... params) {
        return new LoginParams((Boolean) params[0]);
    }

    public class LoginParams extends Action {

        /**
         * The public final field and isLogin() expose the same value.
         */
        public final boolean isLogin;

        public LoginParams(boolean loginStatus) {
            this.isLogin = loginStatus;
        }

        public boolean isLogin() {
            return isLogin;
        }

        @Override
        public String toString() {
            return "isLogin:" + isLogin;
        }
    }

}
