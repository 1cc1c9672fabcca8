package com.gardatia.sandboxsdk.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.gardatia.emm.sandboxprotocol.app.model.base.PermissionControl;
import com.gardatia.emm.sandboxprotocol.app.model.base.PermissionType;
import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionWatermark;
import com.gardatia.sandbox.ShadowUUSandbox;
import com.gardatia.sandbox.UUSandbox;
import com.gardatia.sandbox.app.impl.ControllerApi;
import com.gardatia.sandbox.controller.client.ClientProvider;
import com.gardatia.sandbox.controller.control.SandboxManager;
import com.gardatia.sandbox.controller.utility.AppEnv;
import com.ixvitro.engine.app.sdk.ZManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The SDK's publish calls, made as a host app makes them, reach the controller through ClientProvider (behind the refused licence). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowUUSandbox.class)
public class PublishCallsTest {
    private static final String POLICY = "{\"content\":{\"ver\":3,\"desc\":\"app-permission\","
            + "\"app\":{\"pkg\":\"com.example.mail\"},\"permission\":{\"camera\":{\"ctl\":2,\"status\":1}}}}";

    @Test
    public void appPolicyIsStoredOnceTheHostIsSignedIn() {
        UUSandbox.config = null;
        ShadowUUSandbox.reset();
        Application app = RuntimeEnvironment.getApplication();
        AppEnv.setContext(app);
        ZManager.attachBaseContext(new ZManager.ZBuilder(app).enableControlMode().setSubPkgInfo("LIC-4711").setAppID("sbx-demo"));
        String authority = app.getPackageName() + ".gardatia.sandbox.pvdclient";
        Robolectric.buildContentProvider(ClientProvider.class).create(authority);
        AppEnv.sAuthClient = "content://" + authority;

        assertFalse(UUSandboxSdk.Permissions.setAppPerm(POLICY));
        assertTrue(ControllerApi.login(app, "alice", "tok-1", false));
        assertTrue(UUSandboxSdk.Permissions.setAppPerm(POLICY));
        assertEquals(PermissionControl.Forbidden, SandboxManager.getInstance().getSandboxPermission("com.example.mail")
                .getPermission(PermissionType.Camera).ctrl);
        // signed out again: the controller is one per process
        assertTrue(ControllerApi.logout(app));
    }

    /** A policy with a member after its "content" (here a signature) is stored all the same. */
    @Test
    public void policyWithAMemberAfterItsContentIsStored() {
        Application app = signIn();
        try {
            assertTrue(UUSandboxSdk.Permissions.setAppPerm(POLICY.replace("com.example.mail", "com.example.notes")
                    .replaceFirst("}$", ",\"sign\":\"00ff\"}")));
            assertEquals(PermissionControl.Forbidden, SandboxManager.getInstance().getSandboxPermission("com.example.notes")
                    .getPermission(PermissionType.Camera).ctrl);
        } finally {
            ControllerApi.logout(app);
        }
    }

    /** A bad number in a watermark's "act" skips the rest of it; the policy keeps what was read before. */
    @Test
    public void watermarkWithABadNumberKeepsItsPolicy() {
        Application app = signIn();
        try {
            assertTrue(UUSandboxSdk.Permissions.setAppPerm(POLICY.replace("com.example.mail", "com.example.docs")
                    .replace("\"camera\"", "\"watermark\":{\"ctl\":2,\"act\":{\"text\":\"TOP\",\"fsize\":\"big\",\"rd\":\"30\"}},\"camera\"")));
            PermissionWatermark mark = (PermissionWatermark) SandboxManager.getInstance()
                    .getSandboxPermission("com.example.docs").getPermission(PermissionType.Watermark);
            assertEquals("TOP", mark.markTxt);
            assertEquals(-45, mark.markRotation);
        } finally {
            ControllerApi.logout(app);
        }
    }

    private static Application signIn() {
        UUSandbox.config = null;
        ShadowUUSandbox.reset();
        Application app = RuntimeEnvironment.getApplication();
        AppEnv.setContext(app);
        ZManager.attachBaseContext(new ZManager.ZBuilder(app).enableControlMode().setSubPkgInfo("LIC-4711").setAppID("sbx-demo"));
        String authority = app.getPackageName() + ".gardatia.sandbox.pvdclient";
        Robolectric.buildContentProvider(ClientProvider.class).create(authority);
        AppEnv.sAuthClient = "content://" + authority;
        assertTrue(ControllerApi.login(app, "alice", "tok-1", false));
        return app;
    }
}
