package com.cydelix.ready;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.cydelix.TangSdkApp;
import com.cydelix.api.API;
import com.cydelix.data.CmdlineBean;
import com.cydelix.http.SdkServer;
import com.cydelix.join.ui.JoinMeetingActivity;
import com.cydelix.meeting.ui.InMeetingActivity;
import com.cydelix.sdk.MeetingReq;
import com.cydelix.sdk.manager.ShadowTangService;
import com.cydelix.service.ConfigService;
import com.cydelix.tang.network.ShadowNetworkUtils;
import com.sellelor.common.mvvm.GnetTool;
import com.tang.meetingsdk.ShadowMeetingsdkJNI;
import com.tang.pluginmgr.ShadowPluginmgrJNI;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The pre-join screen: with the microphone allowed, an audio meeting is joined on the engine and the meeting screen opens. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = {ShadowMeetingsdkJNI.class, ShadowPluginmgrJNI.class,
        ShadowTangService.class, ShadowNetworkUtils.class})
public class JoinPreviewTest {
    private final SdkServer server = new SdkServer(0).start();

    public JoinPreviewTest() throws Exception {
    }

    @After
    public void stop() {
        server.stop();
    }

    private JoinMeetingActivity open(String cid, String confId) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TangSdkApp.mAppContext = TangSdkApp.appContext = app;
        GnetTool.INSTANCE.init(app, null);
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        API.INSTANCE.setUniformHostUrl(server.url() + "/");
        MeetingReq req = new MeetingReq();
        req.setName("Ann");
        ConfigService.INSTANCE.setMeetingReq(req);
        ConfigService.INSTANCE.setCmdline(CmdlineBean.Companion.parse("/cid:" + cid + "/conf_id:" + confId + "/huid:5/user_id:7/pcode:8800"));
        Intent intent = new Intent(app, JoinMeetingActivity.class)
                .putExtra("joinKey", "{\"conferenceId\":" + confId + ",\"userId\":7,\"userName\":\"Ann\"}");
        ActivityController<JoinMeetingActivity> screen = Robolectric.buildActivity(JoinMeetingActivity.class, intent).setup();
        for (int i = 0; i < 50 && !screen.get().isFinishing(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return screen.get();
    }

    @Test
    public void anAudioMeetingIsJoinedAndOpened() throws Exception {
        SdkServer.Conference c = server.addConference("8800", "Weekly", 5, false);
        JoinMeetingActivity screen = open(c.cid, c.confId);
        assertTrue(screen.isFinishing());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(InMeetingActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("isVoiceOpen", false));
        assertEquals("Weekly", ConfigService.INSTANCE.getMeetingInfo().getConferenceTitle());
    }

    @Test
    public void anUnknownConferenceEndsThePreview() throws Exception {
        JoinMeetingActivity screen = open("404", "405");
        assertTrue(screen.isFinishing());
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
