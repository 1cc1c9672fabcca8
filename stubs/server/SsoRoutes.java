/*
 * Stand-in for the single-sign-on server of the control SDK: the "https://meeting.example:9070" at which
 * JoinMeetingActivity signs a guest in, reached through the engine stand-in com.gardatia.wrapper.ZWrapper (whose
 * `hosts` point that name at this server). It keeps in memory the client apps it knows (app key and secret key,
 * registerApp) and the sessions it gave: an account signs in for a known app with that app's secret and gets a new
 * session token; a logout ends the session. An unknown app, a wrong secret or an empty account is refused.
 */
package server;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class SsoRoutes {

    private final Map<String, String> apps = new ConcurrentHashMap<>();
    /** token -> account */
    private final Map<String, String> sessions = new ConcurrentHashMap<>();

    public SsoRoutes(BackendServer s) {
        s.route("POST", "sso/login", r -> login(r.json(Map.class)));
        s.route("POST", "sso/logout", r -> logout(r.json(Map.class)));
    }

    /** Lets the app with this key sign its accounts in with this secret. */
    public void registerApp(String appKey, String secret) {
        apps.put(appKey, secret);
    }

    /** The accounts signed in now. */
    public Collection<String> signedIn() {
        return new ArrayList<>(sessions.values());
    }

    private Map<String, Object> login(Map<?, ?> body) {
        Object key = body == null ? null : body.get("appKey");
        String secret = key == null ? null : apps.get(key.toString());
        if (secret == null || !secret.equals(body.get("secret"))) {
            return BackendServer.error(401, "app not authorised");
        }
        Object account = body.get("account");
        if (account == null || account.toString().isEmpty()) {
            return BackendServer.error(400, "account is empty");
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, account.toString());
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("token", token);
        data.put("account", account);
        return BackendServer.ok(data);
    }

    private Map<String, Object> logout(Map<?, ?> body) {
        Object token = body == null ? null : body.get("token");
        return token != null && sessions.remove(token.toString()) != null
                ? BackendServer.ok(null) : BackendServer.error(401, "not signed in");
    }
}
