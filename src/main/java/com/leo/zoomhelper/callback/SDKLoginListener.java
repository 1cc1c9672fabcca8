package com.leo.zoomhelper.callback;

/**
 * <p>
 * SDK登录监听接口
 * </p>
 */
public interface SDKLoginListener {
    /**
     * Reports whether SDK login succeeded.
     */
    void loginCallback(boolean issuccess);
}
