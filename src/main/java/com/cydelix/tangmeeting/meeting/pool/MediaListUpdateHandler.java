/*
 * Callback that receives the ViewPage that results after the media list changes.
 */
package com.cydelix.tangmeeting.meeting.pool;

public interface MediaListUpdateHandler {

    void onMediaListChanged(ViewPage viewPage);

}
