/*
 * Stand-in for the MBS policy server that com.welnetra.net.sdk.MBSRequest talks to (login, cloud
 * app list, app policies), which can't be had. A small HTTP server on 127.0.0.1 (ephemeral port)
 * that keeps in memory the users it may sign in with their passwords, the client apps' keys and
 * secrets, the sessions it gave out, the published apps with their files and the policy of each
 * app, and answers MBSRequest's endpoints from that state in the MBS envelope {code, msg, data}
 * (code 0 = success, 2 = session timeout, 1012 = user forbidden, as in MBSResultCode). A login
 * (3DES password) is checked against the user's password (login types 0 and 8) or the client
 * app's "appKey||loginName||secret" (the other types); an unknown user or a wrong one gets 1012.
 * The session is read from the Authorization header ("moId|Android|device|token|..."). Tests and
 * the start command fill the state through the public methods and point the SDK at url() with
 * MBSConfig.init(url, orgCode, deviceId, appKey, secret).
 * The same host also answers the portal's (API 2) endpoints the sandbox daemon's ServerRequests
 * calls (/gardatia/mos/base/rest/login, /gardatia/mos/app/rest/v1/changes, /gardatia/mos/app/rest/list)
 * from the same state in the portal's form {code, ...} (10 = success, 40 = login required: also an
 * unknown user or a loginPass other than the user's password); their Authorization header is the
 * daemon's 3DES "userId|Android|device|token|..." text. The login names the file server
 * (/gardatia/platform/filemanager/rest/downloadFromServer?fId=...), which serves the published
 * apps' files (from the Range offset asked for); the app list gives each file's md5 and size.
 * The daemon's other calls are answered from the same state: a published or uploaded file by its id
 * (transfer/rest/v1/downloadFile?fileId=), 1 MB blocks of an upload kept by file code (uploadBlockFile,
 * its 3DES Authorization header) and joined into a new file when their md5 matches (uploadBlockFileComplete),
 * a screen shot of a kept file (security/v1/uploadScreenShot; portal: device/rest/saveScreenShot, the file
 * in the multipart body), a remote wipe's report (security/v1/signalCallBack; portal: device/rest/appDeviceCallBack),
 * all kept as reports(), and the platform's policies of the apps asked for by id, an app's id being its
 * package name (vsm/apprest/rest/getAppsInfo). Policies carry their app's status: 1, 0 once it is withdrawn.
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
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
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
    private static final int CODE_FILE_INCOMPLETE = 1;
    public static final int PORTAL_OK = 10;
    public static final int PORTAL_LOGIN_REQUIRED = 40;
    private static final String MBS_KEY = "YOUR_3DES_KEY_24_BYTES__";

    private final Gson gson = new Gson();
    private final HttpServer http;
    private final Map<String, Long> users = new ConcurrentHashMap<>();
    private final Map<String, String> passwords = new ConcurrentHashMap<>();
    private final Map<String, String> appSecrets = new ConcurrentHashMap<>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final Map<String, Long> sessions = new ConcurrentHashMap<>();
    private final Map<String, Map<String, Object>> apps = Collections.synchronizedMap(new LinkedHashMap<String, Map<String, Object>>());
    private final Map<String, Map<String, Object>> policies = Collections.synchronizedMap(new LinkedHashMap<String, Map<String, Object>>());
    private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    private final List<String> reports = Collections.synchronizedList(new ArrayList<String>());
    private final Map<String, Map<Integer, byte[]>> uploads = new ConcurrentHashMap<>();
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

    /** Lets loginName sign in with password; returns the user id it will get. */
    public synchronized long addUser(String loginName, String password) {
        Long id = users.get(loginName);
        if (id == null) {
            id = nextUserId++;
            users.put(loginName, id);
        }
        passwords.put(loginName, password);
        return id;
    }

    /** Lets a client app (its key and secret) sign its users in. */
    public void registerApp(String appKey, String secret) {
        appSecrets.put(appKey, secret);
    }

    /** Opens a session for a known user, as a login does; returns the token. */
    public synchronized String openSession(String loginName) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, users.get(loginName));
        return token;
    }

    /** Ends every session (the next authorised call gets code 2). */
    public void expireSessions() {
        sessions.clear();
    }

    /** Publishes an app and its installation file in the cloud app list; returns its file id. */
    public synchronized long publishApp(String pkgName, String appName, String versionName, byte[] apk) throws Exception {
        Map<String, Object> app = new LinkedHashMap<>();
        long fileId = keepFile(apk);
        app.put("fileMd5", md5(apk));
        app.put("appSize", apk.length);
        app.put("pkgName", pkgName);
        app.put("appName", appName);
        app.put("versionName", versionName);
        app.put("fileId", fileId);
        app.put("platform", 1);
        app.put("updateTime", System.currentTimeMillis());
        apps.put(pkgName, app);
        return fileId;
    }

    private synchronized long keepFile(byte[] content) {
        long fileId = nextFileId++;
        files.put(String.valueOf(fileId), content);
        return fileId;
    }

    private static String md5(byte[] content) {
        StringBuilder md5 = new StringBuilder();
        try {
            for (byte b : MessageDigest.getInstance("MD5").digest(content)) {
                md5.append(String.format("%02x", b));
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return md5.toString();
    }

    /** Sets the policy (the JSON the sandbox reads as the app's permissions) of an app. */
    public void setPolicy(String pkgName, String appPolicyConfig) {
        Map<String, Object> policy = new LinkedHashMap<>();
        policy.put("pkgName", pkgName);
        policy.put("platform", 1);
        policy.put("appPolicyConfig", appPolicyConfig);
        policy.put("updateTime", System.currentTimeMillis());
        policy.put("appStatus", 1);
        policies.put(pkgName, policy);
    }

    /** Takes an app with a policy off the platform: its policy is answered with appStatus 0 (not available). */
    public void withdrawApp(String pkgName) {
        policies.get(pkgName).put("appStatus", 0);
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

    /** What the clients reported, oldest first: "erase <userId>", "screenShot <userId> <fileId> <file's md5>". */
    public List<String> reports() {
        synchronized (reports) {
            return new ArrayList<>(reports);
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
        if (path.endsWith("/filemanager/rest/downloadFromServer") || path.endsWith("/transfer/rest/v1/downloadFile")) {
            serveFile(ex);
            return;
        }
        byte[] raw = ex.getRequestBody().readAllBytes();
        JsonObject body = readBody(raw);
        String authorization = ex.getRequestHeaders().getFirst("Authorization");
        Long userId = session(path.endsWith("/v1/uploadBlockFile") ? decrypt(MBS_KEY, authorization) : authorization);
        Map<String, Object> reply;
        if (path.startsWith("/gardatia/mos/base/rest/") || path.startsWith("/gardatia/mos/app/rest/")) {
            reply = portal(path, body, portalSession(authorization));
        } else if (path.startsWith("/gardatia/mos/device/rest/")) {
            reply = portalDevice(path, ex.getRequestHeaders().getFirst("Content-Type"), raw, portalSession(authorization));
        } else if (path.endsWith("/apprest/rest/getAppsInfo")) {
            reply = platformPolicies(body);
        } else if (path.endsWith("/base/v1/login")) {
            reply = login(body);
        } else if (userId == null && (path.startsWith("/gardatia/mos/client/rest/") || path.startsWith("/gardatia/mos/transfer/rest/"))) {
            reply = envelope(CODE_SESSION_TIMEOUT, "session timeout", null);
        } else if (path.endsWith("/v1/uploadBlockFile")) {
            JsonObject param = JsonParser.parseString(new String(java.util.Base64.getDecoder()
                    .decode(ex.getRequestHeaders().getFirst("TransferParam")), StandardCharsets.UTF_8)).getAsJsonObject();
            boolean intact = md5(raw).equals(param.get("blockMd5").getAsString());
            if (intact) {
                uploads.computeIfAbsent(param.get("fileCode").getAsString(), code -> new ConcurrentHashMap<>())
                        .put(param.get("blockId").getAsInt(), raw);
            }
            reply = envelope(intact ? CODE_OK : CODE_FILE_INCOMPLETE, intact ? "ok" : "block md5 mismatch", null);
        } else if (path.endsWith("/v1/uploadBlockFileComplete")) {
            reply = completeUpload(body);
        } else if (path.endsWith("/security/v1/uploadScreenShot")) {
            reply = screenShot(userId, body.get("fileId").getAsString()) ? envelope(CODE_OK, "ok", null)
                    : envelope(CODE_FILE_INCOMPLETE, "no such file", null);
        } else if (path.endsWith("/security/v1/signalCallBack")) {
            reports.add("erase " + userId);
            reply = envelope(CODE_OK, "ok", null);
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

    /** The file of fId from the Range offset asked for ("bytes=N-"), 404 for a file not published. */
    private void serveFile(HttpExchange ex) throws IOException {
        String query = ex.getRequestURI().getQuery();
        String fileId = query == null ? null : query.replaceAll(".*(?:^|&)(?:fId|fileId)=([^&]*).*", "$1");
        byte[] file = fileId == null ? null : files.get(fileId);
        String range = ex.getRequestHeaders().getFirst("Range");
        int from = range == null ? 0 : Integer.parseInt(range.replaceAll("bytes=(\\d+)-.*", "$1"));
        int status = file == null ? 404 : from == 0 ? 200 : 206;
        requests.add(ex.getRequestURI().getPath() + " -> HTTP " + status);
        if (file == null) {
            ex.sendResponseHeaders(status, -1);
            ex.close();
            return;
        }
        ex.sendResponseHeaders(status, file.length - from);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(file, from, file.length - from);
        }
    }

    /** Joins the blocks of an upload into a kept file when they are all there and match its md5. */
    private Map<String, Object> completeUpload(JsonObject body) {
        Map<Integer, byte[]> blocks = uploads.remove(body.get("fileCode").getAsString());
        java.io.ByteArrayOutputStream content = new java.io.ByteArrayOutputStream();
        for (int i = 0; blocks != null && i < body.get("blockSize").getAsInt(); i++) {
            content.writeBytes(blocks.getOrDefault(i, new byte[0]));
        }
        if (!md5(content.toByteArray()).equals(body.get("fileMd5").getAsString())) {
            return envelope(CODE_FILE_INCOMPLETE, "file incomplete", null);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("fileId", keepFile(content.toByteArray()));
        return envelope(CODE_OK, "ok", data);
    }

    /** Reports a screen shot of a kept file; false for a file it doesn't keep. */
    private boolean screenShot(Long userId, String fileId) {
        byte[] file = files.get(fileId);
        if (file != null) {
            reports.add("screenShot " + userId + " " + fileId + " " + md5(file));
        }
        return file != null;
    }

    /** The portal's device calls: a screen shot uploaded in a multipart body, a remote wipe's report. */
    private Map<String, Object> portalDevice(String path, String contentType, byte[] raw, Long userId) {
        if (!path.endsWith("/device/rest/saveScreenShot") && !path.endsWith("/device/rest/appDeviceCallBack")) {
            return null;
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("code", userId == null ? PORTAL_LOGIN_REQUIRED : PORTAL_OK);
        if (userId != null && path.endsWith("/saveScreenShot")) {
            String text = new String(raw, StandardCharsets.ISO_8859_1);
            int from = text.indexOf("\r\n\r\n") + 4;
            int to = text.indexOf("\r\n--" + contentType.replaceAll(".*boundary=", ""), from);
            screenShot(userId, String.valueOf(keepFile(java.util.Arrays.copyOfRange(raw, from, to))));
        } else if (userId != null) {
            reports.add("erase " + userId);
        }
        return reply;
    }

    /** The platform's policies of the apps asked for by id (an app's package name), in the portal's form. */
    private Map<String, Object> platformPolicies(JsonObject body) {
        List<Object> result = new ArrayList<>();
        for (JsonElement asked : body.has("apps") ? body.getAsJsonArray("apps") : new JsonArray()) {
            Map<String, Object> policy = policies.get(asked.getAsJsonObject().get("appId").getAsString());
            Map<String, Object> app = policy == null ? null : apps.get(policy.get("pkgName"));
            if (policy != null) {
                Map<String, Object> item = new LinkedHashMap<>(policy);
                item.put("appName", app == null ? policy.get("pkgName") : app.get("appName"));
                item.put("timestamp", policy.get("updateTime"));
                result.add(item);
            }
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("code", PORTAL_OK);
        reply.put("apps", result);
        return reply;
    }

    private Map<String, Object> login(JsonObject body) {
        String loginName = body.has("loginName") ? body.get("loginName").getAsString() : null;
        String password = body.has("password") ? decrypt(MBS_KEY, body.get("password").getAsString()) : null;
        int loginType = body.has("loginType") ? body.get("loginType").getAsInt() : 0;
        boolean signed;
        if (loginType == 0 || loginType == 8) {
            signed = password != null && password.equals(passwords.get(loginName));
        } else {
            String[] pair = password == null ? new String[0] : password.split("\\|\\|", -1);
            signed = pair.length == 3 && pair[1].equals(loginName) && pair[2].equals(appSecrets.get(pair[0]));
        }
        if (loginName == null || !users.containsKey(loginName) || !signed) {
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
            String loginPass = body.has("loginPass") ? body.get("loginPass").getAsString() : null;
            if (loginName == null || !users.containsKey(loginName) || !passwords.get(loginName).equals(loginPass)) {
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
                    item.put("md5", app.get("fileMd5"));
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
        String text = decrypt("PLACEHOLDER_3DES_KEY_24B", authorization);
        String[] fields = text == null ? new String[0] : text.split("\\|", -1);
        Long userId = fields.length > 3 ? sessions.get(fields[3]) : null;
        return userId != null && String.valueOf(userId).equals(fields[0]) ? userId : null;
    }

    /** The client's 3DES (CBC, IV "01234567") text in Base64 read with key; null when it can't be read. */
    private static String decrypt(String key, String base64) {
        try {
            Cipher cipher = Cipher.getInstance("desede/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("desede")
                    .generateSecret(new DESedeKeySpec(key.getBytes())), new IvParameterSpec("01234567".getBytes()));
            return new String(cipher.doFinal(java.util.Base64.getDecoder().decode(base64)), StandardCharsets.UTF_8);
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

    private static JsonObject readBody(byte[] bytes) {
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
