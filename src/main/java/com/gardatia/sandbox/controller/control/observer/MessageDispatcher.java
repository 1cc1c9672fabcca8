/*
 * Routes timed work onto two loopers: a singleton handler on AppEnv's thread looper that runs two
 * logger tasks by message code, and a handler on the main looper. init must run before any helper,
 * since each static method silently returns when its handler is missing.
 */
package com.gardatia.sandbox.controller.control.observer;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.gardatia.sandbox.controller.client.usercase.LoggerUC;
import com.gardatia.sandbox.controller.utility.AppEnv;

public class MessageDispatcher implements Handler.Callback {

    public static MessageDispatcher instance;
    public static Handler mainHandler;

    /**
     * Safe to call repeatedly: each handler is built once, and a failure building one is printed
     * without stopping the other.
     */
    public static void init() {
        if (instance == null) {
            try {
                instance = new MessageDispatcher();
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
        if (mainHandler != null) {
            return;
        }
        try {
            mainHandler = new Handler(Looper.getMainLooper());
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    /**
     * Built when the instance is constructed, so a failure here leaves instance null and every
     * non-main helper a no-op.
     */
    public final Handler handler = new Handler(AppEnv.getThreadLooper(), this);

    public static void removeMessages(int i) {
        if (instance == null) {
            return;
        }
        instance.handler.removeMessages(i);
    }

    public static void sendWhat(int i, long j) {
        Message message = Message.obtain();
        message.what = i;
        sendMessage(message, j);
    }

    /**
     * A delay of zero or less sends at once instead of delayed.
     */
    public static void sendMessage(Message message, long j) {
        if (instance == null) {
            return;
        }
        if (j <= 0) {
            instance.handler.sendMessage(message);
        } else {
            instance.handler.sendMessageDelayed(message, j);
        }
    }

    public static void post(Runnable runnable) {
        if (instance == null) {
            return;
        }
        instance.handler.post(runnable);
    }

    public static void postDelayed(Runnable runnable, long j) {
        if (instance == null) {
            return;
        }
        if (j <= 0) {
            instance.handler.post(runnable);
        } else {
            instance.handler.postDelayed(runnable, j);
        }
    }

    public static void postToMain(Runnable runnable, long j) {
        if (mainHandler == null) {
            return;
        }
        if (j <= 0) {
            mainHandler.post(runnable);
        } else {
            mainHandler.postDelayed(runnable, j);
        }
    }

    @Override
    public boolean handleMessage(Message message) {
        try {
            switch (message.what) {
                case 1:
                    LoggerUC.applySchedule();
                    break;
                case 2:
                    LoggerUC.refreshLogState();
                    break;
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
        return true;
    }

}
