package com.velnetec.platform.network.download.internal;

import okhttp3.Call;
import okhttp3.OkHttpClient;

/**
 * Process-wide state shared by the uploaders: the client their blocking calls go through.
 */
public class AppStateManager {

    public static Call.Factory callFactory = new OkHttpClient();
}
