package com.cydelix.tangmeeting.util.market;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Tells whether the payment apps are installed.
 */
public class PayAppUtil {

    public static boolean isAlipayInstalled(Context context) {
        return isInstalled(context, "com.eg.android.AlipayGphone");
    }

    public static boolean isWechatInstalled(Context context) {
        return isInstalled(context, "com.tencent.mm");
    }

    private static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
