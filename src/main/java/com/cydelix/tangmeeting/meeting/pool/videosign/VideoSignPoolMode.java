/*
 * Builds the media list for video roll-call mode. Slot 0 is a fullscreen view of the called user
 * or a placeholder, and an optional small slot 1 shows the local user's own video.
 * addViewInstanceManual rebuilds the list from scratch, while addMedia, removeMedia and hideVideo
 * patch the two slots in place. Every change ends in notifyMediaListChanged, which passes a copy
 * of the list and a layout code to the handler set by addUpdateHandler, so that handler must be
 * attached before any list change. The paging, positioning and VIP hooks do nothing in this mode.
 */
package com.cydelix.tangmeeting.meeting.pool.videosign;

import androidx.annotation.NonNull;

import com.cydelix.client.bean.CbTangUser;
import com.cydelix.client.tangsdkwapper.MainBusiness;
import com.cydelix.tangmeeting.meeting.pool.IPoolMode;
import com.cydelix.tangmeeting.meeting.pool.MediaListUpdateHandler;
import com.cydelix.tangmeeting.meeting.pool.ViewInstance;
import com.cydelix.tangmeeting.meeting.pool.ViewPage;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 *     desc   :视频点名
 * </pre>
 */
public class VideoSignPoolMode implements IPoolMode {

    public MediaListUpdateHandler handler;
    public List<ViewInstance> instances;
    public int currentLayout;
    /**
     * Set when the local user hides their own video. It keeps the small self slot out of
     * addViewInstanceManual until addMedia receives the local user again.
     */
    public boolean userClosedVideo = false;

    public VideoSignPoolMode() {
        instances = new ArrayList<>();
    }

    @Override
    public void initList() {
        // Seeds the list through the full rebuild path, using a default instance.
        ViewInstance instance = new ViewInstance();
        addViewInstanceManual(instance);
    }

    @Override
    public int getRealMediaCount() {
        // Counts the slots currently held, which is between zero and two in this mode.
        return instances.size();
    }

    @Override
    public int getMediaCount() {
        // Reports zero however many slots are held.
        return 0;
    }

    @Override
    public void updateViewConfig(CbTangUser user) {

    }

    @Override
    public boolean canLoadPrevPage() {
        return false;
    }

    @Override
    public boolean canLoadNextPage() {
        return false;
    }

    @Override
    public void fetchPrevPage() {

    }

    @Override
    public void fetchNextPage() {

    }

    @Override
    public ViewPage addMedia(@NonNull ViewInstance instance) {
        long confMyUserId = MainBusiness.getInstance().getconfMyUserId();
        CbTangUser user = instance.getUser();
        // Acts only when the list is non-empty and the incoming user is either the one in slot 0
        // or the local user. Any other user is ignored and no notification is sent.
        if (instances.size() != 0 && (instances.get(0).getUserId() == user.getUserId() || user.getUserId() == confMyUserId)) {
            if (instances.get(0).getUserId() == user.getUserId()) {
                // Slot 0 is checked first, so if it holds the local user, this branch wins over
                // the self-slot branch; its type is set to 1 on a copy, and the copy replaces it
                // in the list.
                ViewInstance copy = ViewInstance.copy(instances.get(0));
                copy.setType(1);
                instances.set(0, copy);
            } else if (user.getUserId() == MainBusiness.getInstance().getconfMyUserId()) {
                // Receiving the local user's video again clears the hidden flag set by hideVideo.
                userClosedVideo = false;
                ViewInstance viewInstance = new ViewInstance.ViewInstanceBuilder()
                        .setUserId(user.getUserId())
                        .setUser(user)
                        .setGroupId(MainBusiness.getInstance().getVideoInstanceId(user.getUserId()))
                        .setType(1)
                        .setViewMode(ViewInstance.ViewMode.SMALL)
                        .build();
                // An existing self slot is overwritten; otherwise the new one is appended. For
                // example, [called] becomes [called, self].
                if (instances.size() == 2) {
                    instances.set(1, viewInstance);
                } else {
                    instances.add(viewInstance);
                }
            }
            notifyMediaListChanged();
        }
        // 与 addViewInstanceManual 不同，这里不清除列表，直接在 instances list 中操作。
        return null;
    }

    @Override
    public ViewPage removeMedia(@NonNull ViewInstance instance) {
        CbTangUser user = instance.getUser();
        long confMyUserId = MainBusiness.getInstance().getconfMyUserId();
        if (instances.size() != 0 && (instances.get(0).getUserId() == user.getUserId() || user.getUserId() == confMyUserId)) {
            // When the removed user is in slot 0, the slot stays and only its replacement copy
            // gets type -1, so the fullscreen position is kept.
            if (instances.get(0).getUserId() == user.getUserId()) {
                ViewInstance copy = ViewInstance.copy(instances.get(0));
                copy.setType(-1);
                instances.set(0, copy);
            } else if (user.getUserId() == MainBusiness.getInstance().getconfMyUserId()) {
                // Slot 1 is removed only when it exists.
                if (instances.size() > 1) {
                    instances.remove(1);
                }
            }
            notifyMediaListChanged();
        }
        return null;
    }

    @Override
    public void hideVideo(ViewInstance viewInstance) {
        userClosedVideo = true;
        // The flag is set before the removal, so a later full rebuild also leaves out the self
        // slot.
        removeMedia(viewInstance);
    }

    @Override
    public ViewPage addViewInstanceManual(ViewInstance instance) {
        CbTangUser user = instance.getUser();

        List<ViewInstance> result = new ArrayList<>();

        CbTangUser mySelf = MainBusiness.getInstance().getconfMyUser();

        ViewInstance logInstance;

        // Slot 0 becomes a placeholder with user id -1 and type -2 in two cases: there is no user,
        // or the local user has the common role and the given user is someone else.
        if (user == null || (mySelf.isRoleCommon() && user.getUserId() != mySelf.getUserId())) {
            logInstance = new ViewInstance.ViewInstanceBuilder()
                    .setViewMode(ViewInstance.ViewMode.FULLSCREEN)
                    .setUserId(-1)
                    .setType(-2)
                    .build();
        } else {
            logInstance = new ViewInstance.ViewInstanceBuilder()
                    .setUserId(user.getUserId())
                    .setUser(user)
                    .setGroupId(MainBusiness.getInstance().getVideoInstanceId(user.getUserId()))
                    .setViewMode(ViewInstance.ViewMode.FULLSCREEN)
                    .build();
            // A user who shares video gets type 1; otherwise the type is -1.
            if (user.isVideoShare()) {
                logInstance.setType(1);
            } else {
                logInstance.setUser(user);
                logInstance.setType(-1);
            }
        }

        result.add(logInstance);

        // The small self slot is added only when slot 0 is not the local user, the local user
        // shares video and has not hidden it. Example: a common-role local user who is sharing
        // video while user B is called gets a placeholder in slot 0 and self in slot 1, which
        // gives layout 7.
        if ((user == null || user.getUserId() != mySelf.getUserId())
                && mySelf.isVideoShare()
                && !userClosedVideo) {
            ViewInstance smallInstance = new ViewInstance.ViewInstanceBuilder()
                    .setUserId(mySelf.getUserId())
                    .setUser(mySelf)
                    .setGroupId(MainBusiness.getInstance().getVideoInstanceId(mySelf.getUserId()))
                    .setType(1)
                    .setViewMode(ViewInstance.ViewMode.SMALL)
                    .build();
            result.add(smallInstance);
        }
        // The same list object is refilled rather than replaced, so getRealMediaCount and later
        // patches work on the rebuilt contents.
        instances.clear();
        instances.addAll(result);

        notifyMediaListChanged();
        return null;
    }

    @Override
    public void notifyConferenceVips(List<Long> vips) {

    }

    private void notifyMediaListChanged() {
        ViewPage page = new ViewPage();
        // The handler gets a snapshot of the list, so later slot replacements do not change a page
        // that was already delivered.
        List<ViewInstance> copy = new ArrayList<>(instances);
        page.setMediaList(copy);
        currentLayout = updateLayoutType(copy);
        page.setLayout(currentLayout);
        handler.onMediaListChanged(page);
    }

    @Override
    public ViewPage changeLayoutType(ViewInstance viewInstance) {
        return null;
    }

    @Override
    public void changeMediaPosition(ViewInstance current, ViewInstance target) {

    }

    @Override
    public void addUpdateHandler(MediaListUpdateHandler handler) {
        this.handler = handler;
    }

    @Override
    public int updateLayoutType(List<ViewInstance> instanceList) {
        // One slot maps to layout 1 and two slots to 7; any other size, including an empty list,
        // maps to 0.
        if (instanceList.size() == 1) {
            return 1;
        } else if (instanceList.size() == 2) {
            return 7;
        } else {
            return 0;
        }
    }

    @Override
    public boolean containShareInstance() {
        return false;
    }

    @Override
    public void addMedias(List<ViewInstance> medias) {

    }

    @Override
    public void release() {
        // Only the slot list is emptied; the handler and the hidden flag keep their values.
        instances.clear();
    }
}
