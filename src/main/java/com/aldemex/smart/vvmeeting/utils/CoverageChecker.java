/*
 * Shows a background hint when another app covers this one. delayNotify sets the quit flag and
 * posts a check to the main looper 500 ms later, and removeNotify clears the flag and cancels that
 * check. The posted Runnable re-reads the flag when it runs, so a removeNotify within the delay
 * stops the toast. One shared instance, reached through getInstance, holds only the application
 * context.
 */
package com.aldemex.smart.vvmeeting.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.leo.commontools.ToastUtils;
import com.aldemex.smart.vvmeeting.R;

/**
 * 后台被其他app覆盖
 */
public class CoverageChecker {

    private static final String TAG = "CoverageChecker";

    /**
     * Created once in getInstance by a null check, then a lock on the class, then a second check,
     * so racing first callers build a single object.
     */
    private static volatile CoverageChecker INSTANCE;

    private Context mContext;
    private boolean isQuit = false;
    private Runnable notifyRunnable;
    private Handler handler;

    private CoverageChecker(Context context) {
        // The application context outlives every activity, so the long-lived singleton does not
        // hold a screen in memory.
        this.mContext = context.getApplicationContext();
        this.handler = new Handler(Looper.getMainLooper());
        // Runs on the main thread; the flag is read at run time, not at posting time, so a
        // removeNotify in between suppresses the hint.
        this.notifyRunnable = () -> {
            if (isQuit()) {
                Log.d(TAG, "app is covered, show notify");
                showCoveredHint();
            }
        };
    }

    public static CoverageChecker getInstance(Context context) {
        if (INSTANCE == null) {
            synchronized (CoverageChecker.class) {
                if (INSTANCE == null) {
                    INSTANCE = new CoverageChecker(context);
                }
            }
        }

        // Fills in the context later if it was still null when the instance was built.
        if (INSTANCE.mContext == null) {
            INSTANCE.mContext = context.getApplicationContext();
        }

        return INSTANCE;
    }

    public boolean isQuit() {
        return isQuit;
    }

    public void setQuit(boolean quit) {
        isQuit = quit;
    }

    public synchronized void delayNotify(Activity curActivity) {
        if (!isNeedNotify(curActivity)) {
            return;
        }
        setQuit(true);
        // Removing first keeps at most one pending check, so repeated calls restart the 500 ms
        // window instead of stacking toasts.
        handler.removeCallbacks(notifyRunnable);
        handler.postDelayed(notifyRunnable, 500);
    }

    public synchronized void removeNotify() {
        // Only acts when a check was armed; otherwise the flag is already false and nothing is
        // pending.
        if (isQuit()) {
            setQuit(false);
            handler.removeCallbacks(notifyRunnable);
        }
    }

    public synchronized boolean isNeedNotify(Activity curActivity) {
        if (curActivity == null) {
            Log.w(TAG, "activity == null, not notify");
            return false;
        }

        String activityName = curActivity.getClass().getName();
        if (TextUtils.isEmpty(activityName)) {
            Log.w(TAG, "activity name is null, not notify");
            return false;
        }
        return true;
    }

    public void showCoveredHint() {
        // Without a context no toast is shown, although ToastUtils is called with only a resource
        // id.
        if (mContext == null) {
            Log.d(TAG, "showCoveredHint---mContext == null");
            return;
        }
        ToastUtils.showToast(R.string.isBackground, false);
    }
}
