/*
 * Stand-in for the user-settings server (the settings domain a host app hands over in LoginInfo.settingsServer,
 * read by com.sellelor.settings.SettingsApi), which can't be had. A small HTTP server on 127.0.0.1 (ephemeral
 * port) that keeps in memory the signed-in sessions and each user's settings - groups of items, each item's
 * value in v - and answers GET config/get for the user whose User-Id and Session-Id headers name a signed-in
 * session, with that user's settings; an unknown session gets HTTP 401.
 */
package settingsserver;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SettingsServer {
    private final HttpServer http;
    private final Map<String, String> sessions = new ConcurrentHashMap<>();      // userId -> sessionId
    private final Map<String, JsonObject> settings = new ConcurrentHashMap<>();  // userId -> settings
    private final List<String> requests = Collections.synchronizedList(new ArrayList<>());

    public SettingsServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/config/get", this::configGet);
    }

    public SettingsServer start() {
        http.start();
        return this;
    }

    public void stop() {
        http.stop(0);
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** The account server's sign-in: the session the user's requests must carry. */
    public void signIn(String userId, String sessionId) {
        sessions.put(userId, sessionId);
    }

    /** Sets one of the user's settings, as the user's settings page would. */
    public synchronized void set(String userId, String group, String item, String value) {
        JsonObject groups = settings.computeIfAbsent(userId, u -> new JsonObject());
        if (!groups.has(group)) groups.add(group, new JsonObject());
        JsonObject v = new JsonObject();
        v.addProperty("v", value);
        groups.getAsJsonObject(group).add(item, v);
    }

    /** "path user -> status" of every request answered so far. */
    public List<String> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    private void configGet(HttpExchange ex) throws IOException {
        String user = ex.getRequestHeaders().getFirst("User-Id");
        String session = ex.getRequestHeaders().getFirst("Session-Id");
        boolean known = user != null && session != null && session.equals(sessions.get(user));
        requests.add(ex.getRequestURI().getPath() + " " + user + " -> " + (known ? 200 : 401));
        if (!known) {
            ex.sendResponseHeaders(401, -1);
            ex.close();
            return;
        }
        byte[] body;
        synchronized (this) {
            body = settings.getOrDefault(user, new JsonObject()).toString().getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
