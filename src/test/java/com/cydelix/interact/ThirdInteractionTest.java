package com.cydelix.interact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;

/** The third-party interaction page: opened once per interaction, answering and closing through its JS bridge. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = {ShadowMeetingsdkJNI.class, ShadowPluginmgrJNI.class})
public class ThirdInteractionTest {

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
