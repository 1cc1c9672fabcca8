/*
 * Small helpers that check the screen size class, build a Notification on old and new API levels,
 * and read this app's icon resource id.
 */
package com.gardatia.sandbox.sdk.daemon.support;

import android.app.Notification;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.os.Build;

import com.gardatia.sandbox.controller.utility.AppEnv;

public class SystemUtils2 {
    public static boolean isLargeScreen(Context context) {
        boolean flags = false;
        int screenLayout;
        try {
            // Masks out the size bits of screenLayout, so both LARGE and XLARGE screens count. An
            // error leaves the result false.
            screenLayout = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
            if (screenLayout >= Configuration.SCREENLAYOUT_SIZE_LARGE) {
                flags = true;
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return flags;
    }

    public static Notification buildNotification(Notification.Builder builder) {
        Notification notification;
        // Builder.build() exists from API 16, and getNotification is the older equivalent.
        if (Build.VERSION.SDK_INT >= 16) {
            notification = builder.build();
        } else {
            notification = builder.getNotification();
        }
        return notification;
    }

    public static int getAppIconResId() {
        // Stays -1 when this package's info cannot be found.
        int resId = -1;
        PackageInfo pi = AppManager.getPackageInfo3(AppEnv.getPackageName(), 0);
        if (pi != null) {
            resId = pi.applicationInfo.icon;
        }
        return resId;
    }
}
