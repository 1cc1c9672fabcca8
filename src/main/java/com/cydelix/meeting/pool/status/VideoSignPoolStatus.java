/*
 * Pool status that follows whether video sign-in is on. It subscribes to VideoSignManager and
 * passes each change on to the pool delegate.
 */
package com.cydelix.meeting.pool.status;

import com.cydelix.meeting.pool.PoolServiceDelegate;
import com.cydelix.meeting.pool.videosign.VideoSignManager;
import com.cydelix.meeting.pool.videosign.VideoSignStatusObserver;

/**
 * 视频签到资源池状态
 */
public class VideoSignPoolStatus extends PoolStatus {

    public VideoSignPoolStatus(PoolServiceDelegate poolServiceDelegate) {
        super(poolServiceDelegate);
        // The observer is registered before the current value is read, so a change that lands
        // between the two still reaches this status. Nothing here ever cancels the registration.
        VideoSignManager.getManager().observeVideoSignStatus(new VideoSignStatusObserver() {
            @Override
            public void onStateChanged(boolean statusOn) {
                VideoSignPoolStatus.this.isActive = statusOn;
                VideoSignPoolStatus.this.notifyStatusChagned();
            }
        });
        this.isActive = VideoSignManager.getManager().isStatusOn();
    }

    @Override
    public boolean isTemplateActive() {
        return false;
    }

    @Override
    public boolean isMeetingActive() {
        return isActive;
    }
}
