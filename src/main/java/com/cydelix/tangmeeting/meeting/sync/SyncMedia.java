/*
 * Holds one sync message: a layout code, a list of media entries, the current entry and a sender
 * map. SyncService.sendSyncMessage serializes it with Gson, so the field names layout, list,
 * current and sender become the JSON keys that onSyncChanged reads back.
 */
package com.cydelix.tangmeeting.meeting.sync;

import java.util.List;
import java.util.Map;

public class SyncMedia {

    public int layout; //  布局
    public List<SyncMediaData> list; // 播放视频列表
    public SyncMediaData current;  // 当前视频
    /**
     * Raw Map; sendSyncMessage fills it with id and role entries.
     */
    public Map sender; // 发送者

    public SyncMedia(int layout, List<SyncMediaData> list, SyncMediaData current, Map sender) {
        this.layout = layout;
        this.list = list;
        this.current = current;
        this.sender = sender;
    }

    public int getLayout() {
        return layout;
    }

    public void setLayout(int layout) {
        this.layout = layout;
    }

    public List<SyncMediaData> getList() {
        return list;
    }

    public void setList(List<SyncMediaData> list) {
        this.list = list;
    }

    public SyncMediaData getCurrent() {
        return current;
    }

    public void setCurrent(SyncMediaData current) {
        this.current = current;
    }

    public Map getSender() {
        return sender;
    }

    public void setSender(Map sender) {
        this.sender = sender;
    }
}
