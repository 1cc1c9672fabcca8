/*
 * Keeps one shared Toast, built once by initToast from an Application and restyled with a success
 * or failure icon above the text, a background, centred gravity and limited text width. Every
 * showToast overload reuses that instance, so a new message replaces the text of the one on
 * screen. initToast must run first, because showToast and the resId overloads read the static
 * fields. showToastLong instead builds a fresh long toast on each call.
 */
package com.leo.commontools;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

public class ToastUtils {
    public static Toast toast;
    public static Application application;

    @SuppressLint("ShowToast")
    public static void initToast(Application app) {
        // Later calls do nothing once a toast exists, so the first Application passed in is the
        // one kept.
        if (toast == null) {
            application = app;
            toast = Toast.makeText(app, "", Toast.LENGTH_SHORT);
            try {
                ImageView imageView = new ImageView(app);
                imageView.setId(R.id.img);
                imageView.setImageResource(R.drawable.icon_success);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, 30, 0, 0);

                toast.setGravity(Gravity.CENTER, 0, 0);
                // Relies on the default toast view being a LinearLayout. Inserting the image at
                // index 0 moves the message TextView to child index 1, which the code below reads.
                LinearLayout layout = (LinearLayout) toast.getView();
                DisplayMetrics metric = new DisplayMetrics();
                WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
                wm.getDefaultDisplay().getMetrics(metric);
                int width = metric.widthPixels;    // 屏幕宽度（像素）
                // Width limits come from the screen width, e.g. 1080 px gives a minimum toast
                // width of 360 and a maximum text width of 540.
                layout.setMinimumWidth(width / 3);
                layout.setOrientation(LinearLayout.VERTICAL);
                layout.setGravity(Gravity.CENTER);
                layout.setBackgroundResource(R.drawable.toast_bg);
                layout.addView(imageView, 0, params);

                TextView messageTextView = (TextView) layout.getChildAt(1);
                messageTextView.setMaxWidth(width / 2);
                messageTextView.setMaxLines(6);
                messageTextView.setEllipsize(TextUtils.TruncateAt.END);
                messageTextView.setTextColor(app.getResources().getColor(R.color.white));
            } catch (Exception e) {
                // If any styling step throws, a plain toast replaces the half-styled one.
                // showToast then finds no image, catches the resulting exception, and still shows
                // the text.
                toast = Toast.makeText(app, "", Toast.LENGTH_SHORT);
            }
        }
    }

    /**
     * success为null时不显示图标，false 失败样式，true成功样式
     *
     * @param text
     * @param success
     */
    public static void showToast(String text, Boolean success) {
        try {
            ImageView imageView = toast.getView().findViewById(R.id.img);
            if (success != null) {
                imageView.setVisibility(View.VISIBLE);
                imageView.setImageResource(success ? R.drawable.icon_success : R.drawable.icon_fail);
            } else {
                imageView.setVisibility(View.GONE);
            }
        } catch (Exception e) {

        } finally {
            // Placed in finally so the text is shown even when the icon lookup or update fails.
            toast.setText(text);
            toast.show();
        }
    }

    public static void showToast(String text) {
        showToast(text, true);
    }

    public static void showToast(int resId, Boolean success) {
        showToast(application.getResources().getString(resId), success);
    }

    public static void showToast(int resId) {
        showToast(resId, true);
    }

    public static void showToastLong(Activity activity, String msg) {
        DisplayMetrics metric = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metric);
        int height = metric.heightPixels;// 屏幕高度（像素）
        Toast toast = Toast.makeText(activity, msg, Toast.LENGTH_LONG);
        // Placed at the top, offset by a tenth of the screen height, e.g. 192 px on a display 1920
        // px tall.
        toast.setGravity(Gravity.TOP, 0, height / 10);
        toast.show();
    }
}
