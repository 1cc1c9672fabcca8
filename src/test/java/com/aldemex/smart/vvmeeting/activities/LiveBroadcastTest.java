package com.aldemex.smart.vvmeeting.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;

import com.aldemex.smart.vvmeeting.AppHarness;
import com.aldemex.smart.vvmeeting.R;
import com.aldemex.smart.vvmeeting.components.DeleteConfirmDialog;
import com.aldemex.smart.vvmeeting.dao.UserDAO_;
import com.aldemex.smart.vvmeeting.fragments.LiveListFragment;
import com.aldemex.smart.vvmeeting.items.LiveBroadGridItemView;
import com.aldemex.smart.vvmeeting.prefs.MyPref_;
import com.aldemex.smart.vvmeeting.rest.MyRestClient_;
import com.aldemex.smart.vvmeeting.utils.MeetingHelp_;
import com.belrozo.videobox.confapp.ConfMgr;
import com.leo.model.JoinParam;
import com.leo.model.LiveBroadBasic;
import com.leo.model.ScheduleMeeting;
import com.leo.model.User;
import com.leo.zoomhelper.ZoomHelper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;
import server.LiveRoutes;
import us.zoom.sdk.MeetingService;
import us.zoom.sdk.ZoomSDK;

/** The live-broadcast jobs through the app's screens against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LiveBroadcastTest {

    private Application app;
    private BackendServer server;
    private User host;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = AppHarness.startBackend(app);
        host = signIn("Grace Hopper");
    }

    @After
    public void tearDown() {
        // leaves the meeting a start or a watch entered
        ZoomHelper.instance().logout();
        server.stop();
    }

    private User signIn(String name) {
        User user = new User();
        user.setCn(name);
        new MyPref_(app).userToken().put(server.addUser(user));
        UserDAO_.getInstance_(app).insertOrUpdate(user);
        return user;
    }

    private LiveRoutes.Live seed(User owner, String topic) {
        ScheduleMeeting sm = new ScheduleMeeting();
        sm.setType(LiveRoutes.LIVE_BROADCAST);
        sm.setTopic(topic);
        sm.setStartTime(System.currentTimeMillis() + 3_600_000);
        sm.setDuration(60);
        return server.live.add(owner, sm);
    }

    /**
     * The app's MeetingHelp as the main screen holds it: with the screen the engine starts from
     * (MainActivity.onStart sets itself), and pointed at the stand-in as the screens' clients are.
     */
    private MeetingHelp_ help() {
        MeetingHelp_ help = MeetingHelp_.getInstance_(app);
        help.myRestClient.setRootUrl(server.url());
        if (help.activity == null) {
            help.setActivity(Robolectric.buildActivity(Activity.class).setup().get());
        }
        return help;
    }

    /**
     * Starts the broadcast as the host does from its grid item or preview: result 1003 with the broadcast,
     * which the main screen hands to MeetingHelp.start (MainActivity.checkPermissions).
     */
    private void startAsHost(LiveRoutes.Live live) {
        ScheduleMeeting sm = new ScheduleMeeting();
        sm.setType(LiveRoutes.LIVE_BROADCAST);
        sm.setMeetingUid(live.meetingUid);
        sm.setTtMeetingId(live.number);
        sm.setTopic(live.topic);
        help().start(sm);
    }

    /** Runs the main looper while the app's background calls are under way, until the condition holds. */
    private void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out; requests: " + server.requests(), done.getAsBoolean());
    }

    /** A tap, a while after the last one (the screens ignore taps within a second of the previous). */
    private static void click(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        view.performClick();
    }

    private static <V extends View> List<V> views(View root, Class<V> type) {
        List<V> found = new ArrayList<>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(views(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }

    private static List<String> topics(LiveListFragment list) {
        List<String> topics = new ArrayList<>();
        for (LiveBroadGridItemView item : views(list.recyclerView, LiveBroadGridItemView.class)) {
            topics.add(item.txt_topic.getText().toString());
        }
        return topics;
    }

    private LiveActivity openLives(boolean mine, int tab) {
        Intent intent = LiveActivity_.intent(app).mine(mine).currentItem(tab).get();
        return Robolectric.buildActivity(LiveActivity_.class, intent).setup().visible().get();
    }

    private static <T> T result(Activity activity, String extra) {
        return Parcels.unwrap(shadowOf(activity).getResultIntent().getParcelableExtra(extra));
    }

    @Test
    public void scheduledBroadcastIsCreatedAndShared() throws Exception {
        ScheduleLiveBroadcastActivity screen = Robolectric.buildActivity(ScheduleLiveBroadcastActivity_.class).setup().visible().get();
        assertEquals(app.getString(R.string.whose_live_broadcast, "Grace Hopper"), screen.edt_live_broadcast_topic.getText().toString());
        screen.edt_live_broadcast_topic.setText("Compiler night");
        screen.txt_des.setText("From source to machine code");
        click(screen.findViewById(R.id.btn_confirm));
        await(screen::isFinishing);

        assertEquals(1, server.live.lives().size());
        LiveRoutes.Live live = server.live.lives().get(0);
        assertEquals("Compiler night", live.topic);
        assertEquals("From source to machine code", live.description);
        assertEquals(LiveRoutes.UPCOMING, live.status);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        Intent share = shadowOf(screen).getNextStartedActivity();
        assertEquals(LiveBroadcastShareActivity_.class.getName(), share.getComponent().getClassName());
        ScheduleMeeting shared = Parcels.unwrap(share.getParcelableExtra("scheduleMeeting"));
        assertEquals(live.number, shared.getTtMeetingId());
        assertEquals(server.url() + "webinar/watch/" + live.number, shared.getH5PlayUrl());
    }

    @Test
    public void emptyTitleIsNotScheduled() throws Exception {
        ScheduleLiveBroadcastActivity screen = Robolectric.buildActivity(ScheduleLiveBroadcastActivity_.class).setup().visible().get();
        screen.edt_live_broadcast_topic.setText("");
        click(screen.findViewById(R.id.btn_confirm));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.please_fill_the_content), ShadowToast.getTextOfLatestToast());
        assertTrue(server.live.lives().isEmpty());
        assertTrue(!screen.isFinishing());
    }

    @Test
    public void startNowCreatesAndStartsTheBroadcast() throws Exception {
        StartLiveBroadcastActivity screen = Robolectric.buildActivity(StartLiveBroadcastActivity_.class).setup().visible().get();
        screen.edt_live_broadcast_topic.setText("Live from the lab");
        click(screen.findViewById(R.id.btn_start_live));
        assertEquals(1003, shadowOf(screen).getResultCode());
        ScheduleMeeting sm = result(screen, "scheduleMeeting");
        assertNull(sm.getMeetingUid());

        // The main screen starts a meeting without a uid as a new one (MainActivity.checkPermissions).
        help().startMeeting(sm);
        await(() -> !server.live.lives().isEmpty() && server.live.lives().get(0).status == LiveRoutes.LIVE);
        LiveRoutes.Live live = server.live.lives().get(0);
        assertEquals("Live from the lab", live.topic);
        assertEquals(live.number, ZoomHelper.instance().getMeetingNo());
    }

    @Test
    public void liveBroadcastIsListedAndWatched() throws Exception {
        LiveRoutes.Live upcoming = seed(host, "Next week's launch");
        LiveRoutes.Live live = seed(host, "Launch day");
        // the host starts it on his own device: the backend's start, then the engine's meeting
        MyRestClient_ hostsApp = new MyRestClient_(app);
        hostsApp.setRootUrl(server.url());
        hostsApp.startPelvador(live.meetingUid);
        MeetingService.openRemoteMeeting(live.number, null, live.topic, "Grace Hopper");

        signIn("Alan Turing");
        LiveBroadcastActivity home = Robolectric.buildActivity(LiveBroadcastActivity_.class).setup().visible().get();
        await(() -> !home.myAdapter.getData().isEmpty());
        assertEquals(List.of(upcoming.topic), home.myAdapter.getData().stream().map(LiveBroadBasic::getTopic).collect(Collectors.toList()));

        LiveActivity lives = openLives(false, 0);
        await(() -> topics(lives.living).contains("Launch day"));
        assertEquals(List.of("Launch day"), topics(lives.living));
        click(views(lives.living.recyclerView, LiveBroadGridItemView.class).get(0));
        assertEquals(1004, shadowOf(lives).getResultCode());
        JoinParam join = result(lives, "joinParam");
        assertEquals(live.number, join.getMeetingNo());
        assertTrue(join.isNoVideo() && join.isNoAudio());

        // The main screen joins with it (MainActivity.onStart, result 1004): the viewer enters the broadcast's meeting.
        help().joinMeeting(join);
        await(() -> ZoomSDK.getInstance().isInitialized()
                && ZoomSDK.getInstance().getMeetingService().getCurrentMeetingNumber() == Long.parseLong(live.number));
        assertEquals("Alan Turing", ConfMgr.getInstance().getMyself().getScreenName());
        assertFalse(ConfMgr.getInstance().isHost());
    }

    @Test
    public void ownBroadcastIsEndedAndItsHistoryDeleted() throws Exception {
        LiveRoutes.Live live = seed(host, "Town hall");
        startAsHost(live);
        await(() -> live.status == LiveRoutes.LIVE);

        LiveActivity lives = openLives(true, 1);
        await(() -> topics(lives.living).contains("Town hall"));
        LiveBroadGridItemView item = views(lives.living.recyclerView, LiveBroadGridItemView.class).get(0);
        // The item calls the server itself: its client too is pointed at the stand-in, as AppHarness does for the screens'.
        item.myRestClient.setRootUrl(server.url());
        click(item.btn_end);
        DeleteConfirmDialog confirm = (DeleteConfirmDialog) ShadowDialog.getLatestDialog();
        click(confirm.findViewById(R.id.confirm));
        await(() -> live.status == LiveRoutes.ENDED && topics(lives.living).isEmpty());
        assertEquals(Activity.RESULT_OK, shadowOf(lives).getResultCode());

        // An ended broadcast can't be watched any more.
        MeetingHelp_ help = help();
        JoinParam join = new JoinParam();
        join.setMeetingNo(live.number);
        help.joinMeeting(join);
        await(() -> "the broadcast has ended".equals(ShadowToast.getTextOfLatestToast()));

        // The finished tab lists it; selected and deleted, it leaves the history.
        lives.viewPager.setCurrentItem(2);
        await(() -> topics(lives.lived).contains("Town hall"));
        click(lives.myTitleBar.getmRightTextView());
        click(views(lives.lived.recyclerView, LiveBroadGridItemView.class).get(0));
        lives.lived.delete(lives.lived.getDeleteIds());
        await(() -> server.live.lives().isEmpty() && topics(lives.lived).isEmpty());
    }

    @Test
    public void upcomingBroadcastIsPreviewedDeletedAndCannotStart() throws Exception {
        LiveRoutes.Live live = seed(host, "Roadmap review");
        LiveActivity lives = openLives(true, 0);
        await(() -> topics(lives.unStart).contains("Roadmap review"));
        click(views(lives.unStart.recyclerView, LiveBroadGridItemView.class).get(0));
        Intent open = shadowOf(lives).getNextStartedActivity();
        assertEquals(ScheduleLiveBroadcastPreviewActivity_.class.getName(), open.getComponent().getClassName());

        ScheduleLiveBroadcastPreviewActivity preview = Robolectric.buildActivity(ScheduleLiveBroadcastPreviewActivity_.class, open).setup().visible().get();
        click(preview.findViewById(R.id.btn_cancel_meeting));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(preview::isFinishing);
        assertTrue(server.live.lives().isEmpty());

        // Starting the deleted broadcast from an older screen is refused.
        startAsHost(live);
        await(() -> "no such broadcast".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(server.live.find(live.number));
    }

    @Test
    public void shareCopiesTheInvitationWithThePlayUrl() throws Exception {
        LiveRoutes.Live live = seed(host, "Quarterly results");
        ScheduleMeeting sm = new ScheduleMeeting();
        sm.setTopic(live.topic);
        sm.setStartTime(live.startTime);
        sm.setTtMeetingId(live.number);
        sm.setUserName(live.userName);
        sm.setH5PlayUrl(server.url() + "webinar/watch/" + live.number);
        Intent intent = LiveBroadcastShareActivity_.intent(app).scheduleMeeting(sm).update(false).get();
        LiveBroadcastShareActivity share = Robolectric.buildActivity(LiveBroadcastShareActivity_.class, intent).setup().visible().get();
        assertEquals(app.getString(R.string.live_broadcast_booking_success), share.txt_status.getText().toString());
        assertEquals(live.number, share.txt_live_broadcast_room.getText().toString());

        click(share.findViewById(R.id.btn_share));
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(app.getString(R.string.share_content_broadcast, "Grace Hopper", live.number, live.topic, sm.getH5PlayUrl()),
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
