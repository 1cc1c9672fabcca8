/*
 * Empty marker interface that declares no methods for implementers.
 */
package com.cydelix.tangmeeting.meeting.pool.video;

public interface MyVideoHandler {
}
