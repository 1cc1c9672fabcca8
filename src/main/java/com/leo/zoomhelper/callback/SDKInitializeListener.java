package com.leo.zoomhelper.callback;

/**
 * <p>
 * SDK初始化监听接口
 * </p>
 */
public interface SDKInitializeListener {
    /**
     * Reports whether SDK initialization succeeded.
     */
    void initializeCallback(boolean issuccess);
}
