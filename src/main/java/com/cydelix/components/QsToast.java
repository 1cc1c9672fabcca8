/*
 * Shows a centred toast built from a custom layout with the text in tv_content, keeping only the
 * latest toast in a static field. Each show cancels the previous toast first, so messages replace
 * one another instead of queueing; empty text or a null context shows nothing.
 */
package com.cydelix.components;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.cydelix.tangmeeting.R;

/**
 * 显示INFORMATION-toast
 */
public class QsToast {

    private static final String TAG = "QsToast";
    /**
     * Shared by all callers, so cancel and each new show act on whichever toast was created last,
     * whatever screen made it.
     */
    private static Toast toast;

    private QsToast() {
    }

    /**
     * Uses the long duration; showLastShort is the same call with the short one.
     */
    public static void show(Context context, String str) {
        show(context, str, Toast.LENGTH_LONG);
    }

    public static void showLastShort(Context context, String str) {
        show(context, str, Toast.LENGTH_SHORT);
    }

    public static void cancel() {
        if (toast != null) {
            toast.cancel();
        }
    }

    public static void show(Context context, String str, int duration) {
        if (TextUtils.isEmpty(str)) {
            return;
        }

        if (context == null) {
            return;
        }

        if (toast != null) {
            toast.cancel();
        }

        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.gnet_layout_qs_toast, null);
        TextView textView = view.findViewById(R.id.tv_content);
        textView.setText(str);

        toast = new Toast(context);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(duration);
        toast.setView(view);
        toast.show();
    }
}
