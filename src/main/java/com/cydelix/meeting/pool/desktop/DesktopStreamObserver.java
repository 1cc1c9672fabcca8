/*
 * Told when a desktop share starts or stops.
 */
package com.cydelix.meeting.pool.desktop;

import com.cydelix.client.bean.StreamShareInfo;

public interface DesktopStreamObserver {
    void onDesktopShareStarted(StreamShareInfo streamShareInfo);

    void onDesktopShareStopped(StreamShareInfo streamShareInfo);
}
