package com.cydelix.sdk.callback;

/** Plugin install progress and result, from PluginManager. */
public interface PluginInstallCallback {
    void onInstallResult(String name, int errorCode);

    void onInstallProgress(String name, long progress);
}
