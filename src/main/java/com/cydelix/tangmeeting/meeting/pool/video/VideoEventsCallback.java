/*
 * Outcomes of viewing one device's video: success, session error, or channel auth error.
 */
package com.cydelix.tangmeeting.meeting.pool.video;

public interface VideoEventsCallback {

    void onViewSuccess(long deviceId);

    void onSessionError(long deviceId, String reasonCode, String msg);

    void onChannelAuthError(long deviceId);
}
