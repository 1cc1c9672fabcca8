/*
 * Chooses the display mode for the meeting's media pool, feeds it media events and passes its
 * pages on to UI observers. init builds the status list and the status-to-mode map, then
 * resetPoolModeStatus creates the mode class of the first active status; onPoolStatusChanged
 * repeats that choice. Video, desktop-share, document-share and video-sign callbacks turn SDK
 * events into ViewInstance objects and add them to, or remove them from, the current mode. The
 * mode reports each new page through mediaListUpdateHandler, which mirrors the page into mediaList
 * and forwards the page and its counts to the registered MediaListChangeObservers. Toolbar
 * visibility is also kept here and sent to MeetingBarListeners.
 */
package com.cydelix.tangmeeting.meeting.pool;

import androidx.arch.core.util.Function;

import com.cydelix.client.bean.CbTangUser;
import com.cydelix.client.bean.StreamShareInfo;
import com.cydelix.client.tangsdkwapper.MainBusiness;
import com.cydelix.net.utils.LogUtil;
import com.cydelix.tangmeeting.meeting.control.MasterControlPoolMode;
import com.cydelix.tangmeeting.meeting.pool.desktop.DesktopStreamObserver;
import com.cydelix.tangmeeting.meeting.pool.document.DocumentStreamObserver;
import com.cydelix.tangmeeting.meeting.pool.status.DefaultPoolStatus;
import com.cydelix.tangmeeting.meeting.pool.status.MasterControlPoolStatus;
import com.cydelix.tangmeeting.meeting.pool.status.PoolStatus;
import com.cydelix.tangmeeting.meeting.pool.status.VideoSignPoolStatus;
import com.cydelix.tangmeeting.meeting.pool.video.UserVideoObserver;
import com.cydelix.tangmeeting.meeting.pool.videosign.VideoSignEventsCallback;
import com.cydelix.tangmeeting.meeting.pool.videosign.VideoSignManager;
import com.cydelix.tangmeeting.meeting.pool.videosign.VideoSignPoolMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PoolService extends PoolServiceDelegate {

    public static final String TAG = "PoolService";

    // 会议主持人设置的与会者显示权限时
    public List<Long> conferenceVips;

    // 工具条的显示状态
    public boolean isBarVisible = true;

    /**
     * Created lazily under the lock on this by getDocumentStreamObserver; release sets it to null,
     * so the next call to the getter builds a new one.
     */
    public DocumentStreamObserver documentStreamObserver;
    public DesktopStreamObserver desktopStreamObserver;

    /**
     * Only observerMediaListChange creates this, so an observer must be registered before the mode
     * reports its first page.
     */
    public MediaListChangeObservable mediaListChangeObservable;
    public VideoSignEventsCallback videoSignEventsCallback;

    public List<MeetingBarListener> meetingBarListeners;

    /**
     * resetPoolModeStatus scans this list in order and the first active entry wins; init adds
     * video sign, then master control, then default, so that is their precedence.
     */
    public List<PoolStatus> poolStatusList;
    /**
     * Maps each status object to the IPoolMode class created when that status wins; because
     * Class.newInstance is used, each class needs an accessible no-arg constructor.
     */
    public Map<PoolStatus, Class<? extends IPoolMode>> poolStatusClassMap;

    /**
     * Attached to every mode that resetPoolModeStatus creates; that mode calls it with each new
     * page, or with null to clear everything.
     */
    public MediaListUpdateHandler mediaListUpdateHandler = new MediaListUpdateHandler() {
        @Override
        public void onMediaListChanged(ViewPage viewPage) {
            notifyMediaListChanged(viewPage);
        }
    };

    /**
     * Callbacks for user video; onVideoInstanceAdded and onVideoInstanceRemoved delegate to
     * startView and stopView.
     */
    public UserVideoObserver userVideoObserver = new UserVideoObserver() {
        @Override
        public void startView(CbTangUser user, long groupId) {
            // The groupId argument is replaced by the video instance id that MainBusiness returns
            // for the user, and equality with other video instances depends on that value.
            ViewInstance instance = ViewInstance.newVideoInstance(user, groupId);
            instance.setGroupId(MainBusiness.getInstance().getVideoInstanceId(user.getUserId()));
            if (poolMode != null) {
                poolMode.addMedia(instance);
            }
        }

        @Override
        public void stopView(CbTangUser user, long groupId) {
            // A new object works for removal because equals compares only type and groupId; here
            // the groupId is the argument as given.
            ViewInstance instance = ViewInstance.newVideoInstance(user, groupId);
            poolMode.removeMedia(instance);
        }

        @Override
        public void onVideoInstanceAdded(CbTangUser user, long groupId) {
            startView(user, groupId);
        }

        @Override
        public void onVideoInstanceRemoved(CbTangUser user, long groupId) {
            stopView(user, groupId);
        }
    };

    /**
     * Copy of the media on the last page received from the mode; a null page and release both
     * empty it.
     */
    public List<ViewInstance> mediaList = new ArrayList<>();

    // 展示的模式
    public IPoolMode poolMode;

    public PoolService() {
    }

    public List<Long> getConferenceVips() {
        return conferenceVips;
    }

    // 设置会议主持人
    public void setConferenceVips(List<Long> conferenceVips) {
        this.conferenceVips = conferenceVips;
        // Pushed to the live mode at once; a mode created later gets the list from
        // resetPoolModeStatus.
        if (poolMode != null) {
            poolMode.notifyConferenceVips(conferenceVips);
        }
    }

    @Override
    public void onPoolStatusChanged() {
        resetPoolModeStatus();

    }

    /**
     * Needs init to have filled poolStatusList and poolStatusClassMap. If no status is active, or
     * none has a mapped class, the current mode is kept.
     */
    private void resetPoolModeStatus() {
        try {
            for (PoolStatus item : poolStatusList) {
                if (item.isActive()) {
                    Class<? extends IPoolMode> clz = poolStatusClassMap.get(item);
                    if (clz != null) {
                        if (poolMode != null) {
                            // The old mode is released before it is replaced, so only one mode is
                            // ever wired to the handler.
                            poolMode.release();
                        }
                        poolMode = clz.newInstance();
                        // The handler and the VIP list are given to the mode before initList, so
                        // the mode already has both when it builds its first list.
                        poolMode.addUpdateHandler(mediaListUpdateHandler);
                        poolMode.notifyConferenceVips(conferenceVips);

                        poolMode.initList();
                        return;
                    }
                }
            }
        } catch (IllegalAccessException e) {
            // Reflection failures are only printed; the method then returns and no exception
            // reaches the caller.
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }

    }


    public UserVideoObserver getUserVideoObserver() {
        return userVideoObserver;
    }

    public DesktopStreamObserver getDesktopStreamObserver() {
        // Locks on this, the same monitor that observerMediaListChange and
        // getDocumentStreamObserver use, so concurrent first calls get one shared instance.
        synchronized (this) {
            if (desktopStreamObserver == null) {
                desktopStreamObserver = new DesktopStreamObserver() {
                    @Override
                    public void onDesktopShareStarted(StreamShareInfo streamShareInfo) {
                        if (streamShareInfo != null) {
                            // The stream's instance id becomes the groupId, so start and stop
                            // events for the same stream build equal instances.
                            ViewInstance instance = ViewInstance.newDesktopViewInstance(streamShareInfo.getUser(), streamShareInfo.getInstanceId());
                            poolMode.addMedia(instance);
                        }
                    }

                    @Override
                    public void onDesktopShareStopped(StreamShareInfo streamShareInfo) {
                        if (streamShareInfo != null) {
                            ViewInstance instance = ViewInstance.newDesktopViewInstance(streamShareInfo.getUser(), streamShareInfo.getInstanceId());
                            poolMode.removeMedia(instance);
                        }
                    }
                };
            }
            return desktopStreamObserver;
        }

    }

    public DocumentStreamObserver getDocumentStreamObserver() {
        synchronized (this) {
            if (documentStreamObserver == null) {
                documentStreamObserver = new DocumentStreamObserver() {
                    @Override
                    public void onDocShareStarted(StreamShareInfo streamShareInfo) {
                        if (streamShareInfo != null) {
                            // Document instances always use groupId 0, so under equals every
                            // document instance matches every other, whatever the user.
                            ViewInstance instance = ViewInstance.newDocumentViewInstance(streamShareInfo.getUser(), 0);
                            poolMode.addMedia(instance);
                        }
                    }

                    @Override
                    public void onDocShareStopped(StreamShareInfo streamShareInfo) {
                        if (streamShareInfo != null) {
                            ViewInstance instance = ViewInstance.newDocumentViewInstance(streamShareInfo.getUser(), 0L);
                            poolMode.removeMedia(instance);
                        }
                    }
                };
            }
        }
        return documentStreamObserver;
    }

    /**
     * A null page clears mediaList and sends observers an empty page with both counts set to 0.
     * Otherwise the page's media replace mediaList, and observers receive the page together with
     * the mode's getMediaCount and getRealMediaCount.
     */
    private void notifyMediaListChanged(final ViewPage viewPage) {

        if (viewPage == null) {
            mediaList.clear();
            mediaListChangeObservable.notifyObservers(new Function<MediaListChangeObserver, Void>() {

                @Override
                public Void apply(MediaListChangeObserver observer) {
                    // 移除全部
                    ViewPage empty = ViewPage.createEmptyPage();
                    observer.onMediaListChanged(empty, 0);
                    observer.onMediaCountChanged(0);
                    return null;
                }
            });
        } else {
            mediaList.clear();
            mediaList.addAll(viewPage.getMediaList());

            mediaListChangeObservable.notifyObservers(new Function<MediaListChangeObserver, Void>() {
                @Override
                public Void apply(MediaListChangeObserver observer) {
                    // PoolViewModel stores the first count as the all-media count and the second
                    // as the in-pool count.
                    observer.onMediaListChanged(viewPage, poolMode.getMediaCount());
                    observer.onMediaCountChanged(poolMode.getRealMediaCount());
                    return null;
                }
            });

        }

    }


    // 注册视频点名事件
    public void registerVideoSignEvents() {

        // Registers at most once; further calls do nothing until unregisterVideoRollCallEvents
        // clears the callback.
        if (videoSignEventsCallback == null) {
            LogUtil.i(TAG, "registerVideoSignEvents()");
            videoSignEventsCallback = new VideoSignEventsCallback() {

                @Override
                public void onCurrentUserChanged(CbTangUser cbTangUser) {
                    // A null user becomes a blank ViewInstance built with the no-arg constructor:
                    // type 0, groupId 0 and no priority.
                    ViewInstance viewInstance = cbTangUser == null ? new ViewInstance() : ViewInstance.newVideoInstance(cbTangUser, MainBusiness.getInstance().getVideoInstanceId(cbTangUser.getUserId()));
                    poolMode.addViewInstanceManual(viewInstance);

                }
            };
            VideoSignManager.getManager().registerVideoSignEvents(videoSignEventsCallback);
        }
    }

    public void unregisterVideoRollCallEvents() {
        if (videoSignEventsCallback != null) {
            VideoSignManager.getManager().unRegisterVideoSignEvents(videoSignEventsCallback);
            videoSignEventsCallback = null;
        }
    }


    /**
     * Null observers are ignored. The observable is created on the first registration, under the
     * same lock as the lazy stream observers.
     */
    public void observerMediaListChange(MediaListChangeObserver mediaListChangeObserver) {
        if (mediaListChangeObserver != null) {
            synchronized (this) {
                if (mediaListChangeObservable == null) {
                    mediaListChangeObservable = new MediaListChangeObservable();
                }
                mediaListChangeObservable.addObserver(mediaListChangeObserver);
            }
        }
    }

    public void addMeetingBarVisibleListener(MeetingBarListener meetingBarListener) {
        if (meetingBarListeners == null) {
            meetingBarListeners = new ArrayList<>();
        }
        // Duplicates are not checked for, so a listener added twice is called twice per update.
        meetingBarListeners.add(meetingBarListener);
    }


    public void removeMeetingBarVisibleListener(MeetingBarListener meetingBarListener) {
        if (meetingBarListeners != null) {
            // List.remove(Object) removes only the first matching entry.
            meetingBarListeners.remove(meetingBarListener);
        }
    }


    // 翻到下一页时
    public void fetchNextPage() {
        if (poolMode != null) {
            poolMode.fetchNextPage();
        }
    }

    // 翻到上一页时
    public void fetchPrevPage() {
        if (poolMode != null) {
            poolMode.fetchPrevPage();
        }
    }

    /**
     * Returns false when no mode exists yet, or after release.
     */
    public boolean canLoadNextPage() {
        if (poolMode != null) {
            return poolMode.canLoadNextPage();
        }
        return false;
    }


    public boolean containShareInstance() {
        if (poolMode != null) {
            return poolMode.containShareInstance();
        }
        return false;
    }

    /**
     * 观众变为演讲者或者主持人时
     *
     * @param oldUser 旧的用户
     * @param newUser 新的用户
     */
    public void onUserRoleChanged(CbTangUser oldUser, CbTangUser newUser) {
        ViewInstance oldInstance = null;
        ViewInstance newInstance = null;

        // An instance is built only for a user who is sharing video; the other side may stay null
        // when passed to changeMediaPosition.
        if (oldUser != null && oldUser.isVideoShare()) {
            oldInstance = ViewInstance.newVideoInstance(oldUser, MainBusiness.getInstance().getVideoInstanceId(oldUser.getUserId()));
        }

        if (newUser != null && newUser.isVideoShare()) {
            newInstance = ViewInstance.newVideoInstance(newUser, MainBusiness.getInstance().getVideoInstanceId(newUser.getUserId()));
        }

        // Nothing is moved when neither user shares video.
        if (oldInstance != null || newInstance != null) {
            poolMode.changeMediaPosition(oldInstance, newInstance);
        }
    }


    public void hideVideo(ViewInstance viewInstance) {
        poolMode.hideVideo(viewInstance);
    }

    public void updateMeetingBarVisible(boolean isBarVisible) {
        this.isBarVisible = isBarVisible;
        if (meetingBarListeners != null) {
            // Listeners are called in the order they were added, even when the value is unchanged.
            for (MeetingBarListener item : meetingBarListeners) {
                item.onBarVisibleChanged(isBarVisible);
            }
        }
    }

    // 修改真实名字
    public void onUserNameChanged(CbTangUser user) {
        if (poolMode != null) {
            poolMode.updateViewConfig(user);
        }
    }

    public boolean isBarVisible() {
        return isBarVisible;
    }

    /**
     * Both the status objects and the map are built here, then the first mode is chosen at once.
     * Because the map is a HashMap keyed by the status objects, the lookups rely on them being the
     * same instances that are held in poolStatusList.
     */
    public void init() {
        poolStatusList = new ArrayList<>();
        MasterControlPoolStatus masterControlPoolStatus = new MasterControlPoolStatus(this);
        VideoSignPoolStatus videoSignPoolStatus = new VideoSignPoolStatus(this);
        DefaultPoolStatus defaultPoolStatus = new DefaultPoolStatus(this);

        poolStatusList.add(videoSignPoolStatus);
        poolStatusList.add(masterControlPoolStatus);
        poolStatusList.add(defaultPoolStatus);

        poolStatusClassMap = new HashMap<>();
        poolStatusClassMap.put(defaultPoolStatus, DefaultPoolMode.class);
        poolStatusClassMap.put(videoSignPoolStatus, VideoSignPoolMode.class);
        poolStatusClassMap.put(masterControlPoolStatus, MasterControlPoolMode.class);

        resetPoolModeStatus();
    }

    /**
     * Afterwards poolMode is null, so the null-guarded methods do nothing and getUserVideoObserver
     * returns null. The stream observers will be rebuilt if their getters are called again.
     */
    public void release() {
        if (mediaListChangeObservable != null) {
            mediaListChangeObservable.deleteObservers();
        }
        if (meetingBarListeners != null) {
            meetingBarListeners.clear();
        }

        mediaList.clear();

        documentStreamObserver = null;
        desktopStreamObserver = null;
        userVideoObserver = null;
        poolMode = null;

    }

}
