package com.cydelix.sdk.callback;

import com.tang.meetingsdk.IAddGraphicsData;
import com.tang.meetingsdk.IRemoveGraphicsData;
import com.tang.meetingsdk.Rect;
import com.tang.meetingsdk.Size;

/** Desktop share, its comment layer and remote control events that DesktopManager fans out. */
public interface DesktopCallBack extends WhiteboardCallBack {
    default void onDesktopShareStarted(long result, long operatorId, long groupId, long type, long streamId) {}
    default void onDesktopShareStopped(long groupId) {}
    default void OnDesktopShareStopFailed(long result, long operatorId, long groupId) {}
    default void onDesktopStreamAdded(long streamId) {}
    default void onDesktopStreamRemoved(long streamId) {}
    default void onDesktopViewerFirstFrame(long streamId) {}
    default void onDesktopCommentOpened(long result, long streamId, long operatorId, long width, long height) {}
    default void onDesktopCommentClosed(long streamId) {}
    default void OnRobShareStatus(long status) {}
    default void OnDesktopShareRect(long streamId, Rect rect) {}
    default void OnDesktopViewSize(long streamId, Size size) {}
    default void onDesktopSharedObjectChanged(long p0, long p1, long p2, long p3) {}
    default void onControlRequestReceived(long p0, long p1) {}
    default void onControlInviteReceived(long p0, long p1) {}
    default void onControlRequestResponseReceived(long p0, long p1, int p2) {}
    default void onControlInviteResponseReceived(long p0, long p1, int p2) {}
    default void onSendControlRequestFailed(long p0, long p1, int p2) {}
    default void onSendControlInviteFailed(long p0, long p1, int p2) {}
    default void onSendControlRequestResponseFailed(long p0, long p1, int p2) {}
    default void onSendControlInviteResponseFailed(long p0, long p1, int p2) {}
    default void onControlStartReceived(long p0, long p1, long p2, int p3) {}
    default void onControlStopReceived(long p0, long p1, long p2, long p3, int p4) {}
    default void onSendControlStartFailed(long p0, long p1, int p2) {}
    default void onSendControlStopFailed(long p0, long p1, int p2) {}
    default void onSendControlDataFailed(long p0, long p1, int p2) {}
    default void onDesktopDeviceStatus(long p0, int p1) {}
}
