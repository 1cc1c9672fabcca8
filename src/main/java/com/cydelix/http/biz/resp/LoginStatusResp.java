/*
 * Holds two int flags about login status and turns each into a boolean that is true only for the
 * value 1.
 */
package com.cydelix.http.biz.resp;

public class LoginStatusResp {
    public int isFirstLogin;
    public int hasApplySupport;

    public int getIsFirstLogin() {
        return isFirstLogin;
    }

    /**
     * Any value other than 1, such as 0, 2 or -1, gives false.
     */
    public boolean isFirstLogin() {
        return 1 == isFirstLogin;
    }

    public boolean hasApplySupport() {
        return 1 == hasApplySupport;
    }

    public void setIsFirstLogin(int isFirstLogin) {
        this.isFirstLogin = isFirstLogin;
    }

    public int getHasApplySupport() {
        return hasApplySupport;
    }

    public void setHasApplySupport(int hasApplySupport) {
        this.hasApplySupport = hasApplySupport;
    }
}
