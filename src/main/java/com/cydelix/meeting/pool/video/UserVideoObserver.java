/*
 * Told when a user's video view starts or stops and when a video instance is added or removed.
 */
package com.cydelix.meeting.pool.video;

import com.cydelix.service.bean.GNetUser;

public interface UserVideoObserver {
    void startView(GNetUser user, long instanceId);

    void stopView(GNetUser user, long instanceId);

    void onVideoInstanceAdded(GNetUser user, long instanceId);

    void onVideoInstanceRemoved(GNetUser user, long instanceId);
}
