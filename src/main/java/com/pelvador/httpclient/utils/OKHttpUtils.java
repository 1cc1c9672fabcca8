package com.pelvador.httpclient.utils;

import com.pelvador.httpclient.core.VHGlobalConfig;

import okhttp3.MediaType;

/**
 * The OkHttp side of the client: the JSON media type and the global config its interceptors read
 * (the defaults of VHGlobalConfig.Builder).
 */
public final class OKHttpUtils {
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private static final VHGlobalConfig CONFIG = new VHGlobalConfig.Builder().build();

    private OKHttpUtils() {
    }

    public static VHGlobalConfig getConfig() {
        return CONFIG;
    }
}
