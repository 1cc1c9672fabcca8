package com.cydelix.ready;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.GridView;
import android.widget.TextView;

import com.cydelix.TangSdkApp;
import com.cydelix.common.utils.MeetingUtil;
import com.cydelix.data.CmdlineBean;
import com.cydelix.http.SdkServer;
import com.cydelix.join.ui.JoinMeetingActivity;
import com.cydelix.media.fs.FSHelper;
import com.cydelix.meeting.dialog.ExitLivingDialog;
import com.cydelix.meeting.ui.InMeetingActivity;
import com.cydelix.ready.ui.ReadyMeetingActivity;
import com.cydelix.ready.ui.TransferMeetingActivity;
import com.cydelix.sdk.BaseResp;
import com.cydelix.sdk.MeetingReq;
import com.cydelix.sdk.MeetingSDK;
import com.cydelix.sdk.TangCallback;
import com.cydelix.sdk.TangInterface;
import com.cydelix.sdk.manager.ShadowTangService;
import com.cydelix.sdk.manager.UserManager;
import com.cydelix.sdk.manager.TangService;
import com.cydelix.service.ConfigService;
import com.cydelix.service.CustomLayoutService;
import com.cydelix.service.JoinService;
import com.cydelix.service.ServiceManager;
import com.cydelix.tang.network.ShadowNetworkUtils;
import com.cydelix.tangmeeting.R;
import com.cydelix.tangmeeting.bean.HostUrls;
import com.cydelix.user.ui.UserCallHistoryActivity;
import com.sellelor.common.utils.ToolsUtil;
import com.sellelor.uc.base.file.ShadowFileTransportFS;
import com.tang.gnettangsdk.ShadowGnettangsdkJNI;
import com.tang.meetingsdk.ShadowMeetingsdkJNI;
import com.tang.pluginmgr.ShadowPluginmgrJNI;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDisplayManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;

/**
 * A host app's join: MeetingSDK set up and pointed at the stand-in servers, MeetingSDK.join with a
 * meeting code, the ready screen asking the conference server, the pre-join screen joining the
 * engine and the in-meeting screen; and the server's refusals handed back to the host.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = {ShadowMeetingsdkJNI.class, ShadowPluginmgrJNI.class, ShadowGnettangsdkJNI.class,
        ShadowTangService.class, ShadowNetworkUtils.class, ShadowFileTransportFS.class})
public class ReadyJoinTest {
    private final SdkServer server = new SdkServer(0).start();
    private final List<Integer> answers = new ArrayList<>();
    private Application app;

    public ReadyJoinTest() throws Exception {
    }

    @Before
    public void initSdk() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // the host's application is the SDK's TangSdkApp, whose start the newer generation reads
        TangSdkApp.mAppContext = TangSdkApp.appContext = app;
        TangSdkApp.mCmdLine = new com.cydelix.tangmeeting.bean.CmdlineBean();
        Field instance = TangService.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        ServiceManager.INSTANCE.getServiceMap().clear(); // services of an earlier test's meeting
        FSHelper.INSTANCE.setFsServerUrl(null); // and the file server its SDK found
        MeetingSDK.INSTANCE.initSdk(app, null);
        String url = server.url() + "/";
        MeetingSDK.INSTANCE.setServiceDomains(new HostUrls(url, url, url, url, url, url));
        idle();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
    }

    @After
    public void stop() {
        server.stop();
        TangInterface.conferenceCreated = false; // as the meeting's end leaves it, for the tests that follow
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private <T extends Activity> T waitFinished(T screen) throws Exception {
        for (int i = 0; i < 300 && !screen.isFinishing(); i++) {
            Thread.sleep(100);
            idle();
        }
        return screen;
    }

    /** The host's MeetingSDK.join and the ready screen; the screen the ready screen opens next, or null. */
    private Intent join(String pcode) throws Exception {
        MeetingReq req = new MeetingReq();
        req.setPcode(pcode);
        req.setName("Ann");
        return join(req);
    }

    private Intent join(MeetingReq req) throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MeetingSDK.INSTANCE.join(host, req, new TangCallback<String>() {
            @Override
            public void onCallback(BaseResp<String> resp) {
                answers.add(resp.getErrorCode());
            }
        });
        Intent started = shadowOf(host).getNextStartedActivity();
        assertTrue(waitFinished(Robolectric.buildActivity(ReadyMeetingActivity.class, started).setup().get()).isFinishing());
        return shadowOf(app).getNextStartedActivity();
    }

    /** The pre-join screen as the ready screen opens it, its join button pressed; the next screen, or null. */
    private Intent preview(Intent intent) throws Exception {
        JoinMeetingActivity screen = Robolectric.buildActivity(JoinMeetingActivity.class, intent).setup().get();
        idle();
        screen.findViewById(R.id.gnet_join_btn_confirm).performClick();
        assertTrue(waitFinished(screen).isFinishing());
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void anEnvironmentTakesItsServerFromTheAsset() {
        MeetingSDK.INSTANCE.enableEnvironment(com.cydelix.sdk.constants.Environment.BETA);
        assertEquals("https://beta.uniform.meeting.example", com.cydelix.api.API.getUniformHostUrl());
    }

    @Test
    public void aMeetingCodeBringsTheUserIntoTheMeeting() throws Exception {
        SdkServer.Conference c = server.addConference("8800", "Weekly", 5, false);
        Intent next = join("88-00");
        assertEquals(JoinMeetingActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(c.cid, ConfigService.INSTANCE.getCmdline().getCid());
        assertEquals("[Ann]", server.conference("8800").joined.toString());
        Intent meeting = preview(next);
        assertEquals(InMeetingActivity.class.getName(), meeting.getComponent().getClassName());
        assertEquals("Weekly", ConfigService.INSTANCE.getMeetingInfo().getConferenceTitle());
        assertEquals(Long.parseLong(c.confId), TangService.getInstance().getMeetingId());
        InMeetingActivity screen = inMeeting(meeting);
        assertFalse(screen.isFinishing());
        assertFalse(ConfigService.INSTANCE.getSelf().isRoleMaster()); // a guest, not the conference's host
        assertEquals("[0]", answers.toString()); // the host is told the join succeeded
        // joining the running meeting again brings its screen back
        Intent again = join("8800");
        assertEquals(InMeetingActivity.class.getName(), again.getComponent().getClassName());
        assertEquals("[Ann]", server.conference("8800").joined.toString());
    }

    /** The in-meeting screen as the pre-join screen opens it. */
    private static InMeetingActivity inMeeting(Intent meeting) {
        ShadowDisplayManager.setSupportedModes(Display.DEFAULT_DISPLAY, ReflectionHelpers.callConstructor(Display.Mode.class,
                ReflectionHelpers.ClassParameter.from(int.class, 1), ReflectionHelpers.ClassParameter.from(int.class, 1080),
                ReflectionHelpers.ClassParameter.from(int.class, 1920), ReflectionHelpers.ClassParameter.from(float.class, 60f)));
        InMeetingActivity screen = Robolectric.buildActivity(InMeetingActivity.class, meeting).setup().get();
        idle();
        return screen;
    }

    @Test
    public void theMeetingInfoFromTheMoreMenuShowsTheJoinedMeeting() throws Exception {
        server.addConference("8804", "Planning", 5, false);
        InMeetingActivity screen = inMeeting(preview(join("8804")));
        screen.findViewById(R.id.more_layout).performClick();
        idle();
        screen.getWindow().getDecorView().findViewById(R.id.meeting_info_text).performClick();
        idle();
        View info = screen.getWindow().getDecorView().findViewById(R.id.gnet_meeting_dialog_content);
        assertEquals("Planning", ((TextView) info.findViewById(R.id.title)).getText().toString());
        assertEquals("5", ((TextView) info.findViewById(R.id.host)).getText().toString());
    }

    @Test
    public void aMeetingRunningIntoTheNextMonthEndsTomorrow() {
        Calendar start = Calendar.getInstance();
        start.set(2024, Calendar.JANUARY, 31, 23, 0, 0);
        String[] time = new String[1];
        MeetingUtil.INSTANCE.getMeetingTimeString(app, start.getTimeInMillis(), start.getTimeInMillis() + 7_200_000L,
                (range, date) -> { time[0] = range; return Unit.INSTANCE; });
        assertEquals("23:00 - tomorrow01:00", time[0]); // the meeting info's time line
    }

    @Test
    public void theCallHistoryAfterAJoinOffersTheConferencesPhoneLines() throws Exception {
        server.addConference("8805", "Support", 5, false).confscalePSTN = 5;
        inMeeting(preview(join("8805")));
        ActivityController<UserCallHistoryActivity> calls = Robolectric.buildActivity(UserCallHistoryActivity.class).setup(); // the user list's invite
        assertEquals(app.getString(R.string.gnet_call_instant, "0/5"),
                ((TextView) calls.get().findViewById(R.id.gnet_user_call_history_call_action)).getText().toString());
        calls.destroy();
    }

    @Test
    public void theCameraPreviewIsTakenIntoTheMeeting() throws Exception {
        SdkServer.Conference c = server.addConference("8801", "Review", 5, false);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        MeetingReq req = new MeetingReq();
        req.setName("Ann");
        req.setShowVideo(true);
        ConfigService.INSTANCE.setMeetingReq(req);
        ConfigService.INSTANCE.setVideoConferenceMode(1); // the meeting opens cameras, as its extra info says
        ConfigService.INSTANCE.setCmdline(CmdlineBean.parse("/cid:" + c.cid + "/conf_id:" + c.confId + "/huid:5/user_id:7/auv:0/pcode:8801"));
        Intent intent = new Intent(app, JoinMeetingActivity.class)
                .putExtra("joinKey", "/cid:" + c.cid + "/conf_id:" + c.confId + "/user_id:7/user_name:Ann/auv:0");
        JoinMeetingActivity screen = Robolectric.buildActivity(JoinMeetingActivity.class, intent).setup().get();
        idle();
        assertTrue(((CheckedTextView) screen.findViewById(R.id.gnet_join_camera_check)).isChecked());
        assertEquals(1, ((ViewGroup) screen.findViewById(R.id.videoview_container)).getChildCount());
        screen.findViewById(R.id.gnet_join_btn_confirm).performClick();
        assertTrue(waitFinished(screen).isFinishing());
        Intent meeting = shadowOf(app).getNextStartedActivity();
        assertTrue(meeting.getBooleanExtra("cameraOpen", false));
        assertTrue(meeting.getBooleanExtra("isVoiceOpen", false));
    }

    @Test
    public void aShortLinkJoinsItsMeeting() throws Exception {
        SdkServer.Conference c = server.addConference("8802", "Standup", 5, false);
        Intent next = join(server.link(c));
        assertEquals(JoinMeetingActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(c.cid, ConfigService.INSTANCE.getCmdline().getCid());
        assertEquals("[Ann]", c.joined.toString());
    }

    @Test
    public void anUnknownCodeIsRefusedWithTheServersCode() throws Exception {
        assertEquals(null, join("1234"));
        assertEquals("[" + SdkServer.ERR_NO_CONFERENCE + "]", answers.toString());
    }

    @Test
    public void theJoinCheckRefusesAWrongPassword() throws Exception {
        // Ann (user 7) is in her own meeting and names it with another meeting's code as its password
        SdkServer.Conference mine = server.addConference("8804", "Mine", 7, false);
        server.addConference("8805", "Other", 5, false);
        MeetingReq req = new MeetingReq();
        req.setPcode("8804");
        req.setName("Ann");
        req.setUserId("7");
        inMeeting(preview(join(req)));
        req.setPcode("8805");
        req.setConferenceId(mine.cid);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MeetingSDK.INSTANCE.join(host, req, new TangCallback<String>() {
            @Override
            public void onCallback(BaseResp<String> resp) {
            }
        });
        ReadyMeetingActivity ready = Robolectric.buildActivity(ReadyMeetingActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        for (int i = 0; i < 300 && ready.readyViewModel.getJoinCheckErrorHandle().getValue() == null; i++) {
            Thread.sleep(20);
            idle();
        }
        assertEquals(SdkServer.ERR_NO_CONFERENCE, ready.readyViewModel.getJoinCheckErrorHandle().getValue().getStatus());
        assertTrue(ReflectionHelpers.callStaticMethod(com.cydelix.meeting.InMeetingScreenTest.class, "shows", // she is asked whether to leave hers
                ReflectionHelpers.ClassParameter.from(View.class, ready.getWindow().getDecorView()),
                ReflectionHelpers.ClassParameter.from(String.class, app.getString(R.string.gnet_enter_rejoin_msg))) != null);
    }

    /** Ann, host of "Board" (running) and "Budget", joins "Budget": the ready screen once it asks her about "Board". */
    private ReadyMeetingActivity hostingElsewhere() throws Exception {
        server.addConference("8818", "Board", 7, false);
        server.addConference("8819", "Budget", 7, false);
        MeetingReq req = new MeetingReq();
        req.setPcode("8818");
        req.setName("Ann");
        req.setUserId("7"); // the host of both
        join(req); // "Board" runs
        req.setPcode("8819");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MeetingSDK.INSTANCE.join(host, req, new TangCallback<String>() {
            @Override
            public void onCallback(BaseResp<String> resp) {
                answers.add(resp.getErrorCode());
            }
        });
        ReadyMeetingActivity ready = Robolectric.buildActivity(ReadyMeetingActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        for (int i = 0; i < 300 && button(ready, R.string.gnet_enter_50762_confirm) == null; i++) {
            Thread.sleep(20);
            idle();
        }
        return ready;
    }

    /** What the server keeps of an attendee (its "name" or "role"), or null before the app's update has reached it. */
    private String kept(String confId, String userId, String key) {
        return server.attendees.getOrDefault(confId, new HashMap<>()).getOrDefault(userId, new HashMap<>()).get(key);
    }

    /** The ready screen's button labelled [label], or null. */
    private static View button(ReadyMeetingActivity ready, int label) {
        return ReflectionHelpers.callStaticMethod(com.cydelix.meeting.InMeetingScreenTest.class, "shows",
                ReflectionHelpers.ClassParameter.from(View.class, ready.getWindow().getDecorView()),
                ReflectionHelpers.ClassParameter.from(String.class, ready.getString(label)));
    }

    @Test
    public void aHostEndsHisOtherRunningMeetingToJoinThisOne() throws Exception {
        ReadyMeetingActivity ready = hostingElsewhere();
        TextView told = ready.getWindow().getDecorView().findViewById(R.id.tv_content);
        assertEquals(app.getString(R.string.gnet_enter_50762_msg, "Board") + "\n" + app.getString(R.string.gnet_enter_50762_msg_1),
                told.getText().toString()); // she is told which of her meetings runs
        assertFalse(told.getText().toString().contains("%"));
        button(ready, R.string.gnet_enter_50762_confirm).performClick(); // "End and join"
        assertTrue(waitFinished(ready).isFinishing());
        assertEquals(JoinMeetingActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertFalse(server.running.contains(server.conference("8818").confId)); // "Board" ended on the server
        assertEquals("[Ann]", server.conference("8819").joined.toString());
    }

    @Test
    public void aHostStartsThisMeetingWhileHisOtherKeepsRunning() throws Exception {
        ReadyMeetingActivity ready = hostingElsewhere();
        button(ready, R.string.gnet_enter_50762_cancel).performClick(); // "Start this one too"
        assertTrue(waitFinished(ready).isFinishing());
        assertEquals(JoinMeetingActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(server.running.contains(server.conference("8818").confId)); // "Board" runs on
        assertEquals("[Ann]", server.conference("8819").joined.toString());
    }

    @Test
    public void theHostRenamesAnAttendeeFromTheAttendeeList() throws Exception {
        SdkServer.Conference c = server.addConference("8820", "Retro", 7, false);
        c.rename = 1; // the conference lets attendees be renamed
        MeetingReq req = new MeetingReq();
        req.setPcode("8820");
        req.setName("Ann");
        req.setUserId("7"); // the conference's host
        InMeetingActivity screen = inMeeting(preview(join(req)));
        ShadowMeetingsdkJNI.attendeeJoins(Long.parseLong(c.confId), "{\"userId\":8,\"userName\":\"Bob\"}");
        idle();
        ReflectionHelpers.setStaticField(ToolsUtil.class, "lastClickTime", 0L);
        screen.findViewById(R.id.user_layout).performClick(); // the attendee list
        idle();
        ReflectionHelpers.callStaticMethod(com.cydelix.meeting.InMeetingScreenTest.class, "choose",
                ReflectionHelpers.ClassParameter.from(InMeetingActivity.class, screen), ReflectionHelpers.ClassParameter.from(String.class, "Bob"),
                ReflectionHelpers.ClassParameter.from(String.class, app.getString(R.string.gnet_meeting_change_user_name)));
        View popups = screen.getWindow().getDecorView();
        ((android.widget.EditText) popups.findViewById(R.id.et_input)).setText("Bobby");
        popups.findViewById(R.id.tv_confirm).performClick();
        for (int i = 0; i < 250 && kept(c.confId, "8", "name") == null; i++) {
            Thread.sleep(20);
            idle();
        }
        assertEquals("Bobby", kept(c.confId, "8", "name")); // the server keeps the new name
        View list = ReflectionHelpers.callStaticMethod(com.cydelix.meeting.InMeetingScreenTest.class, "userList",
                ReflectionHelpers.ClassParameter.from(InMeetingActivity.class, screen));
        assertTrue(ReflectionHelpers.callStaticMethod(com.cydelix.meeting.InMeetingScreenTest.class, "shows",
                ReflectionHelpers.ClassParameter.from(View.class, list), ReflectionHelpers.ClassParameter.from(String.class, "Bobby")) != null);
    }

    @Test
    public void theConferencesCustomLayoutIsFetchedForItsVideoPool() throws Exception {
        SdkServer.Conference c = server.addConference("8821", "Studio", 5, false);
        server.layouts.put(31L, Map.of("title", "Two up", "type", 0, "data", // its one group: portrait, no share
                "{\"renderOrientation\":1,\"renderGroups\":[{\"orientation\":\"portrait\",\"screenCount\":1,\"hasShare\":0,\"layoutId\":\"32\"}]}"));
        server.layouts.put(32L, Map.of("title", "Two up, portrait", "type", 0, "data", "{\"children\":["
                + "{\"type\":\"VIDEO_WIDGET\",\"widgetId\":\"lower\",\"position\":{\"top\":50,\"right\":100,\"bottom\":100},\"customData\":{\"sortNum\":2}},"
                + "{\"type\":\"VIDEO_WIDGET\",\"widgetId\":\"upper\",\"position\":{\"right\":100,\"bottom\":60},\"customData\":{\"sortNum\":1}}]}"));
        c.customLayout = 31L;
        inMeeting(preview(join("8821")));
        CustomLayoutService layouts = null;
        for (int i = 0; i < 100 && (layouts == null || layouts.getNoSharePortraitDetail() == null); i++) {
            Thread.sleep(20);
            idle();
            layouts = (CustomLayoutService) ServiceManager.INSTANCE.getServiceMap().get(CustomLayoutService.class);
        }
        List<String> widgets = new ArrayList<>();
        for (com.cydelix.data.ChildDetail child : layouts.getNoSharePortraitDetail().getChildren()) {
            widgets.add(child.getWidgetId() + (child.getPosition().isOverlay() ? " framed" : ""));
        }
        assertEquals("[upper framed, lower framed]", widgets.toString()); // in their order, overlapping frames bordered
        assertEquals(null, layouts.getNoShareLandscapeDetail());
    }

    @Test
    public void aSyncedVideoWhoseUserLeftLeavesTheNextWidgetTheNextVideo() {
        com.cydelix.data.LayoutDetail layout = new com.google.gson.Gson().fromJson(
                "{\"children\":[{\"type\":\"VIDEO_WIDGET\"},{\"type\":\"VIDEO_WIDGET\"}]}", com.cydelix.data.LayoutDetail.class);
        com.cydelix.service.bean.GNetUser bob = new com.cydelix.service.bean.GNetUser();
        bob.setUserId(8);
        List<com.cydelix.meeting.pool.ViewInstance> placed = new ArrayList<>();
        com.cydelix.meeting.pool.custom.CustomLayoutHelper.INSTANCE.bindViewInstanceWithLayout(placed, layout, List.of(
                new com.cydelix.service.bean.Info(5, 1, null, null), new com.cydelix.service.bean.Info(6, 1, bob, null))); // the first one's user has left
        assertEquals(1, placed.size()); // the first widget stays empty, the second shows Bob's video
        assertEquals(8, placed.get(0).getUserId());
        assertEquals(6, placed.get(0).getGroupId());
    }

    @Test
    public void theConferencesOwnHostRecordsItAndGetsItsReplayAddress() throws Exception {
        SdkServer.Conference c = server.addConference("8811", "Town hall", 7, false);
        MeetingReq req = new MeetingReq();
        req.setPcode("8811");
        req.setName("Ann");
        req.setUserId("7"); // the conference's host
        InMeetingActivity screen = inMeeting(preview(join(req)));
        assertTrue(ConfigService.INSTANCE.getSelf().isRoleMaster());
        screen.findViewById(R.id.more_layout).performClick(); // the host's more menu: its first host entry records
        idle();
        GridView hosts = screen.getWindow().getDecorView().findViewById(R.id.host_grid);
        hosts.performItemClick(hosts.getAdapter().getView(0, null, hosts), 0, 0);
        for (int i = 0; i < 100 && screen.recordViewModel.fetchRecordReplayUrl().isEmpty(); i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue(TangService.getInstance().getMeetingIsRecording());
        assertEquals(server.url() + "/replay/" + c.cid, screen.recordViewModel.fetchRecordReplayUrl());
        ViewGroup container = screen.findViewById(R.id.gnet_meeting_container);
        View old = screen.getLiveTip(); // the record tip, shown again over itself from the record status
        assertTrue(container.indexOfChild(old) >= 0);
        screen.findViewById(R.id.gnet_meeting_record_status).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(-1, container.indexOfChild(old));
        View shown = screen.getLiveTip();
        TextView tip = shown.findViewById(R.id.gnet_arrow_tip_txt);
        Spanned text = (Spanned) tip.getText();
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(tip); // its link
        assertEquals(server.url() + "/replay/" + c.cid, ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(null, screen.getLiveTip());
        assertEquals(-1, container.indexOfChild(shown));
    }

    @Test
    public void anEventsInviteeJoinsUnderTheNameOnItsWhiteList() throws Exception {
        SdkServer.Conference c = server.addConference("8812", "Launch", 5, false);
        Map<String, String> invitee = new HashMap<>();
        invitee.put("name", "Ann Lee");
        invitee.put("countryCode", "44");
        invitee.put("mobile", "7700900123");
        server.whiteLists.computeIfAbsent(c.cid, k -> new HashMap<>()).put("J-1", invitee);
        MeetingReq req = new MeetingReq();
        req.setPcode("8812");
        req.setName("Ann");
        req.setJointid("J-1");
        assertEquals(JoinMeetingActivity.class.getName(), join(req).getComponent().getClassName());
        assertEquals("[Ann Lee]", c.joined.toString());

        req.setJointid("J-2"); // not on the list: told so, the join is cancelled
        assertEquals(null, join(req));
        assertTrue(ShadowToast.showedToast(app.getString(R.string.gnet_white_list_fail_tip)));
        assertEquals("[15007]", answers.toString());
    }

    @Test
    public void aThirdPartyConferenceIdJoinsItsMeeting() throws Exception {
        SdkServer.Conference c = server.addConference("8813", "Partner call", 5, false);
        server.thirdParty.put("T-100", c);
        MeetingReq req = new MeetingReq();
        req.setName("Ann");
        req.setFromThird(true);
        req.setThirdConfId("T-100");
        assertEquals(JoinMeetingActivity.class.getName(), join(req).getComponent().getClassName());
        assertEquals("[Ann]", c.joined.toString());

        req.setThirdConfId("T-404"); // no conference has it: the join is cancelled
        assertEquals(null, join(req));
        assertEquals("[15007]", answers.toString());
    }

    @Test
    public void aLiveConferencesHostLeavesThroughTheLiveExitDialog() throws Exception {
        SdkServer.Conference c = server.addConference("8814", "Keynote", 7, false);
        server.live.add(c.cid); // scheduled as a live broadcast
        MeetingReq req = new MeetingReq();
        req.setPcode("8814");
        req.setName("Ann");
        req.setUserId("7");
        InMeetingActivity screen = inMeeting(preview(join(req)));
        ReflectionHelpers.setStaticField(ToolsUtil.class, "lastClickTime", 0L);
        screen.findViewById(R.id.live_layout).performClick(); // the host's live button, then its count down
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        ReflectionHelpers.setStaticField(ToolsUtil.class, "lastClickTime", 0L);
        screen.findViewById(R.id.gnet_meeting_bar_exit_meeting).performClick();
        idle();
        ViewGroup decor = (ViewGroup) screen.getWindow().getDecorView();
        assertTrue(decor.getChildAt(decor.getChildCount() - 1) instanceof ExitLivingDialog);
    }

    /** With [tip] up the bar is hidden after its five seconds, a tap on the video shows it and another hides it; the tip goes, the screen stays. */
    private static void barHidesAndTogglesWith(InMeetingActivity screen, View tip) {
        ViewGroup container = screen.findViewById(R.id.gnet_meeting_container);
        assertTrue(container.indexOfChild(tip) >= 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertFalse(screen.isBarShowing());
        assertEquals(-1, container.indexOfChild(tip));
        View video = screen.findViewById(R.id.gnet_media_pool);
        for (boolean shown : new boolean[]{true, false}) {
            video.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
            video.dispatchTouchEvent(MotionEvent.obtain(0, 9, MotionEvent.ACTION_UP, 5, 5, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            assertEquals(shown, screen.isBarShowing());
        }
        assertFalse(screen.isFinishing());
    }

    @Test
    public void theBarHidesAndShowsWithTheLiveAndVoiceTipsUp() throws Exception {
        SdkServer.Conference c = server.addConference("8822", "Evening broadcast", 7, false);
        server.live.add(c.cid);
        MeetingReq req = new MeetingReq();
        req.setPcode("8822");
        req.setName("Marta");
        req.setUserId("7");
        InMeetingActivity screen = inMeeting(preview(join(req)));
        ReflectionHelpers.setStaticField(ToolsUtil.class, "lastClickTime", 0L);
        screen.findViewById(R.id.live_layout).performClick(); // the live starts after its count down
        for (int i = 0; i < 100 && screen.getLiveRecordTip() == null; i++) { // its tip comes at the live badge, shown once the bar hides
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        barHidesAndTogglesWith(screen, screen.getLiveRecordTip());

        screen.findViewById(R.id.voice_layout).performClick(); // VoIP, then More -> "Tool break voice": the open-voice tip
        idle();
        screen.getWindow().getDecorView().findViewById(R.id.gnet_voice_btn_voip_layout).performClick();
        idle();
        ReflectionHelpers.setStaticField(ToolsUtil.class, "lastClickTime", 0L);
        screen.findViewById(R.id.more_layout).performClick();
        idle();
        GridView tools = screen.getWindow().getDecorView().findViewById(R.id.toolbar_more_gv);
        tools.performItemClick(null, 0, 0);
        idle();
        assertEquals(app.getString(R.string.gnet_meeting_open_voice_tip), ((TextView) screen.getArrowTip().findViewById(R.id.gnet_arrow_tip_txt)).getText().toString());
        barHidesAndTogglesWith(screen, screen.getArrowTip());
    }

    @Test
    public void anAttendeesRaisedHandReachesTheServer() throws Exception {
        SdkServer.Conference c = server.addConference("8815", "Q and A", 5, false);
        c.allowUserVoice = "2"; // VoIP only
        InMeetingActivity screen = inMeeting(preview(join("8815")));
        ShadowMeetingsdkJNI.attendeeJoins(Long.parseLong(c.confId), "{\"userId\":9,\"userName\":\"Host\",\"roles\":4}");
        idle();
        screen.findViewById(R.id.voice_layout).performClick(); // her voice on, then the hand-up panel
        idle();
        ReflectionHelpers.setStaticField(ToolsUtil.class, "lastClickTime", 0L); // the double-tap guard's clock is the wall clock
        screen.findViewById(R.id.gnet_meeting_bar_handup).performClick();
        idle();
        screen.getWindow().getDecorView().findViewById(R.id.gnet_handup_collapse_send_btn).performClick();
        long self = ConfigService.INSTANCE.getSelf().getUserId();
        for (int i = 0; i < 250 && (server.hands.getOrDefault(c.confId, new HashMap<>()).get(self) == null || FSHelper.INSTANCE.getFsServerUrl() == null); i++) {
            Thread.sleep(20);
            idle();
        }
        assertEquals(Integer.valueOf(1), server.hands.get(c.confId).get(self)); // hand up
        assertEquals(server.url(), FSHelper.INSTANCE.getFsServerUrl()); // the panel's file server, from the SDK's CAS environment
    }

    @Test
    public void aPhoneAttendeeIsNamedFromTheHostsPhoneBook() throws Exception {
        SdkServer.Conference c = server.addConference("8816", "Dial-in", 7, false);
        server.addContact("7", "Carol", "13800000001");
        MeetingReq req = new MeetingReq();
        req.setPcode("8816");
        req.setName("Ann");
        req.setUserId("7");
        inMeeting(preview(join(req)));
        long conf = Long.parseLong(c.confId);
        ShadowMeetingsdkJNI.attendeeJoins(conf, "{\"userId\":20,\"userName\":\"13800000001\",\"userType\":1,\"phone\":\"13800000001\"}");
        ShadowMeetingsdkJNI.attendeeJoins(conf, "{\"userId\":21,\"userName\":\"13900000002\",\"userType\":1,\"phone\":\"13900000002\"}");
        UserManager users = TangService.getInstance().getUserManager();
        for (int i = 0; i < 250 && (kept(c.confId, "20", "name") == null || users.find(20) == null || !"Carol".equals(users.find(20).Name())); i++) {
            Thread.sleep(20);
            idle();
        }
        assertEquals("Carol", users.find(20).Name());
        assertEquals("Carol", kept(c.confId, "20", "name")); // the server keeps the new name
        assertEquals("13900000002", users.find(21).Name()); // not in her phone book
    }

    @Test
    public void theHostRoleHandedToAGuestIsToldToTheServer() throws Exception {
        SdkServer.Conference c = server.addConference("8817", "Clinic", 5, false);
        inMeeting(preview(join("8817"))); // Ann, a guest
        long conf = Long.parseLong(c.confId);
        long ann = ConfigService.INSTANCE.getSelf().getUserId();
        ShadowMeetingsdkJNI.attendeeJoins(conf, "{\"userId\":9,\"userName\":\"Host\",\"roles\":4}");
        idle();
        assertTrue(ShadowMeetingsdkJNI.attendeeSets(conf, 9, ann, "roles", "4")); // the host hands his role to Ann
        for (int i = 0; i < 250 && kept(c.confId, String.valueOf(ann), "role") == null; i++) {
            Thread.sleep(20);
            idle();
        }
        assertEquals("4", kept(c.confId, String.valueOf(ann), "role"));
    }

    @Test
    public void anUnknownConferenceEndsThePreview() throws Exception {
        MeetingReq req = new MeetingReq();
        req.setName("Ann");
        ConfigService.INSTANCE.setMeetingReq(req);
        ConfigService.INSTANCE.setCmdline(CmdlineBean.parse("/cid:404/conf_id:405/huid:5/user_id:7/auv:0/pcode:1"));
        assertEquals(null, preview(new Intent(app, JoinMeetingActivity.class).putExtra("joinKey", "/cid:404/conf_id:405/user_id:7/user_name:Ann")));
    }

    /** A meeting handed over by its uuid (JoinService.transferMeeting, as the phone proxy calls it); the screen it opens, or null. */
    private Intent transfer(String uuid, List<String> told) throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        new JoinService().transferMeeting(host, uuid, false, 5L, "", 7, "Ann", new ArrayList<>(), false, true, true,
                () -> told.add("ok") ? Unit.INSTANCE : null, (code, msg) -> told.add(code + " " + msg) ? Unit.INSTANCE : null);
        Intent started = shadowOf(host).getNextStartedActivity();
        assertTrue(waitFinished(Robolectric.buildActivity(TransferMeetingActivity.class, started).setup().get()).isFinishing());
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void aTransferWithTheServerDownIsToldAsFailed() throws Exception {
        server.stop(); // the uuid's request finds no server
        List<String> told = new ArrayList<>();
        assertEquals(null, transfer("any-uuid", told));
        assertEquals("[40015 " + app.getString(R.string.gnet_join_network_error) + "]", told.toString());
    }

    @Test
    public void aTransferredMeetingIsJoinedByItsUuid() throws Exception {
        SdkServer.Conference c = server.addConference("8803", "Handover", 5, false);
        List<String> told = new ArrayList<>();
        Intent meeting = transfer(c.uuid, told);
        assertEquals(InMeetingActivity.class.getName(), meeting.getComponent().getClassName());
        assertEquals("[ok]", told.toString());
        assertEquals("[Ann]", c.joined.toString());
        assertEquals(Long.parseLong(c.confId), TangService.getInstance().getMeetingId());
        assertEquals("Handover", ConfigService.INSTANCE.getMeetingInfo().getConferenceTitle());

        told.clear();
        assertEquals(null, transfer("no-such-uuid", told));
        assertEquals("[" + SdkServer.ERR_NO_CONFERENCE + " no meeting with this uuid]", told.toString());
    }
}
