package com.cydelix.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.hardware.Camera;

import com.cydelix.api.API;
import com.cydelix.meeting.handup.HandUpService;
import com.cydelix.meeting.rollcall.RollCallInfo;
import com.cydelix.meeting.rollcall.RollCallListener;
import com.cydelix.meeting.rollcall.RollCallService;
import com.cydelix.meeting.ui.InMeetingActivity;
import com.cydelix.sdk.TangInterface;
import com.cydelix.sdk.callback.NetDetectionCallBack;
import com.cydelix.sdk.callback.UserCallBack;
import com.cydelix.sdk.manager.JoinedMeeting;
import com.cydelix.sdk.manager.ShadowTangService;
import com.cydelix.sdk.manager.TangService;
import com.cydelix.sdk.manager.UserManager;
import com.cydelix.service.keeplive.KeepLiveService;
import com.sellelor.common.mvvm.GnetTool;
import com.sellelor.common.mvvm.common.ActivityManager;
import com.sellelor.common.mvvm.http.exception.KThrowable;
import com.cydelix.tang.network.ShadowNetworkUtils;
import com.cydelix.user.vm.UserViewModel;
import com.tang.meetingsdk.IUserPropertiesEvent;
import com.tang.meetingsdk.NetworkDetectionStatus;
import com.tang.meetingsdk.ShadowMeetingsdkJNI;
import com.tang.meetingsdk.bean.DesktopShareParam;
import com.tang.pluginmgr.ShadowPluginmgrJNI;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowService;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.Unit;

/** The in-meeting services a host app reaches through ServiceManager, on a meeting joined over the engine stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = {ShadowMeetingsdkJNI.class, ShadowPluginmgrJNI.class,
        ShadowTangService.class, ShadowNetworkUtils.class})
public class MeetingServicesTest {
    private final List<String> heard = new ArrayList<>();

    private UserManager join(String self) throws Exception {
        UserManager users = JoinedMeeting.join(self).getUserManager();
        users.addUserCallBackList(new UserCallBack() {
            @Override
            public void onUserPropertiesChanged(long userId, IUserPropertiesEvent event) {
                heard.add(userId + " " + event.GetAt(0).getM_pPropertyName());
            }
        });
        return users;
    }

    @Test
    public void audioGoesOnAndTheHostMutesAnAttendee() throws Exception {
        UserManager users = join("{\"conferenceId\":9101,\"userId\":7,\"userName\":\"Ann\"}");
        ShadowMeetingsdkJNI.attendeeJoins(9101, "{\"userId\":8,\"userName\":\"Bob\",\"audioStatus\":1}");
        AudioService audio = ServiceManager.INSTANCE.get(AudioService.class);

        assertTrue(audio.startVoip());
        assertTrue(audio.muteUser(8));
        JoinedMeeting.idle();
        assertEquals(1, users.getUserAudioStatus(users.find(7)));
        assertEquals(3, users.getUserAudioStatus(users.find(8)));
        assertTrue(heard.contains("8 audioStatus"));
        assertTrue(audio.muteAll());
        assertTrue(audio.isAllMuted());
        assertTrue(audio.unMuteUser(8));
        assertEquals(1, users.getUserAudioStatus(users.find(8)));
    }

    @Test
    public void anAttendeeMayMuteOnlyHimself() throws Exception {
        UserManager users = join("{\"conferenceId\":9201,\"userId\":7,\"userName\":\"Ann\",\"roles\":0,\"audioStatus\":1}");
        ShadowMeetingsdkJNI.attendeeJoins(9201, "{\"userId\":9,\"userName\":\"Host\",\"roles\":1,\"audioStatus\":1}");
        AudioService audio = ServiceManager.INSTANCE.get(AudioService.class);

        assertFalse(audio.muteUser(9));
        assertFalse(audio.muteAll());
        assertTrue(audio.muteUser(7));
        assertEquals(2, users.getUserAudioStatus(users.find(7)));
        assertEquals(1, users.getUserAudioStatus(users.find(9)));
    }

    @Test
    public void aMeetingRoomDeviceThatLeavesIsDroppedFromTheDevices() throws Exception {
        join("{\"conferenceId\":9311,\"userId\":7,\"userName\":\"Ann\"}");
        UserService userService = ServiceManager.INSTANCE.get(UserService.class);
        ShadowMeetingsdkJNI.attendeeJoins(9311, "{\"userId\":8,\"userName\":\"Room 3\"}");
        ShadowMeetingsdkJNI.attendeeSets(9311, 8, 8, "clientType", "13"); // a hardware terminal of room 9
        ShadowMeetingsdkJNI.attendeeSets(9311, 8, 8, "customStr", "{\"superior\":\"9\"}");
        JoinedMeeting.idle();
        assertTrue(userService.isContainMcuEquipment(8));

        assertTrue(userService.kickOutUser(8));
        JoinedMeeting.idle();
        assertFalse(userService.isContainMcuEquipment(8));
    }

    @Test
    public void anAttendeesCustomStrThatIsNoObjectIsReadAsNone() throws Exception {
        join("{\"conferenceId\":9312,\"userId\":7,\"userName\":\"Ann\"}");
        UserService userService = ServiceManager.INSTANCE.get(UserService.class);
        ShadowMeetingsdkJNI.attendeeJoins(9312, "{\"userId\":8,\"userName\":\"Bob\"}");
        JoinedMeeting.idle();
        assertTrue(ShadowMeetingsdkJNI.attendeeSets(9312, 8, 8, "customStr", "1"));
        JoinedMeeting.idle();
        assertTrue(heard.contains("8 customStr"));
        assertEquals(null, userService.findUser(8).getCustomStr());
    }

    @Test
    public void theCameraIsSharedAndStopped() throws Exception {
        ShadowCamera.addCameraInfo(1, new Camera.CameraInfo());
        UserManager users = join("{\"conferenceId\":9301,\"userId\":7,\"userName\":\"Ann\"}");
        VideoService video = ServiceManager.INSTANCE.get(VideoService.class);

        assertTrue(video.startShare("1"));
        JoinedMeeting.idle();
        String streams = users.getUserProperty(users.find(7), "videos", "");
        assertFalse(streams.isEmpty());
        assertTrue(heard.contains("7 videos"));
        assertTrue(video.stopShare(false));
        assertEquals("", users.getUserProperty(users.find(7), "videos", "x"));
    }

    @Test
    public void anAttendeesDesktopShareIsFollowedThenTakenOverByTheOwnShare() throws Exception {
        join("{\"conferenceId\":9701,\"userId\":7,\"userName\":\"Ann\"}");
        ShadowMeetingsdkJNI.attendeeJoins(9701, "{\"userId\":8,\"userName\":\"Bob\"}");
        DesktopService desktop = ServiceManager.INSTANCE.get(DesktopService.class);

        long stream = ShadowMeetingsdkJNI.attendeeSharesDesktop(9701, 8);
        JoinedMeeting.idle();
        assertEquals(8, desktop.getDesktopShareUserId());
        assertEquals(stream, desktop.getDesktopStreamId());
        assertFalse(desktop.isDesktopShareBySelf());
        assertTrue(desktop.startShareScreen(new DesktopShareParam.Builder().build()) && desktop.isDesktopShareBySelf());
    }

    @Test
    public void onlyTheHostLocksTheMeeting() throws Exception {
        JoinedMeeting.join("{\"conferenceId\":9401,\"userId\":7,\"userName\":\"Ann\"}");
        UserViewModel users = new UserViewModel();
        assertEquals(9401, ServiceManager.INSTANCE.get(MeetingService.class).getMeetingId());
        assertTrue(users.lockMeeting());
        JoinedMeeting.idle();
        assertTrue(users.isMeetingLocked());
        assertEquals(true, users.getMeetingLockResult().getValue());
        assertTrue(users.unLockMeeting());
        JoinedMeeting.idle();
        assertEquals(false, users.getMeetingLockResult().getValue());

        JoinedMeeting.join("{\"conferenceId\":9402,\"userId\":7,\"userName\":\"Ann\",\"roles\":0}");
        assertFalse(new UserViewModel().lockMeeting());
    }

    @Test
    public void theHostSeesTheHandAnAttendeeRaises() throws Exception {
        join("{\"conferenceId\":9403,\"userId\":7,\"userName\":\"Ann\",\"roles\":4}");
        ShadowMeetingsdkJNI.attendeeJoins(9403, "{\"userId\":8,\"userName\":\"Bob\"}");
        HandUpService hands = ServiceManager.INSTANCE.get(HandUpService.class);

        assertTrue(ShadowMeetingsdkJNI.attendeeSets(9403, 8, 8, "power", "20")); // Bob raises his hand
        JoinedMeeting.idle();
        assertEquals(1, hands.getHandUpList().size());
        assertEquals(8, hands.getHandUpList().get(0).getUserId());
    }

    @Test
    public void aRollCallStartedByTheHostIsHeardAndAnswered() throws Exception {
        JoinedMeeting.join("{\"conferenceId\":9601,\"userId\":7,\"userName\":\"Ann\",\"roles\":0}");
        RollCallService rollCall = ServiceManager.INSTANCE.get(RollCallService.class);
        List<String> calls = new ArrayList<>();
        rollCall.addRollCallListener(new RollCallListener() {
            @Override
            public void onRollCallStatusChanged(RollCallInfo info) {
                calls.add("status " + info.getStatusOn());
            }

            @Override
            public void onRollCallUpdate(RollCallInfo info) {
            }

            @Override
            public void onCheckIn(boolean success, List<Long> userIdList, String checkInMessage) {
                calls.add("checkIn " + success + " " + userIdList);
            }

            @Override
            public void onDenyCheckIn() {
            }
        });
        assertTrue(ShadowMeetingsdkJNI.attendeeSetsConfig(9601, 30, "{\"status\":1,\"operatorId\":9,\"startTime\":100,\"time\":60}"));
        JoinedMeeting.idle();
        rollCall.checkIn();
        assertEquals(Arrays.asList("status true", "checkIn true [9]"), calls);
    }

    @Test
    public void networkDetectionReportsAReachableAndAClosedServer() throws Exception {
        TangService tang = JoinedMeeting.join("{\"conferenceId\":9501,\"userId\":7,\"userName\":\"Ann\"}");
        List<NetworkDetectionStatus> results = new ArrayList<>();
        tang.getNetDetectionManager().addCallBackList(new NetDetectionCallBack() {
            @Override
            public void OnNdServerConnectResult(NetworkDetectionStatus status) {
                results.add(status);
            }
        });
        int closed;
        try (ServerSocket free = new ServerSocket(0)) {
            closed = free.getLocalPort();
        }
        try (ServerSocket server = new ServerSocket(0)) {
            assertTrue(tang.getNetDetectionManager().NetworkDetectionStart("127.0.0.1:" + server.getLocalPort(), 0));
            for (int i = 0; i < 600 && results.isEmpty(); i++) {
                Thread.sleep(50);
                JoinedMeeting.idle();
            }
        }
        assertTrue(tang.getNetDetectionManager().NetworkDetectionStart("127.0.0.1:" + closed, 0));
        for (int i = 0; i < 600 && results.size() < 2; i++) {
            Thread.sleep(50);
            JoinedMeeting.idle();
        }
        assertEquals(NetworkDetectionStatus.ND_STATUS_SUCCESS, results.get(0));
        assertEquals(NetworkDetectionStatus.ND_STATUS_TIMEOUT, results.get(1));
    }

    @Test
    public void aRenameWithTheServerDownReachesTheErrorBlock() throws Exception {
        JoinedMeeting.join("{\"conferenceId\":9801,\"userId\":7,\"userName\":\"Ann\"}");
        GnetTool.INSTANCE.init(RuntimeEnvironment.getApplication(), null);
        String server = API.getUniformHostUrl();
        try (ServerSocket free = new ServerSocket(0)) {
            API.setUniformHostUrl("http://127.0.0.1:" + free.getLocalPort() + "/"); // closed once the socket is
        }
        List<KThrowable> errors = new ArrayList<>();
        ServiceManager.INSTANCE.request(c -> UpdateAttendeeNameKt.updateAttendeeName(8, "Bob", c), r -> Unit.INSTANCE,
                e -> errors.add(e) ? Unit.INSTANCE : null);
        for (int i = 0; i < 200 && errors.isEmpty(); i++) {
            Thread.sleep(50);
            JoinedMeeting.idle();
        }
        API.setUniformHostUrl(server);
        assertEquals(-1, errors.get(0).getCode());
    }

    @Test
    public void theMeetingKeepsAliveInTheBackgroundUntilItEnds() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TangInterface.conferenceCreated = true;
        TangInterface.meetingMinimizeStatus = TangInterface.MeetingMinimzeStatus.MIN;
        ServiceController<KeepLiveService> controller = Robolectric.buildService(KeepLiveService.class).create().startCommand(0, 1);
        ShadowService service = shadowOf(controller.get());
        assertTrue(service.getLastForegroundNotification() != null);

        for (Activity left : ActivityManager.INSTANCE.allActivities()) {
            ActivityManager.INSTANCE.remove(left);
        }
        service.getLastForegroundNotification().contentIntent.send();
        JoinedMeeting.idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(InMeetingActivity.class.getName(), started.getComponent().getClassName());

        TangInterface.conferenceCreated = false;
        for (int i = 0; i < 600 && !service.isStoppedBySelf(); i++) {
            Thread.sleep(50);
        }
        assertTrue(service.isStoppedBySelf());
        controller.destroy();
    }

    @After
    public void leave() {
        TangInterface.conferenceCreated = false;
        TangInterface.meetingMinimizeStatus = TangInterface.MeetingMinimzeStatus.NORMAL;
    }
}
