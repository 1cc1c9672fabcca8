package com.cydelix.tangmeeting.meeting.pool;

/**
 * What orders the panes of the pool: type 0 for a share and 1 for a video, the host's VIP index
 * (negative for VIPs, 0 otherwise), the role (ViewInstance.Priority) and the join sequence.
 */
public class ViewInstancePriority {
    public int type = 1;
    public int roleIndex = ViewInstance.Priority.COMMON;
    public int sequence = Integer.MAX_VALUE;
    public int vipIndex = 0;

    public int getType() {
        return type;
    }

    public int getRoleIndex() {
        return roleIndex;
    }

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public int getVipIndex() {
        return vipIndex;
    }

    public void setVipIndex(int vipIndex) {
        this.vipIndex = vipIndex;
    }
}
