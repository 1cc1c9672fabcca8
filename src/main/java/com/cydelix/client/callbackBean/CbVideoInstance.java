package com.cydelix.client.callbackBean;

/**
 * A video instance added or removed: whose video and in which group.
 */
public class CbVideoInstance {
    public long userId;
    public long groupId;

    public CbVideoInstance(long userId, long groupId) {
        this.userId = userId;
        this.groupId = groupId;
    }

    public long getUserId() {
        return userId;
    }

    public long getGroupId() {
        return groupId;
    }
}
