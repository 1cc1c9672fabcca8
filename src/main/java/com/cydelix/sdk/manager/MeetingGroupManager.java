/*
 * Creates and owns the native meeting group, acts as its event sink, and keeps a set of feature
 * managers that the rest of the SDK looks up by class. The constructor builds the group from a
 * QSRoomConfig, logs the endpoint, starts the audio and video engines and registers the
 * group-level managers. joinMeeting stores the caller's callback and asks the group to join;
 * OnJoinMeetingSucceed then either rebuilds every meeting-related manager against the new IMeeting
 * or rebinds the existing ones through resetMeeting. releaseOnQuit lets every manager release
 * itself and then drops the meeting-related ones, so the group-level managers remain for the next
 * join.
 */
package com.cydelix.sdk.manager;

import android.os.Build;

import com.cydelix.sdk.callback.MeetingGroupCallBack;
import com.cydelix.sdk.utils.CommonUtil;
import com.tang.meetingsdk.IAudioEngine;
import com.tang.meetingsdk.ILogger;
import com.tang.meetingsdk.IMeeting;
import com.tang.meetingsdk.IMeetingGroup;
import com.tang.meetingsdk.IMeetingGroupEvent;
import com.tang.meetingsdk.IVideoEngine;
import com.tang.meetingsdk.config.QSRoomConfig;
import com.tang.meetingsdk.meetingsdk;
import com.tang.meetingsdk.utils.TangLogUtil;

import java.math.BigInteger;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * 内部组件管理器，请勿使用
 */
public class MeetingGroupManager extends IMeetingGroupEvent implements IManager {

    private QSRoomConfig qsRoomConfig;

    /**
     * Holds both the group-level managers added in the constructor and the meeting managers added
     * on join. Because it is a HashSet, the order of logging and release is unspecified.
     */
    private Set<IManager> managers;
    /**
     * Set by joinMeeting and null until then. It hears about a successful join only when
     * needNotify is true, and about every join failure.
     */
    private MeetingGroupCallBack meetingGroupCallBack;

    private IMeetingGroup iMeetingGroup;
    /**
     * Set to the most recently joined meeting and passed to every meeting manager.
     */
    private IMeeting iMeeting;

    @Override
    public boolean isMeetingGroupRelated() {
        return true;
    }

    @Override
    public boolean isMeetingRelated() {
        return false;
    }

    /**
     * The group manager never rebinds to a meeting. OnJoinMeetingSucceed's reset loop goes only
     * through the managers set, which this object is not part of.
     */
    @Override
    public boolean resetMeeting(IMeetingGroup iMeetingGroup, IMeeting iMeeting) {
        // default
        return false;
    }

    MeetingGroupManager(String dbPath, String sdkPath, String appID, boolean isOpenLog) {
        // The set is created before anything else, so it is non-null even if group creation fails;
        // in that case it stays empty.
        managers = new HashSet<>();

        qsRoomConfig = new QSRoomConfig(sdkPath, dbPath);
        // If CreateMeetingGroup returns null, no engines start and no managers are registered.
        // isAGCEnable, getAudioEngine and similar methods dereference iMeetingGroup unguarded,
        // whereas loadMeetingModuleConfigFile, cancelMeeting and the log setters check it for
        // null.
        iMeetingGroup = meetingsdk.CreateMeetingGroup(qsRoomConfig, this);

        if (iMeetingGroup != null) {
            // The logger may be null, so the creation message is written only when one exists.
            if (iMeetingGroup.GetLogger() != null) {
                iMeetingGroup.GetLogger().Info(String.format(Locale.getDefault(),
                        "Create endpoint on [%s]. IEndpointEvent=0x%s Env=%s",
                        getVersion(), Long.toHexString(getCPtr(this)), endpointDesc()));
            }

            // 启动音视频引擎
            String audioLogPath = CommonUtil.getAudioEngineLogPath(appID);
            String videoLogPath = CommonUtil.getVideoEngineLogPath(appID);
            // The engines are started before the group-level managers are constructed, and each
            // engine writes its log under a path derived from appID.
            getAudioEngine().Startup(audioLogPath, isOpenLog);
            getVideoEngine().Startup(videoLogPath, 46079L);

            // 注册插件管理器
            managers.add(new PluginManager(iMeetingGroup));

            // 注册Rtmp管理器
            managers.add(new RtmpManager(iMeetingGroup));

            // 注册设备管理器
            managers.add(new DeviceManager(iMeetingGroup));

            // 注册团队管理器
            managers.add(new TeamManager(iMeetingGroup));

            // 注册网络检测管理器
            managers.add(new NetDetectionManager(iMeetingGroup));
        }
    }

    /************************************************************************
     * 内部请勿修改相关方法名
     ************************************************************************/

    /**
     * 内部请勿修改相关方法名
     */
    public boolean releaseOnQuit() {
        // An empty set, for example after a failed group creation, returns false without releasing
        // anything.
        TangLogUtil.i(String.format(Locale.getDefault(), "MeetingGroupManager releaseOnQuit %s",
                enumManagers()), true);
        if (managers == null || managers.isEmpty()) {
            return false;
        }
        // Every manager releases itself first; only then are the meeting-related ones removed from
        // the set.
        for (IManager manager : managers) {
            manager.releaseOnQuit();
        }
        releaseMeetingManagers();
        return true;
    }

    /**
     * 内部请勿修改相关方法名
     */
    private void releaseMeetingManagers() {
        // Matches are gathered into a separate set and removed afterwards, because removing from a
        // HashSet while iterating it with for-each would throw ConcurrentModificationException.
        Set<IManager> needRemoveSet = new HashSet<>();
        for (IManager manager : managers) {
            if (manager != null && manager.isMeetingRelated()) {
                needRemoveSet.add(manager);
            }
        }
        for (IManager manager : needRemoveSet) {
            managers.remove(manager);
        }
        TangLogUtil.i(String.format(Locale.getDefault(), "releaseMeetingManagers %s",
                enumManagers()), true);
    }

    /**
     * 内部请勿修改相关方法名 内部请忽略此方法
     * 有些manager 只有在meeting存在的情况下才可用
     * <p>
     * 需求的Manager不存在，则返回null
     */
    <T extends IManager> T getManager(Class<T> cls) {
        for (IManager manager : managers) {
            // Classes are compared for exact equality, so a subclass does not match. Asking for
            // HandsupManager before any notified join finds nothing, logs a warning and returns
            // null.
            if (manager.getClass() == cls) {
                return (T) manager;
            }
        }
        TangLogUtil.w(String.format(Locale.getDefault(), "getManager failed %s, %s", cls,
                enumManagers()), true);
        return null;
    }

    /**
     * 内部请勿修改相关方法名
     */
    private String enumManagers() {
        StringBuilder sb = new StringBuilder();
        for (IManager manager : managers) {
            // The log text is built from each manager's toString, concatenated with no separator.
            sb.append(manager);
        }
        return sb.toString();
    }

    /************************************************************************
     * 回调事件
     ************************************************************************/

    @Override
    public void OnJoinMeetingSucceed(IMeeting iMeeting, boolean needNotify) {
        // The finally block sends the join notification even when rebuilding throws. For example,
        // if HandsupManager's constructor throws because the meeting has no hand-raise manager,
        // the exception is logged, the managers after it are not added, and the callback still
        // fires.
        try {
            TangLogUtil.i(String.format(Locale.getDefault(), "meeting:%d joined, notify:%s",
                    iMeeting.ID(), needNotify), true);
            // Stored before branching so that both the rebuild path and the reset path use the new
            // meeting.
            this.iMeeting = iMeeting;

            // 需要通知时重建会议相关组件，否则仅重置已有组件
            if (needNotify) {
                // 删除会议相关组件
                releaseMeetingManagers();
                // 重新注册
                // 互动模块
                managers.add(new HandsupManager(MeetingGroupManager.this.iMeeting));

                // 白板模块
                managers.add(new WhiteboardManager(MeetingGroupManager.this.iMeeting));

                // 会议模块
                managers.add(new MeetingManager(MeetingGroupManager.this.iMeeting));

                // 桌面共享模块
                managers.add(new DesktopManager(MeetingGroupManager.this.iMeeting));

                // 直播模块
                managers.add(new StreamManager(MeetingGroupManager.this.iMeeting));

                // 成员视频模块
                managers.add(new VideoManager(MeetingGroupManager.this.iMeeting));

                // 音频模块
                managers.add(new AudioManager(MeetingGroupManager.this.iMeeting));

                // 聊天模块
                managers.add(new ChatManager(MeetingGroupManager.this.iMeeting));

                // 用户模块
                managers.add(new UserManager(MeetingGroupManager.this.iMeeting));

                // 同传模块
                managers.add(new SttManager(MeetingGroupManager.this.iMeeting));

                // 在线统计模块
                managers.add(new DataStatisticManager(MeetingGroupManager.this.iMeeting));
            } else {
                // Without a notification, existing managers are rebound to the new meeting in
                // place. The group argument is null, and each resetMeeting result is ignored.
                for (IManager manager : managers) {
                    if (manager == null) {
                        TangLogUtil.e(String.format(Locale.getDefault(), "meeting:%d reset failed",
                                iMeeting.ID()), true);
                        continue;
                    }
                    manager.resetMeeting(null, MeetingGroupManager.this.iMeeting);
                }
            }
            TangLogUtil.i(String.format(Locale.getDefault(), "meeting:%d, %d, %s",
                    iMeeting.ID(), managers.size(), enumManagers()), true);

        } catch (Exception e) {
            // The exception is logged only when the group's logger is available.
            if (MeetingGroupManager.this.getLogger() != null) {
                TangLogUtil.e("OnJoinMeetingSucceed error.", e, true);
            }
        } finally {
            if (meetingGroupCallBack != null && needNotify) {
                meetingGroupCallBack.onJoinMeetingSucceed(iMeeting);
            }
        }
    }

    @Override
    public void OnJoinMeetingFailed(long meetingId, long errCode, String errMsg) {
        TangLogUtil.w(String.format(Locale.getDefault(), "meeting:%d join failed. errCode=%d errMsg=%s",
                meetingId, errCode, errMsg), true);

        // A failure is forwarded whenever a callback exists, unlike success, which also requires
        // needNotify.
        if (meetingGroupCallBack != null) {
            meetingGroupCallBack.onJoinMeetingFailed(meetingId, errCode, errMsg);
        }
    }

    /************************************************************************
     * 内部请勿修改相关方法名
     ************************************************************************/

    public boolean isAGCEnable() {
        // Dereferences iMeetingGroup directly, so it throws if group creation failed.
        return iMeetingGroup.IsAGCEnable();
    }

    public void setAGCEnable(boolean agcEnable) {
        iMeetingGroup.SetAGCEnable(agcEnable);
    }

    /**
     * 内部请勿修改相关方法名
     */
    IAudioEngine getAudioEngine() {
        return iMeetingGroup.GetAudioEngine();
    }

    /**
     * 内部请勿修改相关方法名
     */
    IVideoEngine getVideoEngine() {
        return iMeetingGroup.GetVideoEngine();
    }

    /**
     * 内部请勿修改相关方法名
     */
    ILogger getLogger() {
        return iMeetingGroup.GetLogger();
    }

    /**
     * 内部请勿修改相关方法名
     */
    String getVersion() {
        return iMeetingGroup.GetVersion();
    }

    /**
     * 内部请勿修改相关方法名
     */
    boolean setTangMeetingAppVersion(String version) {
        return iMeetingGroup.SetTangMeetingAppVersion(version);
    }

    /**
     * 内部请勿修改相关方法名
     */
    String getTangMeetingAppVersion() {
        return iMeetingGroup.GetTangMeetingAppVersion();
    }

    /**
     * 加入会议请对返回值进行判断
     */
    long joinMeeting(String input, MeetingGroupCallBack callBack) {
        // Each call replaces the previous callback, which then receives no further join results.
        // The native return value is passed back unchecked, which is why the Javadoc asks callers
        // to test it.
        this.meetingGroupCallBack = callBack;
        return iMeetingGroup.JoinMeeting(input);
    }

    /**
     * 功能会议功能ConfigFile当前版本
     */
    long getMeetingModuleConfigFileVersion() {
        return iMeetingGroup.GetMeetingModuleConfigFileVersion();
    }

    /**
     * 功能会议功能ConfigFile更新
     */
    void updateMeetingModuleConfigFile(String path) {
        TangLogUtil.i(String.format(Locale.getDefault(), "%s updateMeetingModuleConfigFile %s",
                this.getClass().getSimpleName(), path), true);
        // Unlike loadMeetingModuleConfigFile, there is no null check on the group here.
        iMeetingGroup.UpdateMeetingModuleConfigFile(path);
    }

    /**
     * 功能会议功能ConfigFile设置
     */
    @Deprecated
    void setMeetingModuleConfigFile(String path) {
        TangLogUtil.i(String.format(Locale.getDefault(), "%s setMeetingModuleConfigFile %s",
                this.getClass().getSimpleName(), path), true);
        iMeetingGroup.LoadMeetingModuleConfigFile(path);
    }

    /**
     * 功能会议功能ConfigFile加载
     */
    boolean loadMeetingModuleConfigFile(String path) {
        TangLogUtil.i(String.format(Locale.getDefault(), "%s loadMeetingModuleConfigFile",
                this.getClass().getSimpleName()), true);
        // Returns false instead of throwing when no group was created.
        if (iMeetingGroup != null) {
            return iMeetingGroup.LoadMeetingModuleConfigFile(path);
        }
        return false;
    }

    /**
     * 取消会议
     *
     * @param topicId 会议号
     * @return iMeetingGroup为空时返回false
     */
    boolean cancelMeeting(long topicId) {
        if (iMeetingGroup == null) {
            return false;
        } else {
            return iMeetingGroup.CancelMeeting(topicId);
        }
    }

    // 设置是否开启log加密
    public void enableLogEncryption(boolean enable) {
        if (null != iMeetingGroup) {
            // Does nothing when no group exists.
            iMeetingGroup.EnableLogEncryption(enable);
        }
    }

    public void setLogParams(long first, long second, long third) {
        TangLogUtil.i(String.format(Locale.getDefault(), "%s setLogParams %d %d %d",
                this.getClass().getSimpleName(), first, second, third), true);
        if (null != iMeetingGroup) {
            // The native setter takes BigInteger arguments, so each long is wrapped with
            // BigInteger.valueOf; a negative long stays negative.
            iMeetingGroup.SetLogParams(BigInteger.valueOf(first), BigInteger.valueOf(second),
                    BigInteger.valueOf(third));
        }
    }

    /************************************************************************
     * 内部请勿使用
     ************************************************************************/
    public synchronized void delete() {
        // The native event object is released by the superclass before the class name and pointer
        // are logged.
        super.delete();

        TangLogUtil.w(String.format(Locale.getDefault(), "%s delete:ox%s",
                getClass().getSimpleName(),
                Long.toHexString(getCPtr(MeetingGroupManager.this))), true);
    }

    @Override
    protected void finalize() {
        // Runs the superclass finalizer, then logs the class name and pointer in hex for tracing
        // native lifetime.
        super.finalize();

        TangLogUtil.w(String.format(Locale.getDefault(), "%s finalize:ox%s",
                getClass().getSimpleName(),
                Long.toHexString(getCPtr(MeetingGroupManager.this))), true);
    }

    /**
     * 内部请勿修改相关方法名
     */
    private String endpointDesc() {
        StringBuilder sb = new StringBuilder();
        // Produces text such as {BRAND,android-30,pid=1234} from the device brand, API level and
        // process id, for the creation log line.
        sb.append("{")
                .append(Build.BRAND).append(",")
                .append("android-").append(Build.VERSION.SDK_INT)
                .append(",")
                .append("pid=").append(android.os.Process.myPid())
                .append("}");

        return sb.toString();
    }
}
