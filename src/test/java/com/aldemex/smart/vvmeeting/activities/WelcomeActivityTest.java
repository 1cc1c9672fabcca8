package com.aldemex.smart.vvmeeting.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.aldemex.smart.vvmeeting.AppHarness;
import com.aldemex.smart.vvmeeting.R;
import com.aldemex.smart.vvmeeting.components.InfoDialog;
import com.aldemex.smart.vvmeeting.prefs.MyPref_;
import com.leo.model.AppVersion;
import com.leo.model.User;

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

/** The splash started as the start command starts it: its version check and where it goes next. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    private Application app;
    private BackendServer server;
    private int installed;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = AppHarness.startBackend(app);
        installed = AppHarness.installedVersion(app);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void publish(int version, int isForce) {
        AppVersion v = new AppVersion();
        v.setVersion(version);
        v.setVersionName(version + ".0");
        v.setIsForce(isForce);
        v.setDescription("Fixes for version " + version);
        v.setUrl("https://downloads.invalid/app.apk");
        server.publishVersion(BackendServer.TYPE_ANDROID, v);
    }

    private Activity startSplash() throws Exception {
        Activity splash = AppHarness.launch(app);
        AppHarness.awaitSplash(splash);
        return splash;
    }

    private static String next(Activity splash) {
        return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void sameVersionWithoutTokenGoesToIndex() throws Exception {
        publish(installed, 0);
        Activity splash = startSplash();
        assertEquals(IndexActivity_.class.getName(), next(splash));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void launcherRelaunchOverARunningTaskOnlyClosesTheSplash() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, WelcomeActivity_.class);
        var controller = Robolectric.buildActivity(WelcomeActivity_.class, launch);
        shadowOf(controller.get()).setIsTaskRoot(false);
        Activity splash = controller.setup().get();
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void storedTokenGoesToMain() throws Exception {
        publish(installed, 0);
        User user = new User();
        user.setCn("Ada Lovelace");
        user.setMail("ada@example.org");
        new MyPref_(app).userToken().put(server.addUser(user));
        Activity splash = startSplash();
        assertEquals(MainActivity_.class.getName(), next(splash));
    }

    @Test
    public void newerVersionOffersUpdateThatCanBeSkipped() throws Exception {
        publish(installed + 1, 0);
        Activity splash = startSplash();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof InfoDialog);
        assertTrue(dialog.isShowing());
        assertEquals("V" + (installed + 1) + ".0", ((TextView) dialog.findViewById(R.id.txt_version)).getText().toString());
        assertEquals("Fixes for version " + (installed + 1), ((TextView) dialog.findViewById(R.id.txt_des)).getText().toString());
        assertFalse(splash.isFinishing());

        dialog.findViewById(R.id.cancel).performClick();
        AppHarness.awaitSplash(splash);
        assertEquals(IndexActivity_.class.getName(), next(splash));
    }

    @Test
    public void forcedUpdateCannotBeSkipped() throws Exception {
        publish(installed + 1, 1);
        Activity splash = startSplash();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals(View.GONE, dialog.findViewById(R.id.cancel).getVisibility());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void unreachableServerShowsNetworkErrorAndClosesSplash() throws Exception {
        server.stop();
        Activity splash = startSplash();
        assertEquals(app.getString(R.string.net_error), ShadowToast.getTextOfLatestToast());
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
