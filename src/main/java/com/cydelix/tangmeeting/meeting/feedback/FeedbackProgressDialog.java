/*
 * Upload progress dialog. It shows an endlessly spinning image and a status text, starting with a
 * default message and later replaced by updateProgress. updateProgress and dismissSafely do
 * nothing once the owning Activity is finishing or destroyed. It can be dismissed with the back
 * button but not by touching outside it.
 */
package com.cydelix.tangmeeting.meeting.feedback;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.cydelix.tangmeeting.R;

public class FeedbackProgressDialog extends AlertDialog {
    public TextView progressView;
    public Context context;
    public FeedbackProgressDialog(Context context) {
        // Uses the library's dialog style unless the caller passes one.
        this(context, R.style.GnetQsMarketDialog);
    }

    public FeedbackProgressDialog(Context context, int style) {
        super(context, style);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gnet_layout_dialog_feedback_pkg);
        // progressView exists only after onCreate, so updateProgress must not be called before the
        // dialog has been shown.
        progressView = findViewById(R.id.gnet_dialog_dp_loading_txt);
        progressView.setText(R.string.gnet_upload_pkg_txt_default);
        setCancelable(true);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Starting the spin on attach means it runs each time the dialog window is attached.
        startAnimation();
    }

    private void startAnimation() {
        ImageView loadingView = findViewById(R.id.gnet_dialog_dp_loading);
        // Rotates from 0 to 360 degrees around the image's center, one turn per second, at
        // constant speed, repeating forever.
        RotateAnimation anim = new RotateAnimation(0, 360 , Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setDuration(1000);
        anim.setRepeatMode(Animation.RESTART);
        anim.setFillAfter(true);
        anim.setInterpolator(new LinearInterpolator());
        anim.setRepeatCount(Animation.INFINITE);
        loadingView.startAnimation(anim);
    }

    public void updateProgress(final int progress) {
        if (context instanceof Activity && (((Activity) context).isFinishing() || ((Activity) context).isDestroyed())) {
            return;
        }

        // Posting to the view applies the text on the UI thread, so progress can be reported from
        // another thread.
        progressView.post(new Runnable() {
            @Override
            public void run() {
                // The progress int is inserted into the formatted string resource.
                progressView.setText(String.format(context.getString(R.string.gnet_upload_pkg_txt), progress));
            }
        });

    }

    public void dismissSafely() {
        // Skipping the dismiss while the Activity is finishing or destroyed keeps the callback
        // from acting on a closing window.
        if (context instanceof Activity && (((Activity) context).isFinishing() || ((Activity) context).isDestroyed())) {
            return;
        }

        dismiss();
    }
}
