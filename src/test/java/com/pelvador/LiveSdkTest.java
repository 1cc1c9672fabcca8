package com.pelvador;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.widget.RelativeLayout;

import com.aldemex.smart.vvmeeting.AppHarness;
import com.aldemex.smart.vvmeeting.dao.UserDAO_;
import com.aldemex.smart.vvmeeting.prefs.MyPref_;
import com.aldemex.smart.vvmeeting.rest.MyRestClient_;
import com.leo.model.ScheduleMeeting;
import com.leo.model.User;
import com.pelvador.business.ChatServer;
import com.pelvador.business.MessageServer;
import com.pelvador.business.PelvadorSDK;
import com.pelvador.business.Push;
import com.pelvador.business.WatchLive;
import com.pelvador.business.WatchLiveFlash;
import com.pelvador.business.WatchLiveH5;
import com.pelvador.business.data.RequestCallback;
import com.pelvador.business.data.WebinarInfo;
import com.pelvador.player.Constants;
import com.pelvador.player.MPlayer;
import com.pelvador.player.VHPlayerListener;
import com.pelvador.push.VHLivePushConfig;
import com.pelvador.push.VHVideoCaptureView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pelvador.com.vss2.CallBack;
import pelvador.com.vss2.VssSdk;
import pelvador.com.vss2.api.VssApiConstant;
import pelvador.com.vss2.data.MessageData;
import pelvador.com.vss2.data.ResponseSignListUser;
import pelvador.com.vss2.data.VssMessageSignData;
import pelvador.com.vss2.module.room.RoomPresenter;
import pelvador.com.vss2.module.room.callback.IVssMessageListener;
import pelvador.com.vss2.module.sign.VssSignManager;
import server.BackendServer;
import server.LiveRoutes;

/** The live SDK's push and watch, against the room server (LiveRoutes) and the media and IM stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class LiveSdkTest {

    private BackendServer server;
    private Activity activity;
    private LiveRoutes.Live live;
    private String accessToken;

    /** What a pusher's or player's listener heard. */
    static class Heard implements VHPlayerListener {
        final List<Object> events = new ArrayList<>();

        @Override public void onStateChanged(Constants.State state) { events.add(state); }
        @Override public void onEvent(int event, String msg) { events.add(event); }
        @Override public void onError(int code, int inner, String msg) { events.add("error " + code + " " + msg); }
    }

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        server = AppHarness.startBackend(app);
        VssApiConstant.API_HOST = server.url();
        VssSdk.getInstance().init(app, "app-1");
        PelvadorSDK.init(app, "key-1");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        User host = new User();
        host.setCn("Ada");
        new MyPref_(app).userToken().put(server.addUser(host));
        UserDAO_.getInstance_(app).insertOrUpdate(host);
        ScheduleMeeting sm = new ScheduleMeeting();
        sm.setType(LiveRoutes.LIVE_BROADCAST);
        sm.setTopic("Launch");
        live = server.live.add(host, sm);
        // the app's start of its broadcast (MeetingHelp.startPelvador) hands out the room's access token
        MyRestClient_ rest = new MyRestClient_(app);
        rest.setRootUrl(server.url());
        accessToken = rest.startPelvador(live.meetingUid).getData().getAccessToken();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private WebinarInfo webinar(String token) {
        WebinarInfo w = new WebinarInfo();
        w.webinar_id = w.vss_room_id = live.number;
        w.user_id = w.join_id = token;
        w.session_id = w.vss_token = token;
        w.media_srv = server.url() + "live";
        w.streamtoken = "stream-" + token;
        w.status = 1;
        return w;
    }

    private Push push(String type, Heard heard) {
        Push.Builder b = new Push.Builder();
        b.videoCapture = new VHVideoCaptureView(activity);
        b.listener = heard;
        b.config = new VHLivePushConfig();
        Push push = b.buildPush(type);
        push.setWebinarInfo(webinar(accessToken));
        return push;
    }

    private static WatchLive.Builder watcher(Activity activity, Heard heard) {
        WatchLive.Builder b = new WatchLive.Builder();
        b.context = activity;
        b.videoContainer = new RelativeLayout(activity);
        b.listener = heard;
        return b;
    }

    private void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue("timed out; requests: " + server.requests(), done.getAsBoolean());
    }

    @Test
    public void pushIsWatchedThroughThePlayerUntilItStops() throws Exception {
        Heard pushed = new Heard(), watched = new Heard();
        WatchLiveFlash watch = new WatchLiveFlash(watcher(activity, watched));
        watch.setWebinarInfo(webinar("viewer-1"));
        watch.start();
        await(() -> watched.events.contains("error " + MPlayer.ERROR_NOT_LIVE + " stream " + live.number + " is not live"));

        Push push = push("flash", pushed);
        push.start();
        await(() -> pushed.events.contains(Push.STATE_CONNECTED));
        push.start();
        await(() -> pushed.events.stream().anyMatch(e -> String.valueOf(e).startsWith("error " + Push.ERROR_PLAYING)));

        watch.start();
        await(watch::isPlaying);
        push.stop();
        await(() -> watched.events.contains(Constants.State.END) && pushed.events.contains(Push.STATE_STOP));
        assertTrue(!watch.isPlaying());
    }

    @Test
    public void roomBroadcastChatsAndEndsForItsAudience() throws Exception {
        Heard pushed = new Heard();
        List<ChatServer.ChatInfo> chats = new ArrayList<>();
        List<Integer> controls = new ArrayList<>();
        WatchLive.Builder b = watcher(activity, new Heard());
        b.chatCallback = new ChatServer.Callback() {
            @Override public void onChatServerConnected() { }
            @Override public void onConnectFailed() { }
            @Override public void onChatMessageReceived(ChatServer.ChatInfo chatInfo) { chats.add(chatInfo); }
            @Override public void onChatServerClosed() { }
        };
        b.messageCallback = new MessageServer.Callback() {
            @Override public void onMsgServerConnected() { }
            @Override public void onConnectFailed() { }
            @Override public void onMsgServerClosed() { }
            @Override public void onEvent(MessageServer.MsgInfo info) { controls.add(info.event); }
        };
        WatchLiveH5 watch = new WatchLiveH5(b);
        watch.setWebinarInfo(webinar("viewer-2"));
        watch.connectChatServer();
        watch.connectMsgServer();

        Push push = push("h5", pushed);
        push.connectChatServer();
        push.start();
        await(() -> pushed.events.contains(Push.STATE_CONNECTED));
        boolean[] sent = new boolean[1];
        push.sendChat("Welcome", new RequestCallback() {
            @Override public void onSuccess() { sent[0] = true; }
            @Override public void onError(int errorCode, String errorMsg) { }
        });
        await(() -> sent[0] && chats.stream().anyMatch(c -> "msg".equals(c.event) && "Welcome".equals(c.msgData.text)));

        push.stop();
        await(() -> controls.contains(0) && server.live.find(live.number).status == LiveRoutes.ENDED);
        // an ended broadcast can't be started again
        Heard again = new Heard();
        push("h5", again).start();
        await(() -> again.events.contains("error " + Push.ERROR_CONNECTE + " the broadcast has ended"));
        assertEquals(LiveRoutes.ENDED, server.live.find(live.number).status);
    }

    /** A room callback that puts its answer (or "error CODE MSG") in box[i]. */
    private static <T> CallBack<T> into(Object[] box, int i) {
        return new CallBack<T>() {
            @Override public void onSuccess(T data) { box[i] = data == null ? "ok" : data; }
            @Override public void onError(int errCode, String errMsg) { box[i] = "error " + errCode + " " + errMsg; }
        };
    }

    @Test
    public void hostOpensASignInThatTheAudienceSignsOnce() throws Exception {
        Object[] box = new Object[6];
        List<MessageData> heard = new ArrayList<>();
        RoomPresenter viewer = new RoomPresenter(), host = new RoomPresenter();
        viewer.setVssMessageListener(new IVssMessageListener() {
            @Override public void onMessage(MessageData data) { heard.add(data); }
            @Override public void onError(int errCode, String errMsg) { }
        });
        viewer.enterRoom("viewer-3", live.number, into(box, 0));
        await(() -> box[0] != null);
        VssSignManager.getInstance().signAdd("30", into(box, 1));
        await(() -> box[1] != null);
        assertEquals("error 400 only the host opens a sign-in", box[1]);

        host.enterRoom(accessToken, live.number, into(box, 2));
        await(() -> box[2] != null);
        VssSignManager.getInstance().signAdd("30", into(box, 3));
        await(() -> box[3] != null && heard.stream().anyMatch(m -> "sign_in_push".equals(m.getType())));
        VssMessageSignData push = (VssMessageSignData) heard.stream()
                .filter(m -> "sign_in_push".equals(m.getType())).findFirst().get().getT();

        viewer.enterRoom("viewer-3", live.number, into(box, 5));
        await(() -> box[5] != null);
        VssSignManager.getInstance().signIn(push.getSign_id(), into(box, 4));
        await(() -> "ok".equals(box[4]));
        box[5] = null;
        VssSignManager.getInstance().signIn(push.getSign_id(), into(box, 5));
        await(() -> box[5] != null);
        assertEquals("error 400 already signed in", box[5]);
        box[4] = null;
        VssSignManager.getInstance().signRecordsGet(push.getSign_id(), into(box, 4));
        await(() -> box[4] instanceof ResponseSignListUser);
        assertEquals("viewer-3", ((ResponseSignListUser) box[4]).list.get(0).user_id);
    }

    /** A room server address that can't be opened, as with a mistyped port or no scheme, comes back as an error. */
    @Test
    public void aRoomServerThatCantBeOpenedIsAnError() throws Exception {
        Object[] box = new Object[2];
        VssApiConstant.API_HOST = "http://localhost:port/";
        VssSignManager.getInstance().signAdd("30", into(box, 0));
        await(() -> box[0] != null);
        assertTrue(String.valueOf(box[0]), String.valueOf(box[0]).startsWith("error "));
        VssApiConstant.API_HOST = "localhost/";   // taken as https
        VssSignManager.getInstance().signAdd("30", into(box, 1));
        await(() -> box[1] != null);
        assertTrue(String.valueOf(box[1]), String.valueOf(box[1]).startsWith("error "));
    }

    /** A listener that leaves the room's messages while taking one leaves that message to the others. */
    @Test
    public void aListenerLeavingOnAMessageLeavesItToTheOthers() throws Exception {
        Object[] box = new Object[3];
        MessageData[] left = new MessageData[1];
        List<MessageData> heard = new ArrayList<>();
        RoomPresenter viewer = new RoomPresenter(), host = new RoomPresenter();
        viewer.setVssMessageListener(new IVssMessageListener() {
            @Override public void onMessage(MessageData data) { left[0] = data; viewer.removeVssMessageListener(this); }
            @Override public void onError(int errCode, String errMsg) { }
        });
        viewer.setVssMessageListener(new IVssMessageListener() {
            @Override public void onMessage(MessageData data) { heard.add(data); }
            @Override public void onError(int errCode, String errMsg) { }
        });
        viewer.enterRoom("viewer-3", live.number, into(box, 0));
        await(() -> box[0] != null);
        host.enterRoom(accessToken, live.number, into(box, 1));
        await(() -> box[1] != null);
        VssSignManager.getInstance().signAdd("30", into(box, 2));
        await(() -> left[0] != null && heard.stream().anyMatch(m -> "sign_in_push".equals(m.getType())));
        assertTrue(heard.stream().anyMatch(m -> m.getImMessageInfo() == left[0].getImMessageInfo()));
    }
}
