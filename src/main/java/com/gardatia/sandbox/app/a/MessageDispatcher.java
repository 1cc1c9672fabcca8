/*
 * Funnels work onto two handlers: a worker handler on AppEnv's thread looper that runs the
 * numbered app-lock messages, and a main-looper handler for runnables. ForegroundTracker sends 1
 * and 2 to run syncAppLock; 3 resets the status file to 0, and 4 forwards a delayed tick to the
 * GestureLockView carried in obj. Every static sender quietly drops its work until init has
 * created the handler it uses.
 */
package com.gardatia.sandbox.app.a;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.gardatia.sandbox.controller.utility.AppEnv;
import com.gardatia.sandbox.controller.view.applock.GestureLockView;
import com.gardatia.sandbox.controller.view.applock.LockUtils;

public class MessageDispatcher implements Handler.Callback
{
    public static MessageDispatcher instance = null;
    public static Handler mainHandler = null;
    /**
     * Built in the constructor; if the thread looper call throws, init catches it and instance
     * stays null.
     */
    public final Handler handler = new Handler(AppEnv.getThreadLooper(), this);

    /**
     * Can be called again: each handler is created only while its field is null, so a failed
     * creation is retried next time.
     */
    public static void init() {
        if (instance == null) {
            try {
                instance = new MessageDispatcher();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        if (mainHandler == null) {
            try {
                mainHandler = new Handler(Looper.getMainLooper());
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    public static void sendWhat(int what) {
        sendWhatDelayed(what, 0);
    }

    public static void sendWhatDelayed(int what, long delayMillis) {
        Message msg = Message.obtain();
        msg.what = what;
        sendMessage(msg, delayMillis);
    }

    public static void sendWhatWithPayload(int what, Object payload, long delayMillis) {
        Message msg = Message.obtain();
        msg.what = what;
        msg.obj = payload;
        sendMessage(msg, delayMillis);
    }

    public static void sendMessage(Message msg, long delayMillis) {
        if (instance == null) {
            return;
        }
        // Zero or negative delays send at once.
        if (delayMillis <= 0) {
            instance.handler.sendMessage(msg);
        } else {
            instance.handler.sendMessageDelayed(msg, delayMillis);
        }
    }

    public static void post(Runnable runnable) {
        if (instance == null) {
            return;
        }
        instance.handler.post(runnable);
    }

    /**
     * Unlike post, this targets the main looper.
     */
    public static void postDelayed(Runnable runnable, long delayMillis) {
        if (mainHandler == null) {
            return;
        }
        if (delayMillis <= 0) {
            mainHandler.post(runnable);
        } else {
            mainHandler.postDelayed(runnable, delayMillis);
        }
    }

    public static void cancelAll() {
        if (instance == null) {
            return;
        }
        // A null token removes every message and runnable on the worker handler; the main handler
        // is untouched.
        instance.handler.removeCallbacksAndMessages(null);
    }

    public static void cancelWhat(int what) {
        if (instance == null) {
            return;
        }
        instance.handler.removeMessages(what);
    }

    public static void postToMain(Runnable runnable) {
        if (mainHandler == null) {
            return;
        }
        mainHandler.post(runnable);
    }

    public boolean handleMessage(final Message msg)
    {
        try {
            dispatch(msg);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Returning true marks the message handled; the catch keeps one failing step from escaping
        // into the looper.
        return true;
    }

    private void dispatch(Message msg) {
        switch (msg.what) {
            case 1:
                // went to background
                ForegroundTracker.getInstance().syncAppLock(false);
                break;
            case 2:
                // came to foreground
                ForegroundTracker.getInstance().syncAppLock(true);
                break;
            case 3:
                LockUtils.writeIntToFile(ForegroundTracker.getInstance().statusFile, 0);
                break;
            case 4:
                // Callers must put a GestureLockView in obj via sendWhatWithPayload; unknown codes
                // fall through and are ignored.
                GestureLockView gestureView = (GestureLockView) msg.obj;
                gestureView.onDelayedMessage();
                break;
        }
    }
}
