/*
 * Reports screen on, screen off and user unlock events to a single ScreenStateListener through a
 * dynamically registered broadcast receiver. begin stores the listener, registers the receiver and
 * immediately reports the current screen state, so the listener starts from a known state before
 * any broadcast arrives. unregisterListener undoes the registration.
 */
package com.cydelix.tangmeeting.meeting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PowerManager;
import android.text.TextUtils;

/**
 * 手机屏幕监听
 */

public class ScreenListener {
    public Context mContext;

    public ScreenBroadcastReceiver mScreenReceiver;
    public ScreenStateListener mScreenStateListener;


    public ScreenListener(Context context) {
        mContext = context;
        mScreenReceiver = new ScreenBroadcastReceiver();
    }

    /**
     * screen状态广播接收者
     */
    public class ScreenBroadcastReceiver extends BroadcastReceiver {

        /**
         * Action of the last broadcast received, overwritten on each delivery.
         */
        public String action = null;

        private ScreenBroadcastReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            action = intent.getAction();
            if (TextUtils.equals(action, Intent.ACTION_SCREEN_ON)) { // 开屏
                // The listener is called without a null check, so delivery relies on begin having
                // set it before registering.
                mScreenStateListener.onScreenOn();
            } else if (TextUtils.equals(action, Intent.ACTION_SCREEN_OFF)) { // 锁屏
                mScreenStateListener.onScreenOff();
            } else if (TextUtils.equals(action, Intent.ACTION_USER_PRESENT)) { // 解锁
                mScreenStateListener.onUserPresent();
            }
        }

    }

    /**
     * 开始监听screen状态
     */
    public void begin(ScreenStateListener listener) {
        mScreenStateListener = listener;
        registerListener();
        // The initial report is only on or off, never user present.
        getScreenState();
    }

    /**
     * 获取screen状态
     */
    private void getScreenState() {
        PowerManager manager = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
        if (manager.isScreenOn()) {
            if (mScreenStateListener != null) {
                mScreenStateListener.onScreenOn();
            }
        } else {
            if (mScreenStateListener != null) {
                mScreenStateListener.onScreenOff();
            }
        }
    }

    /**
     * 注册广播
     */
    private void registerListener() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        mContext.registerReceiver(mScreenReceiver, filter);
    }

    /**
     * 注销广播
     */
    public void unregisterListener() {
        // Must follow begin. Unregistering a receiver that is not registered throws
        // IllegalArgumentException.
        mContext.unregisterReceiver(mScreenReceiver);
    }

    /**
     * screen状态接口
     */
    public interface ScreenStateListener {
        void onScreenOn();

        void onScreenOff();

        void onUserPresent();
    }

}
