package com.gardatia.sandbox.controller.model;

public class AuthStatus {

    public static final String logTag = "c";

    public static int failCount;

    public static boolean authenticated;

    public static long lastCheckTime;

    public static long lastAuthTime;

    public static int authStatusCode;

    public static long authIntervalMillis = 6 * 3600L * 1000;

    public static String networkRequiredMessage = "Please open network for authentication!";
    public static String authFailMessage = "Authentication Fail, Please open network!";

    public static void checkAuthState() {
    }

    public static void resetAuthState() {
    }
}
