/*
 * Keeps a paged list of meeting streams that is rebuilt from the sync lists pushed by
 * ControlService. The constructor registers a callback. Each sync list is converted to
 * ViewInstances, split into pages by ViewPageHelper, and shown from page 0. Every change goes
 * through notifyMediaListChanged, which sends a copy of the current page and its computed layout
 * to the single MediaListUpdateHandler. That handler must be set through addUpdateHandler before
 * the first update arrives. hideVideo and the page-turning methods only move streams between the
 * existing pages or change currentPage.
 */
package com.cydelix.tangmeeting.meeting.control;

import androidx.annotation.NonNull;

import com.cydelix.client.bean.CbTangUser;
import com.cydelix.client.tangsdkwapper.MainBusiness;
import com.cydelix.tangmeeting.meeting.pool.IPoolMode;
import com.cydelix.tangmeeting.meeting.pool.MediaListUpdateHandler;
import com.cydelix.tangmeeting.meeting.pool.PoolLayoutType;
import com.cydelix.tangmeeting.meeting.pool.ViewInstance;
import com.cydelix.tangmeeting.meeting.pool.ViewPage;
import com.cydelix.tangmeeting.meeting.pool.ViewPageHelper;

import java.util.ArrayList;
import java.util.List;

public class MasterControlPoolMode implements IPoolMode {

    /**
     * 当前处于第几页
     */
    public int currentPage;
    /**
     * Layout last computed by notifyMediaListChanged for the page being shown.
     */
    public int currentLayout;

    /**
     * Receives every page update. It is called directly without a null check, so it must be set
     * first.
     */
    public MediaListUpdateHandler handler;

    /*展示布局页列表*/
    public List<ViewPage> viewPageList;

    /*用户是否隐藏视频*/
    public boolean userHideVideo = false;

    public ControlServiceCallback controlServiceCallback;

    public MasterControlPoolMode() {
        currentPage = 0;
        currentLayout = PoolLayoutType.FULLSCREEN;

        viewPageList = new ArrayList<>();
        // Registered once per instance and kept in a field, so release() unregisters the same
        // callback and a released pool no longer receives sync list updates.
        ControlService.getService().registerCallback(controlServiceCallback = new ControlServiceCallback() {
            @Override
            public void onSyncListChanged(List<SyncModel.MediaModel> list) {
                List<ViewInstance> viewInstanceList = convertViewInstance(list);
                addMedias(viewInstanceList);
            }
        });
    }

    @Override
    public void initList() {
        // Only asks the service to refresh. Pages are built later, when the registered callback
        // delivers a sync list to addMedias.
        ControlService.getService().refreshSyncList();
    }

    /**
     * Maps each sync model to a ViewInstance in the same order, looking up the user by id so the
     * view has user details. mobileIndex is not carried over.
     */
    private List<ViewInstance> convertViewInstance(List<SyncModel.MediaModel> list) {
        List<ViewInstance> viewInstanceList = new ArrayList<>();
        for (SyncModel.MediaModel model : list) {
            long uid = model.getUserId();
            long groupId = model.getGroupId();
            int type = model.getType();

            CbTangUser cbTangUser = MainBusiness.getInstance().getUserByID(uid);

            viewInstanceList.add(new ViewInstance.ViewInstanceBuilder()
                    .setUserId(uid)
                    .setUser(cbTangUser)
                    .setType(type)
                    .setGroupId(groupId)
                    .build());
        }
        return viewInstanceList;
    }

    @Override
    public void release() {
        // Removes the same callback object registered in the constructor.
        ControlService.getService().unregisterCallback(controlServiceCallback);
    }


    @Override
    public void hideVideo(ViewInstance instance) {
        // Sets the flag before rearranging, so later rebuilds in addMedias also receive it.
        userHideVideo = true;
        /*当前页只保留一路，多出的依次挤到后面的页*/
        ViewPage firstPage = viewPageList.get(currentPage);
        if (firstPage.getMediaList().size() > 1) {
            // Only the single-page branch uses this.
            ViewInstance entityNeedMove = firstPage.getMediaList().get(1);
            // Lowering the capacity first makes the cascade below move every stream after index 0.
            firstPage.setCapacity(1);

            if (viewPageList.size() > 1) {
                // Cascade: each page hands its streams past capacity to the front of the next
                // page. Example with capacities 1 and 4 holding 2 and 4 streams: page 0 drops to
                // 1, page 1 rises to 5 and overflows into the tail check below.
                for (int i = currentPage; i < viewPageList.size() - 1; i++) {
                    ViewPage lastPage = viewPageList.get(i);
                    ViewPage nextPage = viewPageList.get(i + 1);

                    // Every stream past capacity moves to the front of the next page, keeping
                    // its order.
                    while (lastPage.getMediaList().size() > lastPage.getCapacity()) {
                        nextPage.getMediaList().add(0, lastPage.getMediaList().remove(lastPage.getMediaList().size() - 1));
                    }
                    //下一页未超出容量时停止后移
                    if (nextPage.getMediaList().size() <= nextPage.getCapacity()) {
                        break;
                    }
                }

                // The cascade can leave the final page over capacity. Its excess is moved, in
                // order, into one new page. For example, with capacity 4 and 5 streams, the stream
                // at index 4 moves.
                ViewPage lastPage = viewPageList.get(viewPageList.size() - 1);
                if (lastPage.getMediaList().size() > lastPage.getCapacity()) {
                    ViewPage newPage = ViewPage.createEmptyPage();
                    while (lastPage.getMediaList().size() > lastPage.getCapacity()) {
                        // Repeatedly taking the element at index capacity moves the excess in its
                        // original order.
                        newPage.getMediaList().add(lastPage.getMediaList().get(lastPage.getCapacity()));
                        lastPage.getMediaList().remove(lastPage.getCapacity());
                    }
                    viewPageList.add(newPage);
                }
            } else {
                // With a single page there is nowhere to cascade, so the streams after the first
                // move straight to a new page.
                firstPage.getMediaList().remove(entityNeedMove);
                ViewPage newPage = ViewPage.createEmptyPage();
                newPage.getMediaList().add(entityNeedMove);
                while (firstPage.getMediaList().size() > 1) {
                    newPage.getMediaList().add(firstPage.getMediaList().remove(1));
                }
                viewPageList.add(newPage);
            }
        }

        // Runs whether or not anything moved, so the handler always receives the capacity-1 page.
        notifyMediaListChanged();
    }

    @Override
    public ViewPage addMedia(@NonNull ViewInstance instance) {
        return null;
    }

    @Override
    public ViewPage removeMedia(@NonNull ViewInstance instance) {
        return null;
    }

    @Override
    public void addMedias(List<ViewInstance> list) {
        // Replaces all pages at once. Every sync update resets the view to page 0, whatever page
        // was being shown.
        List<ViewPage> newViewPageList = ViewPageHelper.constructViewPageList(list, userHideVideo);

        viewPageList.clear();
        viewPageList.addAll(newViewPageList);

        currentPage = 0;

        notifyMediaListChanged();
    }

    @Override
    public void changeMediaPosition(ViewInstance instance1, ViewInstance instance2) {

    }

    @Override
    public ViewPage changeLayoutType(ViewInstance instance) {
        return null;
    }

    private void notifyMediaListChanged() {
        // The handler receives a copy of the page's list, so changes it makes don't alter
        // viewPageList. This assumes a page exists at currentPage.
        ViewPage viewPage = new ViewPage();
        List<ViewInstance> list = new ArrayList<>(viewPageList.get(currentPage).getMediaList());
        viewPage.setMediaList(list);
        // Updates currentLayout as a side effect on each notification.
        currentLayout = updateLayoutType(list);
        viewPage.setLayout(currentLayout);

        handler.onMediaListChanged(viewPage);
    }

    @Override
    public void addUpdateHandler(MediaListUpdateHandler handler) {
        this.handler = handler;
    }

    /**
     * 根据当前流数量计算布局
     */
    @Override
    public int updateLayoutType(List<ViewInstance> instanceList) {
        return ViewPageHelper.calculateLayoutType(instanceList);
    }

    @Override
    public int getMediaCount() {
        // Counts only the streams on the page being shown, not all pages.
        if (viewPageList.isEmpty()) {
            return 0;
        }
        return viewPageList.get(currentPage).getMediaList().size();
    }

    @Override
    public int getRealMediaCount() {
        return getMediaCount();
    }

    @Override
    public boolean containShareInstance() {
        if (viewPageList.isEmpty()) {
            return false;
        }

        // Looks only at the first stream of page 0, whatever page is being shown.
        return viewPageList.get(0).getMediaList().size() > 0 && viewPageList.get(0).getMediaList().get(0).isShare();
    }

    @Override
    public boolean canLoadNextPage() {
        // True whenever a page exists after currentPage.
        return viewPageList.size() > 1 && currentPage < viewPageList.size() - 1;
    }

    @Override
    public boolean canLoadPrevPage() {
        return false;
    }

    @Override
    public ViewPage addViewInstanceManual(ViewInstance instance) {
        return null;
    }

    @Override
    public void updateViewConfig(CbTangUser cbTangUser) {
        // Updates the user on each page where the id matches. Only the first match on each page is
        // updated because of the break. Only a match on the shown page is flagged and triggers a
        // notification. For example, if the user appears on pages 0 and 2 and currentPage is 2,
        // both get the new user, but only page 2's instance is marked updated and one notification
        // is sent.
        boolean needUpdate = false;
        if (viewPageList.size() > 0) {
            for (int i = 0; i < viewPageList.size(); i++) {
                ViewPage viewPage = viewPageList.get(i);

                if (!viewPage.getMediaList().isEmpty()) {
                    //找到该用户并更新其用户信息
                    for (int j = 0, size = viewPage.getMediaList().size(); j < size; j ++) {
                        ViewInstance instance = viewPage.getMediaList().get(j);

                        if (instance.getUserId() == cbTangUser.getUserId()) {
                            viewPage.getMediaList().get(j).setUser(cbTangUser);
                            if (i == currentPage) {
                                viewPage.getMediaList().get(j).setUpdated(true);
                                needUpdate = true;
                            }
                            break;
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
    public void notifyConferenceVips(List<Long> vipLists) {

    }

    @Override
    public void fetchNextPage() {
        // At the last page this does nothing and sends no notification. fetchPrevPage behaves the
        // same way at page 0.
        if (currentPage < viewPageList.size() - 1) {
            ++currentPage;
            notifyMediaListChanged();
        }
    }

    @Override
    public void fetchPrevPage() {
        if (currentPage > 0) {
            --currentPage;
            notifyMediaListChanged();
        }
    }
}
