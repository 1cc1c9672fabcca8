package com.pelvador.vhallrtc.common;

/**
 * The RTC client's version and the date it was published.
 */
public class Tool {
    public static final String SDK_VERSION = "2.3.0";
    public static final String PUBLISH_TIME = "2021-06-01";

    public static String getSDKVersion() {
        return SDK_VERSION;
    }

    public static String getPublishTime() {
        return PUBLISH_TIME;
    }
}
