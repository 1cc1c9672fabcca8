/*
 * Shows a full-screen spinner dialog while joining with network voice. The dialog cannot be
 * dismissed by back or outside touch. Its cancel button finishes the hosting activity and posts an
 * ExitMeetingEvent on the default EventBus. Only the theme constructor, which the one-argument
 * constructor calls, stores the context; after the three-argument constructor, cancel only posts
 * the event.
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
 * 进入会议时候，点击 “VoIP”后的 动画对话框
 */
public class VoipAnimDialog extends AlertDialog {

    public Context context;

    public VoipAnimDialog(Context context) {
        this(context, R.style.GnetFullscreenTheme);
    }

    public VoipAnimDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public VoipAnimDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gnet_fragment_voip_anim);
        ((TextView) findViewById(R.id.btn_anim_cancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogUtil.i("VoipAnimDialog", "--> VoipAnimDialog cancel clicked");
                // The finish step runs only when a context was stored, and that context must be an
                // Activity for the cast.
                if (context != null) {
                    ((Activity) context).finish();
                }
                EventBus.getDefault().post(new ExitMeetingEvent());
            }
        });
        // Leaves the cancel button as the only way to close the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // Spins the loading image about its centre at one linear turn per second, repeating
        // without end.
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
