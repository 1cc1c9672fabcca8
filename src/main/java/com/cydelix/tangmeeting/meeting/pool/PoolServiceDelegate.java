/*
 * Declares the hook a pool service overrides when pool status changes.
 */
package com.cydelix.tangmeeting.meeting.pool;

public abstract class PoolServiceDelegate {

    // pool 状态发生变化
    public abstract void onPoolStatusChanged();

}
