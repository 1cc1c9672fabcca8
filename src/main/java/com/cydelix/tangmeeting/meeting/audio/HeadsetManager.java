/*
 * Tracks whether any headset is connected, wired or Bluetooth headset profile, and tells
 * registered listeners when that combined state flips. The constructor reads the current Bluetooth
 * headset connection and registers headsetReceiver for broadcasts about noisy audio, headset
 * plugging, Bluetooth connections and adapter state. The receiver updates the wired or Bluetooth
 * flag through two synchronized setters. Each setter calls notifyListener only on a real change,
 * and notifyListener fires listeners only when the OR of the two flags changes. release() drops
 * the listener list and unregisters the receiver, so it has to come after all listener
 * registration.
 */
package com.cydelix.tangmeeting.meeting.audio;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Build;

import androidx.annotation.NonNull;

import com.sellelor.uc.base.file.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 耳机管理类，判断蓝牙状态和耳机状态
 */
public class HeadsetManager {

    public static final String TAG = "headsetManager";
    public Context context;
    public AudioManager audioManager;
    public BluetoothAdapter bluetoothAdapter;

    /**
     * Cached OR of isHeadsetPlugOn and isBluetoothOn. It is rewritten by notifyListener and by
     * isHeadsetOn().
     */
    public boolean isHeadsetOn = false;//耳机的状态，包含真实耳机插头状态以及蓝牙状态

    /**
     * Seeded from the adapter in the constructor, then changed only by Bluetooth broadcasts.
     */
    public boolean isBluetoothOn = false;
    /**
     * Starts false and is set only by received broadcasts, not by a query at startup.
     */
    public boolean isHeadsetPlugOn = false;
    public boolean BOOLEAN=false;

    public static final String TAGIN = "android.hardware.usb.action.USB_DEVICE_ATTACHED";
    public static final String TAGOUT = "android.hardware.usb.action.USB_DEVICE_DETACHED";
    public static final String TAGUSB = "android.hardware.usb.action.USB_STATE";

    /**
     * 耳机状态改变监听，true-耳机插入，false-耳机拔出
     */
    public interface OnHeadsetStateChangedListener {
        void onHeadsetStateChanged(boolean isHeadsetOn);
    }

    /**
     * Plain list with no duplicate check, so a listener added twice is called twice per change.
     */
    public List<OnHeadsetStateChangedListener> listeners;

    /**
     * bluetoothAdapter has to be assigned before checkBluetoothState reads it, and the receiver is
     * registered last, once all fields exist.
     */
    public HeadsetManager(@NonNull Context context) {
        this.context = context;
        listeners = new ArrayList<>();
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        checkBluetoothState();
        registBroadcast();
    }

    /**
     * Checks only the HEADSET profile and leaves the flag unchanged when the device has no
     * adapter. It does not notify listeners.
     */
    public void checkBluetoothState() {
        if (bluetoothAdapter != null) {
            isBluetoothOn = bluetoothAdapter.getProfileConnectionState(BluetoothProfile.HEADSET) == BluetoothAdapter.STATE_CONNECTED;
        }
    }

    private void registBroadcast() {
        IntentFilter filter = new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
        // 有线耳机
        filter.addAction(Intent.ACTION_HEADSET_PLUG);
        // 蓝牙
        filter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
        filter.addAction(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED);
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        // The receiver is registered here and unregistered in release().
        context.registerReceiver(headsetReceiver, filter);


    }

    public void registerStateChangeListener(OnHeadsetStateChangedListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    /**
     * ArrayList.remove drops only the first matching entry.
     */
    public void unregisterStateChangeListener(OnHeadsetStateChangedListener listener) {
        if (listener != null) {
            listeners.remove(listener);
        }
    }


    /**
     * 是否打开扬声器， true-打开，false-关闭
     */
    public boolean isSpeakerPhoneOn() {
        // Reports false when no AudioManager could be obtained.
        if (audioManager != null) {
            return audioManager.isSpeakerphoneOn();
        }
        return false;
    }

    /**
     * 监听蓝牙和耳机变化
     */
    public BroadcastReceiver headsetReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            LogUtil.i(TAG,action);
            // A noisy-audio broadcast clears only the wired flag. The Bluetooth flag is left as it
            // was.
            if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(action)) {
                //如果带麦克的耳机突然被拔除，系统会发出此系统广播消息
                notifyHeadsetPlugStateChanged(false);
                LogUtil.i(TAG, "====> 耳机拔出");
            } else if (Intent.ACTION_HEADSET_PLUG.equals(action)) {
                //耳机插入和拔出,开发者可以监听此广播做相关处理如声音的输入输出的切换等
                if (intent.hasExtra("state")) {
                    if (intent.getIntExtra("state", 0) == 1) {
                        LogUtil.i(TAG, "====> 耳机插入");
                        notifyHeadsetPlugStateChanged(true);
                    } else {
                        LogUtil.i(TAG, "====> 耳机拔出");
                        notifyHeadsetPlugStateChanged(false);
                    }
                }
            } else if (BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED.equals(action)) {
                if (bluetoothAdapter == null) {
                    LogUtil.i(TAG, "bluetooth adapter is null");
                    return;
                }

                // The -1 defaults match no case below, so an intent without these extras changes
                // nothing.
                int state = intent.getIntExtra(BluetoothHeadset.EXTRA_STATE, -1);
                int preState = intent.getIntExtra(BluetoothHeadset.EXTRA_PREVIOUS_STATE, -1);
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // BluetoothDevice.getType needs API 18 (JELLY_BEAN_MR2), so the device details are
                // logged only from that level on.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 && device != null) {
                    LogUtil.i(TAG, "--> device: " + device.getType() + ", name: " + device.getName() + ", class:" + device.getBluetoothClass());
                }
                LogUtil.i(TAG, "--> preState : " + preState + ", state : " + state);
                // Only the final connected and disconnected states change the flag. The
                // transitional states are only logged.
                switch (state) {
                    case BluetoothHeadset.STATE_CONNECTED:
                        LogUtil.i(TAG, "bluetooth headset is connected");
                        notifyBlueToothStateChanged(true);
                        break;
                    case BluetoothHeadset.STATE_DISCONNECTED:
                        LogUtil.i(TAG, "bluetooth headset is disconnected");
                        notifyBlueToothStateChanged(false);
                        break;
                    case BluetoothHeadset.STATE_CONNECTING:
                        LogUtil.i(TAG, "bluetooth headset is connecting");
                        break;
                    case BluetoothHeadset.STATE_DISCONNECTING:
                        LogUtil.i(TAG, "bluetooth headset is disconnecting");
                        break;
                }

            } else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                //蓝牙适配器状态
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
                // STATE_OFF and STATE_TURNING_OFF both clear the Bluetooth flag. STATE_ON does not
                // set it, so a headset counts again only after its own connection broadcast
                // arrives.
                switch (state) {
                    case BluetoothAdapter.STATE_OFF:
                        LogUtil.i(TAG, "BluetoothAdapter is off.");
                        notifyBlueToothStateChanged(false);
                        break;
                    case BluetoothAdapter.STATE_TURNING_ON:
                        LogUtil.i(TAG, "BluetoothAdapter is turning on.");
                        break;
                    case BluetoothAdapter.STATE_ON:
                        LogUtil.i(TAG, "BluetoothAdapter is on.");
                        break;
                    case BluetoothAdapter.STATE_TURNING_OFF:
                        LogUtil.i(TAG, "BluetoothAdapter is turning off.");
                        notifyBlueToothStateChanged(false);
                        break;
                }
            }

        }
    };

    private void notifyHeadsetPlugStateChanged(boolean isPlugOn) {
        // Compare-and-set under this object's lock. A second plug broadcast with state 1 finds the
        // flag already true and notifies no one.
        synchronized (this) {
            if (this.isHeadsetPlugOn != isPlugOn) {
                this.isHeadsetPlugOn = isPlugOn;
                notifyListener();
            }
        }
    }

    private void notifyBlueToothStateChanged(boolean isBlueToothOn) {
        synchronized (this) {
            if (this.isBluetoothOn != isBlueToothOn) {
                this.isBluetoothOn = isBlueToothOn;
                notifyListener();
            }
        }
    }

    private void notifyListener() {
        LogUtil.i(TAG, "notifyListener ==> isHeadsetPlugOn: " + isHeadsetPlugOn + " , isBluetoothOn: " + isBluetoothOn);
        // Example: wired and Bluetooth both on, then the wire is unplugged. The OR stays true, so
        // no listener is called.
        if (this.isHeadsetOn != (isHeadsetPlugOn || isBluetoothOn)) {
            this.isHeadsetOn = isHeadsetPlugOn || isBluetoothOn;
            // listeners is null after release()
            if (listeners == null) {
                return;
            }
            for (OnHeadsetStateChangedListener listener : listeners) {
                listener.onHeadsetStateChanged(this.isHeadsetOn);
            }
        }
    }

    /**
     * Meant to be called once. A second call would reach the null list and the receiver would
     * already be unregistered.
     */
    public void release() {
        listeners.clear();
        listeners = null;
        context.unregisterReceiver(headsetReceiver);
    }

    /**
     * 耳机是否在线，包括真实有线耳机和蓝牙耳机
     *
     * @return true-在线，false-不在线
     */
    public boolean isHeadsetOn() {
        // Recomputes and stores the cache without notifying listeners. A later notifyListener
        // compares against this stored value.
        LogUtil.i(TAG, "isHeadsetPlugOn: " + isHeadsetPlugOn + " , isBluetoothOn: " + isBluetoothOn);
        isHeadsetOn = isHeadsetPlugOn || isBluetoothOn;
        return isHeadsetOn;
    }

}
