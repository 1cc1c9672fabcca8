package com.cydelix.tangmeeting.meeting.sync;

import java.util.List;

/**
 * Answer of SyncService.onSyncChanged: whether the synchronized layout may be applied, and the
 * users whose video is in it.
 */
public interface SyncCallback {

    void callBack(boolean allowed, List<Long> videoInSyncList);
}
