/*
 * Watchdog for SDK callbacks: beginCbTimeout arms a timer per callback name on the main looper,
 * and clearCbTimeout disarms it when the awaited callback arrives. If a timer fires first, it
 * broadcasts onCbTimeout with the name, and for conference leave or end it also releases the
 * conference. One TimeoutRunnable per name is created once and reused across restarts.
 */
package com.cydelix.client.tangsdkwapper;

import android.os.Handler;
import android.os.Looper;

import com.cydelix.net.utils.LogUtil;

import java.util.concurrent.ConcurrentHashMap;

public class SdkTimeoutMgr {
    public static final String tag = "SdkTimeoutMgr";

    public Handler m_Handler;

    private Handler getHandler() {
        if (null == m_Handler) {
            m_Handler = new Handler(Looper.getMainLooper());
        }
        return m_Handler;
    }

    /**
     * Keyed by callback name; entries are never removed, only cancelled and re-armed.
     */
    public ConcurrentHashMap<String, TimeoutRunnable> mRunMap = new ConcurrentHashMap<String, TimeoutRunnable>();

    public void beginCbTimeout(String cbType) {
        beginCbTimeout(cbType, 10 * 1000); //default 10 seconds
    }

    public void beginCbTimeout(String cbType, int wait_ms) {
        TimeoutRunnable run;
        if (mRunMap.containsKey(cbType)) {
            run = mRunMap.get(cbType);
            // Restarting removes the pending post, so the timeout counts again from now instead of
            // firing twice.
            if (run.isStarting()) {
                LogUtil.w(tag, "beginCbTimeout(" + cbType + ") already start same timer! cancel and restart.");
                getHandler().removeCallbacks(run);
            }
        } else {
            run = new TimeoutRunnable().init(cbType);
            mRunMap.put(cbType, run);
        }

        // start marks the runnable armed before it is posted; e.g. the default wait is 10000 ms.
        getHandler().postDelayed(run.start(), wait_ms);
        LogUtil.i(tag, "beginCbTimeout(" + cbType + ") ok.");
    }

    public void clearCbTimeout(String cbType) {
        if (mRunMap.containsKey(cbType)) {
            TimeoutRunnable run = mRunMap.get(cbType);
            // Cleared even when not armed; removing a runnable that is not queued has no effect.
            if (!run.isStarting()) {
                LogUtil.w(tag, "clearCbTimeout(" + cbType + ") not in starting, but still clear it.");
            }
            getHandler().removeCallbacks(run);
            run.cancel();
            LogUtil.i(tag, "clearCbTimeout(" + cbType + ") ok.");
        } else {
            LogUtil.w(tag, "clearCbTimeout(" + cbType + ") no find this type.");
        }
    }

    public class TimeoutRunnable implements Runnable {
        public String mType;
        public boolean isStarting = false;

        public TimeoutRunnable init(String cbType) {
            mType = cbType;
            return this;
        }

        public TimeoutRunnable start() {
            isStarting = true;
            return this;
        }

        public void cancel() {
            isStarting = false;
        }

        public boolean isStarting() {
            return isStarting;
        }

        @Override
        public void run() {
            LogUtil.w(tag, "broadcastConf onCbTimeout(" + mType + ")");
            MainBusiness.getInstance().broadcastConf("onCbTimeout", mType);
            if (mType.equals("onCbConfLeft")
                    || mType.equals("onCbConfEnded")) {
                // 1. maybe we do not get this event
                // 2. when left or ended, we need release conf.
                MainBusiness.getInstance().releaseConf();
            }
            // Disarm after firing so a later clear or begin sees no pending timer.
            isStarting = false;
        }
    }
}
