/*
 * Stand-in for the account part of the app's backend (user-server-v2: sign-in, the engine and
 * meeting settings of a user, the personal meeting id's password, feedback, the privacy policy).
 * It keeps its state in memory and answers from it: a user signs in with the account and password
 * registered here and gets a new token; a changed setting or PMI password is what the next read
 * returns; feedback is kept; the privacy policy is the one last published.
 */
package server;

import com.leo.model.PrivacyBO;
import com.leo.model.SettingModel;
import com.leo.model.User;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AccountRoutes {

    /** A feedback text and the user who sent it. */
    public static class Feedback {
        public final long userId;
        public final String text;

        Feedback(long userId, String text) {
            this.userId = userId;
            this.text = text;
        }
    }

    private static final String U = "user-server-v2/api/";

    private final BackendServer server;
    private final Map<String, String> passwords = new ConcurrentHashMap<>();
    private final Map<String, User> accounts = new ConcurrentHashMap<>();
    private final Map<Long, SettingModel> settings = new ConcurrentHashMap<>();
    private final List<Feedback> feedback = new ArrayList<>();
    private volatile PrivacyBO privacy;

    public AccountRoutes(BackendServer s) {
        server = s;
        publishPrivacy(System.currentTimeMillis(), "https://meeting.example/privacy-policy.html");
        s.route("POST", U + "v3/user/login", this::login);
        s.route("GET", U + "v3/engine/query", r -> r.user() == null ? BackendServer.invalidToken()
                : BackendServer.ok(settingOf(r.user()).getEngineType()));
        s.route("GET", U + "v3/user/getUserSetting", r -> r.user() == null ? BackendServer.invalidToken()
                : BackendServer.ok(settingOf(r.user())));
        s.route("PUT", U + "v3/user/updateUserSettings", this::updateSettings);
        s.route("PUT", U + "v3/user/updatePMIPassword", this::updatePmiPassword);
        s.route("POST", U + "v2/user/userfeedback", this::addFeedback);
        s.route("GET", U + "v3/user/privacy", r -> BackendServer.ok(privacy));
    }

    /** Registers a user who can sign in with the account and password. */
    public void register(String account, String password, User user) {
        passwords.put(account, password);
        accounts.put(account, user);
    }

    /** Publishes a version of the privacy policy: its stamp and page. */
    public void publishPrivacy(long updateTimeStamp, String url) {
        PrivacyBO p = new PrivacyBO();
        p.setUpdateTimeStamp(updateTimeStamp);
        p.setPrivacyPolicyUrl(url);
        privacy = p;
    }

    public PrivacyBO privacy() {
        return privacy;
    }

    /** The user's meeting settings (the defaults until the user saves some). */
    public SettingModel settingOf(User user) {
        return settings.computeIfAbsent(user.getId(), id -> new SettingModel());
    }

    public List<Feedback> feedback() {
        synchronized (feedback) {
            return new ArrayList<>(feedback);
        }
    }

    private Map<String, Object> login(BackendServer.Request r) {
        Map<?, ?> body = r.json(Map.class);
        Object account = body == null ? null : body.get("account");
        Object password = body == null ? null : body.get("password");
        if (account == null || password == null || account.toString().isEmpty() || password.toString().isEmpty()) {
            return BackendServer.error(400, "请输入账号和密码");
        }
        User user = accounts.get(account.toString());
        if (user == null || !password.equals(passwords.get(account.toString()))) {
            return BackendServer.error(500, "账号或密码错误");
        }
        server.addUser(user);
        return BackendServer.ok(user);
    }

    private Map<String, Object> updateSettings(BackendServer.Request r) {
        User user = r.user();
        if (user == null) {
            return BackendServer.invalidToken();
        }
        SettingModel setting = r.json(SettingModel.class);
        if (setting == null) {
            return BackendServer.error(400, "no settings");
        }
        settings.put(user.getId(), setting);
        return BackendServer.ok(null);
    }

    private Map<String, Object> updatePmiPassword(BackendServer.Request r) {
        User user = r.user();
        if (user == null) {
            return BackendServer.invalidToken();
        }
        Map<?, ?> body = r.json(Map.class);
        boolean disable = Boolean.TRUE.equals(body.get("disablePmiPassword"));
        Object password = body.get("pmiPassword");
        if (!disable && (password == null || password.toString().isEmpty())) {
            return BackendServer.error(400, "请输入入会密码");
        }
        user.setDisablePmiPassword(disable);
        user.setPmiPassword(disable ? "" : password.toString());
        return BackendServer.ok(null);
    }

    private Map<String, Object> addFeedback(BackendServer.Request r) {
        User user = r.user();
        if (user == null) {
            return BackendServer.invalidToken();
        }
        Map<?, ?> body = r.json(Map.class);
        Object text = body == null ? null : body.get("ssUserTopic");
        if (text == null || text.toString().trim().isEmpty()) {
            return BackendServer.error(400, "请输入反馈内容");
        }
        synchronized (feedback) {
            feedback.add(new Feedback(user.getId(), text.toString()));
        }
        return BackendServer.ok(null);
    }
}
