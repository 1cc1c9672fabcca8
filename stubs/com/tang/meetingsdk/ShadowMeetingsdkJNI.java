/*
 * Stand-in for the native meeting engine behind com.tang.meetingsdk.meetingsdkJNI (library
 * "meetingsdk", which can't be had here). A Robolectric shadow of the JNI class: it keeps the
 * engine's bookkeeping in memory - the meeting group, the meetings joined and left, their users,
 * audio mute and video shares, config data items, chat, hand-up and breakout teams - and calls
 * the code's director objects (the *Event listeners) on the main looper, as the engine calls them
 * from its own thread.
 * Native objects are handles into one table; a proxy's swigCPtr is such a handle.
 */
package com.tang.meetingsdk;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@Implements(value = meetingsdkJNI.class, isInAndroidSdk = false)
public class ShadowMeetingsdkJNI {
    private static final String TAG = "meetingsdk-standin";
    // COM-style variant codes the VariantValue proxy carries in m_vt.
    static final int VT_I4 = 3, VT_BSTR = 8, VT_BOOL = 11, VT_UI4 = 19, VT_I8 = 20;

    private static final Map<Long, Object> objects = new HashMap<>();
    private static long nextHandle = 0x1000;
    private static long nextMeetingId = 1000, nextUserId = 1, nextStreamId = 1;

    static class Group {
        IMeetingGroupEvent event;
        final Map<Long, Meeting> meetings = new LinkedHashMap<>();
        long mainMeeting;
        long logger, audioEngine, videoEngine, teamService, deviceService, netDetection;
        IQSNetDetectionServiceEvent netEvent;
        final List<TeamState> teams = new ArrayList<>();
        TeamsState teamsState = TeamsState.close;
        IQSTeamServiceEvent teamEvent;
    }

    static class Meeting {
        long handle, id, group;
        final Map<String, Object> props = new HashMap<>();
        final Map<Long, String> config = new HashMap<>();
        final List<Long> users = new ArrayList<>();
        long self;
        IMeetingEvent event;
        long chatMgr, streamService, handsupMgr, audioStream, localVideo;
        IChatMgrEvent chatEvent;
        final List<String[]> chat = new ArrayList<>();
        final Map<Integer, List<IQSStreamEvent>> streamEvents = new HashMap<>();
        final List<Long> streams = new ArrayList<>();
        IHandsupMgrEvent handsupEvent;
        final List<Long> handsup = new ArrayList<>();
        String team;
        final Map<String, String> ringing = new LinkedHashMap<>();
        final List<String[]> custom = new ArrayList<>();
    }

    static class User {
        long id, meeting, roles;
        final Map<String, Object> props = new HashMap<>();
    }

    static class Stream {
        long meeting, id, source;
        int type;
        String device;
        boolean shared;
    }

    static class TeamState {
        long handle;
        String id, name;
        final List<Long> members = new ArrayList<>();
    }

    static class Ref {
        final long target;
        Ref(long target) {
            this.target = target;
        }
    }

    @Resetter
    public static void reset() {
        objects.clear();
        localDesktops.clear();
        views.clear();
        viewSizes.clear();
        boards.clear();
    }

    static long alloc(Object o) {
        long h = nextHandle;
        nextHandle += 0x10;
        objects.put(h, o);
        return h;
    }

    @SuppressWarnings("unchecked")
    static <T> T get(long handle) {
        return (T) objects.get(handle);
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    @Implementation
    protected static void __staticInitializer__() {
        // No library to load: this class stands for it.
    }

    @Implementation
    protected static void swig_module_init() {
    }

    // ---- module and group -------------------------------------------------------------------

    @Implementation
    protected static long CreateMeetingGroup(long cPtr, IQSConfig config, long eventPtr, IMeetingGroupEvent event) {
        Group g = new Group();
        g.event = event;
        g.logger = alloc(new Object());
        g.audioEngine = alloc(new Object());
        g.videoEngine = alloc(new Object());
        long h = alloc(g);
        g.teamService = alloc(new Ref(h));
        return h;
    }

    @Implementation
    protected static long IMeetingGroup_GetLogger(long cPtr, IMeetingGroup self) {
        Group g = get(cPtr);
        return g == null ? 0 : g.logger;
    }

    @Implementation
    protected static long IMeetingGroup_GetAudioEngine(long cPtr, IMeetingGroup self) {
        Group g = get(cPtr);
        return g == null ? 0 : g.audioEngine;
    }

    @Implementation
    protected static long IMeetingGroup_GetVideoEngine(long cPtr, IMeetingGroup self) {
        Group g = get(cPtr);
        return g == null ? 0 : g.videoEngine;
    }

    @Implementation
    protected static long IMeetingGroup_GetTeamService(long cPtr, IMeetingGroup self) {
        Group g = get(cPtr);
        return g == null ? 0 : g.teamService;
    }

    @Implementation
    protected static String IMeetingGroup_GetVersion(long cPtr, IMeetingGroup self) {
        return "meetingsdk-standin";
    }

    @Implementation
    protected static boolean IAudioEngine_Startup(long cPtr, IAudioEngine self, String logPath, boolean openLog) {
        return objects.containsKey(cPtr);
    }

    @Implementation
    protected static boolean IVideoEngine_Startup(long cPtr, IVideoEngine self, String logPath, long options) {
        return objects.containsKey(cPtr);
    }

    @Implementation
    protected static void ILogger_Info(long cPtr, ILogger self, String msg) {
        Log.i(TAG, msg);
    }

    @Implementation
    protected static void ILogger_Debug(long cPtr, ILogger self, String msg) {
        Log.d(TAG, msg);
    }

    @Implementation
    protected static void ILogger_Warning(long cPtr, ILogger self, String msg) {
        Log.w(TAG, msg);
    }

    @Implementation
    protected static void ILogger_Error(long cPtr, ILogger self, String msg) {
        Log.e(TAG, msg);
    }

    /**
     * Join parameters are JSON, or the conference server's call string (conf_id, user_id, user_name):
     * conferenceId (or meetingId) picks the meeting, userName and userId the joining user; a missing
     * id gets a new one. Returns the meeting's id and reports the join on the group's event, or
     * returns 0 (no join started) and reports the failure when the parameters can't be read.
     */
    @Implementation
    protected static long IMeetingGroup_JoinMeeting(long cPtr, IMeetingGroup self, String params) {
        final Group g = get(cPtr);
        if (g == null) {
            return 0;
        }
        JSONObject json;
        try {
            json = params != null && params.startsWith("/") ? callString(params) : new JSONObject(params == null ? "" : params);
        } catch (Exception e) {
            final IMeetingGroupEvent ev = g.event;
            post(() -> ev.OnJoinMeetingFailed(1, 0, "bad join parameters"));
            return 0;
        }
        long id = json.optLong("conferenceId", json.optLong("meetingId", nextMeetingId++));
        Meeting m = null;
        for (Meeting each : g.meetings.values()) {
            if (each.id == id) {
                m = each;
            }
        }
        if (m == null) {
            m = new Meeting();
            m.id = id;
            m.group = cPtr;
            m.handle = alloc(m);
            m.chatMgr = alloc(new Ref(m.handle));
            m.streamService = alloc(new Ref(m.handle));
            m.handsupMgr = alloc(new Ref(m.handle));
            Stream audio = new Stream();
            audio.meeting = m.handle;
            audio.type = QSStreamType.audio.swigValue();
            m.audioStream = alloc(audio);
            Stream local = new Stream();
            local.meeting = m.handle;
            local.type = QSStreamType.video.swigValue();
            m.localVideo = alloc(local);
            m.props.put("title", json.optString("title", "Meeting " + id));
            m.props.put("status", 3L);
            m.props.put("meetingReady", true);
            m.props.put("locked", false);
            m.props.put("setting", json.optString("setting", "")); // the conference's settings, as its server keeps them
            g.meetings.put(m.handle, m);
        }
        User u = new User();
        u.id = json.optLong("userId", nextUserId++);
        u.meeting = m.handle;
        u.roles = json.optLong("roles", m.users.isEmpty() ? 1 : 0);
        if (json.has("huid") && json.optString("huid").equals(json.optString("puid"))) { // the conference's own host, as its server names him
            u.roles = 4; // the host's role bit, and its customized role "4"
            u.props.put("power", "4");
        }
        u.props.put("umsUserID", json.optLong("ums_user_id", 0));
        u.props.put("name", json.optString("userName", "user" + u.id));
        u.props.put("email", json.optString("email", ""));
        u.props.put("phone", json.optString("phone", ""));
        u.props.put("userType", json.optInt("userType", 0));
        u.props.put("audioMute", false);
        u.props.put("audioStatus", json.optLong("audioStatus", 0));
        u.props.put("video", false);
        u.props.put("videos", "");
        long uh = alloc(u);
        m.users.add(uh);
        m.self = uh;
        if (g.mainMeeting == 0) {
            g.mainMeeting = m.handle;
        }
        final Meeting joined = m;
        final boolean main = g.mainMeeting == m.handle;
        final IMeetingGroupEvent ev = g.event;
        post(() -> ev.OnJoinMeetingSucceed(new IMeeting(joined.handle, false), main));
        return m.id;
    }

    /** The conference server's call string ("/cid:1/conf_id:2/user_id:3/user_name:Ann/...") as join parameters. */
    private static JSONObject callString(String params) throws org.json.JSONException {
        JSONObject json = new JSONObject();
        for (String part : params.split("/")) {
            int colon = part.indexOf(':');
            if (colon > 0) {
                json.put(part.substring(0, colon), part.substring(colon + 1));
            }
        }
        json.put("conferenceId", Long.parseLong(json.getString("conf_id")));
        json.put("userId", Long.parseLong(json.getString("user_id")));
        return json.put("userName", json.optString("user_name"));
    }

    @Implementation
    protected static long IMeetingGroup_FindMeeting(long cPtr, IMeetingGroup self, long id) {
        Group g = get(cPtr);
        if (g != null) {
            for (Meeting m : g.meetings.values()) {
                if (m.id == id) {
                    return m.handle;
                }
            }
        }
        return 0;
    }

    @Implementation
    protected static long IMeetingGroup_GetMainMeeting(long cPtr, IMeetingGroup self) {
        Group g = get(cPtr);
        return g == null || !g.meetings.containsKey(g.mainMeeting) ? 0 : g.mainMeeting;
    }

    @Implementation
    protected static long IMeetingGroup_GetMeetingCount(long cPtr, IMeetingGroup self) {
        Group g = get(cPtr);
        return g == null ? 0 : g.meetings.size();
    }

    // ---- meeting ----------------------------------------------------------------------------

    @Implementation
    protected static long IMeeting_ID(long cPtr, IMeeting self) {
        Meeting m = get(cPtr);
        return m == null ? 0 : m.id;
    }

    @Implementation
    protected static void IMeeting_SetEventListener(long cPtr, IMeeting self, long listenerPtr, IMeetingEvent listener) {
        Meeting m = get(cPtr);
        if (m != null) {
            m.event = listener;
        }
    }

    @Implementation
    protected static long IMeeting_GetStreamService(long cPtr, IMeeting self) {
        Meeting m = get(cPtr);
        return m == null ? 0 : m.streamService;
    }

    @Implementation
    protected static long IMeeting_GetHandsupMgr(long cPtr, IMeeting self) {
        Meeting m = get(cPtr);
        return m == null ? 0 : m.handsupMgr;
    }

    @Implementation
    protected static long IMeeting_GetChatMgr(long cPtr, IMeeting self) {
        Meeting m = get(cPtr);
        return m == null ? 0 : m.chatMgr;
    }

    @Implementation
    protected static long IMeeting_GetUserCount(long cPtr, IMeeting self) {
        Meeting m = get(cPtr);
        return m == null ? 0 : m.users.size();
    }

    @Implementation
    protected static long IMeeting_GetUserAt(long cPtr, IMeeting self, long index) {
        Meeting m = get(cPtr);
        return m == null || index < 0 || index >= m.users.size() ? 0 : m.users.get((int) index);
    }

    @Implementation
    protected static long IMeeting_FindUser(long cPtr, IMeeting self, long userId) {
        Meeting m = get(cPtr);
        if (m != null) {
            for (long h : m.users) {
                if (((User) get(h)).id == userId) {
                    return h;
                }
            }
        }
        return 0;
    }

    @Implementation
    protected static long IMeeting_GetSelf(long cPtr, IMeeting self) {
        Meeting m = get(cPtr);
        return m == null ? 0 : m.self;
    }

    @Implementation
    protected static boolean IMeeting_GetPropertyValue(long cPtr, IMeeting self, String key, long valuePtr, VariantValue value) {
        Meeting m = get(cPtr);
        return m != null && fill(valuePtr, m.props.get(key));
    }

    /**
     * Leaving: the self user goes, the meeting is dropped from the group when nobody is left, and
     * the listener hears OnBeforeQuit then OnQuit(selfleft). A meeting already left answers false.
     */
    @Implementation
    protected static boolean IMeeting_Quit(long cPtr, IMeeting self) {
        return leave(cPtr, QuitReason.selfleft, false);
    }

    @Implementation
    protected static boolean IMeeting_Terminate(long cPtr, IMeeting self) {
        Meeting m = get(cPtr);
        if (m == null || m.self == 0 || ((User) get(m.self)).roles == 0) {
            return false;
        }
        return leave(cPtr, QuitReason.host_terminate_meeting, true);
    }

    private static boolean leave(long cPtr, final QuitReason reason, boolean everyone) {
        final Meeting m = get(cPtr);
        Group g = m == null ? null : get(m.group);
        if (g == null || !g.meetings.containsKey(cPtr) || m.self == 0) {
            return false;
        }
        if (everyone) {
            m.users.clear();
        } else {
            m.users.remove(m.self);
        }
        m.self = 0;
        m.props.put("status", 4L);
        if (m.users.isEmpty()) {
            g.meetings.remove(cPtr);
            if (g.mainMeeting == cPtr) {
                g.mainMeeting = 0;
            }
        }
        final IMeetingEvent ev = m.event;
        if (ev != null) {
            post(() -> {
                ev.OnBeforeQuit();
                ev.OnQuit(reason);
            });
        }
        return true;
    }

    // ---- group services: devices and network detection -------------------------------------

    /** The group's local devices; this machine has no RTMP player device, so none is found. */
    @Implementation
    protected static long IMeetingGroup_GetDeviceService(long cPtr, IMeetingGroup self) {
        Group g = get(cPtr);
        if (g != null && g.deviceService == 0) {
            g.deviceService = alloc(new Ref(cPtr));
        }
        return g == null ? 0 : g.deviceService;
    }

    @Implementation
    protected static void IQSDeviceService_AddDeviceEvent(long cPtr, IQSDeviceService self, int type, long evPtr, IQSDeviceEvent ev) {
    }

    @Implementation
    protected static void IQSDeviceService_RemoveDeviceEvent(long cPtr, IQSDeviceService self, int type, long evPtr, IQSDeviceEvent ev) {
    }

    @Implementation
    protected static long IQSDeviceService_GetDevice(long cPtr, IQSDeviceService self, int type, String id) {
        return microphone(cPtr, type, id); // the microphone; no other device type here
    }

    @Implementation
    protected static long IQSDeviceHelper_convert2IQSRtmpService(long cPtr, IQSDevice device) {
        return 0;
    }

    @Implementation
    protected static long IMeetingGroup_GetNetDetectionService(long cPtr, IMeetingGroup self) {
        Group g = get(cPtr);
        if (g != null && g.netDetection == 0) {
            g.netDetection = alloc(new Ref(cPtr));
        }
        return g == null ? 0 : g.netDetection;
    }

    private static Group netGroup(long cPtr) {
        Ref r = get(cPtr);
        return r == null ? null : get(r.target);
    }

    @Implementation
    protected static void IQSNetDetectionService_AddEvent(long cPtr, IQSNetDetectionService self, long evPtr, IQSNetDetectionServiceEvent ev) {
        Group g = netGroup(cPtr);
        if (g != null) {
            g.netEvent = ev;
        }
    }

    @Implementation
    protected static void IQSNetDetectionService_RemoveEvent(long cPtr, IQSNetDetectionService self, long evPtr, IQSNetDetectionServiceEvent ev) {
        Group g = netGroup(cPtr);
        if (g != null && g.netEvent == ev) {
            g.netEvent = null;
        }
    }

    /**
     * Detection of "host:port": a TCP connection is tried (3 s), and access, server connection
     * and the connect time are reported as success, or timeout when it can't be made.
     */
    @Implementation
    protected static boolean IQSNetDetectionService_NetworkDetectionStart(long cPtr, IQSNetDetectionService self, String address, long type) {
        final Group g = netGroup(cPtr);
        int colon = address == null ? -1 : address.lastIndexOf(':');
        if (g == null || colon < 0) {
            return false;
        }
        final String host = address.substring(0, colon);
        final int port = Integer.parseInt(address.substring(colon + 1));
        new Thread(() -> {
            long start = System.currentTimeMillis();
            boolean ok;
            try (java.net.Socket s = new java.net.Socket()) {
                s.connect(new java.net.InetSocketAddress(host, port), 3000);
                ok = true;
            } catch (java.io.IOException e) {
                ok = false;
            }
            final NetworkDetectionStatus status = ok ? NetworkDetectionStatus.ND_STATUS_SUCCESS : NetworkDetectionStatus.ND_STATUS_TIMEOUT;
            final long duration = System.currentTimeMillis() - start;
            post(() -> {
                IQSNetDetectionServiceEvent ev = g.netEvent;
                if (ev != null) {
                    ev.OnNdNetworkAccessResult(status);
                    ev.OnNdServerConnectResult(status);
                    ev.OnNdConnectDuration(status, duration);
                }
            });
        }).start();
        return true;
    }

    @Implementation
    protected static boolean IQSNetDetectionService_NetworkDetectionStop(long cPtr, IQSNetDetectionService self) {
        return netGroup(cPtr) != null;
    }

    @Implementation
    protected static void IQSNetDetectionService_NetworkDetectionSetIp(long cPtr, IQSNetDetectionService self, String domain, String ip) {
    }

    // ---- config data items ------------------------------------------------------------------

    /** A user of the meeting sets one of its config data items; the meeting's listener hears the change. */
    @Implementation
    protected static boolean IMeeting_SetConfigDataItem(long cPtr, IMeeting self, long key, String value) {
        Meeting m = get(cPtr);
        return m != null && m.self != 0 && setConfig(m, key, value);
    }

    /** The item [key] of meeting [meetingId] is set by another client of it (a test's second participant). */
    public static boolean attendeeSetsConfig(long meetingId, long key, String value) {
        for (Object o : new ArrayList<>(objects.values())) {
            if (o instanceof Meeting && ((Meeting) o).id == meetingId) {
                return setConfig((Meeting) o, key, value);
            }
        }
        return false;
    }

    static boolean setConfig(Meeting m, final long key, final String value) {
        if (value == null) {
            return false;
        }
        final String old = m.config.put(key, value);
        final IMeetingEvent ev = m.event;
        if (ev != null && !value.equals(old)) {
            post(() -> ev.OnConfigDataItemChanged(key, value, old == null ? "" : old));
        }
        return true;
    }

    @Implementation
    protected static String IMeeting_GetConfigDataItem(long cPtr, IMeeting self, long key) {
        Meeting m = get(cPtr);
        return m == null ? null : m.config.get(key);
    }

    // ---- cloud recording --------------------------------------------------------------------

    /** Only a host records; the meeting keeps "recording" and its start time, and its listener hears both. */
    @Implementation
    protected static boolean IMeeting_StartRecord(long cPtr, IMeeting self, long storage) {
        return record(cPtr, true);
    }

    @Implementation
    protected static boolean IMeeting_StopRecord(long cPtr, IMeeting self, long storage) {
        return record(cPtr, false);
    }

    /** The seconds recorded since the start reach the listener as the "totalRecordTime" property. */
    @Implementation
    protected static boolean IMeeting_QueryRecordTime(long cPtr, IMeeting self) {
        Meeting m = get(cPtr);
        if (m == null || m.self == 0 || !Boolean.TRUE.equals(m.props.get("recording"))) {
            return false;
        }
        Object start = m.props.get("startRecordTime");
        propertyChanged(m, "totalRecordTime", 0L, (System.currentTimeMillis() - (Long) start) / 1000);
        return true;
    }

    private static boolean record(long cPtr, final boolean on) {
        final Meeting m = get(cPtr);
        if (m == null || m.self == 0 || ((User) get(m.self)).roles == 0 || Boolean.valueOf(on).equals(m.props.get("recording"))) {
            return false;
        }
        m.props.put("recording", on);
        if (on) {
            m.props.put("startRecordTime", System.currentTimeMillis());
        }
        propertyChanged(m, "recording", !on, on);
        final long userId = ((User) get(m.self)).id;
        final IMeetingEvent ev = m.event;
        if (ev != null) {
            post(() -> {
                if (on) {
                    ev.OnStartRecordResultEx(userId, 0);
                } else {
                    ev.OnStopRecordResultEx(userId, 0);
                }
            });
        }
        return true;
    }

    private static void propertyChanged(Meeting m, final String name, final Object old, final Object now) {
        final IMeetingEvent ev = m.event;
        if (ev != null) {
            post(() -> {
                VariantValue o = new VariantValue();
                VariantValue n = new VariantValue();
                fill(VariantValue.getCPtr(o), old);
                fill(VariantValue.getCPtr(n), now);
                ev.OnPropertyChanged(name, o, n);
            });
        }
    }

    // ---- waiting room -------------------------------------------------------------------------

    /**
     * A host moves users into the waiting room (waiting true) or admits them (false): each one's
     * "inWaitingRoom" property changes (OnUserPropertiesChanged) and the meeting keeps
     * "waitingRoomUserCount". Others are refused (OnUpdateWaitingUsersStatusError).
     */
    @Implementation
    protected static boolean IMeeting_UpdateWaitingUsersStatus(long cPtr, IMeeting self, long idsPtr, long count, boolean waiting) {
        Meeting m = get(cPtr);
        return m != null && m.self != 0 && moveWaiting(m, (User) get(m.self), ids(idsPtr, count), waiting);
    }

    /** Another client ([hostId]) of meeting [meetingId] moves [userId] into the waiting room or admits him. */
    public static boolean hostMovesToWaitingRoom(long meetingId, long hostId, long userId, boolean waiting) {
        for (Object o : new ArrayList<>(objects.values())) {
            if (o instanceof Meeting && ((Meeting) o).id == meetingId) {
                for (Long h : ((Meeting) o).users) {
                    if (((User) get(h)).id == hostId) {
                        return moveWaiting((Meeting) o, (User) get(h), new long[] {userId}, waiting);
                    }
                }
            }
        }
        return false;
    }

    /** Moves [ids] (none: only recounts the waiting users) when [host] is a host. */
    private static boolean moveWaiting(final Meeting m, User host, long[] ids, boolean waiting) {
        if (ids == null || (host.roles == 0 && ids.length > 0)) {
            final IMeetingEvent ev = m.event;
            if (ev != null && host.id == ((User) get(m.self)).id) {
                post(() -> ev.OnUpdateWaitingUsersStatusError(WaitingUsersStatusErrorCode.PERMISSION_DENY.swigValue()));
            }
            return false;
        }
        long waitingCount = 0;
        for (Long h : m.users) {
            User u = get(h);
            for (long id : ids) {
                if (u.id == id) {
                    setUserProp(m, u, "inWaitingRoom", waiting);
                }
            }
            if (Boolean.TRUE.equals(u.props.get("inWaitingRoom"))) {
                waitingCount++;
            }
        }
        m.props.put("waitingRoomUserCount", waitingCount);
        return true;
    }

    // ---- speech to text: the meeting's STT service turns what users say into subtitle messages ----

    @Implementation
    protected static long IMeeting_GetSttService(long cPtr, IMeeting self) {
        Meeting m = get(cPtr);
        if (m == null) {
            return 0;
        }
        if (!m.props.containsKey("sttService")) {
            m.props.put("sttService", alloc(new Ref(cPtr)));
        }
        return (Long) m.props.get("sttService");
    }

    static Meeting sttMeeting(long cPtr) {
        Ref r = get(cPtr);
        Meeting m = r == null ? null : get(r.target);
        return m == null || m.self == 0 ? null : m;
    }

    @Implementation
    protected static boolean IQSSttService_StartSubtitle(long cPtr, IQSSttService self, boolean show) {
        Meeting m = sttMeeting(cPtr);
        return m != null && m.props.put("subtitles", true) != Boolean.TRUE;
    }

    @Implementation
    protected static boolean IQSSttService_StopSubtitle(long cPtr, IQSSttService self) {
        Meeting m = sttMeeting(cPtr);
        return m != null && m.props.put("subtitles", false) == Boolean.TRUE;
    }

    @Implementation
    protected static boolean IQSSttService_UpdateSourceLang(long cPtr, IQSSttService self, String lang) {
        Meeting m = sttMeeting(cPtr);
        if (m == null || lang == null) {
            return false;
        }
        m.props.put("sttLang", lang);
        return true;
    }

    @Implementation
    protected static String IQSSttService_GetSourceLang(long cPtr, IQSSttService self) {
        Meeting m = sttMeeting(cPtr);
        return m == null ? null : (String) m.props.get("sttLang");
    }

    /**
     * User [userId] of meeting [meetingId] says [words]: while the self user has subtitles on, the STT
     * service sends him the recognised text as a subtitle message (a custom message in the message
     * channel's envelope, the recognition result in the speech service's JSON form).
     */
    public static boolean attendeeSays(long meetingId, long userId, String words) throws org.json.JSONException {
        for (Object o : new ArrayList<>(objects.values())) {
            if (o instanceof Meeting && ((Meeting) o).id == meetingId) {
                Meeting m = (Meeting) o;
                long h = IMeeting_FindUser(m.handle, null, userId);
                if (h == 0 || !Boolean.TRUE.equals(m.props.get("subtitles")) || m.event == null) {
                    return false;
                }
                JSONObject word = new JSONObject().put("w", words);
                JSONObject st = new JSONObject().put("type", "0").put("rt", new org.json.JSONArray().put(new JSONObject()
                        .put("ws", new org.json.JSONArray().put(new JSONObject().put("cw", new org.json.JSONArray().put(word))))));
                JSONObject data = new JSONObject().put("cn", new JSONObject().put("st", st)).put("seg_id", 0);
                JSONObject result = new JSONObject().put("action", "result").put("code", "0").put("desc", "success")
                        .put("sid", "stt-" + meetingId).put("data", data.toString());
                Object lang = m.props.get("sttLang");
                final String envelope = new JSONObject().put("im", "subtitle").put("nick", ((User) get(h)).props.get("name"))
                        .put("lang", lang == null ? "" : lang).put("msg", result.toString()).toString();
                final IMeetingEvent ev = m.event;
                post(() -> ev.OnReciveCustomMessage(userId, envelope));
                return true;
            }
        }
        return false;
    }

    // ---- the meeting's end time (go on or not) and the host's live broadcast --------------

    /** Meeting [meetingId] reaches its scheduled end: the engine asks whether it goes on (OnQueryConferenceContinued). */
    public static boolean meetingReachesItsEnd(long meetingId) {
        for (Object o : new ArrayList<>(objects.values())) {
            if (o instanceof Meeting && ((Meeting) o).id == meetingId && ((Meeting) o).event != null) {
                post(((Meeting) o).event::OnQueryConferenceContinued);
                return true;
            }
        }
        return false;
    }

    /** The answer to that question, kept as the meeting's "continued" property. */
    @Implementation
    protected static boolean IMeeting_SetConferenceContinued(long cPtr, IMeeting self, boolean continued) {
        Meeting m = get(cPtr);
        if (m == null || m.self == 0) {
            return false;
        }
        m.props.put("continued", continued);
        return true;
    }

    /** A host starts the live broadcast with a layout: liveStatus 1 (live), the host its starter. */
    @Implementation
    protected static boolean IMeeting_StartLive(long cPtr, IMeeting self, String url, String layout) {
        Meeting m = get(cPtr);
        if (m == null || m.self == 0 || ((User) get(m.self)).roles == 0) {
            return false;
        }
        propertyChanged(m, "liveStartUserID", m.props.put("liveStartUserID", ((User) get(m.self)).id), ((User) get(m.self)).id);
        propertyChanged(m, "liveStatus", m.props.put("liveStatus", 1L), 1L);
        m.props.put("liveLayout", layout);
        return true;
    }

    /** The live's starter pauses it: liveStatus 5 (paused); the layout is kept. */
    @Implementation
    protected static boolean IMeeting_PauseLive(long cPtr, IMeeting self) {
        Meeting m = get(cPtr);
        if (m == null || m.self == 0 || !Long.valueOf(((User) get(m.self)).id).equals(m.props.get("liveStartUserID"))) {
            return false;
        }
        propertyChanged(m, "liveStatus", m.props.put("liveStatus", 5L), 5L);
        return true;
    }

    // ---- meeting lock -----------------------------------------------------------------------

    @Implementation
    protected static boolean IMeeting_Lock(long cPtr, IMeeting self) {
        return lock(cPtr, true);
    }

    @Implementation
    protected static boolean IMeeting_Unlock(long cPtr, IMeeting self) {
        return lock(cPtr, false);
    }

    /** Only a host (a user with roles) removes another user; the listener hears OnUserLeft. */
    @Implementation
    protected static boolean IMeeting_KickOut(long cPtr, IMeeting self, final long userId) {
        final Meeting m = get(cPtr);
        if (m == null || m.self == 0 || ((User) get(m.self)).roles == 0) {
            return false;
        }
        for (Long h : m.users) {
            if (h != m.self && ((User) get(h)).id == userId) {
                m.users.remove(h);
                final IMeetingEvent ev = m.event;
                if (ev != null) {
                    post(() -> ev.OnUserLeft(userId));
                }
                return true;
            }
        }
        return false;
    }

    /** One changed property of a user, as the engine reports it. */
    static class Item {
        String name;
        long oldValue, newValue;
    }

    /**
     * A user's property ("power": the ';'-separated customized roles, "userName", "customStr", or
     * "roles": the role bits) is changed by that user or by a host (roles only by a host); the
     * listener hears OnUserPropertiesChanged with the old and new value.
     */
    @Implementation
    protected static boolean IMeeting_SetUserProperty(long cPtr, IMeeting self, final long userId, String name, String value) {
        final Meeting m = get(cPtr);
        return m != null && m.self != 0 && setUserProperty(m, (User) get(m.self), userId, name, value);
    }

    /** Another attendee's client ([actorId]) changes a user's property in meeting [meetingId] (a test's second participant). */
    public static boolean attendeeSets(long meetingId, long actorId, long userId, String name, String value) {
        for (Object o : new ArrayList<>(objects.values())) {
            if (o instanceof Meeting && ((Meeting) o).id == meetingId) {
                for (Long h : ((Meeting) o).users) {
                    if (((User) get(h)).id == actorId) {
                        return setUserProperty((Meeting) o, (User) get(h), userId, name, value);
                    }
                }
            }
        }
        return false;
    }

    private static boolean setUserProperty(final Meeting m, User me, final long userId, String name, String value) {
        User target = null;
        for (Long h : m.users) {
            User u = get(h);
            if (u.id == userId) {
                target = u;
            }
        }
        if (target == null || ((target != me || "roles".equals(name)) && me.roles == 0)) {
            return false;
        }
        Object old;
        Object now;
        if ("roles".equals(name)) {
            old = target.roles;
            target.roles = Long.parseLong(value);
            now = target.roles;
        } else {
            old = target.props.put(name, value);
            if ("userName".equals(name)) {
                target.props.put("name", value);
            }
            now = value;
        }
        notifyUser(m, userId, name, old, now);
        return true;
    }

    /** Sets a user's property and tells the meeting listener through OnUserPropertiesChanged. */
    static void setUserProp(Meeting m, User u, String name, Object now) {
        Object old = u.props.put(name, now);
        if (!now.equals(old)) {
            notifyUser(m, u.id, name, old, now);
        }
    }

    static void notifyUser(Meeting m, final long userId, String name, Object old, Object now) {
        Item item = new Item();
        item.name = name;
        item.oldValue = new_VariantValue();
        fill(item.oldValue, old);
        item.newValue = new_VariantValue();
        fill(item.newValue, now);
        List<Long> items = new ArrayList<>();
        items.add(alloc(item));
        final long event = alloc(items);
        final IMeetingEvent ev = m.event;
        if (ev != null) {
            post(() -> ev.OnUserPropertiesChanged(userId, new IUserPropertiesEvent(event, false)));
        }
    }

    @Implementation
    protected static long IUserPropertiesEvent_Count(long cPtr, IUserPropertiesEvent self) {
        List<?> items = get(cPtr);
        return items == null ? 0 : items.size();
    }

    @Implementation
    protected static long IUserPropertiesEvent_GetAt(long cPtr, IUserPropertiesEvent self, long index) {
        List<Long> items = get(cPtr);
        return items == null || index >= items.size() ? 0 : items.get((int) index);
    }

    @Implementation
    protected static String UserPropertyItem_m_pPropertyName_get(long cPtr, UserPropertyItem self) {
        Item item = get(cPtr);
        return item == null ? null : item.name;
    }

    @Implementation
    protected static long UserPropertyItem_m_pOldValue_get(long cPtr, UserPropertyItem self) {
        Item item = get(cPtr);
        return item == null ? 0 : item.oldValue;
    }

    @Implementation
    protected static long UserPropertyItem_m_pNewValue_get(long cPtr, UserPropertyItem self) {
        Item item = get(cPtr);
        return item == null ? 0 : item.newValue;
    }

    /**
     * Another attendee joins the meeting [meetingId] (a test's second participant): the user of
     * [userJson] (userId, userName, roles) is added and the meeting's listener hears OnUserJoined.
     */
    public static long attendeeJoins(long meetingId, String userJson) throws org.json.JSONException {
        JSONObject json = new JSONObject(userJson);
        for (Object o : new ArrayList<>(objects.values())) {
            if (o instanceof Meeting && ((Meeting) o).id == meetingId) {
                final Meeting m = (Meeting) o;
                User u = new User();
                u.id = json.optLong("userId", nextUserId++);
                u.meeting = m.handle;
                u.roles = json.optLong("roles", 0);
                u.props.put("name", json.optString("userName", "user" + u.id));
                u.props.put("userType", json.optInt("userType", 0));
                u.props.put("phone", json.optString("phone", ""));
                u.props.put("audioMute", false);
                u.props.put("audioStatus", json.optLong("audioStatus", 0));
                u.props.put("video", false);
                u.props.put("videos", "");
                u.props.put("inWaitingRoom", json.optBoolean("waitingRoom")); // the meeting's waiting room takes him in
                final long uh = alloc(u);
                m.users.add(uh);
                moveWaiting(m, u, new long[0], false);
                final IMeetingEvent ev = m.event;
                if (ev != null) {
                    post(() -> ev.OnUserJoined(new IUser(uh, false)));
                }
                return u.id;
            }
        }
        return 0;
    }

    /** Only a host (a user with roles) locks; the listener hears the "locked" property change. */
    private static boolean lock(long cPtr, boolean locked) {
        final Meeting m = get(cPtr);
        if (m == null || m.self == 0 || ((User) get(m.self)).roles == 0) {
            return false;
        }
        final boolean old = Boolean.TRUE.equals(m.props.put("locked", locked));
        final IMeetingEvent ev = m.event;
        if (ev != null) {
            post(() -> {
                VariantValue before = new VariantValue();
                before.setM_vt(VT_BOOL);
                before.setM_bVal(old);
                VariantValue after = new VariantValue();
                after.setM_vt(VT_BOOL);
                after.setM_bVal(locked);
                ev.OnPropertyChanged("locked", before, after);
            });
        }
        return true;
    }

    // ---- users and variants -----------------------------------------------------------------

    @Implementation
    protected static long IUser_ID(long cPtr, IUser self) {
        User u = get(cPtr);
        return u == null ? 0 : u.id;
    }

    @Implementation
    protected static long IUser_Roles(long cPtr, IUser self) {
        User u = get(cPtr);
        return u == null ? 0 : u.roles;
    }

    @Implementation
    protected static boolean IUser_GetPropertyValue(long cPtr, IUser self, String name, long valuePtr, VariantValue value) {
        User u = get(cPtr);
        return u != null && fill(valuePtr, u.props.get(name));
    }

    @Implementation
    protected static String IUser_Name(long cPtr, IUser self) {
        User u = get(cPtr);
        return u == null ? null : (String) u.props.get("name");
    }

    @Implementation
    protected static String IUser_Email(long cPtr, IUser self) {
        User u = get(cPtr);
        return u == null ? null : (String) u.props.get("email");
    }

    @Implementation
    protected static String IUser_Phone(long cPtr, IUser self) {
        User u = get(cPtr);
        return u == null ? null : (String) u.props.get("phone");
    }

    /** The type the user joined with: 0 is net, 1 is phone. */
    @Implementation
    protected static int IUser_Type(long cPtr, IUser self) {
        User u = get(cPtr);
        Object t = u == null ? null : u.props.get("userType");
        return t == null ? 0 : (Integer) t;
    }

    static Map<String, Object> variant(long cPtr) {
        Object o = objects.get(cPtr);
        if (!(o instanceof Map)) {
            o = new HashMap<String, Object>();
            objects.put(cPtr, o);
        }
        @SuppressWarnings("unchecked") Map<String, Object> map = (Map<String, Object>) o;
        return map;
    }

    static boolean fill(long valuePtr, Object v) {
        if (v == null || valuePtr == 0) {
            return false;
        }
        Map<String, Object> var = variant(valuePtr);
        var.clear();
        if (v instanceof Boolean) {
            var.put("vt", VT_BOOL);
            var.put("b", v);
        } else if (v instanceof Integer) {
            var.put("vt", VT_I4);
            var.put("i4", v);
        } else if (v instanceof Long) {
            var.put("vt", VT_UI4);
            var.put("ui4", v);
            var.put("i8", v);
        } else {
            var.put("vt", VT_BSTR);
            var.put("str", String.valueOf(v));
        }
        return true;
    }

    @Implementation
    protected static void VariantValueClear(long cPtr, VariantValue self) {
        variant(cPtr).clear();
    }

    @Implementation
    protected static void VariantValue_m_vt_set(long cPtr, VariantValue self, int v) {
        variant(cPtr).put("vt", v);
    }

    @Implementation
    protected static int VariantValue_m_vt_get(long cPtr, VariantValue self) {
        Object v = variant(cPtr).get("vt");
        return v == null ? 0 : (Integer) v;
    }

    @Implementation
    protected static void VariantValue_m_bVal_set(long cPtr, VariantValue self, boolean v) {
        variant(cPtr).put("b", v);
    }

    @Implementation
    protected static boolean VariantValue_m_bVal_get(long cPtr, VariantValue self) {
        return Boolean.TRUE.equals(variant(cPtr).get("b"));
    }

    @Implementation
    protected static void VariantValue_m_i4Val_set(long cPtr, VariantValue self, int v) {
        variant(cPtr).put("i4", v);
    }

    @Implementation
    protected static int VariantValue_m_i4Val_get(long cPtr, VariantValue self) {
        Object v = variant(cPtr).get("i4");
        return v == null ? 0 : (Integer) v;
    }

    @Implementation
    protected static void VariantValue_m_ui4Val_set(long cPtr, VariantValue self, long v) {
        variant(cPtr).put("ui4", v);
    }

    @Implementation
    protected static long VariantValue_m_ui4Val_get(long cPtr, VariantValue self) {
        Object v = variant(cPtr).get("ui4");
        return v == null ? 0 : (Long) v;
    }

    @Implementation
    protected static void VariantValue_m_i8Val_set(long cPtr, VariantValue self, long v) {
        variant(cPtr).put("i8", v);
    }

    @Implementation
    protected static long VariantValue_m_i8Val_get(long cPtr, VariantValue self) {
        Object v = variant(cPtr).get("i8");
        return v == null ? 0 : (Long) v;
    }

    @Implementation
    protected static void VariantValue_m_strVal_set(long cPtr, VariantValue self, String v) {
        variant(cPtr).put("str", v);
    }

    @Implementation
    protected static String VariantValue_m_strVal_get(long cPtr, VariantValue self) {
        return (String) variant(cPtr).get("str");
    }

    /** m_pVal keeps the handle of a RefString; the string itself lives in the handle table. */
    @Implementation
    protected static void VariantValue_m_pVal_set(long cPtr, VariantValue self, long refPtr, VariantValue.RefString ref) {
        variant(cPtr).put("p", refPtr);
    }

    @Implementation
    protected static long VariantValue_m_pVal_get(long cPtr, VariantValue self) {
        Object v = variant(cPtr).get("p");
        return v == null ? 0 : (Long) v;
    }

    @Implementation
    protected static long new_VariantValue_RefString(String text) {
        return alloc(new StringBuilder(text == null ? "" : text));
    }

    @Implementation
    protected static String VariantValue_RefString_c_str(long cPtr, VariantValue.RefString self) {
        Object v = objects.get(cPtr);
        return v == null ? null : v.toString();
    }

    @Implementation
    protected static void delete_VariantValue_RefString(long cPtr) {
        objects.remove(cPtr);
    }

    // ---- chat -------------------------------------------------------------------------------

    @Implementation
    protected static void IChatMgr_SetEvent(long cPtr, IChatMgr self, long eventPtr, IChatMgrEvent event) {
        Ref r = get(cPtr);
        Meeting m = r == null ? null : get(r.target);
        if (m != null) {
            m.chatEvent = event;
        }
    }

    /**
     * Receiver 0 is everyone in the meeting; otherwise the receiver must be in it. The message is
     * kept in the meeting's chat and delivered to the chat listener, as the server echoes it.
     */
    @Implementation
    protected static boolean IChatMgr_SendChatMessage(long cPtr, IChatMgr self, final long receiverId, final String message) {
        Ref r = get(cPtr);
        Meeting m = r == null ? null : get(r.target);
        if (m == null || m.self == 0 || message == null || message.isEmpty()) {
            return false;
        }
        if (receiverId != 0 && IMeeting_FindUser(r.target, null, receiverId) == 0) {
            return false;
        }
        final long sender = ((User) get(m.self)).id;
        m.chat.add(new String[]{String.valueOf(sender), String.valueOf(receiverId), message});
        final IChatMgrEvent ev = m.chatEvent;
        if (ev != null) {
            post(() -> ev.OnChatMessageReceived(sender, receiverId, message));
        }
        return true;
    }

    // ---- custom messages: the meeting carries users' own messages (the SDK's message channel) ----

    /**
     * The self user sends [message] to the users of the id array; every one of them must be in the
     * meeting. The message is kept in the meeting for its receivers (the other clients); a copy
     * addressed to self comes back to the self listener.
     */
    @Implementation
    protected static boolean IMeeting_SendCustomMessage(long cPtr, IMeeting self, long idsPtr, long count, String message) {
        Meeting m = get(cPtr);
        long[] ids = get(idsPtr);
        if (m == null || m.self == 0 || ids == null || count <= 0 || count > ids.length || message == null || message.isEmpty()) {
            return false;
        }
        StringBuilder to = new StringBuilder();
        for (int i = 0; i < count; i++) {
            if (IMeeting_FindUser(cPtr, null, ids[i]) == 0) {
                return false;
            }
            to.append(i == 0 ? "" : ",").append(ids[i]);
        }
        long sender = ((User) get(m.self)).id;
        m.custom.add(new String[]{String.valueOf(sender), to.toString(), message});
        if (("," + to + ",").contains("," + sender + ",")) {
            deliverCustom(m, sender, message);
        }
        return true;
    }

    /** Another client of meeting [meetingId] (user [fromId], in it) sends [message] to the users [to]; self hears it if among them. */
    public static boolean attendeeSendsCustomMessage(long meetingId, long fromId, long[] to, String message) {
        for (Object o : new ArrayList<>(objects.values())) {
            if (o instanceof Meeting && ((Meeting) o).id == meetingId) {
                Meeting m = (Meeting) o;
                if (IMeeting_FindUser(m.handle, null, fromId) == 0 || m.self == 0) {
                    return false;
                }
                StringBuilder ids = new StringBuilder();
                boolean toSelf = false;
                for (long id : to) {
                    ids.append(ids.length() == 0 ? "" : ",").append(id);
                    toSelf |= id == ((User) get(m.self)).id;
                }
                m.custom.add(new String[]{String.valueOf(fromId), ids.toString(), message});
                if (toSelf) {
                    deliverCustom(m, fromId, message);
                }
                return toSelf;
            }
        }
        return false;
    }

    /** Another client of meeting [meetingId] (user [fromId]) chats to [receiverId] (0: everyone); self hears it if a receiver. */
    public static boolean attendeeChats(long meetingId, final long fromId, final long receiverId, final String message) {
        for (Object o : new ArrayList<>(objects.values())) {
            if (o instanceof Meeting && ((Meeting) o).id == meetingId) {
                Meeting m = (Meeting) o;
                if (IMeeting_FindUser(m.handle, null, fromId) == 0 || (receiverId != 0 && IMeeting_FindUser(m.handle, null, receiverId) == 0)) {
                    return false;
                }
                m.chat.add(new String[]{String.valueOf(fromId), String.valueOf(receiverId), message});
                final IChatMgrEvent ev = m.chatEvent;
                if (ev != null && m.self != 0 && (receiverId == 0 || receiverId == ((User) get(m.self)).id)) {
                    post(() -> ev.OnChatMessageReceived(fromId, receiverId, message));
                }
                return true;
            }
        }
        return false;
    }

    /** The custom messages of meeting [meetingId] so far: {sender, receivers (comma-separated), message}. */
    public static List<String[]> customMessages(long meetingId) {
        for (Object o : new ArrayList<>(objects.values())) {
            if (o instanceof Meeting && ((Meeting) o).id == meetingId) {
                return new ArrayList<>(((Meeting) o).custom);
            }
        }
        return new ArrayList<>();
    }

    private static void deliverCustom(Meeting m, final long from, final String message) {
        final IMeetingEvent ev = m.event;
        if (ev != null) {
            post(() -> ev.OnReciveCustomMessage(from, message));
        }
    }

    // ---- dial-out: the meeting's audio calls phone numbers ------------------------------------

    @Implementation
    protected static void PhoneInfo_id_set(long cPtr, PhoneInfo self, long id) {
        ShadowMeetingsdkJNI.<Map<String, Object>>get(cPtr).put("id", id);
    }

    @Implementation
    protected static void PhoneInfo_phone_set(long cPtr, PhoneInfo self, String phone) {
        ShadowMeetingsdkJNI.<Map<String, Object>>get(cPtr).put("phone", phone);
    }

    @Implementation
    protected static void PhoneInfo_name_set(long cPtr, PhoneInfo self, String name) {
        ShadowMeetingsdkJNI.<Map<String, Object>>get(cPtr).put("name", name);
    }

    @Implementation
    protected static void PhoneInfoList_Add(long cPtr, PhoneInfoList self, long infoPtr, PhoneInfo info) {
        phones(cPtr).add(new HashMap<>(ShadowMeetingsdkJNI.<Map<String, Object>>get(infoPtr)));
    }

    @Implementation
    protected static long PhoneInfoList_Cast(long cPtr, PhoneInfoList self) {
        return cPtr;
    }

    @Implementation
    protected static long IPhoneInfoList_Count(long cPtr, IPhoneInfoList self) {
        return phones(cPtr).size();
    }

    @Implementation
    protected static long IPhoneInfoList_ID(long cPtr, IPhoneInfoList self, long i) {
        Object id = phones(cPtr).get((int) i).get("id");
        return id == null ? 0 : (Long) id;
    }

    @Implementation
    protected static String IPhoneInfoList_PhoneNumber(long cPtr, IPhoneInfoList self, long i) {
        return (String) phones(cPtr).get((int) i).get("phone");
    }

    @Implementation
    protected static String IPhoneInfoList_UserName(long cPtr, IPhoneInfoList self, long i) {
        return (String) phones(cPtr).get((int) i).get("name");
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> phones(long listPtr) {
        Map<String, Object> list = get(listPtr);
        return (List<Map<String, Object>>) list.computeIfAbsent("items", k -> new ArrayList<Map<String, Object>>());
    }

    /** A host dials each number of the list from the meeting: the number rings until answered or hung up. */
    @Implementation
    protected static boolean IQSAudioStream_Call(long cPtr, IQSAudioStream self, long listPtr, IPhoneInfoList list) {
        Stream s = get(cPtr);
        Meeting m = s == null ? null : get(s.meeting);
        if (m == null || m.self == 0 || ((User) get(m.self)).roles == 0 || phones(listPtr).isEmpty()) {
            return false;
        }
        for (Map<String, Object> p : phones(listPtr)) {
            String phone = (String) p.get("phone");
            if (phone == null || phone.isEmpty()) {
                return false;
            }
            m.ringing.put(phone, (String) p.get("name"));
        }
        return true;
    }

    @Implementation
    protected static boolean IQSAudioStream_Hangup(long cPtr, IQSAudioStream self, long listPtr, IPhoneInfoList list, boolean toBlacklist) {
        Stream s = get(cPtr);
        Meeting m = s == null ? null : get(s.meeting);
        if (m == null || m.self == 0) {
            return false;
        }
        boolean any = false;
        for (Map<String, Object> p : phones(listPtr)) {
            any |= m.ringing.remove(p.get("phone")) != null;
        }
        return any;
    }

    /** The numbers ringing from meeting [meetingId] (a test looks at what was dialled). */
    public static Map<String, String> ringing(long meetingId) {
        for (Object o : objects.values()) {
            if (o instanceof Meeting && ((Meeting) o).id == meetingId) {
                return new HashMap<>(((Meeting) o).ringing);
            }
        }
        return new HashMap<>();
    }

    /** The callee of a ringing [phone] answers: he joins meeting [meetingId] as a phone user. */
    public static long answers(long meetingId, String phone) throws org.json.JSONException {
        for (Object o : new ArrayList<>(objects.values())) {
            if (o instanceof Meeting && ((Meeting) o).id == meetingId && ((Meeting) o).ringing.containsKey(phone)) {
                String name = ((Meeting) o).ringing.remove(phone);
                long id = 0; // a new id in this meeting
                for (long h : ((Meeting) o).users) {
                    id = Math.max(id, ((User) get(h)).id);
                }
                return attendeeJoins(meetingId, new JSONObject().put("userId", id + 1).put("userName", name).put("userType", 1).put("phone", phone).toString());
            }
        }
        return 0;
    }

    // ---- streams: audio mute and video share -------------------------------------------------

    @Implementation
    protected static void IQSStreamService_AddStreamEvent(long cPtr, IQSStreamService self, int type, long eventPtr, IQSStreamEvent event) {
        Ref r = get(cPtr);
        Meeting m = r == null ? null : get(r.target);
        if (m != null && event != null) {
            List<IQSStreamEvent> list = m.streamEvents.get(type);
            if (list == null) {
                list = new ArrayList<>();
                m.streamEvents.put(type, list);
            }
            list.add(event);
        }
    }

    @Implementation
    protected static long IQSStreamService_GetStream(long cPtr, IQSStreamService self, int type, long streamId) {
        Ref r = get(cPtr);
        Meeting m = r == null ? null : get(r.target);
        if (m == null) {
            return 0;
        }
        if (type == QSStreamType.audio.swigValue()) {
            return m.audioStream;
        }
        if (type == QSStreamType.video.swigValue() && streamId == 0) {
            return m.localVideo;
        }
        if (type == QSStreamType.desktop.swigValue() && streamId == 0) {
            return localDesktop(m); // (share) this client's own desktop stream, as localVideo
        }
        for (long h : m.streams) {
            Stream s = get(h);
            if (s.type == type && s.id == streamId) {
                return h;
            }
        }
        return 0;
    }

    @Implementation
    protected static long IQSStreamService_LoadStreamList(long cPtr, IQSStreamService self) {
        Ref r = get(cPtr);
        Meeting m = r == null ? null : get(r.target);
        return alloc(m == null ? new ArrayList<Long>() : new ArrayList<>(m.streams));
    }

    @Implementation
    protected static long IQSStreamVector_Count(long cPtr, IQSStreamVector self) {
        List<Long> l = get(cPtr);
        return l == null ? 0 : l.size();
    }

    @Implementation
    protected static long IQSStreamVector_GetAt(long cPtr, IQSStreamVector self, long index) {
        List<Long> l = get(cPtr);
        return l == null || index < 0 || index >= l.size() ? 0 : l.get((int) index);
    }

    @Implementation
    protected static long IQSStreamHelper_convert2IQSVideoStream(long cPtr, IQSStream stream) {
        Object s = get(cPtr);
        return s instanceof Stream && ((Stream) s).type == QSStreamType.video.swigValue() ? cPtr : 0;
    }

    @Implementation
    protected static long IQSStreamHelper_convert2IQSAudioStream(long cPtr, IQSStream stream) {
        Object s = get(cPtr);
        return s instanceof Stream && ((Stream) s).type == QSStreamType.audio.swigValue() ? cPtr : 0;
    }

    @Implementation
    protected static int IQSStream_GetStreamType(long cPtr, IQSStream self) {
        Stream s = get(cPtr);
        return s == null ? 0 : s.type;
    }

    @Implementation
    protected static long IQSStream_GetStreamId(long cPtr, IQSStream self) {
        Stream s = get(cPtr);
        return s == null ? 0 : s.id;
    }

    @Implementation
    protected static long IQSStream_GetSourceId(long cPtr, IQSStream self) {
        Stream s = get(cPtr);
        return s == null ? 0 : s.source;
    }

    @Implementation
    protected static String IQSVideoStream_GetDeviceId(long cPtr, IQSVideoStream self) {
        Stream s = get(cPtr);
        return s == null ? null : s.device;
    }

    /**
     * Sharing the camera: the local stream gets a new stream id, goes into the meeting's stream list,
     * the self user's "video" property turns true, and the video listeners hear OnStreamAdded and
     * OnVideoShareStarted. Sharing while already shared answers false.
     */
    @Implementation
    protected static boolean IQSVideoStream_StartShare(long cPtr, IQSVideoStream self, final String deviceName) {
        final Stream s = get(cPtr);
        final Meeting m = s == null ? null : get(s.meeting);
        if (m == null || m.self == 0 || s.shared || m.localVideo != cPtr) {
            return false;
        }
        s.shared = true;
        s.id = nextStreamId++;
        s.device = deviceName;
        s.source = ((User) get(m.self)).id;
        m.streams.add(cPtr);
        ((User) get(m.self)).props.put("video", true);
        setUserProp(m, (User) get(m.self), "videos", String.valueOf(s.id));
        for (final IQSStreamEvent ev : listeners(m, s.type)) {
            post(() -> {
                ev.OnStreamAdded(QSStreamType.video, s.id);
                if (ev instanceof IQSVideoStreamEvent) {
                    ((IQSVideoStreamEvent) ev).OnVideoShareStarted(deviceName, s.id, true);
                }
            });
        }
        return true;
    }

    @Implementation
    protected static boolean IQSVideoStream_StopShare(long cPtr, IQSVideoStream self) {
        final Stream s = get(cPtr);
        final Meeting m = s == null ? null : get(s.meeting);
        if (m == null || !s.shared) {
            return false;
        }
        final long id = s.id;
        s.shared = false;
        if (m.self != 0) {
            ((User) get(m.self)).props.put("video", false);
            setUserProp(m, (User) get(m.self), "videos", "");
        }
        for (final IQSStreamEvent ev : listeners(m, s.type)) {
            post(() -> {
                if (ev instanceof IQSVideoStreamEvent) {
                    ((IQSVideoStreamEvent) ev).OnVideoShareStopped(id, true);
                }
                ev.OnStreamRemoved(QSStreamType.video, id);
            });
        }
        post(() -> m.streams.remove(cPtr)); // told while it can still be looked up, then dropped
        return true;
    }

    /**
     * Another attendee ([userId]) of meeting [meetingId] shares the desktop (a test's second
     * participant): a desktop stream of that user goes into the stream list and the desktop
     * listeners hear OnStreamAdded. Returns the stream id, or 0 when the user is not in the meeting.
     */
    public static long attendeeSharesDesktop(long meetingId, long userId) {
        for (Object o : new ArrayList<>(objects.values())) {
            if (o instanceof Meeting && ((Meeting) o).id == meetingId && IMeeting_FindUser(((Meeting) o).handle, null, userId) != 0) {
                final Meeting m = (Meeting) o;
                final Stream s = new Stream();
                s.meeting = m.handle;
                s.type = QSStreamType.desktop.swigValue();
                s.id = nextStreamId++;
                s.source = userId;
                s.shared = true;
                m.streams.add(alloc(s));
                for (final IQSStreamEvent ev : listeners(m, s.type)) {
                    post(() -> ev.OnStreamAdded(QSStreamType.desktop, s.id));
                }
                return s.id;
            }
        }
        return 0;
    }

    // ---- desktop share: this client shares its screen; the capture is the device's -----

    static final Map<Long, Long> localDesktops = new HashMap<>();

    /** The meeting's own desktop stream (not shared until StartShare). */
    static long localDesktop(Meeting m) {
        Long h = localDesktops.get(m.handle);
        if (h == null || get(h) == null) {
            Stream s = new Stream();
            s.meeting = m.handle;
            s.type = QSStreamType.desktop.swigValue();
            h = alloc(s);
            localDesktops.put(m.handle, h);
        }
        return h;
    }

    /** 0 with the sharer in result when another user shares a desktop; 2 when sharing is free. */
    @Implementation
    protected static long IQSStreamService_CheckShare(long cPtr, IQSStreamService self, long result) {
        Ref r = get(cPtr);
        Meeting m = r == null ? null : get(r.target);
        for (long h : m == null ? new ArrayList<Long>() : m.streams) {
            Stream s = get(h);
            if (s.type == QSStreamType.desktop.swigValue() && m.self != 0 && s.source != ((User) get(m.self)).id) {
                ((long[]) get(result))[0] = s.source;
                return 0;
            }
        }
        return 2;
    }

    /**
     * The self user shares the desktop: the stream gets an id, goes into the stream list, the user's
     * "desktop" property names it, and the desktop listeners hear OnStreamAdded and
     * OnDesktopShareStarted. Another user's share is taken over (removed first).
     */
    @Implementation
    protected static boolean IQSDesktopStream_StartShare(long cPtr, IQSDesktopStream self, final long type) {
        final Stream s = get(cPtr);
        final Meeting m = s == null ? null : get(s.meeting);
        if (m == null || m.self == 0 || s.shared || !Long.valueOf(cPtr).equals(localDesktops.get(m.handle))) {
            return false;
        }
        for (long h : new ArrayList<>(m.streams)) {
            final Stream other = get(h);
            if (other.type == s.type) {
                m.streams.remove(h);
                for (final IQSStreamEvent ev : listeners(m, s.type)) {
                    post(() -> ev.OnStreamRemoved(QSStreamType.desktop, other.id));
                }
            }
        }
        final User u = get(m.self);
        s.shared = true;
        s.id = nextStreamId++;
        s.source = u.id;
        m.streams.add(cPtr);
        setUserProp(m, u, "desktop", String.valueOf(s.id));
        for (final IQSStreamEvent ev : listeners(m, s.type)) {
            post(() -> {
                ev.OnStreamAdded(QSStreamType.desktop, s.id);
                if (ev instanceof IQSDesktopStreamEvent) {
                    ((IQSDesktopStreamEvent) ev).OnDesktopShareStarted(0, u.id, type, s.id);
                }
            });
        }
        return true;
    }

    /** The share stops: listeners hear OnStreamRemoved, the stream leaves the list, then OnDesktopShareStopped. */
    @Implementation
    protected static boolean IQSDesktopStream_StopShare(long cPtr, IQSDesktopStream self) {
        final Stream s = get(cPtr);
        final Meeting m = s == null ? null : get(s.meeting);
        if (m == null || !s.shared) {
            return false;
        }
        final long id = s.id;
        s.shared = false;
        if (m.self != 0) {
            setUserProp(m, (User) get(m.self), "desktop", "");
        }
        final List<IQSStreamEvent> evs = listeners(m, s.type);
        for (final IQSStreamEvent ev : evs) {
            post(() -> ev.OnStreamRemoved(QSStreamType.desktop, id));
        }
        post(() -> m.streams.remove(cPtr)); // told while it can still be looked up, then dropped
        for (final IQSStreamEvent ev : evs) {
            if (ev instanceof IQSDesktopStreamEvent) {
                post(() -> ((IQSDesktopStreamEvent) ev).OnDesktopShareStopped(id));
            }
        }
        return true;
    }

    // ---- video render: remote cameras and the views the code starts on video streams ------------
    /** The render each viewed video stream draws into (by stream handle), and the size asked of it. */
    static final Map<Long, IMemeoryRender> views = new HashMap<>();
    static final Map<Long, long[]> viewSizes = new HashMap<>();

    /**
     * Another attendee ([userId]) of meeting [meetingId] opens his camera: a video stream of that
     * user goes into the stream list, his "video"/"videos" properties change and the video
     * listeners hear OnStreamAdded. Returns the stream id, or 0 when the user is not in the meeting.
     */
    public static long attendeeOpensCamera(long meetingId, long userId) {
        for (Object o : new ArrayList<>(objects.values())) {
            if (o instanceof Meeting && ((Meeting) o).id == meetingId && IMeeting_FindUser(((Meeting) o).handle, null, userId) != 0) {
                final Meeting m = (Meeting) o;
                final Stream s = new Stream();
                s.meeting = m.handle;
                s.type = QSStreamType.video.swigValue();
                s.id = nextStreamId++;
                s.source = userId;
                s.device = "0";
                s.shared = true;
                m.streams.add(alloc(s));
                User u = get(IMeeting_FindUser(m.handle, null, userId));
                u.props.put("video", true);
                setUserProp(m, u, "videos", String.valueOf(s.id));
                for (final IQSStreamEvent ev : listeners(m, s.type)) {
                    post(() -> ev.OnStreamAdded(QSStreamType.video, s.id));
                }
                return s.id;
            }
        }
        return 0;
    }

    /** The attendee closes his camera: listeners hear OnStreamRemoved, then the stream and its view end. */
    public static boolean attendeeClosesCamera(long meetingId, long userId) {
        for (Object o : new ArrayList<>(objects.values())) {
            if (o instanceof Meeting && ((Meeting) o).id == meetingId) {
                final Meeting m = (Meeting) o;
                for (final long h : new ArrayList<>(m.streams)) {
                    final Stream s = get(h);
                    if (s.type == QSStreamType.video.swigValue() && s.source == userId && h != m.localVideo) {
                        User u = get(IMeeting_FindUser(m.handle, null, userId));
                        u.props.put("video", false);
                        setUserProp(m, u, "videos", "");
                        for (final IQSStreamEvent ev : listeners(m, s.type)) {
                            post(() -> ev.OnStreamRemoved(QSStreamType.video, s.id));
                        }
                        post(() -> { // the stream is looked up while its removal is told, then dropped
                            m.streams.remove(h);
                            views.remove(h);
                        });
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /** The render of a viewed stream of meeting [meetingId], or null when no one views it. */
    public static IMemeoryRender viewOf(long meetingId, long streamId) {
        for (Map.Entry<Long, IMemeoryRender> e : views.entrySet()) {
            Stream s = get(e.getKey());
            if (s != null && s.id == streamId && ((Meeting) get(s.meeting)).id == meetingId) {
                return e.getValue();
            }
        }
        return null;
    }

    /**
     * Viewing a stream: the engine decodes it into the given render. The video listeners hear
     * OnVideoViewStarted, and the render gets a frame (a solid frame of the size the viewer asked
     * for, 640x360 until then) as the engine's decoder hands each one.
     */
    @Implementation
    protected static boolean IQSVideoStream_StartView(long cPtr, IQSVideoStream self, long renderPtr, final IMemeoryRender render) {
        final Stream s = get(cPtr);
        final Meeting m = s == null ? null : get(s.meeting);
        if (m == null || render == null || !m.streams.contains(cPtr)) {
            return false;
        }
        views.put(cPtr, render);
        for (final IQSStreamEvent ev : listeners(m, s.type)) {
            if (ev instanceof IQSVideoStreamEvent) {
                post(() -> ((IQSVideoStreamEvent) ev).OnVideoViewStarted(s.id, true));
            }
        }
        post(() -> {
            if (views.get(cPtr) == render) {
                long[] size = viewSizes.containsKey(cPtr) ? viewSizes.get(cPtr) : new long[]{640, 360};
                render.OnRenderBackgroud(new IImageBuffer(alloc(size), false));
            }
        });
        return true;
    }

    @Implementation
    protected static boolean IQSVideoStream_StopView(long cPtr, IQSVideoStream self) {
        return views.remove(cPtr) != null;
    }

    @Implementation
    protected static boolean IQSVideoStream_ChangeViewResolution(long cPtr, IQSVideoStream self, long widths, long heights) {
        long[] w = ids(widths, 1), h = ids(heights, 1);
        if (get(cPtr) == null || w == null || h == null) {
            return false;
        }
        viewSizes.put(cPtr, new long[]{w[0], h[0]});
        return true;
    }

    /** The shared camera moves to another device of this phone; the stream stays. */
    @Implementation
    protected static boolean IQSVideoStream_ChangeShareDevice(long cPtr, IQSVideoStream self, String deviceName) {
        Stream s = get(cPtr);
        if (s == null || !s.shared) {
            return false;
        }
        s.device = deviceName;
        return true;
    }

    static List<IQSStreamEvent> listeners(Meeting m, int type) {
        List<IQSStreamEvent> l = m.streamEvents.get(type);
        return l == null ? new ArrayList<IQSStreamEvent>() : new ArrayList<>(l);
    }

    @Implementation
    protected static boolean IQSAudioStream_MuteAll(long cPtr, IQSAudioStream self) {
        return mute(cPtr, null, true);
    }

    @Implementation
    protected static boolean IQSAudioStream_UnmuteAll(long cPtr, IQSAudioStream self) {
        return mute(cPtr, null, false);
    }

    @Implementation
    protected static boolean IQSAudioStream_MuteUser(long cPtr, IQSAudioStream self, long idsPtr, long length) {
        return mute(cPtr, ids(idsPtr, length), true);
    }

    @Implementation
    protected static boolean IQSAudioStream_UnmuteUser(long cPtr, IQSAudioStream self, long idsPtr, long length) {
        return mute(cPtr, ids(idsPtr, length), false);
    }

    static long[] ids(long ptr, long length) {
        long[] a = get(ptr);
        if (a == null || length > a.length) {
            return null;
        }
        long[] out = new long[(int) length];
        System.arraycopy(a, 0, out, 0, (int) length);
        return out;
    }

    /** A host names a phone attendee: the user's name changes and the listener hears it. */
    @Implementation
    protected static boolean IQSAudioStream_UpdatePhoneUserName(long cPtr, IQSAudioStream self, long userId, String name) {
        Stream s = get(cPtr);
        Meeting m = s == null ? null : get(s.meeting);
        return m != null && m.self != 0 && setUserProperty(m, (User) get(m.self), userId, "userName", name);
    }

    /**
     * Sets "audioMute" on the given users (all but the host when ids is null, which also sets the
     * meeting's "muteAll"), and tells the meeting listener of each change through
     * OnPropertyChanged("audioMute:<userId>", old, new); a user with audio gets the matching
     * "audioStatus" (OnUserPropertiesChanged). Only a host mutes others; anyone mutes himself.
     */
    static boolean mute(long streamPtr, long[] ids, final boolean muted) {
        Stream s = get(streamPtr);
        final Meeting m = s == null ? null : get(s.meeting);
        if (m == null || m.self == 0) {
            return false;
        }
        final User me = get(m.self);
        if (me.roles == 0 && (ids == null || ids.length != 1 || ids[0] != me.id)) {
            return false;
        }
        if (ids == null) {
            final Object old = m.props.put("muteAll", muted);
            if (m.event != null && !Boolean.valueOf(muted).equals(old)) {
                final IMeetingEvent ev = m.event;
                post(() -> {
                    VariantValue o = new VariantValue();
                    VariantValue n = new VariantValue();
                    fill(VariantValue.getCPtr(o), old == null ? false : old);
                    fill(VariantValue.getCPtr(n), muted);
                    ev.OnPropertyChanged("muteAll", o, n);
                });
            }
        }
        List<User> targets = new ArrayList<>();
        if (ids == null) {
            for (long h : m.users) {
                User u = get(h);
                if (u.roles == 0) {
                    targets.add(u);
                }
            }
        } else {
            for (long id : ids) {
                long h = IMeeting_FindUser(s.meeting, null, id);
                if (h == 0) {
                    return false;
                }
                targets.add((User) get(h));
            }
        }
        for (final User u : targets) {
            // audioStatus: 1 VoIP on, 2 muted by self, 3 by the host; 4-6 the same for a phone.
            long status = (Long) u.props.get("audioStatus");
            if (status > 0) {
                long base = status < 4 ? 1 : 4;
                setUserProp(m, u, "audioStatus", muted ? base + (u == me ? 1 : 2) : base);
            }
            final Object old = u.props.put("audioMute", muted);
            if (m.event != null && !Boolean.valueOf(muted).equals(old)) {
                final IMeetingEvent ev = m.event;
                post(() -> {
                    VariantValue o = new VariantValue();
                    VariantValue n = new VariantValue();
                    fill(VariantValue.getCPtr(o), old);
                    fill(VariantValue.getCPtr(n), muted);
                    ev.OnPropertyChanged("audioMute:" + u.id, o, n);
                });
            }
        }
        return true;
    }

    /** VoIP joins (audioStatus 1) or leaves (0) the meeting's audio for the self user. */
    @Implementation
    protected static boolean IQSAudioStream_StartVoip(long cPtr, IQSAudioStream self) {
        return voip(cPtr, 1L);
    }

    @Implementation
    protected static boolean IQSAudioStream_StopVoip__SWIG_0(long cPtr, IQSAudioStream self) {
        return voip(cPtr, 0L);
    }

    static boolean voip(long streamPtr, long status) {
        Stream s = get(streamPtr);
        Meeting m = s == null ? null : get(s.meeting);
        if (m == null || m.self == 0) {
            return false;
        }
        setUserProp(m, (User) get(m.self), "audioStatus", status);
        return true;
    }

    /** The meeting's audio state ("muteAll"). */
    @Implementation
    protected static boolean IQSAudioStream_GetVoiceInfo(long cPtr, IQSAudioStream self, String key, long valuePtr, VariantValue value) {
        Stream s = get(cPtr);
        Meeting m = s == null ? null : get(s.meeting);
        return m != null && fill(valuePtr, m.props.get(key));
    }

    @Implementation
    protected static long new_intArray(int n) {
        return alloc(new long[n]);
    }

    @Implementation
    protected static long intArray_getitem(long cPtr, intArray self, int index) {
        long[] a = get(cPtr);
        return a[index];
    }

    @Implementation
    protected static void intArray_setitem(long cPtr, intArray self, int index, long value) {
        long[] a = get(cPtr);
        a[index] = value;
    }

    @Implementation
    protected static long intArray_cast(long cPtr, intArray self) {
        return cPtr;
    }

    @Implementation
    protected static long intArray_frompointer(long cPtr) {
        return cPtr;
    }

    // ---- hand-up ----------------------------------------------------------------------------

    @Implementation
    protected static void IHandsupMgr_SetEvent(long cPtr, IHandsupMgr self, long eventPtr, IHandsupMgrEvent event) {
        Ref r = get(cPtr);
        Meeting m = r == null ? null : get(r.target);
        if (m != null) {
            m.handsupEvent = event;
        }
    }

    @Implementation
    protected static long IHandsupMgr_Count(long cPtr, IHandsupMgr self) {
        Ref r = get(cPtr);
        Meeting m = r == null ? null : get(r.target);
        return m == null ? 0 : m.handsup.size();
    }

    @Implementation
    protected static long IHandsupMgr_GetAt(long cPtr, IHandsupMgr self, long index) {
        Ref r = get(cPtr);
        Meeting m = r == null ? null : get(r.target);
        return m == null || index < 0 || index >= m.handsup.size() ? 0 : m.handsup.get((int) index);
    }

    /**
     * The self user raises a hand with a note: a member goes on the meeting's hand-up list and the
     * listener hears OnRequestHandsupNotify(member, true). A second request while up answers false.
     */
    @Implementation
    protected static boolean IHandsupMgr_RequestHandsup(long cPtr, IHandsupMgr self, String content) {
        Ref r = get(cPtr);
        Meeting m = r == null ? null : get(r.target);
        if (m == null || m.self == 0) {
            return false;
        }
        User u = get(m.self);
        for (long h : m.handsup) {
            if (((User) ((Object[]) get(h))[0]).id == u.id) {
                return false;
            }
        }
        final long member = alloc(new Object[]{u, content, HandsupStatus_handsup_get()});
        m.handsup.add(member);
        final IHandsupMgrEvent ev = m.handsupEvent;
        if (ev != null) {
            post(() -> ev.OnRequestHandsupNotify(new IHandsupMember(member, false), true));
        }
        return true;
    }

    @Implementation
    protected static long IHandsupMember_UserID(long cPtr, IHandsupMember self) {
        Object[] mb = get(cPtr);
        return mb == null ? 0 : ((User) mb[0]).id;
    }

    @Implementation
    protected static String IHandsupMember_Name(long cPtr, IHandsupMember self) {
        Object[] mb = get(cPtr);
        return mb == null ? null : (String) ((User) mb[0]).props.get("name");
    }

    @Implementation
    protected static String IHandsupMember_Content(long cPtr, IHandsupMember self) {
        Object[] mb = get(cPtr);
        return mb == null ? null : (String) mb[1];
    }

    @Implementation
    protected static int IHandsupMember_Type(long cPtr, IHandsupMember self) {
        return HandsupUserType.client.swigValue();
    }

    @Implementation
    protected static int IHandsupMember_OperType(long cPtr, IHandsupMember self) {
        return HandupOperateType.userHandsup.swigValue();
    }

    @Implementation
    protected static int IHandsupMember_Status(long cPtr, IHandsupMember self) {
        Object[] mb = get(cPtr);
        return mb == null ? HandsupStatus_handsup_get() : (Integer) mb[2];
    }

    // ---- hand up: the host lets a raised hand speak and cancels it; another client's acts ----

    /** A host lets a raised hand speak: its member is speaking, and the listener hears OnAllowToSpeakNotify. */
    @Implementation
    protected static boolean IHandsupMgr_AllowClientMemberSpeak(long cPtr, IHandsupMgr self, long userId) {
        Ref r = get(cPtr);
        Meeting m = r == null ? null : get(r.target);
        if (m == null || m.self == 0 || ((User) get(m.self)).roles == 0) {
            return false;
        }
        for (final long h : m.handsup) {
            Object[] mb = get(h);
            if (((User) mb[0]).id == userId) {
                mb[2] = HandsupStatus_speaking_get();
                final IHandsupMgrEvent ev = m.handsupEvent;
                if (ev != null) {
                    post(() -> ev.OnAllowToSpeakNotify(new IHandsupMember(h, false)));
                }
                return true;
            }
        }
        return false;
    }

    /**
     * A host takes users' hands down (or stops their speaking), anyone his own: the members leave
     * the list and the listener hears OnCancelHandsup with them.
     */
    @Implementation
    protected static boolean IHandsupMgr_CancelHandsup(long cPtr, IHandsupMgr self, long userIds, long phones, long lives) {
        Ref r = get(cPtr);
        Meeting m = r == null ? null : get(r.target);
        long[] ids = get(userIds);
        if (m == null || m.self == 0 || ids == null) {
            return false;
        }
        User me = get(m.self);
        final List<Long> gone = new ArrayList<>();
        for (long h : new ArrayList<>(m.handsup)) {
            long id = ((User) ((Object[]) get(h))[0]).id;
            for (long want : ids) {
                if (want == id && (me.roles != 0 || id == me.id) && m.handsup.remove(h)) {
                    gone.add(h);
                }
            }
        }
        final long members = alloc(gone);
        final IHandsupMgrEvent ev = m.handsupEvent;
        if (ev != null && !gone.isEmpty()) {
            post(() -> ev.OnCancelHandsup(new SWIGTYPE_p_std__vectorT_IHandsupMember_p_t(members, false)));
        }
        return !gone.isEmpty();
    }

    @Implementation
    protected static long IHandsupMemberVector_Size(long cPtr) {
        List<?> l = get(cPtr);
        return l == null ? 0 : l.size();
    }

    @Implementation
    protected static long IHandsupMemberVector_Get(long cPtr, int index) {
        List<Long> l = get(cPtr);
        return l == null || index >= l.size() ? 0 : l.get(index);
    }

    /** The meeting's settings (JSON: "conferenceset", "common"), as the join gave them. */
    @Implementation
    protected static String IMeeting_GetSetting(long cPtr, IMeeting self) {
        Meeting m = get(cPtr);
        return m == null ? "" : (String) m.props.get("setting");
    }

    /** Runs [act] as the client of user [userId] in meeting [meetingId] would (a test's second participant). */
    static boolean as(long meetingId, long userId, java.util.function.Predicate<Meeting> act) {
        for (Object o : new ArrayList<>(objects.values())) {
            if (o instanceof Meeting && ((Meeting) o).id == meetingId) {
                Meeting m = (Meeting) o;
                long self = m.self;
                m.self = IMeeting_FindUser(m.handle, null, userId);
                try {
                    return m.self != 0 && act.test(m);
                } finally {
                    m.self = self;
                }
            }
        }
        return false;
    }

    /** Another attendee [userId] raises his hand in meeting [meetingId]. */
    public static boolean attendeeRaisesHand(long meetingId, long userId, String content) {
        return as(meetingId, userId, m -> IHandsupMgr_RequestHandsup(m.handsupMgr, null, content));
    }

    /** Another client, host [hostId], mutes (or unmutes) everyone in meeting [meetingId]. */
    public static boolean hostMutesAll(long meetingId, long hostId, boolean muted) {
        return as(meetingId, hostId, m -> mute(m.audioStream, null, muted));
    }

    // ---- breakout teams ----------------------------------------------------------------------

    static Group teamGroup(long cPtr) {
        Ref r = get(cPtr);
        return r == null ? null : (Group) get(r.target);
    }

    @Implementation
    protected static void IQSTeamService_SetEvent(long cPtr, IQSTeamService self, long eventPtr, IQSTeamServiceEvent event) {
        Group g = teamGroup(cPtr);
        if (g != null) {
            g.teamEvent = event;
        }
    }

    /**
     * Only the host of the main meeting starts teams, and only while they are closed: count teams
     * are made, the state opens, and the listener hears OnStartTeamsSucceed then
     * OnTeamsStatusChanged(open). Otherwise OnStartTeamsFailed says why.
     */
    @Implementation
    protected static boolean IQSTeamService_StartTeams(long cPtr, IQSTeamService self, int type, long count) {
        final Group g = teamGroup(cPtr);
        if (g == null) {
            return false;
        }
        Meeting main = g.meetings.get(g.mainMeeting);
        final IQSTeamServiceEvent ev = g.teamEvent;
        final TeamMgrError error = main == null || main.self == 0 || ((User) get(main.self)).roles == 0
                ? TeamMgrError.team_no_permission
                : g.teamsState != TeamsState.close ? TeamMgrError.team_already_started
                : count <= 0 ? TeamMgrError.team_invalid_param : null;
        if (error != null) {
            if (ev != null) {
                post(() -> ev.OnStartTeamsFailed(error));
            }
            return false;
        }
        g.teams.clear();
        for (int i = 1; i <= count; i++) {
            TeamState t = new TeamState();
            t.id = main.id + "-" + i;
            t.name = "Team " + i;
            t.handle = alloc(t);
            g.teams.add(t);
        }
        g.teamsState = TeamsState.open;
        if (ev != null) {
            post(() -> {
                ev.OnStartTeamsSucceed();
                ev.OnTeamsStatusChanged(TeamsState.open);
            });
        }
        return true;
    }

    @Implementation
    protected static boolean IQSTeamService_StopTeams(long cPtr, IQSTeamService self) {
        final Group g = teamGroup(cPtr);
        if (g == null || g.teamsState == TeamsState.close) {
            return false;
        }
        g.teams.clear();
        for (Meeting m : g.meetings.values()) {
            m.team = null;
        }
        g.teamsState = TeamsState.close;
        final IQSTeamServiceEvent ev = g.teamEvent;
        if (ev != null) {
            post(() -> {
                ev.OnStopTeamsSucceed();
                ev.OnTeamsStatusChanged(TeamsState.close);
            });
        }
        return true;
    }

    @Implementation
    protected static int IQSTeamService_GetTeamsState(long cPtr, IQSTeamService self) {
        Group g = teamGroup(cPtr);
        return (g == null ? TeamsState.close : g.teamsState).swigValue();
    }

    @Implementation
    protected static long IQSTeamService_GetTeamsCount(long cPtr, IQSTeamService self) {
        Group g = teamGroup(cPtr);
        return g == null ? 0 : g.teams.size();
    }

    @Implementation
    protected static long IQSTeamService_GetTeamsInfo(long cPtr, IQSTeamService self, long index) {
        Group g = teamGroup(cPtr);
        return g == null || index < 0 || index >= g.teams.size() ? 0 : g.teams.get((int) index).handle;
    }

    @Implementation
    protected static String TeamsInfo_m_strTeamID_get(long cPtr, TeamsInfo self) {
        Object t = get(cPtr);
        return t instanceof TeamState ? ((TeamState) t).id : null;
    }

    @Implementation
    protected static String TeamsInfo_m_strTeamName_get(long cPtr, TeamsInfo self) {
        Object t = get(cPtr);
        return t instanceof TeamState ? ((TeamState) t).name : null;
    }

    @Implementation
    protected static boolean IQSTeamService_JoinTeam(long cPtr, IQSTeamService self, final String teamId) {
        final Group g = teamGroup(cPtr);
        final Meeting main = g == null ? null : g.meetings.get(g.mainMeeting);
        if (main == null || main.self == 0) {
            return false;
        }
        TeamState team = null;
        for (TeamState t : g.teams) {
            if (t.id.equals(teamId)) {
                team = t;
            }
        }
        final IQSTeamServiceEvent ev = g.teamEvent;
        if (team == null || g.teamsState != TeamsState.open) {
            if (ev != null) {
                post(() -> ev.OnJoinTeamFailed(1));
            }
            return false;
        }
        leaveTeam(g, main);
        team.members.add(main.self);
        main.team = teamId;
        final long selfHandle = main.self;
        if (ev != null) {
            post(() -> {
                ev.OnJoinTeamSucceed();
                ev.OnUserJoinedTeam(new IUser(selfHandle, false), teamId);
            });
        }
        return true;
    }

    @Implementation
    protected static boolean IQSTeamService_LeaveTeam(long cPtr, IQSTeamService self) {
        final Group g = teamGroup(cPtr);
        final Meeting main = g == null ? null : g.meetings.get(g.mainMeeting);
        if (main == null || main.team == null) {
            return false;
        }
        final String teamId = main.team;
        final long userId = ((User) get(main.self)).id;
        leaveTeam(g, main);
        final IQSTeamServiceEvent ev = g.teamEvent;
        if (ev != null) {
            post(() -> {
                ev.OnLeaveTeamSucceed();
                ev.OnUserLeftTeam(userId, teamId);
            });
        }
        return true;
    }

    static void leaveTeam(Group g, Meeting main) {
        for (TeamState t : g.teams) {
            t.members.remove(main.self);
        }
        main.team = null;
    }

    @Implementation
    protected static String IQSTeamService_GetCurrentTeamId(long cPtr, IQSTeamService self) {
        Group g = teamGroup(cPtr);
        Meeting main = g == null ? null : g.meetings.get(g.mainMeeting);
        return main == null ? null : main.team;
    }

    @Implementation
    protected static boolean IQSTeamService_SendTeamChatMessage(long cPtr, IQSTeamService self, final String message) {
        Group g = teamGroup(cPtr);
        Meeting main = g == null ? null : g.meetings.get(g.mainMeeting);
        if (main == null || main.team == null || message == null) {
            return false;
        }
        final long userId = ((User) get(main.self)).id;
        final IQSTeamServiceEvent ev = g.teamEvent;
        if (ev != null) {
            post(() -> ev.OnTeamChatMessageReceived(userId, message));
        }
        return true;
    }

    // ---- whiteboard and team messages -----------------------------------------------------

    /**
     * The main meeting's host ([fromId]) of meeting [meetingId] sends a message to all breakout
     * teams: while teams are open, the team service's listener hears OnTeamChatMessageReceived.
     */
    public static boolean hostSendsTeamMessage(long meetingId, final long fromId, final String message) {
        for (Object o : new ArrayList<>(objects.values())) {
            if (o instanceof Meeting && ((Meeting) o).id == meetingId) {
                Group g = get(((Meeting) o).group);
                final IQSTeamServiceEvent ev = g == null ? null : g.teamEvent;
                if (ev == null || g.teamsState != TeamsState.open) {
                    return false;
                }
                post(() -> ev.OnTeamChatMessageReceived(fromId, message));
                return true;
            }
        }
        return false;
    }

    /** An annotation (comment layer) of a whiteboard or desktop stream: its pages' figures by graphic id. */
    static class Board {
        long stream, provider, serial, associate;
        int page;
        final List<Map<Long, String>> pages = new ArrayList<>();
    }

    /** The boards by their whiteboard or desktop stream's handle. */
    static final Map<Long, Long> boards = new HashMap<>();

    /**
     * Another attendee ([userId]) of meeting [meetingId] opens a whiteboard of [pageCount] pages: a
     * whiteboard stream of that user goes into the stream list with its annotation, and the
     * whiteboard listeners hear OnStreamAdded and OnWhiteboardInstanceAdded. Returns the stream id,
     * or 0 when the user is not in the meeting.
     */
    public static long attendeeOpensWhiteboard(long meetingId, long userId, int pageCount) {
        for (Object o : new ArrayList<>(objects.values())) {
            if (o instanceof Meeting && ((Meeting) o).id == meetingId && IMeeting_FindUser(((Meeting) o).handle, null, userId) != 0) {
                final Meeting m = (Meeting) o;
                final Stream s = new Stream();
                s.meeting = m.handle;
                s.type = QSStreamType.whiteboard.swigValue();
                s.id = nextStreamId++;
                s.source = userId;
                s.shared = true;
                long handle = alloc(s);
                m.streams.add(handle);
                final Board b = new Board();
                b.stream = s.id;
                b.provider = userId;
                for (int i = 0; i < pageCount; i++) {
                    b.pages.add(new LinkedHashMap<Long, String>());
                }
                final long board = alloc(b);
                boards.put(handle, board);
                for (final IQSStreamEvent ev : listeners(m, s.type)) {
                    post(() -> {
                        ev.OnStreamAdded(QSStreamType.whiteboard, s.id);
                        if (ev instanceof IQSWhiteboardStreamEvent) {
                            ((IQSWhiteboardStreamEvent) ev).OnWhiteboardInstanceAdded(s.id, pageCount, 1280, 720, new IComment(board, false));
                        }
                    });
                }
                return s.id;
            }
        }
        return 0;
    }

    /** The figures (graphic id to shape info) on the current page of the annotation of stream [streamId]. */
    public static Map<Long, String> figures(long streamId) {
        for (long board : boards.values()) {
            Board b = get(board);
            if (b != null && b.stream == streamId) {
                return new LinkedHashMap<>(b.pages.get(b.page));
            }
        }
        return null;
    }

    @Implementation
    protected static long IQSStreamHelper_convert2IQSWhiteboardStream(long cPtr, IQSStream stream) {
        Object s = get(cPtr);
        return s instanceof Stream && ((Stream) s).type == QSStreamType.whiteboard.swigValue() ? cPtr : 0;
    }

    @Implementation
    protected static long IQSWhiteboardStream_GetComment(long cPtr, IQSWhiteboardStream self) {
        Long board = boards.get(cPtr);
        return board == null || get(board) == null ? 0 : board;
    }

    @Implementation
    protected static long IComment_AssociateID(long cPtr, IComment self) {
        Board b = get(cPtr);
        return b == null ? 0 : b.associate; // 0: a whiteboard's own annotation; else the desktop stream annotated
    }

    @Implementation
    protected static long IComment_ProviderID(long cPtr, IComment self) {
        Board b = get(cPtr);
        return b == null ? 0 : b.provider;
    }

    @Implementation
    protected static String IComment_GroupID(long cPtr, IComment self) {
        Board b = get(cPtr);
        return b == null ? "0" : String.valueOf(b.stream);
    }

    @Implementation
    protected static int IComment_CurrentPage(long cPtr, IComment self) {
        Board b = get(cPtr);
        return b == null ? 0 : b.page;
    }

    @Implementation
    protected static int IComment_PageCount(long cPtr, IComment self) {
        Board b = get(cPtr);
        return b == null ? 0 : b.pages.size();
    }

    @Implementation
    protected static long IComment_GetNextSerial(long cPtr, IComment self) {
        Board b = get(cPtr);
        return b == null ? 0 : ++b.serial;
    }

    @Implementation
    protected static boolean IComment_UpdateShapeInfo(long cPtr, IComment self, long graphicId, String shapeInfo) {
        Board b = get(cPtr);
        if (b == null || shapeInfo == null) {
            return false;
        }
        b.pages.get(b.page).put(graphicId, shapeInfo);
        return true;
    }

    @Implementation
    protected static boolean IComment_RemoveGraphic(long cPtr, IComment self, long graphicId) {
        Board b = get(cPtr);
        return b != null && b.pages.get(b.page).remove(graphicId) != null;
    }

    /** The page's figures are handed to the whiteboard listeners of the board's meeting, one OnAddFigure each. */
    @Implementation
    protected static boolean IComment_PullGraphics(long cPtr, IComment self, int page) {
        Board b = get(cPtr);
        if (b == null || page < 0 || page >= b.pages.size()) {
            return false;
        }
        for (Map.Entry<Long, Long> e : boards.entrySet()) {
            if (e.getValue() == cPtr) {
                Stream s = get(e.getKey());
                for (final IQSStreamEvent ev : listeners((Meeting) get(s.meeting), s.type)) {
                    for (final Map.Entry<Long, String> f : b.pages.get(page).entrySet()) {
                        final long data = alloc(new String[] {String.valueOf(f.getKey()), f.getValue()});
                        if (ev instanceof IQSWhiteboardStreamEvent) {
                            post(() -> ((IQSWhiteboardStreamEvent) ev).OnAddFigure(s.id, new IAddGraphicsData(data, false)));
                        } else if (ev instanceof IQSDesktopStreamEvent) {
                            post(() -> ((IQSDesktopStreamEvent) ev).OnAddFigure(s.id, new IAddGraphicsData(data, false)));
                        }
                    }
                }
            }
        }
        return true;
    }

    @Implementation
    protected static long IAddGraphicsData_GraphicID(long cPtr, IAddGraphicsData self) {
        String[] f = get(cPtr);
        return f == null ? 0 : Long.parseLong(f[0]);
    }

    @Implementation
    protected static String IAddGraphicsData_ShapeInfo(long cPtr, IAddGraphicsData self) {
        String[] f = get(cPtr);
        return f == null ? null : f[1];
    }

    @Implementation
    protected static long IQSStreamHelper_convert2IQSDesktopStream(long cPtr, IQSStream stream) {
        Object s = get(cPtr);
        return s instanceof Stream && ((Stream) s).type == QSStreamType.desktop.swigValue() ? cPtr : 0;
    }

    /**
     * This client opens the annotation over a desktop share (once; opening it again answers true): a
     * one-page board on the share, and the desktop listeners hear OnDesktopCommentOpened.
     */
    @Implementation
    protected static boolean IQSDesktopStream_OpenComment(long cPtr, IQSDesktopStream self) {
        final Stream s = get(cPtr);
        final Meeting m = s == null ? null : get(s.meeting);
        if (m == null || m.self == 0) {
            return false;
        }
        if (boards.containsKey(cPtr)) {
            return true;
        }
        final Board b = new Board();
        b.stream = b.associate = s.id;
        b.provider = ((User) get(m.self)).id;
        b.pages.add(new LinkedHashMap<Long, String>());
        boards.put(cPtr, alloc(b));
        for (final IQSStreamEvent ev : listeners(m, s.type)) {
            if (ev instanceof IQSDesktopStreamEvent) {
                post(() -> ((IQSDesktopStreamEvent) ev).OnDesktopCommentOpened(0, s.id, b.provider, 1280, 720));
            }
        }
        return true;
    }

    @Implementation
    protected static long IQSDesktopStream_GetComment(long cPtr, IQSDesktopStream self) {
        Long board = boards.get(cPtr);
        return board == null || get(board) == null ? 0 : board;
    }

    @Implementation
    protected static long new_IQSDesktopStreamEvent() {
        return alloc(new HashMap<String, Object>());
    }

    @Implementation
    protected static long IQSDesktopStreamEvent_SWIGUpcast(long cPtr) {
        return cPtr;
    }

    @Implementation
    protected static long new_IQSWhiteboardStreamEvent() {
        return alloc(new HashMap<String, Object>());
    }

    @Implementation
    protected static long IQSWhiteboardStreamEvent_SWIGUpcast(long cPtr) {
        return cPtr;
    }

    // ---- noise suppression: the microphone's audio processing, its level per meeting and device ----

    /** A microphone of a group's device service and its noise suppression: now and per meeting id (-1: off). */
    static class Mic {
        long group;
        String id;
        int level = -1;
        final Map<Long, Integer> levels = new HashMap<>();
    }

    /** The group's microphone [id] ("" the current one), made on first ask; 0 for other device types. */
    static long microphone(long serviceHandle, int type, String id) {
        Object r = get(serviceHandle);
        if (!(r instanceof Ref) || type != QSDeviceType.microphone.swigValue()) {
            return 0;
        }
        String key = id == null || id.isEmpty() ? "default" : id;
        for (Map.Entry<Long, Object> e : objects.entrySet()) {
            if (e.getValue() instanceof Mic && ((Mic) e.getValue()).group == ((Ref) r).target && ((Mic) e.getValue()).id.equals(key)) {
                return e.getKey();
            }
        }
        Mic m = new Mic();
        m.group = ((Ref) r).target;
        m.id = key;
        return alloc(m);
    }

    @Implementation
    protected static long IQSDeviceHelper_convert2IQSMicrophone(long cPtr, IQSDevice device) {
        return get(cPtr) instanceof Mic ? cPtr : 0;
    }

    /** The meeting this microphone captures for: the group's main meeting while its self user is on VoIP; else null. */
    static Meeting capturing(long micPtr) {
        Object o = get(micPtr);
        Group g = o instanceof Mic ? get(((Mic) o).group) : null;
        Meeting m = g == null ? null : get(g.mainMeeting);
        User self = m == null ? null : get(m.self);
        return self != null && Long.valueOf(1L).equals(self.props.get("audioStatus")) ? m : null;
    }

    /** The AI model runs in the capture's audio processing: there only while the microphone captures. */
    @Implementation
    protected static boolean IQSMicrophone_IsSupportAiNs(long cPtr, IQSMicrophone self) {
        return capturing(cPtr) != null;
    }

    /** Suppression on at [mode] or off, for the meeting captured; refused when nothing captures. */
    @Implementation
    protected static boolean IQSMicrophone_SetNsStatus(long cPtr, IQSMicrophone self, boolean enable, int mode) {
        Meeting m = capturing(cPtr);
        if (m == null || mode < 0) {
            return false;
        }
        Mic mic = get(cPtr);
        mic.level = enable ? mode : -1;
        mic.levels.put(m.id, mic.level);
        return true;
    }

    /** The noise suppression level the microphone applies in meeting [meetingId] (-1: off or never set). */
    public static int noiseLevel(long meetingId) {
        for (Object o : objects.values()) {
            if (o instanceof Mic && ((Mic) o).levels.containsKey(meetingId)) {
                return ((Mic) o).levels.get(meetingId);
            }
        }
        return -1;
    }

    // ---- generated: upcasts (one object per handle), director allocations, enum values --------

    @Implementation
    protected static long IQSVideoStream_SWIGUpcast(long cPtr) {
        return cPtr;
    }

    @Implementation
    protected static long IQSSpeakerEvent_SWIGUpcast(long cPtr) {
        return cPtr;
    }

    @Implementation
    protected static long IQSSpeaker_SWIGUpcast(long cPtr) {
        return cPtr;
    }

    @Implementation
    protected static long IQSDesktopStream_SWIGUpcast(long cPtr) {
        return cPtr;
    }

    @Implementation
    protected static long IQSAudioStream_SWIGUpcast(long cPtr) {
        return cPtr;
    }

    @Implementation
    protected static long IQSMicrophoneEvent_SWIGUpcast(long cPtr) {
        return cPtr;
    }

    @Implementation
    protected static long IQSWhiteboardStream_SWIGUpcast(long cPtr) {
        return cPtr;
    }

    @Implementation
    protected static long IQSRtmpService_SWIGUpcast(long cPtr) {
        return cPtr;
    }

    @Implementation
    protected static long IQSRtmpEvent_SWIGUpcast(long cPtr) {
        return cPtr;
    }

    @Implementation
    protected static long IQSVideoStreamEvent_SWIGUpcast(long cPtr) {
        return cPtr;
    }

    @Implementation
    protected static long IQSAudioStreamEvent_SWIGUpcast(long cPtr) {
        return cPtr;
    }

    @Implementation
    protected static long IQSMicrophone_SWIGUpcast(long cPtr) {
        return cPtr;
    }

    @Implementation
    protected static long new_INetDetectionMgrEvent() {
        return alloc(new HashMap<String, Object>());
    }

    @Implementation
    protected static long new_IMeetingEvent() {
        return alloc(new HashMap<String, Object>());
    }

    @Implementation
    protected static long new_IChatMgrEvent() {
        return alloc(new HashMap<String, Object>());
    }

    @Implementation
    protected static long new_IHandsupMgrEvent() {
        return alloc(new HashMap<String, Object>());
    }

    @Implementation
    protected static long new_IQSStreamEvent() {
        return alloc(new HashMap<String, Object>());
    }

    @Implementation
    protected static long new_IQSDeviceEvent() {
        return alloc(new HashMap<String, Object>());
    }

    @Implementation
    protected static long new_IQSSpeakerEvent() {
        return alloc(new HashMap<String, Object>());
    }

    @Implementation
    protected static long new_IQSMicrophoneEvent() {
        return alloc(new HashMap<String, Object>());
    }

    @Implementation
    protected static long new_IQSTeamServiceEvent() {
        return alloc(new HashMap<String, Object>());
    }

    @Implementation
    protected static long new_IQSRtmpEvent() {
        return alloc(new HashMap<String, Object>());
    }

    @Implementation
    protected static long new_IQSNetDetectionServiceEvent() {
        return alloc(new HashMap<String, Object>());
    }

    @Implementation
    protected static long new_IMicrophoneDeviceMgrEvent() {
        return alloc(new HashMap<String, Object>());
    }

    @Implementation
    protected static long new_IMeetingGroupEvent() {
        return alloc(new HashMap<String, Object>());
    }

    @Implementation
    protected static long new_IQSVideoStreamEvent() {
        return alloc(new HashMap<String, Object>());
    }

    @Implementation
    protected static long new_ISpeakerDeviceMgrEvent() {
        return alloc(new HashMap<String, Object>());
    }

    @Implementation
    protected static long new_IQSAudioStreamEvent() {
        return alloc(new HashMap<String, Object>());
    }

    @Implementation
    protected static long new_IQSConfig() {
        return alloc(new HashMap<String, Object>());
    }

    @Implementation
    protected static long new_VariantValue() {
        return alloc(new HashMap<String, Object>());
    }

    @Implementation
    protected static long new_PhoneInfo() {
        return alloc(new HashMap<String, Object>());
    }

    @Implementation
    protected static long new_PhoneInfoList() {
        return alloc(new HashMap<String, Object>());
    }

    @Implementation
    protected static long new_TeamsInfo() {
        return alloc(new HashMap<String, Object>());
    }

    @Implementation
    protected static int ND_STATUS_DETECTING_get() {
        return 0;
    }

    @Implementation
    protected static int ND_STATUS_SUCCESS_get() {
        return 1;
    }

    @Implementation
    protected static int ND_STATUS_TIMEOUT_get() {
        return 2;
    }

    @Implementation
    protected static int HandsupUserType_unknow_get() {
        return 0;
    }

    @Implementation
    protected static int HandsupUserType_client_get() {
        return 1;
    }

    @Implementation
    protected static int HandsupUserType_live_get() {
        return 2;
    }

    @Implementation
    protected static int HandsupUserType_phone_get() {
        return 3;
    }

    @Implementation
    protected static int UserType_net_get() {
        return 0;
    }

    @Implementation
    protected static int UserType_phone_get() {
        return 1;
    }

    @Implementation
    protected static int HandsupStatus_handsup_get() {
        return 0;
    }

    @Implementation
    protected static int HandsupStatus_speaking_get() {
        return 1;
    }

    @Implementation
    protected static int VideoInstanceType_InstanceHide_get() {
        return 0;
    }

    @Implementation
    protected static int VideoInstanceType_InstanceNormal_get() {
        return 1;
    }

    @Implementation
    protected static int VideoInstanceType_InstanceOld_get() {
        return 2;
    }

    @Implementation
    protected static int DesktopDeviceStatus_device_uinit_get() {
        return 0;
    }

    @Implementation
    protected static int DesktopDeviceStatus_device_try_relative_wnd_get() {
        return 1;
    }

    @Implementation
    protected static int DesktopDeviceStatus_device_no_change_get() {
        return 2;
    }

    @Implementation
    protected static int DesktopDeviceStatus_device_dx_error_get() {
        return 3;
    }

    @Implementation
    protected static int DesktopDeviceStatus_device_mag_error_get() {
        return 4;
    }

    @Implementation
    protected static int DesktopDeviceStatus_device_moving_get() {
        return 5;
    }

    @Implementation
    protected static int DesktopDeviceStatus_device_hide_get() {
        return 6;
    }

    @Implementation
    protected static int DesktopDeviceStatus_device_close_get() {
        return 7;
    }

    @Implementation
    protected static int DesktopDeviceStatus_device_error_get() {
        return 8;
    }

    @Implementation
    protected static int DesktopDeviceStatus_device_normal_get() {
        return 9;
    }

    @Implementation
    protected static int DesktopDeviceStatus_device_full_screen_get() {
        return 10;
    }

    @Implementation
    protected static int DesktopShotMode_mode_normal_get() {
        return 0;
    }

    @Implementation
    protected static int DesktopShotMode_mode_high_frame_get() {
        return 1;
    }

    @Implementation
    protected static int DesktopShotMode_mode_low_frame_get() {
        return 2;
    }

    @Implementation
    protected static int WaitingUsersStatusErrorCode_CONF_NOT_EXIST_get() {
        return 0;
    }

    @Implementation
    protected static int WaitingUsersStatusErrorCode_STATUS_INVALID_get() {
        return 1;
    }

    @Implementation
    protected static int WaitingUsersStatusErrorCode_USER_NOT_EXIST_get() {
        return 2;
    }

    @Implementation
    protected static int WaitingUsersStatusErrorCode_PERMISSION_DENY_get() {
        return 3;
    }

    @Implementation
    protected static int WaitingUsersStatusErrorCode_TANG_ERROR_CONF_OVER_SCALE_get() {
        return 4;
    }

    @Implementation
    protected static int MeetingConfigParamType_meeting_config_param_none_get() {
        return 0;
    }

    @Implementation
    protected static int MeetingConfigParamType_meeting_config_param_rejoin_get() {
        return 1;
    }

    @Implementation
    protected static int NetWorkType_Unknown_get() {
        return 0;
    }

    @Implementation
    protected static int NetworkQuality_VeryGood_get() {
        return 0;
    }

    @Implementation
    protected static int kNsLow_get() {
        return 0;
    }

    @Implementation
    protected static int LiveModeType_live_mode_none_get() {
        return 0;
    }

    @Implementation
    protected static int LiveModeType_live_mode_production_get() {
        return 1;
    }

    @Implementation
    protected static int LiveModeType_live_mode_test_get() {
        return 2;
    }

    @Implementation
    protected static int ConfigDataItem_confConfig_get() {
        return 0;
    }

    @Implementation
    protected static int ConfigDataItem_modeType_get() {
        return 1;
    }

    @Implementation
    protected static int ConfigDataItem_teamsStatus_get() {
        return 2;
    }

    @Implementation
    protected static int ConfigDataItem_hasMusicSharedOnly_get() {
        return 3;
    }

    @Implementation
    protected static int ConfigDataItem_musicSharedOnlyUser_get() {
        return 4;
    }
}
