/*
 * Stand-in for the rules server behind com.obmebex.rules.sdk.core.network.RuleClient, which can't
 * be had. A small HTTP server on 127.0.0.1 (ephemeral port) that keeps the rule models it was given
 * in memory, keyed by model id, and answers POST quality/queryRules.do (form body
 * "modelId=<ID>", the client upper-cases the values) in the server's envelope {resultCode,
 * resultMsg, data}: "200" with the model's JSON as data, "10004" for an unknown or missing model.
 * Tests point a RuleClient at url(). Built with a key store, it serves HTTPS with that key, as the
 * real server does for the client's pinned CA.
 */
package server.emm;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class RulesServer {
    private final Gson gson = new Gson();
    private final HttpServer http;
    private final Map<String, String> models = new ConcurrentHashMap<>();

    public RulesServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/quality/queryRules.do", this::handle);
    }

    /** An HTTPS server presenting the key (and certificate) of keyStore. */
    public RulesServer(KeyStore keyStore, char[] password) throws IOException, GeneralSecurityException {
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, password);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
        HttpsServer https = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls));
        http = https;
        http.createContext("/quality/queryRules.do", this::handle);
    }

    public RulesServer start() {
        http.start();
        return this;
    }

    public void stop() {
        http.stop(0);
    }

    /** The base URL for RuleClient, ending in "/" as the client expects. */
    public String url() {
        return (http instanceof HttpsServer ? "https" : "http") + "://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** Stores a model (its JSON as the parser reads it) under its id. */
    public void putModel(String modelId, String modelJson) {
        models.put(modelId.toUpperCase(Locale.ROOT), modelJson);
    }

    private void handle(HttpExchange ex) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        String id = form.get("modelId");
        String model = id == null ? null : models.get(id.toUpperCase(Locale.ROOT));
        if (!"POST".equals(ex.getRequestMethod())) {
            ex.sendResponseHeaders(405, -1);
            ex.close();
            return;
        } else if (model == null) {
            reply.put("resultCode", "10004");
            reply.put("resultMsg", "no such model: " + id);
        } else {
            reply.put("resultCode", "200");
            reply.put("resultMsg", "ok");
            reply.put("data", model);
        }
        byte[] bytes = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
