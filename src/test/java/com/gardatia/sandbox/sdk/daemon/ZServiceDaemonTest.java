package com.gardatia.sandbox.sdk.daemon;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;

import com.gardatia.sandbox.controller.utility.AppEnv;
import com.gardatia.sandbox.sdk.daemon.app.ServerConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import server.emm.MbsServer;

/** J46 daemon: a permission update with a user's token logs the daemon in to the MBS server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ZServiceDaemonTest {

    @Test
    public void permissionUpdateLogsIn() throws Exception {
        AppEnv.setContext(RuntimeEnvironment.getApplication());
        MbsServer server = new MbsServer().start();
        try {
            server.addUser("alice", "pw-a");
            server.registerApp("key-1", "secret-1");
            // the engine's server config (an encrypted file of the engine) as read: API 3
            ServerConfig.apiVersion = "3.0";
            ServerConfig.apiMode = 3;
            ServerConfig.configVersion = "1";
            Intent intent = new Intent()
                    .putExtra(ZService.BUNDLE_KEY_COMMAND, ZService.COMMAND_UPDATE_PERMISSION)
                    .putExtra(ZService.BUNDLE_KEY_TOKEN, "alice")
                    .putExtra(ZService.BUNDLE_KEY_PERM_URL, server.url())
                    .putExtra(ZService.BUNDLE_KEY_COMPANY_CODE, "org-1")
                    .putExtra(ZService.BUNDLE_KEY_APPKEY, "key-1")
                    .putExtra(ZService.BUNDLE_KEY_SECRETKEY, "secret-1");
            Robolectric.buildService(ZService.class, intent).create().startCommand(0, 1);
            long end = System.currentTimeMillis() + 10000;
            while (server.requests().isEmpty() && System.currentTimeMillis() < end) {
                Thread.sleep(50);
            }
            // the login reaches the MBS server; its token goes to the controller's config store, kept under the
            // native engine's key (NativeCore), which the refused licence keeps off (README)
            assertEquals("[/gardatia/mos/client/rest/base/v1/login -> 0]", server.requests().toString());
        } finally {
            server.stop();
        }
    }
}
