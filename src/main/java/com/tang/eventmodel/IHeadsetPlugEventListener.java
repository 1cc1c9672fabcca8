package com.tang.eventmodel;

/**
 * Told of headset and loudspeaker changes by the headset event model; called by method name.
 */
public interface IHeadsetPlugEventListener {
    void onHeadsetPlugin();

    void onHeadsetPlugout();

    void onSpeakerOn();

    void onSpeakerOff();
}
