/*
 * Callbacks about a user's video, each keyed by instanceId: its view starting or stopping, and a
 * video instance being added or removed.
 */
package com.cydelix.tangmeeting.meeting.pool.video;

import com.cydelix.client.bean.CbTangUser;

public interface UserVideoCallback {

    void startView(CbTangUser tangUser, long instanceId);

    void stopView(CbTangUser tangUser, long instanceId);

    void onVideoInstanceAdded(CbTangUser tangUser, long instanceId);

    void onVideoInstanceRemoved(CbTangUser tangUser, long instanceId);
}
