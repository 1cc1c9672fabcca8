/*
 * Pairs the id of a sharing user with a share instance id. The matching CbTangUser is attached
 * later through setUser and is null until then.
 */
package com.cydelix.client.bean;

public class StreamShareInfo {
    public long shareUserId;
    public long instanceId;
    public CbTangUser user;

    public StreamShareInfo(long shareUserId, long instanceId) {
        this.shareUserId = shareUserId;
        this.instanceId = instanceId;
    }

    public long getShareUserId() {
        return shareUserId;
    }

    public long getInstanceId() {
        return instanceId;
    }

    public void setUser(CbTangUser user) {
        this.user = user;
    }

    public CbTangUser getUser() {
        return user;
    }
}
