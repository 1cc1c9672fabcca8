/*
 * Listens for one private broadcast action, and when the extras fully describe an app download,
 * passes it to DownloadNotifier on ZService's handler. register must run before any broadcast can
 * arrive, and the static field limits the process to one receiver. Broadcasts with a wrong type or
 * a missing field are dropped silently.
 */
package com.gardatia.sandbox.sdk.daemon.support;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.gardatia.sandbox.controller.utility.AppEnv;
import com.gardatia.sandbox.sdk.daemon.ZService;
import com.gardatia.sandbox.sdk.daemon.app.DownloadNotifier;

public class NotificationReceiver extends BroadcastReceiver {

    public static String CLICK_ACTION = "com.gardatia.sandbox.sdk.daemon.utils.onClickNotification";
    public static int TYPE_VALUE = 1;
    public static String KEY_TYPE = "type";
    public static String KEY_URL = "url";
    public static String KEY_NAME = "name";
    public static String KEY_FID = "fid";
    public static String KEY_MD5 = "md5";
    public static String KEY_SIZE = "size";
    public static String KEY_PKG = "pkg";
    /**
     * Set by the first register call and never reset here, so later register calls return at once.
     */
    public static NotificationReceiver registered;

    public static void register() {
        if (registered != null) {
            return;
        }
        IntentFilter onClickFilter = new IntentFilter();
        onClickFilter.addAction(CLICK_ACTION);
        registered = new NotificationReceiver();
        // On Android 13 and later the receiver is registered as not exported, so only this app's
        // broadcasts reach it; older versions use the plain overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            AppEnv.getContext().registerReceiver(registered, onClickFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            AppEnv.getContext().registerReceiver(registered, onClickFilter);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        DebugLog.logDebug("NotificationReceiver, onReceive: " + intent);
        if (intent == null) {
            return;
        }
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            return;
        }
        // -1 marks a missing type, so only intents that carry type 1 go on.
        int type = bundle.getInt(KEY_TYPE, -1);
        if (TYPE_VALUE == type) {
            final String url = bundle.getString(KEY_URL, "");
            final String name = bundle.getString(KEY_NAME, "");
            final String fid = bundle.getString(KEY_FID, "");
            final String md5 = bundle.getString(KEY_MD5, "");
            final long size = bundle.getLong(KEY_SIZE, 0);
            final String pkg = bundle.getString(KEY_PKG, "");
            // All six values must be present and non-empty and size must be positive; for example,
            // size 0 or an empty md5 drops the intent.
            if (TextUtils.isEmpty(url) || TextUtils.isEmpty(name) || TextUtils.isEmpty(fid)
                    || TextUtils.isEmpty(md5) || size <= 0 || TextUtils.isEmpty(pkg)) {
                return;
            }
            // The download call runs later on ZService's handler rather than inside onReceive.
            ZService.postHandler(new Runnable() {
                @Override
                public void run() {
                    DebugLog.logDebug("NotificationReceiver, onReceive: " + name);
                    DownloadNotifier.downloadApp(pkg, url, name, fid, md5, size);
                }
            });
        }
    }
}
