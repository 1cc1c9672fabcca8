/*
 * Acts as a singleton facade between the app and the Tang conferencing SDK. init builds the
 * Conference wrapper and its cache, enterConf joins with the stored join key, and the remaining
 * methods forward calls to the conference's audio, video, desktop-share, chat and document
 * sessions. A missing session becomes a negative code (-10 for audio; -20 for video, desktop, chat
 * or missing join data; -30 for a failed join or a lost connection) or a neutral default. SDK
 * events reach the UI through four BroadcastManager channels (media, audio, conference and user).
 * The helpers that build user and property snapshots run them on the manager's main thread,
 * posting to its handler when called from elsewhere. init must run before any method that touches
 * mConference, since most of them dereference it without a null check.
 */
package com.cydelix.client.tangsdkwapper;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.media.projection.MediaProjectionManager;
import android.text.TextUtils;
import android.widget.ImageView;

import com.cydelix.TangSdkApp;
import com.cydelix.client.bean.CbConfProperty;
import com.cydelix.client.bean.CbTangUser;
import com.cydelix.client.bean.WaterMarkParam;
import com.cydelix.client.callbackBean.CbCustomizedData;
import com.cydelix.net.broadcast.BroadcastManager;
import com.cydelix.net.utils.LogUtil;
import com.cydelix.tangmeeting.meeting.MeetingPresenter;
import com.cydelix.tangmeeting.meeting.list.UserListPresenter;
import com.cydelix.tangmeeting.state.ConferenceContext;
import com.cydelix.tangmeeting.util.StatUtil;
import com.tang.gnettangsdk.CGNetTangVariant;
import com.tang.gnettangsdk.CameraInfo;
import com.tang.gnettangsdk.GNetTangSDKWrapper;
import com.tang.gnettangsdk.IGNetTangDocShareSession;
import com.tang.gnettangsdk.IGNetTangUser;
import com.tang.gnettangsdk.IGNetTangVideoInstance;
import com.tang.gnettangsdk.IGNetTangWhiteboardSession;
import com.tang.gnettangsdk.PhoneCallNum;
import com.tang.gnettangsdk.TangGLSurfaceView;
import com.tang.gnettangsdk.intArray;
import com.tang.gnettangsdk.phoneCallNumArray;

import java.util.ArrayList;
import java.util.List;

public class MainBusiness {
    public static final String tag = "MainBusiness";

    /**
     * Null until init creates it. Methods that use it without a guard fail if called before init,
     * while the customized-data, role and recording helpers return early or return a default
     * instead.
     */
    public Conference mConference = null;
    /**
     * Holds conference data across calls. init binds it to the new Conference, enterConf clears it
     * after a successful join, and getConfProperty lazily fills its m_confProperty.
     */
    public MainBusinessCache m_cache = new MainBusinessCache();
    /**
     * One broadcaster per listener family, and the conf channel also accepts a pre-sink through
     * addPreSinkConf. Broadcasts name the listener method as a string, for example
     * "onCbConfPropertyChanged", and pass a single parameter object.
     */
    public BroadcastManager<ISdkMediaListener> m_broadMgrMedia = new BroadcastManager<>();
    public BroadcastManager<ISdkAudioListener> m_broadMgrAudio = new BroadcastManager<>();
    public BroadcastManager<ISdkConfListener> m_broadMgrConf = new BroadcastManager<>();
    public BroadcastManager<ISdkUserListener> m_broadMgrUser = new BroadcastManager<>();

    /**
     * Filled lazily by getInstance. The field is volatile, so the double-checked lock there
     * publishes the instance safely.
     */
    public static volatile MainBusiness instance;

    /**
     * Null until setConferenceVips receives a non-empty list. Once set, it can only be replaced by
     * another non-empty list; the setter never clears it.
     */
    public List<Long> conferenceVips;
    /**
     * Both presenters are only stored here for other components to fetch; nothing in this class
     * calls into them.
     */
    public MeetingPresenter meetingPresenter;
    public UserListPresenter userListPresenter;
    /**
     * Listeners told of each new VIP list. Duplicates are allowed, so a callback must be removed
     * once for every time it was added.
     */
    public List<ConferenceVipsCallback> callbacks = new ArrayList<>();

    public List<Long> getConferenceVips() {
        return this.conferenceVips;
    }

    public void setConferenceVips(List<Long> conferenceVips) {
        // Null or empty input is dropped without notifying anyone, so callbacks only ever see
        // non-empty lists and the previous list stays in place.
        if (null == conferenceVips || conferenceVips.isEmpty()) {
            return;
        }
        this.conferenceVips = conferenceVips;
        // Callbacks run synchronously on the calling thread in registration order. A callback must
        // not add or remove callbacks while being notified, or this for-each loop throws
        // ConcurrentModificationException.
        for (ConferenceVipsCallback callback : callbacks) {
            callback.onReceiveVips(conferenceVips);
        }
    }

    /**
     * Registering while a VIP list is already known delivers it to the new callback only. Adding
     * the same callback twice registers it twice.
     */
    public void addConferenceVipsCallback(ConferenceVipsCallback callback) {
        callbacks.add(callback);
        if (null != conferenceVips && !conferenceVips.isEmpty()) {
            callback.onReceiveVips(conferenceVips);
        }
    }

    public void removeConferenceVipsCallback(ConferenceVipsCallback callback) {
        // ArrayList.remove drops only the first matching registration, so a callback added twice
        // stays registered once.
        callbacks.remove(callback);
    }

    public MeetingPresenter getMeetingPresenter() {
        return meetingPresenter;
    }

    public void setMeetingPresenter(MeetingPresenter meetingPresenter) {
        this.meetingPresenter = meetingPresenter;
    }

    public UserListPresenter getUserListPresenter() {
        return userListPresenter;
    }

    public void setUserListPresenter(UserListPresenter userListPresenter) {
        this.userListPresenter = userListPresenter;
    }

    public static MainBusiness getInstance() {
        // The unsynchronized check avoids taking the class lock once the instance exists. The
        // second check inside the lock stops two racing threads from each creating an instance.
        if (instance == null) {
            synchronized (MainBusiness.class) {
                if (instance == null) {
                    instance = new MainBusiness();
                }
            }
        }
        return instance;
    }

    // //////////////////////////////////////////////////////////////////////////////////
    // broadcast

    public void addSinkMedia(ISdkMediaListener sink) {
        m_broadMgrMedia.addSink(sink);
    }

    public void addSinkAudio(ISdkAudioListener sink) {
        m_broadMgrAudio.addSink(sink);
    }

    public void addSinkConf(ISdkConfListener sink) {
        m_broadMgrConf.addSink(sink);
    }

    public void addSinkUser(ISdkUserListener sink) {
        m_broadMgrUser.addSink(sink);
    }

    public void addPreSinkConf(ISdkConfListener sink) {
        m_broadMgrConf.addPreSink(sink);
    }

    public void removeSinkMedia(ISdkMediaListener sink) {
        m_broadMgrMedia.removeSink(sink);
    }

    public void removeSinkAudio(ISdkAudioListener sink) {
        m_broadMgrAudio.removeSink(sink);
    }

    public void removeSinkConf(ISdkConfListener sink) {
        m_broadMgrConf.removeSink(sink);
    }

    public void removeSinkUser(ISdkUserListener sink) {
        m_broadMgrUser.removeSink(sink);
    }

    public void removePreSinkConf() {
        m_broadMgrConf.removePreSink();
    }

    // //////////////////////////////////////////////////////////////////////////////////
    // broadcast tools

    public void broadcastMedia(String method, Object param) {
        // These tools pass straight through to BroadcastManager.broadcast, without the main-thread
        // check that the user and property helpers below perform.
        m_broadMgrMedia.broadcast(method, param);
    }

    public void broadcastAudio(String method, Object param) {
        m_broadMgrAudio.broadcast(method, param);
    }

    public void broadcastConf(String method, Object param) {
        m_broadMgrConf.broadcast(method, param);
    }

    public void broadcastCustomizedData(long key, String value) {
        // The long key is narrowed to int when wrapped in CbCustomizedData, so only keys within
        // int range arrive unchanged; for example, key 40 arrives as 40.
        m_broadMgrConf.broadcast("onCbCustomizedDataReceived",
                new CbCustomizedData((int) key, value));
    }


    public void broadcastCustomizedMessage(String msg) {
        // Delivered on the conf channel as a plain String to onCbCustomizedMessageReceived.
        m_broadMgrConf.broadcast("onCbCustomizedMessageReceived",
                msg);
    }
    /**
     * Only a host can promote itself. If no participant currently holds the main speaker role and
     * the host lacks it, the host is given role 2, which addUserRole still refuses when the
     * speaker feature is disabled. Nothing happens if the local user is not yet known.
     */
    public void initMainSpeaker() {
        CbTangUser confMyUser = getconfMyUser();
        if (confMyUser != null && confMyUser.isRoleMaster()) {
            // getConfMainSpeaker scans every participant, so this check costs one makeUser per
            // user in the conference.
            CbTangUser conMainSpeaker = getConfMainSpeaker();
            if (conMainSpeaker == null) {
                if (!confMyUser.isRoleMainSpeaker()) {
                    addUserRole(confMyUser.getUserId(), CbTangUser.Role.ROLE_SPEAKER);
                }
            }
        }
    }

    public void broadcastUpdateUser(final String method, final IGNetTangUser user) {
        // A null method or a null user is ignored without broadcasting.
        if (method == null) {
            return;
        }
        if (user == null)
            return;
        // The CbTangUser snapshot is always built on the broadcaster's main thread. In the posted
        // branch it is built only when the Runnable runs, so it reflects the SDK user's state at
        // that later moment rather than at the time of the call.
        if (m_broadMgrUser.isInMainThread()) {
            CbTangUser u = CbTangUser.makeUser(user, -1);
            // A null result from makeUser also ends the call silently, in both branches.
            if(u == null){
                return;
            }
            m_broadMgrUser.broadcast(method, u);
        } else {
            m_broadMgrUser.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    CbTangUser u = CbTangUser.makeUser(user, -1);
                    if(u == null){
                        return;
                    }
                    m_broadMgrUser.broadcast(method, u);
                }
            });
        }
    }

    public void cacheAndBroadcastConfPropChanged(final CGNetTangVariant oldPropValue, final CGNetTangVariant newPropValue,
                                                 final CbConfProperty.ConfPropertyChangeType chgType) {
        // The cached CbConfProperty is updated in place, and the same instance is broadcast every
        // time, so listeners that keep a reference see later changes too. Running the update and
        // the broadcast together on the main thread keeps successive property changes applied in
        // posting order.
        if (m_broadMgrConf.isInMainThread()) {
            CbConfProperty confProperty = getConfProperty();
            confProperty.updateByPropChanged(oldPropValue, newPropValue, chgType);
            m_broadMgrConf.broadcast("onCbConfPropertyChanged", confProperty);
        } else {
            m_broadMgrConf.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    CbConfProperty confProperty = getConfProperty();
                    confProperty.updateByPropChanged(oldPropValue, newPropValue, chgType);
                    m_broadMgrConf.broadcast("onCbConfPropertyChanged", confProperty);
                }
            });
        }
    }

    public CbConfProperty getConfProperty() {
        // Built lazily from the SDK conference with change type none on first use. This needs
        // mConference and its conf object to exist, and the result stays held in m_cache
        // afterwards.
        if (m_cache.m_confProperty == null) {
            m_cache.m_confProperty = CbConfProperty.init(mConference.getConf(), CbConfProperty.ConfPropertyChangeType.none);
        }
        return m_cache.m_confProperty;
    }

    public void cacheAndBroadcastUpdateUser(final String method, final IGNetTangUser user,
                                            final CbTangUser.PropertyChangeType propName) {
        // Callers must pass a non-null user, because neither the user nor the makeUser result is
        // checked before setPropertyChangeType. The change type is stamped on the snapshot so
        // listeners can tell which property changed.
        if (m_broadMgrUser.isInMainThread()) {
            CbTangUser u = CbTangUser.makeUser(user, -1);
            u.setPropertyChangeType(propName);
            m_broadMgrUser.broadcast(method, u);
        } else {
            m_broadMgrUser.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    CbTangUser u = CbTangUser.makeUser(user, -1);
                    u.setPropertyChangeType(propName);
                    m_broadMgrUser.broadcast(method, u);
                }
            });
        }
    }

    public void cacheAndBroadcastRemoveUser(final String method, final IGNetTangUser user) {
        // A null user is ignored.
        if (user == null)
            return;
        user.getUserID();
        // Same main-thread handling as the other user helpers, but here the makeUser result is
        // broadcast as it is, even if it is null.
        if (m_broadMgrUser.isInMainThread()) {
            m_broadMgrUser.broadcast(method, CbTangUser.makeUser(user, -1));
        } else {
            m_broadMgrUser.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    m_broadMgrUser.broadcast(method, CbTangUser.makeUser(user, -1));
                }
            });
        }
    }

    // //////////////////////////////////////////////////////////////////////////////////

    public void init(Context context, String logDir) {
        // Order matters. The static Conference.init runs with the context and log directory before
        // any Conference instance is created, and m_cache.init needs the finished conference, so
        // it runs last.
        LogUtil.i("TAG", "LogPath-->" + logDir);
        Conference.init(context, logDir);

        mConference = new Conference();
        // Each init starts a fresh log file; createNewLogFile below can start another one later.
        mConference.createNewLogFile();

        m_cache.init(mConference);
    }

    public int enterConf() {
        int result;
        // Returns -20 when no join key has been stored in ConferenceContext; the SDK is not
        // touched in that case.
        if (ConferenceContext.getInstance().getConfCallStringData() == null) {
            result = -20;
        } else {
            // The SDK's configured log path is read back and rewritten only when it differs from
            // TangSdkApp.getLogPath(). For example, an SDK path of null with an app path set
            // triggers a reset, while equal paths are left alone; TextUtils.equals treats two
            // nulls as equal.
            CGNetTangVariant gNetTangVariant = new CGNetTangVariant();
            GNetTangSDKWrapper.getGNetTangService().getGNetTangConfig("GNetTangConfig_SetAppLogPath", gNetTangVariant);
            String path = gNetTangVariant.getPUtf8Val();
            LogUtil.i("Conference", "--> path:" + path);
            String logPath = TangSdkApp.getLogPath();
            boolean equals = TextUtils.equals(path, logPath);
            if (!equals) {
                LogUtil.i("Conference", "reset log path : " + logPath);
                GNetTangSDKWrapper.getGNetTangService().setGNetTangConfig("GNetTangConfig_SetAppLogPath", new
                        CGNetTangVariant(logPath));
            }

            // Joins with the stored join key; a false return maps to -30.
            if (mConference.joinConferenceWithJoinKey(ConferenceContext.getInstance().getConfCallStringData())) {
                result = 0;
            } else {
                result = -30;
            }

            // The cache is cleared only after a successful join, so a failed join leaves earlier
            // cached data in place.
            if (result == 0) {
                m_cache.clear();
            }
        }

        return result;
    }

    public int endConf() {
        return mConference.endConf();
    }

    public int leaveConf() {
        // A local user on PSTN audio has its phone leg hung up before the conference is left.
        // Users on other audio types leave directly, and an unknown local user skips the hang-up.
        CbTangUser user = getconfMyUser();
        if (user != null) {
            if (user.isAudioPstn()) {
                pstnHangUp(user.getUserId());
                LogUtil.i("tangphone", "user left conf, hang up");
            }
        }

        return mConference.leaveConf();
    }

    public int reconnectConf() {
        return mConference.reconnectConf();
    }

    public boolean isInConf() {
        return mConference.isValid();
    }

    public boolean isDisconnect() {
        return mConference.isDisconnected();
    }

    public int kickOutUser(long userID) {
        // Role, name and kick operations use getConf() without a null check, so a joined
        // conference is required.
        return mConference.getConf().kickOutUserByID(userID);
    }

    public int updateUserName(long userID, String name) {
        return mConference.getConf().updateUserName(userID, name);
    }

    public int addUserRole(long userID, long role) {
        // Asking for the speaker role while the QsConfig speaker feature is off returns -1 before
        // reaching the SDK. Any other role passes straight to addRole.
        if (role == CbTangUser.Role.ROLE_SPEAKER && !TangSdkApp.getQsConfig().speakerEnabled()) {
            return -1;
        }
        return mConference.getConf().addRole(userID, role);
    }

    public int switchUserRole(long fromUserId, long toUserId, long role) {
        // Applies the same speaker gate as addUserRole to the role being switched.
        if (role == CbTangUser.Role.ROLE_SPEAKER && !TangSdkApp.getQsConfig().speakerEnabled()) {
            return -1;
        }
        return mConference.getConf().switchUserRole(fromUserId, toUserId, role);
    }

    public int muteUser(long userID) {
        int result;
        LogUtil.i("tangphone", "---> sdk mute user:" + userID);

        AudioSession audioSession = mConference.getAudioSession();
        if (audioSession == null) {
            result = -10;
        } else {

            // The SDK takes an array plus a count, so a single ID is wrapped in a one-element
            // intArray.
            intArray array = new intArray(1);
            array.setitem(0, userID);

            // Returns 0 whenever an audio session exists; any outcome of the SDK call is not
            // passed back.
            audioSession.muteUser(array, 1);
            result = 0;
        }
        return result;
    }

    public int muteAllUser() {
        int result;
        AudioSession audioSession = mConference.getAudioSession();
        if (audioSession != null) {
            // Unlike muteUser, the SDK's result is returned as it is.
            result = audioSession.muteAll();
        } else {
            result = -10;
        }
        return result;
    }

    public int unMuteUser(long userID) {
        int result;
        LogUtil.i("tangphone", "---> sdk unmute user:" + userID);
        AudioSession audioSession = mConference.getAudioSession();
        if (audioSession == null) {
            result = -10;
        } else {

            intArray array = new intArray(1);
            array.setitem(0, userID);

            // As with muteUser, 0 is returned whenever the session exists, regardless of what the
            // SDK call reports.
            audioSession.unMuteUser(array, 1);

            result = 0;
        }

        return result;
    }

    public int unMuteAllUser() {
        int result;
        AudioSession audioSession = mConference.getAudioSession();
        if (audioSession != null) {
            result = audioSession.unMuteAll();
        } else {
            result = -10;
        }
        return result;
    }

    public int getInputVolume() {
        int result;
        AudioSession audioSession = mConference.getAudioSession();
        if (audioSession != null) {
            // With no audio session, the result is -10 rather than a volume; getOutputVolume
            // behaves the same way.
            result = audioSession.getInputVolume();
        } else {
            result = -10;
        }
        return result;
    }

    public int getOutputVolume() {
        int result;
        AudioSession audioSession = mConference.getAudioSession();
        if (audioSession != null) {
            result = audioSession.getOutputVolume();
        } else {
            result = -10;
        }
        return result;
    }

    public CbTangUser getUserByID(long userID) {
        CbTangUser result = null;

        // Passes 0 as makeUser's second argument, where getUserByName passes -1. Returns null when
        // the conference has no user with this ID.
        IGNetTangUser user = mConference.getUserByID(userID);
        if (user != null) {
            result = CbTangUser.makeUser(user, 0);
        }

        return result;
    }

    public CbTangUser getUserByName(String name) {
        CbTangUser result = null;

        // The name lookup is done by Conference; the result is null when no user matches.
        IGNetTangUser user = mConference.getUserByName(name);
        if (user == null) {
            result = null;
        } else {
            result = CbTangUser.makeUser(user, -1);
        }

        return result;
    }

    public int startVoip() {
        int result;

        AudioSession audioSession = mConference.getAudioSession();
        if (audioSession == null) {
            result = -10;
        } else {
            // The result of startVoip is not checked, so a return of 0 only means that a session
            // existed.
            audioSession.startVoip();
            result = 0;
        }
        return result;
    }

    public void stopVoip() {

        AudioSession audioSession = mConference.getAudioSession();
        if (audioSession == null) {
            return;
        }
        audioSession.stopVoip();
        LogUtil.d("MainBusiness", "stopVoip() userId=" + getconfMyUserId());
        // After VoIP stops, the local user is dropped from the conference's speaking list. If the
        // local user is unknown, the ID passed here is 0.
        mConference.removeSpeakingUser(getconfMyUserId());
    }

    public int enableLoudSpeaker() {
        int result;

        AudioSession audioSession = mConference.getAudioSession();
        if (audioSession == null) {
            result = -10;
        } else {
            audioSession.enableLoudSpeaker();
            result = 0;
        }
        return result;
    }

    public int disableLoudSpeaker() {
        int result;

        AudioSession audioSession = mConference.getAudioSession();
        if (audioSession == null) {
            result = -10;
        } else {
            audioSession.disableLoudSpeaker();
            result = 0;
        }
        return result;
    }

    public boolean isLoudSpeakerOn() {
        // Reads as off when there is no audio session.
        boolean result = false;
        if (mConference.getAudioSession() != null) {
            result = mConference.getAudioSession().isLoudSpeakerOn();
        }
        return result;
    }

    public boolean isAudioRecordOn() {
        boolean result = false;
        if (mConference.getAudioSession() != null) {
            result = mConference.getAudioSession().isAudioRecordOn();
            LogUtil.i("MainBusiness", "phoneConfRecording:" + result);
        } else {
            LogUtil.i("MainBusiness", "phoneConfRecording,  session is null");
        }
        return result;
    }

    public int pstnCall(long userID, String phoneNum) {
        int result;

        LogUtil.i("MainBusiness", "pstnCall, number=" + phoneNum);

        // A single entry pairs the given user ID with the number, and the SDK call receives the
        // array with a length of 1.
        phoneCallNumArray array = new phoneCallNumArray(1);
        PhoneCallNum call = new PhoneCallNum();

        call.setNUserID(userID);
        call.setSPhoneNum(phoneNum);

        array.setitem(0, call);

        AudioSession audioSession = mConference.getAudioSession();
        if (audioSession == null) {
            result = -10;
        } else {
            audioSession.call(array, 1);
            result = 0;
        }

        return result;
    }

    public int pstnCall(List<String> lstPhoneNum) {
        int result;

        // Each number gets user ID 0. An empty list sends a zero-length array with count 0, and a
        // null list throws NullPointerException at size().
        int size = lstPhoneNum.size();
        phoneCallNumArray array = new phoneCallNumArray(lstPhoneNum.size());

        for (int i = 0; i < size; i++) {
            PhoneCallNum call = new PhoneCallNum();
            call.setNUserID(0);
            call.setSPhoneNum(lstPhoneNum.get(i));

            array.setitem(i, call);
        }

        AudioSession audioSession = mConference.getAudioSession();
        if (audioSession == null) {
            result = -10;
        } else {
            audioSession.call(array, size);
            result = 0;
        }

        return result;
    }

    public int pstnHangUp(long userID) {
        int result;


        intArray array = new intArray(1);
        array.setitem(0, userID);

        AudioSession audioSession = mConference.getAudioSession();
        if (audioSession == null) {
            result = -10;
        } else {
            audioSession.hangUp(array, 1);
            LogUtil.d("MainBusiness", "pstnHangUp() userId=" + userID);
            // After hanging up, the user is removed from the speaking list, as stopVoip does for
            // the local user.
            mConference.removeSpeakingUser(userID);
            result = 0;
        }

        return result;
    }

    public void startVoipSilently() {
        AudioSession audioSession = mConference.getAudioSession();
        if (audioSession == null) {
            return;
        }
        audioSession.startVoipSilently();
    }

    public void startHardware(int run, int isScreenRun) {
        VideoSession videoSession = mConference.getVideoSession();

        // Only the QsEyeVideoSession subtype has hardware control. With any other video session,
        // or none, nothing starts, but the log line is still written.
        if (videoSession != null && videoSession instanceof QsEyeVideoSession) {
            QsEyeVideoSession qsEyVideoSession = (QsEyeVideoSession) videoSession;
            qsEyVideoSession.startHardware(run, isScreenRun);
        }
        LogUtil.i("MainBusiness", "start hardware");
    }

    public boolean isHardwareRunning() {
        VideoSession videoSession = mConference.getVideoSession();
        // Returns false for any session that is not a QsEyeVideoSession; isHardwareSharing behaves
        // the same way.
        if (videoSession != null && videoSession instanceof QsEyeVideoSession) {
            QsEyeVideoSession qsEyVideoSession = (QsEyeVideoSession) videoSession;
            return qsEyVideoSession.isRunning();
        }
        return false;
    }

    public boolean isHardwareSharing() {
        VideoSession videoSession = mConference.getVideoSession();
        if (videoSession != null && videoSession instanceof QsEyeVideoSession) {
            QsEyeVideoSession qsEyVideoSession = (QsEyeVideoSession) videoSession;
            return qsEyVideoSession.isSharing();
        }
        return false;
    }

    public int startVideoPreview(int cameraId, Object window, int vctStyle) {
        VideoSession videoSession = mConference.getVideoSession();
        // Returns -20 when there is no video session; otherwise the session's own result is
        // returned.
        if (videoSession == null) {
            return -20;
        }

        LogUtil.i("MainBusiness", "startPreview");

        return videoSession.startPreview(cameraId, window, vctStyle);
    }

    public int stopVideoPreview(int cameraId) {
        VideoSession videoSession = mConference.getVideoSession();
        if (videoSession == null) {
            return -20;
        }
        LogUtil.i("MainBusiness", "stopVideoPreview");
        videoSession.stopPreview(cameraId);
        return 0;
    }

    public int startVideoShare(long userID, int cameraId, long frameRate, long bitrate) {
        int result;
        VideoSession videoSession = mConference.getVideoSession();
        if (videoSession == null) {
            result = -20;
        } else {
            LogUtil.i("MainBusiness", "startVideoShare:" + userID);

            // Camera info is refreshed with the chosen camera ID before sharing starts.
            updateCameraInfo(cameraId);
            result = videoSession.startShare(userID, cameraId, frameRate, bitrate);

        }
        // The share statistic is recorded even when no video session exists and -20 is returned.
        StatUtil.trackShareVideo();
        return result;
    }

    public int stopVideoShare(long userID, int cameraId) {
        VideoSession videoSession = mConference.getVideoSession();
        if (videoSession == null) {
            return -20;
        }
        LogUtil.i("MainBusiness", "stopVideoShare:" + userID);

        videoSession.stopShare(userID, cameraId);

        // Unlike the start path, the close statistic is recorded only when a session exists.
        StatUtil.trackCloseVideo();

        return 0;
    }

    public int startVideoView(long userID, Object window, int vctStyle) {
        VideoSession videoSession = mConference.getVideoSession();
        if (videoSession == null) {
            return -20;
        }
        LogUtil.i("MainBusiness", "startVideoView:" + userID);
        return videoSession.startView(userID, window, vctStyle);
    }

    public int stopVideoView(long userID) {
        VideoSession videoSession = mConference.getVideoSession();
        if (videoSession == null) {
            return -20;
        }
        LogUtil.i("MainBusiness", "stopVideoView:" + userID);
        videoSession.stopView(userID);
        return 0;
    }

    public void stopExternalShare() {
        VideoSession videoSession = mConference.getVideoSession();

        // instanceof is false for null, so no separate null check is needed here.
        if (videoSession instanceof QsEyeVideoSession) {
            QsEyeVideoSession qsEyeVideoSession = (QsEyeVideoSession) videoSession;
            qsEyeVideoSession.stopExternShare();
        }

    }


    public int changeShareCamera(int index, int cameraId) {
        VideoSession videoSession = mConference.getVideoSession();
        if (videoSession == null) {
            return -20;
        }
        // Applies the same camera-info refresh as startVideoShare before switching the share at
        // the given index to cameraId.
        updateCameraInfo(cameraId);
        videoSession.changeShareCamera(index, cameraId);
        return 0;
    }

    public int requestResolution(long videoID, long res, long maxRes) {
        VideoSession videoSession = mConference.getVideoSession();
        if (videoSession == null) {
            return -20;
        }
        return videoSession.requestResolution(videoID, res, maxRes);
    }

    public void changeCameraOrientation(int index, int orientation) {
        VideoSession videoSession = mConference.getVideoSession();
        if (videoSession == null) {
            return;
        }
        videoSession.changeCameraOrientation(index, orientation);
    }

    public int setShareResolution(int index, long res, long maxRes) {
        VideoSession videoSession = mConference.getVideoSession();
        if (videoSession == null) {
            return -20;
        }
        return videoSession.setShareResolution(index, res, maxRes);
    }

    public long getVideoInstanceCount() {
        VideoSession videoSession = mConference.getVideoSession();
        if (videoSession == null) {
            // Returns 0 rather than an error code when there is no video session; getCameraCount
            // does the same.
            return 0;
        }
        return videoSession.getVideoInstanceCount();
    }

    public long getCameraCount() {
        VideoSession videoSession = mConference.getVideoSession();
        if (videoSession == null) {
            return 0;
        }
        return videoSession.getCameraCount();
    }

    public void updateCameraInfo(int cameraId) {
        VideoSession videoSession = mConference.getVideoSession();
        if (videoSession != null) {
            // Reports a single camera with status 0 and its ID as a decimal string, with a count
            // of 1; for example, cameraId 1 becomes device ID "1".
            CameraInfo cameraInfo = new CameraInfo();
            cameraInfo.setNStatus(0);
            cameraInfo.setSDeviceId(String.valueOf(cameraId));
            videoSession.updateCameraInfo(cameraInfo, 1);
        }
    }

    public List<CbTangUser> getConfUserList() {
        // Index i is the user's position in the conference list and is also passed to makeUser.
        // Both the index and the size are narrowed from long to int.
        long count = mConference.getUserCount();
        List<CbTangUser> result = new ArrayList<CbTangUser>();
        for (long i = 0; i < count; i++) {
            result.add(CbTangUser.makeUser(mConference.getUserByIndex((int) i), (int) i));
        }

        return result;
    }

    public CbTangUser getUserByIndex(int index) {
        IGNetTangUser user = mConference.getUserByIndex(index);
        return CbTangUser.makeUser(user, index);
    }

    public int getConfUserSize() {
        return (int) mConference.getUserCount();
    }

    public boolean isSelfRoleMaster() {
        CbTangUser myUser = getconfMyUser();
        if (myUser != null) {
            return myUser.isRoleMaster();
        }
        return false;
    }

    public boolean isSelfRoleMainSpeaker() {
        CbTangUser myUser = getconfMyUser();
        if (myUser != null) {
            return myUser.isRoleMainSpeaker();
        }
        return false;
    }

    public CbTangUser getConfMainSpeaker() {
        long count = mConference.getUserCount();
        CbTangUser result = null;

        // Stops at the first user whose CbTangUser reports the main speaker role, so if several
        // users have it, the lowest index wins. Returns null when nobody has the role.
        for (long i = 0; i < count; i++) {
            CbTangUser user = CbTangUser.makeUser(mConference.getUserByIndex(i), -1);
            if (user.isRoleMainSpeaker()) {
                result = user;
                break;
            }
        }
        return result;
    }

    public CbTangUser getConfHost() {
        long count = mConference.getUserCount();
        CbTangUser result = null;

        // Same first-match scan as getConfMainSpeaker, but for the host role.
        for (long i = 0; i < count; i++) {
            CbTangUser user = CbTangUser.makeUser(mConference.getUserByIndex(i), -1);
            if (user.isRoleMaster()) {
                result = user;
                break;
            }
        }
        return result;
    }

    public CbTangUser getMainSpeaker() {
        long count = mConference.getUserCount();
        for (long i = 0; i < count; i++) {
            IGNetTangUser user = mConference.getUserByIndex(i);
            // Unlike getConfMainSpeaker, null users are skipped here rather than passed to
            // makeUser.
            if (user == null) {
                continue;
            }
            // Reads the raw role bits instead of asking CbTangUser. For example, roles 6 gives 6 &
            // 2 = 2, which matches, while roles 5 gives 0, which does not.
            long roles = user.getRoles();
            // bit 2 marks the main speaker role
            if ((roles & 2L) > 0) {
                return CbTangUser.makeUser(user, -1);
            }
        }
        return null;
    }

    public long getConfId() {
        return mConference.getConfID();
    }

    public long getconfMyUserId() {
        // Returns 0 when the local user is not yet known. isMyDesktopSharing checks getconfMyUser
        // first, so this 0 is never compared against a sharer ID.
        IGNetTangUser myUser = mConference.getMyself();
        if (myUser != null) {
            return myUser.getUserID();
        }
        return 0;
    }

    public CbTangUser getconfMyUser() {
        IGNetTangUser myUser = mConference.getMyself();
        if (myUser == null) {
            return null;
        }
        return CbTangUser.makeUser(myUser, 0);
    }

    public int startDesktopView(TangGLSurfaceView glSurfaceView) {
        DesktopShareSession desktopSession = mConference.getDesktopSession();
        // Returns -20 without a desktop session; the view start and stop calls return the
        // session's own result.
        if (desktopSession == null) {
            return -20;
        }
        return desktopSession.startView(glSurfaceView);
    }

    public int startDesktopView() {
        DesktopShareSession desktopSession = mConference.getDesktopSession();
        if (desktopSession == null) {
            return -20;
        }
        return desktopSession.startView();
    }

    public int stopDesktopView() {
        DesktopShareSession desktopSession = mConference.getDesktopSession();
        if (desktopSession == null) {
            return -20;
        }
        return desktopSession.stopView();
    }

    public void setAnnotationImageView(ImageView imageView) {
        // Silently ignored when there is no desktop session.
        if (mConference.getDesktopSession() != null) {
            mConference.getDesktopSession().setAnnotationImageView(imageView);
        }
    }

    public void refreshAnnotation() {
        if (mConference.getDesktopSession() != null) {
            // Both the desktop session and its annotation session must exist before update is
            // called.
            if (mConference.getDesktopSession().getAnnotationSession() != null) {
                mConference.getDesktopSession().getAnnotationSession().update();
            }
        }
    }

    public long getShareDesktopWidth() {
        DesktopShareSession desktopSession = mConference.getDesktopSession();
        if (desktopSession == null) {
            // -20 is also the no-session value for width, height and instance ID, so callers
            // should not read it as a size or an ID.
            return -20;
        }
        return desktopSession.getShareDesktopWidth();
    }

    public long getSharerDesktopInstnceId() {
        DesktopShareSession desktopSession = mConference.getDesktopSession();
        if (desktopSession == null) {
            return -20;
        }
        return desktopSession.getSharerInstnceId();
    }

    public long getShareDesktopHeight() {
        DesktopShareSession desktopSession = mConference.getDesktopSession();
        if (desktopSession == null) {
            return -20;
        }
        return desktopSession.getShareDesktopHeight();
    }

    public int zoomView(double scale, int zoomCenterX, int zoomCenterY) {
        DesktopShareSession desktopSession = mConference.getDesktopSession();
        if (desktopSession == null) {
            return -20;
        }
        // Returns 0 whenever a session existed; the outcome of zoomView, and of scroll below, is
        // not reported back.
        desktopSession.zoomView(scale, zoomCenterX, zoomCenterY);
        return 0;
    }

    public int scroll(int offsetX, int offsetY) {
        DesktopShareSession desktopSession = mConference.getDesktopSession();
        if (desktopSession == null) {
            return -20;
        }
        desktopSession.scroll(offsetX, offsetY);
        return 0;
    }

    public int sendChatMessage(long userID, String text) {

        // The numeric ID is sent as its decimal string; for example, 1001 becomes "1001".
        return sendChatMessage(Long.toString(userID), text);
    }

    public int sendChatMessage(String userID, String text) {
        int result;
        LogUtil.i("MainBusiness", "sendChatMessage, userId=" + userID + ", msg=" + text + ", confValid=" + mConference.isValid() + ", confDisconnect=" + mConference.isDisconnected());
        // Returns -30 when the conference is not valid or is disconnected, checked before the chat
        // session is looked up. Returns -20 when the conference is connected but no chat session
        // exists.
        if (!mConference.isValid() || mConference.isDisconnected()) {
            result = -30;
        } else {
            ChatSession chatSession = mConference.getChatSession();
            if (chatSession == null) {
                result = -20;
            } else {
                result = chatSession.SendMessage(userID, text);
            }
        }
        return result;
    }

    public void lockConference() {

        // Lock requests are dropped silently unless the conference is valid and connected;
        // unLockConference follows the same rule.
        if (mConference.isValid() && !mConference.isDisconnected()) {
            mConference.getConf().lock();
        }
    }

    public void unLockConference() {

        if (mConference.isValid() && !mConference.isDisconnected()) {
            mConference.getConf().unlock();
        }
    }

    public boolean isAudioSessionCreared() {
        // A session ID of 0 means the audio session has not been created; the video check below
        // uses the same rule.
        return mConference.getnAudioSessionID() != 0;
    }

    public boolean isVideoSessionCreated() {
        return mConference.getnVideoSessionID() != 0;
    }

    public void initConfData() {

        // Delegates to the cache's checkForSdk without touching mConference directly.
        m_cache.checkForSdk();
    }

    public boolean isConfLocked() {
        CGNetTangVariant lockStatus = new CGNetTangVariant();
        // Only a "confLocked" value of 1 counts as locked; any other value reads as unlocked.
        mConference.getPropertyValue("confLocked", lockStatus);
        return lockStatus.getUintVal() == 1;
    }

    public int incomingPhoneCallStatusChanged(boolean isCalled) {
        LogUtil.d(tag, "incomingPhoneCallStatusChanged:" + isCalled);

        AudioSession audioSession = mConference.getAudioSession();
        if (audioSession == null) {
            // Returns -10 without an audio session; otherwise the session's result is returned.
            return -10;
        } else {
            return audioSession.incomingPhoneCallStatusChanged(isCalled);
        }
    }

    public void muteAll() {
        // Same as muteAllUser and unMuteAllUser, but no status is returned.
        AudioSession audioSession = mConference.getAudioSession();
        if (audioSession != null) {
            audioSession.muteAll();
        }
    }

    public void unMuteAll() {
        AudioSession audioSession = mConference.getAudioSession();
        if (audioSession != null) {
            audioSession.unMuteAll();
        }
    }

    public boolean isConferMute() {
        AudioSession audioSession = mConference.getAudioSession();
        if (audioSession != null) {
            CGNetTangVariant variant = new CGNetTangVariant();
            // Only a "conferMuteStatus" value of 1 counts as muted, and a missing audio session
            // reads as not muted.
            audioSession.getPropertyValue("conferMuteStatus", variant);
            return variant.getUintVal() == 1;
        }
        return false;
    }

    public void resetRenderWindow(long userID, int vmctStyle, Object window, int vctStyle) {
        VideoSession videoSession = mConference.getVideoSession();
        if (videoSession != null) {
            // The local user goes through the local render path, which also takes vmctStyle; any
            // other ID takes the remote path, where vmctStyle is not used. If the local user is
            // unknown, its ID reads as 0, so a userID of 0 would take the local path.
            if (getconfMyUserId() == userID) {
                videoSession.resetRenderWindowLocal(vmctStyle, window, vctStyle);
            } else {
                videoSession.resetRenderWindowRemote(userID, window, vctStyle);
            }
        }
    }


    public void releaseConf() {
        LogUtil.w(tag, "releaseConf() ");
        mConference.releaseConference();
    }

    public void createNewLogFile() {
        mConference.createNewLogFile();
    }

    public void setCustomizeData(long key, String data) {
        // Dropped silently when there is no conference or no SDK conf object; the customized-role
        // helpers below follow the same rule.
        if (mConference == null || mConference.getConf() == null) return;
        mConference.getConf().setCustomizedData(key, data);
    }

    /**
     * 添加用户角色
     *
     * @param userId     用户id
     * @param customeRol 自定义角色
     */
    public void addUserCustomizedRole(long userId, String customeRol) {
        if (mConference == null || mConference.getConf() == null) return;
        mConference.getConf().addUserCustomizedRoles(userId, customeRol);
    }

    /**
     * 移除用户角色
     *
     * @param userId     用户id
     * @param customeRol 自定义角色
     */
    public void removeUserCustomizedRole(long userId, String customeRol) {
        if (mConference == null || mConference.getConf() == null) return;
        mConference.getConf().removeUserCustomizedRoles(userId, customeRol);
    }

    /**
     * 为多个用户添加角色
     *
     * @param userId     用户id
     * @param customeRol 自定义角色
     */
    public void addUsersCustomizedRole(String userId, String customeRol) {
        if (mConference == null || mConference.getConf() == null) return;
        // The String overload of addUserCustomizedRoles is used here, so the format of userId is
        // whatever that SDK overload accepts.
        mConference.getConf().addUserCustomizedRoles(userId, customeRol);
    }

    /**
     * 为多个用户移除角色
     *
     * @param userId     用户id
     * @param customeRol 自定义角色
     */
    public void removeUsersCustmizedRole(String userId, String customeRol) {
        if (mConference == null || mConference.getConf() == null) return;
        mConference.getConf().removeUserCustomizedRoles(userId, customeRol);
    }

    /**
     * 修改用户的角色
     *
     * @param userId     用户id
     * @param customeRol 自定义角色
     */
    public void changeUsersCustmizedRole(String userId, String customeRol) {
        if (mConference == null || mConference.getConf() == null) return;
        mConference.getConf().changeUserCustomizedRoles(userId, customeRol);
    }

    public boolean isHandupEnabled() {
        // The QsConfig switch decides first: when it is off, the customized data is not read. When
        // it is on, hand-up counts as enabled only if the value under key 40 is exactly "1"; null,
        // empty or any other value means disabled.
        if (!TangSdkApp.getQsConfig().handupEnabled()) {
            return false;
        }
        return TextUtils.equals("1", mConference.getConf().getCustomizedData(40L));
    }

    public String getCustomizedData(long key) {
        // Returns an empty string without a conference or conf object, so callers that compare
        // with "1", such as isHostJoined, read that as false.
        if (mConference == null || mConference.getConf() == null) return "";
        return mConference.getConf().getCustomizedData(key);
    }

    public String getMeetingModel() {
        // Defaults to "0" without a conference or conf object; otherwise the value stored under
        // key 66 is returned as the SDK gives it.
        if (mConference == null || mConference.getConf() == null) return "0";
        return mConference.getConf().getCustomizedData(66L);
    }

    /**
     * Returns "0" when there is no conference or no conf object.
     */
    public String getMeetingGroup() {
        if (mConference == null || mConference.getConf() == null) return "0";
        return mConference.getConf().getCustomizedData(70L);
    }

    public void sendCustomerMessage(long toUserId, String msg) {
        // Has no null guard, so a conference with a conf object must exist.
        mConference.getConf().sendCustomizedBroadcastMessage(toUserId, msg);
    }

    public boolean isDesktopSharing() {
        // A sharer ID above 0 means someone is sharing; 0 or a negative ID means nobody is.
        return mConference.getDesktopSession() != null && mConference.getDesktopSession().getSharerUserID() > 0;
    }

    public long getDesktopSharingUserId() {
        // Returns -1 when there is no desktop session.
        if (mConference.getDesktopSession() != null) {
            return mConference.getDesktopSession().getSharerUserID();
        }
        return -1;
    }

    public boolean isMyDesktopSharing() {
        // getconfMyUser is checked first, so an unknown local user, whose ID reads as 0, never
        // matches the sharer ID.
        return mConference.getDesktopSession() != null
                && getconfMyUser() != null
                && mConference.getDesktopSession().getSharerUserID() == getconfMyUserId();
    }

    public boolean hasDocSharing() {
        return mConference.hasDocSharing();
    }

    /**
     * Returns -1 when there is no video session or no instance for the user.
     */
    public long getVideoInstanceId(long userId) {
        if (mConference.getVideoSession() == null) return -1;
        IGNetTangVideoInstance videoInstance = mConference.getVideoSession().getVideoInstanceByUserID(userId);
        if (videoInstance != null) {
            // The instance ID is read from the instance's "instanceID" property as an unsigned
            // value.
            return videoInstance.getProperty("instanceID").getUintVal();
        }
        return -1;
    }

    public String getVideoDeviceId(long userId) {
        // Returns an empty string when there is no video session.
        if (mConference.getVideoSession() != null) {
            return mConference.getVideoSession().getDeviceId(userId);
        }
        LogUtil.i(tag, "audio session is null");
        return "";
    }

    // share screen start

    public int startShareDesktop(Context context, MediaProjectionManager mediaProjectionManager, Intent intent) {
        // Has no null check, so a desktop session must exist before sharing starts or stops. The
        // Android MediaProjectionManager and the Intent are passed to the session unchanged.
        return mConference.getDesktopSession().startShare(context, mediaProjectionManager, intent);
    }

    public void stopShareDesktop() {
        mConference.getDesktopSession().stopShare();
    }
    // share screen end

    public int startRecord() {
        // Returns -1 without an audio session, for both start and stop.
        if (mConference.getAudioSession() != null) {
            return mConference.getAudioSession().startRecord();
        }
        return -1;
    }

    public int stopRecord() {
        if (mConference.getAudioSession() != null) {
            return mConference.getAudioSession().stopRecord();
        }
        return -1;
    }

    public void startDesktopService() {
        mConference.startDesktopService();
    }

    public VideoSession getVideoSession() {
        // The only session getter here that tolerates a null mConference; it returns null in that
        // case.
        if (mConference != null) {
            return mConference.getVideoSession();
        } else {
            return null;
        }
    }

    public boolean isHostJoined() {
        // True only when the customized value under key 9 is exactly "1". Without a conference,
        // getCustomizedData gives "", which reads as false.
        return TextUtils.equals("1", getCustomizedData(9L));
    }

    public void setDocView(ImageView imgView) {
        mConference.setDocView(imgView);
    }

    public boolean turnToPage(int page) {
        // Both the SDK doc session and the app's DocSession wrapper must exist. Pages are 1-based
        // and limited to pages already loaded: with 3 ready pages, page 3 turns and returns true,
        // while page 4 or page 0 returns false.
        IGNetTangDocShareSession docSession = mConference.getDocService().getCurrentSession();
        DocSession docInstance = mConference.getDocService().getCurrentDocSession();
        if (docSession != null && docInstance != null) {
            long readyPageCount = docInstance.getReadyPageCount();
            LogUtil.i(tag, "turnToPage, page=" + page + ", readyPage=" + readyPageCount + ", totalPage=" + docInstance.getTotalPageCount());
            if (page > 0 && page <= readyPageCount) {
                LogUtil.i(tag, "turnToPage() invoked");
                docSession.turnToPage(page);
                return true;
            }
        }
        return false;
    }

    public void setDocSync(boolean isSync) {
        // Of the document helpers, only this one checks getDocService for null; the others
        // dereference it directly.
        if (mConference.getDocService() != null) {
            IGNetTangDocShareSession docSession = mConference.getDocService().getCurrentSession();
            if (docSession != null) {
                LogUtil.i(tag, "setDocSync():" + isSync);
                docSession.setSynchronization(isSync);
            }
        }
    }

    public void updateDocView() {
        IGNetTangDocShareSession docSession = mConference.getDocService().getCurrentSession();
        if (docSession != null) {
            // Restarts viewing of the current document into the ImageView held by the doc service.
            docSession.startView(mConference.getDocService().getImageView());
        }
    }

    public String getSharingDocName() {
        // Returns "" when no document session is current or no DocSession wrapper exists. The
        // session ID and sharer getters below return -1 in the same cases.
        if (mConference.getDocService().getCurrentSession() != null) {
            DocSession docInstance = mConference.getDocService().getCurrentDocSession();
            if (docInstance != null) {
                return docInstance.getDocName();
            }
        }
        return "";
    }

    public int getSharingDocSessionId() {
        if (mConference.getDocService().getCurrentSession() != null) {
            DocSession docInstance = mConference.getDocService().getCurrentDocSession();
            if (docInstance != null) {
                return docInstance.getSessionID();
            }
        }
        return -1;
    }

    public long getSharingDocUserId() {
        if (mConference.getDocService().getCurrentSession() != null) {
            DocSession docInstance = mConference.getDocService().getCurrentDocSession();
            if (docInstance != null) {
                return docInstance.getShareUserId();
            }
        }
        return -1;
    }

    public void docSessionUpdate() {
        // Runs only while Conference reports document sharing. The doc session's annotation
        // session is cast to a whiteboard session before update is called.
        if (hasDocSharing()) {
            IGNetTangDocShareSession docSession = mConference.getDocService().getCurrentSession();
            IGNetTangWhiteboardSession wbSession = null;
            if (docSession != null) {
                wbSession = (IGNetTangWhiteboardSession) docSession.getAnnotationSession();
            }
            if (wbSession != null) {
                wbSession.update();
            }
        }

    }

    public Point getPageSize() {
        // Returns a Point of (0, 0) when nothing is shared; otherwise getDocSize fills it in
        // place.
        Point size = new Point();
        if (hasDocSharing()) {
            DocSession docInstance = mConference.getDocService().getCurrentDocSession();
            if (docInstance != null) {
                docInstance.getDocSize(size);
            }
        }
        return size;
    }

    public void startViewDoc() {
        if (mConference.getDocService().getCurrentSession() != null) {
            DocSession docInstance = mConference.getDocService().getCurrentDocSession();
            if (docInstance != null) {
                docInstance.startView();
            }
        }
    }

    public void setDocSessionFocus(String groupId) {
        // Null or empty group IDs are ignored, and a non-numeric string makes Long.parseLong throw
        // NumberFormatException.
        if (TextUtils.isEmpty(groupId)) {
            return;
        }
        long gId = Long.parseLong(groupId);
        IGNetTangDocShareSession docShareSession = mConference.getConf().getDocSessionByGroupID(gId);
        if (docShareSession != null) {
            // The SDK session is focused first, and then its session ID is recorded as the focused
            // one in the doc service, keeping both in step.
            docShareSession.setFocus();
            mConference.getDocService().setFocusDocSession(docShareSession.getSessionID());
        }
    }

    public int startCaptureAudioData() throws TangNotInConfException {
        // Guarded by isInConf, which throws instead of returning an error code. After the guard,
        // the audio session is used without a null check; the other capture methods below follow
        // the same pattern.
        if (!isInConf()) {
            throw new TangNotInConfException("not in conf ");
        }
        return mConference.getAudioSession().startCaptureAudioData();
    }

    public int stopCaptureAudioData() throws TangNotInConfException {
        if (!isInConf()) {
            throw new TangNotInConfException("not in conf ");
        }
        return mConference.getAudioSession().stopCaptureAudioData();
    }

    public int getRecordAudioData(short[] audioData) throws TangNotInConfException {
        if (!isInConf()) {
            throw new TangNotInConfException("not in conf ");
        }
        // The caller supplies the short buffer that receives the samples; the return value comes
        // from the audio session.
        return mConference.getAudioSession().getRecordAudioData(audioData);
    }

    public int getPlaybackAudioData(short[] audioData) throws TangNotInConfException {
        if (!isInConf()) {
            throw new TangNotInConfException("not in conf ");
        }
        return mConference.getAudioSession().getPlaybackAudioData(audioData);
    }

    public int getAudioSamplingFreq() throws TangNotInConfException {
        if (!isInConf()) {
            throw new TangNotInConfException("not in conf ");
        }
        return mConference.getAudioSession().getAudioSamplingFreq();
    }

    public int bindPhoneUser(long pstnUserid, long voipUserId) {
        // Returns -1 without an audio session.
        if (mConference.getAudioSession() != null) {
            return mConference.getAudioSession().bindPhoneUser(pstnUserid, voipUserId);
        }
        return -1;
    }

    public int setWaterMark(boolean enable, WaterMarkParam param) {
        DesktopShareSession sdsession = mConference.getDesktopSession();
        int rs = -1;
        // The watermark status is set first, and a missing session or a non-zero status result
        // gives -1. Disabling then returns 0, while enabling returns the result of applying param;
        // for example, enable=true with status 0 and a params result of 0 gives 0.
        if (sdsession != null && sdsession.setWaterMarkStatus(enable) == 0) {
            rs = 0;
            if (enable) {
                rs = sdsession.setWaterMarkParams(param);
            }
        }
        return rs;
    }

    public boolean hasTooManyVideos() {
        boolean flag = false;
        // Three or more video instances count as too many. A customized value of "1" under key 80
        // forces true, while an empty or any other value leaves the count to decide. For example,
        // 4 instances with "0" still gives true, and 1 instance with "1" gives true.
        if (mConference.getVideoSession() != null && mConference.getVideoSession().getVideoInstanceCount() >= 3) {
            flag = true;
        }
        String adapter = getInstance().getCustomizedData(80L);
        if (TextUtils.isEmpty(adapter)) {
            return flag;
        }
        return TextUtils.equals("1", adapter) ? true : flag;
    }

    public void setConferenceContinued() {
        if (mConference == null || mConference.getConf() == null) return;
        // Ignored without a conference or conf object; the flag passed to the SDK is always true
        // here.
        mConference.getConf().setConferenceContinued(true);
    }

    public void startSrcRecord() {
        if (mConference == null || mConference.getConf() == null) return;
        // Sends status 1 through updateScrRecordStatus; no call in this class sends any other
        // value.
        mConference.getConf().updateScrRecordStatus(1);
    }

    public boolean isSrcRecording() {
        if (mConference == null || mConference.getConf() == null) return false;
        CGNetTangVariant variant = new CGNetTangVariant();
        // Only a "recording" property value of 1 counts as recording.
        mConference.getPropertyValue("recording", variant);
        return variant.getUintVal() == 1;
    }

    public int updatePhoneUserName(long phoneUserId, String newUserName) {
        // Returns -1 without a conference or an audio session; otherwise the session's result is
        // returned.
        if (mConference == null || mConference.getAudioSession() == null) return -1;
        return mConference.getAudioSession().updatePhoneUserName(phoneUserId, newUserName);
    }

}
