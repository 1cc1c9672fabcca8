/*
 * A banner view, inflated from a layout, with a left icon, message text, a right icon and a
 * loading animation, switched between several display modes. The network tip makes both the text
 * and a right arrow open NetDisconnectActivity. The meeting error closes with the right icon and
 * hides itself after ten seconds. The hardware fault uses a click listener supplied by the caller
 * for the text, and the loading mode shows only the animation and text. Every mode shows the
 * banner through show(delay), which first cancels any pending auto-hide, and hide makes the view
 * GONE, drops the text listener and cancels the timer.
 */
package com.cydelix.tangmeeting.components;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.cydelix.tangmeeting.R;
import com.cydelix.tangmeeting.meeting.NetDisconnectActivity;

public class ErrorTipNew extends LinearLayout {

    public Context mContext;
    public View rootView;
    public ImageView leftIcon;
    public ImageView rightIcon;
    public TextView txtContent;
    public GifView loadingView;

    public static final int TYPE_NO_NETWORK = 1;
    public static final int TYPE_ACCOUNT_DEFICIT = 2;
    public static final int TYPE_CALL_ERROR = 3;
    public static final int TYPE_HARDWARE_FAULT = 4;


    public ErrorTipNew(Context context) {
        this(context, null);
    }

    public ErrorTipNew(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // Inflating with this as root adds the layout's views as children of this LinearLayout.
        rootView = LayoutInflater.from(context).inflate(R.layout.gnet_layout_error_tip_new, this);
        leftIcon = (ImageView) rootView.findViewById(R.id.gnet_error_tip_left_icon);
        rightIcon = (ImageView) rootView.findViewById(R.id.gnet_error_tip_close);
        txtContent = (TextView) rootView.findViewById(R.id.gnet_error_tip_txt);
        loadingView = (GifView) rootView.findViewById(R.id.gnet_error_tip_loading);

        // The right icon closes the banner until a mode sets another listener.
        rightIcon.setOnClickListener(hideClickListener);
    }

    private void showLeftIcon() {
        leftIcon.setVisibility(VISIBLE);
    }

    public void hideLeftIcon() {
        leftIcon.setVisibility(GONE);
    }

    private void showRightIcon() {
        rightIcon.setVisibility(VISIBLE);
    }

    public void hideRightIcon() {
        rightIcon.setVisibility(GONE);
    }

    private void setLeftIconImg(int res) {
        leftIcon.setImageDrawable(ContextCompat.getDrawable(mContext, res));
    }

    private void setRightIconImg(int res) {
        rightIcon.setImageDrawable(ContextCompat.getDrawable(mContext, res));
    }

    public void setContentText(int res) {
        txtContent.setText(res);
    }

    /**
     * String overload used for messages supplied at run time; the public overload takes a string
     * resource.
     */
    private void setContentText(String msg) {
        txtContent.setText(msg);
    }

    private void addClickListener() {
        txtContent.setOnClickListener(disconnectClickListener);
    }

    private void removeClickListener() {
        txtContent.setOnClickListener(null);
    }

    /**
     * canReconnect only picks which message resource is shown.
     */
    public void showNetworkDisableTip(boolean canReconnect) {
        showLeftIcon();
        // Hides the loading animation that showLoading may have left visible.
        resetLeftIcon();
        setContentText(canReconnect ?
                R.string.gnet_meeting_network_error :
                R.string.gnet_meeting_network_error_not_reconnect);
        showRightIcon();
        setRightIconImg(R.drawable.gnet_ic_next);
        addClickListener();
        // The right icon, now an arrow, opens the disconnect screen too, replacing its close
        // behavior.
        rightIcon.setOnClickListener(disconnectClickListener);
        show();
    }

    public void showMeetingError(String msg) {
        // In this mode tapping the text does nothing; only the close icon reacts.
        removeClickListener();
        resetLeftIcon();
        showLeftIcon();
        setContentText(msg);
        setRightIconImg(R.drawable.gnet_ic_tip_close);
        showRightIcon();
        removeClickListener();
        rightIcon.setOnClickListener(hideClickListener);
        // The banner hides itself after 10000 ms, that is ten seconds, unless another show call
        // cancels the timer first.
        show(10000);
    }

    public void showHardwareFaultError(int msg, OnClickListener clickListener) {
        showLeftIcon();
        resetLeftIcon();
        setRightIconImg(R.drawable.gnet_ic_tip_close);
        setContentText(msg);
        showRightIcon();
        // The caller's listener handles taps on the text, and the right icon hides the banner.
        txtContent.setOnClickListener(clickListener);
        rightIcon.setOnClickListener(hideClickListener);
        show();
    }

    /**
     * Opens NetDisconnectActivity from the context the view was created with.
     */
    public OnClickListener disconnectClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(mContext, NetDisconnectActivity.class);
            mContext.startActivity(intent);
        }
    };

    public OnClickListener hideClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            hide();
        }
    };

    private void resetLeftIcon() {
        loadingView.setVisibility(GONE);
    }

    public void setTextAlignCenter() {
        // setTextAlignment exists from API 17 on; on older versions these two methods do nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            txtContent.setTextAlignment(TEXT_ALIGNMENT_CENTER);

        }
    }

    public void resetTextAlign() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            txtContent.setTextAlignment(TEXT_ALIGNMENT_TEXT_START);

        }
    }

    /**
     * Left and right icons are hidden; the text keeps whatever click listener the previous mode
     * set.
     */
    public void showLoading(String msg) {
        hideLeftIcon();
        hideRightIcon();
        loadingView.setVisibility(VISIBLE);
        setContentText(msg);
        show();
    }

    private void show() {
        // A delay of zero keeps the banner shown until hide is called.
        show(0);
    }

    // a positive delay hides the tip automatically after that many milliseconds
    private void show(long delay) {
        setVisibility(VISIBLE);
        // Cancelling first means a timer from an earlier mode can't hide the banner now being
        // shown.
        removeCallbacks(hideRunnable);
        if (delay > 0) {
            postDelayed(hideRunnable, delay);
        }
    }

    public void hide() {
        setVisibility(GONE);
        // Only the text listener is removed; the right icon keeps its listener until the next mode
        // sets one.
        removeClickListener();
        removeCallbacks(hideRunnable);
    }

    /**
     * Kept as one field so that removeCallbacks can find and cancel the same instance postDelayed
     * queued.
     */
    public Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

}
