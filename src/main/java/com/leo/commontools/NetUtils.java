/*
 * Maps the device's active network connection to an int code: NETWORK_WIFI (1) for Wi-Fi,
 * NETWORK_MOBIL (2) for cellular, and NETWORK_CLASS_UNKNOWN (0) for anything else, including when
 * there is no active or connected network.
 */
package com.leo.commontools;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetUtils {
    public static final String NET_WIFI = "wifi网络状态!";
    public static final int NETWORK_WIFI = 0X1;
    public static final String NET_ENABLE_FALSE = "网络状态不可用请检查网络!";
    public static final String NET_MOBILE = "您目前正在移动网络状态，是否继续上传素材!";
    public static final int NETWORK_MOBIL = 0X2;
    public static final int NETWORK_CLASS_UNKNOWN = 0X0;

    /**
     * @return int
     * @Title: getNetWorkStatus
     * @Description: (获取网络状态类型)
     */
    public static int getNetWorkStatus(Context context) {
        // Stays 0 when getActiveNetworkInfo returns null or reports not connected, so callers
        // cannot tell being offline apart from an unrecognised network type such as Ethernet.
        int statusCode = NETWORK_CLASS_UNKNOWN;
        //获取connectivityManager
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        //获取活动网络连接信息
        NetworkInfo networkinfo = manager.getActiveNetworkInfo();
        //判断是否连接上
        if (networkinfo != null && networkinfo.isConnected()) {
            switch (networkinfo.getType()) {
                case ConnectivityManager.TYPE_WIFI:
                    statusCode = NETWORK_WIFI;
                    break;
                case ConnectivityManager.TYPE_MOBILE:
                    statusCode = NETWORK_MOBIL;
                    break;
                default:
                    statusCode = NETWORK_CLASS_UNKNOWN;
                    break;
            }
        }
        return statusCode;

    }
}
