/*
 * Stand-in for the older meeting SDK's servers (the uniform host, meetservice, update server and
 * the others TangSdkApp names), which can't be had. A small HTTP server on 127.0.0.1 that keeps
 * its state in memory - conferences by pcode and who joined them, each user's uploaded
 * phone book, the organisation tree, survey answers and trial-account applications - and answers the
 * endpoints of IServerAPI2 (and the newer generation's ApiService and short-link lookup) that the
 * join paths call, from that state, in the SDK's
 * envelope {status, result, timestamp} (status 0 = success). The app reaches it through the
 * manifest meta-data gnet.* (or TangSdkApp.setHostUrls); tests and the start command add conferences
 * through the public methods below. A conference's pcode is its password: the join check refuses a
 * pcode that is not the named conference's (50104, the client's "wrong conference password"). A
 * repeat trial-account application from one phone number answers ERR_APPLIED (50301): none of the
 * SDK's error tables has a code for that case, so the user reads the unknown-error text with 50301.
 */
package com.cydelix.http;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class SdkServer {
    /** Status of a pcode that names no conference (the client's tables: a wrong conference password). */
    public static final int ERR_NO_CONFERENCE = 50104;
    /** Status of a conference id that names no conference (the client's tables: an invalid conference number). */
    public static final int ERR_NO_CONFERENCE_ID = 50103;
    /** Code of the update server while no client configuration is published. */
    public static final int ERR_NO_CONFIG = 1;

    public static class Conference {
        public String cid;
        public String confId;
        public String title;
        public String pcode1;
        public String pcode2;
        public int hostUserId;
        public boolean joinLogin;
        /** The running meeting's uuid, by which another device takes it over (joinbyuuid). */
        public String uuid = java.util.UUID.randomUUID().toString();
        /** The audio attendees may choose, as the call string's "auv": 0 phone or VoIP, 1 phone, 2 VoIP. */
        public String allowUserVoice = "0";
        /** How many phones the conference may dial out to at once, as the call string's "confscalePSTN". */
        public int confscalePSTN = 3;
        /** The conference's rename setting (1: attendees may be renamed), as its meeting info tells it. */
        public int rename;
        /** The id of the customer's custom layout (one of layouts) the conference opens on, as its template (btpl) names it; 0 for none. */
        public long customLayout;
        public List<String> joined = Collections.synchronizedList(new ArrayList<String>());
        /** What the join's secondary data tells of it (SecondaryDataResp's fields: confModel, autoVideo, endUnixTime...). */
        public final Map<String, Object> secondaryData = new ConcurrentHashMap<>();
    }

    /** The client configuration the update server publishes (its data: version and the engine's voice settings). */
    public volatile Map<String, Object> publishedConfig;

    private final Gson gson = new Gson();
    /** A department of the organisation tree: its sub-departments and its people ({name, phone}). */
    public static class Node {
        public long id;
        public String name;
        public final List<Node> nodes = Collections.synchronizedList(new ArrayList<Node>());
        public final List<String[]> people = Collections.synchronizedList(new ArrayList<String[]>());
    }

    private final HttpServer http;
    /** The organisation tree's departments by id; 0 is the top level. */
    private final Map<Long, Node> nodes = new ConcurrentHashMap<>();
    private final Map<String, Conference> conferencesByPcode = new ConcurrentHashMap<>();
    private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    /** Each user's uploaded phone book, by user_id. */
    private final Map<String, List<Map<String, Object>>> contacts = new ConcurrentHashMap<>();
    private int nextId = 1000;

    /** @param port the port to listen on, 0 for any free one */
    public SdkServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        nodes.put(0L, new Node());
    }

    public SdkServer start() {
        http.start();
        current = this;
        return this;
    }

    public void stop() {
        http.stop(0);
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** A conference that attendees join with pcode (its host joins with the same code). */
    public synchronized Conference addConference(String pcode, String title, int hostUserId, boolean joinLogin) {
        Conference c = new Conference();
        c.cid = String.valueOf(nextId++);
        c.confId = String.valueOf(nextId++);
        c.title = title;
        c.pcode1 = pcode;
        c.pcode2 = pcode;
        c.hostUserId = hostUserId;
        c.joinLogin = joinLogin;
        conferencesByPcode.put(pcode, c);
        return c;
    }

    /** A department under parentId (0 for the top level). */
    public synchronized Node addNode(long parentId, String name) {
        Node n = new Node();
        n.id = nextId++;
        n.name = name;
        nodes.get(parentId).nodes.add(n);
        nodes.put(n.id, n);
        return n;
    }

    public Conference conference(String pcode) {
        return conferencesByPcode.get(pcode);
    }

    /** Paths requested so far, in order. */
    public List<String> requests() {
        return new ArrayList<>(requests);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        requests.add(path);
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        JsonObject req = body.trim().startsWith("{") ? JsonParser.parseString(body).getAsJsonObject() : new JsonObject();
        Object reply;
        switch (path) {
            case "/rest/contacts/organization/getAllContactsByOrgId2":
                reply = allContacts(req);
                break;
            case "/rest/contacts/organization/searchContacts2":
                reply = searchContacts(req);
                break;
            case "/rest/contacts/organization/getContactsByMobile":
                reply = organizationContactsByMobile(req);
                break;
            case "/rest/conference/conference/getConfLinkToUC":
                Conference linked = byCid(str(req, "conferenceId"));
                reply = linked == null ? envelope(ERR_NO_CONFERENCE_ID, null)
                        : linked.pcode2.equals(str(req, "pcode")) ? envelope(0, link(linked)) : envelope(ERR_NO_CONFERENCE, null);
                break;
            case "/rest/conference/rollcall/qsSign":
            case "/rest/conference/rollcall/qsGetAttendeeSign":
                reply = rollCall(path.endsWith("qsSign"), req);
                break;
            case "/rest/rs/web/applyNew":
                reply = applyAccount(req);
                break;
            case "/confservice/coupon/list":
            case "/rest/conference/coupon/use":
                reply = coupon(path.endsWith("use"), req);
                break;
            case "/confservice/conference/getClusterStatus":
                reply = clusterStatus(req);
                break;
            case "/rest/conference/conference/stopConference":
                reply = stopConference(req);
                break;
            case "/rest/conference/extrainfo/get":
                reply = extraInfo(req);
                break;
            case "/rest/conference/conference/joinConference":
                reply = join(req);
                break;
            case "/rest/conference/conference/joinbyuuid":
                reply = joinByUuid(req);
                break;
            case "/rest/conference/conference/joinCheck":
                reply = joinCheck(req);
                break;
            case "/rest/conference/business/getClientData2":
                reply = meetingInfo(req);
                break;
            case "/rest/conference/conference/vips":
                reply = vips(req);
                break;
            case "/rest/conference/conference/getJoinSecondaryData":
                Conference held = byCid(str(req, "conferenceId"));
                reply = held == null ? envelope(ERR_NO_CONFERENCE_ID, null) : envelope(0, held.secondaryData);
                break;
            case "/rest/user/login/getInterfaceDomain":
                reply = envelope(0, Collections.singletonMap("meetserviceDomain", new String[]{url()}));
                break;
            case "/confservice/conference/getConfPcode":
                reply = pcode(req);
                break;
            case "/confservice/conference/getConfDataBySUrl":
                reply = shortLink(req);
                break;
            case "/rest/contacts/beeContact/upload":
                reply = uploadContacts(req);
                break;
            case "/rest/contacts/beeContact/getBeeContactsList":
                reply = contactList(req);
                break;
            case "/rest/contacts/beeContact/delete":
                contacts.remove(String.valueOf(str(req, "user_id")));
                reply = envelope(0, new LinkedHashMap<String, Object>());
                break;
            case "/rest/contacts/organization/getNodeInfoById2":
                reply = nodeInfo(req);
                break;
            case "/rest/conference/record/getRecordRePlayUrl":
                reply = replayUrl(req);
                break;
            case "/rest/confnew/conference/updateattendeename":
                reply = updateAttendee(req);
                break;
            case "/rest/conference/handup/command":
                reply = handUp(req);
                break;
            case "/rest/contacts/whitelist/getContactsByMobile":
                reply = contactsByMobile(req);
                break;
            case "/rest/conference/eventToken/verify":
                reply = verifyEventToken(req);
                break;
            case "/rest/confnew/conference/getextrainfobythirdconfid":
                reply = byThirdConfId(req, false);
                break;
            case "/rest/confnew/conference/joinbythirdconfid":
                reply = byThirdConfId(req, true);
                break;
            case "/confservice/layout/getCustomLayoutDetail":
                reply = layoutDetail(req);
                break;
            case "/cas/casapi/auth/defaultenv":
                reply = Collections.singletonMap("data", Collections.singletonList(Collections.singletonMap("fsServerUrl", url())));
                break;
            case "/ucfserver":
                reply = Collections.singletonMap("downUrl", url() + "/files/" + requests.size()); // numbered as the upload's request
                break;
            case "/upgradeserver/v2/config":
                Map<String, Object> config = new LinkedHashMap<>();
                config.put("code", publishedConfig == null ? ERR_NO_CONFIG : 0);
                config.put("data", publishedConfig);
                reply = config;
                break;
            case "/statis/feedback":
                reply = feedback(req);
                break;
            default:
                send(ex, 404, "{}");
                return;
        }
        send(ex, 200, gson.toJson(reply));
    }

    // ---- the newer generation's in-meeting and event routes: renames and roles, hands, replays, white lists, layouts ----

    /** Status of an event join whose joint id is not on the event's white list (no client table names it). */
    public static final int ERR_NOT_INVITED = 50105;
    /** Conferences (by cid) scheduled as live broadcasts: their join string carries live:1. */
    public final java.util.Set<String> live = ConcurrentHashMap.newKeySet();
    /** Each conference's attendees (by conf_id, then temp user id) as renamed or given a role: {name, role}. */
    public final Map<String, Map<String, Map<String, String>>> attendees = new ConcurrentHashMap<>();
    /** Each conference's raised hands and speakers (by conf_id, then temp user id): 1 hand up, 2 speaking. */
    public final Map<String, Map<Long, Integer>> hands = new ConcurrentHashMap<>();
    /** Each event's white list (by cid, then joint id): the invitee's {name, countryCode, mobile, email}. */
    public final Map<String, Map<String, Map<String, String>>> whiteLists = new ConcurrentHashMap<>();
    /** Conferences by the third-party conference id a host system knows them by. */
    public final Map<String, Conference> thirdParty = new ConcurrentHashMap<>();
    /** The customer's custom video layouts by id: {title, type, data (the layout's JSON)}. */
    public final Map<Long, Map<String, Object>> layouts = new ConcurrentHashMap<>();

    /** An entry of the phone book user [userId] uploaded, as the upload keeps it. */
    public void addContact(String userId, String name, String mobile) {
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("display_name", name);
        c.put("mobile", mobile);
        contacts.computeIfAbsent(userId, k -> Collections.synchronizedList(new ArrayList<>())).add(c);
    }

    private Conference byConfId(String confId) {
        for (Conference c : conferencesByPcode.values()) {
            if (c.confId.equals(confId)) {
                return c;
            }
        }
        return null;
    }

    /** The replay address of a conference's recording, for its booked host ({userId, tempConferenceId, conferenceId}). */
    private Object replayUrl(JsonObject req) {
        Conference c = byCid(str(req, "conferenceId"));
        if (c == null || !c.confId.equals(str(req, "tempConferenceId")) || !String.valueOf(c.hostUserId).equals(str(req, "userId"))) {
            return envelope(ERR_NO_CONFERENCE_ID, null);
        }
        return envelope(0, Collections.singletonMap("replayUrl", url() + "/replay/" + c.cid));
    }

    /** Keeps an attendee's new name or role ({tempUserId, tempConferenceId, name, newRole}). */
    private Object updateAttendee(JsonObject req) {
        if (byConfId(str(req, "tempConferenceId")) == null) {
            return envelope(ERR_NO_CONFERENCE_ID, null);
        }
        Map<String, String> a = attendees.computeIfAbsent(str(req, "tempConferenceId"), k -> new ConcurrentHashMap<>())
                .computeIfAbsent(str(req, "tempUserId"), k -> new ConcurrentHashMap<>());
        if (str(req, "name") != null) {
            a.put("name", str(req, "name"));
        }
        if (str(req, "newRole") != null) {
            a.put("role", str(req, "newRole"));
        }
        return envelope(0, null);
    }

    /** A raised hand or a speaker ({confId, list: [{tempUserId, type}]}) kept with the conference. */
    private Object handUp(JsonObject req) {
        if (byConfId(str(req, "confId")) == null) {
            return envelope(ERR_NO_CONFERENCE_ID, null);
        }
        for (com.google.gson.JsonElement e : req.getAsJsonArray("list")) {
            hands.computeIfAbsent(str(req, "confId"), k -> new ConcurrentHashMap<>())
                    .put(e.getAsJsonObject().get("tempUserId").getAsLong(), e.getAsJsonObject().get("type").getAsInt());
        }
        return envelope(0, null);
    }

    /** The names the host's phone book ({userId}) gives the numbers asked for ({mobileList}). */
    private Object contactsByMobile(JsonObject req) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> c : contacts.getOrDefault(String.valueOf(str(req, "userId")), new ArrayList<>())) {
            if (req.has("mobileList") && req.getAsJsonArray("mobileList").contains(new com.google.gson.JsonPrimitive(String.valueOf(c.get("mobile"))))) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("mobile", c.get("mobile"));
                m.put("contactName", c.get("display_name"));
                found.add(m);
            }
        }
        return envelope(0, Collections.singletonMap("contactsList", found));
    }

    /** An event invitee's details, by the event's pcode and the invitee's joint id. */
    private Object verifyEventToken(JsonObject req) {
        Conference c = conferencesByPcode.get(String.valueOf(str(req, "pcode")));
        if (c == null) {
            return envelope(ERR_NO_CONFERENCE, null);
        }
        Map<String, String> invitee = whiteLists.getOrDefault(c.cid, new LinkedHashMap<>()).get(String.valueOf(str(req, "jointId")));
        return invitee == null ? envelope(ERR_NOT_INVITED, null) : envelope(0, invitee);
    }

    /** The extra info of ({thirdConfId}), or a join ({thirdConfId, user: {id, name}}) of, a conference known by its third-party id. */
    private Object byThirdConfId(JsonObject req, boolean join) {
        Conference c = thirdParty.get(String.valueOf(str(req, "thirdConfId")));
        if (c == null) {
            return envelope(ERR_NO_CONFERENCE_ID, null);
        }
        JsonObject asked = new JsonObject();
        asked.addProperty("pcode", c.pcode1);
        if (!join) {
            return extraInfo(asked);
        }
        JsonObject user = req.getAsJsonObject("user");
        asked.addProperty("userId", str(user, "id"));
        asked.addProperty("name", str(user, "name"));
        return envelope(0, Collections.singletonMap("joinurl", ((Map<?, ?>) join(asked)).get("result")));
    }

    /** The layouts of the ids asked for ({ids}) that the customer has. */
    private Object layoutDetail(JsonObject req) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (com.google.gson.JsonElement id : req.getAsJsonArray("ids")) {
            Map<String, Object> layout = layouts.get(id.getAsLong());
            if (layout != null) {
                Map<String, Object> m = new LinkedHashMap<>(layout);
                m.put("id", id.getAsLong());
                found.add(m);
            }
        }
        return envelope(0, found);
    }

    /** Status of a trial-account application from a phone number that has applied already. */
    public static final int ERR_APPLIED = 50301;
    /** The survey answers and trial-account applications received, in order. */
    public final List<JsonObject> feedbacks = Collections.synchronizedList(new ArrayList<JsonObject>());

    /** Keeps a survey answer or trial-account application ("commit"); one application a phone number. */
    private Object feedback(JsonObject req) {
        JsonObject info = req.has("surveyInfo") ? req.getAsJsonObject("surveyInfo") : new JsonObject();
        synchronized (feedbacks) {
            for (JsonObject f : feedbacks) {
                if ("commit".equals(str(req, "action")) && "commit".equals(str(f, "action"))
                        && String.valueOf(str(info, "applyPhone")).equals(str(f.getAsJsonObject("surveyInfo"), "applyPhone"))) {
                    return envelope(ERR_APPLIED, "applied already");
                }
            }
            feedbacks.add(req);
        }
        return envelope(0, str(req, "eventId"));
    }

    private Map<String, Object> envelope(int status, Object result) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("status", status);
        m.put("result", result);
        m.put("timestamp", System.currentTimeMillis());
        return m;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    private Object extraInfo(JsonObject req) {
        Conference c = conferencesByPcode.get(String.valueOf(str(req, "pcode")));
        if (c == null) {
            return envelope(ERR_NO_CONFERENCE, null);
        }
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("role", 0);
        r.put("confProps", Collections.singletonMap("joinLogin", c.joinLogin ? 1 : 0));
        Map<String, Object> layout = layouts.get(c.customLayout);
        if (layout != null) { // the template's default layout is the conference's custom one
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("id", c.customLayout);
            info.put("title", layout.get("title"));
            info.put("type", layout.get("type"));
            info.put("default", 1);
            r.put("btpl", Collections.singletonMap("data", Collections.singletonMap("confLayouts", Collections.singletonMap("custom", Collections.singletonList(info)))));
        }
        r.put("eventSettings", whiteLists.containsKey(c.cid) ? Collections.singletonMap("needVerifyWhiteList", "1") : new LinkedHashMap<String, Object>()); // an event with a white list has it verified
        return envelope(0, r);
    }

    /** Admits the caller to the conference and answers its call string (the engine's join key). */
    private Object join(JsonObject req) {
        Conference c = conferencesByPcode.get(String.valueOf(str(req, "pcode")));
        if (c == null) {
            return envelope(ERR_NO_CONFERENCE, null);
        }
        String userId = str(req, "userId");
        String puid = userId == null || userId.isEmpty() ? "0" : userId;
        Object elsewhere = hostingElsewhere(c, puid, "1".equals(str(req, "joinConfType")));
        if (elsewhere != null) {
            return elsewhere;
        }
        String name = java.net.URLDecoder.decode(String.valueOf(str(req, "nickName") != null && !str(req, "nickName").isEmpty() ? str(req, "nickName") : str(req, "name")), StandardCharsets.UTF_8); // the ready screen sends it URL-encoded
        String tempUserId;
        synchronized (this) {
            tempUserId = String.valueOf(nextId++);
        }
        c.joined.add(name);
        String call = "/cid:" + c.cid + "/conf_id:" + c.confId + "/huid:" + c.hostUserId + "/puid:" + puid
                + "/user_id:" + tempUserId + "/ums_user_id:" + ("0".equals(puid) ? tempUserId : puid)
                + "/user_name:" + name + "/auv:" + c.allowUserVoice + "/confscalePSTN:" + c.confscalePSTN + "/app:6" + (live.contains(c.cid) ? "/live:1" : "");
        return envelope(0, call);
    }

    /** A meeting taken over by its uuid: the caller ({user: {id, name}}) joins it; the answer is {joinurl}. */
    private Object joinByUuid(JsonObject req) {
        for (Conference c : conferencesByPcode.values()) {
            if (c.uuid.equals(str(req, "uuid"))) {
                JsonObject user = req.getAsJsonObject("user");
                JsonObject join = new JsonObject();
                join.addProperty("pcode", c.pcode1);
                join.addProperty("userId", str(user, "id"));
                join.addProperty("name", str(user, "name"));
                return envelope(0, Collections.singletonMap("joinurl", ((Map<?, ?>) join(join)).get("result")));
            }
        }
        Map<String, Object> r = envelope(ERR_NO_CONFERENCE, null);
        r.put("msg", "no meeting with this uuid");
        return r;
    }

    private Conference byCid(String cid) {
        for (Conference c : conferencesByPcode.values()) {
            if (c.cid.equals(cid)) {
                return c;
            }
        }
        return null;
    }

    /** The join check: the conference the request names by id (else by pcode), whose pcode is its password. */
    private Object joinCheck(JsonObject req) {
        String cid = str(req, "conferenceId");
        Conference c = cid == null || cid.isEmpty() ? conferencesByPcode.get(String.valueOf(str(req, "pcode"))) : byCid(cid);
        if (c == null && cid != null && !cid.isEmpty()) {
            return envelope(ERR_NO_CONFERENCE_ID, null);
        }
        return c == null || !c.pcode1.equals(str(req, "pcode")) && !c.pcode2.equals(str(req, "pcode")) ? envelope(ERR_NO_CONFERENCE, null) : envelope(0, null);
    }

    /** The VIP list of the request's host, if he holds a conference. */
    private Object vips(JsonObject req) {
        for (Conference c : conferencesByPcode.values()) {
            if (req.has("hostUserId") && c.hostUserId == req.get("hostUserId").getAsInt()) {
                return envelope(0, Collections.singletonMap("vips", new ArrayList<>(vips(c.hostUserId))));
            }
        }
        return envelope(ERR_NO_CONFERENCE, null);
    }

    private Object meetingInfo(JsonObject req) {
        Conference found = byCid(str(req, "conferenceId"));
        if (found == null) {
            return envelope(ERR_NO_CONFERENCE, null);
        }
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("conferenceId", found.cid);
        r.put("conferenceTitle", found.title);
        r.put("pcode2", found.pcode2);
        r.put("confHostName", String.valueOf(found.hostUserId));
        r.put("rename", found.rename);
        r.put("startTime", times(found)[0]);
        r.put("endTime", times(found)[1]);
        return envelope(0, r);
    }

    private Object pcode(JsonObject req) {
        Conference c = conferencesByPcode.get(String.valueOf(str(req, "pcode")));
        return c == null ? envelope(ERR_NO_CONFERENCE, null) : envelope(0, Collections.singletonMap("pcode2", c.pcode2));
    }

    /** A conference's short link: this server's url() + "/j/" + its pcode. */
    public String link(Conference c) {
        return url() + "/j/" + c.pcode1;
    }

    /** The conference a short link names, to be joined straight away (target 0), with its pcode. */
    private Object shortLink(JsonObject req) {
        String link = String.valueOf(str(req, "link"));
        Conference c = link.startsWith(url() + "/j/") ? conferencesByPcode.get(link.substring(url().length() + 3)) : null;
        if (c == null) {
            return envelope(ERR_NO_CONFERENCE, null);
        }
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("pcode", c.pcode1);
        r.put("conferenceId", c.cid);
        r.put("hostUserId", String.valueOf(c.hostUserId));
        r.put("target", 0);
        r.put("tipCode", 0);
        return envelope(0, r);
    }

    /** One department's sub-departments and people; an unknown department has neither. */
    private Object nodeInfo(JsonObject req) {
        Node n = nodes.get(req.has("nodeId") ? req.get("nodeId").getAsLong() : 0L);
        List<Map<String, Object>> subs = new ArrayList<>();
        List<Map<String, Object>> people = new ArrayList<>();
        if (n != null) {
            for (Node c : new ArrayList<>(n.nodes)) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("node_id", c.id);
                m.put("name", c.name);
                m.put("count", c.people.size());
                subs.add(m);
            }
            for (String[] p : new ArrayList<>(n.people)) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("id", String.valueOf(n.id * 1000 + people.size()));
                m.put("name", p[0]);
                m.put("phone", p[1]);
                people.add(m);
            }
        }
        Map<String, Object> level = new LinkedHashMap<>();
        level.put("nodes", subs);
        level.put("contacts", people);
        return envelope(0, Collections.singletonMap("nodes", level));
    }

    /** Keeps the uploaded phone book as the user's whole list, each entry numbered. */
    private Object uploadContacts(JsonObject req) {
        String user = String.valueOf(str(req, "user_id"));
        List<Map<String, Object>> list = new ArrayList<>();
        if (req.has("data") && req.get("data").isJsonArray()) {
            for (com.google.gson.JsonElement e : req.getAsJsonArray("data")) {
                JsonObject d = e.getAsJsonObject();
                Map<String, Object> c = new LinkedHashMap<>();
                synchronized (this) {
                    c.put("contact_id", nextId++);
                }
                c.put("user_id", Long.parseLong(user));
                c.put("display_name", str(d, "display_name"));
                c.put("mobile", str(d, "mobile"));
                c.put("email", str(d, "email"));
                list.add(c);
            }
        }
        contacts.put(user, list);
        return envelope(0, new LinkedHashMap<String, Object>());
    }

    /** One page (page from 1, count a page) of the user's phone book. */
    private Object contactList(JsonObject req) {
        List<Map<String, Object>> all = contacts.getOrDefault(String.valueOf(str(req, "user_id")), new ArrayList<>());
        int count = req.has("count") ? req.get("count").getAsInt() : all.size();
        int from = Math.min(all.size(), Math.max(0, (req.has("page") ? req.get("page").getAsInt() : 1) - 1) * count);
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("data", new ArrayList<>(all.subList(from, Math.min(all.size(), from + count))));
        return envelope(0, r);
    }

    private void send(HttpExchange ex, int code, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().add("Content-Type", "application/json;charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Status of a department larger than the phone invitations the conference has left (the client's PSTN limit dialog). */
    public static final int ERR_PSTN_LIMIT = 53201;
    /** Status of a host's join while another of his conferences runs (the client offers to end that one). */
    public static final int ERR_HOSTING_ELSEWHERE = 50762;
    /** Status of a coupon use by a user who holds none; no client table names this case. */
    public static final int ERR_NO_COUPON = 50404;
    /** Each host's VIP attendees' user ids, as the host set them. */
    private final Map<Integer, List<Long>> vipsByHost = new ConcurrentHashMap<>();
    /** The conferences (by conf_id) that their host has started and that were neither stopped nor ended (as the engine tells). */
    public final Set<String> running = ConcurrentHashMap.newKeySet();
    /** The roll calls opened (conference id/start time), as the engine tells. */
    public final Set<String> rollCalls = ConcurrentHashMap.newKeySet();
    /** The server started last: the engine stand-in tells it of conferences ended and roll calls opened. */
    public static volatile SdkServer current;
    /** The attendee user ids that signed each roll call, by conference id and the roll call's start time. */
    public final Map<String, Set<String>> signIns = new ConcurrentHashMap<>();
    /** Each user's unused free-meeting coupons, by UMS user id. */
    public final Map<Integer, List<String>> coupons = new ConcurrentHashMap<>();
    /** The coupons used, by the conference (conf_id) they were used in. */
    public final Map<String, String> usedCoupons = new ConcurrentHashMap<>();
    /** The conferences (by id) whose server cluster is down. */
    public final Set<String> busyClusters = ConcurrentHashMap.newKeySet();
    /** The trial users (by user id) that applied for an account. */
    public final List<String> accountApplications = Collections.synchronizedList(new ArrayList<String>());

    /** Each conference's {start, end} ("yyyy-MM-dd HH:mm:ss") as its meeting info tells them, by cid. */
    private final Map<String, String[]> times = new ConcurrentHashMap<>();

    /** A conference's times: it runs for an hour from when its info is first asked. */
    private String[] times(Conference c) {
        return times.computeIfAbsent(c.cid, k -> {
            java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            long now = System.currentTimeMillis();
            return new String[]{f.format(new java.util.Date(now)), f.format(new java.util.Date(now + 3600000L))};
        });
    }

    /** The host's VIP list, which each of his conferences shares. */
    public List<Long> vips(int hostUserId) {
        return vipsByHost.computeIfAbsent(hostUserId, h -> Collections.synchronizedList(new ArrayList<Long>()));
    }

    /** A person of the organisation tree as the client's contact: id (as getNodeInfoById2 gives it), name, phone, department. */
    private static Map<String, Object> person(Node n, int index, String idKey, String phoneKey) {
        String[] p = n.people.get(index);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put(idKey, String.valueOf(n.id * 1000 + index)); // numeric: the client stores it as a number
        m.put("name", p[0]);
        m.put(phoneKey, p[1]);
        m.put("organization", n.name);
        return m;
    }

    /** The department and all departments under it, depth first. */
    private static List<Node> below(Node n) {
        List<Node> all = new ArrayList<>();
        all.add(n);
        for (Node c : new ArrayList<>(n.nodes)) {
            all.addAll(below(c));
        }
        return all;
    }

    /** Everyone in a department and its sub-departments; more people with a phone than limitCount is refused. */
    private Object allContacts(JsonObject req) {
        Node n = nodes.get(req.has("orgId") ? req.get("orgId").getAsLong() : 0L);
        List<Map<String, Object>> people = new ArrayList<>();
        int phones = 0;
        for (Node d : n == null ? new ArrayList<Node>() : below(n)) {
            for (int i = 0; i < d.people.size(); i++) {
                people.add(person(d, i, "id", "phone"));
                phones += d.people.get(i)[1] == null || d.people.get(i)[1].isEmpty() ? 0 : 1;
            }
        }
        if (req.has("limitCount") && phones > req.get("limitCount").getAsInt()) {
            return envelope(ERR_PSTN_LIMIT, null);
        }
        return envelope(0, Collections.singletonMap("contacts", people));
    }

    /** The organisation's people whose name or phone holds the keyword. */
    private Object searchContacts(JsonObject req) {
        String keyword = String.valueOf(str(req, "keyword")).toLowerCase();
        List<Map<String, Object>> found = new ArrayList<>();
        for (Node d : below(nodes.get(0L))) {
            for (int i = 0; i < d.people.size(); i++) {
                String[] p = d.people.get(i);
                if (String.valueOf(p[0]).toLowerCase().contains(keyword) || String.valueOf(p[1]).contains(keyword)) {
                    found.add(person(d, i, "user_id", "mobile"));
                }
            }
        }
        return envelope(0, Collections.singletonMap("contacts", found));
    }

    /** The organisation's names of the asked mobile numbers; numbers it doesn't hold are left out. */
    private Object organizationContactsByMobile(JsonObject req) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (com.google.gson.JsonElement mobile : req.has("mobileList") ? req.getAsJsonArray("mobileList") : new com.google.gson.JsonArray()) {
            for (Node d : below(nodes.get(0L))) {
                for (String[] p : new ArrayList<>(d.people)) {
                    if (mobile.getAsString().equals(p[1])) {
                        Map<String, Object> m = new LinkedHashMap<>();
                        m.put("mobile", p[1]);
                        m.put("contactName", p[0]);
                        found.add(m);
                    }
                }
            }
        }
        return envelope(0, Collections.singletonMap("contactsList", found));
    }

    /** A roll call's check-in (sign) or an attendee's state in it (status "1": the roll call was opened, isSign). */
    private Object rollCall(boolean sign, JsonObject req) {
        if (byCid(str(req, "conferenceId")) == null) {
            return envelope(ERR_NO_CONFERENCE_ID, null);
        }
        String rollCall = str(req, "conferenceId") + "/" + str(req, "openRollcallTime");
        Set<String> signed = signIns.computeIfAbsent(rollCall, k -> ConcurrentHashMap.newKeySet());
        if (sign) {
            signed.add(String.valueOf(str(req, "attendeeUserId")));
            return envelope(0, str(req, "attendeeUserId"));
        }
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("status", rollCalls.contains(rollCall) ? "1" : "0");
        r.put("isSign", signed.contains(String.valueOf(str(req, "attendeeUserId"))) ? 1 : 0);
        r.put("currentTime", System.currentTimeMillis() / 1000); // in the unit of the roll call's start
        return envelope(0, r);
    }

    /** A trial user's account application; one a user. */
    private Object applyAccount(JsonObject req) {
        String user = str(req, "userId");
        synchronized (accountApplications) {
            if (user == null || accountApplications.contains(user)) {
                return envelope(ERR_APPLIED, "applied already");
            }
            accountApplications.add(user);
        }
        return envelope(0, user);
    }

    /** A user's coupons ({data}), or the use of his first one in a conference ({data: the coupon}). */
    private Object coupon(boolean use, JsonObject req) {
        List<String> mine = coupons.getOrDefault(req.has("userId") ? req.get("userId").getAsInt() : 0, new ArrayList<String>());
        if (!use) {
            return envelope(0, Collections.singletonMap("data", new ArrayList<>(mine)));
        }
        synchronized (mine) {
            if (mine.isEmpty()) {
                return envelope(ERR_NO_COUPON, null);
            }
            usedCoupons.put(String.valueOf(str(req, "tempConferenceId")), mine.get(0));
            return envelope(0, Collections.singletonMap("data", mine.remove(0)));
        }
    }

    /** The state of a conference's cluster (1 normal, 0 down) and its password type (1: the host has his own code). */
    private Object clusterStatus(JsonObject req) {
        Conference c = byCid(str(req, "conferenceId"));
        if (c == null) {
            return envelope(ERR_NO_CONFERENCE_ID, null);
        }
        if (!c.pcode1.equals(str(req, "pcode")) && !c.pcode2.equals(str(req, "pcode"))) {
            return envelope(ERR_NO_CONFERENCE, null);
        }
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("conferenceId", c.cid);
        r.put("clusterStatus", busyClusters.contains(c.cid) ? 0 : 1);
        r.put("pwdType", c.pcode1.equals(c.pcode2) ? 0 : 1);
        return envelope(0, r);
    }

    /** A host's join starts his conference; while another of his runs, it is refused with that one's title and conf_id, unless it starts this one beside it (joinConfType 1). */
    private synchronized Object hostingElsewhere(Conference c, String puid, boolean beside) {
        if (!String.valueOf(c.hostUserId).equals(puid)) {
            return null;
        }
        for (Conference other : conferencesByPcode.values()) {
            if (!beside && other != c && other.hostUserId == c.hostUserId && running.contains(other.confId)) {
                Map<String, Object> r = new LinkedHashMap<>();
                r.put("conferenceTitle", other.title);
                r.put("tempConferenceId", other.confId);
                r.put("userId", puid);
                Map<String, Object> refusal = envelope(ERR_HOSTING_ELSEWHERE, r);
                refusal.put("msg", other.title + " is running"); // the newer client reads msg as well
                return refusal;
            }
        }
        running.add(c.confId);
        return null;
    }

    /** Ends a running conference (by conf_id) for its host, named as userId (older SDK) or memberId (newer). */
    private synchronized Object stopConference(JsonObject req) {
        String user = str(req, req.has("memberId") ? "memberId" : "userId");
        for (Conference c : conferencesByPcode.values()) {
            if (c.confId.equals(str(req, "tempConferenceId")) && String.valueOf(c.hostUserId).equals(user) && running.remove(c.confId)) {
                Map<String, Object> r = envelope(0, null);
                r.put("msg", c.title + " ended");
                return r;
            }
        }
        Map<String, Object> r = envelope(ERR_NO_CONFERENCE_ID, null);
        r.put("msg", "no running conference of this host");
        return r;
    }
}
