package com.cydelix.meeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.cydelix.barrage.adapter.LiveBarrageAdapter;
import com.cydelix.comment.view.BaseCommentWebView;
import com.cydelix.meeting.comment.CommentToolBar;
import com.cydelix.meeting.dialog.CountTimeDialog;
import com.cydelix.meeting.subtitle.SubtitleData;
import com.cydelix.meeting.team.ui.TeamLoadingActivity;
import com.cydelix.meeting.ui.InMeetingActivity;
import com.cydelix.sdk.MeetingReq;
import com.cydelix.sdk.TangInterface;
import com.cydelix.sdk.manager.JoinedMeeting;
import com.cydelix.sdk.manager.MeetingManager;
import com.cydelix.sdk.manager.ShadowTangService;
import com.cydelix.sdk.manager.TangService;
import com.cydelix.net.http.resp.bean.MeetingInfoResp;
import com.cydelix.service.ConfigService;
import com.cydelix.tang.network.ShadowNetworkUtils;
import com.cydelix.tangmeeting.R;
import com.cydelix.user.ui.LeaveTeamConfirmListener;
import com.sellelor.common.utils.ToolsUtil;
import com.sellelor.dsbridge.webview.DWebView;
import com.sellelor.uc.base.file.ShadowFileTransportFS;
import com.tang.gnettangsdk.ShadowGnettangsdkJNI;
import com.tang.meetingsdk.ShadowMeetingsdkJNI;
import com.tang.meetingsdk.TeamsType;
import com.tang.pluginmgr.ShadowPluginmgrJNI;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

/** The in-meeting screen's features (breakout teams, cloud recording, subtitles, live channel, whiteboard) over the engine stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = {ShadowMeetingsdkJNI.class, ShadowPluginmgrJNI.class,
        ShadowTangService.class, ShadowNetworkUtils.class, ShadowFileTransportFS.class, ShadowGnettangsdkJNI.class})
public class MeetingFeaturesTest {
    private InMeetingActivity open(String self) throws Exception {
        return InMeetingScreenTest.open(self);
    }

    private static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_content)).getText().toString();
    }

    @After
    public void meetingEnds() {
        TangInterface.conferenceCreated = false;
        ConfigService.INSTANCE.setMeetingInfo(null);
        ConfigService.INSTANCE.setCmdline(null);
        ConfigService.INSTANCE.setMeetingReq(null);
    }

    @Test
    public void theHostRecordsTheMeetingInTheCloud() throws Exception {
        ConfigService.INSTANCE.setMeetingReq(new MeetingReq()); // as the host app's MeetingSDK.join hands it over
        InMeetingActivity screen = open("{\"conferenceId\":6101,\"userId\":7,\"userName\":\"Ann\",\"roles\":4}");
        TangService tang = TangService.getInstance();
        View status = screen.findViewById(R.id.gnet_meeting_record_status);
        screen.findViewById(R.id.more_layout).performClick(); // the host's more menu: its first host entry records
        JoinedMeeting.idle();
        GridView host = screen.getWindow().getDecorView().findViewById(R.id.host_grid);
        host.performItemClick(host.getAdapter().getView(0, null, host), 0, 0);
        JoinedMeeting.idle();
        assertTrue(tang.getMeetingIsRecording());
        assertTrue(screen.recordViewModel.isSelfRecording());
        assertTrue(tang.getMeetingManager().getConfigDataItem(137L).matches(".*\"userId\":7,.*\"active\":1.*")); // recorder told to the server
        assertEquals(View.VISIBLE, status.getVisibility());

        screen.recordViewModel.stopRecord();
        JoinedMeeting.idle();
        assertFalse(tang.getMeetingIsRecording());
        assertTrue(tang.getMeetingManager().getConfigDataItem(137L).contains("\"active\":0"));
        assertEquals(View.GONE, status.getVisibility());
    }

    @Test
    public void theHostJoinsABreakoutTeamFromTheScreen() throws Exception {
        InMeetingActivity screen = open("{\"conferenceId\":6201,\"userId\":7,\"userName\":\"Ann\",\"roles\":4}");
        TangService tang = TangService.getInstance();
        assertTrue(tang.getTeamManager().startTeams(TeamsType.custom, 2));
        JoinedMeeting.idle();
        screen.findViewById(R.id.gnet_team_ll_join).performClick(); // the host picks a team
        JoinedMeeting.idle();
        DialogFragment select = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("TeamSelectDialog");
        select.getView().findViewById(R.id.cv_join).performClick();
        Intent loading = shadowOf(screen).getNextStartedActivity();
        assertEquals(TeamLoadingActivity.class.getName(), loading.getComponent().getClassName());
        TeamLoadingActivity team = Robolectric.buildActivity(TeamLoadingActivity.class, loading).setup().get();
        JoinedMeeting.idle();
        assertEquals("6201-1", tang.getTeamManager().getCurrentTeamInfo().getM_strTeamID()); // joined in the engine
        assertTrue(screen.isFinishing()); // the main meeting's screen gives way to the team's
        Intent teamScreen = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(InMeetingActivity.class.getName(), teamScreen.getComponent().getClassName());
        assertTrue(teamScreen.getBooleanExtra("isFromTeam", false));

        InMeetingActivity inTeam = Robolectric.buildActivity(InMeetingActivity.class, teamScreen).setup().get();
        assertTrue(ShadowMeetingsdkJNI.hostSendsTeamMessage(6201, 7, "back at ten")); // the host's message to the teams
        JoinedMeeting.idle();
        assertTrue(((TextView) inTeam.findViewById(R.id.gnet_broadcast_content)).getText().toString().endsWith("back at ten"));
        ReflectionHelpers.setStaticField(TeamLoadingActivity.class, "lastClickedTimeInMillis", 0L); // its double-tap guard's clock is the wall clock
        new LeaveTeamConfirmListener(inTeam).onConfirm(); // "leave the team" confirmed
        Intent leave = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Robolectric.buildActivity(TeamLoadingActivity.class, leave).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(null, tang.getTeamManager().getCurrentTeamInfo()); // back in the main meeting on the engine
        assertEquals(inTeam.getString(R.string.gnet_action_goto_main_tip), toast());
    }

    @Test
    public void theLiveChannelSwitchesAndCommentsReachTheBarrage() throws Exception {
        MeetingInfoResp info = new MeetingInfoResp();
        info.rebroadcast = 2; // the meeting's info from the server: relayed to a parent live channel
        ConfigService.INSTANCE.setMeetingInfo(info);
        InMeetingActivity screen = open("{\"conferenceId\":6301,\"userId\":7,\"userName\":\"Ann\",\"roles\":4}");
        assertFalse(screen.liveChannelViewModel.isInChannelParent());
        ShadowMeetingsdkJNI.attendeeSetsConfig(6301, 135L, "{\"channel\":2}"); // the live server switches to the parent channel
        assertTrue(screen.liveChannelViewModel.hasParentLive() && screen.liveChannelViewModel.isInChannelParent()); // sharing is refused there
        ReflectionHelpers.setStaticField(ToolsUtil.class, "lastClickTime", 0L);
        screen.findViewById(R.id.share_layout).performClick(); // the toolbar's share
        assertEquals(screen.getString(R.string.gnet_live_channle_share_disable), toast());

        ShadowMeetingsdkJNI.attendeeJoins(6301, "{\"userId\":8,\"userName\":\"Bob\"}");
        ShadowMeetingsdkJNI.attendeeChats(6301, 8, 0, "hello all"); // a viewer's comment reaches the barrage
        JoinedMeeting.idle();
        ViewGroup column = (ViewGroup) ((ViewGroup) screen.findViewById(R.id.gnet_live_barrage)).getChildAt(0);
        LiveBarrageAdapter barrage = (LiveBarrageAdapter) ((RecyclerView) column.getChildAt(0)).getAdapter();
        assertEquals("hello all", barrage.getItem(barrage.getItemCount() - 1).content);
    }

    @Test
    public void anAttendeesWhiteboardIsAnnotatedFromTheToolbar() throws Exception {
        InMeetingActivity screen = open("{\"conferenceId\":6501,\"userId\":7,\"userName\":\"Ann\",\"roles\":4}");
        ShadowMeetingsdkJNI.attendeeJoins(6501, "{\"userId\":8,\"userName\":\"Bob\"}");
        long board = ShadowMeetingsdkJNI.attendeeOpensWhiteboard(6501, 8, 1);
        JoinedMeeting.idle();
        WebView page = screen.findViewById(R.id.gnet_whiteboard_view_comment); // the whiteboard in the pool
        screen.findViewById(R.id.comment_normal_btn).performClick(); // annotate
        JoinedMeeting.idle();
        ((CommentToolBar) screen.findViewById(R.id.commentToolBar)).getPaintView().performClick(); // the pen
        JoinedMeeting.idle();
        assertTrue(((BaseCommentWebView) page).getInDrawing());

        DWebView.Bridge js = (DWebView.Bridge) shadowOf(page).getJavascriptInterface("_dsbridge"); // what the page's script calls
        js.call("getFigureId", "{}");
        js.call("addFigure", "{\"data\":{\"figureId\":1,\"data\":{\"type\":\"pen\"}}}"); // a stroke drawn
        assertEquals("{1={\"type\":\"pen\"}}", ShadowMeetingsdkJNI.figures(board).toString());
        js.call("whiteboardLoaded", "{}"); // the page loaded again gets the page's figures
        JoinedMeeting.idle();
        assertTrue(shadowOf(page).getLastEvaluatedJavascript().matches(".*onAddFigure.*figureId.*1.*pen.*"));
        js.call("delFigure", "{\"data\":1}"); // undone
        assertTrue(ShadowMeetingsdkJNI.figures(board).isEmpty());
    }

    @Test
    public void anAttendeesDesktopShareIsAnnotated() throws Exception {
        InMeetingActivity screen = open("{\"conferenceId\":6502,\"userId\":7,\"userName\":\"Ann\",\"roles\":4}");
        ShadowMeetingsdkJNI.attendeeJoins(6502, "{\"userId\":8,\"userName\":\"Bob\"}");
        long desktop = ShadowMeetingsdkJNI.attendeeSharesDesktop(6502, 8);
        JoinedMeeting.idle();
        screen.findViewById(R.id.comment_normal_btn).performClick(); // annotate: the engine opens the share's annotation
        JoinedMeeting.idle();
        WebView page = screen.findViewById(R.id.gnet_desktop_view_comment);
        assertTrue(((BaseCommentWebView) page).getInDrawing());
        ((DWebView.Bridge) shadowOf(page).getJavascriptInterface("_dsbridge")).call("addFigure", "{\"data\":{\"figureId\":1,\"data\":[0.5]}}");
        assertEquals("{1=[0.5]}", ShadowMeetingsdkJNI.figures(desktop).toString());
    }

    @Test
    public void subtitlesShowWhatAnAttendeeSays() throws Exception {
        InMeetingActivity screen = open("{\"conferenceId\":6401,\"userId\":7,\"userName\":\"Ann\",\"roles\":4}");
        ShadowMeetingsdkJNI.attendeeJoins(6401, "{\"userId\":8,\"userName\":\"Bob\"}");
        JoinedMeeting.idle();
        assertFalse(ShadowMeetingsdkJNI.attendeeSays(6401, 8, "good morning")); // subtitles off: nothing is recognised
        screen.subtitleViewModel.startSubtitle(); // "subtitles" in the more menu
        JoinedMeeting.idle();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.gnet_meeting_subtitle).getVisibility());
        assertTrue(ShadowMeetingsdkJNI.attendeeSays(6401, 8, "good morning"));
        JoinedMeeting.idle();
        List<SubtitleData> shown = screen.subtitleViewModel.getSubtitleHistoryResult().getValue(); // the subtitle view's lines
        assertEquals("good morning", shown.get(shown.size() - 1).getMessage());
        assertEquals(8, shown.get(shown.size() - 1).getUserId());
    }

    @Test
    public void aLoneHostIsAskedToGoOnPastTheEndTime() throws Exception {
        InMeetingActivity screen = open("{\"conferenceId\":6801,\"userId\":7,\"userName\":\"Ann\",\"roles\":4}");
        MeetingManager engine = TangService.getInstance().getMeetingManager();
        assertTrue(ShadowMeetingsdkJNI.meetingReachesItsEnd(6801));
        JoinedMeeting.idle();
        View popup = screen.getWindow().getDecorView();
        assertEquals(screen.getString(R.string.gnet_meeting_end_tip_msg), ((TextView) popup.findViewById(R.id.tv_content)).getText().toString());
        assertFalse(engine.getPropertyValue("continued", false));
        popup.findViewById(R.id.tv_confirm).performClick(); // "go on"
        assertTrue(engine.getPropertyValue("continued", false));
    }

    @Test
    public void theHostsLiveStartsAfterTheCountDown() throws Exception {
        com.cydelix.TangSdkApp.mAppContext = RuntimeEnvironment.getApplication();
        com.cydelix.TangSdkApp.mCmdLine = new com.cydelix.tangmeeting.bean.CmdlineBean(); // the join string names a live meeting
        ConfigService.INSTANCE.setCmdline(com.cydelix.data.CmdlineBean.parse("/cid:1/conf_id:6802/huid:5/user_id:7/auv:0/pcode:6802/ums_user_id:5/live:1"));
        InMeetingActivity screen = open("{\"conferenceId\":6802,\"userId\":7,\"userName\":\"Ann\",\"roles\":4}");
        MeetingManager engine = TangService.getInstance().getMeetingManager();
        ReflectionHelpers.setStaticField(ToolsUtil.class, "lastClickTime", 0L);
        screen.findViewById(R.id.live_layout).performClick(); // the toolbar's live button
        ViewGroup decor = (ViewGroup) screen.getWindow().getDecorView();
        View countDown = decor.getChildAt(decor.getChildCount() - 1);
        assertTrue(countDown instanceof CountTimeDialog); // 3, 2, 1
        assertEquals(0L, (long) engine.getPropertyValue("liveStatus", 0L));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(null, countDown.getParent());
        assertEquals(1L, (long) engine.getPropertyValue("liveStatus", 0L)); // live, started by the host
        assertEquals(7L, (long) engine.getPropertyValue("liveStartUserID", 0L));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        View bar = screen.findViewById(R.id.meeting_toolBar);
        assertEquals(View.VISIBLE, bar.findViewById(R.id.live_dot).getVisibility()); // the toolbar shows the live, its time running
        assertEquals(View.GONE, bar.findViewById(R.id.start_live_text).getVisibility());
        assertTrue(((TextView) bar.findViewById(R.id.count_time_text)).getText().toString().matches("0:00:0[1-9]"));
        ReflectionHelpers.setStaticField(ToolsUtil.class, "lastClickTime", 0L);
        screen.findViewById(R.id.live_layout).performClick(); // the live button again: pause the live?
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(screen.getString(R.string.gnet_pause_living_tip), ((TextView) decor.findViewById(R.id.tv_content)).getText().toString());
        decor.findViewById(R.id.tv_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(5L, (long) engine.getPropertyValue("liveStatus", 0L)); // paused
        assertEquals(View.GONE, bar.findViewById(R.id.live_dot).getVisibility()); // the toolbar offers the start again
        assertEquals(View.VISIBLE, bar.findViewById(R.id.start_live_text).getVisibility());
    }
}
