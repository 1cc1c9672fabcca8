/*
 * Shows a non-dismissable-by-outside-touch waiting dialog with two images spinning at different
 * speeds. init() must run before the dialog is shown, because it inflates the views and creates
 * both animations that the show and cancel listeners in onCreate use. The listeners restart the
 * rotations on each show and stop them on cancel.
 */
package com.cydelix.tangmeeting.components;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.cydelix.tangmeeting.R;

public class QsDialog extends Dialog {

    public Context mContext;
    public ImageView image_hour;
    public ImageView image_min;

    public RotateAnimation hour_animation;
    public RotateAnimation min_animation;

    public QsDialog(Context context) {
        super(context, R.style.GnetQsDialog);
        mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Touches outside the dialog are ignored; the back key still cancels it, which triggers
        // the cancel listener below.
        setCanceledOnTouchOutside(false);

        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // Resetting before starting makes every show begin from angle 0, even when the
                // dialog has been shown and cancelled before.
                hour_animation.reset();
                min_animation.reset();
                image_hour.startAnimation(hour_animation);
                image_min.startAnimation(min_animation);
            }
        });
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Stops both rotations so they do not keep running after a cancel; dismissing
                // without cancelling does not go through this listener.
                hour_animation.cancel();
                min_animation.cancel();
                image_min.clearAnimation();
                image_hour.clearAnimation();
            }
        });
    }

    public void init() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.gnet_layout_qs_dialog, null);
        setContentView(view);

        image_hour = (ImageView) view.findViewById(R.id.image_hour);
        image_min = (ImageView) view.findViewById(R.id.image_min);

        // Rotates a full turn around a pivot at the horizontal centre (0.5) and bottom edge (1.0)
        // of the image. One turn takes 6600 ms and repeats 5000 times, about 33,000,000 ms or
        // roughly 9 hours, with a linear interpolator for constant speed.
        hour_animation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f , Animation.RELATIVE_TO_SELF, 1);
        hour_animation.setDuration(6600);
        hour_animation.setRepeatCount(5000);
        hour_animation.setInterpolator(new LinearInterpolator());
        image_hour.setAnimation(hour_animation);

        // Same pivot as the first image, but one turn takes 600 ms, so 5000 repeats last 3,000,000
        // ms, which is 50 minutes.
        min_animation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f , Animation.RELATIVE_TO_SELF, 1);
        min_animation.setDuration(600);
        min_animation.setRepeatCount(5000);
        min_animation.setInterpolator(new LinearInterpolator());
        image_min.setAnimation(min_animation);

        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The window is set to half the screen width; for example, on a 1080-pixel-wide screen it
        // becomes 540 pixels.
        lp.width = (int) (mContext.getResources().getDisplayMetrics().widthPixels * 0.5); // 宽度
        dialogWindow.setAttributes(lp);
    }

}
