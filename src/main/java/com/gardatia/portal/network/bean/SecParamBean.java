/*
 * Holds security settings as integer flags. The setters for pwdOpen, pwdLevel, lockCtl and appLock
 * return this, so calls can be chained. The setters for firstLoginPassword and phoneBind return
 * void, so a chain must end with them or skip them. Nothing here limits the flag values, and every
 * field starts at 0.
 */
package com.gardatia.portal.network.bean;

public class SecParamBean {

    /** 密码模式 */
    public int pwdOpen;

    /** 首次登陆设置 */
    public int firstLoginPassword;

    /** 手机绑定 */
    public int phoneBind;

    /** 用户名密码 */
    public int pwdLevel;

    /** 锁屏控制 */
    public int lockCtl;

    public int getPwdOpen() {
        return pwdOpen;
    }

    public SecParamBean setPwdOpen(int pwdOpen) {
        this.pwdOpen = pwdOpen;
        return this;
    }

    public int getFirstLoginPassword() {
        return firstLoginPassword;
    }

    public void setFirstLoginPassword(int firstLoginPassword) {
        this.firstLoginPassword = firstLoginPassword;
    }

    public int getPhoneBind() {
        return phoneBind;
    }

    public void setPhoneBind(int phoneBind) {
        this.phoneBind = phoneBind;
    }

    public int getPwdLevel() {
        return pwdLevel;
    }

    public SecParamBean setPwdLevel(int pwdLevel) {
        this.pwdLevel = pwdLevel;
        return this;
    }

    public int getLockCtl() {
        return lockCtl;
    }

    public SecParamBean setLockCtl(int lockCtl) {
        this.lockCtl = lockCtl;
        return this;
    }

    /**
     * appLock is declared apart from the other flags but follows the same pattern, with a setter
     * that returns this for chaining.
     */
    public int appLock;

    public int getAppLock() {
        return appLock;
    }

    public SecParamBean setAppLock(int appLock) {
        this.appLock = appLock;
        return this;
    }
}
