package com.cydelix.sdk;

import android.content.Context;

import com.cydelix.tang.network.NetworkUtils;

/**
 * Brings up the native side of the newer SDK: keeps the application context and starts the
 * network watcher the engine reads.
 */
public class TangSDKWrapper {
    private static final TangSDKWrapper instance = new TangSDKWrapper();
    private Context context;
    private boolean networkReady;

    private TangSDKWrapper() {
    }

    public static TangSDKWrapper getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }

    /** Starts the connectivity watcher once; init must have run. */
    public synchronized void initNetwork() {
        if (!networkReady && context != null) {
            networkReady = NetworkUtils.getInstance().initialize(context) == 0;
        }
    }
}
