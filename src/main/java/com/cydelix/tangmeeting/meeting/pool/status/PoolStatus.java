/*
 * Base for pool activity states: it holds a delegate and an isActive flag that subclasses set, and
 * notifyStatusChagned tells the delegate through onPoolStatusChanged. active() only sets the flag
 * and does not notify anyone.
 */
package com.cydelix.tangmeeting.meeting.pool.status;

import com.cydelix.tangmeeting.meeting.pool.PoolServiceDelegate;

public abstract class PoolStatus {
    public static final String TAG = "PoolStatus";
    public PoolServiceDelegate poolServiceDelegate;
    public boolean isActive = false;
    public PoolStatus(PoolServiceDelegate poolServiceDelegate) {
        this.poolServiceDelegate = poolServiceDelegate;
    }

    public void notifyStatusChagned() {
        if (poolServiceDelegate != null) {
            poolServiceDelegate.onPoolStatusChanged();
        }
    }

    public void active() {
        isActive = true;
    }

    public boolean isActive() {
        return isActive;
    }
}
