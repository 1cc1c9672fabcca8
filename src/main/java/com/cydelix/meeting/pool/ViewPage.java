/*
 * Holds one page of the view pool: the ordered views shown on it, a separate landscape list, a
 * capacity and layout flags. Paging code fills a page through the live list returned by
 * getMediaList. Layout code later sorts it and pads it with placeholder views, so getRealMediaList
 * filters those placeholders back out. The copy, equals and hashCode methods look only at the
 * media list and the capacity and layout fields, so two pages can be copied or compared without
 * touching the view objects they were built from.
 */
package com.cydelix.meeting.pool;

import android.content.res.Configuration;

import com.cydelix.meeting.pool.custom.CustomPoolConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 视图单元类
 */

public class ViewPage {

    /**
     * Layout code chosen for this page; it starts at 1 and is only stored and copied here.
     */
    private int layout = PoolLayoutType.FULLSCREEN;
    private boolean reverse = false;
    private boolean forceLayout = false;
    private boolean isUpdated = false;
    /**
     * Maximum number of views the page is meant to hold. It is compared against mediaList only in
     * isFull, and paging code overwrites it per page, for example with 1 for a share-only first
     * page.
     */
    private int capacity = 6;

    public void setCapacity(int capacity) {
        this.capacity = capacity;
    }

    public int getCapacity() {
        return capacity;
    }

    /**
     * Stays null until setMediaList or createEmptyPage runs, so isFull and the share checks treat
     * a null list as empty. getMediaList returns this same list, so callers that add or remove
     * through it change the page directly.
     */
    private CopyOnWriteArrayList<ViewInstance> mediaList;

    /**
     * Stored apart from mediaList and never consulted by isFull, the share checks, equals or
     * hashCode.
     */
    private CopyOnWriteArrayList<ViewInstance> landscapeMediaList;

    private CustomPoolConfig landscapeCustomPoolConfig;

    private CustomPoolConfig portraitCustomPoolConfig;

    public CustomPoolConfig getLandscapeCustomPoolConfig() {
        return landscapeCustomPoolConfig;
    }

    public void setLandscapeCustomPoolConfig(CustomPoolConfig landscapeCustomPoolConfig) {
        this.landscapeCustomPoolConfig = landscapeCustomPoolConfig;
    }

    public CustomPoolConfig getPortraitCustomPoolConfig() {
        return portraitCustomPoolConfig;
    }

    public void setPortraitCustomPoolConfig(CustomPoolConfig portraitCustomPoolConfig) {
        this.portraitCustomPoolConfig = portraitCustomPoolConfig;
    }

    private boolean isCustomPool = false;

    public boolean isCustomPool() {
        return isCustomPool;
    }

    public void setCustomPool(boolean customPool) {
        isCustomPool = customPool;
    }

    /**
     * Defaults to portrait and is only stored and copied here.
     */
    private int renderOrientation = Configuration.ORIENTATION_PORTRAIT;
    /**
     * 唯一的单页强制刷新标识（只针对不关联布局的单页，且这种场景一次只会存在一个这样的单页）
     */
    private boolean forceRefresh = false;

    public List<ViewInstance> getMediaList() {
        return mediaList;
    }

    /**
     * 设置视频列表
     * @param mediaList 视频列表
     */
    public void setMediaList(final List<ViewInstance> mediaList) {
        // Copies the given elements into a new copy-on-write list, so later changes to the
        // caller's list do not reach the page; a null argument fails in the constructor.
        this.mediaList = new CopyOnWriteArrayList<>(mediaList);
    }

    /**
     * Builds a fresh ArrayList each call that skips PLACEHOLDER entries. For example, 4 real views
     * padded with 2 placeholders give a list of 4, and a null mediaList gives an empty list.
     */
    public List<ViewInstance> getRealMediaList() {
        if (mediaList != null) {
            List<ViewInstance> realList = new ArrayList<>();
            for (ViewInstance viewInstance : mediaList) {
                if (viewInstance.getType() != ViewType.PLACEHOLDER) {
                    realList.add(viewInstance);
                }
            }
            return realList;
        }
        return new ArrayList<>();
    }

    public int getRenderOrientation() {
        return renderOrientation;
    }

    public void setRenderOrientation(int renderOrientation) {
        this.renderOrientation = renderOrientation;
    }

    public int getLayout() {
        return layout;
    }

    public void setLayout(int layout) {
        this.layout = layout;
    }

    public void setReverse(boolean reverse) {
        this.reverse = reverse;
    }

    public boolean isReverse() {
        return reverse;
    }

    public void setForceLayout(boolean forceLayout) {
        this.forceLayout = forceLayout;
    }

    public boolean isForceLayout() {
        return forceLayout;
    }

    public boolean isUpdated() {
        return isUpdated;
    }

    public void setUpdated(boolean updated) {
        isUpdated = updated;
    }

    public boolean isForceRefresh() {
        return forceRefresh;
    }

    public void setForceRefresh(boolean forceRefresh) {
        this.forceRefresh = forceRefresh;
    }

    public List<ViewInstance> getLandscapeMediaList() {
        // A null field yields a new empty list that is not stored, so adding to that result does
        // not change the page until setLandscapeMediaList is called.
        return landscapeMediaList == null ? new CopyOnWriteArrayList<ViewInstance>() : landscapeMediaList;
    }

    public void setLandscapeMediaList(List<ViewInstance> landscapeMediaList) {
        this.landscapeMediaList = new CopyOnWriteArrayList<>(landscapeMediaList);
    }

    /**
     * 单个页面容量
     */
    public static final int CAPACITY_ONLY_SHARE = 1;
    /**
     * Page capacities used by ViewPageHelper: 6 for a plain video page, 2 for a first page whose
     * first view is a share, and 4 for a first page in the non-1 view mode.
     */
    public static final int CAPACITY_ONLY_VIDEO = 6;
    public static final int CAPACITY_WITH_SHARE = 2;
    public static final int CAPACITY_ONLY_VIDEO_4 = 4;
    public static final int CAPACITY_LIST_4 = 3;


    public boolean isFull() {
        // Full once the size reaches capacity. With capacity 2, two views make the page full; a
        // null list is never full.
        return mediaList != null && mediaList.size() >= capacity;
    }

    /**
     * Looks at no more than the first two entries, since paging puts a share first. For example,
     * the list [video, video, share] returns false because the counter reaches 2 before the third
     * entry is seen.
     */
    public boolean containsShare() {
        if (mediaList == null || mediaList.size() == 0)
            return false;

        int count = 0;
        for (ViewInstance vi : mediaList) {
            if (vi.isShare()) {
                return true;
            }

            if (++count >= 2) {
                return false;
            }
        }

        return false;
    }

    /**
     * Same two-entry scan as containsShare, but the share must also have a non-null user whose
     * isPhone is true.
     */
    public boolean hasShareFromPhone() {
        if (mediaList == null || mediaList.size() == 0)
            return false;

        int count = 0;
        for (ViewInstance vi : mediaList) {
            if (vi.isShare() && vi.getUser() != null && vi.getUser().isPhone()) {
                return true;
            }

            if (++count >= 2) {
                return false;
            }
        }

        return false;
    }

    /**
     * Same two-entry scan, matching a share whose user reports isPC.
     */
    public boolean hasShareFromPC() {
        if (mediaList == null || mediaList.size() == 0)
            return false;

        int count = 0;
        for (ViewInstance vi : mediaList) {
            if (vi.isShare() && vi.getUser() != null && vi.getUser().isPC()) {
                return true;
            }

            if (++count >= 2) {
                return false;
            }
        }

        return false;
    }

    /**
     * Both lists start empty rather than null, so callers can add through getMediaList straight
     * away.
     */
    public static ViewPage createEmptyPage() {
        ViewPage page = new ViewPage();
        page.setMediaList(new ArrayList<ViewInstance>());
        page.setLandscapeMediaList(new ArrayList<ViewInstance>());
        return page;
    }

    /**
     * Each ViewInstance is duplicated through ViewInstance.copy, so changing view modes on the
     * copy leaves the origin alone. The two CustomPoolConfig objects are shared by reference, and
     * isUpdated and forceRefresh keep their false defaults.
     */
    public static ViewPage copy(final ViewPage origin) {
        ViewPage newListConfig = new ViewPage();

        newListConfig.setCapacity(origin.capacity);
        newListConfig.setForceLayout(origin.forceLayout);
        newListConfig.setLayout(origin.layout);
        newListConfig.setReverse(origin.reverse);

        //复制media list
        CopyOnWriteArrayList<ViewInstance> newList = new CopyOnWriteArrayList<>();
        if (origin.mediaList != null && origin.mediaList.size() > 0) {
            for (ViewInstance vi : origin.mediaList) {
                newList.add(ViewInstance.copy(vi));
            }
        }
        newListConfig.setMediaList(newList);



        CopyOnWriteArrayList<ViewInstance> newLandscapeList = new CopyOnWriteArrayList<>();
        if (origin.landscapeMediaList != null && origin.landscapeMediaList.size() > 0) {
            for (ViewInstance vi : origin.landscapeMediaList) {
                newLandscapeList.add(ViewInstance.copy(vi));
            }
        }
        newListConfig.setLandscapeMediaList(newLandscapeList);
        newListConfig.setCustomPool(origin.isCustomPool());
        newListConfig.setRenderOrientation(origin.getRenderOrientation());
        newListConfig.setPortraitCustomPoolConfig(origin.getPortraitCustomPoolConfig());
        newListConfig.setLandscapeCustomPoolConfig(origin.getLandscapeCustomPoolConfig());
        return newListConfig;
    }

    /**
     * Compares layout, reverse, forceLayout and capacity, then the media entries pairwise in order
     * using isSame. Orientation, the custom pool fields and the landscape list are not compared.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ViewPage that = (ViewPage) o;
        if (layout != that.layout) return false;
        if (reverse != that.reverse) return false;
        if (forceLayout != that.forceLayout) return false;
        if (capacity != that.capacity) return false;

        // Reads both media lists directly, so both pages need non-null lists, as pages from
        // createEmptyPage or copy have.
        if (mediaList.size() != that.mediaList.size()) return false;
        int size = mediaList.size();
        if (size == 0)
            return true;

        for (int i = 0; i < size; i++) {
            if (!mediaList.get(i).isSame(that.mediaList.get(i)))
                return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        // Built from the same fields as equals, but it uses the list's own hashCode rather than
        // isSame.
        int result = mediaList != null ? mediaList.hashCode() : 0;
        result = 31 * result + layout;
        result = 31 * result + (reverse ? 1 : 0);
        result = 31 * result + (forceLayout ? 1 : 0);
        result = 31 * result + capacity;
        return result;
    }

    @Override
    public String toString() {
        // The label text is a fixed literal and is independent of the class name.
        return "MediaListConfig{" +
            "mediaList=" + mediaList +
            ", layout=" + layout +
            '}';
    }
}
