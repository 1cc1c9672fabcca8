/*
 * Stand-in for the QQ open SDK's entry point (com.tencent.tauth.Tencent, a vendor download, not served).
 * QQ is a sign-in and share service that is not rebuilt: a share goes to the installed QQ app as a
 * plain send intent, and without QQ the listener gets the SDK's "not installed" error.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.tencent.connect.share.QQShare;

import org.json.JSONObject;

public class Tencent {

    public static final String QQ_PACKAGE = "com.tencent.mobileqq";
    public static final int REQUEST_QQ_SHARE = 10103;
    public static final int ERROR_QQ_NOT_INSTALLED = -6;

    public final String appId;
    public final Context context;

    private Tencent(String appId, Context context) {
        this.appId = appId;
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId, context);
    }

    public boolean isQQInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo(QQ_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        if (!isQQInstalled(activity)) {
            if (listener != null) {
                listener.onError(new UiError(ERROR_QQ_NOT_INSTALLED, "QQ is not installed", null));
            }
            return;
        }
        StringBuilder text = new StringBuilder();
        for (String key : new String[]{QQShare.SHARE_TO_QQ_TITLE, QQShare.SHARE_TO_QQ_SUMMARY, QQShare.SHARE_TO_QQ_TARGET_URL}) {
            String value = params.getString(key);
            if (value != null) {
                text.append(text.length() == 0 ? "" : "\n").append(value);
            }
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setPackage(QQ_PACKAGE);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text.toString());
        intent.putExtra("appid", appId);
        activity.startActivityForResult(intent, REQUEST_QQ_SHARE);
    }

    /**
     * Hands the result of a QQ request to its listener; false when the request code is not QQ's.
     */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (requestCode != REQUEST_QQ_SHARE || listener == null) {
            return false;
        }
        if (resultCode == Activity.RESULT_OK) {
            listener.onComplete(new JSONObject());
        } else {
            listener.onCancel();
        }
        return true;
    }
}
