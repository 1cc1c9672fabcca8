package com.cydelix.reference.skin.manager;

/**
 * Progress of loading a skin package.
 */
public interface SkinLoaderListener {
    void onStart();

    void onSuccess();

    void onFailed(String errMsg);
}
