package com.cydelix.meeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.ClassParameter.from;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;

import com.cydelix.TangSdkApp;
import com.cydelix.meeting.ui.InMeetingActivity;
import com.cydelix.sdk.BaseResp;
import com.cydelix.sdk.TangCallback;
import com.cydelix.sdk.TangInterface;
import com.cydelix.sdk.manager.JoinedMeeting;
import com.cydelix.sdk.manager.ShadowTangService;
import com.cydelix.service.ConfigService;
import com.cydelix.service.FloatViewService;
import com.cydelix.service.ServiceManager;
import com.cydelix.tang.network.ShadowNetworkUtils;
import com.cydelix.tangmeeting.R;
import com.sellelor.common.mvvm.GnetTool;
import com.sellelor.common.utils.ToolsUtil;
import com.sellelor.uc.base.file.ShadowFileTransportFS;
import com.tang.gnettangsdk.ShadowGnettangsdkJNI;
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
import org.robolectric.shadows.ShadowDisplayManager;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Leaving the meeting from the newer in-meeting screen's toolbar, over the engine stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = {ShadowMeetingsdkJNI.class, ShadowPluginmgrJNI.class,
        ShadowTangService.class, ShadowNetworkUtils.class, ShadowFileTransportFS.class, ShadowGnettangsdkJNI.class})
public class LeaveMeetingTest {
    private final List<Object> told = new ArrayList<>();
    private ActivityController<InMeetingActivity> controller;
    private final TangCallback<TangInterface.MeetingStatus> host = new TangCallback<TangInterface.MeetingStatus>() {
        @Override
        public void onCallback(BaseResp<TangInterface.MeetingStatus> resp) {
            told.add(resp.data);
        }
    };

    @After
    public void meetingEnds() {
        ConfigService.INSTANCE.setSelfEndMeeting(false); // as a next join starts
        TangInterface.removeMeetingStatusListener(host);
        TangInterface.conferenceCreated = false;
        TangInterface.meetingMinimizeStatus = TangInterface.MeetingMinimzeStatus.NORMAL;
    }

    private static void idle() {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The host app listening, [self] joined with another user and the in-meeting screen open. */
    private InMeetingActivity open(String self, long conferenceId, String other) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TangSdkApp.mAppContext = TangSdkApp.appContext = app;
        GnetTool.INSTANCE.init(app, null);
        TangInterface.addMeetingStatusListener(host); // the host app listens to the meeting's end
        JoinedMeeting.join(self);
        ShadowMeetingsdkJNI.attendeeJoins(conferenceId, other);
        ShadowDisplayManager.setSupportedModes(Display.DEFAULT_DISPLAY, ReflectionHelpers.callConstructor(Display.Mode.class,
                from(int.class, 1), from(int.class, 1080), from(int.class, 1920), from(float.class, 60f)));
        Intent intent = new Intent(app, InMeetingActivity.class).putExtra("isVoiceOpen", false).putExtra("cameraOpen", false);
        return show(intent);
    }

    private InMeetingActivity show(Intent intent) {
        controller = Robolectric.buildActivity(InMeetingActivity.class, intent).setup();
        idle();
        return controller.get();
    }

    /** The screen of [open] with its exit dialog up. */
    private InMeetingActivity exitDialog(String self, long conferenceId, String other) throws Exception {
        InMeetingActivity screen = open(self, conferenceId, other);
        ReflectionHelpers.setStaticField(ToolsUtil.class, "lastClickTime", 0L); // the double-click guard's clock is per test
        screen.findViewById(R.id.gnet_meeting_bar_exit_meeting).performClick();
        idle();
        assertFalse(screen.isFinishing()); // the exit dialog asks first
        return screen;
    }

    /** Ann (7) in meeting conf with the host (9), minimised from the toolbar. */
    private InMeetingActivity minimised(int conf) throws Exception {
        TangInterface.showMinimzeFucBtn(TangInterface.MeetingMinimze.YES); // the host app offers minimising
        TangSdkApp.mCmdLine = new com.cydelix.tangmeeting.bean.CmdlineBean(); // the SDK's join string, signed in
        ConfigService.INSTANCE.setCmdline(com.cydelix.data.CmdlineBean.parse("/cid:1/conf_id:" + conf + "/huid:5/user_id:7/auv:0/pcode:" + conf + "/ums_user_id:5"));
        ShadowSettings.setCanDrawOverlays(true);
        InMeetingActivity screen = open("{\"conferenceId\":" + conf + ",\"userId\":7,\"userName\":\"Ann\",\"roles\":0}", conf,
                "{\"userId\":9,\"userName\":\"Host\",\"roles\":4}");
        screen.findViewById(R.id.gnet_meeting_bar_minimize).performClick();
        idle();
        return screen;
    }

    private static InMeetingActivity leave(InMeetingActivity screen) throws Exception {
        screen.getWindow().getDecorView().findViewById(R.id.gnet_leave_meeting_dialog_left_btn).performClick();
        for (int i = 0; i < 100 && !screen.isFinishing(); i++) {
            Thread.sleep(50);
            idle();
        }
        return screen;
    }

    @Test
    public void anAttendeeLeavesFromTheToolbar() throws Exception {
        InMeetingActivity screen = exitDialog("{\"conferenceId\":9951,\"userId\":7,\"userName\":\"Ann\",\"roles\":0}", 9951,
                "{\"userId\":9,\"userName\":\"Host\",\"roles\":4}");
        assertTrue(ShadowMeetingsdkJNI.attendeeSets(9951, 9, 7, "userName", "Ann B")); // the host still reaches him
        assertTrue(leave(screen).isFinishing());
        assertFalse(ShadowMeetingsdkJNI.attendeeSets(9951, 9, 7, "userName", "Ann C")); // out of the engine's meeting
        assertEquals("[" + TangInterface.MeetingStatus.LEAVE + "]", told.toString());
    }

    @Test
    public void theHostEndsTheMeetingForAll() throws Exception {
        InMeetingActivity screen = exitDialog("{\"conferenceId\":9952,\"userId\":7,\"userName\":\"Ann\",\"roles\":4}", 9952,
                "{\"userId\":8,\"userName\":\"Bob\"}");
        assertTrue(ShadowMeetingsdkJNI.attendeeSets(9952, 8, 8, "userName", "Bob B"));
        screen.getWindow().getDecorView().findViewById(R.id.termination_group).performClick(); // end for everyone
        assertTrue(leave(screen).isFinishing());
        assertFalse(ShadowMeetingsdkJNI.attendeeSets(9952, 8, 8, "userName", "Bob C")); // the meeting is gone for Bob too
        assertEquals("[" + TangInterface.MeetingStatus.HOST_END_MEETING + "]", told.toString());
    }

    @Test
    public void theMeetingIsMinimisedFromTheToolbarAndRestoredFromItsFloatingWindow() throws Exception {
        InMeetingActivity screen = minimised(9953);
        assertTrue(screen.isFinishing());
        assertEquals(TangInterface.MeetingMinimzeStatus.MIN, TangInterface.meetingMinimizeStatus);
        controller.pause().stop().destroy(); // as the system ends the finished screen
        assertTrue(ShadowMeetingsdkJNI.attendeeSets(9953, 9, 7, "userName", "Ann B")); // still in the meeting
        for (int i = 0; i < 40; i++) { // the floating window slides to the screen's side first (a timed animation)
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        View floating = ReflectionHelpers.getField(ServiceManager.INSTANCE.getServiceMap().get(FloatViewService.class), "floatView");
        floating.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        floating.onTouchEvent(MotionEvent.obtain(0, 9, MotionEvent.ACTION_UP, 5, 5, 0)); // a tap brings the meeting back
        Intent back = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(InMeetingActivity.class.getName(), back.getComponent().getClassName());
        screen = show(back);
        assertFalse(screen.isFinishing());
        assertEquals(TangInterface.MeetingMinimzeStatus.NORMAL, TangInterface.meetingMinimizeStatus);
        assertEquals(Arrays.asList(7L, 9L), ReflectionHelpers.callStaticMethod(InMeetingScreenTest.class, "poolUsers", from(InMeetingActivity.class, screen)));
        TangInterface.showMinimzeFucBtn(TangInterface.MeetingMinimze.NO);
    }

    @Test
    public void aShareStartedWhileMinimisedIsShownInTheFloatingWindow() throws Exception {
        minimised(9954);
        long desktop = ShadowMeetingsdkJNI.attendeeSharesDesktop(9954, 9); // the host shares his screen
        idle();
        Object shown = ReflectionHelpers.getField(ServiceManager.INSTANCE.getServiceMap().get(FloatViewService.class), "currentMediaView");
        ((com.cydelix.sdk.widget.TangGLSurfaceView) ReflectionHelpers.getField(shown, "desktopView")).onSurfaceCreated(null, null);
        idle();
        assertTrue(com.cydelix.sdk.manager.RenderManager.getInstance().findRender(desktop) != null); // the share is drawn there
        TangInterface.showMinimzeFucBtn(TangInterface.MeetingMinimze.NO);
    }
}
