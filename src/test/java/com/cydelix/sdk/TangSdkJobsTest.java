package com.cydelix.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebViewClient;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.cydelix.TangSdkApp;
import com.cydelix.reference.skin.manager.loader.SkinManager;
import com.cydelix.client.bean.CbTangUser;
import com.cydelix.client.tangsdkwapper.MainBusiness;
import com.cydelix.http.SdkServer;
import com.cydelix.http.biz.req.LogSubmitReq;
import com.cydelix.tangmeeting.meeting.feedback.FeedbackCache;
import com.google.gson.JsonObject;
import gnetserver.GnetServer;
import com.cydelix.tang.network.ShadowNetworkUtils;
import com.cydelix.tangmeeting.R;
import com.cydelix.tangmeeting.bean.CmdlineBean;
import com.cydelix.tangmeeting.bean.HostUrls;
import com.cydelix.tangmeeting.meeting.MeetingActivity;
import com.cydelix.tangmeeting.state.ConferenceContext;
import com.cydelix.tangmeeting.state.LoginContext;
import com.sellelor.uc.base.file.ShadowFileTransportFS;
import com.tang.gnettangsdk.ShadowAVEgineCore;
import com.tang.gnettangsdk.ShadowGnettangsdkJNI;
import com.tang.gnettangsdk.ShadowTangImageView;
import com.tang.gnettangsdk.ShadowTangJniInterface;
import com.tang.gnettangsdk.ShadowTouchEventHandler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * The older SDK's jobs through its own entry points: initSdk, TangInterface.joinConference with its
 * checks and uploadLogs, against the server and engine stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = {ShadowGnettangsdkJNI.class, ShadowTangJniInterface.class,
        ShadowAVEgineCore.class, ShadowTouchEventHandler.class, ShadowTangImageView.class, ShadowNetworkUtils.class, ShadowFileTransportFS.class,
        com.cydelix.tangmeeting.meeting.MeetingScreenTest.Mic.class})
public class TangSdkJobsTest {
    private SdkServer server;
    private Application app;
    private final List<BaseResp> results = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // the skin manager outlives a test: screens of earlier tests must not be rebuilt by this one's skin load
        SkinManager.getInstance().observers.clear();
        ShadowGnettangsdkJNI.reset();
        TangSdkApp.mAppContext = null;
        TangSdkApp.activityLifecycleCallbacks = null;
        TangSdkApp.dbManager = null;
        TangInterface.isEntering = false;
        TangInterface.currentControl = null;
        server = new SdkServer(0).start();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(android.Manifest.permission.RECORD_AUDIO); // VoIP joins go on without asking
        TangSdkApp.initSdk(app);
        String url = server.url();
        TangSdkApp.setHostUrls(new HostUrls(url, url, url, url, url, url));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private TangCallback<String> collect() {
        return new TangCallback<String>() {
            @Override
            public void onCallback(BaseResp<String> resp) {
                results.add(resp);
            }
        };
    }

    /** Runs the main looper until the condition holds (the HTTP answers arrive on other threads). */
    private void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 1000 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void initSdkConfiguresTheEngineAndHosts() {
        assertEquals(app, TangSdkApp.getAppContext());
        assertEquals(TangSdkApp.getLogPath(), ShadowGnettangsdkJNI.config.get("GNetTangConfig_SetAppLogPath").str);
        assertFalse(TangSdkApp.getEnvBeanList().isEmpty());
        assertEquals(server.url(), TangSdkApp.getUniformHostUrl());
        assertFalse(MainBusiness.getInstance().isInConf());
    }

    @Test
    public void uploadedLogsEndInTheFeedbackMail() throws Exception {
        GnetServer logServer = new GnetServer().start();
        try {
            FeedbackCache.INSTANCE.setCasServerUrl(logServer.url());
            FeedbackCache.INSTANCE.setEnvResp(null);
            new File(TangSdkApp.getLogPath()).mkdirs();
            Files.write(new File(TangSdkApp.getLogPath(), "sdk.log").toPath(), "joined 123456\n".getBytes(StandardCharsets.UTF_8));
            TangInterface.uploadLogs(new LogSubmitReq("7", "Alice", "alice@example.org", "13800138000"), "no sound", collect());
            waitFor(() -> !results.isEmpty());
            assertTrue(results.get(0).getResult());
            JsonObject mail = logServer.mails().get(0);
            assertEquals("no sound", mail.get("description").getAsString());
            assertEquals("alice@example.org", mail.get("email").getAsString());
            String logUrl = mail.get("logUrl").getAsString();
            ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(logServer.file(logUrl.substring(logUrl.lastIndexOf('/') + 1))));
            for (ZipEntry e = zip.getNextEntry(); e != null && !e.getName().endsWith("sdk.log"); e = zip.getNextEntry()) {
            }
            assertEquals("joined 123456\n", new String(zip.readAllBytes(), StandardCharsets.UTF_8));
        } finally {
            logServer.stop();
        }
    }

    @Test
    public void joinReachesTheMeetingAndTheEngineListsTheUser() throws Exception {
        SdkServer.Conference conf = server.addConference("123456", "Weekly", 7, false);
        final Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ConferenceReq req = new ConferenceReq("", "Alice", "123456");
        req.setPreferredVoiceType(PreferredVoiceType.VOIP);
        TangInterface.joinConference(host, req, new ArrayList<ExtraInfo>(), collect());
        waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);

        Intent transit = shadowOf(host).getNextStartedActivity();
        assertNotNull(transit);
        assertEquals(TransitActivity.class.getName(), transit.getComponent().getClassName());
        assertEquals("enterMeeting", transit.getAction());
        assertEquals(conf.cid, TangSdkApp.getmCmdLine().getCid());
        assertTrue(server.conference("123456").joined.contains("Alice"));

        // The meeting screen joins the engine with the call string the server answered.
        assertEquals(0, MainBusiness.getInstance().enterConf());
        waitFor(() -> MainBusiness.getInstance().getConfUserSize() > 0);
        assertTrue(MainBusiness.getInstance().isInConf());
        CbTangUser me = MainBusiness.getInstance().getconfMyUser();
        assertEquals("Alice", me.getUserName());
        assertEquals(1, MainBusiness.getInstance().getConfUserList().size());
    }

    @Test
    public void inMeetingAudioIsMutedAndUnmutedChatIsSentAndTheUserLeaves() throws Exception {
        server.addConference("444444", "Daily", 7, false);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        TangInterface.joinConference(host, new ConferenceReq("", "Carol", "444444"), collect());
        waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        MainBusiness mb = MainBusiness.getInstance();
        assertEquals(0, mb.enterConf());
        waitFor(() -> mb.getConfUserSize() > 0);
        long me = mb.getconfMyUser().getUserId();

        // the audio session comes from the engine after the first ask
        waitFor(() -> mb.startVoip() == 0);
        waitFor(() -> mb.getconfMyUser().isAudioOpen());
        assertTrue(mb.getconfMyUser().isAudioOpen());
        assertEquals(0, mb.muteUser(me));
        waitFor(() -> mb.getconfMyUser().isAudioMute());
        assertTrue(mb.getconfMyUser().isAudioMute());
        assertEquals(0, mb.unMuteUser(me));
        waitFor(() -> !mb.getconfMyUser().isAudioMute());
        assertFalse(mb.getconfMyUser().isAudioMute());

        waitFor(() -> mb.sendChatMessage(0L, "hello") == 0);
        assertTrue(ShadowGnettangsdkJNI.conferences.get(0).chatLog.toString().contains("hello"));

        assertEquals(0, mb.leaveConf());
        waitFor(mb::isDisconnect);
        assertTrue(mb.isDisconnect());
        assertEquals(-30, mb.sendChatMessage(0L, "late"));
    }

    @Test
    public void joinChecksAnswerTheirErrorCodes() throws Exception {
        // a meeting already being joined
        TangInterface.setEntering(true);
        TangInterface.joinConference(app, new ConferenceReq("", "Bob", "1"), collect());
        assertEquals(17001, results.get(0).getErrorCode());
        TangInterface.setEntering(false);

        // a conference that needs a signed-in user
        server.addConference("222222", "Board", 7, true);
        TangInterface.joinConference(app, new ConferenceReq("", "Bob", "222222"), collect());
        waitFor(() -> results.size() > 1);
        assertEquals(40000, results.get(1).getErrorCode());

        // an illegal name (signed in, so no conference lookup comes first)
        LoginContext.getInstance().setIsLogin(true);
        TangInterface.joinConference(app, new ConferenceReq("", "Bo<b", "222222"), collect());
        assertEquals(40012, results.get(2).getErrorCode());

        // a voice type the conference does not allow: VoIP asked, phone only offered
        server.addConference("333333", "Phone", 7, false).allowUserVoice = "1";
        ConferenceReq voip = new ConferenceReq("", "Bob", "333333");
        voip.setAllowUserChooseVoiceType(AllowUserChooseVoiceType.AllowUserChooseVoiceType_VOIP);
        TangInterface.joinConference(app, voip, collect());
        waitFor(() -> results.size() > 3);
        assertEquals(17000, results.get(3).getErrorCode());
        assertFalse(results.get(3).getResult());
    }

    @Test
    public void aCallStringWithoutAVoiceKeyStillSetsWhatFollowsIt() {
        CmdlineBean cmd = CmdlineBean.parse("/cid:1/huid:5/puid:5/scaleThreshold:300", new ConferenceReq("", "Bob", "1"));
        assertEquals(300, cmd.getScaleThreshold());
    }

    @Test
    public void aRejoinAfterLeavingDoesNotTurnAwayTheNextJoin() throws Exception {
        server.addConference("123456", "Weekly", 7, false);
        TangInterface.exitConference();
        TangInterface.reJoinConference(); // nothing left to rejoin
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        TangInterface.joinConference(host, new ConferenceReq("", "Bob", "123456"), collect());
        assertTrue(results.isEmpty()); // not refused as "already entering" (17001)
        waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        assertEquals(TransitActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void everyMeetingOfAHostGetsHisVips() throws Exception {
        server.addConference("123456", "Weekly", 7, false);
        server.addConference("654321", "Board", 7, false);
        server.addConference("777777", "Sales", 8, false);
        server.addConference("888888", "Budget", 8, false);
        server.vips(7).add(42L);
        server.vips(8).add(43L);
        MainBusiness.getInstance().conferenceVips = null;
        for (String[] meeting : new String[][]{{"654321", "[42]"}, {"888888", "[43]"}}) { // Bob joins a meeting of each
            Activity host = Robolectric.buildActivity(Activity.class).setup().get();
            ConferenceReq req = new ConferenceReq("", "Bob", meeting[0]);
            req.setPreferredVoiceType(PreferredVoiceType.VOIP);
            TangInterface.joinConference(host, req, collect());
            enter(host);
            waitFor(() -> meeting[1].equals(String.valueOf(MainBusiness.getInstance().getConferenceVips())));
            assertEquals(meeting[1], String.valueOf(MainBusiness.getInstance().getConferenceVips()));
        }
    }

    @Test
    public void aJoinWithNoVoiceTypeAsksHowToJoinTheAudio() throws Exception {
        server.addConference("123456", "Weekly", 7, false);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        TangInterface.joinConference(host, new ConferenceReq("", "Bob", "123456"), collect());
        waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        Robolectric.buildActivity(TransitActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        Dialog choose = ShadowDialog.getLatestDialog();
        assertNotNull(withText(choose.getWindow().getDecorView(), app.getString(R.string.gnet_meeting_audio_change_mobile)));
        choose.findViewById(R.id.audio_choose_none_btn).performClick();
        Intent join = shadowOf(host).getNextStartedActivity();
        assertEquals(MeetingActivity.class.getName(), join.getComponent().getClassName());
        assertEquals(0, join.getIntExtra("audioType", 1)); // no audio (the meeting screen takes VoIP, 1, when none is given)
    }

    /** The join goes through its transit screen on into the meeting screen. */
    private void enter(Activity host) throws Exception {
        waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        Robolectric.buildActivity(TransitActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        assertEquals(MeetingActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    /** The shown view holding the text under the root, or null. */
    private static View withText(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View t = withText(((ViewGroup) v).getChildAt(i), text);
            if (t != null) {
                return t;
            }
        }
        return null;
    }

    @Test
    public void aLinkOffTheMarketingPagesHostOpensInTheBrowser() {
        Intent show = new Intent(app, TransitActivity.class).setAction(TransitActivity.INTENT_ACTION_SHOW_WEB_VIEW_DIALOG)
                .putExtra("url", "https://market.example/offer").putExtra("width", 300).putExtra("height", 400);
        TransitActivity transit = Robolectric.buildActivity(TransitActivity.class, show).setup().get();
        WebViewClient client = shadowOf(transit.webView).getWebViewClient();
        assertTrue(client.shouldOverrideUrlLoading(transit.webView, "https://market.example/offer/2"));
        assertEquals("https://market.example/offer/2", shadowOf(transit.webView).getLastLoadedUrl());
        assertTrue(client.shouldOverrideUrlLoading(transit.webView, "https://elsewhere.example/page"));
        assertEquals("https://market.example/offer/2", shadowOf(transit.webView).getLastLoadedUrl());
        assertEquals("https://elsewhere.example/page", shadowOf(transit).getNextStartedActivity().getDataString());
    }

    @Test
    public void aHostJoiningWhileHisOtherMeetingRunsEndsThatOneFirst() throws Exception {
        server.addConference("123456", "Weekly", 7, false);
        SdkServer.Conference board = server.addConference("654321", "Board", 7, false);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ConferenceReq req = new ConferenceReq("7", "Alice", "123456");
        req.setPreferredVoiceType(PreferredVoiceType.VOIP);
        TangInterface.joinConference(host, req, collect()); // Alice starts Weekly
        enter(host);
        req.setPcode("654321");
        TangInterface.joinConference(host, req, collect());
        waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent ask = shadowOf(host).getNextStartedActivity();
        assertEquals("showAlert2", ask.getAction());
        assertFalse(server.running.contains(board.confId));

        // "End that meeting": Weekly stops and the join goes on into Board
        TransitActivity transit = Robolectric.buildActivity(TransitActivity.class, ask).setup().get();
        withText(transit.currentDialog.getWindow().getDecorView(), app.getString(R.string.gnet_enter_50762_endconf)).performClick();
        waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        assertEquals("enterMeeting", shadowOf(host).getNextStartedActivity().getAction());
        assertEquals(Collections.singleton(board.confId), server.running);
    }
}
