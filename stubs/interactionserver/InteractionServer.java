/*
 * Stand-in for the meeting interaction server (com.sellelor.interaction.api.API.BASE_URL), which can't be
 * had. A small HTTP server on 127.0.0.1 (ephemeral port) that keeps a meeting's interactions in memory -
 * questions and votes (surveys) with their answers, sign-ins with who signed, prize draws with their
 * winners, red packets with their child orders - and answers the paths of the module's InteractionCardService,
 * SignService and RedPacketService from that state, in the {code, msg, request_id, timestamp, data} envelope
 * (code 0 = success). The host's starts (startSurvey, startSign, startPrize, draw) are what the host console
 * would send. Sending a red packet is paid through a Payment, which answers unpaid (code 7004) unless a test
 * hands in another one.
 */
package interactionserver;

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
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class InteractionServer {
    /** The customer's payment for a red packet: true when the amount (in cents) was paid. */
    public interface Payment {
        boolean pay(String customerCode, long amount);
    }

    /** The billing service can't be had: nothing is paid. */
    public static final Payment UNPAID = (customerCode, amount) -> false;

    private final Gson gson = new Gson();
    private final HttpServer http;
    private final Map<Long, JsonObject> surveys = new LinkedHashMap<>();      // surveyId -> SurveyInfo
    private final Map<Long, Map<String, JsonObject>> answers = new LinkedHashMap<>(); // surveyId -> tempUserId -> AnswerInfo
    private final Map<Long, JsonObject> signs = new LinkedHashMap<>();        // signId -> SignInfo
    private final Map<Long, List<String>> signed = new LinkedHashMap<>();     // signId -> tempUserIds
    private final Map<Long, JsonObject> prizes = new LinkedHashMap<>();       // prizeId -> PrizeInfo
    private final Map<String, JsonObject> packets = new LinkedHashMap<>();    // orderNo -> order
    private final Map<String, List<Long>> shares = new LinkedHashMap<>();     // orderNo -> amounts left to take
    private final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    private Payment payment = UNPAID;
    private long nextId = 1;

    public InteractionServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::handle);
    }

    public InteractionServer start() {
        http.start();
        return this;
    }

    public void stop() {
        http.stop(0);
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void setPayment(Payment payment) {
        this.payment = payment;
    }

    /** The paths asked so far, in order. */
    public List<String> requests() {
        return new ArrayList<>(requests);
    }

    /**
     * The host starts a question (surveyType 1) or vote (surveyType 2) in a meeting; each question is
     * {title, questionType (1 choice, 2 true/false), multiple, options[], right[] (indexes of right options)}.
     * Returns the survey as the interaction messages carry it.
     */
    public synchronized JsonObject startSurvey(String tempConfId, int surveyType, String name, JsonObject host, JsonObject... questions) {
        long id = nextId++;
        JsonArray list = new JsonArray();
        for (int q = 0; q < questions.length; q++) {
            JsonObject in = questions[q];
            JsonArray options = new JsonArray();
            JsonArray opts = in.getAsJsonArray("options");
            List<Integer> right = new ArrayList<>();
            if (in.has("right")) for (JsonElement r : in.getAsJsonArray("right")) right.add(r.getAsInt());
            for (int i = 0; i < opts.size(); i++) {
                JsonObject o = new JsonObject();
                o.addProperty("index", i);
                o.addProperty("optionName", opts.get(i).getAsString());
                o.addProperty("isAnswer", right.contains(i) ? 1 : 0);
                options.add(o);
            }
            JsonObject question = new JsonObject();
            question.addProperty("questionId", q + 1);
            question.addProperty("questionTitle", in.get("title").getAsString());
            question.addProperty("questionType", in.get("questionType").getAsInt());
            question.addProperty("score", right.isEmpty() ? 0 : 10);
            question.addProperty("multiple", in.has("multiple") ? in.get("multiple").getAsInt() : 0);
            question.addProperty("answerValue", "");
            question.add("createDate", gson.toJsonTree(new Date()));
            question.add("optionList", options);
            list.add(question);
        }
        JsonObject s = new JsonObject();
        s.addProperty("surveyId", id);
        s.addProperty("stage", 1);
        s.addProperty("surveyName", name);
        s.addProperty("surveyState", 1);
        s.addProperty("surveyType", surveyType);
        s.addProperty("questionType", 1);
        s.addProperty("tempConfId", tempConfId);
        s.addProperty("customerCode", "");
        s.addProperty("conferenceId", tempConfId);
        s.add("creator", host);
        s.addProperty("quNumber", questions.length);
        s.add("createDate", gson.toJsonTree(new Date()));
        s.add("endDate", gson.toJsonTree(new Date()));
        s.add("questionList", list);
        surveys.put(id, s);
        answers.put(id, new LinkedHashMap<>());
        count(s);
        return s.deepCopy();
    }

    /** The host starts a sign-in lasting the given seconds. */
    public synchronized JsonObject startSign(String tempConfId, String title, int seconds, JsonObject host) {
        long id = nextId++;
        JsonObject s = new JsonObject();
        s.addProperty("signId", id);
        s.addProperty("title", title);
        s.addProperty("duration", seconds);
        s.addProperty("signState", 1);
        s.addProperty("tempConfId", tempConfId);
        s.addProperty("conferenceId", tempConfId);
        s.addProperty("customerCode", "");
        s.addProperty("serverTime", 0L);
        JsonObject creator = new JsonObject();
        creator.addProperty("tempUserId", host.get("tempUserId").getAsString());
        creator.addProperty("name", host.get("userName").getAsString());
        s.add("creator", creator);
        s.add("createDate", gson.toJsonTree(new Date()));
        s.add("endDate", gson.toJsonTree(new Date(System.currentTimeMillis() + seconds * 1000L)));
        signs.put(id, s);
        signed.put(id, new ArrayList<>());
        countSign(s);
        return s.deepCopy();
    }

    /** The host starts a prize draw among the meeting's users. */
    public synchronized JsonObject startPrize(String tempConfId, String title, int number, JsonObject host) {
        long id = nextId++;
        JsonObject p = new JsonObject();
        p.addProperty("prizeId", String.valueOf(id));
        p.addProperty("prizeTitle", title);
        p.addProperty("prizeNumber", number);
        p.addProperty("prizeState", 1);
        p.addProperty("tempConfId", tempConfId);
        p.add("creator", host);
        p.add("winners", new JsonArray());
        prizes.put(id, p);
        return p.deepCopy();
    }

    /** The host draws the prize: the given users (UserInfo objects) win, at most prizeNumber of them. */
    public synchronized JsonObject draw(String prizeId, JsonObject... candidates) {
        JsonObject p = prizes.get(Long.parseLong(prizeId));
        JsonArray winners = new JsonArray();
        for (JsonObject c : candidates) {
            if (winners.size() >= p.get("prizeNumber").getAsInt()) break;
            JsonObject w = new JsonObject();
            w.add("user", c);
            winners.add(w);
        }
        p.add("winners", winners);
        p.addProperty("prizeState", 2);
        return p.deepCopy();
    }

    public synchronized JsonObject survey(long id) {
        return surveys.get(id).deepCopy();
    }

    /** The answers given to a survey, by tempUserId. */
    public synchronized Map<String, JsonObject> answers(long surveyId) {
        return new LinkedHashMap<>(answers.get(surveyId));
    }

    /** The tempUserIds that signed in. */
    public synchronized List<String> signed(long signId) {
        return new ArrayList<>(signed.get(signId));
    }

    public synchronized JsonObject packet(String orderNo) {
        return packets.get(orderNo).deepCopy();
    }

    public synchronized List<JsonObject> packets() {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject p : packets.values()) list.add(p.deepCopy());
        return list;
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        requests.add(path);
        JsonObject in;
        try (InputStream is = ex.getRequestBody()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            is.transferTo(bytes);
            String body = bytes.toString(StandardCharsets.UTF_8);
            in = body.isEmpty() ? new JsonObject() : gson.fromJson(body, JsonObject.class);
        }
        JsonObject reply;
        synchronized (this) {
            reply = route(path, in);
        }
        if (reply == null) {
            ex.sendResponseHeaders(404, -1);
        } else {
            byte[] out = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().add("Content-Type", "application/json");
            ex.sendResponseHeaders(200, out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        }
        ex.close();
    }

    private JsonObject route(String path, JsonObject in) {
        String prefix = "/interaction/v1/";
        if (!path.startsWith(prefix)) return null;
        switch (path.substring(prefix.length())) {
            case "card/active": return ok(active(in, true));
            case "card/current": return ok(active(in, false));
            case "prize/result": {
                JsonObject p = prizes.get(in.get("prizeId").getAsLong());
                return p == null ? fail(4001, "no such prize") : ok(p);
            }
            case "prize/cancel": {
                JsonObject p = prizes.get(in.get("prizeId").getAsLong());
                if (p == null) return fail(4001, "no such prize");
                p.addProperty("prizeState", 3);
                return ok(new JsonObject());
            }
            case "survey/answer": return answer(in);
            case "survey/rank": return rank(in);
            case "survey/stop": {
                JsonObject s = surveys.get(in.get("surveyId").getAsLong());
                if (s == null) return fail(2001, "no such survey");
                s.addProperty("surveyState", 2);
                return ok(new JsonObject());
            }
            case "sign/user": return sign(in);
            case "sign/status": {
                List<String> users = signed.get(in.get("signId").getAsLong());
                JsonObject st = new JsonObject();
                st.addProperty("status", users != null && users.contains(tempUserId(in.getAsJsonObject("userInfo"))) ? 1 : 0);
                return ok(st);
            }
            case "sign/stop": {
                JsonObject s = signs.get(in.get("signId").getAsLong());
                if (s == null) return fail(3001, "no such sign-in");
                s.addProperty("signState", 2);
                JsonObject r = new JsonObject();
                for (String k : new String[]{"signId", "signCount", "unSignCount", "signRate"}) r.add(k, s.get(k));
                return ok(r);
            }
            case "gift/count": {
                JsonArray list = new JsonArray();
                for (JsonElement uid : in.getAsJsonArray("uids")) {
                    JsonObject user = new JsonObject();
                    user.add("umsId", uid);
                    JsonObject g = new JsonObject();
                    g.add("user", user);
                    g.add("giftMap", new JsonObject());
                    list.add(g);
                }
                return ok(list);
            }
            case "redpacket/send": return send(in);
            case "redpacket/grab": return grab(in);
            case "redpacket/detail": {
                JsonObject p = packets.get(in.get("mainOrderNo").getAsString());
                return p == null ? fail(7002, "no such red packet") : ok(p);
            }
            default: return null;
        }
    }

    /** The running interactions of the meeting, each with status 1 once this user has answered or signed it. */
    private JsonObject active(JsonObject in, boolean withStatus) {
        String conf = in.has("tempConfId") ? in.get("tempConfId").getAsString() : "";
        String user = tempUserId(in.getAsJsonObject("userInfo"));
        JsonObject card = new JsonObject();
        JsonArray survey = new JsonArray(), vote = new JsonArray(), sign = new JsonArray(), prize = new JsonArray();
        for (JsonObject s : surveys.values()) {
            if (!conf.equals(s.get("tempConfId").getAsString()) || s.get("surveyState").getAsInt() != 1) continue;
            boolean done = answers.get(s.get("surveyId").getAsLong()).containsKey(user);
            (s.get("surveyType").getAsInt() == 2 ? vote : survey).add(withStatus ? status(done, s) : s);
        }
        for (JsonObject s : signs.values()) {
            if (!conf.equals(s.get("tempConfId").getAsString()) || s.get("signState").getAsInt() != 1) continue;
            sign.add(withStatus ? status(signed.get(s.get("signId").getAsLong()).contains(user), s) : s);
        }
        for (JsonObject p : prizes.values()) {
            if (!conf.equals(p.get("tempConfId").getAsString()) || p.get("prizeState").getAsInt() != 1) continue;
            prize.add(withStatus ? status(false, p) : p);
        }
        card.add("survey", survey);
        card.add("vote", vote);
        card.add("sign", sign);
        card.add("prize", prize);
        if (withStatus) {
            card.add("question", new JsonArray());
            card.add("exam", new JsonArray());
            card.add("third", new JsonArray());
        }
        return card;
    }

    private JsonObject answer(JsonObject in) {
        long id = in.get("surveyId").getAsLong();
        JsonObject s = surveys.get(id);
        if (s == null) return fail(2001, "no such survey");
        if (s.get("surveyState").getAsInt() != 1) return fail(2002, "the survey has been closed");
        String user = tempUserId(in.getAsJsonObject("userInfo"));
        if (answers.get(id).containsKey(user)) return fail(2003, "already answered");
        answers.get(id).put(user, in);
        count(s);
        return ok(new JsonObject());
    }

    /** Answer counts per question and option, and the share of right answers. */
    private void count(JsonObject s) {
        Map<String, JsonObject> given = answers.get(s.get("surveyId").getAsLong());
        int right = 0, total = 0;
        for (JsonElement qe : s.getAsJsonArray("questionList")) {
            JsonObject q = qe.getAsJsonObject();
            int count = 0, rightCount = 0;
            for (JsonObject a : given.values()) {
                for (JsonElement ae : a.getAsJsonArray("answerList")) {
                    JsonObject ans = ae.getAsJsonObject();
                    if (ans.get("questionId").getAsInt() != q.get("questionId").getAsInt()) continue;
                    count++;
                    if (ans.get("right").getAsInt() == 1) rightCount++;
                }
            }
            q.addProperty("answerCount", count);
            q.addProperty("rightCount", rightCount);
            q.addProperty("rightRate", count == 0 ? 0 : rightCount * 100 / count);
            right += rightCount;
            total += count;
        }
        s.addProperty("answerCount", given.size());
        s.addProperty("allCount", given.size());
        s.addProperty("rightRate", total == 0 ? 0 : right * 100 / total);
    }

    private JsonObject rank(JsonObject in) {
        long id = in.get("surveyId").getAsLong();
        if (!surveys.containsKey(id)) return fail(2001, "no such survey");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject a : answers.get(id).values()) {
            int score = 0, rightNumber = 0;
            for (JsonElement ae : a.getAsJsonArray("answerList")) {
                score += ae.getAsJsonObject().get("score").getAsInt();
                rightNumber += ae.getAsJsonObject().get("right").getAsInt();
            }
            JsonObject r = new JsonObject();
            r.add("user", a.get("userInfo"));
            r.addProperty("totalScore", score);
            r.addProperty("rightNumber", rightNumber);
            r.addProperty("duration", 0);
            rows.add(r);
        }
        rows.sort((x, y) -> y.get("totalScore").getAsInt() - x.get("totalScore").getAsInt());
        String user = tempUserId(in.getAsJsonObject("userInfo"));
        JsonObject rank = new JsonObject();
        JsonArray list = new JsonArray();
        int mine = -1;
        for (int i = 0; i < rows.size(); i++) {
            list.add(rows.get(i));
            if (user.equals(tempUserId(rows.get(i).getAsJsonObject("user")))) mine = i;
        }
        rank.addProperty("rank", mine);
        rank.add("rankList", list);
        return ok(rank);
    }

    private JsonObject sign(JsonObject in) {
        long id = in.get("signId").getAsLong();
        JsonObject s = signs.get(id);
        if (s == null) return fail(3001, "no such sign-in");
        if (s.get("signState").getAsInt() != 1) return fail(3002, "the sign-in has ended");
        String user = tempUserId(in.getAsJsonObject("userInfo"));
        if (!signed.get(id).contains(user)) signed.get(id).add(user);
        countSign(s);
        return ok(s);
    }

    private void countSign(JsonObject s) {
        int count = signed.get(s.get("signId").getAsLong()).size();
        s.addProperty("signCount", count);
        s.addProperty("unSignCount", 0);
        s.addProperty("signRate", count == 0 ? 0 : 100);
    }

    private JsonObject send(JsonObject in) {
        long amount = in.get("totalAmount").getAsLong();
        int num = in.get("totalNum").getAsInt();
        if (num <= 0 || amount < num) return fail(7001, "invalid red packet");
        if (!payment.pay(in.get("customerCode").getAsString(), amount)) return fail(7004, "the balance is not enough");
        String orderNo = "RP" + nextId++;
        JsonObject creator = in.getAsJsonObject("creator");
        JsonObject p = new JsonObject();
        p.addProperty("orderNo", orderNo);
        p.addProperty("customerCode", in.get("customerCode").getAsString());
        p.addProperty("confId", in.get("conferenceId").getAsString());
        p.addProperty("tempConfId", in.get("tempConfId").getAsString());
        p.addProperty("confName", in.get("confName").getAsString());
        p.addProperty("compereUmsId", in.get("hostId").getAsLong());
        p.addProperty("sourceType", in.get("sourceType").getAsInt());
        p.addProperty("redPacketType", in.get("redPacketType").getAsInt());
        p.addProperty("totalAmount", amount);
        p.addProperty("totalNum", num);
        p.addProperty("wishing", in.get("wishing").getAsString());
        p.addProperty("creatorUmsId", creator.get("umsId").getAsLong());
        p.addProperty("creatorName", creator.get("userName").getAsString());
        p.addProperty("creatorTempId", tempUserId(creator));
        p.addProperty("createTime", String.valueOf(System.currentTimeMillis()));
        p.add("childOrders", new JsonArray());
        packets.put(orderNo, p);
        // a normal packet (type 1) splits evenly; a lucky one (type 2) at random, each share at least 1 cent
        List<Long> parts = new ArrayList<>();
        Random random = new Random(orderNo.hashCode());
        long left = amount;
        for (int i = num; i > 1; i--) {
            long share = p.get("redPacketType").getAsInt() == 2 ? 1 + (long) (random.nextDouble() * (2 * left / i - 1)) : left / i;
            parts.add(share);
            left -= share;
        }
        parts.add(left);
        shares.put(orderNo, parts);
        return ok(p);
    }

    private JsonObject grab(JsonObject in) {
        String orderNo = in.get("mainOrderNo").getAsString();
        JsonObject p = packets.get(orderNo);
        if (p == null) return fail(7002, "no such red packet");
        JsonObject receiver = in.getAsJsonObject("receiver");
        String user = tempUserId(receiver);
        for (JsonElement c : p.getAsJsonArray("childOrders")) {
            if (user.equals(c.getAsJsonObject().get("receiverTempId").getAsString())) return ok(p);
        }
        List<Long> left = shares.get(orderNo);
        if (left.isEmpty()) return fail(7003, "the red packets have all been taken");
        JsonObject child = new JsonObject();
        String childNo = orderNo + "-" + (p.getAsJsonArray("childOrders").size() + 1);
        child.addProperty("childOrderNo", childNo);
        child.addProperty("amount", left.remove(0));
        child.addProperty("receiverSourceType", in.get("receiverSourceType").getAsInt());
        child.addProperty("receiverOpenId", "");
        child.addProperty("receiverNickName", "");
        child.addProperty("receiverTempId", user);
        child.addProperty("receiverUmsId", receiver.get("umsId").getAsLong());
        child.addProperty("receiverName", receiver.get("userName").getAsString());
        child.addProperty("receiverMobile", receiver.get("phone").getAsString());
        child.addProperty("receiverEmail", receiver.get("email").getAsString());
        child.addProperty("receiveType", 0);
        child.addProperty("receiveTime", String.valueOf(System.currentTimeMillis()));
        child.addProperty("sendType", 0);
        child.addProperty("sendTime", "");
        child.addProperty("qrCodeUrl", url() + "redpacket/" + childNo);
        p.getAsJsonArray("childOrders").add(child);
        return ok(p);
    }

    private static String tempUserId(JsonObject user) {
        return user == null || !user.has("tempUserId") ? "" : user.get("tempUserId").getAsString();
    }

    private static JsonObject status(boolean done, JsonObject data) {
        JsonObject s = new JsonObject();
        s.addProperty("status", done ? 1 : 0);
        s.add("data", data);
        return s;
    }

    private JsonObject ok(JsonElement data) {
        return envelope(0, "ok", data.deepCopy());
    }

    private JsonObject fail(int code, String msg) {
        return envelope(code, msg, null);
    }

    private JsonObject envelope(int code, String msg, JsonElement data) {
        JsonObject r = new JsonObject();
        r.addProperty("code", code);
        r.addProperty("msg", msg);
        r.addProperty("request_id", String.valueOf(requests.size()));
        r.addProperty("timestamp", System.currentTimeMillis() / 1000);
        r.add("data", data);
        return r;
    }
}
