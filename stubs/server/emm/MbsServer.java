/*
 * Stand-in for the MBS policy server that com.welnetra.net.sdk.MBSRequest talks to (login, cloud
 * app list, app policies), which can't be had. A small HTTP server on 127.0.0.1 (ephemeral port)
 * that keeps in memory the users it may sign in, the sessions it gave out, the published app list
 * and the policy of each app, and answers MBSRequest's endpoints from that state in the MBS
 * envelope {code, msg, data} (code 0 = success, 2 = session timeout, 1012 = user forbidden, as in
 * MBSResultCode). The session is read from the Authorization header ("moId|Android|device|token|
 * ..."). Tests and the start command fill the state through the public methods and point the SDK
 * at url() with MBSConfig.init(type, url, orgCode, deviceId).
 * The same host also answers the portal's (API 2) endpoints the sandbox daemon's ServerRequests
 * calls (/gardatia/mos/base/rest/login, /gardatia/mos/app/rest/v1/changes, /gardatia/mos/app/rest/list)
 * from the same state in the portal's form {code, ...} (10 = success, 40 = login required); their
 * Authorization header is the daemon's 3DES "userId|Android|device|token|..." text.
 */
package server.emm;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class MbsServer {
    public static final int CODE_OK = 0;
    public static final int CODE_SESSION_TIMEOUT = 2;
    public static final int CODE_USER_FORBID = 1012;
    public static final int PORTAL_OK = 10;
    public static final int PORTAL_LOGIN_REQUIRED = 40;

    private final Gson gson = new Gson();
    private final HttpServer http;
    private final Map<String, Long> users = new ConcurrentHashMap<>();
    private final Map<String, Long> sessions = new ConcurrentHashMap<>();
    private final Map<String, Map<String, Object>> apps = Collections.synchronizedMap(new LinkedHashMap<String, Map<String, Object>>());
    private final Map<String, Map<String, Object>> policies = Collections.synchronizedMap(new LinkedHashMap<String, Map<String, Object>>());
    private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    private volatile int failStatus;
    private long nextUserId = 1;
    private long nextFileId = 1;

    public MbsServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::handle);
    }

    public MbsServer start() {
        http.start();
        return this;
    }

    public void stop() {
        http.stop(0);
    }

    /** The server root for MBSConfig.init: MBSRequest appends the endpoint paths to it. */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** Lets loginName sign in; returns the user id it will get. */
    public synchronized long addUser(String loginName) {
        Long id = users.get(loginName);
        if (id == null) {
            id = nextUserId++;
            users.put(loginName, id);
        }
        return id;
    }

    /** Opens a session for a user, as a login does; returns the token. */
    public synchronized String openSession(String loginName) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, addUser(loginName));
        return token;
    }

    /** Ends every session (the next authorised call gets code 2). */
    public void expireSessions() {
        sessions.clear();
    }

    /** Publishes an app in the cloud app list; returns its file id. */
    public synchronized long publishApp(String pkgName, String appName, String versionName) {
        Map<String, Object> app = new LinkedHashMap<>();
        long fileId = nextFileId++;
        app.put("pkgName", pkgName);
        app.put("appName", appName);
        app.put("versionName", versionName);
        app.put("fileId", fileId);
        app.put("platform", 1);
        app.put("updateTime", System.currentTimeMillis());
        apps.put(pkgName, app);
        return fileId;
    }

    /** Sets the policy (the JSON the sandbox reads as the app's permissions) of an app. */
    public void setPolicy(String pkgName, String appPolicyConfig) {
        Map<String, Object> policy = new LinkedHashMap<>();
        policy.put("pkgName", pkgName);
        policy.put("platform", 1);
        policy.put("appPolicyConfig", appPolicyConfig);
        policy.put("updateTime", System.currentTimeMillis());
        policies.put(pkgName, policy);
    }

    /** Answers every following request with this HTTP status and no body (0 = serve normally). */
    public void failWith(int httpStatus) {
        failStatus = httpStatus;
    }

    /** "path -> code" of every request answered, oldest first. */
    public List<String> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (failStatus != 0) {
            requests.add(path + " -> HTTP " + failStatus);
            ex.sendResponseHeaders(failStatus, -1);
            ex.close();
            return;
        }
        JsonObject body = readBody(ex.getRequestBody());
        Long userId = session(ex.getRequestHeaders().getFirst("Authorization"));
        Map<String, Object> reply;
        if (path.startsWith("/gardatia/mos/base/rest/") || path.startsWith("/gardatia/mos/app/rest/")) {
            reply = portal(path, body, portalSession(ex.getRequestHeaders().getFirst("Authorization")));
        } else if (path.endsWith("/base/v1/login")) {
            reply = login(body);
        } else if (userId == null && path.startsWith("/gardatia/mos/client/rest/")) {
            reply = envelope(CODE_SESSION_TIMEOUT, "session timeout", null);
        } else if (path.endsWith("/app/v1/list")) {
            reply = appList();
        } else if (path.endsWith("/app/v1/getAppConfig")) {
            reply = appPolicies(body);
        } else {
            reply = null;
        }
        if (reply == null) {
            requests.add(path + " -> HTTP 404");
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        requests.add(path + " -> " + reply.get("code"));
        byte[] bytes = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Map<String, Object> login(JsonObject body) {
        String loginName = body.has("loginName") ? body.get("loginName").getAsString() : null;
        if (loginName == null || !users.containsKey(loginName)) {
            return envelope(CODE_USER_FORBID, "user forbidden", null);
        }
        String token = openSession(loginName);
        Map<String, Object> userInfo = new LinkedHashMap<>();
        userInfo.put("userId", users.get(loginName));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("token", token);
        data.put("userInfo", userInfo);
        return envelope(CODE_OK, "ok", data);
    }

    private Map<String, Object> appList() {
        Map<String, Object> data = new LinkedHashMap<>();
        synchronized (apps) {
            data.put("appInfos", new ArrayList<>(apps.values()));
        }
        data.put("hasmore", 0);
        return envelope(CODE_OK, "ok", data);
    }

    /** The policies of the apps asked for in appVersionInfos; all of them when none is named. */
    private Map<String, Object> appPolicies(JsonObject body) {
        List<Object> result = new ArrayList<>();
        JsonArray asked = body.has("appVersionInfos") ? body.getAsJsonArray("appVersionInfos") : new JsonArray();
        synchronized (policies) {
            if (asked.size() == 0) {
                result.addAll(policies.values());
            } else {
                for (JsonElement app : asked) {
                    JsonElement pkg = app.getAsJsonObject().get("pkgName");
                    Map<String, Object> policy = pkg == null ? null : policies.get(pkg.getAsString());
                    if (policy != null) {
                        result.add(policy);
                    }
                }
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("appPolicies", result);
        return envelope(CODE_OK, "ok", data);
    }

    /** The portal's answer to path, or null for a path it doesn't serve. */
    private Map<String, Object> portal(String path, JsonObject body, Long userId) {
        Map<String, Object> reply = new LinkedHashMap<>();
        if (path.endsWith("/base/rest/login")) {
            String loginName = body.has("loginName") ? body.get("loginName").getAsString() : null;
            if (loginName == null || !users.containsKey(loginName)) {
                reply.put("code", PORTAL_LOGIN_REQUIRED);
                return reply;
            }
            reply.put("code", PORTAL_OK);
            reply.put("token", openSession(loginName));
            reply.put("userID", String.valueOf(users.get(loginName)));
            reply.put("fileServer", url() + "/gardatia/platform/filemanager/rest/downloadFromServer");
            return reply;
        }
        if (!path.endsWith("/app/rest/v1/changes") && !path.endsWith("/app/rest/list")) {
            return null;
        }
        reply.put("code", userId == null ? PORTAL_LOGIN_REQUIRED : PORTAL_OK);
        if (userId == null) {
            return reply;
        }
        List<Object> result = new ArrayList<>();
        if (path.endsWith("/list")) {
            synchronized (apps) {
                for (Map<String, Object> app : apps.values()) {
                    Map<String, Object> item = new LinkedHashMap<>(app);
                    item.put("appFid", String.valueOf(app.get("fileId")));
                    item.put("md5", "");
                    item.put("appSize", 0L);
                    result.add(item);
                }
            }
        } else {
            JsonArray asked = body.has("apps") ? body.getAsJsonArray("apps") : new JsonArray();
            synchronized (policies) {
                for (Map<String, Object> policy : policies.values()) {
                    Object pkg = policy.get("pkgName");
                    boolean wanted = asked.size() == 0;
                    for (JsonElement app : asked) {
                        wanted |= pkg.equals(app.getAsJsonObject().get("pkgName").getAsString());
                    }
                    Map<String, Object> app = apps.get(pkg);
                    if (wanted) {
                        Map<String, Object> item = new LinkedHashMap<>(policy);
                        item.put("appName", app == null ? pkg : app.get("appName"));
                        item.put("timestamp", policy.get("updateTime"));
                        item.put("appStatus", 1);
                        result.add(item);
                    }
                }
            }
        }
        reply.put("apps", result);
        return reply;
    }

    /** The user of a portal session: the header is 3DES (the daemon's DesEncryptor) over "userId|..|..|token|..". */
    private Long portalSession(String authorization) {
        try {
            Cipher cipher = Cipher.getInstance("desede/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("desede")
                    .generateSecret(new DESedeKeySpec("PLACEHOLDER_3DES_KEY_24B".getBytes())),
                    new IvParameterSpec("01234567".getBytes()));
            String[] fields = new String(cipher.doFinal(java.util.Base64.getDecoder().decode(authorization)),
                    StandardCharsets.UTF_8).split("\\|", -1);
            Long userId = sessions.get(fields[3]);
            return userId != null && String.valueOf(userId).equals(fields[0]) ? userId : null;
        } catch (Exception e) {
            return null;
        }
    }

    private Long session(String authorization) {
        if (authorization == null) {
            return null;
        }
        String[] fields = authorization.split("\\|", -1);
        return fields.length > 3 ? sessions.get(fields[3]) : null;
    }

    private static JsonObject readBody(InputStream in) throws IOException {
        byte[] bytes = in.readAllBytes();
        if (bytes.length == 0) {
            return new JsonObject();
        }
        try {
            JsonElement json = JsonParser.parseString(new String(bytes, StandardCharsets.UTF_8));
            return json.isJsonObject() ? json.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    private static Map<String, Object> envelope(int code, String msg, Object data) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("code", code);
        reply.put("msg", msg);
        if (data != null) {
            reply.put("data", data);
        }
        return reply;
    }
}
