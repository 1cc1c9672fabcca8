package com.cydelix.ready;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.cydelix.TangSdkApp;
import com.cydelix.api.API;
import com.cydelix.http.SdkServer;
import com.cydelix.join.ui.JoinMeetingActivity;
import com.cydelix.ready.ui.ReadyMeetingActivity;
import com.cydelix.sdk.BaseResp;
import com.cydelix.sdk.MeetingReq;
import com.cydelix.sdk.MeetingSDK;
import com.cydelix.sdk.TangCallback;
import com.cydelix.service.ConfigService;
import com.sellelor.common.mvvm.GnetTool;
import com.tang.meetingsdk.ShadowMeetingsdkJNI;
import com.tang.pluginmgr.ShadowPluginmgrJNI;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** MeetingSDK.join with a meeting code: the ready screen asks the conference server, then hands the join key to the pre-join screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = {ShadowMeetingsdkJNI.class, ShadowPluginmgrJNI.class})
public class ReadyJoinTest {
    private final SdkServer server = new SdkServer(0).start();
    private final List<Integer> answers = new ArrayList<>();

    public ReadyJoinTest() throws Exception {
    }

    @After
    public void stop() {
        server.stop();
    }

    private Intent join(String pcode) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TangSdkApp.mAppContext = TangSdkApp.appContext = app;
        GnetTool.INSTANCE.init(app, null);
        API.INSTANCE.setUniformHostUrl(server.url() + "/");
        MeetingReq req = new MeetingReq();
        req.setPcode(pcode);
        req.setName("Ann");
        android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        MeetingSDK.INSTANCE.join(host, req, new TangCallback<String>() {
            @Override
            public void onCallback(BaseResp<String> resp) {
                answers.add(resp.getErrorCode());
            }
        });
        Intent started = shadowOf(host).getNextStartedActivity();
        ReadyMeetingActivity ready = Robolectric.buildActivity(ReadyMeetingActivity.class, started).setup().get();
        for (int i = 0; i < 50 && !ready.isFinishing(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(ready.isFinishing());
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void aMeetingCodeBringsTheJoinKey() throws Exception {
        SdkServer.Conference c = server.addConference("8800", "Weekly", 5, false);
        Intent next = join("88-00");
        assertEquals(JoinMeetingActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getStringExtra("joinKey").contains("/cid:" + c.cid));
        assertEquals(c.cid, ConfigService.INSTANCE.getCmdline().getCid());
        assertEquals("[Ann]", server.conference("8800").joined.toString());
    }

    @Test
    public void anUnknownCodeIsRefusedWithTheServersCode() throws Exception {
        assertEquals(null, join("1234"));
        assertTrue(answers.contains(SdkServer.ERR_NO_CONFERENCE));
    }
}
