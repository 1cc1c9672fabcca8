package com.tang.eventmodel;

/**
 * Watches headset plug events and the loudspeaker for the engine's audio.
 */
public interface IHeadsetPlugEventModel {
    void registerListener(IHeadsetPlugEventListener clListener);

    void unRegisterListener(IHeadsetPlugEventListener clListener);

    boolean isHeadsetConnected();

    int toggleLoudSpeaker(boolean enable);
}
