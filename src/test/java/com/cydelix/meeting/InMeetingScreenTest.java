package com.cydelix.meeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.ClassParameter.from;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.cydelix.TangSdkApp;
import com.cydelix.meeting.handup.HandUpListActivity;
import com.cydelix.meeting.pool.BaseMediaView;
import com.cydelix.meeting.role.RoleHelper;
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
import com.cydelix.sdk.manager.UserManager;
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
        ShadowMeetingsdkJNI.attendeeJoins(5101, "{\"userId\":8,\"userName\":\"Bob\",\"audioStatus\":1}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(7L, 8L), poolUsers(screen));

        screen.findViewById(R.id.gnet_meeting_bar_handup).performClick(); // the host's hand button opens the hand-up list
        Intent list = shadowOf(screen).getNextStartedActivity();
        assertEquals(HandUpListActivity.class.getName(), list.getComponent().getClassName());
        HandUpListActivity hands = Robolectric.buildActivity(HandUpListActivity.class, list).setup().get();
        assertFalse(hands.isFinishing());
        assertTrue(ShadowMeetingsdkJNI.attendeeRaisesHand(5101, 8, "[]")); // Bob raises his hand; the host lets him speak, then stops him
        RecyclerView raised = hands.findViewById(R.id.gnet_handup_list_rv);
        HandsupManager engine = TangService.getInstance().getHandsupManager();
        for (int button : new int[]{R.string.gnet_meeting_handup_allow, R.string.gnet_meeting_handup_cancel_speak}) {
            shadowOf(Looper.getMainLooper()).idle();
            TextView action = raised.getChildAt(0).findViewById(R.id.gnet_handup_btn);
            assertEquals(hands.getString(button), action.getText().toString());
            action.performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, engine.count());
        assertEquals(hands.getString(R.string.gnet_meeting_handup_title, 0), ((TextView) hands.findViewById(R.id.gnet_handup_bar_title)).getText().toString());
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

        assertTrue(ShadowMeetingsdkJNI.hostMutesAll(5201, 9, true)); // the attendee's screen hears the host mute everyone
        shadowOf(Looper.getMainLooper()).idle();
        List<String> tips = new ArrayList<>();
        for (Toast tip : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            tips.add(((TextView) tip.getView().findViewById(R.id.tv_content)).getText().toString());
        }
        assertTrue(tips.contains(screen.getString(R.string.gnet_master_control_handup_tip)));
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

    /** The user list, laid out as its expanded sheet shows it. */
    private static RecyclerView userList(InMeetingActivity screen) {
        RecyclerView list = screen.findViewById(R.id.gnet_user_list_rv);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /** The view under [root] showing [text]. */
    private static View shows(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = shows(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps the row (list item, menu entry) that shows [text] under [root]. */
    private static void tap(View root, String text) {
        ((View) shows(root, text).getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps [user]'s row in the user list, then [entry] of the menu it opens. */
    private static void choose(InMeetingActivity screen, String user, String entry) {
        tap(userList(screen), user);
        tap(screen.getWindow().getDecorView(), entry);
    }

    @Test
    public void theHostRenamesRemovesAndPromotesFromTheUserList() throws Exception {
        InMeetingActivity screen = open("{\"conferenceId\":5411,\"userId\":7,\"userName\":\"Ann\",\"roles\":4,"
                + "\"setting\":{\"conferenceset\":{\"rename\":{\"v\":\"1\"},\"jointHost\":{\"v\":\"1\"}}}}");
        ShadowMeetingsdkJNI.attendeeJoins(5411, "{\"userId\":8,\"userName\":\"Bob\"}");
        ShadowMeetingsdkJNI.attendeeJoins(5411, "{\"userId\":9,\"userName\":\"Cy\"}");
        ShadowMeetingsdkJNI.attendeeSets(5411, 8, 8, "customStr", "{\"H\":1,\"JH\":1}"); // Bob's client can be (co-)host
        shadowOf(Looper.getMainLooper()).idle();
        View popups = screen.getWindow().getDecorView();
        UserManager users = TangService.getInstance().getUserManager();
        choose(screen, "Bob", screen.getString(R.string.gnet_meeting_change_user_name));
        ((EditText) popups.findViewById(R.id.et_input)).setText("Bobby");
        popups.findViewById(R.id.tv_confirm).performClick();
        choose(screen, "Cy", screen.getString(R.string.gnet_meeting_kick_out));
        popups.findViewById(R.id.tv_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Bobby", users.find(8).Name());
        assertNull(users.find(9));
        assertNull(shows(userList(screen), "Cy")); // and the list shows Bobby (tapped below)

        choose(screen, "Bobby", screen.getString(R.string.gnet_meeting_add_joint_host, RoleHelper.INSTANCE.getJointHostTitle()));
        assertEquals("26", users.getUserProperty(users.find(8), "power", ""));
        choose(screen, "Bobby", screen.getString(R.string.gnet_meeting_switch_host));
        assertEquals(4, users.find(8).Roles() & 4);
        assertEquals(0, users.find(7).Roles() & 4);
        tap(userList(screen), "Bobby"); // Ann, no longer host, may do none of these
        assertTrue(shows(popups, screen.getString(R.string.gnet_meeting_info)) != null);
        for (int entry : new int[]{R.string.gnet_meeting_change_user_name, R.string.gnet_meeting_kick_out, R.string.gnet_meeting_switch_host}) {
            assertNull(shows(popups, screen.getString(entry)));
        }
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
