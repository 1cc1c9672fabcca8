/*
 * Shows a cancelable dialog with a spinning loading image and a text line that reports log upload
 * progress. The image starts rotating once the dialog is attached to a window, and the text is set
 * up in onCreate. Progress updates and dismissal are both skipped when the hosting Activity is
 * finishing or destroyed.
 */
package com.sellelor.log.upload;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.sellelor.log.R;

public class FeedbackProgressDialog extends AlertDialog {

    private Context context;
    private TextView progressView;

    /**
     * Uses the library's dialog theme; the context is kept so later calls can check the Activity
     * state and format strings.
     */
    public FeedbackProgressDialog(Context context) {
        this(context, R.style.GnetQsMarketDialog);
    }

    protected FeedbackProgressDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.log_layout_dialog_feedback_pkg);
        // progressView stays null until onCreate runs, which is why setText checks for null.
        progressView = findViewById(R.id.gnet_dialog_dp_loading_txt);
        progressView.setText(R.string.log_upload_pkg_txt_default);
        // The back key cancels the dialog, but a tap outside does not.
        setCancelable(true);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        startAnimation();
    }

    public void setText(CharSequence text) {
        if (progressView != null) {
            progressView.setText(text);
        }
    }

    /**
     * Turns the image one full circle per second around its centre, at constant speed; a repeat
     * count of -1 keeps it turning until the view is gone.
     */
    private void startAnimation() {
        ImageView loadingView = findViewById(R.id.gnet_dialog_dp_loading);
        RotateAnimation rotateAnimation = new RotateAnimation(0.0F, 360.0F
                , Animation.RELATIVE_TO_SELF, 0.5F
                , Animation.RELATIVE_TO_SELF, 0.5F);
        rotateAnimation.setDuration(1000L);
        rotateAnimation.setRepeatMode(Animation.RESTART);
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setRepeatCount(Animation.INFINITE);

        loadingView.startAnimation(rotateAnimation);
    }

    /**
     * The text change is posted to progressView so it runs on the UI thread even when called from
     * a worker thread; for example, 42 is formatted into the log_upload_pkg_txt string.
     */
    public void updateProgress(final int progress) {
        if (context instanceof Activity) {
            if (((Activity) context).isFinishing()
                    || ((Activity) context).isDestroyed()) {
                return;
            }
        }
        if (progressView == null) {
            return;
        }
        progressView.post(new Runnable() {
            @Override
            public void run() {
                progressView.setText(String.format(context.getString(R.string.log_upload_pkg_txt), progress));
            }
        });

    }

    /**
     * Dismissing after the Activity is finishing or destroyed is skipped, so late callbacks can
     * call this without checking first.
     */
    public void dismissSafely() {
        if (context instanceof Activity) {
            if (((Activity) context).isFinishing()
                    || ((Activity) context).isDestroyed()) {
                return;
            }
        }
        dismiss();
    }
}
