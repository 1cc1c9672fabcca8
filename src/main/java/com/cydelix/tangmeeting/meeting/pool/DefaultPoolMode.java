/*
 * Keeps a meeting's video tiles split into pages and tells a registered handler what the current
 * page should show. initList builds the page list in the background. Adds, removes and position
 * swaps first refresh each tile's sequence and VIP priority, then queue AsyncTasks that edit the
 * live page list while holding the pool's lock. Many of these edits end in rebuildPageRange, which
 * re-sorts the tiles and re-splits the pages from a given page onward. Each page has a shown list
 * plus forward and backward lists that hold tiles waiting outside the visible pages. Paging,
 * hiding and user updates end in notifyMediaListChanged, which hands the handler a copy of the
 * current page, so addUpdateHandler must be called before any of them runs.
 */
package com.cydelix.tangmeeting.meeting.pool;

import android.os.AsyncTask;

import androidx.annotation.NonNull;

import com.cydelix.client.bean.CbTangUser;
import com.cydelix.client.tangsdkwapper.MainBusiness;
import com.cydelix.net.utils.LogUtil;
import com.cydelix.tangmeeting.meeting.pool.comparator.ViewInstanceComparator;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

/**
 * 默认的视频显示池
 */
public class DefaultPoolMode implements IPoolMode {
    public static final String TAG = "DefaultExecutor";

    /**
     * rebuildPageRange declares its own local limit of the same name, so it does not read this
     * field.
     */
    public static int VIEW_SIZE = 6; // 最小单元6个

    public static int VIDEO_MAX = 25; // 正常情况最大25个

    /**
     * Total shown tiles across all pages. The init task sets it, and rebuildPageRange recounts it
     * after it replaces pages.
     */
    public int viewCount = 0;

    /**
     * Replaced as a whole by InitMediaListSyncTask and edited in place by the other tasks and
     * methods. Every access that changes it holds this pool's monitor.
     */
    public List<ViewPage> viewPageList; // 所有pages

    /**
     * Index into viewPageList. The init task and rebuildPageRange pull it back when the list
     * shrinks, so it keeps pointing at an existing page.
     */
    public int currentPage = 0; // 当前page

    public int currentLayout = PoolLayoutType.FULLSCREEN; // 当前布局

    public MediaListUpdateHandler handler; // 更新回调

    public ViewInstanceInitializer viewInstanceInitializer; // vi排序器

    public ViewInstanceComparator viewInstanceComparator;

    /**
     * Set by hideVideo and cleared when a share is removed or a main speaker is added. While it is
     * set, a first page that holds a share gets room for one tile instead of two.
     */
    public boolean userHideVideo = false;

    /**
     * The position in this list decides each VIP's vipIndex in updateVipIndex. It is kept in
     * order, not as a set.
     */
    public List<Long> conferenceVips = new ArrayList<>(); // 主持人一键vip排序列表

    /**
     * The pool starts with one empty page, so getPage(0) and the first-page reads have a page to
     * use before initList finishes.
     */
    public DefaultPoolMode() {
        viewPageList = new ArrayList<>();
        ViewPage firstPage = new ViewPage();
        firstPage.setMediaList(new ArrayList<ViewInstance>());
        viewPageList.add(firstPage);
        viewInstanceComparator = new ViewInstanceComparator();
        viewInstanceInitializer = new ViewInstanceInitializer();
    }

    @Override
    public void initList() {
        // getParticipantOrder is built only for this log line.
        LogUtil.i(TAG, "ZXCVV initList join order:" + getParticipantOrder() + " " + Thread.currentThread());
        // Only the VIP index is applied here, before the background task builds the pages. The
        // sequence is not refreshed on this path.
        List<ViewInstance> relationList = viewInstanceInitializer.initPage();
        updateVipIndex(relationList);
        // Pages are built and swapped in on a worker thread. The handler is notified once
        // onPostExecute runs on the main thread.
        new InitMediaListSyncTask(this).execute(relationList);
    }

    @Override
    public ViewPage addMedia(@NonNull ViewInstance vi) {
        updateSequence(Collections.singletonList(vi));
        updateVipIndex(Collections.singletonList(vi));
        // Runs before the add task is queued, so the remove task for an old share in the first
        // slot goes ahead of this add.
        removeDocBeforeDesktopAdded(vi);
        LogUtil.i(TAG, "ZXCVV addMedia " + vi + " " + Thread.currentThread());
        new AddMediaSyncTask(this).execute(vi);
        return null;
    }

    @Override
    public void addMedias(List<ViewInstance> mediaList) {

    }

    @Override
    public ViewPage removeMedia(@NonNull ViewInstance vi) {
        updateSequence(Collections.singletonList(vi));
        updateVipIndex(Collections.singletonList(vi));
        if (vi.isShare()) {
            // Removing any share ends a user-chosen hide, so the next rebuild gives the speaker
            // its second slot on the share page again.
            userHideVideo = false;
        }
        LogUtil.i(TAG, "ZXCVV removeMedia " + vi + " " + Thread.currentThread());
        // The remove is queued before restoreDocAfterDesktopRemoved queues its add.
        // AsyncTask.execute runs tasks one after another, so the document entry is added only
        // after the share is gone.
        new RemoveMediaSyncTask(this).execute(vi);
        restoreDocAfterDesktopRemoved(vi);
        return null;
    }

    @Override
    public synchronized void hideVideo(ViewInstance viewInstance) {
        userHideVideo = true;
        viewPageList.get(currentPage).getMediaList().remove(viewInstance);
        if (currentPage != viewPageList.size() - 1) {
            viewPageList.get(currentPage + 1).getMediaList().add(0, viewInstance);
            rebuildPageRange(currentPage + 1);
        } else {
            ViewPage newPage = ViewPage.createEmptyPage();
            newPage.getMediaList().add(viewInstance);
            viewPageList.add(newPage);
        }
        String[] msg = printPages(viewPageList);
        LogUtil.i(TAG, "ZXCVV hideVideo[" + msg[0] + "] " + viewInstance + " " + msg[1]);
        notifyMediaListChanged();
    }

    @Override
    public ViewPage changeLayoutType(ViewInstance vi) {
        return null;
    }

    @Override
    public void changeMediaPosition(final ViewInstance first, final ViewInstance second) {
        updateSequence(Arrays.asList(first, second));
        updateVipIndex(Arrays.asList(first, second));
        if (first != null && second != null) { // 2者均存在
            RemoveMediaSyncTask.unPostResultTask(this).execute(first);
            RemoveMediaSyncTask.unPostResultTask(this).execute(second);
            AddMediaSyncTask.unPostResultTask(this).execute(first);
            AddMediaSyncTask.postResultTask(this).execute(second);
        } else {
            if (first != null) { // 仅first存在
                RemoveMediaSyncTask.unPostResultTask(this).execute(first);
                AddMediaSyncTask.postResultTask(this).execute(first);
            } else if (second != null) { // 仅second存在
                RemoveMediaSyncTask.unPostResultTask(this).execute(second);
                AddMediaSyncTask.postResultTask(this).execute(second);
            }
        }
    }

    @Override
    public int getMediaCount() {
        return getPage(currentPage).getMediaList().size();
    }

    @Override
    public int getRealMediaCount() {
        return getMediaCount();
    }

    @Override
    public synchronized boolean containShareInstance() {
        if (viewPageList.isEmpty()) return false;
        return viewPageList.get(0).getMediaList().size() > 0 && viewPageList.get(0).getMediaList().get(0).isShare();
    }

    @Override
    public void addUpdateHandler(MediaListUpdateHandler handler) {
        this.handler = handler;
    }

    /**
     * Sends a copy of the current page's shown list, so the handler's page does not change with
     * later edits. The layout is recomputed from that copy and kept in currentLayout.
     */
    private synchronized void notifyMediaListChanged() {
        ViewPage page = new ViewPage();
        ArrayList<ViewInstance> mediaList = new ArrayList<>(viewPageList.get(currentPage).getMediaList());
        page.setMediaList(mediaList);
        currentLayout = updateLayoutType(mediaList);
        page.setLayout(currentLayout);
        handler.onMediaListChanged(page);
    }

    @Override
    public int updateLayoutType(List<ViewInstance> viewInstances) {
        return ViewPageHelper.calculateLayoutType(viewInstances);
    }

    @Override
    public synchronized void updateViewConfig(CbTangUser user) {
        boolean needUpdate = false;
        if (viewPageList.size() > 0) {
            for (int i = 0; i < viewPageList.size(); i++) {
                ViewPage page = viewPageList.get(i);
                if (!page.getMediaList().isEmpty()) {
                    for (int j = 0; j < page.getMediaList().size(); j++) {
                        if (page.getMediaList().get(j).getUserId() == user.getUserId()) {
                            page.getMediaList().get(j).setUser(user);
                            if (i == currentPage) {
                                page.getMediaList().get(j).setUpdated(true);
                                needUpdate = true;
                            }
                        }
                    }
                }
            }
        }
        if (needUpdate) {
            notifyMediaListChanged();
        }
    }

    @Override
    public void notifyConferenceVips(List<Long> vipUids) {
        // This is skipped only when the new list holds the same users, so a shorter list drops the
        // removed VIPs and an empty one clears them.
        if (vipUids == null || new HashSet<>(conferenceVips).equals(new HashSet<>(vipUids))) return;
        LogUtil.i(TAG, "notifyConferenceVips " + vipUids);
        conferenceVips.clear();
        conferenceVips.addAll(vipUids);
    }

    private synchronized void removeDocBeforeDesktopAdded(ViewInstance vi) {
        // Keeps at most one share at the front of page 0. Going through removeMedia also clears
        // userHideVideo and may queue a document restore.
        if (vi.isShare()) {
            if (!viewPageList.get(0).getMediaList().isEmpty()) {
                ViewInstance first = viewPageList.get(0).getMediaList().get(0);
                if (first.isShare()) {
                    removeMedia(first);
                }
            }
        }
    }

    /**
     * When a type-2 share is removed while document sharing is still active, a type-3 entry for
     * the sharing user is added back. Nothing is added if that user cannot be found. The entry is
     * queued straight after the share's remove task: the share still sits in the first slot, so
     * addMedia would remove it again and come back here.
     */
    private void restoreDocAfterDesktopRemoved(ViewInstance vi) {
        if (vi.isShare() && vi.getType() == 2) {
            if (MainBusiness.getInstance().hasDocSharing()) {
                long userId = MainBusiness.getInstance().getSharingDocUserId();
                CbTangUser cbTangUser = MainBusiness.getInstance().getUserByID(userId);
                if (cbTangUser != null) {
                    ViewInstance doc = new ViewInstance.ViewInstanceBuilder().setUser(cbTangUser).setUserId(cbTangUser.getUserId()).setGroupId(0L).setType(3).build();
                    new AddMediaSyncTask(this).execute(doc);
                }
            }
        }
    }

    /**
     * 更新序列排序
     */
    private void updateSequence(List<ViewInstance> vis) {
        if (vis == null || vis.isEmpty()) return;
        for (ViewInstance vi : vis) {
            if (vi == null) continue;
            final long userId = vi.getUserId();
            if (userId <= 0) continue;
            Integer sequence = viewInstanceInitializer.sequence(userId);
            if (sequence == null || sequence < 0) continue;
            vi.getPriority().setSequence(sequence);
        }
    }

    /**
     * 更新主持人一键vip排序
     */
    private void updateVipIndex(List<ViewInstance> vis) {
        if (vis == null || vis.isEmpty() || conferenceVips.isEmpty()) return;
        for (ViewInstance vi : vis) {
            if (vi == null || vi.getUser() == null) continue;
            if (conferenceVips.contains(vi.getUser().getUmsUserId())) {
                vi.getPriority().setVipIndex(conferenceVips.indexOf(vi.getUser().getUmsUserId()) - conferenceVips.size());
            }
        }
    }

    /**
     * build中间页
     */
    private synchronized void rebuildPageRange(int currentPos) {
        if (viewPageList == null || viewPageList.isEmpty()) return;
        if (currentPos < 0 || currentPos >= viewPageList.size()) {
            LogUtil.w(TAG, "rebuildPageRange with wrong page[" + currentPos + "] num.");
            return;
        }
        // The limit covers every page, so it is 26 if any page, including pages before currentPos,
        // holds a share, and 25 otherwise.
        int VIDEO_MAX = 25;
        for (int i = 0; i < viewPageList.size(); i++) {
            ViewPage page = viewPageList.get(i);
            List<ViewInstance> fullList = page.getFullMediaList();
            for (ViewInstance vi : fullList) {
                if (vi.isShare()) {
                    VIDEO_MAX = 26; // 有共享时视频最大值为26
                    break;
                }
            }
        }
        int preCount = 0; // 前面页面的人数和
        for (int iter1 = 0; iter1 < currentPos; iter1++) {
            preCount += viewPageList.get(iter1).getMediaList().size();
        }
        // Earlier pages use up part of the limit. If pages 0 and 1 show 1 and 6 tiles and there is
        // no share, a rebuild from page 2 can place at most 25 - 7 = 18 tiles.
        int maxNum = VIDEO_MAX - preCount; // 计算末尾页面最大容纳人数
        List<ViewInstance> pageCollector = new ArrayList<>();
        // The forward list of the rebuilt page is saved here and put back on the first new page,
        // so members queued ahead of it are kept. From page 0 it is merged with the rest below,
        // so nothing is kept back there.
        List<ViewInstance> nextPageMedia = currentPos > 0 ? new ArrayList<>(viewPageList.get(currentPos).getForwardMediaList()) : new ArrayList<ViewInstance>();
        List<ViewInstance> preponedMedia = new ArrayList<>();
        for (int iter2 = currentPos; iter2 < viewPageList.size(); iter2++) {
            // currentPos为第一页时，所有页面的fullMedias都集合到一起；currentPos不是第一页时，当前页只归并Media和BackwardMedia，后面页面归并fullMedias，前面页面不动
            if (iter2 == currentPos && currentPos > 0) {
                List<ViewInstance> candidates = new ArrayList<>(viewPageList.get(iter2).getMediaList());
                candidates.addAll(viewPageList.get(iter2).getBackwardMediaList());
                for (ViewInstance vi : candidates) {
                    // A tile can sit in more than one list, so duplicates are dropped and each
                    // tile is placed once.
                    if (!pageCollector.contains(vi)) {
                        pageCollector.add(vi);
                    }
                }
            } else {
                List<ViewInstance> fullList = viewPageList.get(iter2).getFullMediaList();
                for (ViewInstance vi : fullList) {
                    if (!pageCollector.contains(vi)) {
                        pageCollector.add(vi);
                    }
                }
            }
        }
        updateVipIndex(pageCollector);
        // A new comparator is used here, and VIP indexes are refreshed just before it, so the
        // order reflects the current VIP list.
        Collections.sort(pageCollector, new ViewInstanceComparator());
        boolean hasMainSpeaker = false;
        boolean hasShare = false;
        int mainSpeakerIndex = -1;
        for (ViewInstance vi : pageCollector) {
            if (vi.isShare()) {
                hasShare = true;
            }
            if (vi.isMainSpeaker()) {
                hasMainSpeaker = true;
                mainSpeakerIndex = pageCollector.indexOf(vi);
            }
        }
        // The main speaker is moved to index 1, behind whatever sorted first, such as a share, so
        // it lands in the second slot of a two-slot share page. The index is that of the last main
        // speaker in the sorted list.
        if (mainSpeakerIndex > 1) {
            ViewInstance mainSpeaker = pageCollector.remove(mainSpeakerIndex);
            pageCollector.add(1, mainSpeaker);
        }
        // With 30 merged tiles and a share present from page 0, maxNum is 26. Indexes 26 to 29 go
        // to preponedMedia, and the 26 kept tiles fill pages of 2, 6, 6, 6 and 6.
        if (pageCollector.size() > maxNum) {
            preponedMedia.addAll(pageCollector.subList(maxNum, pageCollector.size()));
            pageCollector.removeAll(preponedMedia);
        }
        List<ViewPage> newPageList = new ArrayList<>();
        // A do-while, so at least one page is produced even when nothing was collected.
        do {
            ViewPage page = ViewPage.createEmptyPage();
            // The share capacity applies to the first page this rebuild creates, which is page
            // currentPos, whenever a share was collected.
            if (newPageList.isEmpty() && hasShare) { // 第一页有共享
                page.setCapacity(1);
                if (hasMainSpeaker && !userHideVideo) {
                    page.setCapacity(2);
                }
            } else {
                page.setCapacity(6);
            }
            while (!page.isFull() && !pageCollector.isEmpty()) {
                page.getMediaList().add(pageCollector.remove(0));
            }
            if (newPageList.isEmpty()) { // 第一页
                // The saved forward list goes back on the first new page, so tiles chained onto
                // the rebuilt page stay waiting there.
                page.setForwardMediaList(nextPageMedia);
            }
            if (pageCollector.isEmpty()) { // 最后一页
                page.setBackwardMediaList(preponedMedia);
            }
            newPageList.add(page);
        } while (!pageCollector.isEmpty());
        List<ViewPage> removeList = new ArrayList<>();
        for (int iter3 = currentPos; iter3 < viewPageList.size(); iter3++) {
            removeList.add(viewPageList.get(iter3));
        }
        viewPageList.removeAll(removeList);
        viewPageList.addAll(newPageList);
        viewCount = 0;
        for (int i = 0; i < viewPageList.size(); i++) {
            viewCount += viewPageList.get(i).getMediaList().size();
        }
        // Trailing empty pages are dropped, but one page always remains, so index 0 stays valid.
        while (viewPageList.size() > 1 && viewPageList.get(viewPageList.size() - 1).getMediaList().isEmpty()) {
            viewPageList.remove(viewPageList.size() - 1);
        }
        // Steps currentPage back until it indexes an existing page after pages have been dropped.
        while (currentPage >= viewPageList.size()) {
            currentPage--;
        }
    }

    @Override
    public synchronized void fetchNextPage() {
        rebuildPageRange(0);
        String[] msg = printPages(viewPageList);
        LogUtil.i(TAG, "ZXCVV fetchNextPage[" + msg[0] + "] " + currentPage + "/" + viewPageList.size() + " " + msg[1]);
        if (currentPage < viewPageList.size() - 1) {
            ViewPage nextPage = getPage(++currentPage);
            if (!nextPage.getMediaList().isEmpty()) {
                notifyMediaListChanged();
            }
        }
    }

    @Override
    public synchronized void fetchPrevPage() {
        // Rebuilds all pages before stepping back, like fetchNextPage. Nothing is sent when
        // already on page 0.
        rebuildPageRange(0);
        String[] msg = printPages(viewPageList);
        LogUtil.i(TAG, "ZXCVV fetchPrevPage[" + msg[0] + "] " + currentPage + " " + viewPageList.size() + " " + msg[1]);
        if (currentPage > 0) {
            currentPage--;
            notifyMediaListChanged();
        }
    }

    @Override
    public boolean canLoadNextPage() {
        // True only when there is a page after the current one.
        return viewPageList.size() > 1 && currentPage < viewPageList.size() - 1;
    }

    @Override
    public boolean canLoadPrevPage() {
        return false;
    }

    @Override
    public ViewPage addViewInstanceManual(ViewInstance vi) {
        return null;
    }

    /**
     * 判断是否普通视频
     */
    private boolean isCommonVideo(ViewInstance vi) {
        if (vi == null) return true;
        if (vi.getUser() == null) return true;
        CbTangUser user = vi.getUser();
        boolean isNormalRoleBoolean = !user.isRoleMainSpeaker() && !user.isRoleMaster();
        boolean isNotMyself = !user.isMySelf();
        return isNormalRoleBoolean && isNotMyself;
    }

    /**
     * ArrayList.get throws for an index past the end, so the new-page branch runs only when a null
     * element is stored at that index.
     */
    private synchronized ViewPage getPage(int pageIndex) {
        ViewPage candidate = viewPageList.get(pageIndex);
        if (candidate == null) {
            candidate = new ViewPage();
            candidate.setMediaList(new ArrayList<ViewInstance>());
            viewPageList.add(pageIndex, candidate);
        }
        return candidate;
    }

    /**
     * Reuses the last page only when it is partly filled, meaning it is non-empty and below
     * capacity. A full or empty last page, or an empty list, gets a fresh page appended.
     */
    private ViewPage getLastPage() {
        int size = viewPageList.size();
        if (size > 0) {
            ViewPage candidate = viewPageList.get(size - 1);
            List<ViewInstance> mediaList = candidate.getMediaList();
            boolean needNewPage = mediaList.size() > 0 && mediaList.size() < candidate.getCapacity();
            if (!needNewPage) {
                candidate = new ViewPage();
                candidate.setMediaList(new ArrayList<ViewInstance>());
                viewPageList.add(candidate);
            }
            return candidate;
        }
        final ViewPage candidate = new ViewPage();
        candidate.setMediaList(new ArrayList<ViewInstance>());
        viewPageList.add(candidate);
        return candidate;
    }

    private ViewPage getFirstPage() {
        return viewPageList.get(0);
    }

    /**
     * Returns the total shown tiles in slot 0. Slot 1 holds a dump of each page as
     * "index-shown-forward-backward{<forward> shown [backward]}".
     */
    public static String[] printPages(List<ViewPage> viewPageList) {
        String[] msg = new String[2];
        int count = 0;
        StringBuilder sbb = new StringBuilder();
        for (int iter = 0; iter < viewPageList.size(); iter++) {
            ViewPage page = viewPageList.get(iter);
            count += page.getMediaList().size();
            sbb.append("\n" + iter + "-" + page.getMediaList().size() + "-" + page.getForwardMediaList().size() + "-" + page.getBackwardMediaList().size() + "{");
            sbb.append("<");
            for (int iter1 = 0; iter1 < page.getForwardMediaList().size(); iter1++) {
                ViewInstance item = page.getForwardMediaList().get(iter1);
                sbb.append(item);
                if (iter1 != page.getForwardMediaList().size() - 1) {
                    sbb.append(", \n");
                }
            }
            sbb.append(">\n");
            for (int iter3 = 0; iter3 < page.getMediaList().size(); iter3++) {
                ViewInstance item = page.getMediaList().get(iter3);
                sbb.append(item);
                if (iter3 != page.getMediaList().size() - 1) {
                    sbb.append(", \n");
                }
            }
            sbb.append("[");
            {
                for (int iter2 = 0; iter2 < page.getBackwardMediaList().size(); iter2++) {
                    ViewInstance item2 = page.getBackwardMediaList().get(iter2);
                    sbb.append(item2);
                    if (iter2 != page.getBackwardMediaList().size() - 1) {
                        sbb.append(", \n");
                    }
                }
            }
            sbb.append("]\n");
            sbb.append("} ");
        }
        msg[0] = +count + "";
        msg[1] = sbb.toString();
        return msg;
    }

    /**
     * Replaces the whole page list built from an ordered tile list. It holds the pool only weakly,
     * so a pool that has been released is skipped.
     */
    public static class InitMediaListSyncTask extends AsyncTask<List<ViewInstance>, Void, List<ViewPage>> {

        public int viewCount = 0;

        public WeakReference<DefaultPoolMode> reference;

        public InitMediaListSyncTask(DefaultPoolMode self) {
            this.reference = new WeakReference<>(self);
        }

        @Override
        public List<ViewPage> doInBackground(List<ViewInstance>... lists) {
            if (reference.get() == null) {
                LogUtil.i(TAG, "reference is null");
                return null;
            }
            List<ViewInstance> relationList = lists[0];
            StringBuilder sbb = new StringBuilder();
            for (int iter = 0; iter < relationList.size(); iter++) {
                sbb.append(relationList.get(iter));
                if (iter != relationList.size() - 1) {
                    sbb.append(", ");
                }
            }
            LogUtil.i(TAG, "ZXCVV InitMediaListSyncTask doInBackground[" + relationList.size() + "] " + sbb);
            viewCount = relationList.size();
            // The page list is replaced in the background, and the handler is only notified in
            // onPostExecute, on the main thread. currentPage is clamped so it still indexes a page
            // when the new list has fewer pages.
            List<ViewPage> pages = ViewPageHelper.constructViewPageList(relationList, reference.get().userHideVideo);
            // The pool's monitor is taken so the swap does not interleave with other tasks or
            // synchronized methods that edit the list.
            synchronized (reference.get()) {
                reference.get().viewCount = viewCount;
                reference.get().viewPageList = new ArrayList<>(pages);
                reference.get().currentPage = Math.min(reference.get().currentPage, pages.size() - 1);
            }
            return pages;
        }

        @Override
        public void onPostExecute(List<ViewPage> viewPages) {
            if (reference.get() != null) {
                synchronized (reference.get()) {
                    String[] msg = printPages(viewPages);
                    LogUtil.i(TAG, "ZXCVV InitMediaListSyncTask onPostExecute[" + msg[0] + "] " + msg[1]);
                    reference.get().notifyMediaListChanged();
                }
            }
        }
    }

    /**
     * Adds one tile on a worker thread. postResult decides whether onPostExecute notifies, and
     * notification happens only when the tile was placed on a shown page.
     */
    public static class AddMediaSyncTask extends AsyncTask<ViewInstance, Void, Boolean> {

        public WeakReference<DefaultPoolMode> reference;

        public boolean postResult = true;

        public AddMediaSyncTask(DefaultPoolMode self) {
            this.reference = new WeakReference<>(self);
        }

        public AddMediaSyncTask(DefaultPoolMode self, boolean postResult) {
            this.reference = new WeakReference<>(self);
            this.postResult = postResult;
        }

        public static AddMediaSyncTask unPostResultTask(DefaultPoolMode self) {
            return new AddMediaSyncTask(self, false);
        }

        public static AddMediaSyncTask postResultTask(DefaultPoolMode self) {
            return new AddMediaSyncTask(self, true);
        }

        @Override
        public Boolean doInBackground(ViewInstance... vis) {
            if (reference.get() == null) {
                LogUtil.i(TAG, "reference is null");
                return false;
            }
            boolean needChain = false;
            DefaultPoolMode self = reference.get();
            ViewInstance vi = vis[0];
            synchronized (self) {
                int currentPage = self.currentPage;
                // The task works on the live list of the pool, off the main thread, and changes it
                // directly while it holds the pool's lock, as the main thread's changes do.
                List<ViewPage> viewPageList = self.viewPageList;
                int pageCount = viewPageList.size();
                boolean notCommonVideo;
                ViewPage currentPoolPage;
                currentPoolPage = viewPageList.get(currentPage);
                LogUtil.i(TAG, "ZXCVV AddMediaSyncTask doInBackground " + vi + " currentPage=" + currentPage);
                notCommonVideo = !self.isCommonVideo(vi);
                boolean isVideo = vi.isVideo();
                // Tiles that are not common videos and are not video, and all main speakers,
                // always go to page 0.
                boolean needAddToFirstPage = notCommonVideo && !isVideo;
                // A tile already present in any page's shown, forward or backward list is refused,
                // and the task returns false without notifying.
                for (ViewPage page : viewPageList) {
                    if (page.getFullMediaList().contains(vi)) {
                        LogUtil.w(TAG, "AddMediaSyncTask doInBackground media already exist.");
                        return false;
                    }
                }
                if (needAddToFirstPage || vi.isMainSpeaker()) { // add to first page
                    ViewPage firstPage = viewPageList.get(0);
                    firstPage.getMediaList().add(vi);
                    if (vi.isMainSpeaker()) {
                        self.userHideVideo = false;
                    }
                    // Rebuilding from page 0 lets the comparator and main-speaker rule place the
                    // new tile. The view then jumps back to page 0 so the tile is visible.
                    self.rebuildPageRange(0);
                    self.currentPage = 0;
                } else { // add to current page
                    boolean isLastPage = pageCount == 1;
                    // A tile is chained, or parked in the forward list, when it does not sort
                    // ahead of the current page's first tile. With a single page it is never
                    // chained. On page 0 the reverse comparison must also be zero or more. On
                    // later pages, if the previous page is full and nothing is queued forward yet,
                    // only the current first tile against the previous page's last tile decides.
                    ViewInstance firstMediaInCurrentPage = currentPoolPage.firstMedia();
                    needChain = firstMediaInCurrentPage == null
                            || ViewInstanceComparator.compareInstance(firstMediaInCurrentPage, vi) >= 0;
                    needChain = !isLastPage && needChain;
                    if (needChain && currentPage == 0 && firstMediaInCurrentPage != null) {
                        boolean newPriorityLow = ViewInstanceComparator.compareInstance(vi, firstMediaInCurrentPage) >= 0;
                        needChain = newPriorityLow;
                    }
                    if (needChain && currentPage >= 1 && firstMediaInCurrentPage != null) {
                        ViewPage prevPage = viewPageList.get(currentPage - 1);
                        boolean prevPageFull = prevPage.isFull() && currentPoolPage.getForwardMediaList().isEmpty();
                        if (prevPageFull) {
                            ViewInstance lastMediaInPrevPage = prevPage.lastMedia();
                            boolean currentPriorityLow = ViewInstanceComparator.compareInstance(firstMediaInCurrentPage, lastMediaInPrevPage) >= 0;
                            needChain = currentPriorityLow;
                        }
                    }
                    if (needChain) {
                        // Chained tiles are not shown, and the return value becomes false, so no
                        // notification is sent. The list is kept sorted so a later rebuild puts
                        // them back in order.
                        currentPoolPage.getForwardMediaList().add(vi); // add to forward list of current page
                        Collections.sort(currentPoolPage.getForwardMediaList(), new ViewInstanceComparator());
                    } else {
                        currentPoolPage.getMediaList().add(vi);
                        // A directly shown tile triggers a rebuild from the current page only.
                        // Earlier pages keep their tiles.
                        self.rebuildPageRange(currentPage);
                    }
                }
            }
            // True for both direct paths, false for chained or duplicate tiles.
            return !needChain;
        }

        @Override
        public void onPostExecute(Boolean addSuccess) {
            if (reference.get() != null) {
                synchronized (reference.get()) {
                    String[] msg3 = printPages(reference.get().viewPageList);
                    LogUtil.i(TAG, "ZXCVV AddMediaSyncTask onPostExecute[" + msg3[0] + "] " + msg3[1]);
                }
            }
            if (postResult && addSuccess) {
                if (reference.get() != null) {
                    reference.get().notifyMediaListChanged();
                }
            }
        }
    }

    /**
     * remove media
     */
    public static class RemoveMediaSyncTask extends AsyncTask<ViewInstance, Void, ViewPage> {

        public WeakReference<DefaultPoolMode> reference;

        public int currentPage;

        public boolean postResult = true;

        public RemoveMediaSyncTask(DefaultPoolMode self) {
            this.reference = new WeakReference<>(self);
        }

        public RemoveMediaSyncTask(DefaultPoolMode self, boolean postResult) {
            this.reference = new WeakReference<>(self);
            this.postResult = postResult;
        }

        public static RemoveMediaSyncTask unPostResultTask(DefaultPoolMode self) {
            return new RemoveMediaSyncTask(self, false);
        }

        @Override
        public ViewPage doInBackground(ViewInstance... vis) {
            if (reference.get() == null) {
                LogUtil.i(TAG, "reference is null");
                return null;
            }
            DefaultPoolMode self = reference.get();
            ViewInstance vi = vis[0];
            synchronized (self) {
                int currentPage = self.currentPage;
                // Kept only for the log line in onPostExecute.
                this.currentPage = currentPage;
                List<ViewPage> viewPageList = self.viewPageList;
                LogUtil.i(TAG, "ZXCVV RemoveMediaSyncTask doInBackground " + vi + " currentPage=" + currentPage);
                int pageCount = viewPageList.size();
                boolean update = false;
                for (int iter = 0; iter < pageCount; iter++) {
                    if (viewPageList.get(iter).getFullMediaList().contains(vi)) {
                        // Short-circuits, so a tile is removed from one list only: forward first,
                        // then shown, then backward.
                        boolean removed = viewPageList.get(iter).getForwardMediaList().remove(vi)
                                || viewPageList.get(iter).getMediaList().remove(vi)
                                || viewPageList.get(iter).getBackwardMediaList().remove(vi);
                        if (removed) {
                            update = iter == currentPage;
                            if (update) {
                                self.rebuildPageRange(currentPage);
                            }
                            LogUtil.i(TAG, "ZXCVV remove " + vi + " from " + iter + " page, update=" + update);
                        }
                        break;
                    }
                }
            }
            return null;
        }

        @Override
        public void onPostExecute(ViewPage viewPage) {
            if (reference.get() != null) {
                synchronized (reference.get()) {
                    String[] msg5 = printPages(reference.get().viewPageList);
                    LogUtil.i(TAG, "ZXCVV RemoveMediaSyncTask onPostExecute[" + msg5[0] + "] " + postResult + " " + currentPage + " " + msg5[1]);
                    // Notifies whenever postResult is set, even if the tile was not found or was
                    // on another page.
                    if (postResult) {
                        reference.get().notifyMediaListChanged();
                    }
                }
            }
        }
    }

    /**
     * Builds a log string of "name-roles" entries. A line break follows every sixth index after 0,
     * so the first line holds seven users and later lines hold six.
     */
    public static String getParticipantOrder() {
        int confUserSize = MainBusiness.getInstance().getConfUserSize();
        StringBuilder memberOrderStringBuilder = new StringBuilder();
        for (int i = 0; i < confUserSize; i++) {
            CbTangUser cbTangUser = MainBusiness.getInstance().getUserByIndex(i);
            memberOrderStringBuilder.append(cbTangUser.getUserName() + "-" + cbTangUser.getRoles());
            if (i != confUserSize - 1) {
                memberOrderStringBuilder.append(", ");
            }
            if (i != 0 && i % 6 == 0) {
                memberOrderStringBuilder.append("\n");
            }
        }
        return memberOrderStringBuilder.toString();
    }

    @Override
    public void release() {
        // Only the initializer is released. The page list and the handler stay as they are.
        viewInstanceInitializer.release();
    }
}
