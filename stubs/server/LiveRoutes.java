/*
 * Stand-in for the backend's live-broadcast side (meeting-server-v2's live lists and webinar start/end, and
 * the object-storage credentials and upload of the cover images), which can't be had. It keeps the live
 * broadcasts in memory - topic, owner, number, times, cover, status 0 upcoming / 1 live / 2 ended - and answers
 * from them. A broadcast is a meeting of type LIVE_BROADCAST: create, update, delete and look-up by number
 * take it here and hand any other meeting on to the route registered before for the same path.
 * The object storage's part: oss/init points the app's storage client at this server (path-style
 * bucket "live-covers"), oss/sts hands out fresh temporary keys, and PUT live-covers/cover/NAME keeps
 * the uploaded object's key. webinar/watch/NUMBER, the play address handed out, answers the
 * broadcast's state.
 */
package server;

import com.google.gson.JsonArray;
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

import java.time.Instant;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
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
        return live;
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
        if (live.status == ENDED) {
            return BackendServer.error(400, "the broadcast has ended");
        }
        if (live.status == UPCOMING) {
            live.status = LIVE;
            live.startTime = System.currentTimeMillis();
            live.accessToken = UUID.randomUUID().toString().replace("-", "");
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
        if (live.status != LIVE) {
            return BackendServer.error(400, "the broadcast is not live");
        }
        live.status = ENDED;
        live.duration = (int) ((System.currentTimeMillis() - live.startTime) / 60000);
        live.historyId = nextHistoryId++;
        return BackendServer.ok(null);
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
