package com.welnetra.net.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.gardatia.emm.sandboxprotocol.app.model.base.PermissionControl;
import com.gardatia.emm.sandboxprotocol.app.model.base.PermissionType;
import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionCamera;
import com.gardatia.emm.uunetprotocol.dao.AppDaoMaster;
import com.gardatia.emm.uunetprotocol.dao.AppInfoDao;
import com.gardatia.emm.uunetprotocol.dao.AppPermissionDao;
import com.gardatia.emm.uunetprotocol.entity.AppStrategy;
import com.gardatia.emm.uunetprotocol.entity.SandboxAppInfo;
import com.gardatia.sandbox.controller.utility.AppEnv;
import com.gardatia.sandbox.controller.utility.MD5Util;
import com.gardatia.sandbox.sdk.daemon.ZService;
import com.gardatia.sandbox.sdk.daemon.app.ServerConfig;
import com.gardatia.sandbox.sdk.daemon.app.ServerRequests;
import com.gardatia.sandbox.sdk.daemon.support.DeviceInfo;
import com.gardatia.sandbox.sdk.daemon.support.NotificationReceiver;
import com.velnetec.platform.network.zhttp.base.HttpManager;
import com.velnetec.platform.network.zhttp.base.error.ErrorModel;
import com.velnetec.platform.network.zhttp.okhttp.OkHttpProvider;
import com.welnetra.net.sdk.additional.GsonConverter;
import com.welnetra.net.sdk.additional.InterceptorImpl;
import com.welnetra.net.sdk.bean.MBSAppInfo;
import com.welnetra.net.sdk.bean.MBSAppPolicyRspBean;
import com.welnetra.net.sdk.bean.MBSApplistRspBean;
import com.welnetra.net.sdk.bean.MBSLoginRspBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import server.emm.MbsServer;

/** J47: the app policy and the cloud app list come from the MBS server and end in the sandbox's app database. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MbsPolicyJobTest {
    private static final String MAIL = "com.example.mail";
    private static final String MAIL_POLICY = "{\"content\":{\"ver\":3,\"desc\":\"app-permission\","
            + "\"app\":{\"pkg\":\"com.example.mail\"},\"permission\":{\"camera\":{\"ctl\":2,\"status\":1}}}}";

    private MbsServer server;
    private Context context;
    private AppDaoMaster master;
    private final List<ErrorModel> failures = new ArrayList<>();
    private final RequestCallback callback = new RequestCallback() {
        @Override
        public void onFail(ErrorModel errorModel) {
            failures.add(errorModel);
        }

        @Override
        public void onSuccess() {
        }
    };

    @Before
    public void setUp() throws Exception {
        server = new MbsServer().start();
        context = RuntimeEnvironment.getApplication();
        MBSConfig.getInstance().init(server.url(), "org-1", "device-1", "key-1", "secret-1");
        server.registerApp("key-1", "secret-1");
        HttpManager.init(OkHttpProvider.getInstance(), new InterceptorImpl(), GsonConverter.create())
                .setTimeOut(10).build();
        master = new AppDaoMaster(context);
        master.setPath(new File(context.getFilesDir(), "app.db").getPath());
    }

    @After
    public void tearDown() {
        master.releaseDbLocked();
        server.stop();
    }

    private MBSLoginRspBean login(String user) {
        return MBSRequest.login(context, user, "", "", callback);
    }

    private static List<MBSAppInfo> apps(String... pkgs) {
        List<MBSAppInfo> list = new ArrayList<>();
        for (String pkg : pkgs) {
            MBSAppInfo info = new MBSAppInfo();
            info.pkgName = pkg;
            list.add(info);
        }
        return list;
    }

    @Test
    public void policyAndAppListAreFetchedAndStored() throws Exception {
        server.addUser("alice", "pw-a");
        server.setPolicy(MAIL, MAIL_POLICY);
        server.setPolicy("com.example.other", MAIL_POLICY.replace(MAIL, "com.example.other"));
        server.publishApp(MAIL, "Mail", "2.1", new byte[]{1});

        MBSLoginRspBean login = login("alice");
        assertNotNull(login);
        long userId = login.getData().getUserInfo().getUserId();
        String token = login.getData().getToken();

        MBSAppPolicyRspBean policies = MBSRequest.getAppConfig(context, userId, token, apps(MAIL), callback);
        assertEquals(Collections.emptyList(), failures);
        assertEquals(1, policies.getData().getAppPolicies().size());
        AppPermissionDao permissionDao = master.getPermissionDao();
        try {
            for (MBSAppPolicyRspBean.DataBean.AppPolicyBean policy : policies.getData().getAppPolicies()) {
                assertTrue(permissionDao.insert(AppStrategy.createS(policy.getAppPolicyConfig())) > 0);
            }
        } finally {
            permissionDao.releaseReference();
        }

        MBSApplistRspBean list = MBSRequest.getApplist(context, userId, token, apps(), 0, callback);
        AppInfoDao appInfoDao = master.getAppInfoDao();
        for (MBSApplistRspBean.DataBean.AppInfosBean app : list.getData().getAppInfos()) {
            appInfoDao.insert(new SandboxAppInfo(app.getPkgName(), context.getPackageName(), app.getAppName()));
        }
        appInfoDao.releaseReference();

        // a fresh open of the database reads back what the server holds
        master.releaseDbLocked();
        AppStrategy stored = master.getPermissionDao().load(MAIL);
        PermissionCamera camera = stored.getPermission().getPermission(PermissionType.Camera);
        assertEquals(PermissionControl.Forbidden, camera.getControl());
        assertEquals(1, camera.getStatus());
        assertEquals(Integer.valueOf(3), stored.getVersion());
        assertNull(master.getPermissionDao().load("com.example.other"));
        SandboxAppInfo app = master.getAppInfoDao().load(MAIL);
        assertEquals("Mail", app.mAppLabel);

        // the server changes the policy: the next fetch replaces the stored one
        server.setPolicy(MAIL, MAIL_POLICY.replace("\"ctl\":2", "\"ctl\":1").replace("\"ver\":3", "\"ver\":4"));
        policies = MBSRequest.getAppConfig(context, userId, token, apps(MAIL), callback);
        master.getPermissionDao().update(AppStrategy.createS(policies.getData().getAppPolicies().get(0).getAppPolicyConfig()));
        master.releaseDbLocked();
        stored = master.getPermissionDao().load(MAIL);
        assertEquals(Integer.valueOf(4), stored.getVersion());
        assertEquals(PermissionControl.Allow,
                ((PermissionCamera) stored.getPermission().getPermission(PermissionType.Camera)).getControl());
        assertEquals(1, master.getPermissionDao().loadAll().size());
    }

    @Test
    public void emptyPolicyStoresNothing() {
        server.addUser("bob", "pw-b");
        MBSLoginRspBean login = login("bob");
        MBSAppPolicyRspBean policies = MBSRequest.getAppConfig(context,
                login.getData().getUserInfo().getUserId(), login.getData().getToken(), apps(MAIL), callback);

        assertEquals(Collections.emptyList(), failures);
        assertTrue(policies.getData().getAppPolicies().isEmpty());
        assertTrue(master.getPermissionDao().loadAll().isEmpty());
    }

    @Test
    public void serverErrorsReachTheCallback() {
        // an unknown user is refused with the server's code
        assertNull(login("mallory"));
        assertEquals(1012, failures.get(0).getCode());

        server.addUser("carol", "pw-c");
        // login type 0 signs in with the user's password (the third argument): a wrong one is refused
        MBSConfig.getInstance().setLoginType(0);
        assertNull(MBSRequest.login(context, "carol", "pw-x", "", callback));
        assertEquals(MBSResultCode.USERFORBID, failures.get(1).getCode());
        assertNotNull(MBSRequest.login(context, "carol", "pw-c", "", callback));
        MBSConfig.getInstance().setLoginType(5);
        MBSLoginRspBean login = login("carol");
        long userId = login.getData().getUserInfo().getUserId();
        String token = login.getData().getToken();

        // an expired session: MBSResultCode.SESSIONTIMEOUT
        server.expireSessions();
        assertNull(MBSRequest.getAppConfig(context, userId, token, apps(MAIL), callback));
        assertEquals(MBSResultCode.SESSIONTIMEOUT, failures.get(2).getCode());

        // an HTTP failure of the server is a client-side error
        server.failWith(500);
        assertNull(MBSRequest.getApplist(context, userId, token, apps(), 0, callback));
        assertEquals(MBSResultCode.ERROR, failures.get(3).getCode());
        assertTrue(failures.get(3).getMessage(), failures.get(3).getMessage().contains("500"));
        assertEquals(4, failures.size());
    }

    @Test
    public void portalServesTheDaemonUntilItsSessionEnds() throws Exception {
        // the sandbox daemon's API-2 client (ServerRequests) against the portal endpoints of the same host
        AppEnv.setContext(context);
        ServerConfig.apiMode = 2;
        ServerConfig.apiVersion = "2.0";
        ServerConfig.configVersion = "1";
        ServerConfig.companyCode = "org-1";
        ServerConfig.userName = "dave";
        ServerConfig.serverHost = server.url();
        try {
            // the daemon's pass is bound to the device
            long userId = server.addUser("dave", MD5Util.getMd5("dave" + DeviceInfo.getDeviceId()));
            server.setPolicy(MAIL, MAIL_POLICY);
            ServerRequests.login();
            String token = server.openSession("dave");
            ServerRequests.getPermission(String.valueOf(userId), token);
            // the portal's app list starts the download of each app asked for, each in its notification
            server.publishApp(MAIL, "Mail", "2.1", "mail-apk".getBytes());
            server.publishApp("com.example.docs", "Docs", "1.0", "docs-apk".getBytes());
            ServerRequests.downloadApps(String.valueOf(userId), token, Arrays.asList(MAIL, "com.example.docs"));
            NotificationManager notifications = context.getSystemService(NotificationManager.class);
            long end = System.currentTimeMillis() + 20000;
            List<String> results = new ArrayList<>();
            while (results.size() < 2 && System.currentTimeMillis() < end) {
                Thread.sleep(50);
                results.clear();
                for (Notification n : shadowOf(notifications).getAllNotifications()) {
                    CharSequence text = n.extras.getCharSequence(Notification.EXTRA_TEXT);
                    if (text != null && !text.toString().startsWith("下载中")) {
                        results.add(n.extras.getCharSequence(Notification.EXTRA_TITLE) + ": " + text);
                    }
                }
            }
            // the file server's address is kept in the controller's config store, under the native engine's
            // key (NativeCore), which the refused licence keeps off: the download has no server (README)
            Collections.sort(results);
            assertEquals(Arrays.asList("下载应用: Docs: 下载失败，点击重试", "下载应用: Mail: 下载失败，点击重试"), results);
            for (Notification n : shadowOf(notifications).getAllNotifications()) {
                // each failed app's "tap to retry" retries that app
                assertEquals(n.extras.getCharSequence(Notification.EXTRA_TITLE), "下载应用: "
                        + shadowOf(n.contentIntent).getSavedIntent().getStringExtra(NotificationReceiver.KEY_NAME));
            }
            server.expireSessions();
            ServerRequests.getPermission(String.valueOf(userId), token);

            assertEquals("[/gardatia/mos/base/rest/login -> 10, /gardatia/mos/app/rest/v1/changes -> 10, "
                    + "/gardatia/mos/app/rest/list -> 10, /gardatia/mos/app/rest/v1/changes -> 40]", server.requests().toString());
            // login required: the daemon drops its token and is started again to log in and fetch
            List<Intent> started = shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices();
            Intent again = started.get(started.size() - 1);
            assertEquals(ZService.class.getName(), again.getComponent().getClassName());
            assertEquals(ZService.COMMAND_UPDATE_PERMISSION, again.getIntExtra(ZService.BUNDLE_KEY_COMMAND, -1));
        } finally {
            // what the daemon's failed sandbox calls queued for the UI thread runs before the next test
            shadowOf(Looper.getMainLooper()).idle();
            ServerConfig.serverHost = ServerConfig.userName = ServerConfig.companyCode = null;
            ServerConfig.apiVersion = ServerConfig.configVersion = null;
        }
    }
}
