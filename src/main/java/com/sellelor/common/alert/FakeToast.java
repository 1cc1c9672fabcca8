/*
 * Shows a toast-style message in a PopupWindow that the caller sets up through chained setters and
 * then shows or hides. show and cancel only post SHOW and HIDE messages to a main-looper Handler,
 * so they may be called from any thread, while realShow and realHide, which touch views, run on
 * the main thread. realShow builds the popup from the current fields, and a positive duration
 * schedules an automatic hide. The popupWindow field links showing, hiding, updateMessage and
 * isShowing.
 */
package com.sellelor.common.alert;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sellelor.common.R;

/**
 * Toast-like popup shown in a PopupWindow for a configurable duration.
 */
public class FakeToast {

    private Context context;
    private PopupWindow popupWindow;

    private CharSequence message;
    /**
     * Message codes handled by mainHandler: SHOW builds and shows the popup, and HIDE dismisses
     * it.
     */
    private final int SHOW = 1;
    private final int HIDE = 2;

    /**
     * Milliseconds before show schedules a hide; zero or a negative value leaves the popup up
     * until cancel is called.
     */
    private long duration = 1000L;
    private int icon;
    private int gravity = Gravity.CENTER;
    private int offsetX = 0;
    private int offsetY = 0;
    private boolean enableLoading = false;

    /**
     * Bound to the main looper so the view work in realShow and realHide runs on the UI thread,
     * whatever thread calls show or cancel.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SHOW:
                    realShow();
                    break;
                case HIDE:
                    realHide();
                    break;
            }
        }
    };

    public FakeToast(Context context) {
        this.context = context;
    }

    /**
     * @param message toast message
     * @return FakeToast
     */
    public FakeToast message(CharSequence message) {
        this.message = message;
        return this;
    }

    /**
     * @param icon toast icon
     * @return FakeToast
     */
    public FakeToast icon(int icon) {
        this.icon = icon;
        return this;
    }

    /**
     * @return FakeToast
     */
    public FakeToast enableLoading() {
        this.enableLoading = true;
        return this;
    }

    /**
     * @param duration toast duration
     * @return FakeToast
     */
    public FakeToast duration(long duration) {
        this.duration = duration;
        return this;
    }

    /**
     * @param gravity toast position
     * @return FakeToast
     */
    public FakeToast gravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    /**
     * @param offsetX toast offsetX
     * @return FakeToast
     */
    public FakeToast offsetX(int offsetX) {
        this.offsetX = offsetX;
        return this;
    }

    /**
     * @param offsetY toast offsetY
     * @return FakeToast
     */
    public FakeToast offsetY(int offsetY) {
        this.offsetY = offsetY;
        return this;
    }

    /**
     * Changes the text of the popup last built by realShow and does nothing before the first show.
     * The message field is not updated, so a later show still uses the text set through message.
     */
    public void updateMessage(CharSequence message){
        if(popupWindow !=null){
            View contentView = popupWindow.getContentView();
            TextView tv_message = contentView.findViewById(R.id.gnet_alert_text);
            tv_message.setText(message);
        }
    }

    /**
     * show fake toast
     */
    public void show() {
        // The delayed hide is posted as a HIDE message, so removeMessages(HIDE) in cancel also
        // removes it. With the default 1000 ms, that hide runs one second after show.
        mainHandler.sendEmptyMessage(SHOW);
        if (duration > 0) {
            mainHandler.sendEmptyMessageDelayed(HIDE, duration);
        }
    }

    /**
     * dismiss fake toast
     */
    public void cancel() {
        // Dropping queued HIDE messages first means at most one HIDE is pending; the dismiss
        // itself still happens on the main thread.
        mainHandler.removeMessages(HIDE);
        mainHandler.sendEmptyMessage(HIDE);
    }

    private void realShow() {
        // Each call dismisses any earlier popup, builds a new PopupWindow and replaces the field,
        // so realHide, isShowing and updateMessage act only on the most recent one.
        realHide();
        popupWindow = new PopupWindow();
        popupWindow.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(false);

        View contentView = LayoutInflater.from(context).inflate(R.layout.gnet_layout_alert, null);
        ImageView iv_loading = contentView.findViewById(R.id.gnet_alert_icon_loading);
        ImageView iv_icon = contentView.findViewById(R.id.gnet_alert_icon_common);
        TextView tv_message = contentView.findViewById(R.id.gnet_alert_text);

        iv_icon.setImageResource(icon);
        tv_message.setText(message);
        if (icon <= 0) {
            iv_icon.setVisibility(View.GONE);
        }

        if (enableLoading) {
            // Turns the loading view a full circle about its own centre every 1000 ms, repeating
            // without end (-1) at constant speed.
            RotateAnimation am = new RotateAnimation(
                    0.0f, 360.0f, Animation.RELATIVE_TO_SELF,
                    0.5f, Animation.RELATIVE_TO_SELF,
                    0.5f
            );
            am.setDuration(1000);
            am.setRepeatCount(Animation.INFINITE);
            am.setInterpolator(new LinearInterpolator());
            am.setFillAfter(true);
            iv_loading.setAnimation(am);

            iv_loading.setVisibility(View.VISIBLE);
            iv_icon.setVisibility(View.GONE);
        } else {
            iv_loading.setVisibility(View.GONE);
            iv_icon.setVisibility(View.VISIBLE);
        }

        popupWindow.setContentView(contentView);
        // Shows whenever the context is not an Activity. For an Activity it shows only if the
        // Activity is neither finishing nor destroyed; otherwise the popup is built but never
        // displayed.
        if(!(context instanceof Activity) || !(((Activity)context).isFinishing() || ((Activity)context).isDestroyed())){
            popupWindow.showAtLocation(contentView, gravity, offsetX, offsetY);
        }
    }

    private void realHide() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    /**
     * is showing
     * @return isShowing
     */
    public boolean isShowing() {
        // Returns false before the first show, since no popup exists yet.
        if (popupWindow != null) {
            return popupWindow.isShowing();
        }
        return false;
    }
}
