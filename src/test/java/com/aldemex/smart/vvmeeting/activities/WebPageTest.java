package com.aldemex.smart.vvmeeting.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.aldemex.smart.vvmeeting.AppHarness;
import com.aldemex.smart.vvmeeting.dao.UserDAO_;
import com.aldemex.smart.vvmeeting.js.JsBridge;
import com.aldemex.smart.vvmeeting.prefs.MyPref_;
import com.leo.model.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWebView;

import server.BackendServer;

/** The app's web pages: the page a screen opens and the calls its scripts make through the JS bridge. */
@RunWith(RobolectricTestRunner.class)
public class WebPageTest {

    private Application app;
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = AppHarness.startBackend(app);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private CommonWebViewActivity open(String title, String method) {
        Intent intent = CommonWebViewActivity_.intent(app).title(title).method(method).get();
        return Robolectric.buildActivity(CommonWebViewActivity_.class, intent).setup().visible().get();
    }

    /** The platform web view under the page's X5 web view (which hands it the page and the bridge). */
    private static ShadowWebView web(CommonWebViewActivity page) {
        return Shadow.extract(page.wv_page.getView());
    }

    /** What the page script posts to window.VVMeetingJSBridge, and the script the app answers with. */
    private static String post(CommonWebViewActivity page, String message) {
        ShadowWebView web = web(page);
        ((JsBridge) web.getJavascriptInterface("VVMeetingJSBridge")).postMessage(message);
        shadowOf(Looper.getMainLooper()).idle();
        return web.getLastEvaluatedJavascript();
    }

    @Test
    public void pageLoadsAndItsScriptSetsTheTitle() {
        CommonWebViewActivity page = open("Help", "help/index.html");
        assertEquals("https://meeting-api.example/help/index.html", web(page).getLastLoadedUrl());
        assertEquals("Help", page.myTitleBar.mTitleView.getText().toString());

        post(page, "{\"functionName\":\"callSetTitle\",\"functionParams\":{\"title\":\"FAQ\"},\"callBackFunction\":\"onTitle\"}");
        assertEquals("FAQ", page.myTitleBar.mTitleView.getText().toString());

        String reply = post(page, "{\"functionName\":\"callSetTitle\",\"functionParams\":{},\"callBackFunction\":\"onTitle\"}");
        assertEquals("javascript:onTitle('{\"code\":5002,\"data\":\"参数错误\"}')", reply);
        assertEquals("FAQ", page.myTitleBar.mTitleView.getText().toString());
    }

    @Test
    public void userInfoOnlyWhenSignedIn() {
        CommonWebViewActivity page = open("Profile", "https://pages.invalid/profile.html");
        assertEquals("https://pages.invalid/profile.html", web(page).getLastLoadedUrl());
        String reply = post(page, "{\"functionName\":\"callUserInfo\",\"functionParams\":{},\"callBackFunction\":\"onUser\"}");
        assertEquals("javascript:onUser('{\"code\":5004,\"data\":\"需用户未登录\"}')", reply);

        User user = new User();
        user.setCn("Ada Lovelace");
        user.setMail("ada@example.org");
        new MyPref_(app).userToken().put(server.addUser(user));
        UserDAO_.getInstance_(app).insertOrUpdate(user);
        reply = post(page, "{\"functionName\":\"callUserInfo\",\"functionParams\":{},\"callBackFunction\":\"onUser\"}");
        assertTrue(reply, reply.startsWith("javascript:onUser('{\"code\":0,\"data\":{"));
        assertTrue(reply, reply.contains("\"cn\":\"Ada Lovelace\"") && reply.contains("\"token\":\"" + user.getToken() + "\"")
                && reply.contains("\"mail\":\"ada@example.org\""));
    }

    @Test
    public void unknownCallIsAnsweredWithNoMethod() {
        CommonWebViewActivity page = open("Help", "help/index.html");
        String reply = post(page, "{\"functionName\":\"callPay\",\"functionParams\":{},\"callBackFunction\":\"onPay\"}");
        assertEquals("javascript:onPay('{\"code\":5001,\"data\":\"未实现方法\"}')", reply);

        post(page, "{\"functionName\":\"callClose\",\"callBackFunction\":\"onClose\"}");
        assertTrue(page.isFinishing());
    }
}
