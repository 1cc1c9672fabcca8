package com.cydelix.sdk.callback;

/** Rtmp player events that RtmpManager fans out. */
public interface RtmpCallback {
    default void onRtmpPlayStatusReport(int code) {}
    default void onRtmpInfoReport(int width, long height) {}
    default void onRtmpInfoReport(int errorCode) {}
    default void onRtmpInfoReport() {}
    default void onPlayCurrentDurationReport(long duration) {}
    default void onPlayCurrentDurationReport() {}
    default void onPlayRtmpErrorReport(long errorCode) {}
}
