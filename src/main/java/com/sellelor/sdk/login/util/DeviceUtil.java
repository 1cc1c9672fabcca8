/*
 * Supplies a stable client identifier, the app's version name and a Simplified Chinese locale
 * check, using the application context from LoginSdk. The no-argument getAndroidID reads a cached
 * id from preferences and, only when none is stored, reads the platform ANDROID_ID through the
 * Context overload, checks it with isValidAndroidId, falls back to a random UUID, and stores the
 * result so later calls return the same value.
 */
package com.sellelor.sdk.login.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.provider.Settings;
import android.text.TextUtils;

import com.sellelor.common.utils.LogUtil;
import com.sellelor.sdk.LoginSdk;
import com.sellelor.sdk.login.resp.PreferenceManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * @ClassName DeviceUtil
 * @PackagePath com.sellelor.sdk.login.util
 */
public class DeviceUtil {
  private final static String TAG = DeviceUtil.class.getSimpleName();
  /**
   * The candidate is lowercased before lookup, so entries here must stay lowercase.
   */
  private final static List<String> mInvalidAndroidId = new ArrayList<String>() {
    {
      add("9774d56d682e549c");
      add("0123456789abcdef");
    }
  };

  public static Context getContext() {
    return LoginSdk.INSTANCE.getAppContext();
  }

  public static String getAndroidID() {
    String clientId = PreferenceManager.INSTANCE.getString("sp_key_client_id");
    if (TextUtils.isEmpty(clientId)) {
      clientId = getAndroidID(getContext());
      if (!isValidAndroidId(clientId)) {
        clientId = UUID.randomUUID().toString();
      }
      PreferenceManager.INSTANCE.setString("sp_key_client_id", clientId);
    }
    return clientId;
  }

  /**
   * Returns an empty string when the lookup throws; the platform may also return null, and
   * isValidAndroidId rejects both.
   */
  public static String getAndroidID(Context mContext) {
    String androidId = "";
    try {
      androidId = Settings.Secure.getString(mContext.getContentResolver(),
          Settings.Secure.ANDROID_ID);

      LogUtil.i(TAG, "getAndroidID -> " + androidId);
    } catch (Exception e) {
      LogUtil.w(TAG, "getAndroidID -> " + e);
    }
    return androidId;
  }

  /**
   * 是否为有效的androidId，空值和已知的无效值均视为无效
   */
  public static boolean isValidAndroidId(String androidId) {
    if (TextUtils.isEmpty(androidId)) {
      return false;
    }
    return !mInvalidAndroidId.contains(androidId.toLowerCase());
  }

  /**
   * 获取客户端版本信息名称
   */
  public static String getClientVersionName() {
    String versionName = "";
    try {
      PackageInfo versionInfo =
          getContext().getPackageManager().getPackageInfo(getContext().getPackageName(),
              0);
      versionName = versionInfo.versionName;
    } catch (Exception e) {
      LogUtil.e(TAG, "getClientVersionName->exception", e);
    }
    return versionName;
  }

  public static boolean isZh(Context context) {
    Locale locale = context.getResources().getConfiguration().locale;
    String language = locale.toString();
    // This is a prefix match on zh_CN, so zh_CN and its variants pass, while zh_TW and bare zh
    // fail.
    return language.startsWith(Locale.SIMPLIFIED_CHINESE.toString());
  }
}
