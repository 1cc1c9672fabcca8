/*
 * Pool status that tracks whether this client holds master control. The constructor registers a
 * ControlService callback that copies each change into isActive and notifies the delegate. It then
 * seeds isActive from the service's current value, and that first read does not notify the
 * delegate.
 */
package com.cydelix.tangmeeting.meeting.pool.status;

import com.cydelix.tangmeeting.meeting.control.ControlService;
import com.cydelix.tangmeeting.meeting.control.ControlServiceCallback;
import com.cydelix.tangmeeting.meeting.pool.PoolServiceDelegate;

public class MasterControlPoolStatus extends PoolStatus {

    public MasterControlPoolStatus(PoolServiceDelegate poolServiceDelegate) {
        super(poolServiceDelegate);
        ControlService.getService().registerCallback(new ControlServiceCallback() {
            @Override
            public void onControlChanged(boolean isMasterControl) {
                MasterControlPoolStatus.this.isActive = isMasterControl;
                MasterControlPoolStatus.this.notifyStatusChagned();
            }
        });
        isActive = ControlService.getService().isMasterControl();
    }
}
