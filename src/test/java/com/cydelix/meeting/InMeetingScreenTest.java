package com.cydelix.meeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.ClassParameter.from;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.Display;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cydelix.TangSdkApp;
import com.cydelix.meeting.handup.HandUpListActivity;
import com.cydelix.meeting.pool.BaseMediaView;
import com.cydelix.meeting.ui.InMeetingActivity;
import com.cydelix.meeting.waiting.WaitingListActivity;
import com.cydelix.meeting.waiting.WaitingRoomActivity;
import com.cydelix.sdk.TangInterface;
import com.cydelix.sdk.manager.ShadowTangService;
import com.cydelix.service.AudioService;
import com.cydelix.service.ServiceManager;
import com.cydelix.sdk.manager.TangService;
import com.cydelix.sdk.manager.HandsupManager;
import com.cydelix.sdk.manager.JoinedMeeting;
import com.cydelix.tang.network.ShadowNetworkUtils;
import com.cydelix.tangmeeting.R;
import com.sellelor.common.mvvm.GnetTool;
import com.sellelor.uc.base.file.ShadowFileTransportFS;
import com.tang.gnettangsdk.ShadowGnettangsdkJNI;
import com.tang.meetingsdk.ShadowMeetingsdkJNI;
import com.tang.meetingsdk.TeamsState;
import com.tang.meetingsdk.TeamsType;
import com.tang.pluginmgr.ShadowPluginmgrJNI;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDisplayManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The newer in-meeting screen over the engine stand-in: opened as the join screen opens it, once joined. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = {ShadowMeetingsdkJNI.class, ShadowPluginmgrJNI.class,
        ShadowTangService.class, ShadowNetworkUtils.class, ShadowFileTransportFS.class, ShadowGnettangsdkJNI.class})
public class InMeetingScreenTest {
    static InMeetingActivity open(String self) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TangSdkApp.mAppContext = TangSdkApp.appContext = app;
        GnetTool.INSTANCE.init(app, null);
        JoinedMeeting.join(self);
        ShadowDisplayManager.setSupportedModes(Display.DEFAULT_DISPLAY, ReflectionHelpers.callConstructor(Display.Mode.class,
                from(int.class, 1), from(int.class, 1080), from(int.class, 1920), from(float.class, 60f)));
        Intent intent = new Intent(app, InMeetingActivity.class).putExtra("isVoiceOpen", false).putExtra("cameraOpen", false);
        InMeetingActivity screen = Robolectric.buildActivity(InMeetingActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    @After
    public void meetingEnds() {
        TangInterface.conferenceCreated = false; // as the meeting's end leaves it, for the tests that follow
    }

    /** The users whose tiles the video pool shows. */
    private static List<Long> poolUsers(InMeetingActivity screen) {
        List<Long> users = new ArrayList<>();
        ViewGroup pool = screen.findViewById(R.id.gnet_media_pool);
        for (int i = 0; i < pool.getChildCount(); i++) {
            if (pool.getChildAt(i) instanceof BaseMediaView && ((BaseMediaView) pool.getChildAt(i)).getViewInstance() != null
                    && ((BaseMediaView) pool.getChildAt(i)).getViewInstance().getUserId() > 0) {
                users.add(((BaseMediaView) pool.getChildAt(i)).getViewInstance().getUserId());
            }
        }
        return users;
    }

    @Test
    public void theScreenOpensWithTheMeetingsUsers() throws Exception {
        InMeetingActivity screen = open("{\"conferenceId\":5101,\"userId\":7,\"userName\":\"Ann\",\"roles\":4}");
        assertFalse(screen.isFinishing());
        assertEquals(Arrays.asList(7L), poolUsers(screen));
        ShadowMeetingsdkJNI.attendeeJoins(5101, "{\"userId\":8,\"userName\":\"Bob\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(7L, 8L), poolUsers(screen));

        screen.findViewById(R.id.gnet_meeting_bar_handup).performClick(); // the host's hand button opens the hand-up list
        Intent list = shadowOf(screen).getNextStartedActivity();
        assertEquals(HandUpListActivity.class.getName(), list.getComponent().getClassName());
        assertFalse(Robolectric.buildActivity(HandUpListActivity.class, list).setup().get().isFinishing());
    }

    @Test
    public void anAttendeeRaisesHisHandFromTheToolbar() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        InMeetingActivity screen = open("{\"conferenceId\":5201,\"userId\":7,\"userName\":\"Ann\",\"roles\":0}");
        ShadowMeetingsdkJNI.attendeeJoins(5201, "{\"userId\":9,\"userName\":\"Host\",\"roles\":4}");
        shadowOf(Looper.getMainLooper()).idle();
        HandsupManager hands = TangService.getInstance().getHandsupManager();
        screen.findViewById(R.id.gnet_meeting_bar_handup).performClick(); // no voice yet: refused with a tip
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(screen.getString(R.string.gnet_meeting_handup_disable),
                ((TextView) screen.getWindow().getDecorView().findViewById(R.id.gnet_arrow_tip_txt)).getText().toString());
        assertEquals(0, hands.count());

        screen.findViewById(R.id.voice_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.gnet_meeting_bar_handup).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        screen.getWindow().getDecorView().findViewById(R.id.gnet_handup_collapse_send_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, hands.count());
        assertEquals(7, hands.getAt(0).UserID());
        assertEquals(R.drawable.gnet_ic_handup_ing, shadowOf(((ImageView) screen.findViewById(R.id.gnet_meeting_bar_handup)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void startedTeamsOfferTheHostAJoin() throws Exception {
        InMeetingActivity screen = open("{\"conferenceId\":5301,\"userId\":7,\"userName\":\"Ann\",\"roles\":4}");
        assertFalse(screen.findViewById(R.id.gnet_team_ll_join).isShown());
        assertTrue(TangService.getInstance().getTeamManager().startTeams(TeamsType.custom, 2));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(TeamsState.open, TangService.getInstance().getTeamManager().getTeamsStatus().m_status);
        assertTrue(screen.findViewById(R.id.gnet_team_ll_join).isShown());
    }

    @Test
    public void theHostMutesEveryoneFromTheUserList() throws Exception {
        InMeetingActivity screen = open("{\"conferenceId\":5401,\"userId\":7,\"userName\":\"Ann\",\"roles\":4}");
        ShadowMeetingsdkJNI.attendeeJoins(5401, "{\"userId\":8,\"userName\":\"Bob\"}");
        shadowOf(Looper.getMainLooper()).idle();
        AudioService audio = (AudioService) ServiceManager.INSTANCE.getServiceMap().get(AudioService.class);
        assertFalse(audio.isAllMuted());
        screen.findViewById(R.id.gnet_main_team_silent).performClick(); // asks first
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(audio.isAllMuted());
        screen.getWindow().getDecorView().findViewById(R.id.tv_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(audio.isAllMuted());
    }

    @Test
    public void theHostMovesAnAttendeeToTheWaitingRoomAndAdmitsHim() throws Exception {
        InMeetingActivity screen = open("{\"conferenceId\":9801,\"userId\":7,\"userName\":\"Ann\",\"roles\":0}");
        ShadowMeetingsdkJNI.attendeeJoins(9801, "{\"userId\":9,\"userName\":\"Host\",\"roles\":4}");
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(TangService.getInstance().getMeetingManager().updateWaitingUsersStatus(Arrays.asList(9L), true)); // not a host
        assertTrue(ShadowMeetingsdkJNI.hostMovesToWaitingRoom(9801, 9, 7, true));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
        Intent waiting = shadowOf(screen).getNextStartedActivity();
        assertEquals(WaitingRoomActivity.class.getName(), waiting.getComponent().getClassName());
        WaitingRoomActivity room = Robolectric.buildActivity(WaitingRoomActivity.class, waiting).setup().get();
        assertEquals(1L, TangService.getInstance().getUserManager().waitingRoomUserCount());

        assertTrue(ShadowMeetingsdkJNI.hostMovesToWaitingRoom(9801, 9, 7, false)); // admitted
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(room.isFinishing());
        assertEquals(InMeetingActivity.class.getName(), shadowOf(room).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theHostAdmitsTheWaitingRoom() throws Exception {
        InMeetingActivity screen = open("{\"conferenceId\":9802,\"userId\":7,\"userName\":\"Ann\",\"roles\":4}");
        ShadowMeetingsdkJNI.attendeeJoins(9802, "{\"userId\":8,\"userName\":\"Bob\",\"waitingRoom\":true}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(7L), poolUsers(screen));
        WaitingListActivity list = Robolectric.buildActivity(WaitingListActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView waiting = list.findViewById(R.id.recyclerView);
        assertEquals(1, waiting.getAdapter().getItemCount());
        list.findViewById(R.id.joinAll).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0L, TangService.getInstance().getUserManager().waitingRoomUserCount());
        assertEquals(0, waiting.getAdapter().getItemCount());
        assertEquals(Arrays.asList(7L, 8L), poolUsers(screen));
    }
}
