/*
 * Observer-side name for VideoEventsCallback, registered per view in VideoService.
 */
package com.cydelix.tangmeeting.meeting.pool.video;

public interface VideoEventsObserver extends VideoEventsCallback {

}
