package com.sellelor.network;

import android.content.Context;

/** What every client the HTTP helper builds shares: its log, the app key that signs the URLs, the app version and context. */
public class Config {
    public final Logger logger;
    public final String appKey;
    public final String appVersion;
    public final Context context;

    public Config(Logger logger, String appKey, String appVersion, Context context) {
        this.logger = logger;
        this.appKey = appKey;
        this.appVersion = appVersion;
        this.context = context;
    }
}
