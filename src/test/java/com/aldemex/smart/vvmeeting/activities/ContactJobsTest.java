package com.aldemex.smart.vvmeeting.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcel;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.aldemex.smart.vvmeeting.AppHarness;
import com.aldemex.smart.vvmeeting.MyApplication;
import com.aldemex.smart.vvmeeting.R;
import com.aldemex.smart.vvmeeting.fragments.ContactsFragment;
import com.aldemex.smart.vvmeeting.prefs.MyPref_;
import com.aldemex.smart.vvmeeting.utils.MeetingHelp_;
import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.leo.lu.mytitlebar.MyTitleBar;
import com.leo.model.AppVersion;
import com.leo.model.ScheduleMeeting;
import com.leo.model.SettingModel;
import com.leo.model.User;
import com.leo.utils.SrcDesUtil;
import com.leo.zoomhelper.ZoomHelper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import server.BackendServer;

/**
 * The contact jobs from the signed-in start: the contacts tab's organisation tree and recent people,
 * a department's staff, the search by name, picking participants for a scheduled meeting and
 * inviting people from the phone book by SMS.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactJobsTest {

    private MyApplication app;
    private BackendServer server;
    private User grace;
    private User linus;

    @Before
    public void setUp() throws Exception {
        app = (MyApplication) RuntimeEnvironment.getApplication();
        server = AppHarness.startBackend(app);
        AppVersion v = new AppVersion();
        v.setVersion(AppHarness.installedVersion(app));
        v.setVersionName("1.0");
        server.publishVersion(BackendServer.TYPE_ANDROID, v);
        server.contacts.addDepartment("100", null, "Board");
        server.contacts.addDepartment("200", null, "Sales");
        server.contacts.addDepartment("210", "200", "Sales East");
        server.contacts.addDepartment("220", "200", "Sales West");
        User ada = person("Ada Lovelace", "100");
        new MyPref_(app).userToken().put(server.addUser(ada));
        new MyPref_(app).isAgreed().put(true);
        grace = person("Grace Hopper", "200");
        server.addUser(grace);
        linus = person("Linus Torvalds", "210");
        server.addUser(linus);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static User person(String name, String department) {
        User u = new User();
        u.setCn(name);
        u.setMail(name.toLowerCase().replace(' ', '.') + "@example.org");
        u.setDepartmentNumber(department);
        return u;
    }

    private void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 15_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out; the backend answered " + server.requests(), done.getAsBoolean());
    }

    /** The app from its launcher with the stored token: the splash, then the main screen it opens. */
    private Activity main() throws Exception {
        Activity splash = AppHarness.launch(app);
        AppHarness.awaitSplash(splash);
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

    /** The main screen's contacts tab, as the user opens it from the bottom bar. */
    private ContactsFragment contactsTab() throws Exception {
        Activity main = main();
        ((BottomNavigationBar) main.findViewById(R.id.bottom_navigation_bar)).selectTab(3);
        shadowOf(Looper.getMainLooper()).idle();
        return (ContactsFragment) ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag("3");
    }

    /** The intent as another activity receives it: written to a parcel and read back, extras copied. */
    private static Intent delivered(Intent sent) {
        Parcel parcel = Parcel.obtain();
        try {
            sent.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            return Intent.CREATOR.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }

    /** Starts the activity the given one started last, as the platform would. */
    private static Activity open(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", next);
        next = delivered(next);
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
        shadowOf(to).receiveResult(closed.getIntent(), shadowOf(closed).getResultCode(), delivered(shadowOf(closed).getResultIntent()));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The rows the list shows: each row's first text (a name), laid out as on a phone screen. */
    private static List<String> rows(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView name = row.findViewById(R.id.txt_name);
            if (name == null) {
                name = row.findViewById(R.id.org_name);
            }
            if (name != null && list.getChildViewHolder(row).getAdapterPosition() != RecyclerView.NO_POSITION) {
                names.add(name.getText().toString());
            }
        }
        return names;
    }

    /** Taps the row that shows the name. */
    private static void tap(RecyclerView list, String name) {
        assertTrue(name + " not in " + rows(list), rows(list).contains(name));
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView t = row.findViewById(R.id.txt_name) != null ? row.findViewById(R.id.txt_name) : row.findViewById(R.id.org_name);
            if (t != null && name.contentEquals(t.getText())) {
                row.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private List<String> asked(String path) {
        List<String> found = new ArrayList<>();
        for (String r : server.requests()) {
            if (r.contains(path)) {
                found.add(r);
            }
        }
        return found;
    }

    @Test
    public void contactsTabShowsOrganisationAndRecentPeopleAndOpensADepartment() throws Exception {
        // Ada invited Grace to a meeting before: Grace is among her recent people.
        ScheduleMeeting earlier = new ScheduleMeeting();
        earlier.setTopic("Planning");
        earlier.setStartTime(System.currentTimeMillis() + 3_600_000);
        earlier.setDuration(30);
        earlier.setUserIds(new ArrayList<>(Collections.singletonList(grace.getId())));
        post("meeting-server-v2/api/v3/meeting/create", new com.google.gson.Gson().toJson(earlier));

        ContactsFragment tab = contactsTab();
        await(() -> rows(tab.org_recycler).size() == 2 && rows(tab.p_recycler).size() == 1);
        assertEquals(Arrays.asList("Board", "Sales"), rows(tab.org_recycler));
        assertEquals(Collections.singletonList("Grace Hopper"), rows(tab.p_recycler));

        tap(tab.org_recycler, "Sales");
        DepartmentStaffActivity department = (DepartmentStaffActivity) open(tab.getActivity());
        assertEquals("200", department.o);
        await(() -> rows(department.org_recycler).size() == 2 && rows(department.p_recycler).size() == 1);
        assertEquals(Arrays.asList("Sales East", "Sales West"), rows(department.org_recycler));
        assertEquals(Collections.singletonList("Grace Hopper"), rows(department.p_recycler));

        // Down one level: the path grows and the lists follow the sub-department.
        tap(department.org_recycler, "Sales East");
        await(() -> rows(department.p_recycler).equals(Collections.singletonList("Linus Torvalds")));
        assertEquals(2, department.jieGou.size());
        assertEquals("210", department.jieGou.get(1).getO());

        tap(department.p_recycler, "Linus Torvalds");
        Intent profile = shadowOf(department).getNextStartedActivity();
        assertEquals(PersonalProfileActivity_.class.getName(), profile.getComponent().getClassName());
        User shown = Parcels.unwrap(profile.getParcelableExtra("user"));
        assertEquals(linus.getId(), shown.getId());
        assertNull(shown.getToken());
    }

    @Test
    public void emptyDepartmentShowsNeitherSubDepartmentsNorStaff() throws Exception {
        ContactsFragment tab = contactsTab();
        await(() -> rows(tab.org_recycler).size() == 2);
        tap(tab.org_recycler, "Sales");
        DepartmentStaffActivity department = (DepartmentStaffActivity) open(tab.getActivity());
        await(() -> rows(department.org_recycler).size() == 2 && rows(department.p_recycler).size() == 1);

        // Sales West holds nobody and nothing below it.
        tap(department.org_recycler, "Sales West");
        await(() -> asked("getUserByOrganizational?o=220").size() == 1 && asked("getOrganizationalLevel?o=220").size() == 1);
        await(() -> department.adapter.getData().isEmpty() && department.staffAdapter.getData().isEmpty());
        assertTrue(rows(department.org_recycler).isEmpty());
        assertTrue(rows(department.p_recycler).isEmpty());
        assertTrue(asked("getUserByOrganizational?o=220").get(0).endsWith("-> 200"));
        assertEquals("Sales West", department.jieGou.get(department.jieGou.size() - 1).getDepartmentname());
    }

    private ContactsSearchActivity search(String keyword) throws Exception {
        ContactsFragment tab = contactsTab();
        ((MyTitleBar) tab.getView().findViewById(R.id.myTitleBar)).getmCustomView().performClick();
        ContactsSearchActivity search = (ContactsSearchActivity) open(tab.getActivity());
        search.searchView.setQuery(keyword, true);
        return search;
    }

    @Test
    public void searchFindsPeopleByPartOfTheirName() throws Exception {
        ContactsSearchActivity search = search("HOP");
        await(() -> rows(search.recyclerView).size() == 1);
        assertEquals(Collections.singletonList("Grace Hopper"), rows(search.recyclerView));
        assertTrue(asked("getUserListByName?pageNo=1&pageSize=10&name=HOP").get(0).endsWith("-> 200"));

        tap(search.recyclerView, "Grace Hopper");
        Intent profile = shadowOf(search).getNextStartedActivity();
        assertEquals(PersonalProfileActivity_.class.getName(), profile.getComponent().getClassName());
        assertEquals("Grace Hopper", ((User) Parcels.unwrap(profile.getParcelableExtra("user"))).getCn());
    }

    @Test
    public void searchWithoutMatchShowsAnEmptyList() throws Exception {
        ContactsSearchActivity search = search("nobody");
        await(() -> asked("name=nobody").size() == 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(search.myAdapter.getData().isEmpty());
        assertTrue(rows(search.recyclerView).isEmpty());
    }

    /** Opens the schedule form from the home tab and its participant picker, searching for "o". */
    private Activity[] pickerFromScheduleForm() throws Exception {
        Activity main = main();
        // The user looks at the screen for a moment: its buttons drop taps within 600 ms of uptime 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        main.findViewById(R.id.txt_schedule).performClick();
        Activity form = open(main);
        form.findViewById(R.id.rl_participant).performClick();
        ParticipantInviteActivity picker = (ParticipantInviteActivity) open(form);
        ((EditText) picker.findViewById(R.id.txt_keywords)).setText("o");
        picker.findViewById(R.id.btn_search).performClick();
        await(() -> rows(picker.recyclerView).size() == 3);
        return new Activity[]{form, picker};
    }

    @Test
    public void chosenParticipantsReachTheScheduleScreenAndTheMeeting() throws Exception {
        Activity[] screens = pickerFromScheduleForm();
        Activity form = screens[0];
        ParticipantInviteActivity picker = (ParticipantInviteActivity) screens[1];
        assertEquals(Arrays.asList("Ada Lovelace", "Grace Hopper", "Linus Torvalds"), rows(picker.recyclerView));

        tap(picker.recyclerView, "Grace Hopper");
        tap(picker.recyclerView, "Linus Torvalds");
        assertEquals("2", text(picker, R.id.txt_num));
        // Tapping a chosen person again unselects them.
        tap(picker.recyclerView, "Linus Torvalds");
        assertEquals("1", text(picker, R.id.txt_num));
        assertEquals(1, picker.participants.size());

        picker.findViewById(R.id.btn_confirm).performClick();
        assertEquals(3001, shadowOf(picker).getResultCode());
        returnResult(form, picker);
        assertEquals(app.getString(R.string.people, 1), text(form, R.id.txt_participant));

        ((MyTitleBar) form.findViewById(R.id.myTitleBar)).getmRightTextView().performClick();
        await(form::isFinishing);
        ScheduleMeeting saved = server.meetings.meetings().values().iterator().next();
        assertEquals(Collections.singletonList(grace.getId()), saved.getUserIds());
    }

    @Test
    public void reviewedSelectionDropsARemovedPersonAndConfirmsAtOnce() throws Exception {
        Activity[] screens = pickerFromScheduleForm();
        ParticipantInviteActivity picker = (ParticipantInviteActivity) screens[1];
        tap(picker.recyclerView, "Grace Hopper");
        tap(picker.recyclerView, "Linus Torvalds");

        picker.findViewById(R.id.ll_num).performClick();
        ParticipantSelectActivity review = (ParticipantSelectActivity) open(picker);
        assertEquals(Arrays.asList("Grace Hopper", "Linus Torvalds"), rows(review.recyclerView));
        assertEquals("2", text(review, R.id.txt_num));

        View graceRow = review.recyclerView.getChildAt(0);
        assertEquals(View.VISIBLE, graceRow.findViewById(R.id.img_delete).getVisibility());
        graceRow.findViewById(R.id.img_delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList("Linus Torvalds"), rows(review.recyclerView));
        assertEquals("1", text(review, R.id.txt_num));

        review.findViewById(R.id.btn_confirm).performClick();
        assertEquals(3002, shadowOf(review).getResultCode());
        returnResult(picker, review);
        // Confirmed on the review screen: the picker hands the list on at once.
        assertTrue(picker.isFinishing());
        assertEquals(3001, shadowOf(picker).getResultCode());
        List<User> chosen = Parcels.unwrap(shadowOf(picker).getResultIntent().getParcelableExtra("participants"));
        assertEquals(1, chosen.size());
        assertEquals(linus.getId(), chosen.get(0).getId());
    }

    @Test
    public void peopleInvitedFromTheMeetingPreviewAreSavedToTheMeeting() throws Exception {
        ScheduleMeeting planned = new ScheduleMeeting();
        planned.setTopic("Roadmap");
        planned.setStartTime(System.currentTimeMillis() + 3_600_000);
        planned.setDuration(45);
        planned.setTimezone("Europe/London");
        planned.setUserIds(new ArrayList<>(Collections.singletonList(grace.getId())));
        post("meeting-server-v2/api/v3/meeting/create", new com.google.gson.Gson().toJson(planned));

        Activity main = main();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        await(() -> "Roadmap".equals(text(main, R.id.txt_topic)));
        main.findViewById(R.id.rl_meeting_info).performClick();
        Activity preview = open(main);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        preview.findViewById(R.id.btn_to_invite).performClick();
        // The invite sheet: copy, SMS, contact.
        shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(2);
        await(() -> shadowOf(preview).peekNextStartedActivity() != null);
        ParticipantInviteActivity picker = (ParticipantInviteActivity) open(preview);
        assertEquals("1", text(picker, R.id.txt_num));

        ((EditText) picker.findViewById(R.id.txt_keywords)).setText("linus");
        picker.findViewById(R.id.btn_search).performClick();
        await(() -> rows(picker.recyclerView).equals(Collections.singletonList("Linus Torvalds")));
        tap(picker.recyclerView, "Linus Torvalds");
        assertEquals("2", text(picker, R.id.txt_num));
        picker.findViewById(R.id.btn_confirm).performClick();
        returnResult(preview, picker);

        await(() -> asked("meeting/update").size() == 1);
        ScheduleMeeting saved = server.meetings.meetings().values().iterator().next();
        assertEquals(Arrays.asList(grace.getId(), linus.getId()), saved.getUserIds());
    }

    /** The phone book as the contacts provider serves it: name and number rows. */
    public static class PhoneBook extends ContentProvider {
        static String[][] ROWS = {{"Zoe Quinn", "1", "+1 555 0101"}, {"张伟", "2", "+86 138 0000 0000"},
                {"Adam Smith", "3", "+1 555 0102"}, {"No Number", "4", null}};

        @Override public boolean onCreate() { return true; }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(projection);
            for (String[] row : ROWS) {
                Object[] values = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    switch (projection[i]) {
                        case ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME: values[i] = row[0]; break;
                        case ContactsContract.CommonDataKinds.Phone.CONTACT_ID: values[i] = row[1]; break;
                        case ContactsContract.CommonDataKinds.Phone.NUMBER: values[i] = row[2]; break;
                        default: values[i] = ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE;
                    }
                }
                c.addRow(values);
            }
            return c;
        }

        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void meetingInviteGoesToAPhoneContactBySms() throws Exception {
        Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
        // In a meeting, the engine's invite menu opens the invite screen with the meeting's password.
        MeetingHelp_.getInstance_(app).meetingNo = "123456789";
        Intent invite = new Intent(app, InviteContactActivity_.class).putExtra("meetingId", 9L).putExtra("meetingRawPassword", "2468");
        Activity inviteScreen = Robolectric.buildActivity(InviteContactActivity_.class, invite).setup().get();
        assertTrue(inviteScreen.isFinishing());
        ContactActivity contacts = (ContactActivity) open(inviteScreen);
        assertEquals("https://meeting.example/join.html?num=123456789&password=" + Uri.encode(SrcDesUtil.encryptData("2468")), contacts.shareURL);

        await(() -> rows(contacts.recyclerView).size() == 3);
        assertEquals(Arrays.asList("A", "Z", "Z"), Arrays.asList(contacts.myAdapter.getSortLetters(0),
                contacts.myAdapter.getSortLetters(1), contacts.myAdapter.getSortLetters(2)));
        assertEquals(1, contacts.myAdapter.getSortLettersFirstPosition("Z"));

        contacts.recyclerView.getChildAt(0).performClick();
        Intent sms = shadowOf(contacts).getNextStartedActivity();
        assertEquals("smsto:+1 555 0102", sms.getData().toString());
        assertEquals(contacts.shareURL, sms.getStringExtra("sms_body"));
    }

    @Test
    public void inviteScreenAsksForTheContactsPermissionFirst() {
        MeetingHelp_.getInstance_(app).meetingNo = "123456789";
        Intent invite = new Intent(app, InviteContactActivity_.class).putExtra("meetingId", 9L);
        Activity inviteScreen = Robolectric.buildActivity(InviteContactActivity_.class, invite).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(inviteScreen).getLastRequestedPermission();
        assertNotNull("the contacts permission was not asked for", asked);
        assertEquals(Arrays.asList(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS), Arrays.asList(asked.requestedPermissions));
        // Only the platform's permission screen is up; the phone book waits for the answer.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(inviteScreen).getNextStartedActivity().getAction());
        assertNull(shadowOf(inviteScreen).peekNextStartedActivity());

        // The user allows it: the phone book opens with the meeting's link.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
        inviteScreen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertTrue(inviteScreen.isFinishing());
        Intent contacts = shadowOf(inviteScreen).getNextStartedActivity();
        assertEquals(ContactActivity_.class.getName(), contacts.getComponent().getClassName());
        assertEquals("https://meeting.example/join.html?num=123456789", contacts.getStringExtra("shareURL"));
    }

    @Test
    public void theContactsScreensOwnLinkCarriesTheMeetingPassword() {
        Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
        ZoomHelper.instance().setMeetingNo("123456789");
        try {
            Intent intent = new Intent(app, ContactActivity_.class).putExtra("meetingRawPassword", "2468");
            Uri link = Uri.parse(Robolectric.buildActivity(ContactActivity_.class, intent).setup().get().shareURL);
            assertEquals("123456789", link.getQueryParameter("num"));
            assertEquals("2468", SrcDesUtil.decryptData(link.getQueryParameter("password")));
        } finally {
            ZoomHelper.instance().setMeetingNo(null);
        }
    }

    @Test
    public void aPhoneContactWithoutANameIsListedUnderHash() throws Exception {
        String[][] book = PhoneBook.ROWS;
        PhoneBook.ROWS = new String[][]{{null, "5", "+1 555 0103"}, book[2]};
        try {
            Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
            shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
            Intent intent = new Intent(app, ContactActivity_.class).putExtra("shareURL", "https://meeting.example/join.html");
            ContactActivity contacts = Robolectric.buildActivity(ContactActivity_.class, intent).setup().visible().get();
            await(() -> rows(contacts.recyclerView).size() == 2);
            assertEquals(Arrays.asList("#", "A"), Arrays.asList(contacts.myAdapter.getSortLetters(0), contacts.myAdapter.getSortLetters(1)));
        } finally {
            PhoneBook.ROWS = book;
        }
    }

    /** What another client did before: a request to the backend as the signed-in user. */
    private void post(String path, String json) throws Exception {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(server.url() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("token", new MyPref_(app).userToken().get());
        c.setRequestProperty("Content-Type", "application/json");
        c.getOutputStream().write(json.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        assertEquals(200, c.getResponseCode());
        c.getInputStream().close();
    }
}
