package com.brisavio.streamview;

/**
 * Told by AmbaStreamSource of the camera stream: its playback events and, for the wired test
 * feed, each received frame.
 */
public interface AmbaStreamListener {
    void onStreamViewEvent(int streamEvent);

    void testReceive(byte[] data);
}
