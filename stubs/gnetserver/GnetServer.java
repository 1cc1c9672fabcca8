/*
 * Stand-in for the meeting SDK's servers, which can't be had: the CAS (server lookup and environment),
 * the auth server (login/logout), the uniform conference server, the file server the file-transfer
 * library uploads to, and the log server's feedback mail. One small HTTP server on 127.0.0.1 (ephemeral
 * port) answering the paths the com.sellelor.sdk and com.sellelor.log services call, from its in-memory
 * state: users and their tokens (set by addUser), sessions made by login, conferences made by create,
 * stored files and sent feedback mails. Every server URL it hands out (lookup, env) is its own url().
 * The SDK is pointed at it through its own setting: Domain's "cas" entry. The older SDK generation's log
 * upload (LogSubmitControlV2) gets its environment here too (/cas/casapi/auth/defaultenv, at the CAS URL
 * FeedbackCache holds), uploads to the same file server and sends its mail (feedbackMailVSec), kept beside the others.
 */
package gnetserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class GnetServer {
    private final Gson gson = new Gson();
    private final HttpServer http;
    private final Map<Integer, JsonObject> users = new ConcurrentHashMap<>();       // user_id -> {token, name, site_id}
    private final Map<String, Integer> sessions = new ConcurrentHashMap<>();        // session_id -> user_id
    private final Map<String, JsonObject> conferences = Collections.synchronizedMap(new LinkedHashMap<>());
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final List<JsonObject> mails = Collections.synchronizedList(new ArrayList<>());
    private int nextConference = 1000;

    public GnetServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::handle);
    }

    public GnetServer start() {
        http.start();
        return this;
    }

    public void stop() {
        http.stop(0);
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** An account the CAS and auth server know: its ums user id, access token and display name. */
    public void addUser(int userId, String token, String displayName) {
        JsonObject u = new JsonObject();
        u.addProperty("token", token);
        u.addProperty("name", displayName);
        u.addProperty("site_id", 1);
        users.put(userId, u);
    }

    public boolean hasSession(String sessionId) {
        return sessions.containsKey(sessionId);
    }

    public List<JsonObject> conferences() {
        synchronized (conferences) {
            return new ArrayList<>(conferences.values());
        }
    }

    public byte[] file(String id) {
        return files.get(id);
    }

    public List<JsonObject> mails() {
        synchronized (mails) {
            return new ArrayList<>(mails);
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        byte[] body = readAll(ex.getRequestBody());
        Object reply;
        synchronized (this) {
            reply = route(path, q, body);
        }
        byte[] out = reply instanceof byte[] ? (byte[]) reply : gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
        if (reply == null) {
            ex.sendResponseHeaders(404, -1);
        } else {
            ex.getResponseHeaders().add("Content-Type", reply instanceof byte[] ? "application/octet-stream" : "application/json");
            ex.sendResponseHeaders(200, out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        }
        ex.close();
    }

    private Object route(String path, Map<String, String> q, byte[] body) {
        JsonObject in = body.length > 0 && !path.startsWith("/ucfserver") ? gson.fromJson(new String(body, StandardCharsets.UTF_8), JsonObject.class) : new JsonObject();
        switch (path) {
            case "/cas/casapi/auth/defaultenv":   // the older SDK's environment (FeedbackCache's CAS URL): no user asked
            case "/cas/v1/lookup": {
                if (path.startsWith("/cas/v1") && !users.containsKey(Integer.parseInt(q.getOrDefault("user_id", "0")))) return sdk(404, "unknown user", null);
                JsonObject service = new JsonObject();
                service.add("authserver", server());
                service.add("uniformserver", server());
                service.add("fs", server());
                service.add("logserver", server());
                JsonObject urls = new JsonObject();
                urls.add("service", service);
                urls.addProperty("site_id", 1);
                urls.addProperty("uc_cluster_url", url());
                JsonArray list = new JsonArray();
                list.add(urls);
                return sdk(0, "ok", list);
            }
            case "/auth/v1/login": {
                JsonObject data = in.getAsJsonObject("data");
                int userId = data.has("user_id") && !data.get("user_id").isJsonNull() ? data.get("user_id").getAsInt() : 0;
                JsonObject user = users.get(userId);
                if (user == null || !user.get("token").getAsString().equals(data.get("token").getAsString())) {
                    return sdk(1001, "invalid token", null);
                }
                String session = UUID.randomUUID().toString();
                sessions.put(session, userId);
                JsonObject login = new JsonObject();
                login.addProperty("session_id", session);
                login.addProperty("token", data.get("token").getAsString());
                JsonObject profile = new JsonObject();
                profile.addProperty("user_id", userId);
                profile.addProperty("display_name", user.get("name").getAsString());
                profile.addProperty("site_id", user.get("site_id").getAsInt());
                JsonObject account = new JsonObject();
                account.add("login", login);
                account.add("profile", profile);
                return sdk(0, "ok", account);
            }
            case "/auth/v1/logout": {
                Integer userId = sessions.remove(q.getOrDefault("session_id", ""));
                return userId == null ? sdk(1002, "no such session", null) : sdk(0, "ok", gson.toJsonTree(true));
            }
            case "/conference/v1/quickCreate":
            case "/conference/v1/create": {
                Integer userId = session(in);
                if (userId == null) return sdk(1002, "no such session", null);
                String id = String.valueOf(nextConference++);
                JsonObject c = new JsonObject();
                c.addProperty("conferenceId", id);
                c.addProperty("conferenceid", id);
                c.addProperty("title", str(in, "title"));
                c.addProperty("summary", str(in, "summary"));
                c.addProperty("startTime", in.has("startTime") ? in.get("startTime").getAsLong() : 0L);
                c.addProperty("length", in.has("length") ? in.get("length").getAsInt() : 0);
                c.addProperty("pcode1", id + "01");
                c.addProperty("pcode2", id + "02");
                c.addProperty("hostId", userId);
                c.addProperty("status", 1);
                conferences.put(id, c);
                return sdk(0, "ok", c);
            }
            case "/conference/v1/update": {
                JsonObject c = ownConference(in);
                if (c == null) return sdk(1003, "no such conference", null);
                for (String k : new String[]{"title", "summary", "startTime", "length"}) if (in.has(k)) c.add(k, in.get(k));
                return sdk(0, "ok", c);
            }
            case "/conference/v1/cancel": {
                JsonObject c = ownConference(in);
                if (c == null) return sdk(1003, "no such conference", null);
                c.addProperty("status", -1);
                return sdk(0, "ok", null);
            }
            case "/conference/v1/list": {
                Integer userId = session(in);
                if (userId == null) return sdk(1002, "no such session", null);
                JsonArray list = new JsonArray();
                int limit = in.has("limit") ? in.get("limit").getAsInt() : Integer.MAX_VALUE;
                for (JsonObject c : conferences()) {
                    if (c.get("hostId").getAsInt() == userId && c.get("status").getAsInt() != -1 && list.size() < limit) list.add(c);
                }
                return sdk(0, "ok", list);
            }
            case "/conference/v1/detail": {
                if (session(in) == null) return sdk(1002, "no such session", null);
                JsonArray list = new JsonArray();
                JsonObject c = conferences.get(str(in, "conferenceId"));
                if (c != null) list.add(c);
                return sdk(0, "ok", list);
            }
            case "/cas/v1/env": {
                JsonObject env = new JsonObject();
                env.addProperty("logServerUrl", url());
                env.addProperty("fsServerUrl", url());
                JsonArray list = new JsonArray();
                list.add(env);
                return sdk(0, "ok", list);
            }
            case "/ucfserver": {
                String id = UUID.randomUUID().toString();
                files.put(id, body);
                JsonObject r = new JsonObject();
                r.addProperty("fileId", id);
                r.addProperty("downUrl", url() + "/files/" + id);
                return r;
            }
            case "/rest/user/feedback/feedbackMailVSec":   // the older SDK's mail (its BaseResponse reads status)
            case "/log/v1/feedbackMail": {
                String logUrl = str(in, "logUrl");
                if (!logUrl.isEmpty() && files.get(logUrl.substring(logUrl.lastIndexOf('/') + 1)) == null) {
                    JsonObject r = new JsonObject();
                    r.addProperty("status", 2);
                    r.addProperty("message", "log file not found");
                    return r;
                }
                mails.add(in);
                JsonObject r = new JsonObject();
                r.addProperty("status", 0);
                r.addProperty("message", "ok");
                r.addProperty("data", String.valueOf(mails.size()));
                return r;
            }
            default:
                if (path.startsWith("/files/")) return files.get(path.substring(7));
                return null;
        }
    }

    private JsonObject server() {
        JsonObject s = new JsonObject();
        s.addProperty("ip", "127.0.0.1");
        s.addProperty("url", url());
        s.addProperty("internal_url", url());
        return s;
    }

    private Integer session(JsonObject in) {
        return sessions.get(str(in, "sessionId"));
    }

    private JsonObject ownConference(JsonObject in) {
        Integer userId = session(in);
        JsonObject c = conferences.get(str(in, "conferenceId"));
        return userId == null || c == null || c.get("hostId").getAsInt() != userId ? null : c;
    }

    private static String str(JsonObject in, String key) {
        JsonElement e = in.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static JsonObject sdk(int code, String msg, JsonElement data) {
        JsonObject r = new JsonObject();
        r.addProperty("code", code);
        r.addProperty("msg", msg);
        if (data != null) r.add("data", data);
        return r;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> m = new HashMap<>();
        if (raw == null) return m;
        for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) m.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8),
                    URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
        return m;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }
}
