package com.sellelor.interaction;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sellelor.common.mvvm.provider.ContextProvider;
import com.sellelor.interaction.api.API;
import com.sellelor.interaction.data.SendPacketRsp;
import com.sellelor.interaction.model.InteractionConfig;
import com.sellelor.interaction.model.RealConfInfo;
import com.sellelor.interaction.model.UserInfo;
import com.sellelor.interaction.statistic.StatisticEnum;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import interactionserver.InteractionServer;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * A meeting as the host app runs it: the interaction server stand-in, the module pointed at it through
 * API.BASE_URL, the meeting screen as interaction target and the host app's InteractionCallback.
 */
abstract class InteractionHarness {
    static final String CONF = "5001";
    InteractionServer server;
    AppCompatActivity meeting;
    boolean host;
    final List<String> sentMessages = new ArrayList<>();
    final List<StatisticEnum> statistics = new ArrayList<>();

    static UserInfo user(String tempUserId, String name) {
        return new UserInfo(tempUserId, Long.parseLong(tempUserId), name, "acc" + tempUserId, "", "", "", "0", "", "");
    }

    static JsonObject json(Object o) {
        return new Gson().toJsonTree(o).getAsJsonObject();
    }

    @Before
    public void startMeeting() throws Exception {
        // the click throttle's last click is process-wide; each test's clock starts anew
        java.lang.reflect.Field last = com.sellelor.common.utils.ToolsUtil.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(com.sellelor.common.utils.ToolsUtil.INSTANCE, 0L);
        server = new InteractionServer().start();
        API.setBASE_URL(server.url());
        ContextProvider.INSTANCE.attachContext(RuntimeEnvironment.getApplication());
        ActivityController<AppCompatActivity> screen = Robolectric.buildActivity(AppCompatActivity.class);
        screen.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        meeting = screen.setup().get();
        RealInteraction.INSTANCE.registerCallback(new Callback());
        InteractionConfig config = new InteractionConfig();
        config.setRedEnvelope(true);
        RealInteraction.INSTANCE.initConfig(config);
        join(user("11", "Ada"));
    }

    void join(UserInfo me) {
        RealInteraction.INSTANCE.initConfInfo(new RealConfInfo(CONF, CONF, "cust1", "Weekly sync", 99L), me);
    }

    @After
    public void endMeeting() {
        RealInteraction.INSTANCE.clearAllStatus();
        shadowOf(Looper.getMainLooper()).idle(); // its dialogs close: the next test's screen finds none of them open
        server.stop();
    }

    /**
     * Runs the main looper until the condition holds (the module's requests run off it); its clock moves on too, as
     * GnetToast queues toasts shown close together 1.5 s apart.
     */
    static void await(String what, BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(25));
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(what, done.getAsBoolean());
    }

    class Callback implements InteractionCallback {
        public Activity getInteractionTarget() { return meeting; }
        @SuppressWarnings("unchecked")
        public <T extends AppCompatActivity> Class<T> getChatActivityClass() { return null; }
        @SuppressWarnings("unchecked")
        public <T extends AppCompatActivity> Class<T> getMeetingActivityClass() { return (Class<T>) meeting.getClass(); }
        public Pair<View, View> getPrizeLayout(long userId) { return new Pair<>(null, null); }
        public boolean isRedPacketEnabled() { return host; }
        public boolean isPublicChat() { return false; }
        public boolean isHost() { return host; }
        public boolean isLive() { return false; }
        public String replaceHostRoleNameIfNeeded(String value) { return value; }
        public void queryUserInfo(List<String> ids, boolean async, Function1<? super Map<String, UserInfo>, Unit> callback) {
            Map<String, UserInfo> map = new HashMap<>();
            for (String id : ids) map.put(id, user(id, "User " + id));
            callback.invoke(map);
        }
        public void contactHost() { }
        public void inviteUserSpeak(long userId) { }
        public void finishUserSpeak(long userId) { }
        public List<Long> getAllUserId() { return new ArrayList<>(); }
        public void updateStarPrize(Map<Long, Pair<Integer, Integer>> map) { }
        public void sendMessage(String sessionId, String message) { sentMessages.add(message); }
        public void sendCustomMessage(String sessionId, String message) { sentMessages.add(message); }
        public void sendCustomMessage(String sessionId, String message, SendPacketRsp rsp, UserInfo userInfo) { sentMessages.add(message); }
        public void statistic(StatisticEnum type) { statistics.add(type); }
        public void onCurrentInteractionChanged(Integer imgRes, String imageUrl, int actionType) { }
        public void onThirdInteractionChanged(JsonObject data) { }
        public void updateRedPacketStatus(String orderNo, boolean opened, boolean received, boolean fail, String childOrder, long receivedAmount, String qrCode) { }
    }
}
