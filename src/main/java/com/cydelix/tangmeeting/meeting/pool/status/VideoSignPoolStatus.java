/*
 * Pool status that mirrors the video sign state from VideoSignManager. The constructor registers
 * an observer that copies each isOn change into isActive and notifies the delegate. It then seeds
 * isActive from isStatusOn() without notifying.
 */
package com.cydelix.tangmeeting.meeting.pool.status;

import com.cydelix.tangmeeting.meeting.pool.PoolServiceDelegate;
import com.cydelix.tangmeeting.meeting.pool.videosign.VideoSignManager;
import com.cydelix.tangmeeting.meeting.pool.videosign.VideoSignStatusObserver;

public class VideoSignPoolStatus extends PoolStatus {

    public VideoSignPoolStatus(PoolServiceDelegate poolServiceDelegate) {
        super(poolServiceDelegate);
        VideoSignManager.getManager().observeVideoSignStatus(new VideoSignStatusObserver() {
            @Override
            public void onStateChanged(boolean isOn) {
                VideoSignPoolStatus.this.isActive = isOn;
                VideoSignPoolStatus.this.notifyStatusChagned();
            }
        });
        isActive = VideoSignManager.getManager().isStatusOn();
    }
}
