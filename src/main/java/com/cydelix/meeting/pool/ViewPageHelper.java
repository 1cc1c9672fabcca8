/*
 * Splits a synchronized list of views into pages and decides how each page is laid out. The
 * construct methods walk the source list in order and fill fresh pages up to a per-page capacity;
 * the first page gets a smaller capacity when its first view is a share. calculateLayoutType then
 * works on one page's live media list: it strips placeholders, may cut the list down to the
 * capacity, sets a view mode on every instance, and pads non-first grid pages to six with cached
 * placeholder views. The placeholder cache is static and shared by all pages.
 */
package com.cydelix.meeting.pool;

import android.util.SparseArray;

import com.sellelor.common.utils.LogUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 设置分页内的ViewInstance和ViewPage的helper
 */

public class ViewPageHelper {

    /**
     * Placeholder views cached by slot index, so padding slot i reuses one instance for every page
     * and every call.
     */
    private static SparseArray<ViewInstance> holderList = new SparseArray<>();

    /**
     * 算法————把同步后的列表按照分页算法，分成多个页面更新上层业务需要展示的界面
     * 单页算法为一个页面可容纳6路，第0页有共享时1路。
     *
     * @param syncList torn update后的数据同步源数据列表（去除空页面）
     * @param userHide 用户是否隐藏分享开关
     */
    public static CopyOnWriteArrayList<ViewPage> constructViewPageList(CopyOnWriteArrayList<ViewInstance> syncList, boolean userHide) {

        CopyOnWriteArrayList<ViewPage> newPageList = new CopyOnWriteArrayList<>();

        int listSize = syncList.size();

        int pageIndex = 0;  // 页面数量
        int indexList = 0;  // 同步后的视频列表的下标

        boolean isShareMode = false; // 这里需要一个临时标志位isShareMode去标记页面是否是分享模式（第零页为分享模式）

        // An empty source still gives one empty page, so callers always get at least one page.
        if (listSize > 0) {

            if (syncList.get(0).isShare()) {
                isShareMode = true;
            }

            // Pages are filled one after another until the source runs out. For example, 8 views
            // with a share first give pages of 1, 6 and 1 views.
            for (; indexList < listSize; pageIndex++) {

                //计算第pageIndex页需要放几路
                int viewCount = ViewPage.CAPACITY_ONLY_VIDEO;
                // Only the first view decides share mode, and only page 0 shrinks to 1.
                if (pageIndex == 0 && isShareMode) {
                    viewCount = ViewPage.CAPACITY_ONLY_SHARE;
                }

                //新建的一页
                ViewPage viewPage = ViewPage.createEmptyPage();
                viewPage.setCapacity(viewCount);

                //builder方式动态取出数据，同时已经过滤了已经存在viewholder的情况，剩下的为需要去布局的
                for (int i = 0; i < viewCount && indexList < listSize; i++, indexList++) {
                    // Adds the same ViewInstance objects as the source list, not copies.
                    viewPage.getMediaList().add(syncList.get(indexList));
                }

                newPageList.add(viewPage);
            }
        } else {
            //如果先没有数据，也需要添加一个空页面
            newPageList.add(ViewPage.createEmptyPage());
        }
        return newPageList;
    }

    /**
     * Works like constructViewPageList but takes its first-page capacity from viewMode. A share
     * page 0 holds 2, a viewMode of 1 gives 6, any other mode gives 4, and later pages hold 6. For
     * example, 9 views in mode 0 with no share fill pages of 4 and 5.
     */
    public static CopyOnWriteArrayList<ViewPage> constructSyncViewPageList(CopyOnWriteArrayList<ViewInstance> syncList, int viewMode) {
        CopyOnWriteArrayList<ViewPage> newPageList = new CopyOnWriteArrayList<>();

        int listSize = syncList.size();

        int pageIndex = 0;  // 页面下标
        int indexList = 0;  // 同步后的视频列表的下标
        int scrollCapacity = viewMode == 1 ? ViewPage.CAPACITY_ONLY_VIDEO : ViewPage.CAPACITY_ONLY_VIDEO_4;

        boolean isShareMode = false;//用户是否处于分享模式下

        if (listSize > 0) {

            if (syncList.get(0).isShare()) {
                isShareMode = true;
            }

            while (indexList < listSize) {

                int viewCount = 0;

                //第0页并且是分享模式容量置2，第0页其余情况按布局决定，之后的页面均为6
                if (pageIndex == 0) {
                    if (isShareMode) {
                        viewCount = ViewPage.CAPACITY_WITH_SHARE;
                    } else {
                        viewCount = scrollCapacity;
                    }
                } else {
                    viewCount = ViewPage.CAPACITY_ONLY_VIDEO;
                }

                //新建的一页
                ViewPage viewPage = ViewPage.createEmptyPage();
                viewPage.setCapacity(viewCount);

                //builder方式动态取出数据，同时已经过滤了已经存在viewholder的情况，剩下的为需要去布局的
                for (int i = 0; i < viewCount && indexList < listSize; i++, indexList++) {
                    viewPage.getMediaList().add(syncList.get(indexList));
                }

                newPageList.add(viewPage);
                pageIndex++;
            }
        } else {
            //如果先没有数据，也需要添加一个空页面
            newPageList.add(ViewPage.createEmptyPage());
        }
        return newPageList;
    }

    /**
     * 计算当前的布局类型，这个会影响online的人员播放类型
     *
     * @param currentPage               当前页面
     * @param isFirstPage               是否为第一页
     * @param isCustomPoolNeedAlignment 超出容量时是否截断多余的视图
     *
     * @return 当前的布局类型
     */
    public static int calculateLayoutType(ViewPage currentPage, boolean isFirstPage, boolean isCustomPoolNeedAlignment) {

        //先移除掉所有的占位页view
        List<ViewInstance> list = currentPage.getMediaList();
        // Works on the page's own list, so placeholders from an earlier layout pass are removed
        // from the page itself before counting.
        removePlaceHolder(list);

        int listSize = list.size();
        int layoutType = 0;
        ViewInstance firstViewInstance;
        if (listSize > 0) {
            // Forced layout ignores the view count: the first view gets mode 4, the rest mode 3,
            // and the result is 9.
            if (currentPage.isForceLayout()) {
                for (ViewInstance instance : list) {
                    instance.setViewMode(ViewInstance.ViewMode.SMALL);
                }
                list.get(0).setViewMode(ViewInstance.ViewMode.LARGE);
                layoutType = PoolLayoutType.LIST_4;
            } else {
                // Trimming happens only when the caller asks for it; otherwise an oversized list
                // falls through to the default case and the layout type stays 0.
                if (listSize > currentPage.getCapacity() && isCustomPoolNeedAlignment) {
                    LogUtil.i("PoolContainer", "size over capacity !!!");
                    listSize = currentPage.getCapacity();
                    // Replaces the page's list with a copy of the first capacity entries. The
                    // local list still refers to the untrimmed list, so the code below reads from
                    // that one.
                    currentPage.setMediaList(currentPage.getMediaList().subList(0, currentPage.getCapacity()));
                }
                firstViewInstance = list.get(0);
                // Pages after the first use the six-slot grid (10) whenever every view is video.
                if (!isFirstPage) {
                    switch (listSize) {
                        case 1:
                            if (firstViewInstance.isShare()) {
                                layoutType = PoolLayoutType.FULLSCREEN;
                                list.get(0).setViewMode(ViewInstance.ViewMode.FULLSCREEN);
                            } else {
                                layoutType = PoolLayoutType.AVERAGE_6;
                                firstViewInstance.setViewMode(ViewInstance.ViewMode.AVERAGE);
                            }
                            break;
                        case 2:
                            ViewInstance secondViewInstance = list.get(1);
                            if (!firstViewInstance.isShare() && !secondViewInstance.isShare()) {
                                layoutType = PoolLayoutType.AVERAGE_6;
                                for (ViewInstance instance : list) {
                                    instance.setViewMode(ViewInstance.ViewMode.AVERAGE);
                                }
                            } else {
                                // If either of the two views is a share, the first is shown in
                                // mode 1 and the second in mode 5, even when the share is the
                                // second view.
                                layoutType = PoolLayoutType.FLOAT_2;
                                list.get(0).setViewMode(ViewInstance.ViewMode.FULLSCREEN);
                                list.get(1).setViewMode(ViewInstance.ViewMode.FLOAT);
                            }
                            break;
                        case 3:
                        case 4:
                        case 5:
                        case 6:
                            layoutType = PoolLayoutType.AVERAGE_6;
                            for (ViewInstance instance : list) {
                                instance.setViewMode(ViewInstance.ViewMode.AVERAGE);
                            }
                            break;
                        default:
                            break;
                    }
                    //不足6路时用占位view补齐
                    if (layoutType == PoolLayoutType.AVERAGE_6 && list.size() < 6) {
                        // The padding is counted from listSize, so a page with 4 views gets
                        // holders 0 and 1 and ends with 6 entries. A single share (layout 1) or a
                        // pair containing a share (layout 7) is not padded.
                        int count = 6 - listSize;
                        for (int i = 0; i < count; i++) {
                            firstViewInstance = getHolderViewInstance(i);
                            list.add(firstViewInstance);
                        }
                    }
                } else {
                    // The first page chooses a layout by count and is never padded. One view
                    // always gives 1, two videos give 2, three or four give 4, and five or six
                    // give 10.
                    switch (listSize) {
                        case 1:
                            layoutType = PoolLayoutType.FULLSCREEN;
                            list.get(0).setViewMode(ViewInstance.ViewMode.FULLSCREEN);
                            break;
                        case 2:
                            ViewInstance secondViewInstance = list.get(1);
                            if (!firstViewInstance.isShare() && !secondViewInstance.isShare()) {
                                layoutType = PoolLayoutType.AVERAGE_2;
                                for (ViewInstance instance : list) {
                                    instance.setViewMode(ViewInstance.ViewMode.AVERAGE);
                                }
                            } else {
                                layoutType = PoolLayoutType.FLOAT_2;
                                list.get(0).setViewMode(ViewInstance.ViewMode.FULLSCREEN);
                                list.get(1).setViewMode(ViewInstance.ViewMode.FLOAT);
                            }
                            break;
                        case 3:
                        case 4:
                            layoutType = PoolLayoutType.AVERAGE_4;
                            for (ViewInstance instance : list) {
                                instance.setViewMode(ViewInstance.ViewMode.AVERAGE);
                            }
                            break;
                        case 5:
                        case 6:
                            layoutType = PoolLayoutType.AVERAGE_6;
                            for (ViewInstance instance : list) {
                                instance.setViewMode(ViewInstance.ViewMode.AVERAGE);
                            }
                            break;

                        default:
                            break;
                    }
                }
            }
        }

        return layoutType;
    }

    /**
     * Filters a copy and then refills the given list, so the caller's list object is changed in
     * place instead of being replaced.
     */
    private static void removePlaceHolder(List<ViewInstance> list) {
        List<ViewInstance> newList = new ArrayList<>();
        newList.addAll(list);
        Iterator<ViewInstance> iterator = newList.iterator();
        while (iterator.hasNext()) {
            ViewInstance view = iterator.next();
            if (view.getType() == ViewType.PLACEHOLDER) {
                iterator.remove();
            }
        }
        list.clear();
        list.addAll(newList);
    }

    /**
     * Creates the holder for an index on first use and stores it, so every later call with that
     * index returns the same object.
     */
    public static ViewInstance getHolderViewInstance(int index) {
        ViewInstance holderInstance = holderList.get(index);
        if (holderInstance == null) {
            holderInstance = ViewInstance.newHolderInstance(index);
            holderList.put(index, holderInstance);
        }
        return holderInstance;
    }

    /**
     * 根据当前页第一个视图是否为共享，设置容量为2或6
     *
     * @param currentPage 传入的当前页
     *
     * @param userHide    是否使用隐藏共享
     */
    public void updateViewPageCapacity(ViewPage currentPage, boolean userHide) {
        // An empty page keeps its current capacity; otherwise a share as the first view sets it to
        // 2 and anything else sets it to 6.
        if (currentPage.getMediaList().size() > 0) {
            if (currentPage.getMediaList().get(0).isShare()) {
                currentPage.setCapacity(ViewPage.CAPACITY_WITH_SHARE);
            } else {
                currentPage.setCapacity(ViewPage.CAPACITY_ONLY_VIDEO);
            }
        }
    }
}
