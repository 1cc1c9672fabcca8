package com.cydelix.tangmeeting.meeting.sync;

import com.google.gson.annotations.SerializedName;

/**
 * One source of a synchronized layout, as in the sync message: its type ("video", "desktop",
 * "doc", "media", "whiteboard"), the user it belongs to (-1 for none) and its id.
 */
public class SyncMediaData {
    public String type;
    @SerializedName("userid")
    public long userId;
    public int id;

    public SyncMediaData(String type, long userId, int id) {
        this.type = type;
        this.userId = userId;
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public long getUserId() {
        return userId;
    }

    public int getId() {
        return id;
    }

    public boolean isVideo() {
        return "video".equals(type);
    }
}
