package com.cydelix.sdk.callback;

import com.tang.meetingsdk.QSStreamType;

/** Video stream events that VideoManager fans out. */
public interface VideoCallBack {
    default void onVideoStreamAdded(QSStreamType streamType, long streamId) {}
    default void onVideoStreamRemoved(QSStreamType streamType, long streamId) {}
    default void onVideoShareStarted(String deviceId, long streamId, boolean success) {}
    default void onVideoShareStopped(long streamId, boolean success) {}
    default void onViewResolutionChangedResult(long streamId, boolean result) {}
    default void onVideoViewStarted(long streamId, boolean success) {}
    default void onAssignVideoToHardwareResult(long streamId, long hardwareId) {}
    default void onQueryVideoAssignedToHardwareResult(long streamId, long hardwareId) {}
    default void onStartCarouselResult(long status) {}
    default void onStopCarouselResult(long status) {}
    default void onQueryCarouselStatusResult(long status, long interval) {}
    default void onInstanceHidden(long streamId, boolean hidden) {}
    default void OnVideoCommentOpened(long result, long streamId, long operatorId, long width, long height) {}
    default void OnVideoCommentClosed(long streamId) {}
}
