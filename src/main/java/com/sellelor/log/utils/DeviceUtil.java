package com.sellelor.log.utils;

import android.content.Context;

import com.sellelor.common.utils.SystemUtils;

public class DeviceUtil {
    public static String getAppVersion(Context context) {
        return SystemUtils.INSTANCE.getAppVersion(context);
    }
}
