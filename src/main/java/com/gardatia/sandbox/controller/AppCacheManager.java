package com.gardatia.sandbox.controller;

import android.content.Context;

import com.gardatia.sandbox.controller.control.app.AppActions;
import com.gardatia.sandbox.controller.control.app.AppInfoCache;
import com.gardatia.sandbox.controller.utility.PackageUtils;

/**
 * Refreshes the cached names of the sandbox's apps.
 */
public class AppCacheManager {

    public static void refresh(Context context) {
        AppInfoCache cache = AppInfoCache.getInstance();
        for (String pkg : AppActions.getUserAppPackages()) {
            cache.saveAppInfo(pkg, cache.getHostPackage(pkg), PackageUtils.getAppLabel(context, pkg));
        }
    }
}
