package com.sellelor.imageloader;

/** Result of one image request. */
public interface LoaderListener {
    void onResourceReady();

    void onException();
}
