/*
 * Stand-in for the live-push SDK's microphone capture (a device, part of the native media engine):
 * it keeps whether the sound is muted and captures nothing.
 */
package com.pelvador.push;

public class VHAudioCapture {
    public boolean muted;

    /** Whether the microphone is muted. */
    public boolean isEnable() {
        return muted;
    }

    /** Mutes or unmutes; always done. */
    public boolean setEnable(boolean mute) {
        muted = mute;
        return true;
    }
}
