/*
 * Shows and dismisses the StyledDialog loading indicator, with an optional delay. The no-argument
 * dismiss targets the top activity from ActivityStackManager with a 500 ms delay. The
 * activity-argument dismiss closes the dialog at once and then again after 100 ms. Delays use a
 * one-shot Timer task.
 */
package com.leo.commontools;

import android.app.Activity;

import com.hss01248.dialog.ActivityStackManager;
import com.hss01248.dialog.StyledDialog;

import java.util.Timer;
import java.util.TimerTask;

public class LoadingUtil {

    public static void dismissLoading() {
        Activity activity = ActivityStackManager.getInstance().getTopActivity();
        dismissLoading(activity, 500);
    }

    public static void dismissLoading(Activity activity) {
        StyledDialog.dismissLoading(activity);
        dismissLoading(activity, 100);
    }

    public static void dismissLoading(final Activity activity, long time) {
        // A null or destroyed activity skips dismissal, including the zero-delay path.
        if (activity == null || activity.isDestroyed()) {
            return;
        }
        // A zero or negative delay dismisses the dialog on the calling thread.
        if (time <= 0) {
            StyledDialog.dismissLoading(activity);
        } else {
            final Timer timer = new Timer();
            TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    // This runs on the Timer's background thread, not the main thread. A new Timer
                    // thread is created per call and is cancelled once this task runs.
                    timer.cancel();
                    StyledDialog.dismissLoading(activity);
                }
            };
            timer.schedule(timerTask, time);
        }
    }

    public static void showLoading() {
        StyledDialog.buildLoading().show();
    }

    public static void showLoading(Activity activity) {
        // For a null activity, the dialog is built without one.
        if (activity == null) {
            showLoading();
            return;
        }
        StyledDialog.buildLoading().setActivity(activity)
                .show();
    }

}
