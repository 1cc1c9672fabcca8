/*
 * Turns wired-headset plug and audio-becoming-noisy broadcasts into named notifications for
 * registered IHeadsetPlugEventListener objects, and switches the speakerphone off when a headset
 * is plugged in. init must run first: it stores the Context, fetches the AudioManager and
 * registers the receiver. The receiver and toggleLoudSpeaker both report through the
 * CModelBroadcastor, whose onEvent hooks pass method names to the inherited reflective
 * traverseListeners on the calling thread.
 */
package com.tang.eventmodel;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Build;

import org.webrtc.tang.Logging;

@SuppressWarnings("unchecked")
public class CHeadsetPlugEventModel extends CListenerWrapper<IHeadsetPlugEventListener>
        implements IHeadsetPlugEventModel {

    public static final String TAG = "CHeadsetPlugEventModel";

    public Context mContext = null;
    public CModelBroadcastor mBroadcastor = new CModelBroadcastor();
    public AudioManager mAudioManager = null;
    /**
     * Set only by toggleLoudSpeaker to the caller's last request; the plug and unplug paths leave
     * it unchanged.
     */
    public boolean mOpenSpeakerManually = false;

    @SuppressLint("NewApi")
    public BroadcastReceiver _headsetEventReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String clAction = intent.getAction();
            Logging.d(TAG, "Receive headset event :" + clAction);
            if (clAction.equalsIgnoreCase(Intent.ACTION_HEADSET_PLUG)) {
                // A plug intent without a "state" extra, or with state 0 (unplugged), is ignored
                // here; disconnects arrive through the becoming-noisy action instead.
                if (intent.hasExtra("state") && intent.getIntExtra("state", 0) != 0) {
                    Logging.d(TAG, "headset plug in...");
                    headsetConnected();
                }
            } else if (clAction.equalsIgnoreCase(AudioManager.ACTION_AUDIO_BECOMING_NOISY)) {
                headsetDisconnected();
            }
        }
    };

    /**
     * Must run before isHeadsetConnected or toggleLoudSpeaker can work, because both rely on
     * mAudioManager; the manager is fetched only while it is still null.
     */
    public void init(Context context) {
        mContext = context;
        Logging.v(TAG, "CHeadsetPlugEventModel init ->");
        if (mAudioManager == null && mContext != null) {
            mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        }
        registerHeadsetPlugEvent();
    }

    @Override
    public void registerListener(IHeadsetPlugEventListener clListener) {
        super.registerListener(clListener);
    }

    @Override
    public void unRegisterListener(IHeadsetPlugEventListener clListener) {
        super.unRegisterListener(clListener);
    }

    @Override
    public boolean isHeadsetConnected() {
        boolean bConnected = false;
        if (mAudioManager != null) {
            bConnected = mAudioManager.isWiredHeadsetOn();
        }
        return bConnected;
    }

    @Override
    public int toggleLoudSpeaker(boolean enable) {
        mOpenSpeakerManually = enable;
        Logging.d(TAG, "ToggleLoudSpeaker->, enable = " + enable);
        return SetPlayoutSpeaker(enable);
    }

    /**
     * Needs mAudioManager from init. Turning the speaker off also sets communication mode (API 11
     * and up) or in-call mode, while turning it on leaves the mode alone. Listeners then get
     * onSpeakerOn or onSpeakerOff.
     */
    private int SetPlayoutSpeaker(boolean enable) {
        mAudioManager.setSpeakerphoneOn(enable);
        if (!enable) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                mAudioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            } else {
                mAudioManager.setMode(AudioManager.MODE_IN_CALL);
            }
        }
        mBroadcastor.onEvent(enable ? "onSpeakerOn" : "onSpeakerOff");
        return 0;
    }

    /**
     * With no listeners it returns early, so the speaker is not switched off either. Otherwise
     * listeners get onHeadsetPlugin first and then onSpeakerOff from SetPlayoutSpeaker(false).
     */
    private void headsetConnected() {
        Logging.d(TAG, "headset connected.....");
        if (!this.hasListener()) {
            return;
        }

        //receive headset plug
        mBroadcastor.onEvent("onHeadsetPlugin");

        Logging.d(TAG, "close playouAudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);t speaker.....");
        SetPlayoutSpeaker(false);
    }

    /**
     * Only notifies listeners; the speaker state is read for the log and routing is left
     * unchanged.
     */
    private void headsetDisconnected() {
        Logging.d(TAG, "headset disconnected.....");
        String clLogStr = "headset has no listener.....";
        if (this.hasListener()) {
            mBroadcastor.onEvent("onHeadsetPlugout");
            boolean bPlayoutOpen = mAudioManager != null
                    && mAudioManager.isSpeakerphoneOn();
            clLogStr = "playout speaker open status :" + bPlayoutOpen;
        }
        Logging.d(TAG, clLogStr);
    }

    /**
     * With a null Context nothing is registered and no plug events ever arrive.
     */
    private void registerHeadsetPlugEvent() {
        if (mContext != null) {
            IntentFilter iFilter = new IntentFilter();
            iFilter.addAction(Intent.ACTION_HEADSET_PLUG);
            iFilter.addAction(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
            mContext.registerReceiver(_headsetEventReceiver, iFilter);
        } else {
            Logging.e(TAG, "NULL Context, cannot register headset event monitor!");
        }
    }

    /**
     * A non-static inner class, so each hook can reach this model's inherited traverseListeners.
     * Each hook forwards to the overload with the same arguments. The code above calls onEvent
     * directly rather than broadcastEvent, so listeners run on whichever thread raised the event.
     */
    public class CModelBroadcastor extends CMainThreadBroadcast {

        @Override
        public void onEvent(String clEventName) {
            CHeadsetPlugEventModel.super.traverseListeners(clEventName);
        }

        @Override
        public void onEvent(String clEventName, Object clParam) {
            CHeadsetPlugEventModel.super.traverseListeners(clEventName, clParam);
        }

        @Override
        public <ParamType> void onEvent(String clEventName,
                                        ParamType objParam, Class<ParamType> clazzParam) {
            CHeadsetPlugEventModel.super.traverseListeners(clEventName, objParam, clazzParam);
        }

        @Override
        public <Param1Type, Param2Type> void onEvent(String clEventName,
                                                     Param1Type objParam1, Class<Param1Type> clazzParam1,
                                                     Param2Type objParam2, Class<Param2Type> clazzParam2) {

            CHeadsetPlugEventModel.super.traverseListeners(clEventName, objParam1, clazzParam1,
                    objParam2, clazzParam2);
        }
    }
}
