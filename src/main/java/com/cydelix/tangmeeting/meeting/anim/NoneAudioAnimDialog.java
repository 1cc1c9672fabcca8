/*
 * Shows a full-screen dialog with an endlessly spinning image and a cancel button. Back presses
 * and outside touches cannot close it. Cancel finishes the hosting activity and then posts an
 * ExitMeetingEvent on the default EventBus. The context is stored only by the theme constructor,
 * which the one-argument constructor also goes through. The three-argument constructor leaves
 * context null, so in that case cancel only posts the event.
 */
package com.cydelix.tangmeeting.meeting.anim;

import android.app.Activity;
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
import com.cydelix.tangmeeting.rxbus.event.ExitMeetingEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * <p>
 * 进入会议时候，点击 “无音频”后的 动画对话框
 */

public class NoneAudioAnimDialog extends AlertDialog {

    public Context context;

    public NoneAudioAnimDialog(Context context) {
        this(context, R.style.GnetFullscreenTheme);
    }

    public NoneAudioAnimDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public NoneAudioAnimDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.gnet_fragment_none_audio_anim);
        TextView btn = (TextView) findViewById(R.id.btn_anim_cancel);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogUtil.i("NoneAudioAnimDialog", "--> NoneAudioAnimDialog cancel clicked");

                // The stored context must be an Activity for this cast to succeed.
                if (context != null) {
                    ((Activity) context).finish();
                }
                EventBus.getDefault().post(new ExitMeetingEvent());
            }
        });
        // With both off, the cancel button is the only way out of this dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // Rotates about the image centre from 0 to 360 degrees in 1000 ms, linearly and forever,
        // giving a steady one turn per second.
        RotateAnimation rotateAnimation = new RotateAnimation(0, 360,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(1000);
        rotateAnimation.setRepeatMode(RotateAnimation.RESTART);
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setRepeatCount(RotateAnimation.INFINITE);
        findViewById(R.id.dialog_loading_img).startAnimation(rotateAnimation);
    }
}
