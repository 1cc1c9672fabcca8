/*
 * Stand-in for the app's REST backend (the user-server-v2 and meeting-server-v2 services behind
 * rest/MyRestClient), which can't be had. A small HTTP server on 127.0.0.1 (ephemeral port) that
 * keeps its state in memory - users and their tokens, the published app version - and answers
 * MyRestClient's endpoints from that state in the backend's envelope {errCode, errMsg, data}
 * (errCode 200 = success, 1001 = invalid token, as in ResultCodeEnum). The token header sent by
 * MyInterceptor identifies the user. The tests and the start command set the state through the
 * public methods below and point the app at url().
 */
package server;

import com.google.gson.Gson;
import com.leo.model.AppVersion;
import com.leo.model.User;
import com.leo.model.enums.ResultCodeEnum;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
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

public class BackendServer {

    /** App types of the version check (its "type" parameter); the Android app asks for 1. */
    public static final int TYPE_ANDROID = 1;

    private final Gson gson = new Gson();
    private final HttpServer http;
    private final Map<String, User> usersByToken = new ConcurrentHashMap<>();
    private final Map<Integer, AppVersion> versions = new ConcurrentHashMap<>();
    private final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    private long nextUserId = 1;

    /** One endpoint's answer, from the server's state and the request. */
    public interface Route {
        Map<String, Object> answer(Request request) throws IOException;
    }

    /** What a route sees of a request: its query parameters, the token header's user and the body. */
    public class Request {
        public final Map<String, String> query;
        public final String token;
        public final String body;
        /** For a route registered as "prefix/*": the rest of the path, e.g. a path variable. */
        public final String tail;

        Request(Map<String, String> query, String token, String body, String tail) {
            this.query = query;
            this.token = token;
            this.body = body;
            this.tail = tail;
        }

        /** The signed-in user of the token header, or null. */
        public User user() {
            return token == null ? null : usersByToken.get(token);
        }

        /** The JSON body read as the given type. */
        public <T> T json(Class<T> type) {
            return gson.fromJson(body, type);
        }
    }

    private final Map<String, Route> routes = new ConcurrentHashMap<>();
    /** The meeting part's routes and state (stubs/server/MeetingRoutes.java). */
    public MeetingRoutes meetings;
    /** The users the server holds. */
    public java.util.Collection<User> users() { return usersByToken.values(); }
    /** The live broadcasts' routes and state. */
    public LiveRoutes live;
    /** The account part's routes and state (stubs/server/AccountRoutes.java). */
    public AccountRoutes accounts;
    /** The contacts part's routes and state (stubs/server/ContactRoutes.java). */
    public ContactRoutes contacts;
    /** The control SDK's sign-in server (stubs/server/SsoRoutes.java). */
    public SsoRoutes sso;

    public BackendServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::handle);
        route("GET", "user-server-v2/api/v2/app/localversion", r -> appVersion(r.query));
        route("GET", "user-server-v2/api/v3/user/getInfoByToken", r -> r.user() == null ? invalidToken() : ok(r.user()));
        meetings = new MeetingRoutes(this);
        live = new LiveRoutes(this);
        accounts = new AccountRoutes(this);
        contacts = new ContactRoutes(this);
        sso = new SsoRoutes(this);
    }

    /** Answers METHOD root-relative-path (as MyRestClient names it; "prefix/*" takes what follows) with the route. */
    public void route(String method, String path, Route route) {
        routes.put(method + " /" + path, route);
    }

    /** The route answering METHOD path, or null (a route registered later for the path may hand on to it). */
    public Route routeOf(String method, String path) {
        return routes.get(method + " /" + path);
    }

    public BackendServer start() {
        http.start();
        return this;
    }

    public void stop() {
        http.stop(0);
    }

    /** The root URL for MyRestClient.setRootUrl, with the trailing "/" the client's paths expect. */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** Registers a user and signs them in: returns the new token, which is also set on the user. */
    public synchronized String addUser(User user) {
        if (user.getId() == null) {
            user.setId(nextUserId++);
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        user.setToken(token);
        usersByToken.put(token, user);
        return token;
    }

    /** Publishes the current version of an app type; the version check answers with it. */
    public void publishVersion(int type, AppVersion version) {
        versions.put(type, version);
    }

    /** "METHOD path?query -> errCode" of every request answered so far, oldest first. */
    public List<String> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> query = query(ex.getRequestURI().getRawQuery());
        String token = ex.getRequestHeaders().getFirst("token");
        String method = ex.getRequestMethod();
        Route route = routes.get(method + " " + path);
        String tail = null;
        for (int slash = path.lastIndexOf('/'); route == null && slash > 0; slash = path.lastIndexOf('/', slash - 1)) {
            route = routes.get(method + " " + path.substring(0, slash) + "/*");
            tail = path.substring(slash + 1);
        }
        if (route == null) {
            requests.add(method + " " + ex.getRequestURI() + " -> HTTP 404");
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        String sent = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, Object> reply = route.answer(new Request(query, token, sent, tail));
        requests.add(method + " " + ex.getRequestURI() + " -> " + reply.get("errCode"));
        byte[] body = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** The newest version published for the asked type; data is null while none is published. */
    private Map<String, Object> appVersion(Map<String, String> query) {
        try {
            int type = Integer.parseInt(query.get("type"));
            Integer.parseInt(query.get("localVersion"));
            return ok(versions.get(type));
        } catch (NumberFormatException e) {
            return error(400, "type and localVersion must be numbers");
        }
    }

    public static Map<String, Object> ok(Object data) {
        Map<String, Object> reply = error(ResultCodeEnum.SUCCESS.getKey(), ResultCodeEnum.SUCCESS.getValue());
        reply.put("data", data);
        return reply;
    }

    public static Map<String, Object> invalidToken() {
        return error(ResultCodeEnum.INVALID.getKey(), ResultCodeEnum.INVALID.getValue());
    }

    public static Map<String, Object> error(int code, String message) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("errCode", code);
        reply.put("errMsg", message);
        return reply;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> params = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return params;
    }
}
