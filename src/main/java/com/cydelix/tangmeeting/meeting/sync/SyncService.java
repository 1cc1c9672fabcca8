/*
 * Holds meeting-wide state for video sync and monitoring in one lazily created instance. init
 * reads the starting sync and monitor switches from MainBusiness customized data. onSyncChanged
 * parses incoming sync JSON into the layout, the current media, the media list and the sharing
 * flags. It then reports through SyncCallback whether the update applies, together with the user
 * ids of the video entries. sendSyncMessage builds the outgoing message as a SyncMedia serialized
 * with Gson, and isHostControl picks its source depending on whether ControlService is in master
 * control.
 */
package com.cydelix.tangmeeting.meeting.sync;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.cydelix.client.tangsdkwapper.MainBusiness;
import com.cydelix.net.utils.LogUtil;
import com.cydelix.tangmeeting.meeting.control.ControlService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视频同步、其他音视频监看、视频白名单
 */
public class SyncService {

    /**
     * Any incoming layout value other than LAYOUT_LIST is normalized to LAYOUT_EQUAL.
     */
    public static final int LAYOUT_EQUAL = 1;   // 等分
    public static final int LAYOUT_LIST = 2;    // 列表

    public static SyncService instance;

    public int currentLayout = LAYOUT_EQUAL; // 布局方式
    public SyncMediaData currentSyncMedia; // 当前视频
    public boolean hasDesktopSharing = false;  // 有桌面共享
    public boolean hasDocumentSharing = false; // 有文档共享
    public boolean hasMediaSharing = false;    // 有视频播放器共享
    public boolean hasWhiteboardSharing = false; // 有白板
    public boolean isVideoMonitoring = false;  // 是否正在监看视频
    public boolean isHostControl;  // 视频控制权
    /**
     * Counts the non-whiteboard entries flagged during the last onSyncChanged; it caps how many
     * list items can set the sharing flags.
     */
    public int mediaCount = 0; // 其他音视频的个数
    public List<SyncMediaData> syncMediaList = new ArrayList<>(); // 播放视频列表
    public List<Long> videoWhiteList = new ArrayList<>(); // 视频白名单

    public boolean isVideoForceOpen = false; // 是否收到视频同步自设开频打开

    public boolean isSyncOn = false; // 同步在进行时true
    public boolean isMonitorOn = false; // 监看在进行时true

    /**
     * 视频同步实例
     */
    public static SyncService get() {
        if (instance == null) {
            synchronized (SyncService.class) {
                if (instance == null) {
                    instance = new SyncService();
                }
            }
        }
        return instance;
    }

    /**
     * init
     */
    public void init() {
        // 初始化是否允许视频同步
        if (TextUtils.equals("1", MainBusiness.getInstance().getCustomizedData(72L))) {
            // init only ever sets this flag; any value other than "1" leaves isSyncOn as it was,
            // so init never turns sync off.
            isSyncOn = true;
        }
        // 初始化是否允许视频监看
        if (TextUtils.equals("start", MainBusiness.getInstance().getCustomizedData(31L))) {
            // In the same way, init can only turn monitoring on.
            isMonitorOn = true;
        }
    }

    /**
     * 设置视频自动同步 打开视频
     *
     * @param openVideo 是否打开视频
     */
    public void setVideoForceOpen(boolean openVideo) {
        isVideoForceOpen = openVideo;
    }

    /**
     * 是否收到视频同步自设开频打开
     */
    public boolean isVideoForceOpen() {
        return isVideoForceOpen;
    }

    /**
     * 开启视频同步
     */
    public void onSyncStart() {
        isSyncOn = true;
    }

    /**
     * 关闭视频同步
     */
    public void onSyncEnd() {
        isSyncOn = false;
    }

    /**
     * 开启视频监看
     */
    public void onMonitorStart() {
        isMonitorOn = true;
    }

    /**
     * 关闭视频监看
     */
    public void onMonitorEnd() {
        isMonitorOn = false;
    }

    /**
     * 音视频同步消息回调，通过callback返回是否允许操作同步
     */
    public void onSyncChanged(String syncData, SyncCallback callback) {
        // The flags and count are reset before parsing, so an update rejected below (own message
        // or bad JSON) still leaves them cleared.
        hasDesktopSharing = false;
        hasDocumentSharing = false;
        hasMediaSharing = false;
        hasWhiteboardSharing = false;
        mediaCount = 0;

        // Collects the userid of each "video" entry in list order, using -1 when an entry has
        // none. It is passed to the callback even when empty.
        List<Long> videoInSyncList = new ArrayList<>(); // 收到所有视频源列表

        try {
            JSONObject syncJo = new JSONObject(syncData);
            // 过滤发送者为主讲人的消息
            if (syncJo.has("sender") && !syncJo.isNull("sender")) {
                JSONObject senderJo = syncJo.getJSONObject("sender");
                long senderId = senderJo.getLong("id");
                // A rejection here happens before the layout, current media and list are touched,
                // so they keep their previous values while the flags stay reset.
                if (MainBusiness.getInstance().getconfMyUser() != null
                        && senderId == MainBusiness.getInstance().getconfMyUserId()
                        && MainBusiness.getInstance().getconfMyUser().isRoleMainSpeaker()) {
                    // sender为主讲人并且是自己 不接收更新
                    callback.callBack(false, videoInSyncList);
                    return;
                }
            }

            // 排布方式
            if (syncJo.has("layout")) {
                int layout = syncJo.getInt("layout");
                if (layout != LAYOUT_LIST) {
                    layout = LAYOUT_EQUAL;
                }
                // A message without layout keeps the previous currentLayout. For example, layout 3
                // or 0 becomes LAYOUT_EQUAL (1).
                currentLayout = layout;
            }

            // 当前视频
            if (!syncJo.isNull("current")) {
                JSONObject currentJo = syncJo.getJSONObject("current");
                int id = 0;
                if (currentJo.has("id")) {
                    id = currentJo.getInt("id");
                }
                String type = "";
                if (currentJo.has("type")) {
                    type = currentJo.getString("type");
                }
                long userId = -1;
                if (currentJo.has("userid")) {
                    userId = currentJo.getLong("userid");
                }
                currentSyncMedia = new SyncMediaData(type, userId, id);
            } else {
                currentSyncMedia = null;
            }

            // With a video as the current media, at most one list item sets the flags; otherwise
            // the limit is two. For example, list [desktop, doc, media] with a non-video current
            // sets the desktop and doc flags and leaves hasMediaSharing false.
            int mediaCountLimit = 2; // 标记计数上限
            if (currentSyncMedia != null) {
                if (currentSyncMedia.isVideo()) {
                    // 当前视频为视频
                    mediaCountLimit = 1;
                }
            }

            // 视频列表
            if (syncJo.has("list") && !syncJo.isNull("list")) {
                // The stored list is replaced only when the message carries a non-null list;
                // otherwise the previous list stays.
                syncMediaList.clear();
                JSONArray listJa = syncJo.getJSONArray("list");
                int listCount = listJa.length();
                int videoIndex = -1;
                for (int i = 0; i < listCount; i++) {
                    Object o = listJa.get(i);
                    JSONObject itemJo = (JSONObject) o;
                    // Each item must have id and type. A missing one throws JSONException, which
                    // ends the loop with the list partly rebuilt and reports false.
                    int id = itemJo.getInt("id");
                    String type = itemJo.getString("type");
                    // 标记
                    if (mediaCount < mediaCountLimit) {
                        updateFlags(type);
                    }
                    // 记录视频源
                    long userId = -1;
                    if (itemJo.has("userid")) {
                        userId = itemJo.getLong("userid");
                    }

                    if (TextUtils.equals("video", type)) {
                        if (videoIndex < 0) {
                            videoIndex = i;
                        }
                        videoInSyncList.add(userId);
                    }
                    SyncMediaData data = new SyncMediaData(type, userId, id);
                    syncMediaList.add(data);
                }
            }
            // Reports true even when the message had no list or no current entry.
            callback.callBack(true, videoInSyncList);
        } catch (JSONException e) {
            LogUtil.i("SyncService", "--> onSyncChanged() error:" + e.getCause() + "-->" + e.getMessage());
            callback.callBack(false, videoInSyncList);
        }
    }

    /**
     * 通过解析消息 计数相关音视频
     */
    private void updateFlags(String type) {
        // The desktop and doc flags are checked against MainBusiness's live sharing state, while
        // the media and whiteboard flags come from the message alone.
        if (TextUtils.equals("desktop", type)) {
            hasDesktopSharing = MainBusiness.getInstance().isDesktopSharing()
                    || MainBusiness.getInstance().isMyDesktopSharing(); // 桌面共享中
            mediaCount++;

        } else if (TextUtils.equals("doc", type)) {
            hasDocumentSharing = MainBusiness.getInstance().hasDocSharing();
            mediaCount++;

        } else if (TextUtils.equals("media", type)) {
            hasMediaSharing = true;
            mediaCount++;

        } else if (TextUtils.equals("whiteboard", type)) {
            hasWhiteboardSharing = true;
            // 白板不进计数

        } else if (TextUtils.equals("video", type)) {
            mediaCount++;
        }
    }

    /**
     * 用户是否在视频白名单内
     */
    public boolean isInWhiteList(long userId) {
        // Read fresh from customized data on each call, as a JSON array of objects with a userid
        // field; videoWhiteList is not consulted.
        String whiteListStr = MainBusiness.getInstance().getCustomizedData(73L);
        if (TextUtils.isEmpty(whiteListStr)) {
            return false;
        }

        try {
            JSONArray array = new JSONArray(whiteListStr);
            int length = array.length();
            for (int i = 0; i < length; i++) {
                // A malformed array, or an entry without userid, ends the search with false even
                // if a later entry would match.
                JSONObject o = array.getJSONObject(i);
                long whiteId = o.getLong("userid");
                if (userId == whiteId) {
                    return true;
                }
            }
            return false;
        } catch (JSONException e) {
            LogUtil.i("SyncService", "--> parse white list failed. e:" + e.getCause());
            return false;
        }
    }

    /**
     * 发起端 发起同步消息
     *
     * @param list        同步视频列表
     * @param layout      布局
     * @param currentData 当前视频
     */
    public void sendSyncMessage(List<SyncMediaData> list, int layout, SyncMediaData currentData) {
        // The sender map holds this user's id and the role "speaker". Gson writes it as the sender
        // object, whose id onSyncChanged compares with its own user id.
        Map map = new HashMap();
        map.put("id", MainBusiness.getInstance().getconfMyUserId());
        map.put("role", "speaker");
        SyncMedia sync = new SyncMedia(layout, list, currentData, map);
        String jsonData = new Gson().toJson(sync);
        MainBusiness.getInstance().setCustomizeData(71L, jsonData);
    }

    /**
     * @return 是否开启了同步
     */
    public boolean isSyncOn() {
        return isSyncOn;
    }

    /**
     * @return 是否开启了监看
     */
    public boolean isMonitorOn() {
        return isMonitorOn;
    }

    /**
     * @return 布局方式
     */
    public int getCurrentLayout() {
        return currentLayout;
    }

    /**
     * @return 同步/监看的当前视频
     */
    public SyncMediaData getCurrentSyncMedia() {
        return currentSyncMedia;
    }

    /**
     * @return 同步/监看的视频列表
     */
    public List<SyncMediaData> getSyncMediaList() {
        return syncMediaList;
    }

    /**
     * @return 视频白名单
     */
    public List<Long> getVideoWhiteList() {
        return videoWhiteList;
    }

    /**
     * 是否已开启桌面共享
     */
    public boolean hasDesktopSharing() {
        return hasDesktopSharing;
    }

    /**
     * 是否已开启文档共享
     */
    public boolean hasDocumentSharing() {
        return hasDocumentSharing;
    }

    /**
     * 是否已开启视频播放共享
     */
    public boolean hasMediaSharing() {
        return hasMediaSharing;
    }

    /**
     * 是否已开启白板
     */
    public boolean hasWhiteboardSharing() {
        return hasWhiteboardSharing;
    }

    /**
     * 是否正在视频监看
     */
    public boolean isVideoMonitoring() {
        return isVideoMonitoring;
    }

    /**
     * 更新监看状态
     */
    public void setVideoMonitoring(boolean monitor) {
        isVideoMonitoring = monitor;
    }

    /**
     * 是否正在视频同步
     */
    public boolean isVideoSynchronizing(long userId) {
        return false;
    }

    /**
     * release
     */
    public void release() {
        // Only the static reference is cleared. The next get() builds a new instance with default
        // fields, and callers holding the old instance keep using it.
        instance = null;
    }

    /**
     * 记录主持当前是否有视频控制权
     *
     * @param hasVideoControl 是否有视频控制权
     */
    public void setHostControl(boolean hasVideoControl) {
        isHostControl = hasVideoControl;
    }

    /**
     * 主持是否有视频控制权
     * 主持人态与普通参会态（非主持）获取不同
     */
    public boolean isHostControl() {
        // In master control the answer comes from ControlService's video control value (1 means
        // yes), and the value stored by setHostControl is ignored.
        if (ControlService.getService().isMasterControl()) {
            // 主持人控制态
            return ControlService.getService().getVideoControl() == 1;
        } else {
            // 普通参会者
            return isHostControl;
        }
    }
}
