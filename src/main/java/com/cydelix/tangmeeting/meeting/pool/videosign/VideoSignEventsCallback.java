/*
 * Callback through which subscribers receive the user currently selected by video roll call.
 */
package com.cydelix.tangmeeting.meeting.pool.videosign;

import com.cydelix.client.bean.CbTangUser;

public interface VideoSignEventsCallback {

    /**
     * 当前点名用户
     * @param user
     */
    void onCurrentUserChanged(CbTangUser user);
}
