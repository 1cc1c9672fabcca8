package com.cydelix.sdk.callback;

import com.tang.meetingsdk.MediaServerConnectRes;
import com.tang.meetingsdk.NetworkDetectionStatus;

import java.util.List;

/** Network detection results that NetDetectionManager fans out. */
public interface NetDetectionCallBack {
    default void OnNdNetworkAccessResult(NetworkDetectionStatus status) {}
    default void OnNdNetworkConnectResult(NetworkDetectionStatus status) {}
    default void OnNdServerConnectResult(NetworkDetectionStatus status) {}
    default void OnNdMediaServerConnectResult(NetworkDetectionStatus status, List<MediaServerConnectRes> results) {}
    default void OnNdDomainParseDuration(NetworkDetectionStatus status, long duration) {}
    default void OnNdConnectDuration(NetworkDetectionStatus status, long duration) {}
}
