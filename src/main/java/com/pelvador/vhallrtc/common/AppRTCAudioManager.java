package com.pelvador.vhallrtc.common;

import android.content.Context;
import android.media.AudioManager;

/**
 * Routes a room's audio: while started, the phone is in communication mode and plays through the
 * chosen default device (speaker or earpiece); stop gives back the mode and speaker state it found.
 */
public class AppRTCAudioManager {

    public enum AudioDevice {
        SPEAKER_PHONE, EARPIECE
    }

    /** Told when the device in use changes. */
    public interface AudioManagerEvents {
        void onAudioDeviceChanged(AudioDevice selected);
    }

    public final AudioManager audioManager;
    public AudioDevice defaultAudioDevice = AudioDevice.SPEAKER_PHONE;
    public AudioDevice selectedAudioDevice;
    public AudioManagerEvents events;
    public boolean running;
    public int savedMode;
    public boolean savedSpeakerOn;

    private AppRTCAudioManager(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public static AppRTCAudioManager create(Context context) {
        return new AppRTCAudioManager(context);
    }

    public void start(AudioManagerEvents events) {
        if (running) {
            return;
        }
        running = true;
        this.events = events;
        savedMode = audioManager.getMode();
        savedSpeakerOn = audioManager.isSpeakerphoneOn();
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        select(defaultAudioDevice);
    }

    public void stop() {
        if (!running) {
            return;
        }
        running = false;
        audioManager.setSpeakerphoneOn(savedSpeakerOn);
        audioManager.setMode(savedMode);
        selectedAudioDevice = null;
        events = null;
    }

    public void setDefaultAudioDevice(AudioDevice device) {
        defaultAudioDevice = device;
        if (running) {
            select(device);
        }
    }

    private void select(AudioDevice device) {
        audioManager.setSpeakerphoneOn(device == AudioDevice.SPEAKER_PHONE);
        selectedAudioDevice = device;
        if (events != null) {
            events.onAudioDeviceChanged(device);
        }
    }
}
