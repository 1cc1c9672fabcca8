/*
 * Wraps the native conference SDK so the app is in at most one conference at a time:
 * joinConferenceWithJoinKey creates the SDK conference object with this instance as its callback
 * sink, and the SDK's events arrive in the on* methods, which update local state and forward each
 * event to MainBusiness broadcasts. Session wrappers are not built by the getters; they are built
 * in onSessionCreated after createSession requests, most of which are issued when the
 * createSessionReady property bitmask arrives. The n*SessionID fields record those requests so
 * onSessionClosed can drop the matching wrapper. m_conf doubles as the "in a conference" flag, and
 * releaseConference deletes it and resets the wrappers and creating flags. The static init must
 * run first so the SDK has an Android context and a log path, and each SDK timeout armed on join,
 * leave or end is cleared by the callback of the same name.
 */
package com.cydelix.client.tangsdkwapper;

import android.content.Context;
import android.util.Log;
import android.widget.ImageView;

import com.cydelix.TangSdkApp;
import com.cydelix.client.bean.CbConfProperty;
import com.cydelix.client.bean.CbTangUser;
import com.cydelix.client.callbackBean.CbSessionClosed;
import com.cydelix.client.callbackBean.CbSessionCreated;
import com.cydelix.net.utils.LogUtil;
import com.cydelix.sdk.TangInterface;
import com.tang.gnettangsdk.CGNetTangSessionErrorInfo;
import com.tang.gnettangsdk.CGNetTangVariant;
import com.tang.gnettangsdk.GNetTangSDKWrapper;
import com.tang.gnettangsdk.GNetTangSessionType;
import com.tang.gnettangsdk.IGNetTangAudioSession;
import com.tang.gnettangsdk.IGNetTangBaseSession;
import com.tang.gnettangsdk.IGNetTangChatSession;
import com.tang.gnettangsdk.IGNetTangConference;
import com.tang.gnettangsdk.IGNetTangConferenceSink;
import com.tang.gnettangsdk.IGNetTangDesktopSession;
import com.tang.gnettangsdk.IGNetTangDocShareSession;
import com.tang.gnettangsdk.IGNetTangUser;
import com.tang.gnettangsdk.IGNetTangVideoSession;
import com.tang.gnettangsdk.IGNetTangWhiteboardSession;
import com.tang.gnettangsdk.TANG_JOINCONF_STATUS;
import com.tang.gnettangsdk.TANG_LEFTCONF_REASON;
import com.tang.gnettangsdk.TANG_VARENUM;
import com.tang.gnettangsdk.gnettangsdkConstants;
import com.tang.gnettangsdk.intArray;

/**
 * 会议系统入口，同一时间，只能在一个会中
 * Main Conference Class
 */
public class Conference extends IGNetTangConferenceSink {
    public static final String tag = "Conference";

    /**
     * Null whenever no conference exists; isValid tests only this field, and most wrapper methods
     * return a sentinel (null, -1 or 0) instead of calling the SDK while it is null.
     */
    public IGNetTangConference m_conf = null; // 会议接口声明 SDK for C++ interface object

    /**
     * The audio, video, desktop and chat wrappers are assigned only in onSessionCreated, while the
     * document and whiteboard services are constructed in the createSessionReady handling; all are
     * nulled by releaseConference, and the first four also by onSessionClosed.
     */
    public AudioSession m_AudioSession = null;        // 会议的语音服务
    public VideoSession m_VideoSession = null;        // 会议的视频服务
    public DesktopShareSession m_DesktopSession = null; // 会议的桌面共享服务
    public ChatSession m_ChatSession = null;        // 会议的聊天服务
    public DocShareService m_docService = null;          // 会议的文档服务
    public WhiteboardService m_wbService = null;        // 会议维护的白板服务, 白板有可能有多个，所以统一管理

    /**
     * Session IDs returned by createSession; 0 means no session of that type has been requested
     * yet, which is what the lazy getters test. releaseConference resets the wrappers and flags
     * but leaves these IDs as they are.
     */
    public int nAudioSessionID = 0;
    public int nVideoSessionID = 0;
    public int nDesktopSessionID = 0;
    public int nChatSessionID = 0;
    public int nDocSessionID = 0;
    public int nWbSessionID = 0;

    /**
     * Set when the createSessionReady handling issues a createSession request, so that a repeated
     * bitmask does not request the same session again while its wrapper is still null;
     * releaseConference resets all four.
     */
    public boolean m_bAudioSessCreating = false;
    public boolean m_bVideoSessCreating = false;
    public boolean m_bDesktopShareSessCreating = false;
    public boolean m_bChatSessCreating = false;

    /**
     * Starts outside any conference; a conference object exists only after
     * joinConferenceWithJoinKey succeeds.
     */
    public Conference() {
        m_conf = null;
    }

    /**
     * Static and shared by every instance; createNewLogFile reuses whatever path init last stored
     * here.
     */
    public static String s_strLogPath = "";     // Directory where Logs of SDK and App are saved
    public static Context s_context; // object for use Android resources interface

    /**
     * 会议对象已创建时返回true
     * <p/>
     * true when the conference object has been created
     */
    public boolean isValid() {
        return (m_conf != null);
    }

    /**
     * Reinitialises the SDK wrapper only when a non-null context differs from the stored one, so
     * repeated calls with the same context do not run GNetTangSDKWrapper.init again. The log path
     * is chosen in this order: a non-empty argument, then the path kept from an earlier call, then
     * the app's external "tangSdkLogs" directory when a context is known.
     */
    public static void init(Context context, String strLogPath) {
        LogUtil.d(tag, "init strLogPath:" + strLogPath);
        if (context != null && s_context != context) {
            s_context = context;
            GNetTangSDKWrapper.init(context);
        }

        if (strLogPath != null && strLogPath.length() != 0) {
            s_strLogPath = strLogPath;
        } else if (s_strLogPath == null || s_strLogPath.length() == 0) {
            if (s_context != null) {
                s_strLogPath = s_context.getExternalFilesDir("tangSdkLogs").getAbsolutePath();
            }
        }

        // The path reaches the SDK only when one was resolved; with no context and no argument, no
        // log path is configured.
        if (s_strLogPath != null && s_strLogPath.length() > 0) {
            CGNetTangVariant var = new CGNetTangVariant(s_strLogPath);
            GNetTangSDKWrapper.getGNetTangService().setGNetTangConfig("GNetTangConfig_SetAppLogPath", var);
        }
        LogUtil.i(tag, "################## init()  GNetTangSDK version = " + GNetTangSDKWrapper.getGNetTangService().getGNetTangVersion());
    }

    /**
     * 获取SDK会议接口，可实现更多自定义功能
     *
     * @return IGNetTangConference
     */
    public IGNetTangConference getConf() {
        return m_conf;
    }

    /**
     * join a  Conference with conference invite number <br/><br/>
     * <p>调用该SDK接口加入会议, 直到调用 Android APP 的 onCbConfJoined 回调函数 <br/>
     * <br/>After join conference, MainBusiness will use its onXXX() methods as callback ones</p>
     * <p/>
     *
     * @param strInviteNumber conference invite number
     * @return true, joinConference Success, otherwise false
     */
    public boolean joinConferenceWithJoinKey(String strInviteNumber) {
        LogUtil.i(tag, "joinConferenceWithJoinKey begin:" + strInviteNumber);

        // A second join is refused while m_conf exists, so the caller must leave or release the
        // current conference first.
        if (isValid()) {
            LogUtil.i(tag, "joinConferenceWithJoinKey() WARNING! you already in conference");
            return false;
        } else {
            // The service-level option is set before the conference object is created, and the
            // conference is then created with this object as the sink that receives all its
            // callbacks.
            CGNetTangVariant var = new CGNetTangVariant(true);
            GNetTangSDKWrapper.getGNetTangService().setGNetTangConfig("GNentTangPrivateConfig_PullInitUserList", var);
            m_conf = GNetTangSDKWrapper.getGNetTangService().createGNetTangConference(strInviteNumber, this);
            if (m_conf == null) {
                LogUtil.i(tag, "joinConferenceWithJoinKey() ERROR! createGNetTangConference() failed! strJoinKey=" + strInviteNumber);
                return false;
            }

            // The SDK return code is only logged; returning true means the join request was
            // issued, and the real outcome comes through onConfJoined, which clears this 10-second
            // timeout. Speaking state left from a previous conference is cleared here.
            int nRet = m_conf.joinConf();
            m_timeoutMgr.beginCbTimeout("onCbConfJoined", 10000);
            LogUtil.i(tag, "joinConferenceWithJoinKey() IGNetTangConference::joinConf return: " + nRet);
            mSpeakStateMgr.clear();
            return true;
        }
    }

    /**
     * <p>Requests the SDK to create a new log file in the log directory.</p>
     */
    public void createNewLogFile() {
        // Uses the current static log path, so init should have run; it also prints the app's
        // version information after the request.
        CGNetTangVariant var = new CGNetTangVariant(s_strLogPath);
        GNetTangSDKWrapper.getGNetTangService().setGNetTangConfig("GNetTangPrivateConfig_CreateNewLogFile", var);
        TangSdkApp.printVersionInfo();
    }

    /**
     * <p><br/>If any of audio,video,desktop,whiteboard,chat session have not created, may cause create</p>
     * <p>please judge isValid() before call this method</p>
     *
     * @return AudioSession
     */
    public AudioSession getAudioSession() {
        // When no audio session has been requested (ID 0), one is requested here. The method
        // returns the wrapper only when the SDK reports a session for the stored ID, and the
        // wrapper may still be null until onSessionCreated has fired for it.
        LogUtil.d(tag, "getAudioSession ");
        if (!isValid()) {
            LogUtil.w(tag, "WARNING! getAudioSession() conf not validate");
            return null;
        }
        if (0 == nAudioSessionID) {
            nAudioSessionID = createSession(GNetTangSessionType.TMC_SESSIONTYPE_AUDIO);
        }
        // 避免强制释放时还没按功能启动，但是再次调用本方法时，新版sdk再次创建功能，导致崩溃
        IGNetTangBaseSession pSession = 0 != nAudioSessionID ? m_conf.getSession(nAudioSessionID) : null;
        if (null == pSession) {
            LogUtil.w(tag, "WARNING! getAudioSession() session == null");
            return null;
        }

        return m_AudioSession;
    }

    /**
     * <p><br/>If any of audio,video,desktop,whiteboard,chat session have not created, may cause create</p>
     * <p>please judge isValid() before call this method</p>
     *
     * @return VideoSession
     */
    public VideoSession getVideoSession() {
        LogUtil.d(tag, "getVideoSession ");
        if (!isValid()) {
            LogUtil.w(tag, "WARNING! getVideoSession() conf not validate");
            return null;
        }
        if (0 == nVideoSessionID) {
            // Calls m_conf.createSession directly rather than through createSession; the
            // conference was already checked as valid above, so the effect is the same.
            nVideoSessionID = m_conf.createSession(GNetTangSessionType.TMC_SESSIONTYPE_VIDEO);
        }

        IGNetTangBaseSession pSession = 0 != nVideoSessionID ? m_conf.getSession(nVideoSessionID) : null;
        if (null == pSession) {
            LogUtil.w(tag, "WARNING! getVideoSession() session == null");
            return null;
        }
        return m_VideoSession;
    }

    /**
     * <p><br/>If any of audio,video,desktop,whiteboard,chat session have not created, may cause create</p>
     * <p>please judge isValid() before call this method</p>
     *
     * @return DesktopShareSession
     */
    public DesktopShareSession getDesktopSession() {
        LogUtil.d(tag, "getDesktopSession ");
        if (!isValid()) {
            LogUtil.w(tag, "WARNING! getDesktopSession() conf not validate");
            return null;
        }
        // Unlike the other getters, creation and the SDK lookup are skipped entirely once the
        // desktop wrapper exists.
        if (null == m_DesktopSession) {
            if (0 == nDesktopSessionID) {
                nDesktopSessionID = m_conf.createSession(GNetTangSessionType.TMC_SESSIONTYPE_DESKTOP);
            }
            IGNetTangBaseSession pSession = 0 != nDesktopSessionID ? m_conf.getSession(nDesktopSessionID) : null;
            if (null == pSession) {
                LogUtil.w(tag, "WARNING! getDesktopSession() session == null");
                return null;
            }
        }
        return m_DesktopSession;
    }

    /**
     * <p><br/>If any of audio,video,desktop,whiteboard,chat session have not created, may cause create</p>
     * <p>please judge isValid() before call this method</p>
     *
     * @return ChatSession
     */
    public ChatSession getChatSession() {
        LogUtil.d(tag, "getChatSession ");
        if (!isValid()) {
            LogUtil.w(tag, "WARNING! getChatSession() conf not validate");
            return null;
        }
        // Same lazy pattern as getAudioSession: request on ID 0, then return the wrapper only if
        // the SDK knows the session.
        if (0 == nChatSessionID) {
            nChatSessionID = m_conf.createSession(GNetTangSessionType.TMC_SESSIONTYPE_CHAT);
        }
        IGNetTangBaseSession pSession = 0 != nChatSessionID ? m_conf.getSession(nChatSessionID) : null;
        if (null == pSession) {
            LogUtil.w(tag, "WARNING! getChatSession() session == null");
            return null;
        }
        return m_ChatSession;
    }

    /**
     * please judge isValid() before call this method
     *
     * @return DocShareService
     */
    public DocShareService getDocService() {
        // Null until a createSessionReady bitmask with the document bit has arrived, and null
        // again after release.
        return m_docService;
    }

    /**
     * leave Conference
     *
     * @return Error code: 0 means operate success, Other means failed
     */
    public int leaveConf() {
        // Returns -1 without arming a timeout when there is no conference. Otherwise a 1-second
        // timeout for onConfLeft is armed after the SDK call.
        LogUtil.d(tag, "leaveConf ");
        if (!isValid()) {
            LogUtil.w(tag, "WARNING! leaveConf() conf not validate");
            return -1;
        }
        int nRet = m_conf.leaveConf();
        m_timeoutMgr.beginCbTimeout("onCbConfLeft", 1000);
        // On a non-zero SDK result, listeners receive a self-left event and local state is
        // released right away instead of waiting for onConfLeft.
        if (nRet != 0) {
            // 返回值非0时，直接广播离会并释放资源
            LogUtil.e(tag, "Conference.leaveConf failed nRet = " + nRet + ", force delete the conference instance.");
            MainBusiness.getInstance().broadcastConf("onCbConfLeft", TANG_LEFTCONF_REASON.LEFTCONFREASON_SELFLEFT);
            releaseConference();
        } else {
            LogUtil.i(tag, "leaveConf() success!");
        }
        return nRet;
    }

    /**
     * Terminate the conference
     *
     * @return Error code: 0 means operate success, Other means failed
     */
    public int endConf() {
        LogUtil.d(tag, "endConf ");
        if (!isValid()) {
            LogUtil.w(tag, "WARNING! endConf() conf not validate");
            return -1;
        }
        // Mirrors leaveConf, except that the onConfEnded timeout is armed only on success, through
        // the overload without an explicit duration.
        int nRet = m_conf.endConf();
        if (nRet != 0) {
            // 返回值非0时，直接广播结束会议并释放资源
            LogUtil.e(tag, "Conference.endConf failed nRet = " + nRet + ", force delete the conference instance.");
            MainBusiness.getInstance().broadcastConf("onCbConfEnded", TANG_LEFTCONF_REASON.LEFTCONFREASON_SELFLEFT);
            releaseConference();
        } else {
            LogUtil.i(tag, "endConf() success!");
            m_timeoutMgr.beginCbTimeout("onCbConfEnded");
        }
        return nRet;
    }

    /**
     * Release conference object
     */
    public void releaseConference() {
        // The user-AV-ready gate is closed even when there is no conference. The disconnected flag
        // and the stored session IDs are not touched here.
        LogUtil.d(tag, "releaseConference ");
        m_isUserAVStatusInitReady = false;
        if (isValid()) {
            int nRet = GNetTangSDKWrapper.getGNetTangService().deleteGNetTangConference(m_conf);
            // Clearing m_conf makes isValid false, so later calls take their sentinel paths and a
            // new join becomes possible.
            m_conf = null;
            // 复位创建的时候标识
            m_bDesktopShareSessCreating = false;
            m_bAudioSessCreating = false;
            m_bVideoSessCreating = false;
            m_bChatSessCreating = false;
            //session渲染出错，但是能够连接会议，界面有问题需要清空，这几个session置空后，进入会议后就会加载
            m_AudioSession = null;
            m_VideoSession = null;
            m_DesktopSession = null;
            m_ChatSession = null;
            m_docService = null;
            m_wbService = null;

            LogUtil.i(tag, "releaseConference() GNetTangSDKWrapper.getGNetTangService().deleteGNetTangConference(m_conf)=" + nRet);
        } else {
            LogUtil.w(tag, "WARNING! releaseConference() conf not validate");
        }
    }

    /**
     * Request reconnecting network when network failed
     *
     * @return Error code: 0 means operate success, Other means failed
     */
    public int reconnectConf() {
        // Returns the SDK's immediate code, or -1 without a conference; the disconnected flag is
        // cleared only when onConfReconnected or a successful onConfJoined arrives.
        LogUtil.d(tag, "reconnectConf ");
        if (!isValid()) {
            LogUtil.w(tag, "WARNING! reconnectConf() conf not validate");
            return -1;
        }
        int nRet = m_conf.reconnectConf();
        LogUtil.i(tag, "reconnectConf()=" + nRet);
        return nRet;

    }

    /**
     * query Conference ID
     *
     * @return long ConfID
     */
    public long getConfID() {
        // -1 is the sentinel for "no conference" and is returned before any SDK call.
        LogUtil.d(tag, "getConfID ");
        if (!isValid()) {
            LogUtil.w(tag, "WARNING! getConfID() conf not validate");
            return -1;
        }
        return m_conf.getConfID();
    }

    /**
     * create new Session Instance
     *
     * @return the ID of the Session, -1 means the conference is not valid
     */
    public int createSession(GNetTangSessionType sessionType) {
        // Only issues the request; the session object itself arrives later through
        // onSessionCreated. Returns -1 without a conference.
        LogUtil.d(tag, "createSession sessionType:" + sessionType);
        if (!isValid()) {
            LogUtil.w(tag, "WARNING! createSession(" + sessionType + ") conf not validate");
            return -1;
        }
        return m_conf.createSession(sessionType);
    }

    /**
     * close Session Instance
     *
     * @return int Error code,0 means operate success, Other means failed
     */
    public int closeSession(int sessionID) {
        LogUtil.d(tag, "closeSession sessionID:" + sessionID);
        if (!isValid()) {
            LogUtil.w(tag, "WARNING! closeSession() conf not validate");
            return -1;
        }
        // Returns -1 without a conference; the matching wrapper is dropped when onSessionClosed
        // reports the ID.
        return m_conf.closeSession(sessionID);
    }

    /**
     * get Session Instance by sessionID
     *
     * @param sessionID Session Instance ID
     * @return the instance of Session, The default value is null and means it does not exist
     */
    public IGNetTangBaseSession getSession(int sessionID) {
        LogUtil.d(tag, "getSession sessionID:" + sessionID);
        if (!isValid()) {
            LogUtil.w(tag, "WARNING! getSession() conf not validate");
            return null;
        }
        return m_conf.getSession(sessionID);
    }

    /**
     * get conference property value
     *
     * @param propName  parameter name
     * @param varPropValue parameter value
     * @return int Error code, 0 means operate success, Other means failed
     */
    public int getPropertyValue(String propName, CGNetTangVariant varPropValue) {
        // varPropValue is passed straight to the SDK together with the name; -1 is returned when
        // there is no conference.
        LogUtil.d(tag, "getPropertyValue propName:" + propName + ",CGNetTangVariant:");
        if (!isValid()) {
            LogUtil.w(tag, "WARNING! getPropertyValue(" + propName + ") conf not validate");
            return -1;
        }
        return m_conf.getPropertyValue(propName, varPropValue);
    }

    /**
     * query Users Number in conference
     *
     * @return User Number in Conference, return 0 means conference not exist
     */
    public long getUserCount() {
        // Without a conference this returns 0, which callers cannot tell apart from an empty
        // conference.
        LogUtil.d(tag, "getUserCount ");
        if (!isValid()) {
            LogUtil.w(tag, "WARNING! getUserCount() conf not validate");
            return 0;
        }
        return m_conf.getUserCount();
    }

    /**
     * query User by index
     *
     * @param uIndex the index for User
     * @return User instance,
     */
    public IGNetTangUser getUserByIndex(int uIndex) {
        // The int and long overloads both forward the index unchanged to the SDK.
        LogUtil.d(tag, "getUserByIndex " + uIndex);
        if (!isValid()) {
            LogUtil.w(tag, "WARNING! getUserByIndex() conf not validate");
            return null;
        }
        return m_conf.getUserByIndex(uIndex);
    }

    /**
     * query User by index
     *
     * @param uIndex the index for User
     * @return User instance,
     */
    public IGNetTangUser getUserByIndex(long uIndex) {
        LogUtil.d(tag, "getUserByIndex " + uIndex);
        if (!isValid()) {
            LogUtil.w(tag, "WARNING! getUserByIndex() conf not validate");
            return null;
        }
        return m_conf.getUserByIndex(uIndex);
    }

    /**
     * query UserIDs in conference
     *
     * @return array of the IDs of all users in the conference
     */
    public intArray getAllUserId() {
        LogUtil.d(tag, "getAllUserId ");

        // Builds an array with one slot per user, filled in index order; for example, with 3
        // users, slot i holds the ID of the user at index i for i = 0, 1 and 2. The count is cast
        // to int for the array size.
        long uCount = m_conf.getUserCount();
        intArray idArray = new intArray((int) uCount);
        for (int i = 0; i < uCount; i++) {
            IGNetTangUser pUser = m_conf.getUserByIndex(i);

            idArray.setitem(i,pUser.getUserID());
        }
        return idArray;
    }

    /**
     * get User by userID
     *
     * @param userID
     * @return return User instance,
     */
    public IGNetTangUser getUserByID(long userID) {
        LogUtil.d(tag, "getUserByID userID:" + userID);
        if (!isValid()) {
            LogUtil.w(tag, "WARNING! getUserByID() conf not validate");
            return null;
        }
        return m_conf.getUserByID(userID);
    }

    /**
     * get User by username
     *
     * @param userName user name for query
     * @return return User instance,
     */
    public IGNetTangUser getUserByName(String userName) {
        LogUtil.d(tag, "getUserByName userName:" + userName);
        if (!isValid()) {
            LogUtil.w(tag, "WARNING! getUserByName() conf not validate");
            return null;
        }
        // Linear scan over the SDK's user list that returns the first user whose name matches
        // exactly (case-sensitive compareTo); null entries are skipped, and null is returned when
        // no name matches.
        long uCount = m_conf.getUserCount();
        for (long i = 0; i < uCount; ++i) {
            IGNetTangUser pUser = m_conf.getUserByIndex(i);
            if (pUser != null && pUser.getUserName().compareTo(userName) == 0) {
                return pUser;
            }
        }
        return null;
    }

    /**
     * query Myself User in conference
     *
     * @return return User instance, Error will show by return value is null,
     */
    public IGNetTangUser getMyself() {
        // Returns null when there is no conference; otherwise the SDK's own user object for this
        // client.
        if (!isValid()) {
            LogUtil.w(tag, "WARNING! getMyself() conf not validate");
            return null;
        }
        return m_conf.getMyself();
    }

    // 会议已加入，但是网络已断开。重连后重置为false
    // 当sdk的仓库销毁后，该标示也要重置为true
    public boolean m_bIsDisconnected = true;

    /**
     * Only the join, left, ended and reconnected callbacks change the flag.
     */
    private void setDisconnected(boolean disconnected) {
        m_bIsDisconnected = disconnected;
    }

    /**
     * <p>会议已加入,本地已断开，重连时过程中、重连失败、该值一直为true</p>
     *
     * @return true:会议仓库已经初始化，但是由于网络的断开导致重连中... false:会议仓库已初始化，且网络是通的
     */
    public boolean isDisconnected() {
        return m_bIsDisconnected;
    }

    /**
     * Also true between joinConferenceWithJoinKey and a successful onConfJoined, because the flag
     * starts true, is set true again on every left or ended callback, and is cleared only by a
     * successful join or a reconnect.
     */
    public boolean isInConfButDisconnect() {
        return isDisconnected() && isValid();
    }


    /**
     * session operate error notice callback
     *
     * @param pErrorInfo stMTSessionErrorInfo
     */
    @Override
    public void onSessionErrorHandle(CGNetTangSessionErrorInfo pErrorInfo) {
        // A null error is logged and dropped without a broadcast; otherwise the SDK's error object
        // is forwarded unchanged.
        if (pErrorInfo == null) {
            LogUtil.w(tag, "onSessionErrorHandle() null==pErrorInfo");
            return;
        }
        LogUtil.w(tag, "onSessionErrorHandle() StatusCode=" + pErrorInfo.getStatusCode() + ",Description=" + pErrorInfo.getDescription());

        MainBusiness.getInstance().broadcastConf("onCbSessionErrorHandle", pErrorInfo);
    }

    @Override
    public void onConfJoined(int statusCode) {
        LogUtil.i(tag, "onConfJoined() statusCode:" + statusCode);
        // The join timeout is cleared first, whatever the status. Only a succeeded or
        // reconnect-succeeded status clears the disconnected flag.
        m_timeoutMgr.clearCbTimeout("onCbConfJoined");
        TANG_JOINCONF_STATUS enumStatusCode = TANG_JOINCONF_STATUS.swigToEnum(statusCode);
        if (enumStatusCode == TANG_JOINCONF_STATUS.JOINCONFSTATUS_SUCCEEDED || enumStatusCode ==
                TANG_JOINCONF_STATUS.JOINCONFSTATUS_RECONNECTSUCCEEDED) {
            setDisconnected(false);
        }
        // The failure statuses are only logged here. m_conf stays set after a failed join, so
        // isValid remains true until releaseConference runs; every status, failed or not, is
        // broadcast as onCbConfJoined.
        if (enumStatusCode == TANG_JOINCONF_STATUS.JOINCONFSTATUS_NETWORKCONNECTFAILED || enumStatusCode ==
                TANG_JOINCONF_STATUS.JOINCONFSTATUS_NETWORKAUTHFAILED) {
            LogUtil.e(tag, "onConfJoined() failed,exit! statusCode=" + statusCode);
        } else if (enumStatusCode == TANG_JOINCONF_STATUS.JOINCONFSTATUS_GETCONFINFOFAILED ||
                enumStatusCode == TANG_JOINCONF_STATUS.JOINCONFSTATUS_GETUSERINFOFAILED) {
            LogUtil.e(tag, "onConfJoined() failed,leave! statusCode=" + statusCode);
        }

        MainBusiness.getInstance().broadcastConf("onCbConfJoined", enumStatusCode);
    }

    /**
     * conference left callback
     *
     * @param statusCode TANG_LEFTCONF_REASON
     */

    @Override
    public void onConfLeft(int statusCode) {
        // The left event is broadcast before any release. A network disconnect keeps the
        // conference object and its wrappers so that the conference can still be reconnected,
        // while every other reason nulls the wrappers and deletes the conference.
        LogUtil.d(tag, "onConfLeft() statusCode:" + statusCode);
        m_timeoutMgr.clearCbTimeout("onCbConfLeft");
        setDisconnected(true);
        TANG_LEFTCONF_REASON enumStatusCode = TANG_LEFTCONF_REASON.swigToEnum(statusCode);
        MainBusiness.getInstance().broadcastConf("onCbConfLeft", enumStatusCode);

        if (enumStatusCode == TANG_LEFTCONF_REASON.LEFTCONFREASON_NETWORKDISCONNECT) {
            LogUtil.w(tag, "onConfLeft() net disconnect, statusCode=" + statusCode);
        } else {
            LogUtil.w(tag, "onConfLeft() releaseConference, statusCode=" + statusCode);
            m_AudioSession = null;
            m_VideoSession = null;
            m_DesktopSession = null;
            m_ChatSession = null;
            m_docService = null;
            m_wbService = null;
            releaseConference();
        }
    }

    /**
     * conference ended callback
     *
     * @param statusCode TANG_LEFTCONF_REASON
     */
    @Override
    public void onConfEnded(int statusCode) {
        // Same handling as onConfLeft, but for the ended callback and its own timeout key.
        LogUtil.d(tag, "onConfEnded() statusCode:" + statusCode);
        m_timeoutMgr.clearCbTimeout("onCbConfEnded");
        setDisconnected(true);
        TANG_LEFTCONF_REASON enumStatusCode = TANG_LEFTCONF_REASON.swigToEnum(statusCode);
        MainBusiness.getInstance().broadcastConf("onCbConfEnded", enumStatusCode);

        if (enumStatusCode == TANG_LEFTCONF_REASON.LEFTCONFREASON_NETWORKDISCONNECT) {
            LogUtil.w(tag, "onConfEnded() net disconnect, statusCode=" + statusCode);
        } else {
            LogUtil.w(tag, "onConfEnded() releaseConference, statusCode=" + statusCode);
            m_AudioSession = null;
            m_VideoSession = null;
            m_DesktopSession = null;
            m_ChatSession = null;
            m_docService = null;
            m_wbService = null;
            releaseConference();
        }
    }

    @Override
    public void onConfReconnected(int statusCode) {
        // The disconnected flag is cleared whatever statusCode says; the status is converted to a
        // join-status enum only for the broadcast.
        LogUtil.i(tag, "onConfReconnected() statusCode=" + statusCode);
        setDisconnected(false);
        MainBusiness.getInstance().broadcastConf("onCbConfReconnected", TANG_JOINCONF_STATUS.swigToEnum(statusCode));

    }

    /**
     * Tracks who is speaking; it is cleared on each join, and entries are removed when a user
     * leaves, is muted or is no longer known to the SDK.
     */
    public SpeakingStateMgr mSpeakStateMgr = new SpeakingStateMgr();
    /**
     * Timeouts are keyed by callback name, so each begin and its matching clear must use the same
     * string, such as "onCbConfJoined".
     */
    public SdkTimeoutMgr m_timeoutMgr = new SdkTimeoutMgr();
    /**
     * Service Started and create Session pointer
     *
     * @param eSessionType Session Type
     * @param pTangSession Session instance
     * @param errCode      return reason code
     */
    @Override
    public void onSessionCreated(GNetTangSessionType eSessionType, IGNetTangBaseSession pTangSession, int errCode) {
        // A null session is logged and returns without a broadcast. The creating flags are not
        // reset here; once the wrapper is non-null, the createSessionReady handling no longer
        // requests that session.
        if (pTangSession == null) {
            LogUtil.e(tag, "onServiceStarted - pTangSession instance is null. sessionType=" + eSessionType.toString() + ",statusCode=" + errCode);
            return;
        }

        LogUtil.i(tag, "onServiceStarted: " + eSessionType + " pTangSession.getSessionID(): " + pTangSession.getSessionID() + " statusCode: " + errCode);

        if (eSessionType == (eSessionType.TMC_SESSIONTYPE_AUDIO)) {
            m_AudioSession = new AudioSession((IGNetTangAudioSession) (pTangSession));
        } else if (eSessionType == (eSessionType.TMC_SESSIONTYPE_VIDEO)) {
            // The hardware-specific video wrapper is chosen when TangInterface reports a hardware
            // join, and the plain wrapper otherwise.
            if (TangInterface.isJoinHardware())
                m_VideoSession = new QsEyeVideoSession((IGNetTangVideoSession) (pTangSession));
            else
                m_VideoSession = new VideoSession((IGNetTangVideoSession) (pTangSession));

            MainBusiness.getInstance().updateCameraInfo(1);
        } else if (eSessionType == (eSessionType.TMC_SESSIONTYPE_DESKTOP)) {
            // Only the first desktop session gets a wrapper, and the annotation option is applied
            // to the SDK service each time that first wrapper is built.
            if (null == m_DesktopSession) {
                m_DesktopSession = new DesktopShareSession((IGNetTangDesktopSession) (pTangSession));
                // 增加私有配置，使桌面共享支持标注
                CGNetTangVariant var = new CGNetTangVariant();
                var.setBoolVal(true);
                GNetTangSDKWrapper.getGNetTangService().setGNetTangConfig("GNentTangPrivateConfig_DesktopSupportsAnnotation", var);
            }
        } else if (eSessionType == (eSessionType.TMC_SESSIONTYPE_CHAT)) {
            m_ChatSession = new ChatSession((IGNetTangChatSession) (pTangSession));
        } else if (eSessionType == (eSessionType.TMC_SESSIONTYPE_DOCUMENT)) {
            // 设置文档共享的服务地址和环境参数
            setDocumentShareEnvironments();
            m_docService.addDocShareSession((IGNetTangDocShareSession) (pTangSession));
        } else if (eSessionType == (eSessionType.TMC_SESSIONTYPE_WHITEBOARD)) {
            // Every whiteboard session is registered by its ID, and the first one registered
            // becomes the current session.
            m_wbService.addWhiteboardSession(pTangSession.getSessionID(), (IGNetTangWhiteboardSession) (pTangSession));
            if (null == m_wbService.getCurrentSession()) {
                m_wbService.setCurrentSession(pTangSession.getSessionID());
            }
        }
        // Broadcast for every non-null session, including types none of the branches above handle.
        MainBusiness.getInstance().broadcastConf("onCbSessionCreated", new CbSessionCreated(eSessionType, errCode));
    }

    /**
     * Writes the document server domain and an environment-parameter JSON into the document
     * session config; for example, a deployment value of "prod" gives {"param":"yhy_p=prod"}. It
     * uses m_conf directly, so it requires an existing conference.
     */
    private void setDocumentShareEnvironments() {
        String strYhyDomain = TangSdkApp.getmCmdLine().getDocShareServerUrl();
        CGNetTangVariant varObject = new CGNetTangVariant(strYhyDomain);
        m_conf.setConfConfig(GNetTangSessionType.TMC_SESSIONTYPE_DOCUMENT, "Doc_Site_Domain", varObject);

        String strParams = String.format("{\"param\":\"yhy_p=%s\"}", TangSdkApp.getmCmdLine().getDeployment());
        varObject = new CGNetTangVariant(strParams);
        m_conf.setConfConfig(GNetTangSessionType.TMC_SESSIONTYPE_DOCUMENT, "Doc_Env_Params", varObject);
    }

    /**
     * Service Closed and delete Session pointer
     *
     * @param eSessionType Session Type
     */
    @Override
    public void onSessionClosed(GNetTangSessionType eSessionType, int serviceID) {
        // Matched by the stored session ID rather than by type, and only the four wrapper fields
        // are cleared; the document and whiteboard services and the stored IDs are left as they
        // are. The broadcast is sent in all cases.
        LogUtil.i(tag, "onSessionClosed() sessionType=" + eSessionType + " sessionID=" + serviceID);

        if (serviceID == nAudioSessionID) {
            m_AudioSession = null;
        } else if (serviceID == nVideoSessionID) {
            m_VideoSession = null;
        } else if (serviceID == nDesktopSessionID) {
            m_DesktopSession = null;
        } else if (serviceID == nChatSessionID) {
            m_ChatSession = null;
        }

        MainBusiness.getInstance().broadcastConf("onCbSessionClosed", new CbSessionClosed(eSessionType, serviceID));
    }

    /**
     * conference property changed notice callback
     *
     * @param szPropName Property name
     * @param newVal     new Property value
     * @param oldeVal    old Property value
     */
    @Override
    public void onConfPropertyChanged(String szPropName, CGNetTangVariant oldeVal, CGNetTangVariant newVal) {
        // Property names are compared case-insensitively, except createSessionReady, which is
        // matched as a case-sensitive substring of the name.
        LogUtil.i(tag, "onConfPropertyChanged propName: " + szPropName + ", old:" + oldeVal.getBoolVal() + ", new:" + (newVal.getBoolVal()));
        // 会议状态改变
        if (szPropName.compareToIgnoreCase("ConfStatus") == 0) {
            MainBusiness.getInstance().cacheAndBroadcastConfPropChanged(oldeVal, newVal, CbConfProperty.ConfPropertyChangeType.chgConfStatus);
        }
        // 会议列表同步完成
        else if (szPropName.compareToIgnoreCase("isConfDataReady") == 0) {
            MainBusiness.getInstance().cacheAndBroadcastConfPropChanged(oldeVal, newVal, CbConfProperty.ConfPropertyChangeType.chgConfDataReady);
        } else if (szPropName.compareToIgnoreCase("confTitle") == 0) {
            MainBusiness.getInstance().cacheAndBroadcastConfPropChanged(oldeVal, newVal, CbConfProperty.ConfPropertyChangeType.chgConfTitle);
        }
        // 人员列表同步完成，不处理
        else if (szPropName.compareToIgnoreCase("isUserDataReady") == 0) {
        } else if (szPropName.compareToIgnoreCase("UserAvStatusInitReady") == 0) {
            // Opens the gate for the user callbacks below. The main speaker is initialised before
            // the ready event is broadcast.
            m_isUserAVStatusInitReady = true;
            //必须要有的默认逻辑，用来满足第一次合成，第一次主讲人，第一次切换互斥
            MainBusiness.getInstance().initMainSpeaker();
            MainBusiness.getInstance().cacheAndBroadcastConfPropChanged(oldeVal, newVal, CbConfProperty.ConfPropertyChangeType.chgUserDataReady);
        } else if (szPropName.compareToIgnoreCase("networkQuality") == 0) {
            MainBusiness.getInstance().cacheAndBroadcastConfPropChanged(oldeVal, newVal, CbConfProperty.ConfPropertyChangeType.chgNetworkQuality);
        } else if (szPropName.compareToIgnoreCase("confLocked") == 0) {
            MainBusiness.getInstance().cacheAndBroadcastConfPropChanged(oldeVal, newVal, CbConfProperty.ConfPropertyChangeType.chgConfLocked);
        } else if (szPropName.compareToIgnoreCase("conferMuteStatus") == 0) {
            MainBusiness.getInstance().cacheAndBroadcastConfPropChanged(oldeVal, newVal, CbConfProperty.ConfPropertyChangeType.chgConferMuteStatus);
        }
        //初始化sessions
        else if (szPropName.contains("createSessionReady")) {
            // Each session type owns the bit 1 << its enum value; for example, if a type's value
            // were 2, its mask would be 4, and a bitmask of 6 would include it. Each type is
            // requested at most once: a request is skipped while its creating flag is set or its
            // wrapper already exists.
            long lg = newVal.getUintVal();
            LogUtil.i(tag, "createSessionReady, value=" + lg);
            long s_Video_SessionMask = (1 << GNetTangSessionType.TMC_SESSIONTYPE_VIDEO.swigValue());
            long s_Audio_SessionMask = (1 << GNetTangSessionType.TMC_SESSIONTYPE_AUDIO.swigValue());
            long s_Desktop_SessionMask = (1 << GNetTangSessionType.TMC_SESSIONTYPE_DESKTOP.swigValue());
            long s_Chat_SessionMask = (1 << GNetTangSessionType.TMC_SESSIONTYPE_CHAT.swigValue());
            long s_Document_SessionMask = (1 << GNetTangSessionType.TMC_SESSIONTYPE_DOCUMENT.swigValue());
            long s_Whiteboard_SessionMask = (1 << GNetTangSessionType.TMC_SESSIONTYPE_WHITEBOARD.swigValue());
            if ((lg & s_Desktop_SessionMask) == s_Desktop_SessionMask
                    && !m_bDesktopShareSessCreating && null == m_DesktopSession) {
                LogUtil.i(tag, "--------createSessionReady : Desktopshare");
                nDesktopSessionID = createSession(GNetTangSessionType.TMC_SESSIONTYPE_DESKTOP);
                m_bDesktopShareSessCreating = true;
            }

            if ((lg & s_Video_SessionMask) == s_Video_SessionMask
                    && !m_bVideoSessCreating && null == m_VideoSession) {
                LogUtil.i(tag, "--------createSessionReady : Video");
                nVideoSessionID = createSession(GNetTangSessionType.TMC_SESSIONTYPE_VIDEO);
                m_bVideoSessCreating = true;
            }

            if ((lg & s_Audio_SessionMask) == s_Audio_SessionMask
                    && !m_bAudioSessCreating && null == m_AudioSession) {
                LogUtil.i(tag, "--------createSessionReady : Audio");
                nAudioSessionID = createSession(GNetTangSessionType.TMC_SESSIONTYPE_AUDIO);
                m_bAudioSessCreating = true;
            }

            if ((lg & s_Chat_SessionMask) == s_Chat_SessionMask
                    && !m_bChatSessCreating && null == m_ChatSession) {
                nChatSessionID = createSession(GNetTangSessionType.TMC_SESSIONTYPE_CHAT);
                m_bChatSessCreating = true;
            }

            // For documents and whiteboards only the local service objects are built here; their
            // SDK sessions later arrive in onSessionCreated, which needs these objects to exist.
            if ((lg & s_Document_SessionMask) == s_Document_SessionMask
                    && null == m_docService) {
                LogUtil.i(tag, "--------createSessionReady : Document");
                m_docService = new DocShareService();
            }

            if ((lg & s_Whiteboard_SessionMask) == s_Whiteboard_SessionMask
                    && null == m_wbService) {
                LogUtil.i(tag, "----------------createSessionReady : Whiteboard");
                m_wbService = new WhiteboardService();
            }
        }
    }

    /**
     * user added notice callback
     *
     * @param newUser The instance of user changed
     */
    @Override
    public void onUserAdded(IGNetTangUser newUser) {
        LogUtil.i(tag, "onUserAdded()");
        // User events before UserAvStatusInitReady are dropped, and a null user is ignored.
        if(!m_isUserAVStatusInitReady){
            return;
        }
        if (newUser != null) {
            LogUtil.i(tag, "onUserAdded() userId=" + newUser.getUserID() + ",userName=" + newUser.getUserName());
            MainBusiness.getInstance().cacheAndBroadcastUpdateUser("onCbUserAdded", newUser, null);
        }
    }

    /**
     * user removed notice callback
     *
     * @param idUser The instance of user changed
     */
    @Override
    public void onUserRemoved(IGNetTangUser idUser) {
        LogUtil.i(tag, "onUserRemoved()");
        // A removed user leaves the MainBusiness cache first and the speaking list second.
        if(!m_isUserAVStatusInitReady){
            return;
        }
        if (idUser != null) {
            long currUserID = idUser.getUserID();
            idUser.getUserName();
            MainBusiness.getInstance().cacheAndBroadcastRemoveUser("onCbUserRemoved", idUser);
            removeSpeakingUser(currUserID);
        }
    }

    /**
     * user propertyname changed notice callback
     *
     * @param szPropName property name
     * @param oldeVal    old property value
     * @param newVal     new property value
     * @param pUser      user instance changed
     */
    @Override
    public void onUserPropertyChanged(String szPropName, CGNetTangVariant oldeVal, CGNetTangVariant newVal, IGNetTangUser pUser) {
        LogUtil.i(tag, "onUserPropertyChanged() propName:" + szPropName);

        // Same gate as onUserAdded.
        if(!m_isUserAVStatusInitReady){
            return;
        }
        if (pUser != null) {
            long    userId = pUser.getUserID();

            LogUtil.i(tag, "onUserPropertyChanged() propName=" + szPropName + ",userId=" + userId + ",userName=" + pUser.getUserName());
            // When the SDK no longer knows the user, the change is treated as a removal: the user
            // is dropped from the speaking list, a removal is broadcast only if MainBusiness still
            // caches that user, and the property itself is not processed.
            if(getUserByID(userId) == null){
                LogUtil.i(tag, "onUserPropertyChanged() not in sdk, so clear CACHE");
                removeSpeakingUser(userId);

                CbTangUser chkUser = MainBusiness.getInstance().getUserByID(userId);
                if (chkUser != null){
                    MainBusiness.getInstance().cacheAndBroadcastRemoveUser("onCbUserRemoved", pUser);
                }
                return;
            }

            // Dispatches on the property name; userId changes are ignored, and unknown names are
            // printed to standard output rather than logged.
            if (szPropName.compareToIgnoreCase("userType") == 0) {
                MainBusiness.getInstance().cacheAndBroadcastUpdateUser("onCbUserPropertyChanged", pUser, CbTangUser.PropertyChangeType.chgUserType);
            } else if (szPropName.compareToIgnoreCase("userId") == 0) {
            } else if (szPropName.compareToIgnoreCase("userName") == 0) {
                MainBusiness.getInstance().cacheAndBroadcastUpdateUser("onCbUserPropertyChanged", pUser, CbTangUser.PropertyChangeType.chgUserName);
            } else if (szPropName.compareToIgnoreCase("email") == 0) {
                MainBusiness.getInstance().cacheAndBroadcastUpdateUser("onCbUserPropertyChanged", pUser, CbTangUser.PropertyChangeType.chgEmail);
            } else if (szPropName.compareToIgnoreCase("mobile") == 0) {
                MainBusiness.getInstance().cacheAndBroadcastUpdateUser("onCbUserPropertyChanged", pUser, CbTangUser.PropertyChangeType.chgEmail);
            } else if (szPropName.compareToIgnoreCase("userRoles") == 0) {
                MainBusiness.getInstance().cacheAndBroadcastUpdateUser("onCbUserPropertyChanged", pUser, CbTangUser.PropertyChangeType.chgUserRoles);
            } else if (szPropName.compareToIgnoreCase("isCorridor") == 0) {
                MainBusiness.getInstance().cacheAndBroadcastUpdateUser("onCbUserPropertyChanged", pUser, CbTangUser.PropertyChangeType.chgCorridor);
            } else if (szPropName.compareToIgnoreCase("audioStatus") == 0) {
                MainBusiness.getInstance().cacheAndBroadcastUpdateUser("onCbUserPropertyChanged", pUser, CbTangUser.PropertyChangeType.chgAudioStatus);
                // The raw old and new audio-status values decide two follow-ups: an audio-selected
                // notification when opening failed or audio switched to open, and removal from the
                // speaking list when the new state is mute.
                long oldValue = oldeVal.getUintVal();
                long newValue = newVal.getUintVal();
                //音频打开失败或切换为打开时，通知音频已选择
                if (CbTangUser.AudioStatus.isAudioOpenFailed(oldValue, newValue) || CbTangUser.AudioStatus.isAudioChangeToOpen(oldValue, newValue)) {
                    MainBusiness.getInstance().broadcastUpdateUser("onCbUserAudioSelected", pUser);
                }
                //如果是关闭状态咱们先移除这个正在说话的人
                if (CbTangUser.AudioStatus.isAudioMute(newValue)) {
                    mSpeakStateMgr.removeSpeakingUser(userId);
                }
            } else if (szPropName.compareToIgnoreCase("isSpeaking") == 0) {
                // Speaking changes update only the speaking-state manager, with no cache broadcast
                // from this method.
                updateSpeakingUserList(pUser);
            } else if (szPropName.compareToIgnoreCase("phoneNum") == 0) {
                MainBusiness.getInstance().cacheAndBroadcastUpdateUser("onCbUserPropertyChanged", pUser, CbTangUser.PropertyChangeType.chgPhoneNum);
            } else if (szPropName.compareToIgnoreCase("videoShareStatus") == 0) {
                MainBusiness.getInstance().cacheAndBroadcastUpdateUser("onCbUserPropertyChanged", pUser, CbTangUser.PropertyChangeType.chgVideoShareStatus);
            } else if (szPropName.compareToIgnoreCase("userCustomizedRoles") == 0) {
                MainBusiness.getInstance().cacheAndBroadcastUpdateUser("onCbUserPropertyChanged", pUser, CbTangUser.PropertyChangeType.chgUserCustomizedRoles);
            } else {
                System.out.println("onUserPropertyChanged() WARNNING! unknown propName=" + szPropName + ", userID=" + pUser.getUserID() + " username=" + pUser.getUserName());
            }
        }
    }

    @Override
    public void onQueryConferenceContinued() {
        LogUtil.i(tag, "onQueryConferenceContinued()");
        // Forwarded with an empty string as the payload.
        MainBusiness.getInstance().broadcastConf("onQueryConferenceContinued", "");
    }

    /**
     * 自定义协议中第三方主动推送给某人的数据
     */
    @Override
    public void onCustomizedDataReceived(long userId, String szData) {
        // Logged through android.util.Log with a separate tag rather than LogUtil, then forwarded
        // with the user ID unchanged.
        Log.d("tangphone", "onCustomizedDataReceived, l=" + userId + ", s=" + szData);
        MainBusiness.getInstance().broadcastCustomizedData(userId, szData);
    }

    /**
     * 自定义协议中第三方推送的广播消息
     */
    @Override
    public void onCustomizedBroadcastMessageReceived(String szData) {
        Log.d("tangphone", "onCustomizedBroadcastMessageReceived, s=" + szData);
        MainBusiness.getInstance().broadcastCustomizedMessage(szData);
    }

    // 收到 UserAvStatusInitReady 之前忽略用户相关回调
    public boolean m_isUserAVStatusInitReady = false;

    public void updateSpeakingUserList(IGNetTangUser pUser) {
        mSpeakStateMgr.updateSpeakingUserList(pUser);
    }

    /**
     * Asks the SDK service how many conferences are running, independent of m_conf. The count is
     * read only when the variant's type is UINT; any other type leaves it at 0, so the result is
     * false.
     */
    public boolean IsConferenceCreated() {
        CGNetTangVariant var = new CGNetTangVariant();
        GNetTangSDKWrapper.getGNetTangService().getGNetTangConfig(gnettangsdkConstants.GNNETTANGCONFIG_GETRUNNINGCONFERENCESUM, var);
        long nCountConf = 0;
        if (TANG_VARENUM.swigToEnum(var.getVt()) == TANG_VARENUM.TANG_VT_UINT)
            nCountConf = var.getUintVal();
        return (nCountConf > 0);
    }

    public boolean hasDocSharing() {
        // False when no document service has been built yet.
        return m_docService != null ? m_docService.hasDocSharing() : false;
    }

    public void setDocView(ImageView pView) {
        // Precondition: m_docService is null until a createSessionReady bitmask with the document
        // bit has arrived, so this must only be called after that.
        m_docService.setImageView(pView);
    }


    public void removeSpeakingUser(long lUserId) {
        mSpeakStateMgr.removeSpeakingUser(lUserId);
    }

    public int getnAudioSessionID() {
        return nAudioSessionID;
    }

    public int getnVideoSessionID() {
        return nVideoSessionID;
    }


    /**
     * 桌面共享会话已进入创建流程时，再次创建桌面共享会话
     */
    public void startDesktopService() {
        // Issues a new desktop request only when a desktop request was already made (flag set),
        // and replaces the stored desktop ID with the new one; otherwise nothing happens.
        if (m_bDesktopShareSessCreating) {
            nDesktopSessionID = createSession(GNetTangSessionType.TMC_SESSIONTYPE_DESKTOP);
        }
    }
}
