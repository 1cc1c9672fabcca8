/*
 * Callbacks for when a desktop share starts or stops, each with its StreamShareInfo.
 */
package com.cydelix.tangmeeting.meeting.pool.desktop;

import com.cydelix.client.bean.StreamShareInfo;

public interface DesktopStreamObserver {
    void onDesktopShareStarted(StreamShareInfo streamShareInfo);
    void onDesktopShareStopped(StreamShareInfo streamShareInfo);
}
