// Stand-in for the native conference engine behind gnettangsdkJNI (the "gnettangsdk" C++ library,
// which can't be had). A Robolectric shadow: it keeps the engine's state in memory - the service
// configuration, variants, conferences with their users, properties, sessions, customized data
// and chat, shared cameras (video instances) and the desktop share - and calls the code's sink
// classes back on the main thread as the engine would (joined, conference data and sessions ready,
// user data ready, user added/changed/removed, session created, left/ended, video instance
// added/removed, desktop shared and viewed, a document shared with its pages drawn into the view,
// whiteboards and desktop annotations started, chat received, sent chat echoed to its sender, a roll call
// opened, the network lost and reconnected, unless the conference's server is down).
// A conference ended (or left by its last attendee) and a roll call opened are told to the server stand-in, SdkServer.
// Property names and enum values are
// the engine's constants as this stand-in defines them. Register with
// @Config(shadows = ShadowGnettangsdkJNI.class).
package com.tang.gnettangsdk;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;

import com.cydelix.http.SdkServer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@Implements(value = gnettangsdkJNI.class, isInAndroidSdk = false)
public class ShadowGnettangsdkJNI {

  public static class Variant {
    public int vt;
    public int lVal;
    public int intVal;
    public long uintVal;
    public boolean boolVal;
    public String str;
    public long disp;

    void copyFrom(Variant o) {
      vt = o.vt; lVal = o.lVal; intVal = o.intVal; uintVal = o.uintVal; boolVal = o.boolVal; str = o.str; disp = o.disp;
    }
  }

  public static class User {
    public long ptr;
    public long id;
    public String name;
    public long roles;
    public long audioStatus;
    public long userType;
    public long clientType = 6;
    public String email = "";
    public String mobile = "";
    public String phoneNumber = "";
    public String customStr = "";
    public boolean speaking;
    public boolean videoShare;
  }

  public static class Session {
    public long ptr;
    public int id;
    public int type;
    public Conf conf;
    public IGNetTangBaseSessionSink sink;
    public Map<String, Variant> props = new HashMap<>();
    public List<Object> views = new ArrayList<>();
  }

  /** A user's shared camera: the video session's instance, its group (instance) id is its own. */
  public static class VideoInstance {
    public long ptr;
    public long groupId;
    public User user;
  }

  public static class ChatMessage {
    public long ptr;
    public Map<String, Variant> props = new HashMap<>();
  }

  public static class Conf {
    public long ptr;
    public String joinKey;
    public IGNetTangConferenceSink sink;
    public boolean joined;
    public long confId;
    public User self;
    public List<User> users = new ArrayList<>();
    public Map<String, Variant> props = new HashMap<>();
    public Map<Integer, Session> sessions = new LinkedHashMap<>();
    public Map<Long, String> customizedData = new HashMap<>();
    public List<String> chatLog = new ArrayList<>();
    public List<VideoInstance> videos = new ArrayList<>();
    /** While set, the conference's server can't be reached again: reconnects fail. */
    public boolean serverDown;
  }

  public static Map<Long, Object> heap = new java.util.concurrent.ConcurrentHashMap<>();
  public static long nextPtr = 1000;
  public static Map<String, Variant> config = new HashMap<>();
  public static List<Conf> conferences = new ArrayList<>();
  public static long nextUserId = 1;
  public static int nextSessionId = 1;

  /** Drops all engine state, as a fresh process would have it. */
  public static void reset() {
    heap.clear();
    log.clear();
    config.clear();
    conferences.clear();
    nextPtr = 1000;
    nextUserId = 1;
    nextSessionId = 1;
  }

  static long put(Object o) {
    long p = nextPtr++;
    heap.put(p, o);
    return p;
  }

  @SuppressWarnings("unchecked")
  static <T> T get(long p) {
    return (T) heap.get(p);
  }

  static void post(Runnable r) {
    new Handler(Looper.getMainLooper()).post(r);
  }

  static long uintVariant(long v) {
    Variant var = new Variant();
    var.vt = 19;
    var.uintVal = v;
    return put(var);
  }

  static long strVariant(String s) {
    Variant var = new Variant();
    var.vt = 8;
    var.str = s;
    return put(var);
  }

  /** The conference whose users hold this user pointer, or null. */
  static Conf confOf(User u) {
    for (Conf c : conferences) {
      if (c.users.contains(u)) {
        return c;
      }
    }
    return null;
  }

  static Conf conf(long ptr) {
    Object o = heap.get(ptr);
    return o instanceof Conf ? (Conf) o : null;
  }

  static User user(long ptr) {
    Object o = heap.get(ptr);
    return o instanceof User ? (User) o : null;
  }

  /** Adds a user to a joined conference and tells the sink, as another attendee joining would. */
  public static User addUser(Conf c, String name, long roles) {
    final User u = new User();
    u.id = nextUserId++;
    u.name = name;
    u.roles = roles;
    u.ptr = put(u);
    c.users.add(u);
    final IGNetTangConferenceSink sink = c.sink;
    post(new Runnable() {
      @Override
      public void run() {
        sink.onUserAdded(new IGNetTangUser(u.ptr, false));
      }
    });
    return u;
  }

  /** Changes a user's property and tells the sink with the old and new values. */
  static void changeUser(final Conf c, final User u, final String prop, long oldValue, long newValue) {
    final long oldPtr = uintVariant(oldValue);
    final long newPtr = uintVariant(newValue);
    post(new Runnable() {
      @Override
      public void run() {
        c.sink.onUserPropertyChanged(prop, new CGNetTangVariant(oldPtr, false), new CGNetTangVariant(newPtr, false),
            new IGNetTangUser(u.ptr, false));
      }
    });
  }

  static Map<String, String> parseJoinKey(String key) {
    Map<String, String> map = new HashMap<>();
    Matcher m = Pattern.compile("/([_\\w]+):(.*?)(?=(/([_\\w]+):)|$)").matcher(key == null ? "" : key.replace("\"", ""));
    while (m.find()) {
      map.put(m.group(1), m.group(2));
    }
    return map;
  }

  // ---- module, variants and service ----

  @Implementation protected static void swig_module_init() {
  }

  @Implementation protected static long getGNetTangService() {
    for (Map.Entry<Long, Object> e : heap.entrySet()) {
      if ("service".equals(e.getValue())) {
        return e.getKey();
      }
    }
    return put("service");
  }

  @Implementation protected static String IGNetTangService_getGNetTangVersion(long cPtr, IGNetTangService self) {
    return "stand-in 1.0";
  }

  @Implementation protected static int IGNetTangService_setGNetTangConfig(long cPtr, IGNetTangService self, String key, long valuePtr, CGNetTangVariant value) {
    Variant v = new Variant();
    Variant src = get(valuePtr);
    if (src != null) {
      v.copyFrom(src);
    }
    config.put(key, v);
    return 0;
  }

  @Implementation protected static int IGNetTangService_getGNetTangConfig(long cPtr, IGNetTangService self, String key, long valuePtr, CGNetTangVariant value) {
    Variant out = get(valuePtr);
    if (out == null) {
      return -1;
    }
    if ("GNNETTANGCONFIG_GETRUNNINGCONFERENCESUM".equals(key)) {
      int joined = 0;
      for (Conf c : conferences) {
        joined += c.joined ? 1 : 0;
      }
      out.vt = 19;
      out.uintVal = joined;
      return 0;
    }
    Variant v = config.get(key);
    if (v == null) {
      return -1;
    }
    out.copyFrom(v);
    return 0;
  }

  @Implementation protected static long new_CGNetTangVariant__SWIG_0(int value) {
    Variant v = new Variant(); v.vt = 3; v.lVal = value; v.intVal = value; return put(v);
  }

  @Implementation protected static long new_CGNetTangVariant__SWIG_1() {
    return put(new Variant());
  }

  @Implementation protected static long new_CGNetTangVariant__SWIG_2(String value) {
    return strVariant(value);
  }

  @Implementation protected static long new_CGNetTangVariant__SWIG_4(long value) {
    Variant v = new Variant(); v.vt = 9; v.disp = value; return put(v);
  }

  @Implementation protected static long new_CGNetTangVariant__SWIG_7(long value) {
    return uintVariant(value);
  }

  @Implementation protected static long new_CGNetTangVariant__SWIG_8(boolean value) {
    Variant v = new Variant(); v.vt = 11; v.boolVal = value; return put(v);
  }

  @Implementation protected static long new_CGNetTangVariant__SWIG_9(long otherPtr, CGNetTangVariant other) {
    Variant v = new Variant();
    Variant o = get(otherPtr);
    if (o != null) {
      v.copyFrom(o);
    }
    return put(v);
  }

  @Implementation protected static void delete_CGNetTangVariant(long cPtr) {
    // a proxy of an earlier run finalized late may hold a number handed out again since reset(): it frees only a variant
    if (heap.get(cPtr) instanceof Variant) heap.remove(cPtr);
  }

  @Implementation protected static void CGNetTangVariant_vt_set(long p, CGNetTangVariant s, int v) { Variant x = get(p); if (x != null) x.vt = v; }
  @Implementation protected static int CGNetTangVariant_vt_get(long p, CGNetTangVariant s) { Variant x = get(p); return x == null ? 0 : x.vt; }
  @Implementation protected static void CGNetTangVariant_lVal_set(long p, CGNetTangVariant s, int v) { Variant x = get(p); if (x != null) { x.vt = 3; x.lVal = v; } }
  @Implementation protected static int CGNetTangVariant_lVal_get(long p, CGNetTangVariant s) { Variant x = get(p); return x == null ? 0 : x.lVal; }
  @Implementation protected static void CGNetTangVariant_boolVal_set(long p, CGNetTangVariant s, boolean v) { Variant x = get(p); if (x != null) { x.vt = 11; x.boolVal = v; } }
  @Implementation protected static boolean CGNetTangVariant_boolVal_get(long p, CGNetTangVariant s) { Variant x = get(p); return x != null && x.boolVal; }
  @Implementation protected static void CGNetTangVariant_pUtf8Val_set(long p, CGNetTangVariant s, String v) { Variant x = get(p); if (x != null) { x.vt = 8; x.str = v; } }
  @Implementation protected static String CGNetTangVariant_pUtf8Val_get(long p, CGNetTangVariant s) { Variant x = get(p); return x == null ? null : x.str; }
  @Implementation protected static void CGNetTangVariant_intVal_set(long p, CGNetTangVariant s, int v) { Variant x = get(p); if (x != null) { x.vt = 3; x.intVal = v; } }
  @Implementation protected static int CGNetTangVariant_intVal_get(long p, CGNetTangVariant s) { Variant x = get(p); return x == null ? 0 : x.intVal; }
  @Implementation protected static void CGNetTangVariant_uintVal_set(long p, CGNetTangVariant s, long v) { Variant x = get(p); if (x != null) { x.vt = 19; x.uintVal = v; } }
  @Implementation protected static long CGNetTangVariant_uintVal_get(long p, CGNetTangVariant s) { Variant x = get(p); return x == null ? 0 : x.uintVal; }

  /** The engine's log: lines the app writes through IGNetTangLogger, in order. */
  public static List<String> log = new java.util.concurrent.CopyOnWriteArrayList<>();

  @Implementation protected static long IGNetTangService_getGNetTangLogger(long cPtr, IGNetTangService self) {
    for (Map.Entry<Long, Object> e : heap.entrySet()) {
      if ("logger".equals(e.getValue())) {
        return e.getKey();
      }
    }
    return put("logger");
  }

  @Implementation protected static void IGNetTangLogger_info(long p, IGNetTangLogger s, String m) { log.add("I " + m); }
  @Implementation protected static void IGNetTangLogger_error(long p, IGNetTangLogger s, String m) { log.add("E " + m); }
  @Implementation protected static void IGNetTangLogger_warning(long p, IGNetTangLogger s, String m) { log.add("W " + m); }
  @Implementation protected static void IGNetTangLogger_debug(long p, IGNetTangLogger s, String m) { log.add("D " + m); }
  @Implementation protected static void IGNetTangLogger_info_e(long p, IGNetTangLogger s, String m) { log.add("I " + m); }
  @Implementation protected static void IGNetTangLogger_error_e(long p, IGNetTangLogger s, String m) { log.add("E " + m); }
  @Implementation protected static void IGNetTangLogger_warning_e(long p, IGNetTangLogger s, String m) { log.add("W " + m); }
  @Implementation protected static void IGNetTangLogger_debug_e(long p, IGNetTangLogger s, String m) { log.add("D " + m); }

  // ---- conferences ----

  @Implementation protected static long IGNetTangService_createGNetTangConference(long cPtr, IGNetTangService self, String confToken, long sinkPtr, IGNetTangConferenceSink sink) {
    if (confToken == null || confToken.isEmpty() || sink == null) {
      return 0;
    }
    Conf c = new Conf();
    c.joinKey = confToken;
    c.sink = sink;
    c.ptr = put(c);
    conferences.add(c);
    return c.ptr;
  }

  @Implementation protected static int IGNetTangService_deleteGNetTangConference(long cPtr, IGNetTangService self, long conferencePtr, IGNetTangConference conference) {
    Conf c = conf(conferencePtr);
    if (c == null) {
      return -1;
    }
    conferences.remove(c);
    heap.remove(conferencePtr);
    return 0;
  }

  /**
   * Joins with the join key's user (user_id, user_name) and conference (cid): the sink hears the
   * join, then the attendees' data being ready, then each attendee.
   */
  @Implementation protected static int IGNetTangConference_joinConf(long cPtr, IGNetTangConference selfConf) {
    final Conf c = conf(cPtr);
    if (c == null) {
      return -1;
    }
    Map<String, String> key = parseJoinKey(c.joinKey);
    if (key.get("cid") == null) {
      post(new Runnable() {
        @Override
        public void run() {
          c.sink.onConfJoined(TANG_JOINCONF_STATUS.JOINCONFSTATUS_GETCONFINFOFAILED.swigValue());
        }
      });
      return 0;
    }
    c.confId = Long.parseLong(key.get("cid").replaceAll("\\D", "0"));
    final User me = new User();
    me.id = key.get("user_id") != null && key.get("user_id").matches("\\d+") ? Long.parseLong(key.get("user_id")) : nextUserId++;
    me.name = key.get("user_name") != null ? key.get("user_name") : "";
    me.roles = "1".equals(key.get("isMax")) || (key.get("huid") != null && key.get("huid").equals(key.get("puid"))) ? 4 | 1 : 1;
    me.ptr = put(me);
    c.self = me;
    c.users.add(me);
    c.joined = true;
    post(new Runnable() {
      @Override
      public void run() {
        c.sink.onConfJoined(TANG_JOINCONF_STATUS.JOINCONFSTATUS_SUCCEEDED.swigValue());
        // the conference's data, then the sessions it offers (bit n = session type n: audio to chat)
        setConfProp(c, "isConfDataReady", 1);
        setConfProp(c, "createSessionReady", (1 << 2) | (1 << 3) | (1 << 4) | (1 << 5) | (1 << 6) | (1 << 7));
        Variant ready = new Variant();
        ready.vt = 11;
        ready.boolVal = true;
        c.props.put("UserAvStatusInitReady", ready);
        c.sink.onConfPropertyChanged("UserAvStatusInitReady", new CGNetTangVariant(put(new Variant()), false),
            new CGNetTangVariant(put(ready), false));
        for (User u : new ArrayList<>(c.users)) {
          c.sink.onUserAdded(new IGNetTangUser(u.ptr, false));
        }
      }
    });
    return 0;
  }

  /** Sets a conference property to an unsigned value and tells the sink at once (call on the main thread). */
  static void setConfProp(Conf c, String name, long value) {
    Variant old = c.props.containsKey(name) ? c.props.get(name) : new Variant();
    Variant nv = new Variant();
    nv.vt = 19;
    nv.uintVal = value;
    c.props.put(name, nv);
    c.sink.onConfPropertyChanged(name, new CGNetTangVariant(put(old), false), new CGNetTangVariant(put(nv), false));
  }

  static int leave(long cPtr, final boolean end) {
    final Conf c = conf(cPtr);
    if (c == null || !c.joined) {
      return -1;
    }
    c.joined = false;
    c.users.remove(c.self);
    if (SdkServer.current != null && (end || c.users.isEmpty())) { // ended, or left by its last attendee: its server hears it
      SdkServer.current.running.remove(parseJoinKey(c.joinKey).get("conf_id"));
    }
    post(new Runnable() {
      @Override
      public void run() {
        if (end) {
          c.sink.onConfEnded(TANG_LEFTCONF_REASON.LEFTCONFREASON_UNKNOWN.swigValue());
        } else {
          c.sink.onConfLeft(TANG_LEFTCONF_REASON.LEFTCONFREASON_UNKNOWN.swigValue());
        }
      }
    });
    return 0;
  }

  @Implementation protected static int IGNetTangConference_leaveConf(long cPtr, IGNetTangConference self) {
    return leave(cPtr, false);
  }

  @Implementation protected static int IGNetTangConference_endConf(long cPtr, IGNetTangConference self) {
    return leave(cPtr, true);
  }

  @Implementation protected static int IGNetTangConference_reconnectConf(long cPtr, IGNetTangConference self) {
    final Conf c = conf(cPtr);
    if (c == null || c.serverDown) {
      return -1;
    }
    post(new Runnable() {
      @Override
      public void run() {
        c.sink.onConfReconnected(TANG_JOINCONF_STATUS.JOINCONFSTATUS_RECONNECTSUCCEEDED.swigValue());
      }
    });
    return 0;
  }

  @Implementation protected static long IGNetTangConference_getConfID(long cPtr, IGNetTangConference self) {
    Conf c = conf(cPtr);
    return c == null ? 0 : c.confId;
  }

  @Implementation protected static int IGNetTangConference_getPropertyValue(long cPtr, IGNetTangConference self, String name, long valuePtr, CGNetTangVariant value) {
    Conf c = conf(cPtr);
    Variant out = get(valuePtr);
    Variant v = c == null ? null : c.props.get(name);
    if (v == null || out == null) {
      return -1;
    }
    out.copyFrom(v);
    return 0;
  }

  static int setLocked(long cPtr, boolean locked) {
    final Conf c = conf(cPtr);
    if (c == null || !c.joined) {
      return -1;
    }
    Variant old = c.props.containsKey("confLocked") ? c.props.get("confLocked") : new Variant();
    final Variant nv = new Variant();
    nv.vt = 19;
    nv.uintVal = locked ? 1 : 0;
    c.props.put("confLocked", nv);
    final long oldPtr = put(old);
    post(new Runnable() {
      @Override
      public void run() {
        c.sink.onConfPropertyChanged("confLocked", new CGNetTangVariant(oldPtr, false), new CGNetTangVariant(put(nv), false));
      }
    });
    return 0;
  }

  @Implementation protected static int IGNetTangConference_lock(long cPtr, IGNetTangConference self) {
    return setLocked(cPtr, true);
  }

  @Implementation protected static int IGNetTangConference_unlock(long cPtr, IGNetTangConference self) {
    return setLocked(cPtr, false);
  }

  @Implementation protected static int IGNetTangConference_kickOutUserByID(long cPtr, IGNetTangConference self, long userId) {
    final Conf c = conf(cPtr);
    final User u = c == null ? null : findUser(c, userId);
    if (u == null || u == c.self) {
      return -1;
    }
    c.users.remove(u);
    post(new Runnable() {
      @Override
      public void run() {
        c.sink.onUserRemoved(new IGNetTangUser(u.ptr, false));
      }
    });
    return 0;
  }

  static User findUser(Conf c, long userId) {
    for (User u : c.users) {
      if (u.id == userId) {
        return u;
      }
    }
    return null;
  }

  @Implementation protected static int IGNetTangConference_addRole(long cPtr, IGNetTangConference self, long userId, long role) {
    Conf c = conf(cPtr);
    User u = c == null ? null : findUser(c, userId);
    if (u == null) {
      return -1;
    }
    long old = u.roles;
    u.roles |= role;
    changeUser(c, u, "userRoles", old, u.roles);
    return 0;
  }

  @Implementation protected static int IGNetTangConference_switchUserRole(long cPtr, IGNetTangConference self, long fromUserId, long toUserId, long role) {
    Conf c = conf(cPtr);
    User from = c == null ? null : findUser(c, fromUserId);
    User to = c == null ? null : findUser(c, toUserId);
    if (from == null || to == null) {
      return -1;
    }
    long oldFrom = from.roles;
    long oldTo = to.roles;
    from.roles &= ~role;
    to.roles |= role;
    changeUser(c, from, "userRoles", oldFrom, from.roles);
    changeUser(c, to, "userRoles", oldTo, to.roles);
    return 0;
  }

  @Implementation protected static int IGNetTangConference_updateUserName(long cPtr, IGNetTangConference self, long userId, String userName) {
    final Conf c = conf(cPtr);
    final User u = c == null ? null : findUser(c, userId);
    if (u == null) {
      return -1;
    }
    final long oldPtr = strVariant(u.name);
    u.name = userName;
    final long newPtr = strVariant(userName);
    post(new Runnable() {
      @Override
      public void run() {
        c.sink.onUserPropertyChanged("userName", new CGNetTangVariant(oldPtr, false), new CGNetTangVariant(newPtr, false),
            new IGNetTangUser(u.ptr, false));
      }
    });
    return 0;
  }

  /** A phone user's name, changed through the audio session, as a conference user's name change. */
  @Implementation protected static int IGNetTangAudioSession_updatePhoneUserName(long cPtr, IGNetTangAudioSession self, long phoneUserId, String userName) {
    Object s = get(cPtr);
    return s instanceof Session ? IGNetTangConference_updateUserName(((Session) s).conf.ptr, null, phoneUserId, userName) : -1;
  }

  @Implementation protected static int IGNetTangConference_setCustomizedData(long cPtr, IGNetTangConference self, final long userId, final String data) {
    final Conf c = conf(cPtr);
    if (c == null || !c.joined) {
      return -1;
    }
    c.customizedData.put(userId, data);
    post(new Runnable() {
      @Override
      public void run() {
        c.sink.onCustomizedDataReceived(userId, data);
      }
    });
    return 0;
  }

  @Implementation protected static String IGNetTangConference_getCustomizedData(long cPtr, IGNetTangConference self, long userId) {
    Conf c = conf(cPtr);
    return c == null ? null : c.customizedData.get(userId);
  }

  @Implementation protected static int IGNetTangConference_sendCustomizedBroadcastMessage(long cPtr, IGNetTangConference self, long userId, final String message) {
    final Conf c = conf(cPtr);
    if (c == null || !c.joined) {
      return -1;
    }
    post(new Runnable() {
      @Override
      public void run() {
        c.sink.onCustomizedBroadcastMessageReceived(message);
      }
    });
    return 0;
  }

  /** The host's client opens a roll call: customized data 30, "start time (seconds)|seconds it is open|1", reaches every attendee. */
  public static void openRollCall(final Conf c, long startTime, int time) {
    final String data = startTime + "|" + time + "|1";
    c.customizedData.put(30L, data);
    if (SdkServer.current != null) {
      SdkServer.current.rollCalls.add(c.confId + "/" + startTime);
    }
    post(new Runnable() {
      @Override
      public void run() {
        c.sink.onCustomizedDataReceived(30L, data);
      }
    });
  }

  /** The network to the conference's server drops (serverDown: it stays unreachable, reconnects fail). */
  public static void loseConnection(final Conf c, boolean serverDown) {
    c.serverDown = serverDown;
    post(new Runnable() {
      @Override
      public void run() {
        c.sink.onConfLeft(TANG_LEFTCONF_REASON.LEFTCONFREASON_NETWORKDISCONNECT.swigValue());
      }
    });
  }

  // ---- users ----

  @Implementation protected static long IGNetTangUserList_getMyself(long cPtr, IGNetTangUserList self) {
    Conf c = conf(cPtr);
    return c == null || c.self == null ? 0 : c.self.ptr;
  }

  @Implementation protected static long IGNetTangUserList_getUserCount(long cPtr, IGNetTangUserList self) {
    Conf c = conf(cPtr);
    return c == null ? 0 : c.users.size();
  }

  @Implementation protected static long IGNetTangUserList_getUserByIndex(long cPtr, IGNetTangUserList self, long index) {
    Conf c = conf(cPtr);
    return c == null || index < 0 || index >= c.users.size() ? 0 : c.users.get((int) index).ptr;
  }

  @Implementation protected static long IGNetTangUserList_getUserByID(long cPtr, IGNetTangUserList self, long userId) {
    Conf c = conf(cPtr);
    User u = c == null ? null : findUser(c, userId);
    return u == null ? 0 : u.ptr;
  }

  @Implementation protected static String IGNetTangUser_getUserName(long p, IGNetTangUser s) { User u = user(p); return u == null ? null : u.name; }
  @Implementation protected static String IGNetTangUser_getCustomStr(long p, IGNetTangUser s) { User u = user(p); return u == null ? null : u.customStr; }
  @Implementation protected static String IGNetTangUser_getPhoneNumber(long p, IGNetTangUser s) { User u = user(p); return u == null ? null : u.phoneNumber; }
  @Implementation protected static String IGNetTangUser_getMobile(long p, IGNetTangUser s) { User u = user(p); return u == null ? null : u.mobile; }
  @Implementation protected static String IGNetTangUser_getEmail(long p, IGNetTangUser s) { User u = user(p); return u == null ? null : u.email; }
  @Implementation protected static long IGNetTangUser_getRoles(long p, IGNetTangUser s) { User u = user(p); return u == null ? 0 : u.roles; }
  @Implementation protected static long IGNetTangUser_getAudioStatus(long p, IGNetTangUser s) { User u = user(p); return u == null ? 0 : u.audioStatus; }
  @Implementation protected static long IGNetTangUser_getUserID(long p, IGNetTangUser s) { User u = user(p); return u == null ? 0 : u.id; }
  @Implementation protected static long IGNetTangUser_getUserType(long p, IGNetTangUser s) { User u = user(p); return u == null ? 0 : u.userType; }

  @Implementation protected static long IGNetTangUser_getProperty(long p, IGNetTangUser s, String name) {
    User u = user(p);
    if (u == null) {
      return 0;
    }
    if ("userName".equals(name)) {
      return strVariant(u.name);
    } else if ("userId".equals(name)) {
      return uintVariant(u.id);
    } else if ("userRoles".equals(name)) {
      return uintVariant(u.roles);
    } else if ("audioStatus".equals(name)) {
      return uintVariant(u.audioStatus);
    } else if ("isSpeaking".equals(name)) {
      return uintVariant(u.speaking ? 1 : 0);
    } else if ("PROP_CLIENTTYPE".equals(name)) {
      return uintVariant(u.clientType);
    } else if ("userType".equals(name)) {
      return uintVariant(u.userType);
    } else if ("email".equals(name)) {
      return strVariant(u.email);
    } else if ("mobile".equals(name)) {
      return strVariant(u.mobile);
    } else if ("phoneNum".equals(name)) {
      return strVariant(u.phoneNumber);
    } else if ("userCustomizedRoles".equals(name)) {
      return strVariant(u.customStr);
    } else if ("videoShareStatus".equals(name)) {
      Variant v = new Variant(); v.vt = 3; v.intVal = u.videoShare ? 1 : 0; v.lVal = v.intVal; return put(v);
    }
    return put(new Variant());
  }

  // ---- sessions: audio, video, chat, desktop, document, whiteboard ----

  @Implementation protected static int IGNetTangConference_createSession(long cPtr, IGNetTangConference self, final int sessionType) {
    final Conf c = conf(cPtr);
    if (c == null || !c.joined) {
      return 0;
    }
    final Session s = new Session();
    s.id = nextSessionId++;
    s.type = sessionType;
    s.conf = c;
    s.ptr = put(s);
    c.sessions.put(s.id, s);
    post(new Runnable() {
      @Override
      public void run() {
        GNetTangSessionType type = GNetTangSessionType.swigToEnum(sessionType);
        c.sink.onSessionCreated(type, proxy(s), 0);
      }
    });
    return s.id;
  }

  /** The Java proxy of a session, of the class its type has. */
  static IGNetTangBaseSession proxy(Session s) {
    GNetTangSessionType type = GNetTangSessionType.swigToEnum(s.type);
    if (type == GNetTangSessionType.TMC_SESSIONTYPE_AUDIO) {
      return new IGNetTangAudioSession(s.ptr, false);
    } else if (type == GNetTangSessionType.TMC_SESSIONTYPE_VIDEO) {
      return new IGNetTangVideoSession(s.ptr, false);
    } else if (type == GNetTangSessionType.TMC_SESSIONTYPE_CHAT) {
      return new IGNetTangChatSession(s.ptr, false);
    } else if (type == GNetTangSessionType.TMC_SESSIONTYPE_DESKTOP) {
      return new IGNetTangDesktopSession(s.ptr, false);
    } else if (type == GNetTangSessionType.TMC_SESSIONTYPE_DOCUMENT) {
      return new IGNetTangDocShareSession(s.ptr, false);
    } else if (type == GNetTangSessionType.TMC_SESSIONTYPE_WHITEBOARD) {
      return new IGNetTangWhiteboardSession(s.ptr, false);
    }
    return new IGNetTangBaseSession(s.ptr, false);
  }

  @Implementation protected static long IGNetTangConference_getSession(long cPtr, IGNetTangConference self, int sessionId) {
    Conf c = conf(cPtr);
    Session s = c == null ? null : c.sessions.get(sessionId);
    return s == null ? 0 : s.ptr;
  }

  @Implementation protected static int IGNetTangConference_closeSession(long cPtr, IGNetTangConference self, final int sessionId) {
    final Conf c = conf(cPtr);
    final Session s = c == null ? null : c.sessions.remove(sessionId);
    if (s == null) {
      return -1;
    }
    post(new Runnable() {
      @Override
      public void run() {
        c.sink.onSessionClosed(GNetTangSessionType.swigToEnum(s.type), 0);
      }
    });
    return 0;
  }

  @Implementation protected static int IGNetTangBaseSession_getSessionID(long cPtr, IGNetTangBaseSession self) {
    Session s = get(cPtr);
    return s == null ? 0 : s.id;
  }

  @Implementation protected static int IGNetTangBaseSession_getSessionType(long cPtr, IGNetTangBaseSession self) {
    Session s = get(cPtr);
    return s == null ? 0 : s.type;
  }

  @Implementation protected static void IGNetTangBaseSession_setSessionCallback(long cPtr, IGNetTangBaseSession self, long sinkPtr, IGNetTangBaseSessionSink sink) {
    Session s = get(cPtr);
    if (s != null) {
      s.sink = sink;
    }
  }

  static int setAudio(long sessionPtr, long status) {
    Session s = get(sessionPtr);
    if (s == null || s.conf.self == null) {
      return -1;
    }
    User me = s.conf.self;
    long old = me.audioStatus;
    me.audioStatus = status;
    changeUser(s.conf, me, "audioStatus", old, status);
    return 0;
  }

  @Implementation protected static int IGNetTangAudioSession_startVoip(long cPtr, IGNetTangAudioSession self) {
    return setAudio(cPtr, 1);
  }

  @Implementation protected static int IGNetTangAudioSession_startVoipSilently(long cPtr, IGNetTangAudioSession self) {
    return setAudio(cPtr, 2);
  }

  @Implementation protected static int IGNetTangAudioSession_stopVoip(long cPtr, IGNetTangAudioSession self) {
    return setAudio(cPtr, 0);
  }

  static int muteUsers(long sessionPtr, long userIdsPtr, long count, boolean mute) {
    Session s = get(sessionPtr);
    long[] ids = get(userIdsPtr);
    if (s == null || ids == null) {
      return -1;
    }
    for (int i = 0; i < count && i < ids.length; i++) {
      User u = findUser(s.conf, ids[i]);
      if (u == null || u.audioStatus == 0) {
        continue;
      }
      long old = u.audioStatus;
      boolean pstn = old >= 4;
      u.audioStatus = mute ? (u == s.conf.self ? (pstn ? 5 : 2) : (pstn ? 6 : 3)) : (pstn ? 4 : 1);
      changeUser(s.conf, u, "audioStatus", old, u.audioStatus);
    }
    return 0;
  }

  @Implementation protected static int IGNetTangAudioSession_muteUser(long cPtr, IGNetTangAudioSession self, long userIdsPtr, long count) {
    return muteUsers(cPtr, userIdsPtr, count, true);
  }

  @Implementation protected static int IGNetTangAudioSession_unMuteUser(long cPtr, IGNetTangAudioSession self, long userIdsPtr, long count) {
    return muteUsers(cPtr, userIdsPtr, count, false);
  }

  // a native unsigned int array: the item values are kept in a long[]
  @Implementation protected static long new_intArray(int nelements) {
    return put(new long[nelements]);
  }

  @Implementation protected static void delete_intArray(long cPtr) {
    if (heap.get(cPtr) instanceof long[]) heap.remove(cPtr);
  }

  @Implementation protected static long intArray_getitem(long cPtr, intArray self, int index) {
    long[] a = get(cPtr);
    return a[index];
  }

  @Implementation protected static void intArray_setitem(long cPtr, intArray self, int index, long value) {
    long[] a = get(cPtr);
    a[index] = value;
  }

  @Implementation protected static long intArray_cast(long cPtr, intArray self) {
    return cPtr;
  }

  @Implementation protected static int IGNetTangChatSession_SendMessage(long cPtr, IGNetTangChatSession self, String dstUserList, String message) {
    Session s = get(cPtr);
    if (s == null || !s.conf.joined) {
      return -1;
    }
    s.conf.chatLog.add(dstUserList + ":" + message);
    receiveChat(s.conf, s.conf.self, dstUserList.matches("\\d+") ? Long.parseLong(dstUserList) : 0, message);
    return 0;
  }

  /** The conference's open session of a type, or null. */
  public static Session session(Conf c, GNetTangSessionType type) {
    for (Session s : c.sessions.values()) {
      if (s.type == type.swigValue()) {
        return s;
      }
    }
    return null;
  }

  @Implementation protected static int IGNetTangProperty_getPropertyValue(long cPtr, IGNetTangProperty self, String name, long valuePtr, CGNetTangVariant value) {
    Object o = heap.get(cPtr);
    Variant out = get(valuePtr);
    Variant v = o instanceof Session ? ((Session) o).props.get(name) : null;
    if (v == null || out == null) {
      return -1;
    }
    out.copyFrom(v);
    return 0;
  }

  // video: a shared camera becomes an instance of the video session, and the user's videoShareStatus follows

  static VideoInstance video(Conf c, long userId) {
    for (VideoInstance v : c.videos) {
      if (v.user.id == userId) {
        return v;
      }
    }
    return null;
  }

  @Implementation protected static int IGNetTangVideoSession_startShare(long cPtr, IGNetTangVideoSession self, long userId, int cameraIndex, long width, long height) {
    final Session s = get(cPtr);
    final User u = s == null ? null : findUser(s.conf, userId);
    if (u == null || !s.conf.joined) {
      return -1;
    }
    if (video(s.conf, userId) == null) {
      final VideoInstance v = new VideoInstance();
      v.user = u;
      v.ptr = put(v);
      v.groupId = v.ptr;
      s.conf.videos.add(v);
      u.videoShare = true;
      post(new Runnable() {
        @Override
        public void run() {
          ((IGNetTangVideoSessionSink) s.sink).onVideoInstanceAdded(new IGNetTangVideoInstance(v.ptr, false));
        }
      });
      changeUser(s.conf, u, "videoShareStatus", 0, 1);
    }
    return 0;
  }

  @Implementation protected static int IGNetTangVideoSession_StopShare(long cPtr, IGNetTangVideoSession self, long userId, int cameraIndex) {
    final Session s = get(cPtr);
    final VideoInstance v = s == null ? null : video(s.conf, userId);
    if (v == null) {
      return -1;
    }
    s.conf.videos.remove(v);
    v.user.videoShare = false;
    post(new Runnable() {
      @Override
      public void run() {
        ((IGNetTangVideoSessionSink) s.sink).onVideoInstanceRemoved(new IGNetTangVideoInstance(v.ptr, false));
      }
    });
    changeUser(s.conf, v.user, "videoShareStatus", 1, 0);
    return 0;
  }

  @Implementation protected static int IGNetTangVideoSession_stopShare(long cPtr, IGNetTangVideoSession self, long userId) {
    return IGNetTangVideoSession_StopShare(cPtr, self, userId, 0);
  }

  @Implementation protected static long IGNetTangVideoSession_getVideoInstanceCount(long cPtr, IGNetTangVideoSession self) {
    Session s = get(cPtr);
    return s == null ? 0 : s.conf.videos.size();
  }

  @Implementation protected static long IGNetTangVideoSession_getVideoInstanceByIndex(long cPtr, IGNetTangVideoSession self, long index) {
    Session s = get(cPtr);
    return s == null || index < 0 || index >= s.conf.videos.size() ? 0 : s.conf.videos.get((int) index).ptr;
  }

  @Implementation protected static long IGNetTangVideoSession_getVideoInstanceByUserID(long cPtr, IGNetTangVideoSession self, long userId) {
    Session s = get(cPtr);
    VideoInstance v = s == null ? null : video(s.conf, userId);
    return v == null ? 0 : v.ptr;
  }

  @Implementation protected static long IGNetTangVideoSession_getVideoInstanceMyself(long cPtr, IGNetTangVideoSession self) {
    Session s = get(cPtr);
    return s == null || s.conf.self == null ? 0 : IGNetTangVideoSession_getVideoInstanceByUserID(cPtr, self, s.conf.self.id);
  }

  @Implementation protected static long IGNetTangVideoInstance_getVideoUserID(long p, IGNetTangVideoInstance s) { VideoInstance v = get(p); return v == null ? 0 : v.user.id; }
  @Implementation protected static long IGNetTangVideoInstance_getVideoGroupID(long p, IGNetTangVideoInstance s) { VideoInstance v = get(p); return v == null ? 0 : v.groupId; }

  @Implementation protected static long IGNetTangVideoInstance_getProperty(long p, IGNetTangVideoInstance s, String name) {
    VideoInstance v = get(p);
    if (v != null && "instanceID".equals(name)) {
      return uintVariant(v.groupId);
    }
    return strVariant(v != null && "strDevice".equals(name) ? "camera" + v.user.id : "");
  }

  // desktop: another attendee shares the screen; a viewer started on it is told its size

  /** Another attendee starts sharing the desktop: the desktop session's sink hears it. */
  public static void shareDesktop(Conf c, User sharer, long width, long height) {
    final Session s = session(c, GNetTangSessionType.TMC_SESSIONTYPE_DESKTOP);
    // the sharer becomes the presenter (main speaker), whoever held the role gives it up
    for (User u : c.users) {
      if (u != sharer && (u.roles & 2) != 0) {
        u.roles &= ~2L;
        changeUser(c, u, "userRoles", u.roles | 2, u.roles);
      }
    }
    if ((sharer.roles & 2) == 0) {
      sharer.roles |= 2;
      changeUser(c, sharer, "userRoles", sharer.roles & ~2L, sharer.roles);
    }
    s.props.put("shareUserID", variantOf(sharer.id));
    s.props.put("ID", variantOf(nextPtr++));
    s.props.put("width", variantOf(width));
    s.props.put("height", variantOf(height));
    post(new Runnable() {
      @Override
      public void run() {
        ((IGNetTangDesktopSessionSink) s.sink).onDesktopShared();
      }
    });
  }

  static Variant variantOf(long value) {
    Variant v = new Variant();
    v.vt = 19;
    v.uintVal = value;
    return v;
  }

  static long desktopProp(long cPtr, String name) {
    Session s = get(cPtr);
    Variant v = s == null ? null : s.props.get(name);
    return v == null ? 0 : v.uintVal;
  }

  @Implementation protected static int IGNetTangDesktopSession_startView(long cPtr, IGNetTangDesktopSession self, Object view) {
    final Session s = get(cPtr);
    if (s == null || !s.props.containsKey("shareUserID")) {
      return -1;
    }
    s.props.put("viewing", variantOf(1));
    post(new Runnable() {
      @Override
      public void run() {
        ((IGNetTangDesktopSessionSink) s.sink).onDesktopViewerStarted();
      }
    });
    return 0;
  }

  @Implementation protected static int IGNetTangDesktopSession_stopView(long cPtr, IGNetTangDesktopSession self) {
    Session s = get(cPtr);
    return s != null && s.props.remove("viewing") != null ? 0 : -1;
  }

  @Implementation protected static long IGNetTangDesktopSession_getSharerUserID(long cPtr, IGNetTangDesktopSession self) { return desktopProp(cPtr, "shareUserID"); }
  @Implementation protected static long IGNetTangDesktopSession_getShareDesktopWidth(long cPtr, IGNetTangDesktopSession self) { return desktopProp(cPtr, "width"); }
  @Implementation protected static long IGNetTangDesktopSession_getShareDesktopHeight(long cPtr, IGNetTangDesktopSession self) { return desktopProp(cPtr, "height"); }

  // document: another attendee shares a document; this client gets a document session whose pages
  // arrive one by one, and a view started on it is drawn the focused page (as a page image file)

  static Session newSession(Conf c, GNetTangSessionType type) {
    Session s = new Session();
    s.id = nextSessionId++;
    s.type = type.swigValue();
    s.conf = c;
    s.ptr = put(s);
    c.sessions.put(s.id, s);
    return s;
  }

  /** Another attendee shares a document of the given pages: it takes the focus, its pages come in 0.1 s apart. */
  public static Session shareDocument(final Conf c, User sharer, String name, final int pages, long width, long height) {
    for (Session o : c.sessions.values()) {
      o.props.remove("focus");
    }
    final Session s = newSession(c, GNetTangSessionType.TMC_SESSIONTYPE_DOCUMENT);
    s.props.put("ShareUserID", variantOf(sharer.id));
    s.props.put("DocWidth", variantOf(width));
    s.props.put("DocHeight", variantOf(height));
    s.props.put("DocName", get(strVariant(name)));
    s.props.put("focus", variantOf(1));
    s.props.put("page", variantOf(1));
    post(new Runnable() {
      @Override
      public void run() {
        c.sink.onSessionCreated(GNetTangSessionType.TMC_SESSIONTYPE_DOCUMENT, proxy(s), 0);
        IGNetTangDocShareSessionSink sink = (IGNetTangDocShareSessionSink) s.sink;
        sink.onDocPropertyChanged(s.id, "DocName", new CGNetTangVariant(strVariant(""), false),
            new CGNetTangVariant(put(s.props.get("DocName")), false));
        sink.onShareStarted(s.id);
      }
    });
    for (int i = 1; i <= pages; i++) {
      final int ready = i;
      new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
        @Override
        public void run() {
          s.props.put("ready", variantOf(ready));
          ((IGNetTangDocShareSessionSink) s.sink).onPageDataReady(s.id, ready, ready, pages);
        }
      }, 100L * i);
    }
    s.props.put("total", variantOf(pages));
    return s;
  }

  /** Draws the focused page into the bound view, as the engine renders a downloaded page to a file. */
  static void drawPage(Session s) {
    Object v = s.views.get(0);
    long page = desktopProp(s.ptr, "page");
    if (!(v instanceof WhiteboardBaseView) || page < 1 || page > desktopProp(s.ptr, "ready")) {
      return;
    }
    WhiteboardBaseView view = (WhiteboardBaseView) v;
    Bitmap bmp = Bitmap.createBitmap((int) desktopProp(s.ptr, "DocWidth"), (int) desktopProp(s.ptr, "DocHeight"), Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(bmp);
    canvas.drawColor(Color.WHITE);
    canvas.drawText(s.props.get("DocName").str + " " + page, 10, 20, new Paint());
    File file = new File(view.getContext().getCacheDir(), "doc" + s.id + "_" + page + ".png");
    try (FileOutputStream out = new FileOutputStream(file)) {
      bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
    } catch (IOException e) {
      return;
    }
    TouchEventHandler.setImageViewTouchHandler(view, s.ptr);
    TouchEventHandler.setImageViewBitmap(view, file.getPath());
  }

  @Implementation protected static int IGNetTangDocShareSession_startView(long cPtr, IGNetTangDocShareSession self, Object view) {
    Session s = get(cPtr);
    if (s == null || view == null) {
      return -1;
    }
    s.views.clear();
    s.views.add(view);
    drawPage(s);
    return 0;
  }

  @Implementation protected static int IGNetTangDocShareSession_stopView(long cPtr, IGNetTangDocShareSession self) {
    Session s = get(cPtr);
    if (s == null || s.views.isEmpty()) {
      return -1;
    }
    s.views.clear();
    return 0;
  }

  @Implementation protected static int IGNetTangDocShareSession_turnToPage(long cPtr, IGNetTangDocShareSession self, int page) {
    Session s = get(cPtr);
    if (s == null || page < 1 || page > desktopProp(cPtr, "ready")) {
      return -1;
    }
    s.props.put("page", variantOf(page));
    drawPage(s);
    return 0;
  }

  @Implementation protected static boolean IGNetTangDocShareSession_hasFocus(long cPtr, IGNetTangDocShareSession self) { return desktopProp(cPtr, "focus") == 1; }
  @Implementation protected static int IGNetTangDocShareSession_getFocusPageIndex(long cPtr, IGNetTangDocShareSession self) { return (int) desktopProp(cPtr, "page"); }
  @Implementation protected static int IGNetTangDocShareSession_getRecivedPageCount(long cPtr, IGNetTangDocShareSession self) { return (int) desktopProp(cPtr, "ready"); }
  @Implementation protected static int IGNetTangDocShareSession_getTotalPageCount(long cPtr, IGNetTangDocShareSession self) { return (int) desktopProp(cPtr, "total"); }

  @Implementation protected static int IGNetTangDocShareSession_setSynchronization(long cPtr, IGNetTangDocShareSession self, boolean sync) {
    Session s = get(cPtr);
    if (s == null) {
      return -1;
    }
    s.props.put("sync", variantOf(sync ? 1 : 0));
    return 0;
  }

  // whiteboard: an attendee opens a whiteboard, or annotates the shared desktop (a whiteboard over it)

  /** An attendee opens a whiteboard: this client gets a whiteboard session, which starts. */
  public static Session startWhiteboard(final Conf c, User owner) {
    final Session s = newSession(c, GNetTangSessionType.TMC_SESSIONTYPE_WHITEBOARD);
    s.props.put("ownerID", variantOf(owner.id));
    post(new Runnable() {
      @Override
      public void run() {
        c.sink.onSessionCreated(GNetTangSessionType.TMC_SESSIONTYPE_WHITEBOARD, proxy(s), 0);
        ((IGNetTangWhiteboardSessionSink) s.sink).onWhiteboardStarted(s.id);
      }
    });
    return s;
  }

  @Implementation protected static int IGNetTangWhiteboardSession_setFocus(long cPtr, IGNetTangWhiteboardSession self) {
    Session s = get(cPtr);
    if (s == null) {
      return -1;
    }
    s.props.put("focus", variantOf(1));
    return 0;
  }

  @Implementation protected static boolean IGNetTangWhiteboardSession_hasFocus(long cPtr, IGNetTangWhiteboardSession self) { return desktopProp(cPtr, "focus") == 1; }

  /** The desktop's sharer starts annotating it: the annotation whiteboard session starts on this client. */
  public static Session annotateDesktop(Conf c) {
    final Session d = session(c, GNetTangSessionType.TMC_SESSIONTYPE_DESKTOP);
    final Session a = new Session();
    a.id = nextSessionId++;
    a.type = GNetTangSessionType.TMC_SESSIONTYPE_WHITEBOARD.swigValue();
    a.conf = c;
    a.ptr = put(a);
    d.props.put("annotation", variantOf(a.ptr));
    post(new Runnable() {
      @Override
      public void run() {
        ((IGNetTangDesktopSessionSink) d.sink).onAnnotationStarted(a.id, new IGNetTangWhiteboardSession(a.ptr, false));
      }
    });
    return a;
  }

  @Implementation protected static long IGNetTangDesktopSession_getAnnotationSession(long cPtr, IGNetTangDesktopSession self) { return desktopProp(cPtr, "annotation"); }

  // chat: a message goes to the conference's chat session, the sender's own client included

  /** A chat message from a user reaches this client's chat session. */
  public static void receiveChat(Conf c, User from, long toId, String text) {
    ChatMessage m = new ChatMessage();
    m.props.put("PROP_CHAT_MESSAGE_TYPE", variantOf(toId == 0 ? 0 : 1));
    m.props.put("PROP_CHAT_MESSAGE_SENDER_ID", variantOf(from.id));
    m.props.put("PROP_CHAT_MESSAGE_RECEIVER_ID", variantOf(toId));
    User to = findUser(c, toId);
    m.props.put("PROP_CHAT_MESSAGE_SENDER_NAME", get(strVariant(from.name)));
    m.props.put("PROP_CHAT_MESSAGE_RECEIVER_NAME", get(strVariant(to == null ? "All" : to.name)));
    m.props.put("PROP_CHAT_MESSAGE_CONTENT", get(strVariant(text)));
    m.props.put("PROP_CHAT_MESSAGE_TIMESTAMP", get(strVariant(String.valueOf(System.currentTimeMillis() / 1000))));
    m.ptr = put(m);
    final Session s = session(c, GNetTangSessionType.TMC_SESSIONTYPE_CHAT);
    final long ptr = m.ptr;
    post(new Runnable() {
      @Override
      public void run() {
        ((IGNetTangChatSessionSink) s.sink).onChatMessageReceived(new IGNetTangChatMessage(ptr, false));
      }
    });
  }

  @Implementation protected static long IGNetTangChatMessage_getProperty(long cPtr, IGNetTangChatMessage self, String name) {
    ChatMessage m = get(cPtr);
    Variant v = new Variant();
    if (m != null && m.props.containsKey(name)) {
      v.copyFrom(m.props.get(name));
    }
    return put(v);
  }

  // ---- constants and pointer upcasts (the engine's values) ----

  @Implementation protected static int S_FALSE_get() { return 1; }
  @Implementation protected static int S_OK_get() { return 0; }
  @Implementation protected static int S_SUCCEED_get() { return 0; }
  @Implementation protected static int TANGCLIENTTYPE_PC_get() { return 2; }
  @Implementation protected static int TANGCLIENTTYPE_MOBILE_get() { return 6; }
  @Implementation protected static int TANGCLIENTTYPE_PUREPHONE_get() { return 1; }
  @Implementation protected static int TANGUSERTYPE_DATAUSER_get() { return 0; }
  @Implementation protected static int TANGUSERTYPE_PHONEUSER_get() { return 1; }
  @Implementation protected static int TNAGUSERROLE_NONE_get() { return 0; }
  @Implementation protected static int TANGUSERROLE_HOST_get() { return 4; }
  @Implementation protected static int TANGUSERROLE_PRESENTERHOST_get() { return 6; }
  @Implementation protected static int TANGUSERROLE_PRESENTER_get() { return 2; }
  @Implementation protected static int TANGUSERROLE_GUEST_get() { return 1; }
  @Implementation protected static int TANGUSERAUDIOSTATUS_VOIPUNMUTE_get() { return 1; }
  @Implementation protected static int TANGUSERAUDIOSTATUS_VOIPMUTEBYSELF_get() { return 2; }
  @Implementation protected static int TANGUSERAUDIOSTATUS_VOIPMUTEBYHOST_get() { return 3; }
  @Implementation protected static int TANGUSERAUDIOSTATUS_NONE_get() { return 0; }
  @Implementation protected static int TANGUSERAUDIOSTATUS_PSTNCORRIDOR_get() { return 8; }
  @Implementation protected static int TANGUSERAUDIOSTATUS_PSTNUNMUTE_get() { return 4; }
  @Implementation protected static int TANGUSERAUDIOSTATUS_PSTNMUTEBYSELF_get() { return 5; }
  @Implementation protected static int TANGUSERAUDIOSTATUS_PSTNMUTEBYHOST_get() { return 6; }
  @Implementation protected static int TANGUSERAUDIOSTATUS_PSTNCALLING_get() { return 7; }
  @Implementation protected static int TANGSDKERROR__BASEERROR_get() { return 10100; }
  @Implementation protected static int TANGSDKERROR_COMMONERROR_MAXINDEX_get() { return 10200; }
  @Implementation protected static int TANGSDKERROR_COMMON_CHANNELAUTH_FAILED_get() { return 10300; }
  @Implementation protected static int TANGSDKERROR_CONF_BASEERROR_get() { return 10400; }
  @Implementation protected static int TANGSDKERROR_AUDIO_BASEERROR_get() { return 10500; }
  @Implementation protected static int TANGSDKERROR_CHAT_BASEERROR_get() { return 10600; }
  @Implementation protected static int TANGSDKERROR_DESKTOP_BASEERROR_get() { return 10700; }
  @Implementation protected static int TANGSDKERROR_DOC_BASEERROR_get() { return 10800; }
  @Implementation protected static int TANGSDKERROR_WB_BASEERROR_get() { return 10900; }
  @Implementation protected static int TANGSDKERROR_VIDEO_BASEERROR_get() { return 11000; }
  @Implementation protected static int TANGSDKERROR_CONF_KICKOUTUSER_FAILED_get() { return 11100; }
  @Implementation protected static int TANGSDKERROR_CONF_ADDROLE_FAILED_get() { return 11200; }
  @Implementation protected static int TANGSDKERROR_CONF_SWITCHUSERROLE_FAILED_get() { return 11300; }
  @Implementation protected static int TANGSDKERROR_CONF_UPDATE_USERCUSTOMSTR_FAILED_get() { return 11400; }
  @Implementation protected static int TANGSDKERROR_CONF_UPDATE_USERRAWDATA_FAILED_get() { return 11500; }
  @Implementation protected static int TANGSDKERROR_CONF_LOCK_FAILED_get() { return 11600; }
  @Implementation protected static int TANGSDKERROR_CONF_UNLOCK_FAILED_get() { return 11700; }
  @Implementation protected static int TANG_VT_EMPTY_get() { return 0; }
  @Implementation protected static int TANG_VT_I4_get() { return 3; }
  @Implementation protected static int TANG_VT_UINT_get() { return 19; }
  @Implementation protected static int TANG_VT_I8_get() { return 20; }
  @Implementation protected static int TANG_VT_BOOL_get() { return 11; }
  @Implementation protected static int TANG_VT_BSTR_get() { return 8; }
  @Implementation protected static int TANG_VT_DISPATCH_get() { return 9; }
  @Implementation protected static int TANG_NetWorkType_Unknown_get() { return 0; }
  @Implementation protected static String GNETTANGCONFIG_SETAPPLOGPATH_get() { return "GNetTangConfig_SetAppLogPath"; }
  @Implementation protected static String GNETTANGCONFIG_SETCONFCONFIGPATH_get() { return "GNETTANGCONFIG_SETCONFCONFIGPATH"; }
  @Implementation protected static String GNETTANGCONFIG_SETPHONECALLBACKDISPLAYNAME_get() { return "GNETTANGCONFIG_SETPHONECALLBACKDISPLAYNAME"; }
  @Implementation protected static String GNETTANGCONFIG_SETRUNNINGMODE_get() { return "GNETTANGCONFIG_SETRUNNINGMODE"; }
  @Implementation protected static String GNNETTANGCONFIG_GETRUNNINGCONFERENCESUM_get() { return "GNNETTANGCONFIG_GETRUNNINGCONFERENCESUM"; }
  @Implementation protected static String GNETTANGCONFIG_SETTHREADTYPE_get() { return "GNETTANGCONFIG_SETTHREADTYPE"; }
  @Implementation protected static int CONFTYPE_DATAPHONECONF_get() { return 3; }
  @Implementation protected static int CONFTYPE_PURE_PHONECONF_get() { return 2; }
  @Implementation protected static int CONFTYPE_PURE_DATACONF_get() { return 1; }
  @Implementation protected static int PROP_CONFSESSION_UI_NOTREADY_get() { return 0; }
  @Implementation protected static int PROP_CONFSESSION_UI_READY_get() { return 1; }
  @Implementation protected static int JOINCONFSTATUS_SUCCEEDED_get() { return 0; }
  @Implementation protected static int LEFTCONFREASON_UNKNOWN_get() { return 0; }
  @Implementation protected static int NETWORKQUALITY_VERYGOOD_get() { return 0; }
  @Implementation protected static String TMC_ACCOUNT_SITE_get() { return "TMC_ACCOUNT_SITE"; }
  @Implementation protected static String TMC_ACCOUNT_EMAIL_get() { return "TMC_ACCOUNT_EMAIL"; }
  @Implementation protected static String TMC_ACCOUNT_USERNAME_get() { return "TMC_ACCOUNT_USERNAME"; }
  @Implementation protected static String TMC_ACCOUNT_PASSWORD_get() { return "TMC_ACCOUNT_PASSWORD"; }
  @Implementation protected static String TMC_ACCOUNT_MOBILEPHONE_get() { return "TMC_ACCOUNT_MOBILEPHONE"; }
  @Implementation protected static String TMC_ACCOUNT_COUNTRYCODE_get() { return "TMC_ACCOUNT_COUNTRYCODE"; }
  @Implementation protected static String TMC_ACCOUNT_LOGINTYPE_get() { return "TMC_ACCOUNT_LOGINTYPE"; }
  @Implementation protected static String TMC_ACCOUNT_ACCOUNTID_get() { return "TMC_ACCOUNT_ACCOUNTID"; }
  @Implementation protected static String TMC_MEETING_PASSWORD_get() { return "TMC_MEETING_PASSWORD"; }
  @Implementation protected static String TMC_DATATYPE_DOCENTITY_get() { return "TMC_DATATYPE_DOCENTITY"; }
  @Implementation protected static String TMC_DATATYPE_DOCENTITIES_get() { return "TMC_DATATYPE_DOCENTITIES"; }
  @Implementation protected static String TMC_DATATYPE_USERLIST_get() { return "TMC_DATATYPE_USERLIST"; }
  @Implementation protected static String TMC_DATATYPE_USERDATA_get() { return "TMC_DATATYPE_USERDATA"; }
  @Implementation protected static String TMC_DATATYPE_USERROLE_get() { return "TMC_DATATYPE_USERROLE"; }
  @Implementation protected static String TMC_DATATYPE_PHONEUSERLIST_get() { return "TMC_DATATYPE_PHONEUSERLIST"; }
  @Implementation protected static String TMC_DATATYPE_PHONEUSERDATA_get() { return "TMC_DATATYPE_PHONEUSERDATA"; }
  @Implementation protected static String TMC_DATATYPE_UPLOADTASKENTITY_get() { return "TMC_DATATYPE_UPLOADTASKENTITY"; }
  @Implementation protected static String TMC_DATATYPE_UPLOADTASKENTITIES_get() { return "TMC_DATATYPE_UPLOADTASKENTITIES"; }
  @Implementation protected static String TMC_DESKTOP_SERVICE_STATUS_get() { return "TMC_DESKTOP_SERVICE_STATUS"; }
  @Implementation protected static String TMC_DESKTOP_HEIGHT_get() { return "TMC_DESKTOP_HEIGHT"; }
  @Implementation protected static String TMC_DESKTOP_WIDTH_get() { return "TMC_DESKTOP_WIDTH"; }
  @Implementation protected static String TMC_DESKTOP_SHARE_USER_ID_get() { return "TMC_DESKTOP_SHARE_USER_ID"; }
  @Implementation protected static String TMC_DESKTOP_RECORD_STATUS_get() { return "TMC_DESKTOP_RECORD_STATUS"; }
  @Implementation protected static String TMC_DESKTOP_SHOW_VIEWER_get() { return "TMC_DESKTOP_SHOW_VIEWER"; }
  @Implementation protected static String TMC_VERTICAL_POS_get() { return "TMC_VERTICAL_POS"; }
  @Implementation protected static String TMC_HORIZON_POS_get() { return "TMC_HORIZON_POS"; }
  @Implementation protected static String TMC_READY_PAGE_COUNT_NODE_NAME_get() { return "TMC_READY_PAGE_COUNT_NODE_NAME"; }
  @Implementation protected static String TMC_PAGE_COUNT_NODE_NAME_get() { return "TMC_PAGE_COUNT_NODE_NAME"; }
  @Implementation protected static String TMC_SERVICE_STATUS_NODE_NAME_get() { return "TMC_SERVICE_STATUS_NODE_NAME"; }
  @Implementation protected static String TMC_RECORDER_STATUS_NODE_NAME_get() { return "TMC_RECORDER_STATUS_NODE_NAME"; }
  @Implementation protected static String TMC_CURRENT_PAGE_ID_NODE_NAME_get() { return "TMC_CURRENT_PAGE_ID_NODE_NAME"; }
  @Implementation protected static String TMC_SHARE_USER_ID_NODE_NAME_get() { return "TMC_SHARE_USER_ID_NODE_NAME"; }
  @Implementation protected static String TMC_DOC_NAME_NODE_NAME_get() { return "TMC_DOC_NAME_NODE_NAME"; }
  @Implementation protected static String TMC_WHITEBOARD_INSTANCE_LIST_get() { return "TMC_WHITEBOARD_INSTANCE_LIST"; }
  @Implementation protected static String USER_PROP_CUSTOM_STR_get() { return "userCustomizedRoles"; }
  @Implementation protected static String PROP_ISSERVICEREADY_get() { return "PROP_ISSERVICEREADY"; }
  @Implementation protected static String PROP_NETWORKQUALITY_get() { return "networkQuality"; }
  @Implementation protected static String PROP_NETTYPE_get() { return "PROP_NETTYPE"; }
  @Implementation protected static String PROP_PHONENUM_get() { return "phoneNum"; }
  @Implementation protected static String PROP_IS_DATA_READY_get() { return "PROP_IS_DATA_READY"; }
  @Implementation protected static String PROP_MOBILE_get() { return "mobile"; }
  @Implementation protected static String PROP_EMAIL_get() { return "email"; }
  @Implementation protected static String PROP_USERAUDIOSTATUS_get() { return "audioStatus"; }
  @Implementation protected static String PROP_USERROLE_get() { return "PROP_USERROLE"; }
  @Implementation protected static String PROP_USERROLES_get() { return "userRoles"; }
  @Implementation protected static String PROP_USERTYPE_get() { return "userType"; }
  @Implementation protected static String PROP_CONFTYPE_get() { return "PROP_CONFTYPE"; }
  @Implementation protected static String PROP_CONF_CREATESESSIONREADY_get() { return "PROP_CONF_CREATESESSIONREADY"; }
  @Implementation protected static String PROP_USER_RAWDATA_get() { return "PROP_USER_RAWDATA"; }
  @Implementation protected static String PROP_UPDATE_USERSTATUS_get() { return "PROP_UPDATE_USERSTATUS"; }
  @Implementation protected static String PROP_UPDATE_USERDATA_OVER_get() { return "PROP_UPDATE_USERDATA_OVER"; }
  @Implementation protected static String PROP_NOTIFYEVENT_get() { return "PROP_NOTIFYEVENT"; }
  @Implementation protected static String PROP_CLIENTTYPE_get() { return "PROP_CLIENTTYPE"; }
  @Implementation protected static String PROP_VIDEOSHARESTATUS_get() { return "videoShareStatus"; }
  @Implementation protected static String PROP_READY_TO_LEAVE_CONF_get() { return "PROP_READY_TO_LEAVE_CONF"; }
  @Implementation protected static String PROP_CONFSTATUS_get() { return "PROP_CONFSTATUS"; }
  @Implementation protected static String PROP_AUDIO_ISSERVICEREADY_get() { return "PROP_AUDIO_ISSERVICEREADY"; }
  @Implementation protected static String PROP_AUDIO_NOTIFYEVENT_get() { return "PROP_AUDIO_NOTIFYEVENT"; }
  @Implementation protected static String PROP_AUDIO_CONFERMUTESTATUS_get() { return "conferMuteStatus"; }
  @Implementation protected static String PROP_AUDIO_LOUDSPEAKERSTATUS_get() { return "PROP_AUDIO_LOUDSPEAKERSTATUS"; }
  @Implementation protected static String PROP_AUDIO_NETWORKQUALITY_get() { return "PROP_AUDIO_NETWORKQUALITY"; }
  @Implementation protected static String PROP_AUDIO_WIZARDMICLEVEL_get() { return "PROP_AUDIO_WIZARDMICLEVEL"; }
  @Implementation protected static String PROP_AUDIO_WIZARDSPEAKERLEVEL_get() { return "PROP_AUDIO_WIZARDSPEAKERLEVEL"; }
  @Implementation protected static String PROP_AUDIO_PHONE_CONF_RECORD_get() { return "PROP_AUDIO_PHONE_CONF_RECORD"; }
  @Implementation protected static String PROP_ISSESSIONREADY_get() { return "PROP_ISSESSIONREADY"; }
  @Implementation protected static String PROP_NETWORK_CTS_CONNECTION_TYPE_get() { return "PROP_NETWORK_CTS_CONNECTION_TYPE"; }
  @Implementation protected static String PROP_NETWORK_DTS_CONNECTION_TYPE_get() { return "PROP_NETWORK_DTS_CONNECTION_TYPE"; }
  @Implementation protected static String PROP_USERNAME_get() { return "userName"; }
  @Implementation protected static String PROP_USERID_get() { return "userId"; }
  @Implementation protected static String PROP_CHAT_MESSAGES_get() { return "PROP_CHAT_MESSAGES"; }
  @Implementation protected static String PROP_CHAT_MESSAGE_TYPE_get() { return "PROP_CHAT_MESSAGE_TYPE"; }
  @Implementation protected static String PROP_CHAT_MESSAGE_SENDER_ID_get() { return "PROP_CHAT_MESSAGE_SENDER_ID"; }
  @Implementation protected static String PROP_CHAT_MESSAGE_SENDER_NAME_get() { return "PROP_CHAT_MESSAGE_SENDER_NAME"; }
  @Implementation protected static String PROP_CHAT_MESSAGE_RECEIVER_ID_get() { return "PROP_CHAT_MESSAGE_RECEIVER_ID"; }
  @Implementation protected static String PROP_CHAT_MESSAGE_RECEIVER_NAME_get() { return "PROP_CHAT_MESSAGE_RECEIVER_NAME"; }
  @Implementation protected static String PROP_CHAT_MESSAGE_CONTENT_get() { return "PROP_CHAT_MESSAGE_CONTENT"; }
  @Implementation protected static String PROP_CHAT_MESSAGE_TIMESTAMP_get() { return "PROP_CHAT_MESSAGE_TIMESTAMP"; }
  @Implementation protected static String PROP_CHAT_MESSAGE_LOCALTIME_get() { return "PROP_CHAT_MESSAGE_LOCALTIME"; }
  @Implementation protected static String PROP_CHAT_ERROR_OPERATION_get() { return "PROP_CHAT_ERROR_OPERATION"; }
  @Implementation protected static String PROP_CHAT_ERROR_ID_get() { return "PROP_CHAT_ERROR_ID"; }
  @Implementation protected static String PROP_CHAT_ERROR_INFO_get() { return "PROP_CHAT_ERROR_INFO"; }
  @Implementation protected static String PROP_CHAT_RECORD_STATUS_get() { return "PROP_CHAT_RECORD_STATUS"; }
  @Implementation protected static String PROP_CONF_THEME_get() { return "PROP_CONF_THEME"; }
  @Implementation protected static String PROP_CONF_DOC_STATUS_get() { return "PROP_CONF_DOC_STATUS"; }
  @Implementation protected static String PROP_CONF_WB_STATUS_get() { return "PROP_CONF_WB_STATUS"; }
  @Implementation protected static String PROP_CONF_LOCKED_get() { return "confLocked"; }
  @Implementation protected static String PROP_STATUS_get() { return "PROP_STATUS"; }
  @Implementation protected static String PROP_CONF_USER_AV_STATUSINITREADY_get() { return "UserAvStatusInitReady"; }
  @Implementation protected static String PROP_ISSPEAKING_get() { return "isSpeaking"; }
  @Implementation protected static String PROP_PHONE_ISBAND_get() { return "PROP_PHONE_ISBAND"; }
  @Implementation protected static String PROP_PHONE_ISCORRIDOR_get() { return "isCorridor"; }
  @Implementation protected static String PROP_UPDATE_DELTAUSERSTATUS_get() { return "PROP_UPDATE_DELTAUSERSTATUS"; }
  @Implementation protected static String GNETTANG_PRIVATECONFIG_DESKTOP_SUPPORTS_ANNOTATION_get() { return "GNETTANG_PRIVATECONFIG_DESKTOP_SUPPORTS_ANNOTATION"; }
  @Implementation protected static String TMC_SCALING_NODE_NAME_get() { return "TMC_SCALING_NODE_NAME"; }
  @Implementation protected static int TANGCHAT_MSGTYPE_PRIVATE_get() { return 1; }
  @Implementation protected static int TANGCHAT_MSGTYPE_PUBLIC_get() { return 0; }
  @Implementation protected static String PROP_AUDIO_SPEAKERVOLUME_get() { return "PROP_AUDIO_SPEAKERVOLUME"; }
  @Implementation protected static String PROP_AUDIO_MICVOLUME_get() { return "PROP_AUDIO_MICVOLUME"; }
  @Implementation protected static String PROP_AUDIO_AFTERMUTE_JOIN_get() { return "PROP_AUDIO_AFTERMUTE_JOIN"; }
  @Implementation protected static int TMC_SESSIONTYPE_NONE_get() { return 0; }
  @Implementation protected static int TANGSDK_MAX_USER_NAME_get() { return 64; }
  @Implementation protected static long IGNetTangDesktopSessionSink_SWIGUpcast(long cPtr) { return cPtr; }
  @Implementation protected static long IGNetTangAudioSession_SWIGUpcast(long cPtr) { return cPtr; }
  @Implementation protected static long IGNetTangChatSession_SWIGUpcast(long cPtr) { return cPtr; }
  @Implementation protected static long IGNetTangChatMessage_SWIGUpcast(long cPtr) { return cPtr; }
  @Implementation protected static long IGNetTangConference_SWIGUpcast(long cPtr) { return cPtr; }
  @Implementation protected static long IGNetTangConferenceSink_SWIGUpcast(long cPtr) { return cPtr; }
  @Implementation protected static long IGNetTangBaseSession_SWIGUpcast(long cPtr) { return cPtr; }
  @Implementation protected static long IGNetTangDesktopSession_SWIGUpcast(long cPtr) { return cPtr; }
  @Implementation protected static long IGNetTangWhiteboardSession_SWIGUpcast(long cPtr) { return cPtr; }
  @Implementation protected static long IGNetTangWhiteboardSessionSink_SWIGUpcast(long cPtr) { return cPtr; }
  @Implementation protected static long IGNetTangDocShareSession_SWIGUpcast(long cPtr) { return cPtr; }
  @Implementation protected static long IGNetTangDocShareSessionSink_SWIGUpcast(long cPtr) { return cPtr; }
  @Implementation protected static long IGNetTangVideoSession_SWIGUpcast(long cPtr) { return cPtr; }
  @Implementation protected static long IGNetTangAudioSessionSink_SWIGUpcast(long cPtr) { return cPtr; }
  @Implementation protected static long IGNetTangVideoSessionSink_SWIGUpcast(long cPtr) { return cPtr; }
  @Implementation protected static long IGNetTangChatSessionSink_SWIGUpcast(long cPtr) { return cPtr; }
}
