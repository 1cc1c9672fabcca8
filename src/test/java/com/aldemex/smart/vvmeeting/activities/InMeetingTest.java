package com.aldemex.smart.vvmeeting.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioRecord;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.aldemex.smart.vvmeeting.AppHarness;
import com.aldemex.smart.vvmeeting.MyApplication;
import com.aldemex.smart.vvmeeting.R;
import com.aldemex.smart.vvmeeting.prefs.MyPref_;
import com.aldemex.smart.vvmeeting.rest.MyRestClient_;
import com.aldemex.smart.vvmeeting.ui.InMeetingInfoBottomSheet;
import com.aldemex.smart.vvmeeting.utils.MeetingHelp_;
import com.cydelix.TangSdkApp;
import com.cydelix.http.SdkServer;
import com.cydelix.sdk.HadInviteListBean;
import com.cydelix.sdk.TangInterface;
import com.cydelix.sdk.TransitActivity;
import com.cydelix.tang.network.ShadowNetworkUtils;
import com.cydelix.tangmeeting.bean.HostUrls;
import com.cydelix.tangmeeting.meeting.MeetingActivity;
import com.leo.commontools.LoadingUtil;
import com.leo.model.AppVersion;
import com.leo.model.Meeting;
import com.leo.model.ScheduleMeeting;
import com.leo.model.User;
import com.leo.zoomhelper.ZoomHelper;
import com.leo.zoomhelper.enums.MeetingTypeEnum;
import com.sellelor.uc.base.file.ShadowFileTransportFS;
import com.tang.gnettangsdk.ShadowAVEgineCore;
import com.tang.gnettangsdk.ShadowGnettangsdkJNI;
import com.tang.gnettangsdk.ShadowTangImageView;
import com.tang.gnettangsdk.ShadowTangJniInterface;
import com.tang.gnettangsdk.ShadowTouchEventHandler;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.webrtc.voiceengine.AudioDeviceAndroid;

import server.BackendServer;
import server.LiveRoutes;
import server.SocketPeer;
import us.zoom.sdk.MeetingService;
import us.zoom.sdk.MeetingStatus;
import us.zoom.sdk.ZoomSDK;

/**
 * The meeting from the app's screens into the Zoom engine's conference screen (InMeetingActivity)
 * with the stand-in engine and the stand-in websocket peer: start, join, participants, audio,
 * recording, the meeting info, leave and end, and the joins the engine or the app refuse; with the
 * Cydelix engine (2), the join into the older meeting SDK and its invite.
 */
@RunWith(RobolectricTestRunner.class)
public class InMeetingTest {

    private MyApplication app;
    private BackendServer server;
    private SocketPeer peer;
    private MeetingHelp_ help;

    @Before
    public void setUp() throws Exception {
        app = (MyApplication) RuntimeEnvironment.getApplication();
        server = AppHarness.startBackend(app);
        peer = new SocketPeer().start();
        app.setSocketUrl(peer.url());
        AppVersion v = new AppVersion();
        v.setVersion(AppHarness.installedVersion(app));
        server.publishVersion(BackendServer.TYPE_ANDROID, v);
        User host = new User();
        host.setCn("Ada Lovelace");
        host.setMail("ada@example.org");
        host.setPmiPassword("7788");
        new MyPref_(app).userToken().put(server.addUser(host));
        new MyPref_(app).isAgreed().put(true);
        ZoomHelper.instance().logout();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        help = MeetingHelp_.getInstance_(app);
    }

    @After
    public void tearDown() {
        ZoomHelper.instance().logout();
        app.socketEnd();
        peer.stop();
        server.stop();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 15_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    private Activity main() throws Exception {
        Activity splash = AppHarness.launch(app);
        AppHarness.awaitSplash(splash);
        Intent next = shadowOf(splash).getNextStartedActivity();
        await(() -> app.getUserPO() != null);
        await(() -> app.getSettingModel() != null); // the user's settings, engine included, come in the background
        Activity main = Robolectric.buildActivity(MainActivity_.class, next).setup().visible().get();
        // the user taps a second later (the home buttons drop taps in their first 600 ms)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return main;
    }

    private static Activity open(Activity from) throws Exception {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", next);
        return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                .setup().visible().get();
    }

    private static void returnResult(Activity to, Activity closed) {
        shadowOf(to).receiveResult(closed.getIntent(), shadowOf(closed).getResultCode(), shadowOf(closed).getResultIntent());
    }

    /** The conference screen the engine opened, created as the platform would; connected once shown. */
    private ActivityController<InMeetingActivity_> conference() throws Exception {
        await(() -> conferenceStarted() != null);
        Intent started = conferenceStarted();
        ActivityController<InMeetingActivity_> controller = Robolectric.buildActivity(InMeetingActivity_.class, started).setup().visible();
        await(() -> help.getIsInMeeting());
        return controller;
    }

    /** The next screen started if it is the conference screen; the screens started before it are passed over. */
    private Intent conferenceStarted() {
        Intent next;
        while ((next = shadowOf(app).peekNextStartedActivity()) != null
                && !InMeetingActivity_.class.getName().equals(next.getComponent().getClassName())) {
            shadowOf(app).getNextStartedActivity();
        }
        return next;
    }

    /** Starts an instant meeting from the home tab, as its host. */
    private ActivityController<InMeetingActivity_> startNow() throws Exception {
        Activity main = main();
        main.findViewById(R.id.fl_start).performClick();
        Activity start = open(main);
        start.findViewById(R.id.btn_create).performClick();
        returnResult(main, start);
        return conference();
    }

    /** A meeting scheduled on the server through the app's client, opened in the engine by its host Grace. */
    private ScheduleMeeting scheduledAndOpenedByGrace(String password) {
        MyRestClient_ client = new MyRestClient_(app);
        client.setRootUrl(server.url());
        ScheduleMeeting sm = new ScheduleMeeting();
        sm.setTopic("Quarterly review");
        sm.setType(MeetingTypeEnum.SCHEDULED.getValue());
        sm.setStartTime(System.currentTimeMillis());
        sm.setDuration(60);
        sm.setPassword(password);
        Meeting m = client.scheduleMeeting(sm).getData();
        shadowOf(Looper.getMainLooper()).idle();
        LoadingUtil.dismissLoading(); // the client's loading indicator
        MeetingService.openRemoteMeeting(m.getZoomMeetingId(), password, "Quarterly review", "Grace Hopper");
        return server.meetings.meetings().get(m.getMeetingUid());
    }

    /** Joins, from the home tab, a meeting Grace scheduled with the given password and opened. */
    private ScheduleMeeting joinFromHome(String meetingPassword, String password) throws Exception {
        Activity main = main();
        ScheduleMeeting m = scheduledAndOpenedByGrace(meetingPassword);
        String number = m.getTtMeetingId();
        main.findViewById(R.id.fl_join).performClick();
        Intent join = shadowOf(main).getNextStartedActivity();
        join.putExtra("meetingNo", number).putExtra("password", password);
        Activity screen = Robolectric.buildActivity(JoinMeetingActivity_.class, join).setup().visible().get();
        screen.findViewById(R.id.btn_join).performClick();
        returnResult(main, screen);
        return m;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static List<String> participants(Activity a) {
        ViewGroup panel = a.findViewById(R.id.participantsPanel);
        List<String> rows = new java.util.ArrayList<>();
        for (int i = 0; i < panel.getChildCount(); i++) {
            rows.add(((TextView) panel.getChildAt(i)).getText().toString());
        }
        return rows;
    }

    private List<String> sent(String event) {
        return peer.texts().stream().filter(t -> t.contains("\"event\":\"" + event + "\"")).collect(Collectors.toList());
    }

    @Test
    public void startNowOpensTheMeetingScreenAsHostAndCopiesTheInvitation() throws Exception {
        InMeetingActivity_ screen = startNow().get();
        ScheduleMeeting m = server.meetings.meetings().values().iterator().next();
        String no = m.getTtMeetingId();
        assertEquals(no.substring(0, 3) + " " + no.substring(3, 6) + " " + no.substring(6), text(screen, R.id.txtMeetingNumber));
        assertEquals("Ada Lovelace", text(screen, R.id.txtMyScreenName));
        assertEquals(app.getString(R.string.zm_btn_participants, 1), text(screen, R.id.btnParticipants));
        assertEquals(app.getString(R.string.zm_btn_end), text(screen, R.id.btnLeave));
        // connected: the recognition session opens on the app's websocket for the unmuted host
        await(() -> !sent("aliNlsOpen").isEmpty());
        assertTrue(sent("aliNlsOpen").get(0).contains("\"meetingId\":\"" + no + "\""));
        // copyJoinUrl is on by default: the invitation with the meeting's link is on the clipboard
        String copied = ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
        assertTrue(copied, copied.contains("https://meet.example/vvMeeting.html?num=" + no + "&password="));
    }

    /** WeChat on the phone: the share requests the app sends it. */
    @Implements(WXAPIFactory.class)
    public static class WeChat {
        static final List<BaseReq> sent = new java.util.concurrent.CopyOnWriteArrayList<>();

        @Implementation
        protected static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
            return (IWXAPI) java.lang.reflect.Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class}, (api, method, args) -> {
                if (method.getName().equals("sendReq")) {
                    sent.add((BaseReq) args[0]);
                }
                return method.getReturnType() == boolean.class ? Boolean.TRUE : null;
            });
        }
    }

    @Test
    @Config(shadows = WeChat.class)
    public void theWeChatInviteLinkCarriesTheMeetingPassword() throws Exception {
        WeChat.sent.clear();
        help.meetingNo = "123456789";
        // the engine's invite menu opens the invite screen with the meeting's password
        Intent invite = new Intent(app, MyInviteActivity_.class).putExtra("meetingId", 9L).putExtra("meetingRawPassword", "2468");
        assertTrue(Robolectric.buildActivity(MyInviteActivity_.class, invite).setup().get().isFinishing());
        await(() -> !WeChat.sent.isEmpty());
        Uri link = Uri.parse(((WXWebpageObject) ((SendMessageToWX.Req) WeChat.sent.get(0)).message.mediaObject).webpageUrl);
        assertEquals("123456789", link.getQueryParameter("num"));
        // read back as a joinmeeting link or a scanned invitation reads it
        assertEquals("2468", com.leo.utils.SrcDesUtil.decryptData(link.getQueryParameter("password")));
    }

    @Test
    public void startScreensSwitchesTurnTheMicrophoneAndCameraOff() throws Exception {
        Activity main = main();
        main.findViewById(R.id.fl_start).performClick();
        Activity start = open(main);
        ((CompoundButton) start.findViewById(R.id.switch_micro_on)).setChecked(false);
        ((CompoundButton) start.findViewById(R.id.switch_video_on)).setChecked(false);
        start.findViewById(R.id.btn_create).performClick();
        returnResult(main, start);
        InMeetingActivity_ screen = conference().get();
        screen.findViewById(R.id.btnParticipants).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.zm_lbl_participant, "Ada Lovelace", app.getString(R.string.zm_lbl_host),
                app.getString(R.string.zm_lbl_audio_muted), app.getString(R.string.zm_lbl_video_off)), participants(screen).get(0));
    }

    @Test
    public void aMeetingLinkIsJoinedOnce() throws Exception {
        ScheduleMeeting m = scheduledAndOpenedByGrace("2468");
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("vvmeeting://joinmeeting?meetingNumber=" + m.getTtMeetingId()
                + "&password=" + Uri.encode(com.leo.utils.SrcDesUtil.encryptData("2468"))));
        link.setClass(app, WelcomeActivity_.class);
        Activity splash = Robolectric.buildActivity(WelcomeActivity_.class, link).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        int[] denied = new int[request.requestedPermissions.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, denied);
        shadowOf(splash).getNextStartedActivity();
        AppHarness.awaitSplash(splash);
        await(() -> shadowOf(splash).peekNextStartedActivity() != null);
        ActivityController<MainActivity_> home = Robolectric.buildActivity(MainActivity_.class, shadowOf(splash).getNextStartedActivity()).setup();
        ActivityController<InMeetingActivity_> c = conference();
        shadowOf(app).getNextStartedActivity();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNotEquals(app.getString(R.string.can_not_join), ShadowToast.getTextOfLatestToast());
        // left, and back on Home: the link's meeting is not joined again
        c.get().findViewById(R.id.btnLeave).performClick();
        c.pause().stop().destroy();
        home.pause().resume();
        // as long as a join takes (the look-up on the server, then the engine)
        for (long end = System.currentTimeMillis() + 2_000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertEquals(1, server.requests().stream().filter(r -> r.contains("getMeetingUidByTtMeetingId")).count());
        assertNull(conferenceStarted());
    }

    @Test
    public void joiningAScheduledMeetingShowsItsParticipants() throws Exception {
        ScheduleMeeting m = joinFromHome("1357", "1357");
        InMeetingActivity_ screen = conference().get();
        assertEquals(app.getString(R.string.zm_btn_leave), text(screen, R.id.btnLeave));
        screen.findViewById(R.id.btnParticipants).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        List<String> rows = participants(screen);
        assertEquals(2, rows.size());
        assertEquals(app.getString(R.string.zm_lbl_participant, "Grace Hopper", app.getString(R.string.zm_lbl_host),
                app.getString(R.string.zm_lbl_audio_muted), app.getString(R.string.zm_lbl_video_on)), rows.get(0));
        assertTrue(rows.get(1).startsWith("Ada Lovelace · "));

        MeetingService.addRemoteUser(m.getTtMeetingId(), "Alan Turing");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, participants(screen).size());
        assertEquals(app.getString(R.string.zm_btn_participants, 3), text(screen, R.id.btnParticipants));

        // the meeting info sheet from the title
        screen.findViewById(R.id.txtMeetingNumber).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        InMeetingInfoBottomSheet sheet = (InMeetingInfoBottomSheet) screen.getSupportFragmentManager().findFragmentByTag(InMeetingInfoBottomSheet.TAG);
        assertNotNull(sheet);
        assertEquals("Quarterly review", ((TextView) sheet.getView().findViewById(R.id.txtMeetingTtitle)).getText().toString());
        assertEquals("Grace Hopper", ((TextView) sheet.getView().findViewById(R.id.txtHostContent)).getText().toString());
        assertEquals("1357", ((TextView) sheet.getView().findViewById(R.id.txtPasswordContent)).getText().toString());
    }

    @Test
    public void joiningToShareStartsSharingTheScreen() throws Exception {
        Activity main = main();
        ScheduleMeeting m = scheduledAndOpenedByGrace("");
        main.findViewById(R.id.txt_share).performClick();
        Intent join = shadowOf(main).getNextStartedActivity();
        join.putExtra("meetingNo", m.getTtMeetingId()).putExtra("password", "");
        Activity screen = Robolectric.buildActivity(JoinMeetingActivity_.class, join).setup().visible().get();
        screen.findViewById(R.id.btn_join).performClick();
        returnResult(main, screen);
        InMeetingActivity_ conf = conference().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.zm_btn_stop_share), text(conf, R.id.btnShare));
        conf.findViewById(R.id.btnShare).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.zm_btn_share), text(conf, R.id.btnShare));
    }

    @Test
    public void muteAndVideoSwitchMyStateAndTheRecognitionSession() throws Exception {
        InMeetingActivity_ screen = startNow().get();
        await(() -> !sent("aliNlsOpen").isEmpty());
        // the audio connects on its own after the join: the button offers to mute once it has
        await(() -> app.getString(R.string.zm_btn_mute).equals(text(screen, R.id.btnAudio)));
        screen.findViewById(R.id.btnAudio).performClick();
        await(() -> !sent("aliNlsClose").isEmpty());
        await(() -> app.getString(R.string.zm_btn_unmute).equals(text(screen, R.id.btnAudio)));
        screen.findViewById(R.id.btnVideo).performClick();
        screen.findViewById(R.id.btnParticipants).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.zm_btn_start_video), text(screen, R.id.btnVideo));
        assertEquals(app.getString(R.string.zm_lbl_participant, "Ada Lovelace", app.getString(R.string.zm_lbl_host),
                app.getString(R.string.zm_lbl_audio_muted), app.getString(R.string.zm_lbl_video_off)), participants(screen).get(0));
    }

    @Test
    public void microphoneAudioIsResampledAndStreamedOnlyWhileUnmuted() throws Exception {
        InMeetingActivity_ screen = startNow().get();
        await(() -> !sent("aliNlsOpen").isEmpty());
        byte[] frame = new byte[1920];
        for (int i = 0; i < 6; i++) {
            AudioDeviceAndroid.recorded(frame); // the sixth finds the buffer full and sends it
        }
        await(() -> peer.audioBytes() == 1920 * 5 / 3);
        screen.findViewById(R.id.btnAudio).performClick();
        for (int i = 0; i < 6; i++) {
            AudioDeviceAndroid.recorded(frame);
        }
        Thread.sleep(300);
        assertEquals(1920 * 5 / 3, peer.audioBytes());
    }

    @Test
    public void theFrameThatFindsTheBufferFullStartsTheNextBuffer() throws Exception {
        startNow().get();
        await(() -> !sent("aliNlsOpen").isEmpty());
        byte[] frame = new byte[1920];
        for (int i = 0; i < 11; i++) {
            AudioDeviceAndroid.recorded(frame); // the sixth and the eleventh each send a full buffer
        }
        await(() -> peer.audioBytes() == 2 * 1920 * 5 / 3);
    }

    @Test
    public void recordingChangesAreReportedWithTheTokenFromTheSocket() throws Exception {
        InMeetingActivity_ screen = startNow().get();
        String no = help.getMeetingNo();
        await(() -> !sent("aliNlsOpen").isEmpty());
        // another participant's device tells the meeting its recording token
        OkHttpClient client = new OkHttpClient.Builder().readTimeout(0, TimeUnit.MILLISECONDS).build();
        WebSocket other = client.newWebSocket(new Request.Builder().url(peer.url()).build(), new WebSocketListener() { });
        other.send("{\"event\":\"recordChange\",\"meetingId\":\"" + no + "\",\"recordToken\":\"rec-42\"}");
        await(() -> "rec-42".equals(screen.token));

        screen.findViewById(R.id.btnRecord).performClick();
        await(() -> sent("recordChange").size() == 2);
        assertTrue(sent("recordChange").get(1).contains("\"recordStatus\":1"));
        assertTrue(sent("recordChange").get(1).contains("\"recordToken\":\"rec-42\""));
        screen.findViewById(R.id.btnPauseRecord).performClick();
        await(() -> sent("recordChange").size() == 3);
        assertTrue(sent("recordChange").get(2).contains("\"recordStatus\":2"));
        screen.findViewById(R.id.btnPauseRecord).performClick();
        await(() -> sent("recordChange").size() == 4);
        assertTrue(sent("recordChange").get(3).contains("\"recordStatus\":3"));
        screen.findViewById(R.id.btnRecord).performClick();
        await(() -> sent("recordChange").size() == 5);
        assertTrue(sent("recordChange").get(4).contains("\"recordStatus\":4"));
        other.close(1000, null);
        client.dispatcher().executorService().shutdown();
    }

    @Test
    public void onlyTheHostRecords() throws Exception {
        joinFromHome("", "");
        InMeetingActivity_ screen = conference().get();
        screen.findViewById(R.id.btnRecord).performClick();
        assertEquals(app.getString(R.string.zm_record_host_only), ShadowToast.getTextOfLatestToast());
        assertEquals(app.getString(R.string.zm_btn_record), text(screen, R.id.btnRecord));
    }

    @Test
    public void hostEndsTheMeetingAndTheAppLeavesIt() throws Exception {
        ActivityController<InMeetingActivity_> c = startNow();
        String no = help.getMeetingNo();
        await(() -> peer.connections() == 1);
        c.get().findViewById(R.id.btnLeave).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(c.get().isFinishing());
        c.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(help.getIsInMeeting());
        assertEquals(MeetingStatus.MEETING_STATUS_IDLE, ZoomSDK.getInstance().getMeetingService().getMeetingStatus());
        await(() -> peer.connections() == 0);
        // the recognition session is closed last, before the socket ends
        assertTrue(peer.texts().get(peer.texts().size() - 1).contains("\"event\":\"aliNlsClose\""));
        // ended for everyone: the number no longer opens a meeting
        assertFalse(MeetingService.addRemoteUser(no, "Late Comer"));
    }

    @Test
    public void hostEndingABroadcastsMeetingEndsTheBroadcast() throws Exception {
        Activity main = main();
        main.findViewById(R.id.txt_zb).performClick();
        Activity lives = open(main);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        lives.findViewById(R.id.ll_start).performClick();
        Activity start = open(lives);
        ((TextView) start.findViewById(R.id.edt_live_broadcast_topic)).setText("Town hall");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        start.findViewById(R.id.btn_start_live).performClick();
        returnResult(lives, start);
        returnResult(main, lives);
        InMeetingActivity_ screen = conference().get();
        await(() -> server.live.lives().get(0).status == LiveRoutes.LIVE);
        screen.findViewById(R.id.btnLeave).performClick();
        await(() -> server.live.lives().get(0).status == LiveRoutes.ENDED);
    }

    @Test
    public void wrongPasswordIsRefusedByTheEngine() throws Exception {
        joinFromHome("1357", "0000");
        await(() -> app.getString(R.string.zm_meeting_password_wrong).equals(ShadowToast.getTextOfLatestToast()));
        assertNull(conferenceStarted());
        assertFalse(help.getIsInMeeting());
    }

    @Test
    public void aMeetingLinkWhileInAMeetingIsRefused() throws Exception {
        startNow();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("vvmeeting://joinmeeting?meetingNumber=123456789"));
        link.setClass(app, WelcomeActivity_.class);
        Activity splash = Robolectric.buildActivity(WelcomeActivity_.class, link).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        int[] denied = new int[request.requestedPermissions.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, denied);
        AppHarness.awaitSplash(splash);
        await(() -> app.getString(R.string.can_not_join).equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The phone's microphone: a whole-frame minimum buffer (Robolectric's 22050 is no whole stereo frame). */
    @Implements(AudioRecord.class)
    public static class Mic {
        @Implementation
        protected static int native_get_min_buff_size(int sampleRate, int channels, int format) {
            return 4096;
        }
    }

    @Test
    @Config(shadows = {ShadowGnettangsdkJNI.class, ShadowTangJniInterface.class, ShadowAVEgineCore.class,
            ShadowTouchEventHandler.class, ShadowTangImageView.class, ShadowNetworkUtils.class, ShadowFileTransportFS.class, Mic.class})
    public void theCydelixEngineJoinsThroughTheOlderSdkAndItsInviteCopiesTheLink() throws Exception {
        org.robolectric.shadows.ShadowChoreographer.setPaused(true); // the meeting screen's spinners never let the looper idle
        SdkServer sdk = new SdkServer(0).start();
        TangSdkApp.mAppContext = null; // the SDK is started anew, no join left entering by an earlier test
        TangInterface.isEntering = false;
        TangSdkApp.initSdk(app);
        String url = sdk.url();
        TangSdkApp.setHostUrls(new HostUrls(url, url, url, url, url, url));
        server.accounts.settingOf(server.users().iterator().next()).setEngineType(2); // the user's engine: Cydelix
        String no = joinFromHome("", "").getTtMeetingId();
        sdk.addConference(no, "Quarterly review", 7, false);
        await(() -> shadowOf(help.activity).peekNextStartedActivity() != null);
        Intent enter = shadowOf(help.activity).getNextStartedActivity();
        assertEquals(TransitActivity.class.getName(), enter.getComponent().getClassName());
        assertEquals("enterMeeting", enter.getAction());
        assertEquals(Arrays.asList("Ada Lovelace"), sdk.conference(no).joined);
        Activity transit = Robolectric.buildActivity(TransitActivity.class, enter).setup().get();
        await(() -> help.getIsInMeeting());
        Activity meeting = Robolectric.buildActivity(MeetingActivity.class, shadowOf(transit).getNextStartedActivity()).setup().get();
        // the meeting's invite button hands the invite to the app: its share sheet's copy
        TangInterface.mInvitationCall.inviteWithAttendList(meeting, new HadInviteListBean(), null);
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        String copied = ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
        assertTrue(copied, copied.contains("https://conference.example/join.html?num=" + no));
        sdk.stop();
    }
}
