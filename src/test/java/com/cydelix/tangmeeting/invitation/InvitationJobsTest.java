package com.cydelix.tangmeeting.invitation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.cydelix.TangSdkApp;
import com.cydelix.reference.skin.manager.loader.SkinManager;
import com.cydelix.db.bean.BeanContactInvitation;
import com.cydelix.db.bean.BeanContactLocal;
import com.cydelix.db.dao.DaoContact;
import com.cydelix.db.dao.DaoContactInvitation;
import com.cydelix.db.dao.DaoContactLocal;
import com.cydelix.db.dao.DaoContactServer;
import com.cydelix.db.dao.DaoInvitationDepartment;
import com.cydelix.db.dao.DaoLoginData;
import com.cydelix.http.SdkServer;
import com.cydelix.tangmeeting.bean.HostUrls;
import com.cydelix.sdk.BaseResp;
import com.cydelix.sdk.ConferenceReq;
import com.cydelix.sdk.TangInterface;
import com.cydelix.sdk.HadInviteListBean;
import com.cydelix.sdk.InvitePhoneBean;
import com.cydelix.sdk.TangCallback;
import com.cydelix.tangmeeting.R;
import com.cydelix.tangmeeting.invitation.ContactCollection.BeanCollection;
import com.cydelix.tangmeeting.invitation.ContactCollection.ContactCollection;
import com.cydelix.tangmeeting.invitation.Personal.PersonalContract;
import com.cydelix.tangmeeting.invitation.Personal.PersonalPresenter;
import com.cydelix.tangmeeting.invitation.Search.BeanSearchItem;
import com.cydelix.tangmeeting.invitation.Search.SearchContract;
import com.cydelix.tangmeeting.invitation.Search.SearchPresenter;
import com.cydelix.tangmeeting.invitation.areacode.AreaCodeActivity;
import com.cydelix.tangmeeting.invitation.areacode.SearchAreaCodeActivity;
import com.cydelix.tangmeeting.invitation.areacode.SortModel;
import com.cydelix.tangmeeting.bean.BeanInvitation;
import com.cydelix.tangmeeting.invitation.newnode.InvitationNodeActivity;
import com.cydelix.tangmeeting.invitation.newnode.InvitationNodeContract;
import com.cydelix.tangmeeting.invitation.newnode.InvitationNodePresenter;
import com.cydelix.tangmeeting.invitation.newpersonal.InvitationPersonalContract;
import com.cydelix.tangmeeting.invitation.newpersonal.InvitationPersonalFragment;
import com.cydelix.tangmeeting.invitation.newpersonal.InvitationPersonalPresenter;
import com.cydelix.tangmeeting.invitation.selected.AllSelectedContactsActivity;
import com.cydelix.tangmeeting.invitation.selected.SelectedContactsActivity;

import com.cydelix.tang.network.ShadowNetworkUtils;
import com.sellelor.uc.base.file.ShadowFileTransportFS;
import com.tang.gnettangsdk.ShadowAVEgineCore;
import com.tang.gnettangsdk.ShadowGnettangsdkJNI;
import com.tang.gnettangsdk.ShadowTangImageView;
import com.tang.gnettangsdk.ShadowTangJniInterface;
import com.tang.gnettangsdk.ShadowTouchEventHandler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The invitation jobs: phone book read and upload through the SDK's server stand-in, the personal
 * contacts, the search, the area code, the selection and the invitation record, and the picked
 * people reaching the conference's invite callback.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = {ShadowGnettangsdkJNI.class, ShadowTangJniInterface.class,
        ShadowAVEgineCore.class, ShadowTouchEventHandler.class, ShadowTangImageView.class, ShadowNetworkUtils.class, ShadowFileTransportFS.class})
public class InvitationJobsTest {
    private Application app;
    private Activity host;
    private SdkServer server;

    @Before
    public void setUp() throws Exception {
        // the skin manager outlives a test: screens of earlier tests must not be rebuilt by this one's skin load
        SkinManager.getInstance().observers.clear();
        app = RuntimeEnvironment.getApplication();
        // statics of the SDK live as long as the class loader: each test starts them afresh
        TangSdkApp.mAppContext = null;
        TangSdkApp.dbManager = null;
        DaoContact.instance = null;
        DaoContactLocal.instance = null;
        DaoContactServer.instance = null;
        DaoContactInvitation.instance = null;
        DaoInvitationDepartment.instance = null;
        DaoLoginData.instance = null;
        ContactCollection.instance = null;
        InvitationFragment.joinUserCount = 0;
        TangInterface.isEntering = false;
        ShadowGnettangsdkJNI.reset(); // no meeting of an earlier test runs on
        TangSdkApp.initSdk(app);
        TangSdkApp.getmCmdLine().setPuid("1001");
        TangSdkApp.getmCmdLine().setCid("20001");
        server = new SdkServer(0).start();
        String url = server.url();
        TangSdkApp.setHostUrls(new HostUrls(url, url, url, url, url, url));
        PhoneBookProvider.PEOPLE.clear();
        Robolectric.setupContentProvider(PhoneBookProvider.class, "com.android.contacts");
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        ShadowPausedAsyncTask.reset();
        server.stop();
    }

    /** The screen the address book presenters belong to: it takes the permission answers. */
    private static InvitationActivity invitationScreen() {
        return Robolectric.buildActivity(InvitationActivity.class).get();
    }

    /** Runs the main looper until the condition holds (server answers arrive on a worker thread). */
    private static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private static BeanCollection person(String name, String phone) {
        return new BeanCollection("", name, phone, "", "1");
    }

    /** Records what the personal address book presenter tells its screen. */
    static class PersonalScreen implements InvitationPersonalContract.View {
        final List<String> events = new ArrayList<>();
        List<BeanContactLocal> shown;

        public void setPresenter(InvitationPersonalContract.Presenter presenter) { }
        public void showQsDialog() { }
        public void cancelQsDialog() { }
        public void showToast(String text) { events.add("toast " + text); }
        public void showReadAndWriteLocalContact() { }
        public void renderReadAndWriteLocalContact(int action, int code) { events.add("read " + action + " " + code); }
        public void showReadAndWriteUploadContact() { }
        public void handleHttpRequestCallback(int tag) { events.add("http " + tag); }
        public void showPersonDatas(List<BeanContactLocal> list) { shown = list; }
        public void renderCount() { }
        public void renderDelete(boolean result, String message) { events.add("delete " + result); }
        public void showSuccess(List<BeanContactLocal> list, String name) { shown = list; events.add("success"); }
    }

    private static List<String> names(List<BeanContactLocal> list) {
        List<String> names = new ArrayList<>();
        for (BeanContactLocal c : list) {
            names.add(c.getName() + " " + c.getPhone());
        }
        return names;
    }

    @Test
    public void phoneBookIsReadUploadedAndReadBackFromTheServer() {
        PhoneBookProvider.add("1", "Ann", "138-0000 0001");
        PhoneBookProvider.add("2", "Bob", "139 0000 0002");
        PersonalScreen screen = new PersonalScreen();
        InvitationPersonalPresenter presenter = new InvitationPersonalPresenter(screen, invitationScreen());

        presenter.syncLocalAddressbook(1);
        await(() -> screen.events.contains("read 1 13"));
        assertEquals(2, DaoContactLocal.getInstance().getAllContact().size());

        presenter.uploadContacts();
        await(() -> screen.events.contains("http 12"));

        // the local table is emptied: what comes back now can only be what the server kept
        DaoContactLocal.getInstance().clearContactLocal();
        presenter.getContactFromServer();
        await(() -> screen.events.contains("success"));
        List<String> back = names(screen.shown);
        assertTrue(back.toString(), back.contains("Ann 13800000001"));
        assertTrue(back.toString(), back.contains("Bob 13900000002"));
        assertEquals(2, DaoContactLocal.getInstance().getAllContact().size());

        presenter.deleteContact();
        await(() -> screen.events.contains("delete true"));
        presenter.getContactFromServer();
        await(() -> screen.events.contains("http 18"));
    }

    @Test
    public void emptyPhoneBookReadsAsNoAccess() {
        // the code's access probe reads the raw contacts: with none it reports 16 (no access)
        PersonalScreen screen = new PersonalScreen();
        new InvitationPersonalPresenter(screen, invitationScreen()).syncLocalAddressbook(3);
        await(() -> !screen.events.isEmpty());
        assertEquals(Arrays.asList("read 3 16"), screen.events);
    }

    @Test
    public void organisationTreeListsPeopleAndDepartmentsAndAnEmptyNodeNothing() {
        SdkServer.Node sales = server.addNode(0, "Sales");
        SdkServer.Node north = server.addNode(sales.id, "North");
        server.addNode(sales.id, "South");
        sales.people.add(new String[]{"Liv", "13100000001"});
        List<List<BeanInvitation>> shown = new ArrayList<>();
        InvitationNodePresenter tree = new InvitationNodePresenter(app, new InvitationNodeContract.View() {
            public void setPresenter(InvitationNodeContract.Presenter presenter) { }
            public void showDatas(List<BeanInvitation> datas) { shown.add(datas); }
            public void renderCount() { }
            public void renderDepartmentChoose(int position) { }
            public void showToast(String err) { }
            public void showQsDialog() { }
            public void cancelQsDialog() { }
        }, 0);

        // the top level holds one department only: the tree opens it at once
        tree.getEnterpriseContacts(0);
        await(() -> shown.size() == 1);
        assertEquals(3, shown.get(0).size());
        assertEquals("Liv", shown.get(0).get(0).getmContact().getName());
        assertEquals("North", shown.get(0).get(1).getmNode().getName());

        tree.getEnterpriseContacts(north.id);
        await(() -> shown.size() == 2);
        assertTrue(shown.get(1).isEmpty());
    }

    @Test
    public void theTreeOpensTheOneTopDepartmentButNotItsOneSubDepartment() {
        SdkServer.Node sales = server.addNode(0, "Sales");
        server.addNode(sales.id, "North");
        sales.people.add(new String[]{"Liv", "13100000001"});
        List<List<BeanInvitation>> shown = new ArrayList<>();
        new InvitationNodePresenter(app, new InvitationNodeContract.View() {
            public void setPresenter(InvitationNodeContract.Presenter presenter) { }
            public void showDatas(List<BeanInvitation> datas) { shown.add(datas); }
            public void renderCount() { }
            public void renderDepartmentChoose(int position) { }
            public void showToast(String err) { }
            public void showQsDialog() { }
            public void cancelQsDialog() { }
        }, 0).getEnterpriseContacts(0);
        await(() -> shown.size() == 1);
        assertEquals(2, shown.get(0).size()); // Sales' own person and its sub-department
        assertEquals("Liv", shown.get(0).get(0).getmContact().getName());
        assertEquals("North", shown.get(0).get(1).getmNode().getName());
    }

    @Test
    public void personalContactsAreListedFromThePhoneBook() {
        PhoneBookProvider.add("7", "Cora", "13700000007");
        List<List<BeanContactLocal>> shown = new ArrayList<>();
        new PersonalPresenter(new PersonalContract.View() {
            public void setPresenter(PersonalContract.Presenter presenter) { }
            public void showQsDialog() { }
            public void cancelQsDialog() { }
            public void showDatas(List<BeanContactLocal> list) { shown.add(list); }
        }, invitationScreen()).getLocalContracts();
        await(() -> !shown.isEmpty());
        assertEquals(Arrays.asList("Cora 13700000007"), names(shown.get(0)));
    }

    @Test
    public void searchFindsLocalContactsAndNothingForNoMatch() {
        BeanContactLocal dan = new BeanContactLocal();
        dan.setName("Dan");
        dan.setPhone("13600000006");
        dan.setUserId("6");
        DaoContactLocal.getInstance().addContactLocal(dan);
        server.addNode(0, "Sales").people.add(new String[]{"Danny", "13600000009"});
        List<List<BeanSearchItem>> shown = new ArrayList<>();
        SearchPresenter presenter = new SearchPresenter(new SearchContract.View() {
            public void setPresenter(SearchContract.Presenter presenter) { }
            public void showQsDialog() { }
            public void cancelQsDialog() { }
            public void showDatas(List<BeanSearchItem> list) { shown.add(new ArrayList<>(list)); }
        }, app);

        presenter.searchKeyWord("Dan");
        await(() -> !shown.isEmpty());
        assertEquals(2, shown.get(0).size());
        assertEquals(BeanSearchItem.TYPE_LOCAL, shown.get(0).get(0).getType());
        assertEquals("13600000006", shown.get(0).get(0).getContact().getPhone());
        // then the organisation's match from the server
        assertEquals(BeanSearchItem.TYPE_SERVER, shown.get(0).get(1).getType());
        assertEquals("Danny", shown.get(0).get(1).getContactData().getName());

        presenter.searchKeyWord("Zed");
        await(() -> shown.size() == 2);
        assertTrue(shown.get(1).isEmpty());
    }

    @Test
    public void areaCodeIsPickedThroughTheSearch() {
        AreaCodeActivity list = Robolectric.buildActivity(AreaCodeActivity.class).setup().get();
        View field = list.findViewById(R.id.id_search_edit); // the search row's field: a finger lands on it
        field.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        field.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
        Intent toSearch = shadowOf(list).getNextStartedActivity();
        assertEquals(SearchAreaCodeActivity.class.getName(), toSearch.getComponent().getClassName());

        SearchAreaCodeActivity search = Robolectric.buildActivity(SearchAreaCodeActivity.class, toSearch).setup().get();
        EditText input = search.findViewById(R.id.et_search);
        ListView results = search.findViewById(R.id.id_search_area_code_lv);
        input.setText("xyz");
        assertEquals(0, results.getAdapter().getCount());
        input.setText("852");
        assertEquals(1, results.getAdapter().getCount());
        results.performItemClick(null, 0, 0);

        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
        SortModel picked = (SortModel) shadowOf(search).getResultIntent().getSerializableExtra("AREA_CODE_SORT_MODEL");
        assertEquals("+852", picked.getCode());
    }

    @Test
    public void selectingTwiceNeedsTwoUnselects() {
        ContactCollection selection = ContactCollection.getInstance();
        selection.addContact(person("Eve", "13500000005"));
        selection.addContact(person("Eve", "13500000005"));
        assertEquals(1, selection.getContacts().size());

        selection.removeContactCountByZero(person("Eve", "13500000005"));
        assertEquals(1, selection.getContacts().size());
        selection.removeContactCountByZero(person("Eve", "13500000005"));
        assertTrue(selection.getContacts().isEmpty());
    }

    @Test
    public void selectionIsReviewedAndChangedOnTheSelectedScreen() {
        ContactCollection.getInstance().addContact(person("Fay", "13400000004"));
        ContactCollection.getInstance().addContact(person("Gus", "13300000003"));
        ActivityController<AllSelectedContactsActivity> screen = Robolectric.buildActivity(AllSelectedContactsActivity.class).setup();
        ListView rows = screen.get().findViewById(R.id.id_all_selected_contact_lv);
        assertEquals(2, rows.getAdapter().getCount());

        rows.getAdapter().getView(0, null, rows).findViewById(R.id.id_item_all_selected_del_ll).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, ContactCollection.getInstance().getContacts().size());
        assertEquals("Gus", ContactCollection.getInstance().getContacts().get(0).getName());
        assertFalse(ContactCollection.getInstance().haveContact(person("Fay", "13400000004")));
    }

    @Test
    public void invitingMoreThanThePhoneSeatsLeftFromTheSelectedScreenShowsTheLimit() {
        InvitationFragment.joinUserCount = 1; // one of the three phone seats is taken
        for (int i = 1; i <= 3; i++) {
            ContactCollection.getInstance().addContact(person("P" + i, "1390000000" + i));
        }
        SelectedContactsActivity screen = Robolectric.buildActivity(SelectedContactsActivity.class).setup().get();
        screen.btnInvitation.performClick();
        assertFalse(screen.isFinishing());
        assertEquals(app.getString(R.string.gnet_no_vacancy_pstn_count, 2), ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content)).getText().toString());
    }

    @Test
    public void peoplePickedOnTheInvitationScreenReachTheInviteCall() {
        PhoneBookProvider.add("3", "Joe", "13000000003");
        PhoneBookProvider.add("4", "Kim", "13000000004");
        List<List<InvitePhoneBean>> invited = new ArrayList<>();
        HadInviteListBean attended = new HadInviteListBean();
        attended.setInvitedCount(1);
        new GnetInvitationCallImpl().inviteWithAttendList(host, attended, new TangCallback<List<InvitePhoneBean>>() {
            @Override
            public void onCallback(BaseResp<List<InvitePhoneBean>> resp) {
                invited.add(resp.getData());
            }
        });
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(InvitationActivity.class.getName(), started.getComponent().getClassName());
        InvitationActivity screen = Robolectric.buildActivity(InvitationActivity.class, started).setup().get();

        // no organisation on the server: the screen turns to the personal address book, empty so far
        await(() -> screen.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof InvitationPersonalFragment);
        InvitationPersonalFragment personal = (InvitationPersonalFragment) screen.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        await(() -> personal.emptyView != null && personal.emptyView.getVisibility() == View.VISIBLE);

        // reading the phone book fills the list; a tap picks Kim, the invite button hands the pick on
        personal.emptyView.findViewById(R.id.id_contact_sync_tv).performClick();
        await(() -> personal.mAdapter.getItemCount() == 2);
        personal.list.measure(0, 0);
        personal.list.layout(0, 0, 480, 800);
        int kim = personal.mDatas.get(0).getName().equals("Kim") ? 0 : 1;
        personal.list.findViewHolderForAdapterPosition(kim).itemView.performClick();
        assertEquals(1, ContactCollection.getInstance().getContacts().size());
        personal.btn_invitation.performClick();

        assertEquals(1, invited.size());
        assertEquals(1, invited.get(0).size());
        assertEquals("Kim", invited.get(0).get(0).getName());
        assertEquals("13000000004", invited.get(0).get(0).getPhoneNumber());
        assertTrue(screen.isFinishing());
        // the invitation record keeps the pick
        List<BeanContactInvitation> records = DaoContactInvitation.getInstance().getAllInvitation(5L);
        assertEquals(1, records.size());
    }

    @Test
    public void aNumberPickedFromThePhoneBookAndTheOrganisationIsInvitedOnce() {
        PhoneBookProvider.add("4", "Kim", "13000000004");
        List<List<InvitePhoneBean>> invited = new ArrayList<>();
        new GnetInvitationCallImpl().inviteWithAttendList(host, new HadInviteListBean(), new TangCallback<List<InvitePhoneBean>>() {
            @Override
            public void onCallback(BaseResp<List<InvitePhoneBean>> resp) {
                invited.add(resp.getData());
            }
        });
        InvitationActivity screen = Robolectric.buildActivity(InvitationActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        await(() -> screen.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof InvitationPersonalFragment);
        InvitationPersonalFragment personal = (InvitationPersonalFragment) screen.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        await(() -> personal.emptyView != null && personal.emptyView.getVisibility() == View.VISIBLE);
        personal.emptyView.findViewById(R.id.id_contact_sync_tv).performClick();
        await(() -> personal.mAdapter.getItemCount() == 1);
        personal.list.measure(0, 0);
        personal.list.layout(0, 0, 480, 800);
        personal.list.findViewHolderForAdapterPosition(0).itemView.performClick();
        BeanCollection fromTree = person("Kim Lee", "13000000004"); // her number, ticked in the organisation under another name
        fromTree.setFrom(1);
        ContactCollection.getInstance().addContact(fromTree);
        personal.btn_invitation.performClick();

        assertEquals(1, invited.get(0).size());
        assertEquals("Kim Lee", invited.get(0).get(0).getName());
    }

    @Test
    public void tickingADepartmentTakesEveryoneUnderItUnlessThePhoneSeatsRunShort() {
        server.addConference("888888", "Sales call", 7, false).confscalePSTN = 2; // its phone lines: one left to invite
        TangInterface.joinConference(host, new ConferenceReq("", "Ann", "888888"), new TangCallback<String>() { });
        await(() -> shadowOf(host).peekNextStartedActivity() != null); // the join's call string gave the seats
        SdkServer.Node sales = server.addNode(0, "Sales");
        server.addNode(sales.id, "North").people.add(new String[]{"Max", "13100000002"});
        server.addNode(0, "Support").people.addAll(Arrays.asList(new String[]{"Oz", "13100000003"}, new String[]{"Pia", "13100000004"}));
        ListView rows = Robolectric.buildActivity(InvitationNodeActivity.class).setup().get().findViewById(R.id.list);
        await(() -> rows.getAdapter().getCount() == 2);

        // two people for the one seat: the server refuses them, the limit dialog says so
        rows.getAdapter().getView(1, null, rows).findViewById(R.id.id_invitation_item_ll).performClick();
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_content) != null);
        assertEquals(app.getString(R.string.gnet_no_vacancy_pstn_count, 1), ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content)).getText().toString());
        assertFalse(((BeanInvitation) rows.getAdapter().getItem(1)).isChecked());

        rows.getAdapter().getView(0, null, rows).findViewById(R.id.id_invitation_item_ll).performClick();
        await(() -> ((BeanInvitation) rows.getAdapter().getItem(0)).isChecked());
        List<com.cydelix.http.biz.resp.GetAllContactsResp.Contacts> taken = DaoInvitationDepartment.getInstance().getContactByDepartment(String.valueOf(sales.id));
        assertEquals(1, taken.size());
        assertEquals("Max", taken.get(0).getName()); // from its sub-department
    }
}
