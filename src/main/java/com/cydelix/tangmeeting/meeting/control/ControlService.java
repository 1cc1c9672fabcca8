/*
 * Keeps the host-control state of the current meeting client and turns it into a list of media to
 * show. The host id, settings and sync description come from MainBusiness customized data entries
 * 85, 84 and 86, read as digits or JSON, with secondary meeting data as fallback; init and the
 * on...Changed methods refresh them. updateSyncList picks media groups for speech or sync mode.
 * Speech mode filters them at once; sync mode filters and sorts them on an AsyncTask. Both publish
 * syncList, currentLayout, currentMediaModel and the sharing flags to ControlServiceCallback
 * objects, while java.util.Observer objects get the new mode integer when the sync type changes.
 */
package com.cydelix.tangmeeting.meeting.control;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.cydelix.client.bean.CbTangUser;
import com.cydelix.client.tangsdkwapper.MainBusiness;
import com.cydelix.http.biz.resp.SecondaryDataResp;
import com.cydelix.net.utils.LogUtil;
import com.cydelix.sdk.TangInterface;
import com.cydelix.tangmeeting.meeting.MeetingContext;
import com.cydelix.tangmeeting.meeting.control.SyncModel.MediaList;
import com.cydelix.tangmeeting.meeting.control.SyncModel.MediaModel;
import com.cydelix.tangmeeting.meeting.pool.videosign.VideoSignManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.CopyOnWriteArrayList;

public class ControlService extends Observable {
    public static final String TAG = "ControlService";
    /**
     * Volatile so that the double-checked locking in getService hands out a fully built object;
     * release sets it back to null, so the next getService call builds one with fresh state.
     */
    public static volatile ControlService instance;

    public static ControlService getService() {
        if (instance == null) {
            synchronized (ControlService.class) {
                if (instance == null) {
                    instance = new ControlService();
                }
            }
        }

        return instance;
    }

    /**
     * Copy-on-write, so each dispatch loop walks a snapshot and a callback may unregister itself
     * during dispatch without a ConcurrentModificationException.
     */
    public List<ControlServiceCallback> callbacks = new CopyOnWriteArrayList<>();
    public SettingModel currentSetting;
    public SyncModel currentSyncInfo;

    /**
     * Stays -1 until a digits-only value is read; any value above 0 counts as the host being
     * present.
     */
    public long masterUserId = -1;
    public long mainSpeakerId = 0;

    public boolean hasDesktopSharing = false;
    public boolean hasDocumentSharing = false;
    public boolean hasMediaSharing = false;
    public boolean hasWhiteboardSharing = false;

    /**
     * After a speech-mode build it counts videos plus the counted desktop and document entries;
     * after a sync-mode build it equals the final list size.
     */
    public int mediaCount = 0;
    public int currentLayout = SyncModel.Layout.NORMAL;
    /**
     * Set by setForceRefresh and onSyncChanged(true); each sync task copies it in onPreExecute and
     * writes it back when its result is applied.
     */
    public boolean forceRefresh = false;
    /**
     * Bumped by every list build; a sync task applies its result only if the value still matches
     * the one it captured.
     */
    private int syncListVersion = 0;

    /**
     * 主持人控场功能是否开启
     */
    public boolean isMasterEnabled = TangInterface.isEnableMeetingMaster();
    /**
     * 会议是否设置了主持人控场
     */
    public boolean isMasterSet = false;
    /**
     * 会议设置中的画面布局，布局编号8~15取2，其余取1
     */
    public int masterSetLayout = SyncModel.Layout.NORMAL;
    /**
     * 会议设置的控场类型，1：演讲，2：同步
     */
    public int masterSetType = SyncModel.MODE_SPEECH;

    public Gson gson = new Gson();

    /**
     * Reads all three customized data entries when the host-control switch is on; with the switch
     * off every field keeps its default.
     */
    public void init() {
        if (!isMasterEnabled) {
            LogUtil.i(TAG, "master control not enabled");
            return;
        }
        String masterId = MainBusiness.getInstance().getCustomizedData(85);
        String setting = MainBusiness.getInstance().getCustomizedData(84);
        String sync = MainBusiness.getInstance().getCustomizedData(86);
        LogUtil.i(TAG, "msaterUserId: " + masterId);
        LogUtil.i(TAG, "seetings: " + setting);
        LogUtil.i(TAG, "sync: " + sync);

        // Empty or non-digit text leaves the previous id, so -1 stays when no host id has been
        // published.
        if (!TextUtils.isEmpty(masterId) && TextUtils.isDigitsOnly(masterId)) {
            masterUserId = Long.parseLong(masterId);
        }

        currentSyncInfo = parseSyncModel(sync);
        currentSetting = parseSettingModel(setting);

        // masterUserId is parsed first because the fallback copies the preset type and layout only
        // while that id is still 0 or below.
        if (currentSetting == null) {
            getSettingFromSecondaryData();
        }

        SecondaryDataResp resp = MeetingContext.context().getSecondaryData();
        if (resp != null) {
            isMasterSet = resp.isConfMasterSet();
        }
    }

    /**
     * Tasks still running keep only a weak reference to this object, so their results land on the
     * released object or are dropped.
     */
    public void release() {
        instance = null;
        callbacks.clear();
    }

    /**
     * Re-reads every entry, then rebuilds the list on the forced path, which uses the sync info
     * init just stored.
     */
    public void refreshSyncList() {
        init();
        onSyncChanged(true);
    }

    public void setForceRefresh() {
        forceRefresh = true;
    }

    /**
     * Builds settings from the secondary data; returns with currentSetting unchanged when that
     * data is null.
     */
    private void getSettingFromSecondaryData() {
        SecondaryDataResp resp = MeetingContext.context().getSecondaryData();
        if (resp != null) {
            SettingModel model = new SettingModel();
            model.setAutoVideo(resp.getAutoVideo());
            model.setAutoRecord(resp.getAutoRecord());
            model.setShareVideo(resp.getShareVideo());
            model.setDefaultAllMute(resp.getDefaultAllMute());
            model.setConfLevelMute(resp.getConfLevelMute());
            model.setVideoStandardSet(resp.getVideoStandard());

            // Only the first screen's layout counts: for example, a layout of 10 maps to LIST and
            // 3 maps to NORMAL.
            if (masterUserId <= 0 && resp.isConfMasterSet()) {
                masterSetType = resp.getConfModel();
                if (resp.getLayoutSet() != null && resp.getLayoutSet().getScreenList() != null && resp.getLayoutSet().getScreenList().size() > 0) {
                    int layout = resp.getLayoutSet().getScreenList().get(0).getLayout();
                    masterSetLayout = layout;

                    if (layout <= 15 && layout >= 8) {
                        masterSetLayout = SyncModel.Layout.LIST;
                    } else {
                        masterSetLayout = SyncModel.Layout.NORMAL;
                    }
                }
            }

            currentSetting = model;
        }
    }

    /**
     * 取决于开关、主持人有没有进入以及会议是否设置了控场
     * @return true 主持人控场，false 常规控制
     */
    public boolean isControlStarted() {
        // For example, switch on, id -1 and isMasterSet true gives true, which means host control
        // is in force even before the host joins.
        if (!isMasterEnabled) {
            return false;
        }

        return masterUserId > 0 || isMasterSet;
    }

    /**
     * 只管开关是否打开和主持人有没有进入
     */
    public boolean isMaterNotIn() {
        // Unlike isControlStarted, this ignores whether the meeting was preset with host control.
        return isMasterEnabled && masterUserId <= 0;
    }

    public boolean isMasterIn() {
        return isMasterEnabled && masterUserId > 0;
    }

    /**
     * 该方法综合考虑主持人控场的开关和是否已经进入两个方面
     */
    public boolean isMasterControl() {
        if (!isMasterEnabled) {
            return false;
        }

        return masterUserId > 0 || isMasterSet;
    }

    /**
     * True when this client's user id equals the uid in the sync info; it also needs the own-user
     * object and sync info to be non-null.
     */
    public boolean isMainRoom() {
        CbTangUser user = MainBusiness.getInstance().getconfMyUser();
        return user != null
                && currentSyncInfo != null
                && currentSyncInfo.getUid() == MainBusiness.getInstance().getconfMyUserId();
    }

    public boolean isMainRoom(long userId) {
        CbTangUser user = MainBusiness.getInstance().getconfMyUser();
        return user != null
                && currentSyncInfo != null
                && currentSyncInfo.getUid() == userId;
    }

    /**
     * -1 means no sync info has been parsed yet.
     */
    public long getMainRoomUser() {
        if (currentSyncInfo == null) {
            return -1;
        }

        return currentSyncInfo.getUid();
    }

    public boolean isMySelfNotSpeakerAndMainRoom() {
        CbTangUser user = MainBusiness.getInstance().getconfMyUser();
        // Goes through the singleton, which is this object unless release has run.
        return user != null && user.isRoleMaster() && !user.isRoleMainSpeaker() && !ControlService.getService().isMainRoom();
    }

    public long getMasterUserId() {
        return masterUserId;
    }

    /**
     * Once sync info exists, its type decides; before that, the meeting preset decides, and only
     * when isMasterSet is true.
     */
    public boolean isSpeechMode() {
        if (currentSyncInfo == null) {
            return isMasterSet && masterSetType == SyncModel.MODE_SPEECH;
        }

        return currentSyncInfo.getType() == SyncModel.MODE_SPEECH;
    }

    public boolean isSyncMode() {
        if (currentSyncInfo == null) {
            return isMasterSet && masterSetType == SyncModel.MODE_SYNC;
        }

        return currentSyncInfo.getType() == SyncModel.MODE_SYNC;
    }

    /**
     * The setting flags read here count as on only when equal to 1; with no settings parsed every
     * such check gives false.
     */
    public boolean isAutoMuteAll() {
        if (currentSetting == null) {
            return false;
        }

        return currentSetting.getDefaultAllMute() == 1;
    }

    public boolean isAutoStartVideo() {
        if (currentSetting == null) {
            return false;
        }

        return currentSetting.getAutoVideo() == 1;
    }

    public boolean isAutoRecord() {
        if (currentSetting == null) {
            return false;
        }

        return currentSetting.getAutoRecord() == 1;
    }

    /**
     * -1 signals that no settings were parsed; otherwise the raw share-video value is returned.
     */
    public int getVideoControl() {
        if (currentSetting == null) {
            return -1;
        }

        return currentSetting.getShareVideo();
    }

    public boolean unMuteEnabled() {
        if (currentSetting == null) {
            return false;
        }

        return currentSetting.getConfLevelMute() == 1;
    }

    /**
     * Empty text gives null; Gson throws on malformed JSON, and that exception reaches the caller.
     */
    private SettingModel parseSettingModel(String data) {
        if (TextUtils.isEmpty(data)) {
            return null;
        }

        return gson.fromJson(data, SettingModel.class);
    }

    private SyncModel parseSyncModel(String data) {
        if (TextUtils.isEmpty(data)) {
            return null;
        }

        return gson.fromJson(data, SyncModel.class);
    }

    /**
     * Entry point for sync-description updates; a true argument rebuilds from the stored sync info
     * without re-reading entry 86.
     */
    public void onSyncChanged(boolean forceRefresh) {
        if (!isMasterEnabled) {
            return;
        }

        // While video sign is on, updates are dropped entirely, including currentSyncInfo, so a
        // forced refresh is needed afterwards.
        if (VideoSignManager.getManager().isStatusOn()) {
            LogUtil.i(TAG, "video sign is on, sync change ignore");
            return;
        }

        if (forceRefresh) {
            this.forceRefresh = true;
            updateSyncList();
        } else {
            String data = MainBusiness.getInstance().getCustomizedData(86);
            SyncModel syncModel = parseSyncModel(data);
            // An empty or missing entry leaves the previous sync info and list untouched.
            if (syncModel == null) {
                Log.i(TAG, "onSettingChanged, null");
                return;
            }

            // -1 stands for no earlier info, so the first parsed model notifies observers unless
            // its type is also -1.
            int lastType = -1;
            if (currentSyncInfo != null) {
                lastType = currentSyncInfo.getType();
            }

            currentSyncInfo = syncModel;
            if (lastType != syncModel.getType()) {
                notifySyncModeChanged(syncModel.getType());
            }
            Log.i(TAG, "onSettingChanged: " + currentSyncInfo);

            updateSyncList();
        }
    }

    /**
     * Picks which media groups to show from the current mode, then hands them to the speech or
     * sync builder.
     */
    private void updateSyncList() {
        // Host preset but not yet present: an empty list is published with the preset layout, for
        // example no media and LIST when the preset layout was 8 to 15.
        if (isMaterNotIn() && isMasterSet) {
            List<MediaModel> list = new ArrayList<>();
            if (isSpeechMode()) {
                parseSyncListWithSpeechMode(list, masterSetLayout);
            } else if (isSyncMode()) {
                parseSyncList(list, masterSetLayout);
            }

            return;
        }

        if (currentSyncInfo == null) {
            return;
        }

        // The main-room user sees the first main group and everyone else the first normal group;
        // with no group nothing is published.
        if (isSpeechMode()) {
            if (isMainRoom()) {
                if (currentSyncInfo.getMain().size() > 0) {
                    MediaList mediaList = currentSyncInfo.getMain().get(0);
                    parseSyncListWithSpeechMode(mediaList.getList(), mediaList.getLayout());
                }
            } else {
                if (currentSyncInfo.getNormal().size() > 0) {
                    MediaList mediaList = currentSyncInfo.getNormal().get(0);
                    parseSyncListWithSpeechMode(mediaList.getList(), mediaList.getLayout());
                }
            }
        } else if (isSyncMode()) {
            List<MediaList> lists = currentSyncInfo.getNormal();
            if (lists.size() > 0) {
                // Union of all normal groups: more than one merged entry shows as NORMAL, and one
                // or none as LIST; the count is taken before filtering.
                if (lists.size() > 1) {
                    //多组同步，则取它们的并集
                    List<MediaModel> mergedList = new ArrayList<>();
                    for (MediaList mediaList : lists) {
                        mergedList.addAll(mediaList.getList());
                    }

                    if (mergedList.size() > 1) {
                        parseSyncList(mergedList, SyncModel.Layout.NORMAL);
                    } else {
                        parseSyncList(mergedList, SyncModel.Layout.LIST);
                    }
                } else {
                    MediaList mediaList = currentSyncInfo.getNormal().get(0);
                    parseSyncList(mediaList.getList(), mediaList.getLayout());
                }
            } else {
                // No groups: publishes an empty list with the preset layout, which clears
                // currentMediaModel.
                parseSyncList(new ArrayList<MediaModel>(), masterSetLayout);
            }
        }
    }

    /**
     * Builds the speech-mode list synchronously on the caller's thread and publishes it at once.
     */
    private void parseSyncListWithSpeechMode(List<MediaModel> models, int layout) {
        // Bumping the version also makes any sync task still in flight discard its result.
        syncListVersion++;
        resetFlags();
        List<MediaModel> list = new ArrayList<>();
        resetFlags();

        for (MediaModel model : models) {
            // Entries with a negative mobile index, camera videos without a user, or group ids of
            // 0 or below are skipped.
            if (model.getMobileIndex() < 0) {
                continue;
            }

            //相机
            if (model.getType() == SyncModel.MediaType.VIDEO && model.getUserId() <= 0) {
                continue;
            }

            if (model.getGroupId() <= 0) {
                continue;
            }

            updateFlags(model);

            // Every kept entry is listed, whiteboards and this client's own desktop included, but
            // only videos are counted here.
            if (model.getType() == SyncModel.MediaType.VIDEO) {
                list.add(model);
                mediaCount++;
            } else {
                list.add(model);
            }
        }

        // For example, three entries with NORMAL keep the previous currentMediaModel and NORMAL;
        // one entry with NORMAL selects it and switches to LIST.
        if (list.size() > 0) {
            if (layout == SyncModel.Layout.LIST) {
                currentMediaModel = list.get(0);
            } else if (list.size() == 1) {
                currentMediaModel = list.get(0);
                layout = SyncModel.Layout.LIST;
            }
        } else {
            currentMediaModel = null;
        }

        // The list object is refilled rather than replaced, so holders of syncList see the new
        // content, and callbacks receive this same object.
        syncList.clear();
        syncList.addAll(list);
        currentLayout = layout;
        onSyncListChanged(syncList);
    }

    /**
     * Defers filtering and sorting to a background task; the version bump marks older tasks as
     * stale.
     */
    private void parseSyncList(final List<MediaModel> models, final int layout) {
        syncListVersion++;
        SyncModeTask task = new SyncModeTask(models, layout, forceRefresh, this);
        task.execute();
    }

    /**
     * In speech mode, only desktop and document entries add to mediaCount; whiteboards only set
     * their flag.
     */
    private void updateFlags(MediaModel model) {
        switch (model.getType()) {
            case SyncModel.MediaType.DESKTOP: {
                // This client's own desktop share neither sets the flag nor counts.
                if (!MainBusiness.getInstance().isMyDesktopSharing()) {
                    hasDesktopSharing = true;
                    mediaCount++;
                }
                break;
            }

            case SyncModel.MediaType.DOC: {
                hasDocumentSharing = true;
                mediaCount++;
                break;
            }

            case SyncModel.MediaType.WHITEBOARD: {
                hasWhiteboardSharing = true;
                break;
            }
        }
    }

    public SyncModel.MediaModel currentMediaModel;
    public List<MediaModel> syncList = new ArrayList<>();

    public MediaModel getCurrentMediaModel() {
        return currentMediaModel;
    }

    public int getCurrentLayout() {
        return currentLayout;
    }

    public boolean hasDesktopSharing() {
        return hasDesktopSharing;
    }

    public boolean hasDocumentSharing() {
        return hasDocumentSharing;
    }

    public boolean hasMediaSharing() {
        return hasMediaSharing;
    }

    public boolean hasWhiteboardSharing() {
        return hasWhiteboardSharing;
    }

    /**
     * Re-reads entry 84 and falls back to secondary data when it is empty; callbacks are notified
     * even when nothing changed.
     */
    public void onSettingChanged() {
        if (!isMasterEnabled) {
            return;
        }

        currentSetting = parseSettingModel(MainBusiness.getInstance().getCustomizedData(84));
        if (currentSetting == null) {
            getSettingFromSecondaryData();
        }

        notifySettingChanged();
        Log.i(TAG, "onSettingChanged: " + currentSetting);
    }

    /**
     * Non-digit or empty values keep the old id.
     */
    public void onMasterUserIdChanged() {
        if (!isMasterEnabled) {
            return;
        }

        long lastMasterId = masterUserId;
        String masterId = MainBusiness.getInstance().getCustomizedData(85);
        if (!TextUtils.isEmpty(masterId) && TextUtils.isDigitsOnly(masterId)) {
            masterUserId = Long.parseLong(masterId);
        }

        // Callbacks hear only of the switch from no host to a known host, and always with true.
        if (lastMasterId <= 0 && masterUserId > 0) {
            onControlChanged(true);
        }
        Log.i(TAG, "onMasterUserIdChanged: " + masterUserId);
    }

    //观察者模式，于主持人控场的会议中同步模式-->演讲模式，演讲模式-->同步模式切换
    public void observeSyncModeChanged(Observer observer) {
        addObserver(observer);
    }

    public void unObserveSyncModeChange(Observer observer) {
        if (observer != null) {
            deleteObserver(observer);
        }
    }

    /**
     * setChanged is needed because Observable.notifyObservers does nothing unless the object is
     * marked changed.
     */
    private void notifySyncModeChanged(int type) {
        setChanged();
        notifyObservers(Integer.valueOf(type));
    }

    public void registerCallback(ControlServiceCallback callback) {
        if (callback != null) {
            callbacks.add(callback);
        }
    }

    public void unregisterCallback(ControlServiceCallback callback) {
        if (callback != null) {
            callbacks.remove(callback);
        }
    }

    private void onControlChanged(boolean started) {
        for (ControlServiceCallback callback : callbacks) {
            if (callback != null) {
                callback.onControlChanged(started);
            }
        }
    }

    private void onSyncListChanged(List<MediaModel> models) {
        for (ControlServiceCallback callback : callbacks) {
            if (callback != null) {
                callback.onSyncListChanged(models);
            }
        }
    }

    private void notifySettingChanged() {
        for (ControlServiceCallback callback : callbacks) {
            if (callback != null) {
                callback.onSettingChanged();
            }
        }
    }

    /**
     * Clears the flags that list builds recompute; hasMediaSharing is left as it is.
     */
    private void resetFlags() {
        hasDesktopSharing = false;
        hasDocumentSharing = false;
        hasWhiteboardSharing = false;
        mediaCount = 0;
    }

    public void setMainSpeakerId(long mainSpeakerId) {
        this.mainSpeakerId = mainSpeakerId;
    }

    /**
     * Filters and sorts one sync-mode list off the main thread; results are copied back to the
     * service in onPostExecute.
     */
    public static class SyncModeTask extends AsyncTask {
        public int mediaCount = 0;
        /**
         * Weak, so a pending task does not keep a released service alive.
         */
        public WeakReference<ControlService> reference;
        public List<MediaModel> models;
        public List<MediaModel> syncList = new ArrayList<>();
        public int layout;
        public long mainSpeakerId = 0;
        public boolean forceRefresh;

        public boolean hasDesktopSharing = false;
        public boolean hasDocumentSharing = false;
        public boolean hasWhiteboardSharing = false;
        public int currentLayout;
        public SyncModel.MediaModel currentMediaModel;
        public List<Long> videoIds = new ArrayList<>();
        public int version;

        public SyncModeTask(List<MediaModel> models, int layout, boolean forceRefresh, ControlService service) {
            super();
            this.models = models;
            this.layout = layout;
            reference = new WeakReference<>(service);
            this.forceRefresh = forceRefresh;
        }

        /**
         * Runs on the thread that called execute, before the background work: it clears the
         * service's flags at once and snapshots the layout, force flag, speaker id and version.
         */
        @Override
        public void onPreExecute() {
            super.onPreExecute();

            if (reference.get() != null) {
                reference.get().resetFlags();
                currentLayout = reference.get().currentLayout;
                forceRefresh = reference.get().forceRefresh;
                mainSpeakerId = reference.get().mainSpeakerId;
                version = reference.get().syncListVersion;
            }
        }

        /**
         * Runs on a worker thread, touches only the task's own fields, and reads the model list it
         * was given.
         */
        @Override
        public Object doInBackground(Object[] objects) {
            List<MediaModel> list = new ArrayList<>();

            for (MediaModel model : models) {
                if (model.getMobileIndex() < 0) {
                    continue;
                }

                //相机
                if (model.getType() == SyncModel.MediaType.VIDEO && model.getUserId() <= 0) {
                    continue;
                }

                if (model.getGroupId() <= 0) {
                    continue;
                }

                // Unlike speech mode, this client's own desktop and all whiteboards are left out
                // of the list.
                if (model.getType() == SyncModel.MediaType.DESKTOP) {
                    if (!MainBusiness.getInstance().isMyDesktopSharing()) {
                        hasDesktopSharing = true;
                        // Inserted at the front so that, after the stable sort, shared content
                        // comes before videos with the same mobile index.
                        list.add(0, model);
                        mediaCount++;
                    }
                } else if (model.getType() == SyncModel.MediaType.DOC) {
                    hasDocumentSharing = true;
                    list.add(0, model);
                    mediaCount++;
                } else if (model.getType() == SyncModel.MediaType.WHITEBOARD) {
                    hasWhiteboardSharing = true;

                } else if (model.getType() == SyncModel.MediaType.VIDEO) {
                    list.add(model);
                    mediaCount++;
                }
            }

            if (list.size() > 0) {
                // Ascending by mobile index; for example, indexes 3, 1, 2 become 1, 2, 3.
                Collections.sort(list, new Comparator<MediaModel>() {
                    @Override
                    public int compare(MediaModel m1, MediaModel m2) {
                        return (int) (m1.getMobileIndex() - m2.getMobileIndex());
                    }
                });
            }

            // A LIST layout shows the first sorted entry; a single entry forces LIST; otherwise
            // currentMediaModel stays null and is published as null.
            if (list.size() > 0) {
                if (layout == SyncModel.Layout.LIST) {
                    currentMediaModel = list.get(0);
                } else if (list.size() == 1) {
                    currentMediaModel = list.get(0);
                    layout = SyncModel.Layout.LIST;
                }
            } else {
                currentMediaModel = null;
            }

            // Overrides the running count with the number of entries actually kept.
            mediaCount = list.size();
            syncList.addAll(list);
            currentLayout = layout;
            return null;
        }

        @Override
        public void onPostExecute(Object o) {
            // When the service has been released or collected, or a newer list has been built
            // since this task started, the results are discarded.
            ControlService service = reference.get();
            if (service != null && service.syncListVersion == version) {
                service.hasDesktopSharing = this.hasDesktopSharing;
                service.hasDocumentSharing = this.hasDocumentSharing;
                service.hasWhiteboardSharing = this.hasWhiteboardSharing;

                service.mediaCount = mediaCount;
                service.currentLayout = layout;
                service.currentMediaModel = currentMediaModel;
                service.syncList.clear();
                service.syncList.addAll(syncList);
                service.forceRefresh = this.forceRefresh;
                service.onSyncListChanged(syncList);
            }

        }
    }
}
