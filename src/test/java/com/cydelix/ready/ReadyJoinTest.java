package com.cydelix.ready;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.cydelix.TangSdkApp;
import com.cydelix.data.CmdlineBean;
import com.cydelix.http.SdkServer;
import com.cydelix.join.ui.JoinMeetingActivity;
import com.cydelix.meeting.ui.InMeetingActivity;
import com.cydelix.ready.ui.ReadyMeetingActivity;
import com.cydelix.ready.ui.TransferMeetingActivity;
import com.cydelix.sdk.BaseResp;
import com.cydelix.sdk.MeetingReq;
import com.cydelix.sdk.MeetingSDK;
import com.cydelix.sdk.TangCallback;
import com.cydelix.sdk.TangInterface;
import com.cydelix.net.http.resp.bean.MeetingInfoResp;
import com.cydelix.sdk.manager.ShadowTangService;
import com.cydelix.sdk.manager.TangService;
import com.cydelix.service.ConfigService;
import com.cydelix.service.JoinService;
import com.cydelix.service.ServiceManager;
import com.cydelix.tang.network.ShadowNetworkUtils;
import com.cydelix.tangmeeting.R;
import com.cydelix.tangmeeting.bean.HostUrls;
import com.cydelix.user.ui.UserCallHistoryActivity;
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
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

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
        ConfigService.INSTANCE.setCmdline(CmdlineBean.parse("/cid:" + mine.cid + "/conf_id:" + mine.confId + "/huid:7/puid:7/ums_user_id:7/user_id:9/auv:0/pcode:8804"));
        ConfigService.INSTANCE.setMeetingInfo(new MeetingInfoResp());
        TangInterface.conferenceCreated = true;
        try {
            MeetingReq req = new MeetingReq();
            req.setPcode("8805");
            req.setName("Ann");
            req.setUserId("7");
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
        } finally {
            TangInterface.conferenceCreated = false;
        }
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
