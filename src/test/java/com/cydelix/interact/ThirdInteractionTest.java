package com.cydelix.interact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.ClassParameter.from;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.webkit.WebView;

import com.cydelix.TangSdkApp;
import com.sellelor.common.mvvm.GnetTool;
import com.cydelix.interact.third.ThirdInteractionDialog;
import com.cydelix.interact.third.data.InteractionStartContent;
import com.tang.meetingsdk.ShadowMeetingsdkJNI;
import com.tang.pluginmgr.ShadowPluginmgrJNI;

import android.content.Intent;
import android.view.Display;

import org.robolectric.shadows.ShadowDisplayManager;
import org.robolectric.util.ReflectionHelpers;

import com.cydelix.meeting.ui.InMeetingActivity;
import com.cydelix.sdk.TangInterface;
import com.cydelix.sdk.manager.JoinedMeeting;
import com.cydelix.sdk.manager.ShadowTangService;
import com.cydelix.tang.network.ShadowNetworkUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sellelor.interaction.RealInteraction;
import com.sellelor.interaction.ui.dialog.vote.InteractionVoteDialogFragment;
import com.sellelor.onemeeting.SDKProxyManager;
import com.sellelor.onemeeting.proxy.InteractionProxy;
import com.sellelor.uc.base.file.ShadowFileTransportFS;
import com.tang.gnettangsdk.ShadowGnettangsdkJNI;

import interactionserver.InteractionServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;

/** A meeting's interactions: a host's vote over the meeting's messages, and the third-party page (opened once, closed from its JS bridge). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = {ShadowMeetingsdkJNI.class, ShadowPluginmgrJNI.class, ShadowTangService.class,
        ShadowNetworkUtils.class, ShadowFileTransportFS.class, ShadowGnettangsdkJNI.class})
public class ThirdInteractionTest {

    /** J22/J23: the host's vote reaches an attendee over the meeting's messages and its dialog opens on the meeting screen. */
    @Test
    public void aVoteTheHostStartsOpensOnTheMeetingScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TangSdkApp.mAppContext = TangSdkApp.appContext = app;
        GnetTool.INSTANCE.init(app, null);
        SDKProxyManager.INSTANCE.bindInteractionProxy(new InteractionProxy());
        JoinedMeeting.join("{\"conferenceId\":5501,\"userId\":7,\"userName\":\"Ann\",\"roles\":0}");
        ShadowMeetingsdkJNI.attendeeJoins(5501, "{\"userId\":9,\"userName\":\"Host\",\"roles\":4}");
        ShadowDisplayManager.setSupportedModes(Display.DEFAULT_DISPLAY, ReflectionHelpers.callConstructor(Display.Mode.class,
                from(int.class, 1), from(int.class, 1080), from(int.class, 1920), from(float.class, 60f)));
        Intent intent = new Intent(app, InMeetingActivity.class).putExtra("isVoiceOpen", false).putExtra("cameraOpen", false);
        Robolectric.buildActivity(InMeetingActivity.class, intent).setup();
        JoinedMeeting.idle();
        InteractionServer server = new InteractionServer().start();
        try {
            JsonObject host = new JsonObject();
            host.addProperty("tempUserId", "9");
            host.addProperty("userName", "Host");
            JsonObject question = new JsonObject();
            question.addProperty("title", "Where shall we eat?");
            question.addProperty("questionType", 1);
            question.add("options", JsonParser.parseString("[\"Noodles\",\"Pizza\"]"));
            JsonObject vote = new JsonObject(); // the interaction message the host's client sends to the room
            vote.addProperty("bizType", 2);
            vote.addProperty("action", 4);
            vote.addProperty("seq", 1);
            vote.add("from", host);
            vote.add("content", server.startSurvey("5501", 2, "Lunch", host, question));
            JsonObject data = new JsonObject();
            data.addProperty("type", 1);
            data.add("data", vote);
            JsonObject envelope = new JsonObject(); // as the host's MessageService wraps a room custom message
            envelope.addProperty("im", "roomCustom");
            envelope.addProperty("nick", "Host");
            envelope.addProperty("role", 4);
            envelope.addProperty("msg", data.toString());
            assertTrue(ShadowMeetingsdkJNI.attendeeSendsCustomMessage(5501, 9, new long[]{7}, envelope.toString()));
            for (int i = 0; i < 400 && (InteractionVoteDialogFragment.Companion.getVoteInstance() == null
                    || !InteractionVoteDialogFragment.Companion.getVoteInstance().isResumed()); i++) {
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(25));
            }
            InteractionVoteDialogFragment dialog = InteractionVoteDialogFragment.Companion.getVoteInstance();
            assertTrue(dialog != null && dialog.isResumed());
            assertTrue(dialog.requireActivity() instanceof InMeetingActivity);
        } finally {
            RealInteraction.INSTANCE.clearAllStatus();
            JoinedMeeting.idle();
            server.stop();
            TangInterface.conferenceCreated = false;
        }
    }

    @Test
    public void pageOpensOnceAndClosesFromTheBridge() throws Exception {
        TangSdkApp.mAppContext = TangSdkApp.appContext = RuntimeEnvironment.getApplication();
        GnetTool.INSTANCE.init(RuntimeEnvironment.getApplication(), null);
        Activity meeting = Robolectric.buildActivity(Activity.class).setup().get();
        InteractionStartContent start = new InteractionStartContent("vote-1", 1, "https://h5.example/vote", null, null);

        ThirdInteractionDialog.showIfNeeded(meeting, start);
        Dialog page = ShadowDialog.getLatestDialog();
        assertTrue(page.isShowing());
        WebView web = findWebView(page);
        assertEquals("https://h5.example/vote", shadowOf(web).getLastLoadedUrl());

        ThirdInteractionDialog.showIfNeeded(meeting, start); // the same interaction again: no second page
        assertTrue(page == ShadowDialog.getLatestDialog());

        Object bridge = shadowOf(web).getJavascriptInterface("_dsbridge");
        Method call = bridge.getClass().getMethod("call", String.class, String.class);
        String answer = (String) call.invoke(bridge, "getAppLanguage", "{\"data\":null,\"_dscbstub\":\"cb1\"}");
        assertTrue(answer, answer.contains("\"code\":0"));
        call.invoke(bridge, "close", "{\"data\":null,\"_dscbstub\":\"cb2\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(page.isShowing());
    }

    private static WebView findWebView(Dialog dialog) {
        android.view.View root = dialog.getWindow().getDecorView();
        java.util.ArrayDeque<android.view.View> views = new java.util.ArrayDeque<>();
        views.add(root);
        while (!views.isEmpty()) {
            android.view.View v = views.poll();
            if (v instanceof WebView) return (WebView) v;
            if (v instanceof android.view.ViewGroup) {
                for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) views.add(((android.view.ViewGroup) v).getChildAt(i));
            }
        }
        throw new AssertionError("no web view in the page");
    }
}
