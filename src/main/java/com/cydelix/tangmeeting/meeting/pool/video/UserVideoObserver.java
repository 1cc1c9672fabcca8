/*
 * Observer-side name for UserVideoCallback that adds no methods of its own.
 */
package com.cydelix.tangmeeting.meeting.pool.video;

public interface UserVideoObserver extends UserVideoCallback {

}
