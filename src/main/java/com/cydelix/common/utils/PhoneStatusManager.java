/*
 * Listens on the app-local broadcast bus for phone and data state changes and fans phone changes
 * out to registered listeners. The constructor registers the receiver at once, so broadcasts are
 * handled until release unregisters it and drops every listener; release should be called once
 * when the owner is done. Phone broadcasts are parsed into a state and a number and passed to each
 * listener in the order they were added, while data broadcasts are only logged.
 */
package com.cydelix.common.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sellelor.common.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 手机状态管理
 * 用于状态广播中添加电话的广播
 */
public class PhoneStatusManager {

    private static final String TAG = "PhoneStatusManager";

    private static final String DATA_STATUS_CHANGED_ACTION = "dataStateChange";
    /**
     * The phone action and the phone-state extra key hold the same string; the receiver keeps them
     * apart because one is matched as an action and the other read as an extra.
     */
    private static final String PHONE_STATUS_CHANGED_ACTION = "phoneState";
    private static final String EXTRA_DATA_STATE = "dataState";
    private static final String EXTRA_PHONE_STATE = "phoneState";
    private static final String EXTRA_PHONE_NUMBER = "phoneNum";

    private PhoneStateChangeReceiver phoneStateChangeReceiver;
    private final Context context;

    /**
     * Duplicates are allowed: a listener added twice is called twice per broadcast, and one remove
     * call drops only one occurrence.
     */
    private List<OnPhoneStateChangedListener> listeners;

    public PhoneStatusManager(Context context) {
        this.context = context;
        listeners = new ArrayList<>();
        registerBroadcast();
    }

    private void registerBroadcast() {
        IntentFilter filter = new IntentFilter(PHONE_STATUS_CHANGED_ACTION);
        filter.addAction(DATA_STATUS_CHANGED_ACTION);
        phoneStateChangeReceiver = new PhoneStateChangeReceiver();
        // Registered with LocalBroadcastManager, so only broadcasts sent inside this app process
        // reach the receiver, not system-wide ones.
        LocalBroadcastManager.getInstance(context).registerReceiver(phoneStateChangeReceiver, filter);
    }

    public void release() {
        listeners.clear();
        LocalBroadcastManager.getInstance(context).unregisterReceiver(phoneStateChangeReceiver);
    }

    public void addPhoneStateChangedListener(OnPhoneStateChangedListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public void removeStateChangeListener(OnPhoneStateChangedListener listener) {
        if (listener != null) {
            listeners.remove(listener);
        }
    }

    public class PhoneStateChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (null != intent) {
                switch (intent.getAction()) {
                    case PHONE_STATUS_CHANGED_ACTION:
                        // Missing extras fall back to an empty number and a state of -1 rather
                        // than skipping the callback, so listeners must handle -1.
                        String phoneNumber = intent.hasExtra(PhoneStatusManager.EXTRA_PHONE_NUMBER)
                                ? intent.getStringExtra(PhoneStatusManager.EXTRA_PHONE_NUMBER)
                                : "";
                        int phoneState = intent.hasExtra(PhoneStatusManager.EXTRA_PHONE_STATE)
                                ? intent.getIntExtra(PhoneStatusManager.EXTRA_PHONE_STATE, -1)
                                : -1;
                        LogUtil.i(TAG, "onPhoneStateChanged: state=" + phoneState);
                        for (OnPhoneStateChangedListener listener : listeners) {
                            listener.onStateChanged(phoneState, phoneNumber);
                        }
                        break;
                    case PhoneStatusManager.DATA_STATUS_CHANGED_ACTION:
                        // Data state is read with -1 as default and only logged; no listener is
                        // ever told about it.
                        int dataState = intent.getIntExtra(PhoneStatusManager.EXTRA_DATA_STATE, -1);
                        LogUtil.i(TAG, "--> data state : " + dataState);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    public interface OnPhoneStateChangedListener {
        void onStateChanged(int state, String phoneNumber);
    }

}
