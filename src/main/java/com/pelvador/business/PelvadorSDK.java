package com.pelvador.business;

import android.content.Context;

/**
 * The live SDK's set-up: the app key and business unit it reports with, its context, its API
 * server (API_HOST, with its trailing slash) and the signed-in user, if any.
 */
public class PelvadorSDK {
    public static String APP_KEY = "";
    public static String BU = "0";
    public static String API_HOST = "";
    public static Context mContext;
    public static User user;

    /** A signed-in user of the SDK. */
    public static class User {
        public String user_id;
        public String nick_name;
    }

    public static void init(Context context, String appKey) {
        mContext = context.getApplicationContext();
        APP_KEY = appKey;
    }

    public static boolean isLogin() {
        return user != null;
    }
}
