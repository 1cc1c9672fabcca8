/*
 * Shows a full-screen spinner dialog for joining by phone, with the dial number, a tip view and a
 * cancel button. Cancel is not handled here; it is passed to a PstnCallingListener. The number is
 * a plain field that is pushed into its TextView both in onCreate and on every window attach, so
 * setNumber should be called before show. updateSingleTipVisible and the text refresh use views
 * found in onCreate, so they work only after the dialog has been created. The dialog itself cannot
 * be closed by back or outside touch.
 */
package com.cydelix.tangmeeting.meeting.anim;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.TextView;

import com.cydelix.net.utils.LogUtil;
import com.cydelix.tangmeeting.R;

/**
 * <p>
 * 进入会议时候，点击 “电话呼入”后的 动画对话框
 */
public class PstnAnimDialog extends AlertDialog {

    public PstnCallingListener listener;
    public View singleNetTip;
    public TextView mobileText;
    /**
     * Starts empty so the TextView gets a non-null value even if setNumber is never called.
     */
    public String number = "";
    public Context context;

    public PstnAnimDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    public PstnAnimDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public PstnAnimDialog(Context context) {
        this(context, R.style.GnetFullscreenTheme);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.gnet_fragment_pstn_anim);
        singleNetTip = findViewById(R.id.enter_meeting_pstn_tip);
        mobileText = (TextView) findViewById(R.id.enter_meeting_pstn_number);
        mobileText.setText(number);
        TextView btn = (TextView) findViewById(R.id.btn_anim_cancel);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogUtil.i("PstnAnimDialog", "--> PstnAnimDialog cancel clicked");
                // Without a listener the click is only logged; because the dialog is not
                // cancelable, it then stays on screen.
                if (listener != null) {
                    listener.onCancelClicked();
                } else {
                    LogUtil.e("PstnAnimDialog", "PstnAnimDialog not set listener");
                }
            }
        });
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // The same spinner as the other join dialogs: one full linear turn per 1000 ms, repeating
        // forever.
        RotateAnimation rotateAnimation = new RotateAnimation(0, 360,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(1000);
        rotateAnimation.setRepeatMode(RotateAnimation.RESTART);
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setRepeatCount(RotateAnimation.INFINITE);
        findViewById(R.id.dialog_loading_img).startAnimation(rotateAnimation);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Re-applies the number on each attach, so a number set between dismiss and the next show
        // appears. A setNumber call while the dialog is showing is not reflected until the next
        // attach.
        mobileText.setText(number);
    }

    public void setNumber(String number) {
        this.number = number;
    }

    /**
     * INVISIBLE keeps the tip's layout space, so the surrounding views do not shift when it
     * toggles. singleNetTip is null until onCreate has run.
     */
    public void updateSingleTipVisible(boolean visible) {
        if (visible) {
            singleNetTip.setVisibility(View.VISIBLE);
        } else {
            singleNetTip.setVisibility(View.INVISIBLE);
        }
    }

    public void setListener(PstnCallingListener listener) {
        this.listener = listener;
    }

    public interface PstnCallingListener {
        void onCancelClicked();
    }
}
