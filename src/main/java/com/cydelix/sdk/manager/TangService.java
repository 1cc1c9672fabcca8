/*
 * Provides one process-wide entry point to the meeting SDK. init builds a single
 * MeetingGroupManager, points the logger at it and subscribes to gateway changes. Every other call
 * forwards either to that object or to a feature manager fetched from it. Feature managers are
 * fetched lazily by their getters and cached in fields. deleteManagers drops the meeting-related
 * ones after each successful join and on release, so the next getter call fetches them again.
 * Until init has run, queries return fallback values such as -1, 0, false, an empty string or
 * "unknown" instead of failing.
 */
package com.cydelix.sdk.manager;

import com.cydelix.callback.NetworkChangeCallBack;
import com.cydelix.sdk.TangSDKWrapper;
import com.cydelix.sdk.callback.MeetingGroupCallBack;
import com.cydelix.tang.network.NetworkUtils;
import com.tang.meetingsdk.IMeeting;
import com.tang.meetingsdk.IUser;
import com.tang.meetingsdk.VariantValue;
import com.tang.meetingsdk.meetingsdk;
import com.tang.meetingsdk.utils.TangLogUtil;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * tang sdk功能入口类，
 * 可获取tang sdk定义的相关模块，如：
 * 视频模块，音频模块，
 * 会中成员相关模块，观看列表相关模块，
 * 插件管理相关模块等
 */

public class TangService {

    /**
     * Assigned only in getInstance and never reset anywhere in this class, so the same object is
     * reused across init and release cycles.
     */
    private static volatile TangService instance;

    /**
     * Root object for every getter and forwarding method below; while it is null they all return
     * their fallback values. init creates it only when the field is null, so repeated init calls
     * keep the first key, secret, log path and log flag.
     */
    private MeetingGroupManager meetingGroupManager;
    /**
     * Cached feature managers. Each starts null, is filled on the first call to its getter, and
     * may be set back to null by deleteManagers.
     */
    private PluginManager pluginManager;
    private RtmpManager rtmpManager;
    private DeviceManager deviceManager;
    private SttManager sttManager;
    private TeamManager teamManager;
    private NetDetectionManager netDetectionManager;
    private HandsupManager handsupManager;
    private UserManager userManager;
    private MeetingManager meetingManager;
    private DesktopManager desktopManager;
    private VideoManager videoManager;
    private AudioManager audioManager;
    private StreamManager streamManager;
    private WhiteboardManager whiteboardManager;
    private ChatManager chatManager;
    private DataStatisticManager dataStatisticManager;
    /**
     * Only stored and returned by this class; release puts it back to 0.
     */
    private int streamFilterMode = 0;

    private String meetingLogPath;

    /**
     * Shared result buffer for getAllUsers and getOnLineUsers. Each call clears and refills this
     * same instance, so a list returned earlier changes under its holder. The copy-on-write type
     * keeps an iteration already in progress from throwing ConcurrentModificationException while
     * the list is refilled.
     */
    private List<IUser> tangUserList = new CopyOnWriteArrayList<>();

    /**
     * Registered with NetworkUtils in init and removed again in release.
     */
    private NetworkChangeCallBack networkChangeCallBack = new NetworkChangeCallBack() {
        @Override
        public void OnGateWayChange(String ip, String mask) {
            // Reads the field, not getNetDetectionManager. A gateway change therefore reaches
            // network detection only if that getter has run since the last deleteManagers;
            // otherwise the update is dropped.
            if (netDetectionManager != null) {
                netDetectionManager.NetworkDetectionSetIp(ip, mask);
            }
        }
    };

    /**
     * Private so instances come only from getInstance.
     */
    private TangService() {}

    /**
     * 获取单例实例
     * @return TangService实例
     */
    public static TangService getInstance() {
        // Double-checked creation. The outer test skips the class lock once the instance exists.
        // The inner test stops two threads that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (TangService.class) {
                if (instance == null) {
                    instance = new TangService();
                }
            }
        }
        return instance;
    }

    /**
     * tang sdk初始化时接口
     * 初始化完成后才可进行其他会议功能操作
     * @param key so库加载的key
     * @param secret so库加载的secret
     * @param logPath 会议log所存放的全路径
     */
    public void init(String key, String secret, String logPath) {
        // Meeting logging is enabled by default.
        init(key, secret, logPath, true);
    }

    /**
     * tang sdk初始化时接口
     * 初始化完成后才可进行其他会议功能操作
     * @param key so库加载的key
     * @param secret so库加载的secret
     * @param logPath 会议log所存放的全路径
     * @param enableMeetingLog 设置是否保存会议中log，true为保存,false则不保存
     */
    public void init(String key, String secret, String logPath, boolean enableMeetingLog) {
        // A native call, so the library implementing setMeetingLogPath must already be loaded, or
        // the JVM throws UnsatisfiedLinkError. It runs on every init, even when the group manager
        // already exists.
        setMeetingLogPath(logPath);
        // Network setup is triggered on every init, before the group manager exists.
        TangSDKWrapper.getInstance().initNetwork();
        if (meetingGroupManager == null) {
            // The anonymous subclass hooks the join-success event so that cached managers are
            // reset after every join.
            meetingGroupManager = new MeetingGroupManager(key, secret, logPath, enableMeetingLog) {
                @Override
                public void OnJoinMeetingSucceed(IMeeting imeeting, boolean bJoinedByOther) {
                    // Runs the base handling first, then clears every cached meeting-related
                    // manager. Managers from an earlier meeting are not reused; the getters fetch
                    // them again for the newly joined meeting.
                    super.OnJoinMeetingSucceed(imeeting, bJoinedByOther);
                    deleteManagers();
                }
            };
        }
        // Runs even when the group manager was kept from an earlier init.
        TangLogUtil.setLogger(meetingGroupManager.getLogger());
        // Paired with the removal in release; init called again registers the same callback object
        // again.
        NetworkUtils.getInstance().addNetworkChangeCallBackList(networkChangeCallBack);
    }

    /**
     * 获取tang sdk的版本信息
     * @return tang sdk版本信息
     */
    public String getTangSdkVersion() {
        // Returns the literal "unknown" before init rather than null.
        return meetingGroupManager == null ? "unknown" : meetingGroupManager.getVersion();
    }

    /**
     * 设置tang meeting的版本信息
     * @param version 上层业务定义的版本信息
     * @return true - 设置成功, false - 设置失败
     */
    public boolean setTangMeetingAppVersion(String version) {
        // Short-circuits to false before init, so the version is not passed on.
        return meetingGroupManager != null && meetingGroupManager.setTangMeetingAppVersion(version);
    }

    /**
     * 获取tang meeting的版本信息
     * @return tang meeting版本信息
     */
    public String getTangMeetingAppVersion() {
        return meetingGroupManager != null ? meetingGroupManager.getTangMeetingAppVersion() : "unknown";
    }

    /**
     * 获取会议当前状态
     * @return 会议状态
     */
    public long getMeetingStatus() {
        // Each property getter calls getMeetingManager twice: the first call may fetch and cache
        // the manager, the second returns the cached one. -1L is passed as the property default,
        // matching the value returned when no manager exists.
        return getMeetingManager() != null ? getMeetingManager().getPropertyValue("status", -1L) : -1;
    }

    /**
     * 获取会议id
     * @return 会议id
     */
    public long getMeetingId() {
        // -1 marks that no meeting manager is available.
        return getMeetingManager() == null ? -1 : getMeetingManager().id();
    }

    /**
     * 获取会议是否准备好
     * @return true - 会议准备好, false - 会议未准备好
     */
    public boolean isMeetingReady() {
        return getMeetingManager() != null && getMeetingManager().getPropertyValue("meetingReady", false);
    }

    /**
     * 获取会议是否被锁定
     * @return true - 会议被锁定, false - 会议没有被锁定
     */
    public boolean isMeetingLocked() {
        return getMeetingManager() != null && getMeetingManager().getPropertyValue("locked", false);
    }

    /**
     * 获取会议主题名
     * @return 会议主题名
     */
    public String getMeetingTitle() {
        // Yields an empty string, not null, when unavailable.
        return getMeetingManager() != null ? getMeetingManager().getPropertyValue("title", "") : "";
    }

    /**
     * 获取会议是否正在录制中
     * @return true - 会议正在录制, false - 会议没有录制
     */
    public boolean getMeetingIsRecording() {
        return getMeetingManager() != null && getMeetingManager().getPropertyValue("recording", false);
    }

    /**
     * 获取会议开始录制时间
     * @return 会议开始录制时间
     */
    public long getStartRecordTime() {
        // Time values fall back to 0 both here and in the record and live getters that follow.
        return getMeetingManager() != null ? getMeetingManager().getPropertyValue("startRecordTime", 0L) : 0;
    }

    /**
     * 获取会议结束录制时间
     * @return 会议结束录制时间
     */
    public long getEndRecordTime() {
        return getMeetingManager() != null ? getMeetingManager().getPropertyValue("endRecordTime", 0L) : 0;
    }

    /**
     * 获取会议录制总时间
     * @return 会议录制总时间
     */
    public long getTotalRecordTime() {
        return getMeetingManager() != null ? getMeetingManager().getPropertyValue("totalRecordTime", 0L) : 0;
    }

    /**
     * 获取直播时长
     * @return 直播时长
     */
    public long getLiveDuration() {
        return getMeetingManager() != null ? getMeetingManager().getPropertyValue("liveDuration", 0L) : 0;
    }

    /**
     * 获取直播开始时间
     * @return 直播开始时间
     */
    public long getLiveStartTime() {
        return getMeetingManager() != null ? getMeetingManager().getPropertyValue("liveStartTime", 0L) : 0;
    }

    /**
     * 获取直播结束时间
     * @return 直播结束时间
     */
    public long getLiveEndTime() {
        return getMeetingManager() != null ? getMeetingManager().getPropertyValue("liveEndTime", 0L) : 0;
    }

    /**
     * 获取与会成员
     * 与会成员与会议界面成员列表显示相同
     * @return 与会成员列表
     */
    public List<IUser> getAllUsers() {
        // Clearing first means a missing user manager yields an empty list rather than the
        // previous contents.
        tangUserList.clear();
        if (getUserManager() != null) {
            // Walks indexes 0 to count()-1, calling count() on each pass. It uses the field
            // directly because getUserManager has just filled it.
            for (int i = 0; i < userManager.count(); i++){
                IUser user = userManager.getAt(i);
                tangUserList.add(user);
            }
        }
        return tangUserList;
    }

    /**
     * 判断某与会成员是否为主持人身份
     * @param user 某与会成员
     * @return true - 该与会成员具有主持人权限, false - 该与会成员不具有主持人权限
     */
    public boolean isMaster(IUser user) {
        // Tests bit value 4 of Roles(). For example, Roles() of 6 (4+2) gives true here and also
        // in isSpeaker, while Roles() of 2 gives false here.
        return user != null && (user.Roles()&4) > 0;
    }

    /**
     * 判断某与会成员是否为发表人身份
     * @param user 某与会成员
     * @return true - 该与会成员具有发表人权限, false - 该与会成员不具有发表人权限
     */
    public boolean isSpeaker(IUser user) {
        // Tests bit value 2 of Roles(): Roles() of 4 gives false, 6 gives true.
        return user != null && (user.Roles()&2) > 0;
    }

    /**
     * 判断某与会成员是否为发表人身份
     * @param userId 某与会成员id
     * @return true - 该与会成员具有发表人权限, false - 该与会成员不具有发表人权限
     */
    public boolean isSpeaker(Long userId) {
        // userId is unboxed to call getUserById(long), so it must not be null. A null result from
        // the lookup gives false.
        IUser user = getUserById(userId);
        return user != null && (user.Roles()&2) > 0;
    }

    /**
     * 判断当前用户是否具有主持人权限
     * @return true - 当前用户是主持人, false - 当前用户不具有主持人权限
     */
    public boolean isMaster() {
        IUser self = getSelf();
        return self != null && (self.Roles()&4) > 0;
    }

    /**
     * 判断当前用户是否具有发表人权限
     * @return true - 当前用户是发表人, false - 当前用户不具有发表人权限
     */
    public boolean isSpeaker() {
        IUser self = getSelf();
        return self != null && (self.Roles()&2) > 0;
    }

    /**
     * 获取当前与会成员
     * @return 当前与会成员实例
     */
    public IUser getSelf() {
        // Null before init or when no user manager is available; isMaster() and isSpeaker() turn
        // that null into false.
        return getUserManager() == null ? null : getUserManager().self();
    }

    /**
     * 获取所有已在线用户
     * @return 所有已在线用户列表
     */
    public List<IUser> getOnLineUsers() {
        tangUserList.clear();
        if (getUserManager() != null) {
            // Adds the user manager's current entries to the shared buffer. Later changes to the
            // source list are not seen until the next call.
            tangUserList.addAll(getUserManager().getOnLineUsers());
        }
        return tangUserList;
    }

    /**
     * 获取与会成员当前状态
     * @param user 某与会成员
     * @return 与会成员的当前状态
     */
    public long getStatusByUser(IUser user) {
        // Returns -1 before init; the user is passed on without a null check here.
        return getUserManager() == null ? -1 : getUserManager().getUserStatus(user);
    }

    /**
     * 根据与会成员的id来获取该与会成员
     * @param userId 指定的与会成员id
     * @return 该与会成员实例
     */
    public IUser getUserById(long userId) {
        return getUserManager() == null ? null : getUserManager().find(userId);
    }

    /**
     * 根据某与会成员来获取该与会成员的音频状态
     * @param user 指定的与会成员
     * @return 该与会成员的音频状态
     */
    public long getAudioStatusByUser(IUser user) {
        if (user == null) {
            return -1;
        }
        // Reads the property into a fresh VariantValue and copies getM_ui4Val into a local. Only
        // then does it clear the variant, so the value survives the clear. A null user returns -1
        // without touching the SDK.
        VariantValue pRet = new VariantValue();
        user.GetPropertyValue("audioStatus", pRet);
        long audioStatus = pRet.getM_ui4Val();
        meetingsdk.VariantValueClear(pRet);
        return audioStatus;
    }

    /**
     * 获取指定与会成员的静音状态
     * @param user 指定的与会成员
     * @return 指定与会成员的静音状态
     */
    public long getMuteStateByUser(IUser user) {
        if (user == null) {
            return -1;
        }
        VariantValue pRet = new VariantValue();
        // Same read, copy, then clear sequence as getAudioStatusByUser, for the mute property.
        user.GetPropertyValue("muteState", pRet);
        long muteState = pRet.getM_ui4Val();
        meetingsdk.VariantValueClear(pRet);
        return muteState;
    }

    /**
     * 获取与会成员是否正在说话
     * @param user 指定的与会成员
     * @return true - 该与会成员正在说话, false - 该与会成员没有在说话
     */
    public boolean getUserIsSpeaking(IUser user) {
        // Checks the user first, then the manager, so neither a null user nor a missing manager
        // reaches getUserIsSpeaking.
        return user != null && getUserManager() != null && getUserManager().getUserIsSpeaking(user);
    }

    /**
     * 获取与会成员的客户端类型
     * @param user 指定的与会成员
     * @return 与会成员的客户端类型
     */
    public long getClientTypeByUser(IUser user) {
        if (user == null) {
            return -1;
        }
        VariantValue pRet = new VariantValue();
        // Same read, copy, then clear sequence, for the client type property.
        user.GetPropertyValue("clientType", pRet);
        long clientType = pRet.getM_ui4Val();
        meetingsdk.VariantValueClear(pRet);
        return clientType;
    }

    /**
     * 获取与会成员的摄像头个数
     * @param user 指定的与会成员
     * @return 与会成员的摄像头个数
     */
    public long getCameraNumByUser(IUser user) {
        if (user == null) {
            return -1;
        }
        VariantValue pRet = new VariantValue();
        // Same read, copy, then clear sequence, for the camera count property.
        user.GetPropertyValue("cameraNum", pRet);
        long cameraNum = pRet.getM_ui4Val();
        meetingsdk.VariantValueClear(pRet);
        return cameraNum;
    }

    /**
     * 加入会议
     * @param meetingNumber 会议号码
     * @param callBack 加入会议过程中状态更改的回调
     * @return 加入会议的结果，未初始化时为0
     */
    public long joinMeeting(String meetingNumber, MeetingGroupCallBack callBack) {
        // Before init this logs and returns 0 without starting a join, and the callback is never
        // passed on.
        if (meetingGroupManager != null) {
            return meetingGroupManager.joinMeeting(meetingNumber, callBack);
        } else {
            TangLogUtil.e("endpointManager is null,please init");
            return 0;
        }
    }

    /**
     * 获取会议模块配置文件版本
     * @return 会议模块配置文件版本
     */
    public long getMeetingModuleConfigFileVersion() {
        // 0 also serves as the result before init.
        if (meetingGroupManager != null) {
            return meetingGroupManager.getMeetingModuleConfigFileVersion();
        } else {
            TangLogUtil.e("endpointManager is null,please init");
            return 0;
        }
    }

    /**
     * 设置会议模块配置文件内容
     * @param configContent 会议模块配置文件内容
     */
    public void updateMeetingModuleConfigFile(String configContent) {
        // Before init the content is dropped after a log line, not stored for later, so call this
        // after init.
        if (meetingGroupManager != null) {
            meetingGroupManager.updateMeetingModuleConfigFile(configContent);
        } else {
            TangLogUtil.e("endpointManager is null,please init");
        }
    }

    /**
     * 设置会议模块配置文件路径
     * @param configPath 会议模块配置文件路径
     */
    @Deprecated
    public void setMeetingModuleConfigFile(String configPath) {
        if (meetingGroupManager != null) {
            meetingGroupManager.setMeetingModuleConfigFile(configPath);
        } else {
            TangLogUtil.e("endpointManager is null,please init");
        }
    }

    /**
     * 加载会议模块配置文件
     * @param configPath 会议模块配置文件路径
     * @return true - 加载成功, false - 加载失败
     */
    boolean loadMeetingModuleConfigFile(String configPath) {
        // Package-private, unlike the surrounding forwarding methods; returns false before init.
        if (meetingGroupManager != null) {
            return meetingGroupManager.loadMeetingModuleConfigFile(configPath);
        } else {
            TangLogUtil.e("endpointManager is null,please init");
            return false;
        }
    }

    /**
     * 取消会议
     * @param meetingId 会议id
     * @return true - 取消成功, false - 取消失败
     */
    public boolean cancelMeeting(long meetingId) {
        // Returns false before init, the same value as a failed cancel.
        if (meetingGroupManager != null) {
            return meetingGroupManager.cancelMeeting(meetingId);
        } else {
            TangLogUtil.e("endpointManager is null,please init");
            return false;
        }
    }

    /**
     * 会议相关log加密开关
     *
     * @param encrypt 开关值，true - 开启加密， false - 关闭加密
     */
    public void enableLogEncryption(boolean encrypt) {
        // Before init the setting is dropped, so it must be applied after init to take effect.
        if (meetingGroupManager != null) {
            meetingGroupManager.enableLogEncryption(encrypt);
        } else {
            TangLogUtil.e("endpointManager is null,please init");
        }
    }

    /**
     *  设置的参数是用来限制log文件大小，个数因素
     * @param logSize 限制log文件大小
     * @param logCount 限制log文件个数
     * @param logDay 限制log文件保存天数
     */
    public void setLogParams(long logSize, long logCount, long logDay) {
        // Like enableLogEncryption, these limits are lost if sent before init.
        if (meetingGroupManager != null) {
            meetingGroupManager.setLogParams(logSize, logCount, logDay);
        } else {
            TangLogUtil.e("endpointManager is null,please init");
        }
    }

    /**
     * 释放tang sdk sdk接口
     * 当整个meeting活动结束前，调用该接口，释放相关资源
     */
    public void release() {
        // Order of teardown: first the network callback is unregistered, then the group manager
        // releases, then cached meeting-related managers are cleared and the filter mode is reset.
        TangLogUtil.e("TangService release");
        NetworkUtils.getInstance().removeNetworkChangeCallBackList(networkChangeCallBack);
        if (meetingGroupManager != null) {
            meetingGroupManager.releaseOnQuit();
        }
        deleteManagers();
        streamFilterMode = 0;
    }

    // 清空所有与会议相关的管理模块字段
    private void deleteManagers() {
        try {
            // getDeclaredFields covers every field declared in this class, private ones included,
            // but not inherited fields.
            Field[] fields = getClass().getDeclaredFields();
            for (Field field : fields) {
                // getInterfaces lists only the interfaces the field's declared type names
                // directly. A type that gets IManager through a superclass or a sub-interface is
                // not matched. Fields such as the String, the list and the callback are skipped
                // because their types do not name IManager.
                Class<?>[] interfaces = field.getType().getInterfaces();
                for (Class clz : interfaces) {
                    if (clz == IManager.class) {
                        field.setAccessible(true);
                        // A null field, or a manager that is not meeting-related, is left as it
                        // is.
                        IManager manager = (IManager) field.get(this);
                        if (manager != null && manager.isMeetingRelated()) {
                            // Clearing the field makes the matching getter fetch again on its next
                            // call. The break then leaves the interface loop for this field.
                            field.set(this, null);
                            break;
                        }
                        field.setAccessible(false);
                    }
                }
            }
        } catch (Exception e) {
            // Any reflection failure is only logged. Fields cleared in earlier iterations stay
            // cleared, and the remaining ones keep their managers.
            TangLogUtil.e("deleteManagers failed.");
        }
    }

    /**
     * 获取插件管理模块
     * @return 插件管理模块
     */
    public PluginManager getPluginManager() {
        // Lazy cache: fetched from the group manager on first use and kept until deleteManagers
        // clears it. Before init the field stays null and null is returned. All the getters below
        // follow this pattern.
        if (pluginManager == null) {
            if (meetingGroupManager != null) {
                pluginManager = meetingGroupManager.getManager(PluginManager.class);
            }
        }
        return pluginManager;
    }

    /**
     * 获取服务器录制管理模块
     * @return 服务器录制管理模块
     */
    public RtmpManager getRtmpManager() {
        if (rtmpManager == null) {
            if (meetingGroupManager != null) {
                rtmpManager = meetingGroupManager.getManager(RtmpManager.class);
            }
        }
        return rtmpManager;
    }

    /**
     * 获取设备管理模块
     * @return 设备管理模块
     */
    public DeviceManager getDeviceManager() {
        if (deviceManager == null) {
            if (meetingGroupManager != null) {
                deviceManager = meetingGroupManager.getManager(DeviceManager.class);
            }
        }
        return deviceManager;
    }

    /**
     * 获取语音转文字管理模块
     * @return 语音转文字管理模块
     */
    public SttManager getSttManager() {
        if (sttManager == null) {
            if (meetingGroupManager != null) {
                sttManager = meetingGroupManager.getManager(SttManager.class);
            }
        }
        return sttManager;
    }

    /**
     * 获取团队同步管理模块
     * @return 团队同步管理模块
     */
    public TeamManager getTeamManager() {
        if (teamManager == null) {
            if (meetingGroupManager != null) {
                teamManager = meetingGroupManager.getManager(TeamManager.class);
            }
        }
        return teamManager;
    }

    /**
     * 获取网络检测管理模块
     * @return 网络检测管理模块
     */
    public NetDetectionManager getNetDetectionManager() {
        if (netDetectionManager == null) {
            if (meetingGroupManager != null) {
                // The gateway callback reads this field directly, so calling this getter is what
                // lets gateway changes reach network detection.
                netDetectionManager = meetingGroupManager.getManager(NetDetectionManager.class);
            }
        }
        return netDetectionManager;
    }

    /**
     * 获取举手管理模块
     * @return 举手管理模块
     */
    public HandsupManager getHandsupManager() {
        if (handsupManager == null) {
            if (meetingGroupManager != null) {
                handsupManager = meetingGroupManager.getManager(HandsupManager.class);
            }
        }
        return handsupManager;
    }

    /**
     * 获取与会成员管理模块
     * @return 与会成员管理模块
     */
    public UserManager getUserManager() {
        if (userManager == null) {
            if (meetingGroupManager != null) {
                // Most user queries above call this getter, so the user manager is usually fetched
                // implicitly.
                userManager = meetingGroupManager.getManager(UserManager.class);
            }
        }
        return userManager;
    }

    /**
     * 获取会议管理模块
     * @return 会议管理模块
     */
    public MeetingManager getMeetingManager() {
        if (meetingManager == null) {
            if (meetingGroupManager != null) {
                // Every meeting property query above goes through this getter, so it is fetched on
                // the first such query.
                meetingManager = meetingGroupManager.getManager(MeetingManager.class);
            }
        }
        return meetingManager;
    }

    /**
     * 获取桌面共享管理模块
     * @return 桌面共享管理模块
     */
    public DesktopManager getDesktopManager() {
        if (desktopManager == null) {
            if (meetingGroupManager != null) {
                desktopManager = meetingGroupManager.getManager(DesktopManager.class);
            }
        }
        return desktopManager;
    }

    /**
     * 获取视频管理模块
     * @return 视频管理模块
     */
    public VideoManager getVideoManager() {
        if (videoManager == null) {
            if (meetingGroupManager != null) {
                videoManager = meetingGroupManager.getManager(VideoManager.class);
            }
        }
        return videoManager;
    }

    /**
     * 获取音频管理模块
     * @return 音频管理模块
     */
    public AudioManager getAudioManager() {
        if (audioManager == null) {
            if (meetingGroupManager != null) {
                audioManager = meetingGroupManager.getManager(AudioManager.class);
            }
        }
        return audioManager;
    }

    /**
     * 获取码流请求管理模块
     * @return 码流请求管理模块
     */
    public StreamManager getStreamManager() {
        if (streamManager == null) {
            if (meetingGroupManager != null) {
                streamManager = meetingGroupManager.getManager(StreamManager.class);
            }
        }
        return streamManager;
    }

    /**
     * 获取电子白板模块接口
     * @return 电子白板模块
     */
    public WhiteboardManager getWhiteboardManager() {
        if (whiteboardManager == null) {
            if (meetingGroupManager != null) {
                // Like the others, null until init has built the group manager.
                whiteboardManager = meetingGroupManager.getManager(WhiteboardManager.class);
            }
        }
        return whiteboardManager;
    }

    /**
     * 获取聊天消息模块接口
     * @return 聊天消息管理类
     */
    public ChatManager getChatManager(){
        if(chatManager == null){
            if(meetingGroupManager != null){
                chatManager = meetingGroupManager.getManager(ChatManager.class);
            }
        }
        return chatManager;
    }

    /**
     * 获取会议数据统计模块
     * @return 会议数据统计模块
     */
    public DataStatisticManager getDataStatisticManager() {
        if (dataStatisticManager == null) {
            if (meetingGroupManager != null) {
                dataStatisticManager = meetingGroupManager.getManager(DataStatisticManager.class);
            }
        }
        return dataStatisticManager;
    }

    /**
     * 获取服务器混流过滤模式
     * @return 过滤模式
     */
    public int getStreamFilterMode() {
        // This class only stores and returns the mode; nothing here acts on it.
        return streamFilterMode;
    }

    /**
     * 设置服务器混流过滤模式
     * @param mode 过滤模式
     */
    public void setStreamFilterMode(int mode) {
        // Any int is accepted without checks and kept until release resets it to 0.
        streamFilterMode = mode;
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        // Only logs the object when the collector finalizes it; nothing is released here.
        TangLogUtil.w(String.format(Locale.getDefault(), "%s finalize.", this), true);
    }

    /**
     * Implemented in native code and called first in init.
     */
    private native void setMeetingLogPath(String logPath);
}
