/*
 * Pool status whose isActive() always returns true, ignoring the inherited flag, so active()
 * cannot change its answer.
 */
package com.cydelix.tangmeeting.meeting.pool.status;

import com.cydelix.tangmeeting.meeting.pool.PoolServiceDelegate;

public class DefaultPoolStatus extends PoolStatus {

    public DefaultPoolStatus(PoolServiceDelegate poolServiceDelegate) {
        super(poolServiceDelegate);
    }

    @Override
    public boolean isActive() {
        return true;
    }
}
