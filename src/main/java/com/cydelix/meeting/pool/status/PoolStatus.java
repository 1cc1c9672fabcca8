/*
 * Base state object for one meeting resource pool component. Subclasses decide whether it is
 * active through isMeetingActive and isTemplateActive. They call notifyStatusChagned so that the
 * owning PoolServiceDelegate reads their state again.
 */
package com.cydelix.meeting.pool.status;

import com.cydelix.meeting.bizeditor.BizService;
import com.cydelix.meeting.pool.PoolServiceDelegate;

/**
 * 会议资源组件当前状态
 */
public abstract class PoolStatus {

    protected static final String TAG = PoolStatus.class.getSimpleName();
    //服务组件是否处于激活状态
    protected boolean isActive = false;
    //资源池业务服务提供者
    protected BizService bizService = BizService.INSTANCE;
    //会议服务资源池
    protected PoolServiceDelegate poolServiceDelegate;

    public PoolStatus(PoolServiceDelegate poolServiceDelegate) {
        this.poolServiceDelegate = poolServiceDelegate;
    }

    protected void notifyStatusChagned() {
        // This step is skipped when the status was built with a null delegate, so such a status
        // never reports a change.
        if (poolServiceDelegate != null) {
            poolServiceDelegate.onPoolStatusChanged();
        }
    }

    @Override
    public String toString() {
        return this.getClass().getSimpleName();
    }

    /**
     * 会议是否处于激活状态
     */
    public abstract boolean isMeetingActive();

    /**
     * 模板是否处于激活状态
     */
    public abstract boolean isTemplateActive();

    public void active() {
        isActive = true;
    }

    public void inActive() {
        isActive = false;
    }

    /**
     * 服务组件是否处于激活状态
     */
    public final boolean isActive() {
        // The result comes only from the two abstract checks. The isActive field that active and
        // inActive set plays no part in it.
        return isMeetingActive() || isTemplateActive();
    }
}
