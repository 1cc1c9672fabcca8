/*
 * Stand-in for the backend's live-broadcast side (meeting-server-v2's live lists and webinar start/end, and
 * the object-storage credentials and upload of the cover images), which can't be had. It keeps the live
 * broadcasts in memory - topic, owner, number, times, cover, status 0 upcoming / 1 live / 2 ended - and answers
 * from them. A broadcast is a meeting of type LIVE_BROADCAST: create, update, delete and look-up by number
 * take it here and hand any other meeting on to the route registered before for the same path. A broadcast's
 * meeting is scheduled in the meeting engine's cloud too; when its host ends it there, the broadcast ends.
 * The object storage's part: oss/init points the app's storage client at this server (path-style
 * bucket "live-covers"), oss/sts hands out fresh temporary keys, and PUT live-covers/cover/NAME keeps
 * the uploaded object's key. webinar/watch/NUMBER, the play address handed out, answers the
 * broadcast's state.
 * The live SDK's room server (its API_HOST pointed here, path sdk/v2/): a broadcast is the room of its
 * number, entered with a vss_token - the owner's access token from webinar/start makes the host (role
 * 1), any other token an audience member of that id. The room's answers ({code, msg, data}) come from
 * the broadcast, its banned users and the devices reported; start-live and end-live start and end the
 * broadcast as webinar/start and webinar/end do, and each start and end is sent to the room's IM
 * channel (live_start, live_over). The host opens sign-ins (sent to the channel as sign_in_push), the
 * room's members sign in once each, and the sign-ins and who signed are listed a page at a time.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.leo.model.AliOssBasic;
import com.leo.model.LiveBroadBasic;
import com.leo.model.Meeting;
import com.leo.model.MeetingUid;
import com.leo.model.OssCredentials;
import com.leo.model.PagerResult;
import com.leo.model.PelvaDorStart;
import com.leo.model.ScheduleMeeting;
import com.leo.model.User;
import com.pelvador.ims.VHIM;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

public class LiveRoutes {

    public static final int LIVE_BROADCAST = 5;
    public static final int UPCOMING = 0, LIVE = 1, ENDED = 2;
    public static final String BUCKET = "live-covers", FILE_PATH = "cover";

    /** A live broadcast as the server holds it. */
    public static class Live {
        public String meetingUid, number, topic, description, coverUrl, userName, accessToken;
        public long ownerId, historyId;
        public Long startTime;
        public Integer duration;
        public int isLivePortrait, messageAlert, status;
        /** The room's audience members that are banned from chat, and each member's reported device state. */
        public final Set<String> banned = new HashSet<>();
        public final Map<String, String> devices = new ConcurrentHashMap<>();
        /** The room's sign-ins by id, oldest first: when each was opened, for how long, and who signed in when. */
        public final Map<String, Sign> signs = new LinkedHashMap<>();
    }

    /** A sign-in of a room. */
    public static class Sign {
        public String id, showTime, createdAt;
        public final Map<String, String> signed = new LinkedHashMap<>();
    }

    private final BackendServer server;
    private final Map<String, Live> lives = new ConcurrentHashMap<>();
    private final List<String> uploads = new ArrayList<>();
    private long nextNumber = 800000001L;
    // apart from the held meetings' history ids (MeetingRoutes), which share meeting/history/delete
    private long nextHistoryId = 900000001L;

    public LiveRoutes(BackendServer s) {
        server = s;
        String m = "meeting-server-v2/api/v3/";
        s.route("GET", m + "meeting/live/hot", r -> BackendServer.ok(basics(l -> l.status == LIVE, null)));
        s.route("GET", m + "meeting/live/list", this::list);
        s.route("POST", m + "webinar/start/*", this::start);
        s.route("POST", m + "webinar/end/*", this::end);
        s.route("GET", "webinar/watch/*", r -> {
            Live live = find(r.tail);
            return live == null ? BackendServer.error(404, "no such broadcast") : BackendServer.ok(basic(live));
        });
        String room = "sdk/v2/";
        s.route("POST", room + "room/get", r -> inRoom(r, (live, me, p) -> {
            JsonObject info = new JsonObject();
            info.addProperty("room_id", live.number);
            info.addProperty("subject", live.topic);
            info.addProperty("channel_id", live.number);
            info.addProperty("inav_id", live.number);
            info.addProperty("status", live.status);
            info.addProperty("third_party_user_id", me);
            info.addProperty("role_name", host(live, p) ? "1" : "2");
            info.addProperty("paas_access_token", p.get("vss_token"));
            return info;
        }));
        s.route("POST", room + "room/get-attributes", r -> inRoom(r, (live, me, p) -> {
            JsonObject attributes = new JsonObject();
            attributes.addProperty("all_banned", "0");
            return attributes;
        }));
        s.route("POST", room + "inav/get-user-status", r -> inRoom(r, (live, me, p) -> {
            JsonObject status = new JsonObject();
            status.addProperty("is_banned", live.banned.contains(p.get("account_id")) ? "1" : "0");
            status.addProperty("is_kicked", "0");
            return status;
        }));
        s.route("POST", room + "inav/set-device", r -> inRoom(r, (live, me, p) -> {
            live.devices.put(me, p.get("type") + ":" + p.get("status"));
            return null;
        }));
        s.route("POST", room + "perm/get-access-list", r -> inRoom(r, (live, me, p) -> {
            JsonArray rights = new JsonArray();
            if (host(live, p)) {
                Arrays.asList(1, 2, 3).forEach(rights::add);
            }
            return rights;
        }));
        s.route("POST", room + "room/start-live", r -> inRoom(r, (live, me, p) -> {
            if (!host(live, p)) {
                throw new IllegalStateException("only the host starts the broadcast");
            }
            String error = begin(live);
            if (error != null) {
                throw new IllegalStateException(error);
            }
            return null;
        }));
        s.route("POST", room + "room/end-live", r -> inRoom(r, (live, me, p) -> {
            if (!host(live, p)) {
                throw new IllegalStateException("only the host ends the broadcast");
            }
            String error = finish(live);
            if (error != null) {
                throw new IllegalStateException(error);
            }
            return null;
        }));
        s.route("POST", room + "sign/add", r -> inRoom(r, (live, me, p) -> {
            if (!host(live, p)) {
                throw new IllegalStateException("only the host opens a sign-in");
            }
            Sign sign = new Sign();
            synchronized (live.signs) {
                sign.id = String.valueOf(live.signs.size() + 1);
                sign.showTime = p.get("show_time");
                sign.createdAt = Instant.now().toString();
                live.signs.put(sign.id, sign);
            }
            JsonObject push = new JsonObject();
            push.addProperty("type", "sign_in_push");
            push.addProperty("room_id", live.number);
            push.addProperty("sign_id", sign.id);
            push.addProperty("sign_show_time", sign.showTime);
            push.addProperty("sign_creator_id", me);
            VHIM.publish(live.number, "service_room", push.toString());
            JsonObject added = new JsonObject();
            added.addProperty("id", sign.id);
            return added;
        }));
        s.route("POST", room + "sign/in", r -> inRoom(r, (live, me, p) -> {
            Sign sign = live.signs.get(p.get("sign_id"));
            if (sign == null || sign.signed.putIfAbsent(me, Instant.now().toString()) != null) {
                throw new IllegalStateException(sign == null ? "no such sign-in" : "already signed in");
            }
            return null;
        }));
        s.route("POST", room + "sign/gets", r -> inRoom(r, (live, me, p) -> {
            List<JsonObject> rows = new ArrayList<>();
            for (Sign sign : live.signs.values()) {
                JsonObject row = new JsonObject();
                row.addProperty("id", sign.id);
                row.addProperty("show_time", sign.showTime);
                row.addProperty("created_at", sign.createdAt);
                rows.add(row);
            }
            return page(rows, p);
        }));
        s.route("POST", room + "sign/records-get", r -> inRoom(r, (live, me, p) -> {
            Sign sign = live.signs.get(p.get("sign_id"));
            if (sign == null) {
                throw new IllegalStateException("no such sign-in");
            }
            List<JsonObject> rows = new ArrayList<>();
            sign.signed.forEach((user, at) -> {
                JsonObject row = new JsonObject();
                row.addProperty("user_id", user);
                row.addProperty("created_at", at);
                rows.add(row);
            });
            return page(rows, p);
        }));
        chain(s, "POST", m + "meeting/create", this::create);
        chain(s, "POST", m + "meeting/update", this::update);
        chain(s, "POST", m + "meeting/delete", this::delete);
        chain(s, "POST", m + "meeting/history/delete", this::deleteHistory);
        chain(s, "GET", m + "meeting/getMeetingUidByTtMeetingId", this::byNumber);
        s.route("GET", "meeting-server-v2/api/aliyun/oss/init", r -> {
            AliOssBasic basic = new AliOssBasic();
            basic.setBucket(BUCKET);
            basic.setEndPoint(s.url());
            basic.setFilePath(FILE_PATH);
            basic.setUrlPrefix(s.url() + BUCKET + "/");
            return BackendServer.ok(basic);
        });
        s.route("GET", "meeting-server-v2/api/aliyun/oss/sts", r -> {
            if (r.user() == null) {
                return BackendServer.invalidToken();
            }
            OssCredentials c = new OssCredentials();
            c.setTempAk("STS." + UUID.randomUUID().toString().replace("-", ""));
            c.setTempSk(UUID.randomUUID().toString().replace("-", ""));
            c.setSecurityToken(UUID.randomUUID().toString());
            c.setExpiration(Instant.now().plusSeconds(3600).toString());
            return BackendServer.ok(c);
        });
        s.route("PUT", BUCKET + "/" + FILE_PATH + "/*", r -> {
            synchronized (uploads) {
                uploads.add(FILE_PATH + "/" + r.tail);
            }
            return BackendServer.ok(null);
        });
    }

    /** Registers the route; a request it answers with null goes on to the route registered before it, if any. */
    private static void chain(BackendServer s, String method, String path, BackendServer.Route route) {
        BackendServer.Route before = s.routeOf(method, path);
        s.route(method, path, r -> {
            Map<String, Object> reply = route.answer(r);
            if (reply != null) {
                return reply;
            }
            return before != null ? before.answer(r) : BackendServer.error(404, "no such meeting");
        });
    }

    /** The broadcasts held now, oldest first. */
    public List<Live> lives() {
        return lives.values().stream().sorted(Comparator.comparingLong(l -> Long.parseLong(l.number)))
                .collect(Collectors.toList());
    }

    /** The object keys of the cover images uploaded so far. */
    public List<String> uploads() {
        synchronized (uploads) {
            return new ArrayList<>(uploads);
        }
    }

    /** A broadcast by its meeting number or its uid. */
    public Live find(String id) {
        for (Live live : lives.values()) {
            if (live.number.equals(id) || live.meetingUid.equals(id)) {
                return live;
            }
        }
        return null;
    }

    private boolean isLive(ScheduleMeeting sm) {
        return sm != null && sm.getType() != null && sm.getType() == LIVE_BROADCAST;
    }

    private Map<String, Object> create(BackendServer.Request r) {
        ScheduleMeeting sm = r.json(ScheduleMeeting.class);
        if (!isLive(sm)) {
            return null;
        }
        User user = r.user();
        if (user == null) {
            return BackendServer.invalidToken();
        }
        if (sm.getTopic() == null || sm.getTopic().trim().isEmpty()) {
            return BackendServer.error(400, "topic is required");
        }
        return BackendServer.ok(meeting(add(user, sm)));
    }

    /** Schedules a broadcast of the owner's, as meeting/create does: it is upcoming, with a new number. */
    public synchronized Live add(User owner, ScheduleMeeting sm) {
        Live live = new Live();
        live.meetingUid = UUID.randomUUID().toString().replace("-", "");
        live.number = String.valueOf(nextNumber++);
        live.ownerId = owner.getId();
        live.userName = owner.getCn();
        fill(live, sm);
        lives.put(live.meetingUid, live);
        schedule(live, owner);
        return live;
    }

    /** The broadcast's meeting in the meeting engine's cloud, for its owner to start; once held there, the broadcast ends. */
    private void schedule(Live live, User owner) {
        us.zoom.sdk.MeetingService.scheduleMeeting(live.number, null, live.topic, owner.getCn(), owner::getToken,
                live.startTime == null ? System.currentTimeMillis() : live.startTime, false, (no, start, end, attendees) -> finish(live));
    }

    private Map<String, Object> update(BackendServer.Request r) {
        ScheduleMeeting sm = r.json(ScheduleMeeting.class);
        Live live = sm == null || sm.getMeetingUid() == null ? null : lives.get(sm.getMeetingUid());
        if (live == null) {
            return null;
        }
        if (r.user() == null || live.ownerId != r.user().getId()) {
            return r.user() == null ? BackendServer.invalidToken() : BackendServer.error(403, "not your broadcast");
        }
        if (live.status != UPCOMING) {
            return BackendServer.error(400, "the broadcast has already started");
        }
        if (sm.getTopic() == null || sm.getTopic().trim().isEmpty()) {
            return BackendServer.error(400, "topic is required");
        }
        fill(live, sm);
        schedule(live, r.user());
        return BackendServer.ok(meeting(live));
    }

    private static void fill(Live live, ScheduleMeeting sm) {
        live.topic = sm.getTopic();
        live.description = sm.getDescription();
        live.coverUrl = sm.getCoverUrl();
        live.startTime = sm.getStartTime();
        live.duration = sm.getDuration();
        live.isLivePortrait = sm.getIsLivePortrait();
        live.messageAlert = sm.getMessageAlert();
    }

    private Map<String, Object> delete(BackendServer.Request r) {
        Live live = lives.get(String.valueOf(r.query.get("meetingUid")));
        if (live == null) {
            return null;
        }
        if (r.user() == null || live.ownerId != r.user().getId()) {
            return r.user() == null ? BackendServer.invalidToken() : BackendServer.error(403, "not your broadcast");
        }
        // An ended broadcast stays in the owner's history; an upcoming or live one goes.
        if (live.status != ENDED) {
            lives.remove(live.meetingUid);
            us.zoom.sdk.MeetingService.cancelMeeting(live.number);
        }
        return BackendServer.ok(null);
    }

    private Map<String, Object> deleteHistory(BackendServer.Request r) {
        JsonArray ids = JsonParser.parseString(r.body).getAsJsonObject().getAsJsonArray("historyIds");
        List<Live> mine = new ArrayList<>();
        for (int i = 0; ids != null && i < ids.size(); i++) {
            long id = ids.get(i).getAsLong();
            lives.values().stream().filter(l -> l.status == ENDED && l.historyId == id).forEach(mine::add);
        }
        if (mine.isEmpty()) {
            return null;
        }
        if (r.user() == null) {
            return BackendServer.invalidToken();
        }
        for (Live live : mine) {
            if (live.ownerId == r.user().getId()) {
                lives.remove(live.meetingUid);
            }
        }
        return BackendServer.ok(null);
    }

    private Map<String, Object> byNumber(BackendServer.Request r) {
        Live live = find(String.valueOf(r.query.get("ttMeetingId")));
        if (live == null) {
            return null;
        }
        if (live.status == ENDED) {
            return BackendServer.error(400, "the broadcast has ended");
        }
        MeetingUid uid = new MeetingUid();
        uid.setMeetingUid(live.meetingUid);
        uid.setTtMeetingUid(live.number);
        uid.setH5PlayUrl(playUrl(live));
        uid.setType(LIVE_BROADCAST);
        uid.setIsLivePortrait(live.isLivePortrait);
        uid.setOwner(r.user() != null && r.user().getId() == live.ownerId);
        return BackendServer.ok(uid);
    }

    /** Live lists: status 0/1/2; isAll=1 everyone's, isAll=0 only the caller's; searchName filters the topic. */
    private Map<String, Object> list(BackendServer.Request r) {
        int status, pageSize, pageNo;
        boolean all;
        try {
            status = Integer.parseInt(r.query.get("status"));
            pageSize = Integer.parseInt(r.query.get("pageSize"));
            pageNo = Integer.parseInt(r.query.get("pageNo"));
            all = Integer.parseInt(r.query.get("isAll")) == 1;
        } catch (NumberFormatException e) {
            return BackendServer.error(400, "status, pageSize, pageNo and isAll must be numbers");
        }
        User user = r.user();
        if (user == null) {
            return BackendServer.invalidToken();
        }
        String name = r.query.get("searchName");
        String search = name == null || name.equals("null") ? "" : name;
        List<LiveBroadBasic> found = basics(l -> l.status == status && (all || l.ownerId == user.getId())
                && l.topic.contains(search), status == ENDED ? Comparator.comparingLong((Live l) -> -l.historyId) : null);
        PagerResult<LiveBroadBasic> page = new PagerResult<>();
        page.setTotal(found.size());
        page.setPageSize(pageSize);
        int from = Math.max(0, (pageNo - 1) * pageSize);
        page.setResults(new ArrayList<>(found.subList(Math.min(from, found.size()), Math.min(from + pageSize, found.size()))));
        return BackendServer.ok(page);
    }

    private synchronized Map<String, Object> start(BackendServer.Request r) {
        Live live = find(r.tail);
        if (live == null) {
            return BackendServer.error(404, "no such broadcast");
        }
        if (r.user() == null || live.ownerId != r.user().getId()) {
            return r.user() == null ? BackendServer.invalidToken() : BackendServer.error(403, "not your broadcast");
        }
        String error = begin(live);
        if (error != null) {
            return BackendServer.error(400, error);
        }
        PelvaDorStart started = new PelvaDorStart();
        started.setAccessToken(live.accessToken);
        started.setIsLivePortrait(live.isLivePortrait);
        started.setH5PlayUrl(playUrl(live));
        started.setH5StartUrl(playUrl(live) + "?token=" + live.accessToken);
        return BackendServer.ok(started);
    }

    private synchronized Map<String, Object> end(BackendServer.Request r) {
        Live live = find(r.tail);
        if (live == null) {
            return BackendServer.error(404, "no such broadcast");
        }
        if (r.user() == null || live.ownerId != r.user().getId()) {
            return r.user() == null ? BackendServer.invalidToken() : BackendServer.error(403, "not your broadcast");
        }
        String error = finish(live);
        return error == null ? BackendServer.ok(null) : BackendServer.error(400, error);
    }

    /** Starts an upcoming broadcast (a live one stays live); the reason when it can't. */
    private synchronized String begin(Live live) {
        if (live.status == ENDED) {
            return "the broadcast has ended";
        }
        if (live.status == UPCOMING) {
            live.status = LIVE;
            live.startTime = System.currentTimeMillis();
            live.accessToken = UUID.randomUUID().toString().replace("-", "");
            VHIM.publish(live.number, "service_room", "{\"type\":\"live_start\"}");
        }
        return null;
    }

    /** Ends a live broadcast: it goes to the history; the reason when it can't. */
    private synchronized String finish(Live live) {
        if (live.status != LIVE) {
            return "the broadcast is not live";
        }
        live.status = ENDED;
        live.duration = (int) ((System.currentTimeMillis() - live.startTime) / 60000);
        live.historyId = nextHistoryId++;
        VHIM.publish(live.number, "service_room", "{\"type\":\"live_over\"}");
        return null;
    }

    /** One answer of the room server, from the room, the caller's id in it and the form sent. */
    private interface RoomAnswer {
        Object answer(Live live, String me, Map<String, String> form);
    }

    /** Answers a room request: the room by room_id, entered with a vss_token; a refusal is code 400. */
    private Map<String, Object> inRoom(BackendServer.Request r, RoomAnswer answer) {
        Map<String, String> form = new HashMap<>();
        for (String pair : r.body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        Map<String, Object> reply = new HashMap<>();
        Live live = form.get("room_id") == null ? null : find(form.get("room_id"));
        String token = form.get("vss_token");
        if (live == null || token == null || token.isEmpty()) {
            reply.put("code", live == null ? 404 : 401);
            reply.put("msg", live == null ? "no such room" : "vss_token is required");
            return reply;
        }
        try {
            Object data = answer.answer(live, host(live, form) ? "u" + live.ownerId : token, form);
            reply.put("code", 200);
            reply.put("msg", "success");
            reply.put("data", data);
        } catch (IllegalStateException e) {
            reply.put("code", 400);
            reply.put("msg", e.getMessage());
        }
        return reply;
    }

    /** One page of rows (sort_type asc or desc, offset, limit) and how many there are. */
    private static JsonObject page(List<JsonObject> rows, Map<String, String> form) {
        if ("desc".equals(form.get("sort_type"))) {
            Collections.reverse(rows);
        }
        int offset = Integer.parseInt(form.getOrDefault("offset", "0"));
        int limit = Integer.parseInt(form.getOrDefault("limit", "500"));
        JsonArray list = new JsonArray();
        rows.stream().skip(offset).limit(limit).forEach(list::add);
        JsonObject page = new JsonObject();
        page.addProperty("total", rows.size());
        page.add("list", list);
        return page;
    }

    private static boolean host(Live live, Map<String, String> form) {
        return live.accessToken != null && live.accessToken.equals(form.get("vss_token"));
    }

    private String playUrl(Live live) {
        return server.url() + "webinar/watch/" + live.number;
    }

    private Meeting meeting(Live live) {
        Meeting meeting = new Meeting();
        meeting.setMeetingUid(live.meetingUid);
        meeting.setZoomMeetingId(live.number);
        meeting.setMessageAlert(live.messageAlert);
        meeting.setH5PlayUrl(playUrl(live));
        return meeting;
    }

    private List<LiveBroadBasic> basics(java.util.function.Predicate<Live> filter, Comparator<Live> order) {
        List<Live> found = lives().stream().filter(filter).collect(Collectors.toList());
        if (order != null) {
            found.sort(order);
        }
        return found.stream().map(this::basic).collect(Collectors.toList());
    }

    private LiveBroadBasic basic(Live live) {
        LiveBroadBasic b = new LiveBroadBasic();
        b.setHistoryId(live.status == ENDED ? live.historyId : null);
        b.setMeetingUid(live.meetingUid);
        b.setTopic(live.topic);
        b.setStartTime(live.startTime);
        b.setMeetingNumber(live.number);
        b.setMessageAlert(live.messageAlert);
        b.setH5PlayUrl(playUrl(live));
        b.setDuration(live.duration);
        b.setIsLivePortrait(live.isLivePortrait);
        b.setDescription(live.description);
        b.setStatus(live.status);
        b.setUserName(live.userName);
        b.setCoverUrl(live.coverUrl);
        return b;
    }
}
