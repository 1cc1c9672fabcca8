package com.aldemex.smart.vvmeeting.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.aldemex.smart.vvmeeting.AppHarness;
import com.aldemex.smart.vvmeeting.MyApplication;
import com.aldemex.smart.vvmeeting.R;
import com.aldemex.smart.vvmeeting.components.NewYearDialog;
import com.aldemex.smart.vvmeeting.fragments.MeetingListFragment;
import com.aldemex.smart.vvmeeting.fragments.SummaryListFragment;
import com.aldemex.smart.vvmeeting.items.ScheduleDayItemView;
import com.aldemex.smart.vvmeeting.items.ScheduleDayItemView_;
import com.aldemex.smart.vvmeeting.prefs.MyPref_;
import com.aldemex.smart.vvmeeting.rest.MyRestClient_;
import com.aldemex.smart.vvmeeting.utils.MeetingHelp_;
import com.aldemex.smart.vvmeeting.wedgit.SpaceEditText;
import com.leo.lu.mytitlebar.MyTitleBar;
import com.leo.model.AppVersion;
import com.leo.model.MeetingRecurrenceBO;
import com.leo.model.NewYear;
import com.leo.model.ScheduleDayItem;
import com.leo.model.ScheduleMeeting;
import com.leo.model.SettingModel;
import com.leo.model.User;
import com.leo.zoomhelper.ZoomHelper;
import com.leo.zoomhelper.enums.MeetingTypeEnum;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;
import server.MeetingRoutes;
import server.SsoRoutes;
import us.zoom.sdk.MeetingService;
import us.zoom.sdk.MeetingStatus;
import us.zoom.sdk.ZoomSDK;

/**
 * The meeting jobs from the signed-in start: schedule, list, preview, edit, cancel, start now, join
 * by number or by a scanned invitation, the guest's phone check, history and summaries. A job that
 * enters a meeting goes on in the engine's stand-in: to its meeting screen, or its waiting screen until the host starts.
 */
@RunWith(RobolectricTestRunner.class)
public class MeetingJobsTest {

    private MyApplication app;
    private BackendServer server;
    private User host;
    private User guest;

    @Before
    public void setUp() throws Exception {
        app = (MyApplication) RuntimeEnvironment.getApplication();
        server = AppHarness.startBackend(app);
        AppVersion v = new AppVersion();
        v.setVersion(AppHarness.installedVersion(app));
        v.setVersionName("1.0");
        server.publishVersion(BackendServer.TYPE_ANDROID, v);
        host = new User();
        host.setCn("Ada Lovelace");
        host.setMail("ada@example.org");
        host.setPmiPassword("7788");
        // A returning user: signed in, consent given on an earlier start.
        new MyPref_(app).userToken().put(server.addUser(host));
        server.accounts.register("ada", "analytical", host);
        new MyPref_(app).isAgreed().put(true);
        guest = new User();
        guest.setCn("Grace Hopper");
        server.addUser(guest);
        ZoomHelper.instance().logout();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 15_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", done.getAsBoolean());
    }

    /** The app from its launcher with the stored token: the splash, then the main screen it opens. */
    private Activity main() throws Exception {
        Activity splash = AppHarness.launch(app);
        AppHarness.awaitSplash(splash);
        await(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity_.class.getName(), next.getComponent().getClassName());
        await(() -> app.getUserPO() != null);
        if (app.getSettingModel() == null) {
            app.setSettingModel(new SettingModel());
        }
        Activity main = Robolectric.buildActivity(MainActivity_.class, next).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** Starts the activity the given one started last, as the platform would. */
    private static Activity open(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", next);
        try {
            Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(cls, next).setup().visible().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Hands the closed screen's result back to the screen that started it. */
    private static void returnResult(Activity to, Activity closed) {
        assertTrue(closed.isFinishing());
        shadowOf(to).receiveResult(closed.getIntent(), shadowOf(closed).getResultCode(), shadowOf(closed).getResultIntent());
    }

    /** A tap after the user has looked for a moment: the screens drop taps that come too soon. */
    private static void click(android.view.View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        view.performClick();
    }

    private static void saveTitleBar(Activity screen) {
        click(((MyTitleBar) screen.findViewById(R.id.myTitleBar)).getmRightTextView());
    }

    /** Schedules a meeting through the home tab's schedule screen; returns it as the server holds it. */
    private ScheduleMeeting schedule(Activity main, String topic, String password) throws Exception {
        int before = server.meetings.meetings().size();
        click(main.findViewById(R.id.txt_schedule));
        Activity form = open(main);
        ((EditText) form.findViewById(R.id.edt_meeting_topic)).setText(topic);
        if (password != null) {
            ((Switch) form.findViewById(R.id.switch_password)).setChecked(true);
            ((EditText) form.findViewById(R.id.edt_pass)).setText(password);
        }
        saveTitleBar(form);
        await(form::isFinishing);
        assertEquals(before + 1, server.meetings.meetings().size());
        return new ArrayList<>(server.meetings.meetings().values()).get(before);
    }

    /** Signs out on the Me screen: the index screen the app goes to. */
    private Activity signOut(Activity main) {
        click(main.findViewById(R.id.ll_me));
        Activity me = open(main);
        click(me.findViewById(R.id.txt_logout));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        returnResult(main, me);
        return open(main);
    }

    /** Ada signs in on the index's sign-in screen (a new token): the main screen it opens. */
    private Activity signIn(Activity index) throws Exception {
        click(index.findViewById(R.id.btn_login));
        Activity login = open(index);
        ((EditText) login.findViewById(R.id.edt_account)).setText("ada");
        ((EditText) login.findViewById(R.id.edt_password)).setText("analytical");
        click(login.findViewById(R.id.btn_login));
        await(login::isFinishing);
        returnResult(index, login);
        await(() -> app.getSettingModel() != null);
        return open(index);
    }

    /** Joins the meeting by its number from the home tab as its host, whose join starts it, and ends it on the meeting screen. */
    private void holdByNumber(Activity main, String number) throws Exception {
        click(main.findViewById(R.id.fl_join));
        Activity join = open(main);
        ((SpaceEditText) join.findViewById(R.id.txt_room_number)).setText(number);
        click(join.findViewById(R.id.btn_join));
        returnResult(main, join);
        await(() -> started(InMeetingActivity_.class) != null);
        Activity screen = Robolectric.buildActivity(InMeetingActivity_.class, shadowOf(app).getNextStartedActivity()).setup().visible().get();
        await(MeetingHelp_.getInstance_(app)::getIsInMeeting);
        assertTrue(com.belrozo.videobox.confapp.ConfMgr.getInstance().isHost());
        click(screen.findViewById(R.id.btnLeave));
        await(() -> !MeetingHelp_.getInstance_(app).getIsInMeeting());
    }

    /** The history tab's list of held meetings, refreshed. */
    private MeetingListFragment history(Activity tabs) {
        ((com.ashokvarma.bottomnavigation.BottomNavigationBar) tabs.findViewById(R.id.bottom_navigation_bar)).selectTab(1);
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = tabs.findViewById(R.id.viewPager);
        pager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        MeetingListFragment history = null;
        for (Fragment f : allFragments(tabs)) {
            if (f instanceof MeetingListFragment && "2".equals(((MeetingListFragment) f).witchFragment)) {
                history = (MeetingListFragment) f;
            }
        }
        assertNotNull(history);
        history.refresh();
        return history;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void scheduledMeetingIsCreatedAndShownOnHome() throws Exception {
        Activity main = main();
        long before = System.currentTimeMillis();
        ScheduleMeeting m = schedule(main, "Budget review", "2468");
        assertEquals("Budget review", m.getTopic());
        assertEquals("2468", m.getPassword());
        assertEquals(MeetingTypeEnum.SCHEDULED.getValue(), (int) m.getType());
        assertEquals(60, (int) m.getDuration());
        assertTrue(m.getStartTime() >= before + 3_600_000 - 1000);
        assertEquals(9, m.getTtMeetingId().length());

        Activity again = main();
        await(() -> text(again, R.id.txt_topic).equals("Budget review"));
        assertEquals(app.getString(R.string.meeting_number, m.getTtMeetingId()), text(again, R.id.txt_meeting_number));
    }

    @Test
    public void tomorrowsMeetingIsListedUnderTomorrow() throws Exception {
        schedule(main(), "Offsite", null);
        Calendar noon = Calendar.getInstance();
        noon.add(Calendar.DAY_OF_YEAR, 1);
        noon.set(Calendar.HOUR_OF_DAY, 12);
        ScheduleMeeting stored = server.meetings.meetings().values().iterator().next();
        stored.setStartTime(noon.getTimeInMillis());
        stored.setRealStartTime(null);

        Activity tabs = main();
        ((com.ashokvarma.bottomnavigation.BottomNavigationBar) tabs.findViewById(R.id.bottom_navigation_bar)).selectTab(1);
        shadowOf(Looper.getMainLooper()).idle();
        MeetingListFragment upcoming = null;
        for (Fragment f : allFragments(tabs)) {
            if (f instanceof MeetingListFragment && "1".equals(((MeetingListFragment) f).witchFragment)) {
                upcoming = (MeetingListFragment) f;
            }
        }
        assertNotNull(upcoming);
        MeetingListFragment list = upcoming;
        list.refresh();
        await(() -> !list.myAdapter.getData().isEmpty());
        String date = new java.text.SimpleDateFormat("MM-dd").format(noon.getTime());
        assertEquals(app.getString(R.string.tomorrow, date), list.myAdapter.getData().get(0).getDateDes());
    }

    @Test
    public void emptyTopicFallsBackToTheUsersMeeting() throws Exception {
        Activity main = main();
        ScheduleMeeting m = schedule(main, "", null);
        assertEquals(app.getString(R.string.whose_meeting, "Ada Lovelace"), m.getTopic());
        assertNull(m.getPassword());
    }

    @Test
    public void weeklyRepeatIsStoredAsARecurringMeeting() throws Exception {
        Activity main = main();
        click(main.findViewById(R.id.txt_schedule));
        ScheduleMeetingActivity form = (ScheduleMeetingActivity) open(main);
        click(form.findViewById(R.id.rl_repeat));
        form.repeatOptionsPickerView.setSelectOptions(2);
        form.repeatOptionsPickerView.returnData();
        saveTitleBar(form);
        await(form::isFinishing);
        ScheduleMeeting m = server.meetings.meetings().values().iterator().next();
        assertEquals(MeetingTypeEnum.RECURRING.getValue(), (int) m.getType());
        assertEquals("2", m.getRecurrence().getType());
    }

    @Test
    public void newYearGreetingIsShownOnce() throws Exception {
        NewYear ny = new NewYear();
        ny.setNewYearControl(1);
        server.meetings.setNewYear(ny);
        Activity main = main();
        await(() -> ShadowDialog.getLatestDialog() instanceof NewYearDialog);
        assertEquals(app.getString(R.string.happy, "Ada Lovelace"), text(main, R.id.txt_name));
        assertTrue(new MyPref_(app).happyNoticeShown().get());
    }

    @Test
    public void previewEditsAndCancelsTheMeeting() throws Exception {
        Activity main = main();
        ScheduleMeeting m = schedule(main, "Design sync", null);
        Activity home = main();
        await(() -> text(home, R.id.txt_topic).equals("Design sync"));
        click(home.findViewById(R.id.rl_meeting_info));
        Activity preview = open(home);
        assertEquals(m.getTtMeetingId(), text(preview, R.id.txt_meeting_num));
        assertEquals("Ada Lovelace", text(preview, R.id.txt_host));

        saveTitleBar(preview);
        Activity edit = open(preview);
        ((EditText) edit.findViewById(R.id.edt_meeting_topic)).setText("Design sync (moved)");
        saveTitleBar(edit);
        await(edit::isFinishing);
        assertEquals("Design sync (moved)", server.meetings.meetings().get(m.getMeetingUid()).getTopic());
        assertEquals(m.getTtMeetingId(), server.meetings.meetings().get(m.getMeetingUid()).getTtMeetingId());
        returnResult(preview, edit);
        assertTrue(preview.isFinishing());

        click(home.findViewById(R.id.rl_meeting_info));
        Activity preview2 = open(home);
        click(preview2.findViewById(R.id.btn_delete_meeting));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        await(preview2::isFinishing);
        assertTrue(server.meetings.meetings().isEmpty());
        assertEquals(app.getString(R.string.cancel_success), ShadowToast.getTextOfLatestToast());
        // cancelled in the engine's cloud too: its number opens no meeting for anyone
        assertFalse(MeetingService.addRemoteUser(m.getTtMeetingId(), "Late Comer"));
    }

    @Test
    public void meetingSettingsReturnTheEditedTopicAndSwitches() throws Exception {
        ScheduleMeeting m = new ScheduleMeeting();
        m.setTopic("Design sync");
        m.setTtMeetingId("123456789");
        m.setSettings(new com.leo.model.MeetingSetting());
        MeetingSettingActivity screen = Robolectric.buildActivity(MeetingSettingActivity_.class,
                MeetingSettingActivity_.intent(app).scheduleMeeting(m).get()).setup().visible().get();
        screen.edt_meeting_topic.setText("Design sync (moved)");
        screen.switch_video.setChecked(false);
        screen.switch_auto_record.setChecked(true);
        saveTitleBar(screen);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        ScheduleMeeting edited = org.parceler.Parcels.unwrap(shadowOf(screen).getResultIntent().getParcelableExtra("scheduleMeeting"));
        assertEquals("Design sync (moved)", edited.getTopic());
        assertEquals(0, edited.getOffMicro());
        assertEquals(1, edited.getOffVideo());
        assertEquals("local", edited.getSettings().getAutoRecording());
    }

    @Test
    public void cancellingAMeetingTheServerNoLongerHoldsShowsItsError() throws Exception {
        Activity main = main();
        schedule(main, "Gone soon", null);
        Activity home = main();
        await(() -> text(home, R.id.txt_topic).equals("Gone soon"));
        click(home.findViewById(R.id.rl_meeting_info));
        Activity preview = open(home);
        click(preview.findViewById(R.id.btn_delete_meeting));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        await(preview::isFinishing);

        click(home.findViewById(R.id.rl_meeting_info));
        Activity stale = open(home);
        click(stale.findViewById(R.id.btn_delete_meeting));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        await(() -> "meeting not found".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(stale.isFinishing());
    }

    @Test
    public void startNowCreatesAnInstantMeetingAndHandsItOver() throws Exception {
        Activity main = main();
        click(main.findViewById(R.id.fl_start));
        Activity start = open(main);
        click(start.findViewById(R.id.btn_create));
        returnResult(main, start);
        MeetingHelp_ help = MeetingHelp_.getInstance_(app);
        await(() -> help.getMeetingNo() != null);

        ScheduleMeeting m = server.meetings.meetings().values().iterator().next();
        assertEquals(MeetingTypeEnum.INSTANT.getValue(), (int) m.getType());
        assertEquals(app.getString(R.string.whose_meeting, "Ada Lovelace"), m.getTopic());
        assertEquals(m.getTtMeetingId(), help.getMeetingNo());
        assertEquals("7788", help.getMeetingPassword());
        assertEquals("Ada Lovelace", help.getName());
        assertEquals(m.getTtMeetingId(), ZoomHelper.instance().getMeetingNo());
    }

    @Test
    public void joinByNumberHandsOverNumberAndTheSignedInName() throws Exception {
        Activity main = main();
        ScheduleMeeting m = schedule(main, "Weekly", null);
        click(main.findViewById(R.id.fl_join));
        Activity screen = open(main);
        // signed in: no phone check, the user's own name
        assertEquals(View.GONE, screen.findViewById(R.id.ll_phone).getVisibility());
        assertEquals("Ada Lovelace", text(screen, R.id.txt_nickname));
        ((SpaceEditText) screen.findViewById(R.id.txt_room_number)).setText(m.getTtMeetingId());
        click(screen.findViewById(R.id.btn_join));
        returnResult(main, screen);

        MeetingHelp_ help = MeetingHelp_.getInstance_(app);
        await(() -> m.getTtMeetingId().equals(help.getMeetingNo()));
        assertEquals("Ada Lovelace", help.getName());
        assertEquals(m.getMeetingUid(), help.getMeetingUid());
        assertEquals(m.getTtMeetingId(), ZoomHelper.instance().getMeetingNo());
        assertEquals(m.getTtMeetingId(), help.joinHistoryDao.getJoinHistoryByType().get(0).getMeetingNO());
        // her own meeting: she starts it by the join, as its host, and nobody waits
        await(() -> started(InMeetingActivity_.class) != null);
        assertTrue(com.belrozo.videobox.confapp.ConfMgr.getInstance().isHost());
    }

    @Test
    public void wrongMeetingNumberShowsTheServersMessage() throws Exception {
        Activity main = main();
        click(main.findViewById(R.id.fl_join));
        Activity screen = open(main);
        ((SpaceEditText) screen.findViewById(R.id.txt_room_number)).setText("123456789");
        click(screen.findViewById(R.id.btn_join));
        returnResult(main, screen);
        await(() -> "meeting 123456789 does not exist".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(MeetingHelp_.getInstance_(app).getMeetingNo());
        assertNull(ZoomHelper.instance().getMeetingNo());
    }

    @Test
    public void scannedInvitationJoinsWithItsPassword() throws Exception {
        Activity main = main();
        ScheduleMeeting m = schedule(main, "Board", "8642");
        Activity home = main();
        await(() -> text(home, R.id.txt_topic).equals("Board"));
        click(home.findViewById(R.id.rl_meeting_info));
        Activity preview = open(home);
        click(preview.findViewById(R.id.btn_to_invite));
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        String invitation = ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
        assertTrue(invitation.contains(m.getTtMeetingId()));
        assertFalse(invitation.contains("8642"));

        String link = invitation.substring(invitation.indexOf("https://"));
        Activity scanner = main();
        saveTitleBar(scanner);
        ScanActivity scan = (ScanActivity) open(scanner);
        scan.onResultCallback(link);
        assertEquals(m.getTtMeetingId(), app.getMeetingNo());
        assertEquals("8642", app.getPassword());

        Activity back = main();
        MeetingHelp_ help = MeetingHelp_.getInstance_(app);
        await(() -> m.getTtMeetingId().equals(help.getMeetingNo()));
        assertEquals("8642", help.getMeetingPassword());
        assertEquals("Ada Lovelace", help.getName());
        assertNotNull(back);
    }

    @Test
    public void invitationLinkOpensTheAppAndJoins() throws Exception {
        Activity main = main();
        ScheduleMeeting m = schedule(main, "Offsite", "5150");
        Intent link = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("vvmeeting://joinmeeting?meetingNumber="
                + m.getTtMeetingId() + "&password=" + android.net.Uri.encode(com.leo.utils.SrcDesUtil.encryptData("5150"))));
        link.setPackage(app.getPackageName());
        Activity splash = Robolectric.buildActivity(WelcomeActivity_.class, link).setup().visible().get();
        // The storage permissions the splash asks for are denied, as on Android 13+.
        org.robolectric.shadows.ShadowActivity.PermissionsRequest asked = shadowOf(splash).getLastRequestedPermission();
        int[] denied = new int[asked.requestedPermissions.length];
        Arrays.fill(denied, android.content.pm.PackageManager.PERMISSION_DENIED);
        splash.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, denied);
        shadowOf(splash).getNextStartedActivity();
        AppHarness.awaitSplash(splash);
        await(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Activity opened = open(splash);
        MeetingHelp_ help = MeetingHelp_.getInstance_(app);
        await(() -> m.getTtMeetingId().equals(help.getMeetingNo()));
        assertEquals("5150", help.getMeetingPassword());
        assertEquals("Ada Lovelace", help.getName());
        assertTrue(opened instanceof MainActivity);
    }

    @Test
    public void guestJoinChecksThePhoneCodeAndSignsIn() throws Exception {
        Activity main = main();
        ScheduleMeeting m = schedule(main, "Open day", null);
        SsoRoutes sso = server.sso;
        // Ada signs out on the Me screen: the app goes to its index
        Activity index = signOut(main);
        click(index.findViewById(R.id.btn_join_meeting));
        Activity screen = open(index);
        EditText code = screen.findViewById(R.id.edt_code);
        String sent = "13800001234";
        ((EditText) screen.findViewById(R.id.txt_phone)).setText(sent);
        click(screen.findViewById(R.id.txt_send_code));
        await(() -> app.getString(R.string.code_send_success).equals(ShadowToast.getTextOfLatestToast()));
        // the code goes to the phone: the app does not fill it in
        assertNotNull(server.meetings.captchaOf(sent));
        assertEquals("", code.getText().toString());
        ((SpaceEditText) screen.findViewById(R.id.txt_room_number)).setText(m.getTtMeetingId());

        code.setText("000000".equals(server.meetings.captchaOf(sent)) ? "111111" : "000000");
        click(screen.findViewById(R.id.btn_join));
        await(() -> "wrong verification code".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
        assertNotNull(server.meetings.captchaOf(sent));

        // The phone checks out, but the sign-in server does not know the app: the secure sign-in fails.
        code.setText(server.meetings.captchaOf(sent));
        click(screen.findViewById(R.id.btn_join));
        await(() -> app.getString(R.string.zzy_login_error).equals(ShadowToast.getTextOfLatestToast()));
        assertNull(server.meetings.captchaOf(sent));
        assertFalse(app.isZzyIsLogin() || screen.isFinishing());

        // Once it knows the app, a new code signs the guest in, who joins under the phone's last four digits.
        sso.registerApp("APP_ID_PLACEHOLDER", "SECRET_KEY_PLACEHOLDER");
        click(screen.findViewById(R.id.txt_send_code));
        await(() -> app.getString(R.string.code_send_success).equals(ShadowToast.getTextOfLatestToast()));
        code.setText(server.meetings.captchaOf(sent));
        click(screen.findViewById(R.id.btn_join));
        await(screen::isFinishing);
        assertEquals(Collections.singletonList(sent), new ArrayList<>(sso.signedIn()));
        assertTrue(app.isZzyIsLogin());
        returnResult(index, screen);
        MeetingHelp_ help = MeetingHelp_.getInstance_(app);
        await(() -> m.getTtMeetingId().equals(help.getMeetingNo()));
        assertEquals("1234", help.getName());
    }

    @Test
    public void heldMeetingShowsInHistoryWithItsDetails() throws Exception {
        Activity main = main();
        ScheduleMeeting m = schedule(main, "Retro", null);
        // Ada starts it from its preview, Grace joins on her device, and Ada ends it on the meeting screen.
        Activity home = main();
        await(() -> text(home, R.id.txt_topic).equals("Retro"));
        click(home.findViewById(R.id.rl_meeting_info));
        Activity preview = open(home);
        click(preview.findViewById(R.id.btn_start_meeting));
        returnResult(home, preview);
        await(() -> started(InMeetingActivity_.class) != null);
        Activity screen = Robolectric.buildActivity(InMeetingActivity_.class, started(InMeetingActivity_.class)).setup().visible().get();
        await(MeetingHelp_.getInstance_(app)::getIsInMeeting);
        MeetingService.addRemoteUser(m.getTtMeetingId(), "Grace Hopper");
        click(screen.findViewById(R.id.btnLeave));
        await(() -> !MeetingHelp_.getInstance_(app).getIsInMeeting());

        MeetingListFragment list = history(main());
        await(() -> !list.myAdapter.getData().isEmpty());
        ScheduleDayItem day = list.myAdapter.getData().get(0);
        assertEquals("Retro", day.getMeetingHistoryListDetailDTOList().get(0).getTopic());

        Long historyId = day.getMeetingHistoryListDetailDTOList().get(0).getHistoryId();
        Activity detail = Robolectric.buildActivity(MeetingHistoryDetailActivity_.class,
                MeetingHistoryDetailActivity_.intent(app).historyId(historyId).get()).setup().visible().get();
        await(() -> text(detail, R.id.txt_meeting_topic).equals("Retro"));
        assertEquals(m.getTtMeetingId(), text(detail, R.id.txt_meeting_num));
        assertEquals(app.getString(R.string.people, 2L), text(detail, R.id.txt_meeting_p_count));
        assertEquals("Ada Lovelace", text(detail, R.id.txt_host));
    }

    @Test
    public void summaryIsListedReadMailedAndDeleted() throws Exception {
        Activity main = main();
        ScheduleMeeting m = schedule(main, "Planning", null);
        long start = System.currentTimeMillis() - 3_600_000;
        MeetingRoutes.Held held = server.meetings.hold(m.getMeetingUid(), start, start + 30 * 60_000, Arrays.asList(host),
                Arrays.asList(new String[]{"Ada", "Ship on Friday."}, new String[]{"Grace", "Agreed."}));

        Activity tabs = main();
        ((com.ashokvarma.bottomnavigation.BottomNavigationBar) tabs.findViewById(R.id.bottom_navigation_bar)).selectTab(2);
        shadowOf(Looper.getMainLooper()).idle();
        SummaryListFragment week = null;
        for (Fragment f : allFragments(tabs)) {
            if (f instanceof SummaryListFragment && week == null) {
                week = (SummaryListFragment) f;
            }
        }
        assertNotNull(week);
        SummaryListFragment list = week;
        list.refresh();
        await(() -> !list.myAdapter.getData().isEmpty());
        assertEquals("Planning", list.myAdapter.getData().get(0).getMeetingHistoryListDetailDTOList().get(0).getTopic());

        Activity detail = Robolectric.buildActivity(SummaryDetailActivity_.class,
                SummaryDetailActivity_.intent(app).ssMeetingId(held.ssMeetingId).get()).setup().visible().get();
        await(() -> "Planning".equals(text(detail, R.id.title)));
        ((SummaryDetailActivity) detail).sendSummaryToEmail();
        await(() -> !server.meetings.mails().isEmpty());
        assertEquals("ada@example.org: Planning", server.meetings.mails().get(0));

        // The list's row for that day, bound as the list binds it (the long-press's confirmation deletes through it).
        ScheduleDayItemView row = ScheduleDayItemView_.build(tabs);
        row.init(0, list.myAdapter.getData().get(0), list.myAdapter, null, null);
        row.myRestClient.setRootUrl(server.url());
        row.deleteSummary(list.myAdapter.getData().get(0).getMeetingHistoryListDetailDTOList().get(0), 0);
        await(() -> list.myAdapter.getData().isEmpty());
        assertTrue(held.summaryDeletedBy.contains(host.getId()));
    }

    @Test
    public void summarySearchKeepsTheMatchingTopics() throws Exception {
        Activity main = main();
        ScheduleMeeting planning = schedule(main, "Planning", null);
        ScheduleMeeting hiring = schedule(main, "Hiring", null);
        long start = System.currentTimeMillis() - 3_600_000;
        List<String[]> said = Collections.singletonList(new String[]{"Ada", "Noted."});
        server.meetings.hold(planning.getMeetingUid(), start, start + 600_000, Arrays.asList(host), said);
        server.meetings.hold(hiring.getMeetingUid(), start, start + 600_000, Arrays.asList(host), said);

        Activity tabs = main();
        ((com.ashokvarma.bottomnavigation.BottomNavigationBar) tabs.findViewById(R.id.bottom_navigation_bar)).selectTab(2);
        shadowOf(Looper.getMainLooper()).idle();
        click(tabs.findViewById(R.id.rl_search));
        Activity search = open(tabs);
        ((android.widget.SearchView) search.findViewById(R.id.searchView)).setQuery("Hir", true);
        returnResult(tabs, search);
        SummaryListFragment week = null;
        for (Fragment f : allFragments(tabs)) {
            if (f instanceof SummaryListFragment && week == null) {
                week = (SummaryListFragment) f;
            }
        }
        SummaryListFragment list = week;
        await(() -> list.myAdapter.getData().size() == 1
                && list.myAdapter.getData().get(0).getMeetingHistoryListDetailDTOList().size() == 1);
        assertEquals("Hiring", list.myAdapter.getData().get(0).getMeetingHistoryListDetailDTOList().get(0).getTopic());
    }

    /** A call of Grace's on her device, through the app's client with her token; the device's own token stays. */
    private <T> T asGrace(java.util.function.Function<MyRestClient_, T> call) {
        MyPref_ pref = new MyPref_(app);
        String before = pref.userToken().get();
        pref.userToken().put(guest.getToken());
        MyRestClient_ client = new MyRestClient_(app);
        client.setRootUrl(server.url());
        T answer = call.apply(client);
        shadowOf(Looper.getMainLooper()).idle();
        com.leo.commontools.LoadingUtil.dismissLoading(); // the client's loading indicator
        pref.userToken().put(before);
        return answer;
    }

    /** Grace schedules "Design review" with Ada invited, on her device: the meeting as the server holds it. */
    private ScheduleMeeting gracesMeeting() {
        ScheduleMeeting sm = new ScheduleMeeting();
        sm.setTopic("Design review");
        sm.setType(MeetingTypeEnum.SCHEDULED.getValue());
        sm.setStartTime(System.currentTimeMillis() + 3_600_000);
        sm.setDuration(60);
        sm.setPassword("2020");
        sm.setTimezone(java.util.TimeZone.getDefault().getID());
        sm.setSettings(new com.leo.model.MeetingSetting());
        sm.setUserIds(new ArrayList<>(Collections.singletonList(host.getId())));
        String uid = asGrace(c -> c.scheduleMeeting(sm)).getData().getMeetingUid();
        return server.meetings.meetings().get(uid);
    }

    /** The user joins the meeting from its preview on the home tab before its host has started it: the engine's waiting screen. */
    private Activity waitFromPreview(Activity home, String topic) throws Exception {
        await(() -> text(home, R.id.txt_topic).equals(topic));
        click(home.findViewById(R.id.rl_meeting_info));
        Activity preview = open(home);
        click(preview.findViewById(R.id.btn_start_meeting));
        returnResult(home, preview);
        await(() -> started(MyWaitJoinActivity_.class) != null);
        return Robolectric.buildActivity(MyWaitJoinActivity_.class, started(MyWaitJoinActivity_.class)).setup().visible().get();
    }

    @Test
    public void inviteeWhoJoinsBeforeTheHostWaitsUntilTheHostStarts() throws Exception {
        // Grace, signed in on the device, schedules a meeting with Ada invited, then moves it and changes its password on its edit screen.
        new MyPref_(app).userToken().put(guest.getToken());
        String no = gracesMeeting().getTtMeetingId();
        Activity graces = main();
        await(() -> text(graces, R.id.txt_topic).equals("Design review"));
        click(graces.findViewById(R.id.rl_meeting_info));
        Activity preview = open(graces);
        saveTitleBar(preview);
        Activity edit = open(preview);
        ((EditText) edit.findViewById(R.id.edt_meeting_topic)).setText("Design review (moved)");
        ((EditText) edit.findViewById(R.id.edt_pass)).setText("3030");
        saveTitleBar(edit);
        await(edit::isFinishing);

        // Grace signs out and Ada signs in; Ada joins it before Grace has started it: the engine's waiting screen.
        Activity waiting = waitFromPreview(signIn(signOut(graces)), "Design review (moved)");
        assertEquals("Design review (moved)", text(waiting, R.id.txt_meeting_topic));
        assertEquals(no, text(waiting, R.id.txt_meeting_num));
        assertEquals(MeetingStatus.MEETING_STATUS_WAITINGFORHOST, ZoomSDK.getInstance().getMeetingService().getMeetingStatus());

        // Grace starts it on her device: Ada enters the meeting, and the waiting screen closes.
        MeetingService.openRemoteMeeting(no, "3030", "Design review (moved)", "Grace Hopper");
        await(() -> started(InMeetingActivity_.class) != null);
        assertTrue(waiting.isFinishing());
        Robolectric.buildActivity(InMeetingActivity_.class, started(InMeetingActivity_.class)).setup().visible();
        await(MeetingHelp_.getInstance_(app)::getIsInMeeting);
        assertEquals(MeetingStatus.MEETING_STATUS_INMEETING, ZoomSDK.getInstance().getMeetingService().getMeetingStatus());
    }

    @Test
    public void inviteeWaitingForAMeetingItsHostCancelsIsToldItIsGone() throws Exception {
        ScheduleMeeting m = gracesMeeting();
        Activity waiting = waitFromPreview(main(), "Design review");
        // Grace cancels it on her device: Ada's waiting ends as a join of a missing meeting does.
        asGrace(c -> c.deleteMeeting(m.getMeetingUid()));
        await(waiting::isFinishing);
        assertEquals(app.getString(R.string.zm_meeting_not_exist), ShadowToast.getTextOfLatestToast());
        assertEquals(MeetingStatus.MEETING_STATUS_IDLE, ZoomSDK.getInstance().getMeetingService().getMeetingStatus());
    }

    @Test
    public void repeatingMeetingIsHeldAgainByItsHostSignedInAgain() throws Exception {
        Activity main = main();
        click(main.findViewById(R.id.txt_schedule));
        ScheduleMeetingActivity form = (ScheduleMeetingActivity) open(main);
        ((EditText) form.findViewById(R.id.edt_meeting_topic)).setText("Weekly sync");
        ((Switch) form.findViewById(R.id.switch_password)).setChecked(true);
        ((EditText) form.findViewById(R.id.edt_pass)).setText("2468");
        click(form.findViewById(R.id.rl_repeat));
        form.repeatOptionsPickerView.setSelectOptions(2);
        form.repeatOptionsPickerView.returnData();
        saveTitleBar(form);
        await(form::isFinishing);
        String no = server.meetings.meetings().values().iterator().next().getTtMeetingId();
        // Ada's join by its number starts her meeting (no password asked); after signing out and in, it does again.
        holdByNumber(main, no);
        Activity again = signIn(signOut(main));
        holdByNumber(again, no);
        MeetingListFragment list = history(again);
        await(() -> !list.myAdapter.getData().isEmpty() && list.myAdapter.getData().get(0).getMeetingHistoryListDetailDTOList().size() == 2);
        assertEquals("Weekly sync", list.myAdapter.getData().get(0).getMeetingHistoryListDetailDTOList().get(1).getTopic());
    }

    @Test
    public void broadcastNumberAnEarlierBackendScheduledGoesToItsNewHost() throws Exception {
        // A backend that ran earlier in this process scheduled broadcast 800000001 for Grace, who never started it.
        BackendServer earlier = new BackendServer().start();
        ScheduleMeeting old = new ScheduleMeeting();
        old.setTopic("Old news");
        earlier.live.add(guest, old);
        earlier.stop();
        // Ada starts her broadcast on this backend: the same number, and she holds it as its host.
        Activity main = main();
        click(main.findViewById(R.id.txt_zb));
        Activity lives = open(main);
        click(lives.findViewById(R.id.ll_start));
        Activity start = open(lives);
        ((TextView) start.findViewById(R.id.edt_live_broadcast_topic)).setText("Town hall");
        click(start.findViewById(R.id.btn_start_live));
        returnResult(lives, start);
        returnResult(main, lives);
        await(() -> started(InMeetingActivity_.class) != null);
        Activity screen = Robolectric.buildActivity(InMeetingActivity_.class, started(InMeetingActivity_.class)).setup().visible().get();
        assertEquals("800000001", server.live.lives().get(0).number);
        assertEquals(app.getString(R.string.zm_btn_end), text(screen, R.id.btnLeave));
    }

    /** The next screen the app started if it is of the given class; the screens started before it are passed over. */
    private Intent started(Class<? extends Activity> screen) {
        Intent next;
        while ((next = shadowOf(app).peekNextStartedActivity()) != null && !screen.getName().equals(next.getComponent().getClassName())) {
            shadowOf(app).getNextStartedActivity();
        }
        return next;
    }

    @Test
    public void weeklyMeetingMovesToItsNextOccurrence() {
        ScheduleMeeting m = new ScheduleMeeting();
        long week = 7L * 24 * 3_600_000;
        long start = System.currentTimeMillis() - 3 * week - 2 * 3_600_000;
        m.setStartTime(start);
        m.setDuration(60);
        m.setType(MeetingTypeEnum.RECURRING.getValue());
        MeetingRecurrenceBO weekly = new MeetingRecurrenceBO();
        weekly.setType("2");
        m.setRecurrence(weekly);
        assertEquals(start + 4 * week, m.getRealStartTime());
        assertTrue(m.getMixTime() > 0);

        ScheduleMeeting once = new ScheduleMeeting();
        once.setStartTime(start);
        once.setDuration(60);
        once.setType(MeetingTypeEnum.SCHEDULED.getValue());
        assertEquals(start, once.getRealStartTime());
        assertEquals(-1L, once.getMixTime());
    }

    private static List<Fragment> allFragments(Activity a) {
        List<Fragment> all = new ArrayList<>();
        collect(((androidx.fragment.app.FragmentActivity) a).getSupportFragmentManager().getFragments(), all);
        return all;
    }

    private static void collect(List<Fragment> fragments, List<Fragment> into) {
        for (Fragment f : fragments) {
            into.add(f);
            if (f.isAdded()) {
                collect(f.getChildFragmentManager().getFragments(), into);
            }
        }
    }
}
