package com.cydelix.sdk.callback;

/** Microphone device events that DeviceManager fans out. */
public abstract class MicrophoneCallBack {
    public void OnAudioApmStatusReport(int module, int info) {}
}
