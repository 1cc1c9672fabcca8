package com.cydelix.sdk.bean;

/** The engine's answer to "may I share?": checkShare 0 = another user shares (oldUserId), 1 = no right, 2 = free. */
public class ShareCheckBean {
    private final long checkShare;
    private final long oldUserId;

    public ShareCheckBean(long checkShare, long oldUserId) {
        this.checkShare = checkShare;
        this.oldUserId = oldUserId;
    }

    public long getCheckShare() {
        return checkShare;
    }

    public long getOldUserId() {
        return oldUserId;
    }
}
