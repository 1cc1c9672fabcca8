package com.cydelix.tangmeeting.meeting.pool;

import java.util.ArrayList;
import java.util.List;

/**
 * 视图单元类: one page of the pool. mediaList holds the panes shown; forwardMediaList holds panes
 * queued in front of the page (ranked lower than its first pane) and backwardMediaList those cut
 * off behind it, so they stay tracked without being shown. capacity bounds mediaList.
 */
public class ViewPage {

    private int layout = PoolLayoutType.FULLSCREEN;
    private int capacity = 6;
    private List<ViewInstance> mediaList;
    private List<ViewInstance> forwardMediaList = new ArrayList<>();
    private List<ViewInstance> backwardMediaList = new ArrayList<>();

    public static ViewPage createEmptyPage() {
        ViewPage page = new ViewPage();
        page.setMediaList(new ArrayList<ViewInstance>());
        return page;
    }

    public int getLayout() {
        return layout;
    }

    public void setLayout(int layout) {
        this.layout = layout;
    }

    public int getCapacity() {
        return capacity;
    }

    public void setCapacity(int capacity) {
        this.capacity = capacity;
    }

    /**
     * The live list: callers add and remove through it.
     */
    public List<ViewInstance> getMediaList() {
        return mediaList;
    }

    public void setMediaList(List<ViewInstance> mediaList) {
        this.mediaList = mediaList;
    }

    public List<ViewInstance> getForwardMediaList() {
        return forwardMediaList;
    }

    public void setForwardMediaList(List<ViewInstance> forwardMediaList) {
        this.forwardMediaList = forwardMediaList;
    }

    public List<ViewInstance> getBackwardMediaList() {
        return backwardMediaList;
    }

    public void setBackwardMediaList(List<ViewInstance> backwardMediaList) {
        this.backwardMediaList = backwardMediaList;
    }

    /**
     * Forward, shown and backward panes, in that order.
     */
    public List<ViewInstance> getFullMediaList() {
        List<ViewInstance> fullList = new ArrayList<>(forwardMediaList);
        if (mediaList != null) {
            fullList.addAll(mediaList);
        }
        fullList.addAll(backwardMediaList);
        return fullList;
    }

    public boolean isFull() {
        return mediaList != null && mediaList.size() >= capacity;
    }

    public ViewInstance firstMedia() {
        return mediaList == null || mediaList.isEmpty() ? null : mediaList.get(0);
    }

    public ViewInstance lastMedia() {
        return mediaList == null || mediaList.isEmpty() ? null : mediaList.get(mediaList.size() - 1);
    }
}
