package com.cydelix.sdk;

/**
 * HTTP stack the SDK's requests go through.
 */
public enum HttpMethodVersion {
    RETROFIT_1_OKHTTP_2,
    RETROFIT_2_OKHTTP_3
}
