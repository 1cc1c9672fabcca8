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
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.aldemex.smart.vvmeeting.AppHarness;
import com.aldemex.smart.vvmeeting.MyApplication;
import com.aldemex.smart.vvmeeting.R;
import com.aldemex.smart.vvmeeting.components.InfoDialog;
import com.aldemex.smart.vvmeeting.prefs.MyPref_;
import com.leo.lu.mytitlebar.MyTitleBar;
import com.leo.model.AppVersion;
import com.leo.model.User;

import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;

/** The account jobs from the launcher: consent, sign-in, the "me" screens, sign-out. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    private Application app;
    private MyPref_ pref;
    private BackendServer server;
    private User ada;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        pref = new MyPref_(app);
        server = AppHarness.startBackend(app);
        AppVersion current = new AppVersion();
        current.setVersion(AppHarness.installedVersion(app));
        current.setVersionName("1.0");
        server.publishVersion(BackendServer.TYPE_ANDROID, current);
        ada = new User();
        ada.setCn("Ada Lovelace");
        ada.setMail("ada@example.org");
        ada.setPmi("8801234567");
        server.accounts.register("ada", "analytical", ada);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Runs the main looper while background work is under way, until the condition holds. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A tap a moment after the last one (the screens drop taps within 600 ms). */
    private static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static <T extends Activity> T open(Intent intent) throws ClassNotFoundException {
        @SuppressWarnings("unchecked")
        Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().visible().get();
    }

    /** Android 13+ denies storage to an app targeting 33+ without asking. */
    private static void denyPermissions(Activity activity) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        int[] denied = new int[request.requestedPermissions.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, denied);
        shadowOf(activity).getNextStartedActivity();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Starts the app from the launcher, agreeing on a first start, and opens the screen it leads to. */
    private Activity startApp() throws Exception {
        Activity splash = AppHarness.launch(app);
        AppHarness.awaitSplash(splash);
        return open(shadowOf(splash).getNextStartedActivity());
    }

    /** Signs in as Ada on the app's own screens, up to the main screen. */
    private void signIn() throws Exception {
        Activity index = startApp();
        tap(index.findViewById(R.id.btn_login));
        Intent loginIntent = shadowOf(index).getNextStartedActivity();
        Activity login = open(loginIntent);
        ((EditText) login.findViewById(R.id.edt_account)).setText("ada");
        ((EditText) login.findViewById(R.id.edt_password)).setText("analytical");
        tap(login.findViewById(R.id.btn_login));
        await(login::isFinishing);
        assertEquals(1001, shadowOf(login).getResultCode());
        shadowOf(index).receiveResult(loginIntent, 1001, null);
        assertEquals(MainActivity_.class.getName(), shadowOf(index).getNextStartedActivity().getComponent().getClassName());
        MyApplication my = (MyApplication) app;
        await(() -> my.getSettingModel() != null);
    }

    @Test
    public void firstStartAsksConsentThenSignInOpensMain() throws Exception {
        Activity index = startApp();
        assertTrue(index instanceof IndexActivity_);
        assertTrue(pref.isAgreed().get());
        assertEquals(server.accounts.privacy().getUpdateTimeStamp().longValue(), pref.updateTimeStamp().get().longValue());
        assertTrue(server.requests().contains("GET /user-server-v2/api/v3/user/privacy -> 200"));

        tap(index.findViewById(R.id.btn_login));
        Intent loginIntent = shadowOf(index).getNextStartedActivity();
        Activity login = open(loginIntent);
        EditText account = login.findViewById(R.id.edt_account);
        EditText password = login.findViewById(R.id.edt_password);
        tap(login.findViewById(R.id.btn_login));
        assertEquals(app.getString(R.string.please_fill_the_content), toast());

        account.setText("ada");
        password.setText("wrong");
        tap(login.findViewById(R.id.btn_login));
        await(() -> "账号或密码错误".equals(toast()));
        assertEquals("账号或密码错误", toast());
        assertFalse(login.isFinishing());
        assertEquals("", pref.userToken().get());

        password.setText("analytical");
        tap(login.findViewById(R.id.btn_login));
        await(login::isFinishing);
        assertEquals(1001, shadowOf(login).getResultCode());
        assertEquals(ada.getToken(), pref.userToken().get());
        assertEquals("Ada Lovelace", ((MyApplication) app).getUserPO().getCn());
        assertEquals(1, pref.engine().get().intValue());
        shadowOf(index).receiveResult(loginIntent, 1001, null);
        assertEquals(MainActivity_.class.getName(), shadowOf(index).getNextStartedActivity().getComponent().getClassName());
        assertTrue(index.isFinishing());
    }

    private Activity consentScreen() throws Exception {
        Activity splash = AppHarness.launch(app);
        await(() -> splash.findViewById(R.id.btn_agree) != null);
        return splash;
    }

    @Test
    public void consentUntickedRefusedOrUnreachableStoresNothing() throws Exception {
        Activity splash = consentScreen();
        tap(splash.findViewById(R.id.btn_agree));
        Dialog reminder = ShadowDialog.getLatestDialog();
        assertTrue(reminder instanceof AlertDialog && reminder.isShowing());
        reminder.dismiss();
        tap(splash.findViewById(R.id.cancel));
        assertTrue(splash.isFinishing());
        assertFalse(pref.isAgreed().get());
        assertNull(shadowOf(splash).getNextStartedActivity());

        Activity again = consentScreen();
        server.stop();
        ((CheckBox) again.findViewById(R.id.privacy_policy)).setChecked(true);
        tap(again.findViewById(R.id.btn_agree));
        await(again::isFinishing);
        assertEquals(app.getString(R.string.net_error), toast());
        assertEquals(0L, pref.updateTimeStamp().get().longValue());
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    private void saveTitleBar(Activity screen) {
        tap(((MyTitleBar) screen.findViewById(R.id.myTitleBar)).getmRightTextView());
    }

    @Test
    public void meScreensChangeSettingsPmiPasswordAndSendFeedback() throws Exception {
        signIn();
        Activity me = open(new Intent(app, MeActivity_.class));
        assertEquals("Ada Lovelace", ((TextView) me.findViewById(R.id.txt_nickname)).getText().toString());

        // settings: microphone off on joining is what the next read returns
        tap(me.findViewById(R.id.txt_setting));
        Activity setting = open(shadowOf(me).getNextStartedActivity());
        ((Switch) setting.findViewById(R.id.switch_micro_on)).setChecked(false);
        saveTitleBar(setting);
        await(setting::isFinishing);
        assertEquals(1, server.accounts.settingOf(ada).getMute().intValue());
        assertEquals(1, ((MyApplication) app).getSettingModel().getMute().intValue());

        // PMI password: empty is refused on the screen, a new one is stored and read back
        Activity pmi = open(new Intent(app, PmiActivity_.class));
        await(() -> ((TextView) pmi.findViewById(R.id.txt_pmi)).getText().length() > 0);
        assertEquals("8801234567", ((TextView) pmi.findViewById(R.id.txt_pmi)).getText().toString());
        ((Switch) pmi.findViewById(R.id.switch_password)).setChecked(true);
        ((EditText) pmi.findViewById(R.id.pmi_password)).setText("");
        saveTitleBar(pmi);
        assertEquals(app.getString(R.string.please_fill_in_join_password), toast());
        ((EditText) pmi.findViewById(R.id.pmi_password)).setText("246810");
        saveTitleBar(pmi);
        await(pmi::isFinishing);
        assertEquals("246810", ada.getPmiPassword());
        assertFalse(ada.getDisablePmiPassword());
        Activity pmiAgain = open(new Intent(app, PmiActivity_.class));
        await(() -> "246810".equals(((EditText) pmiAgain.findViewById(R.id.pmi_password)).getText().toString()));
        assertEquals("246810", ((EditText) pmiAgain.findViewById(R.id.pmi_password)).getText().toString());

        // feedback: empty is refused, a text is kept by the server
        tap(me.findViewById(R.id.txt_feedback));
        Activity feedback = open(shadowOf(me).getNextStartedActivity());
        tap(feedback.findViewById(R.id.btn_submit));
        assertEquals(app.getString(R.string.please_input_content), toast());
        ((EditText) feedback.findViewById(R.id.advice)).setText("The join button is hard to find");
        tap(feedback.findViewById(R.id.btn_submit));
        await(feedback::isFinishing);
        assertEquals(1, server.accounts.feedback().size());
        assertEquals("The join button is hard to find", server.accounts.feedback().get(0).text);
        assertEquals(app.getString(R.string.submit_success), toast());
    }

    @Test
    public void settingsServerErrorShowsToastAndKeepsTheScreen() throws Exception {
        signIn();
        Activity me = open(new Intent(app, MeActivity_.class));
        tap(me.findViewById(R.id.txt_setting));
        Activity setting = open(shadowOf(me).getNextStartedActivity());
        ((Switch) setting.findViewById(R.id.switch_driver)).setChecked(true);
        server.stop();
        saveTitleBar(setting);
        await(() -> app.getString(R.string.net_error).equals(toast()));
        assertEquals(app.getString(R.string.net_error), toast());
        assertFalse(setting.isFinishing());
        assertEquals(0, server.accounts.settingOf(ada).getDriverMode().intValue());
    }

    @Test
    public void upgradeCheckByHandAndSignOut() throws Exception {
        signIn();
        Activity me = open(new Intent(app, MeActivity_.class));
        tap(me.findViewById(R.id.txt_upgrade));
        denyPermissions(me);
        await(() -> toast() != null);
        assertEquals(app.getString(R.string.latest_version), toast());

        AppVersion newer = new AppVersion();
        newer.setVersion(AppHarness.installedVersion(app) + 1);
        newer.setVersionName("2.0");
        newer.setDescription("Faster joins");
        newer.setUrl("https://downloads.invalid/app.apk");
        server.publishVersion(BackendServer.TYPE_ANDROID, newer);
        tap(me.findViewById(R.id.txt_upgrade));
        denyPermissions(me);
        await(() -> ShadowDialog.getLatestDialog() instanceof InfoDialog);
        assertEquals("V2.0", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_version)).getText().toString());
        ShadowDialog.getLatestDialog().dismiss();

        tap(me.findViewById(R.id.txt_logout));
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        tap(confirm.getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals(3300, shadowOf(me).getResultCode());
        assertTrue(me.isFinishing());
        assertEquals("", pref.userToken().get());
        assertNull(((MyApplication) app).getUserPO());
    }
}
