package com.cydelix.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.cydelix.sdk.callback.MeetingCallBack;
import com.cydelix.sdk.callback.MeetingGroupCallBack;
import com.cydelix.sdk.callback.NetDetectionCallBack;
import com.cydelix.sdk.manager.ShadowTangService;
import com.cydelix.sdk.manager.TangService;
import com.cydelix.tang.network.ShadowNetworkUtils;
import com.tang.meetingsdk.IMeeting;
import com.tang.meetingsdk.NetworkDetectionStatus;
import com.tang.meetingsdk.QuitReason;
import com.tang.meetingsdk.ShadowMeetingsdkJNI;
import com.tang.meetingsdk.VariantValue;
import com.tang.pluginmgr.ShadowPluginmgrJNI;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

/** The newer SDK's manager layer as a host drives it: init, join, lock, network check and leave on the engine stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = {ShadowMeetingsdkJNI.class, ShadowPluginmgrJNI.class,
        ShadowTangService.class, ShadowNetworkUtils.class})
public class MeetingSdkTest {
    private final List<String> events = new ArrayList<>();
    private TangService tang;

    private final MeetingGroupCallBack joinCallBack = new MeetingGroupCallBack() {
        @Override
        public void onJoinMeetingSucceed(IMeeting meeting) {
            events.add("joined " + meeting.ID());
        }

        @Override
        public void onJoinMeetingFailed(long meetingId, long errCode, String errMsg) {
            events.add("failed " + errMsg);
        }
    };

    @Before
    public void initSdk() throws Exception {
        Field instance = TangService.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        Application app = RuntimeEnvironment.getApplication();
        TangSDKWrapper.getInstance().init(app);
        tang = TangService.getInstance();
        tang.init("", app.getFilesDir().getPath(), app.getFilesDir() + "/logs/");
        assertEquals(app.getFilesDir() + "/logs/", ShadowTangService.getMeetingLogPath());
    }

    private void join() {
        assertEquals(42, tang.joinMeeting("{\"conferenceId\":42,\"userId\":7,\"userName\":\"Ann\"}", joinCallBack));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void joinBuildsTheMeetingManagers() {
        assertEquals("meetingsdk-standin", tang.getTangSdkVersion());
        join();
        assertEquals("joined 42", events.get(0));
        assertEquals(42, tang.getMeetingId());
        assertEquals(7, tang.getSelf().ID());
        assertEquals(1, tang.getAllUsers().size());
        assertTrue(tang.isMeetingReady());
        assertNotNull(tang.getTeamManager());
        assertFalse(tang.getTeamManager().isTeamsStart());
    }

    @Test
    public void unreadableJoinFails() {
        tang.joinMeeting("not json", joinCallBack);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("failed bad join parameters", events.get(0));
        assertEquals(-1, tang.getMeetingId());
    }

    @Test
    public void hostLocksAndLeaves() {
        join();
        tang.getMeetingManager().addMeetingCallBackList(new MeetingCallBack() {
            @Override
            public void onPropertyChanged(String name, VariantValue oldValue, VariantValue newValue) {
                events.add(name + "=" + newValue.getM_bVal());
            }

            @Override
            public void onQuit(QuitReason reason) {
                events.add("quit " + reason);
            }
        });
        assertTrue(tang.getMeetingManager().lock());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(tang.isMeetingLocked());
        assertTrue(tang.getMeetingManager().quit());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[joined 42, locked=true, quit selfleft]", events.toString());
    }

    @Test
    public void networkDetectionReachesOnlyOpenServers() throws Exception {
        try (ServerSocket open = new ServerSocket(0)) {
            tang.getNetDetectionManager().addCallBackList(new NetDetectionCallBack() {
                @Override
                public void OnNdServerConnectResult(NetworkDetectionStatus status) {
                    events.add(status.toString());
                }
            });
            int closed;
            try (ServerSocket s = new ServerSocket(0)) {
                closed = s.getLocalPort();
            }
            assertTrue(tang.getNetDetectionManager().NetworkDetectionStart("127.0.0.1:" + open.getLocalPort(), 0));
            assertTrue(tang.getNetDetectionManager().NetworkDetectionStart("127.0.0.1:" + closed, 0));
            for (int i = 0; i < 50 && events.size() < 2; i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertTrue(events.contains("ND_STATUS_SUCCESS"));
            assertTrue(events.contains("ND_STATUS_TIMEOUT"));
        }
    }
}
