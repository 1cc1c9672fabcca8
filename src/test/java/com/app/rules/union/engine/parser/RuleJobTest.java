package com.app.rules.union.engine.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.obmebex.rules.sdk.core.model.Bundle2;
import com.obmebex.rules.sdk.core.model.ConfigItem;
import com.obmebex.rules.sdk.core.model.Slot;
import com.obmebex.rules.sdk.core.model.Span;
import com.obmebex.rules.sdk.core.network.RuleClient;
import com.sun.net.httpserver.HttpServer;
import com.textmodel.sdk.match.core.ModelMatcher;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

import server.emm.RulesServer;

/** J49: a rule model fetched from the rules server is parsed and evaluated into a regular expression. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RuleJobTest {
    private RulesServer server;
    private RuleClient client;

    private static String model(String unionRule, String ruleName, String ruleExpression) throws Exception {
        JSONObject rule = new JSONObject().put("ruleName", ruleName).put("ruleExpression", ruleExpression);
        JSONObject slot = new JSONObject().put("slotName", "name").put("slotLexicon", "alice~bob");
        return new JSONObject()
                .put("idQcUnionModelModel", "m1")
                .put("modelName", "greeting")
                .put("status", "1")
                .put("unionRule", unionRule)
                .put("ruleList", new JSONArray().put(rule.toString()).toString())
                .put("slotList", new JSONArray().put(slot.toString()).toString())
                .toString();
    }

    @Before
    public void setUp() throws Exception {
        server = new RulesServer().start();
        Context context = RuntimeEnvironment.getApplication();
        client = new RuleClient(context, server.url(), context.getFilesDir());
        ModelMatcher.lastErrorCode = null;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void fetchedModelEvaluatesToAMatchingRule() throws Exception {
        server.putModel("m1", model("[greet] [name]", "greet", "hello~hi"));

        String data = client.queryRules(Collections.singletonMap("modelId", "m1"));
        UnionRuleParser parser = new UnionRuleParser();
        Bundle2 bundle = parser.parseModel(data);
        assertEquals("greeting", bundle.modelName);
        Slot<String> rule = parser.evaluate(bundle);

        assertEquals("(hello|hi) (alice|bob)", rule.primary);
        assertTrue(Pattern.compile(rule.primary).matcher("well, hi bob!").find());
        ConfigItem item = new ConfigItem();
        item.regex = rule.primary;
        item.append = "hello alice";
        List<Span> spans = UnionRuleParser.findMatchesWithExclusion("hello alice, hi bob", item);
        assertEquals(1, spans.size());
        assertEquals("hi bob", spans.get(0).text);
    }

    @Test
    public void malformedRuleIsRejected() throws Exception {
        server.putModel("m2", "{\"modelName\":\"broken\"}");
        String data = client.queryRules(Collections.singletonMap("modelId", "m2"));
        assertNotNull(data);
        assertNull(new UnionRuleParser().parseModel(data));
        assertEquals("10006", ModelMatcher.lastErrorCode);
    }

    @Test
    public void rulesComeOnlyFromAServerOfThePinnedCa() throws Exception {
        KeyStore key = KeyStore.getInstance("PKCS12");
        try (InputStream in = getClass().getResourceAsStream("/rules/rules-server.p12")) {
            key.load(in, "rules-test".toCharArray());
        }
        RulesServer https = new RulesServer(key, "rules-test".toCharArray()).start();
        try {
            https.putModel("m1", model("[greet] [name]", "greet", "hello~hi"));
            Context context = RuntimeEnvironment.getApplication();
            File dir = context.getFilesDir();
            try (InputStream in = getClass().getResourceAsStream("/rules/rules-ca.pem")) {
                Files.copy(in, new File(dir, "rules-ca.pem").toPath());
            }

            String data = new RuleClient(context, https.url(), dir, "rules-ca.pem")
                    .queryRules(Collections.singletonMap("modelId", "m1"));
            assertEquals("greeting", new UnionRuleParser().parseModel(data).modelName);

            // without the CA the server isn't trusted
            assertNull(new RuleClient(context, https.url(), dir, "other-ca.pem")
                    .queryRules(Collections.singletonMap("modelId", "m1")));
            assertEquals("10005", ModelMatcher.lastErrorCode);
        } finally {
            https.stop();
        }
    }

    @Test
    public void queryIsPostedAsAForm() throws Exception {
        HttpServer echo = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        echo.createContext("/quality/queryRules.do", ex -> {
            byte[] reply = ("{\"resultCode\":\"200\",\"data\":\"" + ex.getRequestHeaders().getFirst("Content-Type") + "\"}").getBytes("UTF-8");
            ex.sendResponseHeaders(200, reply.length);
            ex.getResponseBody().write(reply);
            ex.close();
        });
        echo.start();
        try {
            String type = new RuleClient(RuntimeEnvironment.getApplication(), "http://127.0.0.1:" + echo.getAddress().getPort() + "/",
                    null).queryRules(Collections.singletonMap("modelId", "m1"));
            assertEquals("application/x-www-form-urlencoded", type.split(";")[0]);
        } finally {
            echo.stop(0);
        }
    }

    @Test
    public void unknownModelIsAServerError() {
        assertNull(client.queryRules(Collections.singletonMap("modelId", "nope")));
        assertEquals("10004", ModelMatcher.lastErrorCode);
    }
}
