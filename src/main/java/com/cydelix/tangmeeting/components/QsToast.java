/*
 * Shows a centered toast whose view is inflated from a custom layout holding the message text. The
 * two-argument show and showLastShort only fix the duration, long or short, and pass it to the
 * three-argument show. The toast on screen is kept in a static field, so each new message cancels
 * the previous one instead of waiting in line behind it.
 */
package com.cydelix.tangmeeting.components;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.cydelix.net.utils.LogUtil;
import com.cydelix.tangmeeting.R;

public class QsToast {

  public static final String TAG = "QsToast";

  public static Toast toast;

  public static void show(Context context, String msg) {
    show(context, msg, Toast.LENGTH_LONG);
  }

  public static void showLastShort(Context context, String msg) {
    show(context, msg, Toast.LENGTH_SHORT);
  }

  public static void show(Context context, String msg, int duration) {
    // A null or empty message shows nothing, and a null context is logged and also skipped, so the
    // old toast stays up in both cases.
    if (TextUtils.isEmpty(msg)) {
      return;
    }
    if (context == null) {
      LogUtil.e(TAG, "context is null,message=" + msg);
      return;
    }
    if (toast != null) {
      toast.cancel();
    }
    LayoutInflater inflater = LayoutInflater.from(context);
    View layout = inflater.inflate(R.layout.gnet_layout_qs_toast, null);

    TextView contentTv = layout.findViewById(R.id.tv_content);
    contentTv.setText(msg);

    toast = new Toast(context);
    toast.setGravity(Gravity.CENTER, 0, 0);
    toast.setDuration(duration);
    toast.setView(layout);
    toast.show();
  }

}
