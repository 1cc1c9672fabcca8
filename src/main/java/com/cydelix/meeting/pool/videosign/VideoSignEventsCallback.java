/*
 * Told which user the video sign-in (roll call by video) now shows.
 */
package com.cydelix.meeting.pool.videosign;

import com.cydelix.service.bean.GNetUser;

public interface VideoSignEventsCallback {
    void onCurrentUserChanged(GNetUser user);
}
