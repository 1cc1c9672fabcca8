/*
 * Static SDK settings: a version string, a constant SDK flag and a changeable minimize switch.
 */
package com.cydelix.sdk;

/**
 * SDK相关配置
 */
public class SDKConfig {

    public static String SDK_VERSION = "5.1.201217";
    public static final boolean SDK = true;
    public static boolean SHOW_MINIMZE = false;
}
