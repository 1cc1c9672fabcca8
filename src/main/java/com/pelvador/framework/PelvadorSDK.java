package com.pelvador.framework;

/**
 * The live SDK's framework: the current user's info (JSON text) that its services act as.
 */
public class PelvadorSDK {
    public static volatile PelvadorSDK instance;

    public String mUserInfo;

    public static PelvadorSDK getInstance() {
        if (instance == null) {
            synchronized (PelvadorSDK.class) {
                if (instance == null) {
                    instance = new PelvadorSDK();
                }
            }
        }
        return instance;
    }

    public String getmUserInfo() {
        return mUserInfo;
    }

    public void setmUserInfo(String mUserInfo) {
        this.mUserInfo = mUserInfo;
    }
}
