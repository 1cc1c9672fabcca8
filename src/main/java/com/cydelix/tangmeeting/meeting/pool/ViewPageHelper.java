package com.cydelix.tangmeeting.meeting.pool;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置分页内的ViewInstance和ViewPage的helper: splits the sorted panes into pages and picks the
 * layout of a page.
 */
public class ViewPageHelper {

    /**
     * Pages of 6 panes; when the first pane is a share the first page holds it alone, or with the
     * main speaker beside it when he comes second and the user has not hidden the videos. An empty
     * list still gives one empty page.
     */
    public static List<ViewPage> constructViewPageList(List<ViewInstance> list, boolean userHideVideo) {
        List<ViewPage> pages = new ArrayList<>();
        int index = 0;
        do {
            ViewPage page = ViewPage.createEmptyPage();
            if (pages.isEmpty() && !list.isEmpty() && list.get(0).isShare()) {
                boolean speakerBeside = list.size() > 1 && list.get(1).isMainSpeaker() && !userHideVideo;
                page.setCapacity(speakerBeside ? 2 : 1);
            } else {
                page.setCapacity(6);
            }
            while (!page.isFull() && index < list.size()) {
                page.getMediaList().add(list.get(index++));
            }
            pages.add(page);
        } while (index < list.size());
        return pages;
    }

    /**
     * 计算当前的布局类型 and sets the view mode of each pane: one pane fills the screen, two
     * videos split it, a share with a video floats the video over the share, 3-4 panes use the
     * four grid and 5-6 the six grid.
     */
    public static int calculateLayoutType(List<ViewInstance> list) {
        int size = list.size();
        if (size <= 1) {
            if (size == 1) {
                list.get(0).setViewMode(ViewInstance.ViewMode.FULLSCREEN);
            }
            return PoolLayoutType.FULLSCREEN;
        }
        if (size == 2) {
            if (list.get(0).isShare() || list.get(1).isShare()) {
                list.get(0).setViewMode(ViewInstance.ViewMode.FULLSCREEN);
                list.get(1).setViewMode(ViewInstance.ViewMode.FLOAT);
                return PoolLayoutType.FLOAT_2;
            }
            setViewMode(list, ViewInstance.ViewMode.AVERAGE);
            return PoolLayoutType.AVERAGE_2;
        }
        setViewMode(list, ViewInstance.ViewMode.AVERAGE);
        return size <= 4 ? PoolLayoutType.AVERAGE_4 : PoolLayoutType.AVERAGE_6;
    }

    private static void setViewMode(List<ViewInstance> list, int viewMode) {
        for (ViewInstance instance : list) {
            instance.setViewMode(viewMode);
        }
    }
}
