package com.gardatia.sandbox.sdk.daemon;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.gardatia.net.http.upload.IOUtils;
import com.gardatia.sandbox.app.impl.ControllerApi;
import com.gardatia.sandbox.controller.component.SandboxCoreService;
import com.gardatia.sandbox.controller.control.app.vpn.VpnController;
import com.gardatia.sandbox.controller.utility.AppEnv;
import com.gardatia.sandbox.controller.view.ShareActivity;
import com.gardatia.sandbox.sdk.daemon.app.MbsRemote;
import com.gardatia.sandbox.sdk.daemon.app.ServerConfig;
import com.gardatia.sandbox.sdk.daemon.app.ServerRequests;
import com.gardatia.sandbox.sdk.daemon.app.ServerResponses;
import com.gardatia.sandbox.sdk.daemon.support.EraseFlags;
import com.gardatia.sandbox.sdk.daemon.support.NotificationReceiver;
import com.ixvitro.engine.app.sdk.ZManager;
import com.welnetra.net.sdk.MBSResultCode;
import com.welnetra.net.sdk.utils.MD5Util;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import server.emm.MbsServer;

/** J46 daemon: its commands against the MBS server (API 3) and the portal (API 2) on the same host. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ZServiceDaemonTest {
    private static final String MAIL = "com.example.mail";
    private static final String POLICY = "{\"content\":{\"ver\":3,\"desc\":\"app-permission\",\"app\":{\"pkg\":\"PKG\"},"
            + "\"permission\":{\"camera\":{\"ctl\":2,\"status\":1}}}}";

    private Application app;
    private MbsServer server;
    private String userId;
    private String token;

    @Before
    public void startServer() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppEnv.setContext(app);
        // one process under Robolectric (README): the controller keeps the SDK thread it made first; the daemon, in
        // a process of its own on a device, gets another, from which its jobs wait for the controller's answers
        SandboxCoreService.getHandler();
        AppEnv.sLooperEvent = null;
        server = new MbsServer().start();
        userId = String.valueOf(server.addUser("alice", "pw-a"));
        token = server.openSession("alice");
        server.registerApp("key-1", "secret-1");
        // the engine's server config (an encrypted file of the engine) as read: API 3
        ServerConfig.apiVersion = "3.0";
        ServerConfig.apiMode = 3;
        ServerConfig.configVersion = "1";
    }

    @After
    public void stopServer() {
        server.stop();
        // a wipe keeps the flag that keeps off a second wipe (README)
        EraseFlags.saveFlags(0);
        ServerConfig.apiMode = 2;
        ServerConfig.appType = 0;
        ServerConfig.apiVersion = ServerConfig.configVersion = ServerConfig.appId = ServerConfig.userName = null;
    }

    /**
     * Starts the daemon with a command and the server settings, as the host app does, for a user (null: the
     * user the config store keeps, which the refused engine keeps off, README).
     */
    private void startDaemon(int command, String user) {
        Intent intent = new Intent()
                .putExtra(ZService.BUNDLE_KEY_COMMAND, command)
                .putExtra(ZService.BUNDLE_KEY_TOKEN, user)
                .putExtra(ZService.BUNDLE_KEY_PERM_URL, server.url())
                .putExtra(ZService.BUNDLE_KEY_COMPANY_CODE, "org-1")
                .putExtra(ZService.BUNDLE_KEY_APPKEY, "key-1")
                .putExtra(ZService.BUNDLE_KEY_SECRETKEY, "secret-1");
        Robolectric.buildService(ZService.class, intent).create().startCommand(0, 1);
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }

    private void useApi(int version) {
        ServerConfig.apiMode = version;
        ServerConfig.apiVersion = version + ".0";
    }

    @Test
    public void permissionUpdateLogsIn() throws Exception {
        startDaemon(ZService.COMMAND_UPDATE_PERMISSION, "alice");
        await(() -> !server.requests().isEmpty());
        // the login reaches the MBS server; its token goes to the controller's config store, kept under the
        // native engine's key (NativeCore), which the refused licence keeps off (README)
        assertEquals("[/gardatia/mos/client/rest/base/v1/login -> 0]", server.requests().toString());
    }

    /** The controller's "download WPS" dialog (ShareActivity's) hands the daemon's download command its list of apps. */
    @Test
    public void downloadWpsButtonReachesTheDaemon() throws Exception {
        Robolectric.buildActivity(ShareActivity.class, new Intent(app, ShareActivity.class)
                .putExtra("a2ushowtype", 3001).putExtra("a2upkg", app.getPackageName())).setup();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent download = shadowOf(app).getNextStartedService();
        assertEquals(ZService.class.getName(), download.getComponent().getClassName());
        assertEquals(ZService.COMMAND_DOWNLOAD_APP, download.getIntExtra(ZService.BUNDLE_KEY_COMMAND, -1));
        assertEquals(Collections.singletonList("cn.wps.moffice_eng"), download.getSerializableExtra(ZService.BUNDLE_KEY_PACKAGE_NAME));
        // the daemon's thread takes the list: its download listens for the notifications' clicks, then stops at the
        // login the refused engine keeps off (README)
        Robolectric.buildService(ZService.class, download).create().startCommand(0, 1);
        CountDownLatch taken = new CountDownLatch(1);
        ZService.postHandler(taken::countDown);
        assertTrue(taken.await(10, TimeUnit.SECONDS));
        assertTrue(shadowOf(app).hasReceiverForIntent(new Intent(NotificationReceiver.CLICK_ACTION)));
    }

    /** A remote wipe (the server's CLEARDATA answer) is reported to the MBS server, then its pending login is dropped. */
    @Test
    public void remoteWipeIsReported() throws Exception {
        startDaemon(ZService.COMMAND_LOGIN, null);
        ServerResponses.handleErrorCode(userId, token, MBSResultCode.CLEARDATA);
        await(() -> EraseFlags.getLoginInfo() == null);
        assertEquals(Collections.singletonList("erase " + userId), server.reports());
    }

    /** API 2: the same report goes to the portal. */
    @Test
    public void remoteWipeIsReportedToThePortal() throws Exception {
        startDaemon(ZService.COMMAND_LOGIN, null);
        useApi(2);
        ServerConfig.userName = "alice";
        ServerResponses.handleErrorCode(userId, token, MBSResultCode.CLEARDATA);
        await(() -> EraseFlags.getLoginInfo() == null);
        assertEquals(Collections.singletonList("erase " + userId), server.reports());
    }

    /**
     * Screen shots are uploaded (API 3 in blocks, here two, API 2 in one part) and reported; the daemon drops each
     * uploaded file. The upload command reads the login from the config store that the refused engine keeps
     * off (README), so the upload starts at the step after it.
     */
    @Test
    public void screenShotsAreUploaded() throws Exception {
        startDaemon(ZService.COMMAND_LOGIN, null);
        File first = new File(app.getCacheDir(), "shot-1.png");
        File second = new File(app.getCacheDir(), "shot-2.png");
        byte[] shot = new byte[IOUtils.DATASLICE_SIZE + 1000];
        new Random(1).nextBytes(shot);
        Files.write(first.toPath(), shot);
        Files.write(second.toPath(), "screen two".getBytes());
        String md5 = MD5Util.getFileMD5(first);
        String md5Second = MD5Util.getFileMD5(second);
        MbsRemote.uploadScreenShotFile("key-1", userId, token, first, first.getName(), false, 0, 1);
        await(() -> !first.exists());
        useApi(2);
        ServerConfig.userName = "alice";
        ServerRequests.uploadScreenShot(userId, token, second, second.getName(), true);
        await(() -> !second.exists());
        assertEquals(Arrays.asList("screenShot " + userId + " 1 " + md5, "screenShot " + userId + " 2 " + md5Second),
                server.reports());
    }

    /** API 3: a listed cloud app is downloaded from the server's file of it (the list's step after the login, as above). */
    @Test
    public void cloudAppIsDownloaded() throws Exception {
        startDaemon(ZService.COMMAND_LOGIN, null);
        byte[] apk = "mail-apk-v3".getBytes();
        server.publishApp(MAIL, "Mail", "2.1", apk);
        MbsRemote.downloadApps(userId, token, Collections.singletonList(MAIL));
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        await(() -> {
            for (Notification n : shadowOf(notifications).getAllNotifications()) {
                if ("下载完成".equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)))) {
                    return true;
                }
            }
            return false;
        });
        File[] downloaded = app.getExternalCacheDir().listFiles((dir, name) -> name.startsWith("Mail_"));
        assertArrayEquals(apk, Files.readAllBytes(downloaded[0].toPath()));
    }

    /**
     * Platform mode: a permission update takes the policy of the app the engine's config names (the app's own) and
     * hands it to the controller, which keeps it for the sandbox user signed in there.
     */
    @Test
    public void platformPermissionUpdateTakesTheAppsPolicies() throws Exception {
        String own = app.getPackageName();
        server.setPolicy(MAIL, POLICY.replace("PKG", MAIL));
        server.setPolicy(own, POLICY.replace("PKG", own));
        ServerConfig.appType = 1;
        ServerConfig.appId = own;
        assertTrue(ControllerApi.login(app, "alice", token, false));
        try {
            startDaemon(ZService.COMMAND_UPDATE_PERMISSION, "alice");
            await(() -> String.valueOf(ControllerApi.getAppPerm(app, own)).contains("\"camera\":{\"ctl\":2,"));
            assertNull(ControllerApi.getAppPerm(app, MAIL));
        } finally {
            ControllerApi.logout(app);
        }
    }

    /**
     * Platform mode: the app itself, withdrawn from the platform (its policy's status 0), is marked to be wiped; the
     * wipe's erase step asks the controller to erase the app (SandboxActions.eraseApp): with no engine there, the
     * erase counts as done (README), and the answer clears the erase flag; the one against a second wipe (4) stays.
     */
    @Test
    public void withdrawnAppIsErased() throws Exception {
        String own = app.getPackageName();
        server.setPolicy(own, POLICY.replace("PKG", own));
        server.withdrawApp(own);
        ServerConfig.appType = 1;
        ServerConfig.appId = own;
        startDaemon(ZService.COMMAND_UPDATE_PERMISSION, "alice");
        await(() -> {
            shadowOf(Looper.getMainLooper()).idle(); // the controller's answer is posted to the main thread
            try {
                return EraseFlags.getFlags() == 4;
            } catch (NumberFormatException whileTheDaemonWritesThem) {
                return false;
            }
        });
    }

    /** The daemon's logout clears the policies the controller keeps for its apps (here an inline app of the host's). */
    @Test
    public void logoutClearsTheAppsPermissions() throws Exception {
        assertTrue(ControllerApi.login(app, "alice", token, false));
        try {
            assertTrue(ControllerApi.setAppStrategy(app, POLICY.replace("PKG", MAIL)));
            assertTrue(ZManager.installInlineApp(MAIL));
            startDaemon(ZService.COMMAND_LOGOUT, "alice");
            await(() -> ControllerApi.getAppPerm(app, MAIL) == null);
        } finally {
            ControllerApi.logout(app);
        }
    }

    /** An inline app whose name is the start of a listed one's is added too. */
    @Test
    public void inlineAppWithinAListedNameIsAdded() {
        assertTrue(ZManager.installInlineApp(MAIL + ".pro"));
        assertTrue(ZManager.installInlineApp(MAIL));
        assertEquals(Arrays.asList(MAIL + ".pro", MAIL), ZManager.getInlineAppList());
    }

    /** The daemon's login hands the controller its company's client config, which the sandbox's VPN clients read. */
    @Test
    public void loginStoresTheClientConfig() throws Exception {
        startDaemon(ZService.COMMAND_UPDATE_PERMISSION, "alice");
        Bundle orgCode = new Bundle();
        await(() -> VpnController.putOrgCode(orgCode) == 0
                && Arrays.equals(new String[] {"org-1", "2"}, orgCode.getStringArray("orgCode")));
    }

    /**
     * The daemon's protect check (root and simulator flagged), as ControllerApi.checkProtect sends it: the controller's
     * checks ask the native engine, whose licence is refused, and find neither (README).
     */
    @Test
    public void protectCheckIsAnswered() {
        Bundle answer = app.getContentResolver().call(AppEnv.getClientUri(), "130", "3", null);
        assertEquals(0, answer.getInt("r", -1));
    }
}
