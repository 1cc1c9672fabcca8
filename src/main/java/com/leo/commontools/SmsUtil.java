/*
 * Opens the system messaging app with a prefilled recipient and message body; any failure, such as
 * no app being able to handle the intent, is swallowed silently.
 */
package com.leo.commontools;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * 调用系统应用发短信
 */
public class SmsUtil {
    /**
     * 启动短信应用
     */
    public static void startSms(Context mContext, String phone, String content) {
        try {
            Uri smsToUri = Uri.parse("smsto:" + phone);
            Intent sendIntent = new Intent(Intent.ACTION_VIEW, smsToUri);
            sendIntent.putExtra("sms_body", content);
            if (phone == null) {
                // setType clears the smsto data URI, so with no phone the app opens with only the
                // body and no recipient.
                sendIntent.setType("vnd.android-dir/mms-sms");
            }
            mContext.startActivity(sendIntent);
        } catch (Exception e) {
        }
    }
}
