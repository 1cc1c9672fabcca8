package com.cydelix.tangmeeting.meeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.hardware.Camera;
import android.media.AudioRecord;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cydelix.TangSdkApp;
import com.cydelix.client.tangsdkwapper.MainBusiness;
import com.cydelix.http.SdkServer;
import com.cydelix.reference.skin.manager.loader.SkinManager;
import com.cydelix.sdk.BaseResp;
import com.cydelix.sdk.ConferenceReq;
import com.cydelix.sdk.PreferredVoiceType;
import com.cydelix.sdk.TangCallback;
import com.cydelix.sdk.TangInterface;
import com.cydelix.sdk.TransitActivity;
import com.cydelix.tang.network.ShadowNetworkUtils;
import com.cydelix.tangmeeting.R;
import com.cydelix.tangmeeting.bean.HostUrls;
import com.cydelix.tangmeeting.chat.ChatActivity;
import com.cydelix.tangmeeting.components.AnnotationView;
import com.cydelix.tangmeeting.dialog.RollCallDialog;
import com.cydelix.sdk.IIMShareAction;
import com.cydelix.tangmeeting.share.ShareModel;
import com.cydelix.tangmeeting.survey.UserSurveyActivity;
import com.cydelix.net.http.resp.bean.MeetingInfoResp;
import com.cydelix.client.bean.CbTangUser;
import com.cydelix.tangmeeting.meeting.control.ControlService;
import com.cydelix.tangmeeting.meeting.control.MasterControlPoolMode;
import com.cydelix.tangmeeting.meeting.pool.DefaultPoolMode;
import com.cydelix.tangmeeting.meeting.pool.ViewInstance;
import com.cydelix.tangmeeting.meeting.pool.ViewPage;
import com.cydelix.tangmeeting.meeting.pool.desktop.DesktopService;
import com.cydelix.tangmeeting.meeting.pool.desktop.DesktopView;
import com.cydelix.tangmeeting.meeting.pool.videosign.VideoSignPoolMode;
import com.cydelix.tangmeeting.meeting.pool.document.DocumentView;
import com.cydelix.tangmeeting.meeting.menu.BottomMenuItem;
import com.cydelix.tangmeeting.meeting.menu.VideoItem;
import com.cydelix.tangmeeting.meeting.permission.FloatWindowManager;
import com.sellelor.uc.base.file.ShadowFileTransportFS;
import com.tang.gnettangsdk.GNetTangSessionType;
import com.tang.gnettangsdk.IGNetTangDesktopSessionSink;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

/**
 * The older in-meeting screen: a join made through TangInterface goes through TransitActivity to
 * MeetingActivity, which joins the engine stand-in; each job is read back from the screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = {ShadowGnettangsdkJNI.class, ShadowTangJniInterface.class,
        ShadowAVEgineCore.class, ShadowTouchEventHandler.class, ShadowTangImageView.class, ShadowNetworkUtils.class, ShadowFileTransportFS.class, MeetingScreenTest.Mic.class, MeetingScreenTest.Gif.class})
public class MeetingScreenTest {
    /** The platform's GIF decoder (Robolectric has none): a movie of the stream, sized by the platform's natives. */
    @Implements(Movie.class)
    public static class Gif {
        @Implementation
        protected static Movie decodeStream(InputStream is) {
            return ReflectionHelpers.callConstructor(Movie.class, ReflectionHelpers.ClassParameter.from(long.class, 1L));
        }
    }

    /** The phone's microphone: a whole-frame minimum buffer, as a device gives (Robolectric's 22050 is no whole stereo frame). */
    @Implements(AudioRecord.class)
    public static class Mic {
        @Implementation
        protected static int native_get_min_buff_size(int sampleRate, int channels, int format) {
            return 4096;
        }
    }

    private SdkServer server;
    private MeetingActivity screen;
    private ActivityController<MeetingActivity> shown;
    private SdkServer.Conference review;

    @Before
    public void setUp() throws Exception {
        SkinManager.getInstance().observers.clear();
        // frames come as the test's clock advances (the screens' endless spinners would otherwise never let the looper idle)
        ShadowChoreographer.setPaused(true);
        ShadowGnettangsdkJNI.reset();
        MainBusiness.instance = null; // the presenters of earlier tests' meetings no longer hear the engine
        TangSdkApp.mAppContext = null;
        TangSdkApp.activityLifecycleCallbacks = null;
        TangSdkApp.dbManager = null;
        TangInterface.isEntering = false;
        TangInterface.currentControl = null;
        server = new SdkServer(0).start();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA,
                Manifest.permission.READ_PHONE_STATE);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, front);
        TangSdkApp.initSdk(app);
        String url = server.url();
        TangSdkApp.setHostUrls(new HostUrls(url, url, url, url, url, url));

        // Alice (user 7) joins her meeting 555555 with VoIP through the SDK's entry, as a host app does
        review = server.addConference("555555", "Review", 7, false);
        // a free meeting with an hour left: its coupon prompt comes five minutes before the end
        long now = System.currentTimeMillis() / 1000;
        review.secondaryData.put("hostProductStatus", 61);
        review.secondaryData.put("freeConfCountdownMin", 5);
        review.secondaryData.put("serverUnixTime", now);
        review.secondaryData.put("endUnixTime", now + 3600);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ConferenceReq req = new ConferenceReq("7", "Alice", "555555");
        req.setPreferredVoiceType(PreferredVoiceType.VOIP);
        TangInterface.joinConference(host, req, new TangCallback<String>() {
            @Override
            public void onCallback(BaseResp<String> resp) {
            }
        });
        waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent toTransit = shadowOf(host).getNextStartedActivity();
        TransitActivity transit = Robolectric.buildActivity(TransitActivity.class, toTransit).setup().get();
        Intent toMeeting = shadowOf(transit).getNextStartedActivity();
        assertEquals(MeetingActivity.class.getName(), toMeeting.getComponent().getClassName());
        shown = Robolectric.buildActivity(MeetingActivity.class, toMeeting).setup();
        screen = shown.get();
        waitFor(() -> screen.mPresenter.meetingStatus == 1);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Runs the main looper (and its clock) until the condition holds. */
    private void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 1500 && !condition.call(); i++) {
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            if (screen != null) {
                // a display frame: the screen is drawn (drawers and scrollers move on in draw)
                screen.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
            }
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(condition.call());
    }

    /** The first shown view of the type under the root, laid out as on a phone screen. */
    private static <T extends View> T find(View v, Class<T> type) {
        if (v == null || v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), type);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /** Whether a shown text view under the root holds the text (the root is laid out first). */
    private static boolean shows(View root, String text) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 4000);
        return showsText(root, text);
    }

    private static boolean showsText(View v, String text) {
        if (v == null || v.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (showsText(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Eight users' cameras, with ids from firstId on. */
    private static List<ViewInstance> eightCameras(long firstId) {
        List<ViewInstance> cameras = new ArrayList<>();
        for (long id = firstId; id < firstId + 8; id++) {
            cameras.add(new ViewInstance.ViewInstanceBuilder().setUserId(id).setGroupId(id).setType(1).build());
        }
        return cameras;
    }

    private ShadowGnettangsdkJNI.Conf conf() {
        return ShadowGnettangsdkJNI.conferences.get(0);
    }

    @Test
    public void theUserListShowsTheJoinedUsers() throws Exception {
        waitFor(() -> shows(screen.userListFragment.getView(), "Ali")); // the host's name, cut for its role label
        ShadowGnettangsdkJNI.addUser(conf(), "Bob", 1);
        RecyclerView rows = screen.userListFragment.mUserListView;
        waitFor(() -> {
            rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
            return shows(screen.userListFragment.getView(), "Bob");
        });
    }

    /** The label the mic button shows. */
    private String mic() {
        return find(screen.meetingFragment.muteBtn, TextView.class).getText().toString();
    }

    @Test
    public void muteAndUnmuteChangeTheMicShown() throws Exception {
        String mute = screen.getString(R.string.gnet_meeting_audio_mute);
        String unmute = screen.getString(R.string.gnet_meeting_audio_un_mute);
        waitFor(() -> mic().equals(mute));
        screen.meetingFragment.muteBtn.performClick();
        waitFor(() -> mic().equals(unmute));
        assertEquals(2, conf().self.audioStatus);
        screen.meetingFragment.muteBtn.performClick();
        waitFor(() -> mic().equals(mute));
        assertEquals(1, conf().self.audioStatus);
    }

    @Test
    public void videoIsTurnedOnAndOff() throws Exception {
        VideoItem camera = screen.meetingFragment.videoBtn;
        waitFor(() -> camera.getState() == BottomMenuItem.STATE.OFF);
        camera.performClick();
        waitFor(() -> camera.getState() == BottomMenuItem.STATE.ON);
        assertTrue(conf().self.videoShare);
        Thread.sleep(1100); // the button takes one click a second
        camera.performClick();
        waitFor(() -> camera.getState() == BottomMenuItem.STATE.OFF && conf().videos.isEmpty());
    }

    @Test
    public void aDesktopSharedByAnotherUserIsShownForViewing() throws Exception {
        ShadowGnettangsdkJNI.User bob = ShadowGnettangsdkJNI.addUser(conf(), "Bob", 1);
        waitFor(() -> screen.mUserListPresenter.getUserById(bob.id) != null);
        ShadowGnettangsdkJNI.shareDesktop(conf(), bob, 1280, 720);
        waitFor(() -> find(screen.meetingFragment.getView(), DesktopView.class) != null);
    }

    @Test
    public void aDesktopViewMovedToAnotherLayoutListensToTheDesktopOnce() throws Exception {
        ShadowGnettangsdkJNI.User bob = ShadowGnettangsdkJNI.addUser(conf(), "Bob", 1);
        waitFor(() -> screen.mUserListPresenter.getUserById(bob.id) != null);
        ShadowGnettangsdkJNI.shareDesktop(conf(), bob, 1280, 720);
        waitFor(() -> find(screen.meetingFragment.getView(), DesktopView.class) != null);
        DesktopView desktop = find(screen.meetingFragment.getView(), DesktopView.class);
        List<?> observers = ((DesktopService) RoomService.getService().getDesktopService()).observers;
        int listening = observers.size();
        ViewGroup layout = (ViewGroup) desktop.getParent();
        layout.removeView(desktop);
        layout.addView(desktop);
        assertEquals(listening, observers.size());
    }

    @Test
    public void theDesktopSharerAnnotatingItShowsTheWhiteboardOverIt() throws Exception {
        ShadowGnettangsdkJNI.User bob = ShadowGnettangsdkJNI.addUser(conf(), "Bob", 1);
        waitFor(() -> screen.mUserListPresenter.getUserById(bob.id) != null);
        ShadowGnettangsdkJNI.shareDesktop(conf(), bob, 1280, 720);
        waitFor(() -> find(screen.meetingFragment.getView(), DesktopView.class) != null);
        ShadowGnettangsdkJNI.annotateDesktop(conf());
        waitFor(() -> find(screen.meetingFragment.getView(), AnnotationView.class) != null);
    }

    @Test
    public void aDesktopShareEndingOverASharedDocumentShowsTheDocumentAgain() throws Exception {
        ShadowGnettangsdkJNI.User bob = ShadowGnettangsdkJNI.addUser(conf(), "Bob", 1);
        waitFor(() -> screen.mUserListPresenter.getUserById(bob.id) != null);
        ShadowGnettangsdkJNI.shareDocument(conf(), bob, "Plan", 3, 800, 600);
        waitFor(() -> find(screen.meetingFragment.getView(), DocumentView.class) != null);
        ShadowGnettangsdkJNI.shareDesktop(conf(), bob, 1280, 720);
        waitFor(() -> find(screen.meetingFragment.getView(), DesktopView.class) != null);
        List<Runnable> pooled = new ArrayList<>(); // the pool's tasks wait for their worker thread, as on a phone
        ShadowPausedAsyncTask.overrideExecutor(pooled::add);
        ((IGNetTangDesktopSessionSink) ShadowGnettangsdkJNI.session(conf(), GNetTangSessionType.TMC_SESSIONTYPE_DESKTOP).sink).onDesktopShareStoped();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowPausedAsyncTask.reset();
        pooled.forEach(Runnable::run);
        waitFor(() -> find(screen.meetingFragment.getView(), DesktopView.class) == null
                && find(screen.meetingFragment.getView(), DocumentView.class) != null);
    }

    @Test
    public void hidingTheVideosOnTheSecondPageOfAMasterControlledPoolKeepsOneThere() throws Exception {
        MasterControlPoolMode pool = new MasterControlPoolMode();
        List<ViewPage> shownPages = new ArrayList<>();
        pool.addUpdateHandler(shownPages::add);
        List<ViewInstance> cameras = eightCameras(1);
        pool.addMedias(cameras); // the host's sync list: pages of 6 and 2
        pool.fetchNextPage();
        pool.hideVideo(cameras.get(6));
        assertEquals(1, shownPages.get(shownPages.size() - 1).getMediaList().size());
        assertEquals(3, pool.viewPageList.size()); // the 8th camera moved on to a page of its own
        assertEquals(cameras.get(7), pool.viewPageList.get(2).getMediaList().get(0));
    }

    @Test
    public void aMasterControlledPoolLeftForAnotherModeNoLongerHearsTheSyncList() throws Exception {
        int listening = ControlService.getService().callbacks.size();
        new MasterControlPoolMode().release(); // the pool service switches to another mode
        assertEquals(listening, ControlService.getService().callbacks.size());
    }

    @Test
    public void aPoolRebuiltWithFewerPagesWhileOnALaterPageShowsItsLastPage() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run); // the pool's tasks run at once
        List<ShadowGnettangsdkJNI.User> cameras = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            cameras.add(ShadowGnettangsdkJNI.addUser(conf(), "User" + i, 1));
            MainBusiness.getInstance().startVideoShare(cameras.get(i).id, 0, 15, 500); // as his own phone opens it
        }
        DefaultPoolMode pool = new DefaultPoolMode();
        List<ViewPage> shownPages = new ArrayList<>();
        pool.addUpdateHandler(shownPages::add);
        pool.initList(); // pages of 6 and 1
        ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        pool.fetchNextPage(); // the user looks at the 7th camera
        MainBusiness.getInstance().stopVideoShare(cameras.get(6).id, 0); // which is turned off: one page is left
        pool.initList();
        ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(6, shownPages.get(shownPages.size() - 1).getMediaList().size());
    }

    @Test
    public void aCameraPlacedWhileTheUserPagesBackStaysInThePool() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        DefaultPoolMode pool = new DefaultPoolMode();
        pool.addUpdateHandler(page -> { });
        List<ViewInstance> cameras = eightCameras(101);
        for (int i = 0; i < 7; i++) {
            pool.addMedia(cameras.get(i)); // pages of 6 and 1
        }
        pool.fetchNextPage(); // the user looks at the 7th camera
        List<Runnable> pooled = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(pooled::add);
        pool.addMedia(cameras.get(7)); // an 8th camera opens
        CountDownLatch placing = new CountDownLatch(1);
        CountDownLatch paged = new CountDownLatch(1);
        ShadowLog.stream = new PrintStream(new ByteArrayOutputStream()) {
            @Override
            public void println(String line) {
                if (line.contains("AddMediaSyncTask doInBackground") && placing.getCount() > 0) {
                    placing.countDown(); // the pool's worker thread is placing it
                    try {
                        paged.await();
                    } catch (InterruptedException e) {
                        throw new RuntimeException(e);
                    }
                }
            }
        };
        Thread worker = new Thread(pooled.get(0));
        worker.start();
        placing.await();
        Thread user = new Thread(pool::fetchPrevPage); // meanwhile the user pages back
        user.start();
        while (user.getState() != Thread.State.BLOCKED && user.getState() != Thread.State.TERMINATED) {
            Thread.sleep(1);
        }
        paged.countDown();
        worker.join();
        user.join();
        ShadowLog.stream = null;
        int placed = 0;
        for (ViewPage page : pool.viewPageList) {
            placed += page.getFullMediaList().size();
        }
        assertEquals(8, placed);
    }

    @Test
    public void aCameraQueuedOnTheFirstPageAndClosedAfterPagingIsGone() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        DefaultPoolMode pool = new DefaultPoolMode();
        pool.addUpdateHandler(page -> { });
        List<ViewInstance> cameras = eightCameras(101);
        cameras.forEach(pool::addMedia); // pages of 6 and 1, the 8th queued on the first
        pool.fetchNextPage();
        pool.removeMedia(cameras.get(7)); // the 8th camera closes
        for (ViewPage page : pool.viewPageList) {
            assertFalse(page.getFullMediaList().contains(cameras.get(7)));
        }
    }

    @Test
    public void theRollCallPoolFollowsTheCameraOfTheCalledUser() throws Exception {
        VideoSignPoolMode pool = new VideoSignPoolMode();
        List<ViewPage> shownPages = new ArrayList<>();
        pool.addUpdateHandler(shownPages::add);
        CbTangUser alice = MainBusiness.getInstance().getconfMyUser();
        ViewInstance aliceCamera = new ViewInstance.ViewInstanceBuilder().setUserId(alice.getUserId()).setUser(alice).setType(1).build();
        pool.initList(); // the roll call opens, no one called yet
        pool.removeMedia(aliceCamera); // her camera is off and has no small view to take away
        assertEquals(1, shownPages.get(1).getMediaList().size());
        pool.addViewInstanceManual(new ViewInstance.ViewInstanceBuilder().setUserId(alice.getUserId()).setUser(alice).build());
        assertEquals(-1, shownPages.get(2).getMediaList().get(0).getType()); // she is called, her camera off
        pool.addMedia(aliceCamera); // and turns it on
        assertEquals(1, shownPages.get(3).getMediaList().get(0).getType());
    }

    @Test
    public void aDocumentSharedByAnotherUserShowsItsPageAndName() throws Exception {
        ShadowGnettangsdkJNI.User bob = ShadowGnettangsdkJNI.addUser(conf(), "Bob", 1);
        waitFor(() -> screen.mUserListPresenter.getUserById(bob.id) != null);
        ShadowGnettangsdkJNI.shareDocument(conf(), bob, "Plan", 3, 800, 600);
        waitFor(() -> shows(screen.meetingFragment.getView(), "Plan(1/3)"));
        assertTrue(find(screen.meetingFragment.getView(), DocumentView.class).docView.getBackground() != null);
    }

    @Test
    public void aDocumentViewTakenAwayNoLongerHearsTheMeetingBar() throws Exception {
        ShadowGnettangsdkJNI.User bob = ShadowGnettangsdkJNI.addUser(conf(), "Bob", 1);
        waitFor(() -> screen.mUserListPresenter.getUserById(bob.id) != null);
        ShadowGnettangsdkJNI.shareDocument(conf(), bob, "Plan", 3, 800, 600);
        waitFor(() -> find(screen.meetingFragment.getView(), DocumentView.class) != null);
        DocumentView document = find(screen.meetingFragment.getView(), DocumentView.class);
        List<?> listeners = RoomService.getService().getPoolService().meetingBarListeners;
        int listening = listeners.size();
        ((ViewGroup) document.getParent()).removeView(document);
        assertEquals(listening - 1, listeners.size());
    }

    @Test
    public void anotherUsersChatTextShowsOnTheChatScreen() throws Exception {
        ShadowGnettangsdkJNI.User bob = ShadowGnettangsdkJNI.addUser(conf(), "Bob", 1);
        waitFor(() -> screen.mUserListPresenter.getUserById(bob.id) != null);
        ShadowGnettangsdkJNI.receiveChat(conf(), bob, 0, "hello all");
        waitFor(() -> screen.meetingFragment.newMessageDot.getVisibility() == View.VISIBLE);
        screen.userListFragment.gotoChatPage(0);
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        View list = chat.findViewById(R.id.chat_room_list_view);
        waitFor(() -> shows(list, "hello all")); // read back from the chat store
        ShadowGnettangsdkJNI.receiveChat(conf(), bob, 0, "welcome");
        waitFor(() -> shows(list, "welcome"));
        // Alice types and sends: the engine takes it, and it comes back into her own list
        ((TextView) chat.findViewById(R.id.chat_text_tv)).setText("thanks Bob");
        chat.findViewById(R.id.common_send_btn).performClick();
        waitFor(() -> shows(list, "thanks Bob"));
        assertTrue(conf().chatLog.contains("0:thanks Bob"));
    }

    @Test
    public void aChatMessageShowsTheNewMessageDot() throws Exception {
        ShadowGnettangsdkJNI.User bob = ShadowGnettangsdkJNI.addUser(conf(), "Bob", 1);
        waitFor(() -> screen.mUserListPresenter.getUserById(bob.id) != null);
        ShadowGnettangsdkJNI.receiveChat(conf(), bob, 0, "hello all");
        waitFor(() -> screen.meetingFragment.newMessageDot.getVisibility() == View.VISIBLE);
    }

    @Test
    public void leavingClosesTheScreen() throws Exception {
        ShadowGnettangsdkJNI.Conf c = conf();
        screen.findViewById(R.id.meeting_exit_meeting_btn).performClick();
        screen.mExitMeetingDialog.findViewById(R.id.gnet_leave_dialog_leave_btn).performClick();
        waitFor(() -> screen.isFinishing());
        assertTrue(!c.joined);
        assertFalse(server.running.contains(review.confId)); // she was its last attendee: it ended
    }

    @Test
    public void aMeetingItsHostLeftToOthersStillRuns() throws Exception {
        ShadowGnettangsdkJNI.addUser(conf(), "Bob", 1);
        screen.findViewById(R.id.meeting_exit_meeting_btn).performClick();
        screen.mExitMeetingDialog.findViewById(R.id.gnet_leave_dialog_leave_btn).performClick();
        waitFor(() -> screen.isFinishing());
        assertTrue(server.running.contains(review.confId));
    }

    @Test
    public void aMeetingItsHostEndedNoLongerRunsAndHerNextJoinGoesIn() throws Exception {
        ShadowGnettangsdkJNI.addUser(conf(), "Bob", 1); // others stay: the end button ends it
        screen.findViewById(R.id.meeting_exit_meeting_btn).performClick();
        screen.mExitMeetingDialog.findViewById(R.id.gnet_leave_dialog_end_btn).performClick();
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null); // the closed screen asks for the survey
        assertEquals(UserSurveyActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        server.addConference("777777", "Budget 2027", 7, false);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        TangInterface.joinConference(host, new ConferenceReq("7", "Alice", "777777"), new TangCallback<String>() { });
        waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        assertEquals("enterMeeting", shadowOf(host).getNextStartedActivity().getAction());
    }

    /** The shown text view holding the text under the root, or null. */
    private static TextView withText(View v, String text) {
        if (v == null || v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
            return (TextView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView t = withText(((ViewGroup) v).getChildAt(i), text);
            if (t != null) {
                return t;
            }
        }
        return null;
    }

    /** The view holding the text in the dialog shown last, or null. */
    private static TextView inDialog(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        return d == null || !d.isShowing() ? null : withText(d.getWindow().getDecorView(), text);
    }

    private static String toast() {
        return ShadowToast.getLatestToast() == null ? "" : ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_content)).getText().toString();
    }

    @Test
    public void theWechatInviteSharesTheConferencesLink() throws Exception {
        List<ShareModel> shared = new ArrayList<>();
        TangSdkApp.getShareManger().openShareAction = new IIMShareAction() { // the host app's share
            public void qqShare(android.content.Context context, ShareModel model) { }
            public void wechatShare(android.content.Context context, ShareModel model) { shared.add(model); }
            public void wechatMiniProgramShare(android.content.Context context, MeetingInfoResp info, String path) { }
        };
        screen.mUserListPresenter.sendWechatMeetingInvite(screen); // the attendee list's "invite by WeChat"
        waitFor(() -> !shared.isEmpty());
        assertEquals(server.link(review), shared.get(0).getUrl());
    }

    @Test
    public void dialledInNumbersGetTheirNamesFromTheOrganisation() throws Exception {
        server.addNode(0, "Sales").people.add(new String[]{"Liv", "13100000001"});
        ShadowGnettangsdkJNI.User known = ShadowGnettangsdkJNI.addUser(conf(), "13100000001", 1);
        ShadowGnettangsdkJNI.User unknown = ShadowGnettangsdkJNI.addUser(conf(), "13200000002", 1);
        for (ShadowGnettangsdkJNI.User phone : Arrays.asList(known, unknown)) {
            phone.userType = 1;
            phone.phoneNumber = phone.name;
        }
        waitFor(() -> known.name.equals("Liv"));
        assertEquals("13200000002", unknown.name);
    }

    @Test
    public void aRollCallOpenedWhileAwayIsAskedForOnReturnAndTheCheckInIsKept() throws Exception {
        ShadowSettings.setCanDrawOverlays(true); // the float-window permission
        screen.meetingFragment.mBtnMinimize.performClick(); // the screen is minimized to the float ball: the roll call isn't shown
        shown.pause().stop().destroy(); // the system closes the finished screen
        long start = System.currentTimeMillis() / 1000 - 5; // the host opened it five seconds ago (his engine stamps seconds), for 30 seconds
        ShadowGnettangsdkJNI.openRollCall(conf(), start, 30);
        ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS); // a frame: the engine's message comes while away
        assertTrue(!(ShadowDialog.getLatestDialog() instanceof RollCallDialog));

        // a tap on the ball brings the screen back; the server says Alice hasn't signed: the roll call opens
        View ball = FloatWindowManager.getInstance().floatViewMap.get(FloatWindowManager.VIEW_TYPE_BALL);
        ball.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        ball.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        screen = Robolectric.buildActivity(MeetingActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof RollCallDialog && ShadowDialog.getLatestDialog().isShowing());
        RollCallDialog call = (RollCallDialog) ShadowDialog.getLatestDialog();
        String message = screen.getString(R.string.gnet_meeting_roll_call_message, "");
        waitFor(() -> !call.mContent.getText().toString().equals(message + 30)); // its first tick shows the seconds left of the 30
        int left = Integer.parseInt(call.mContent.getText().toString().substring(message.length()));
        assertTrue(left > 10 && left <= 25);
        waitFor(() -> call.mContent.getText().toString().equals(message + (left - 1))); // a tick later it is still up, a second less
        assertTrue(call.isShowing());
        call.findViewById(R.id.positiveButton).performClick();
        waitFor(() -> toast().equals(screen.getString(R.string.gnet_meeting_roll_call_success)));
        assertEquals(java.util.Collections.singleton(TangSdkApp.getmCmdLine().getUserId()), server.signIns.get(review.cid + "/" + start));
    }

    @Test
    public void aFailedReconnectTellsThatTheServerIsDown() throws Exception {
        server.busyClusters.add(review.cid);
        ShadowGnettangsdkJNI.loseConnection(conf(), true);
        waitFor(() -> inDialog(screen.getString(R.string.gnet_server_crash_msg_0)) != null);
    }

    @Test
    public void theFreeMeetingsCouponIsOfferedAndUsed() throws Exception {
        server.coupons.put(7, new ArrayList<>(Arrays.asList("C-30")));
        waitFor(() -> screen.meetingFragment.countDownTextView.getVisibility() == View.VISIBLE);
        for (int s = 0; s < 55 * 60; s++) { // five minutes left: the clock runs a second at a time, each with its frame, so no tick is skipped
            ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        }
        waitFor(() -> inDialog(screen.getString(R.string.gnet_alert_dialog_yes)) != null);
        inDialog(screen.getString(R.string.gnet_alert_dialog_yes)).performClick();
        waitFor(() -> toast().equals(screen.getString(R.string.gnet_use_coupon_success)));
        assertEquals("C-30", server.usedCoupons.get(review.confId));
        assertTrue(server.coupons.get(7).isEmpty());
    }
}
