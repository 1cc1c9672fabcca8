package android.app.security.framework.custom.module;

import android.app.security.framework.custom.CustomManager;

/**
 * WeCom audit switches: the same audit bit field as WeChat's, under WeCom's keys and package.
 */
public class CustomWW extends CustomWX {
    public static final String KEY_JSON = "ww";
    public static final String KEY_PKG = "com.tencent.wework";

    public CustomWW() {
        super(CustomManager.sCustomAppType_WW);
    }

    @Override
    public String getKeyPackage() {
        return KEY_PKG;
    }

    @Override
    public String getKeyJson() {
        return KEY_JSON;
    }
}
