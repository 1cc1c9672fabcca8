package com.cydelix.tangmeeting.meeting.pool.document;

import com.cydelix.client.bean.StreamShareInfo;

public interface DocumentStreamObserver {
    /**
     * Each method is forwarded by the service to every registered stream observer.
     */
    void onDocShareStarted(StreamShareInfo shareInfo);
    void onDocShareStopped(StreamShareInfo info);
}
