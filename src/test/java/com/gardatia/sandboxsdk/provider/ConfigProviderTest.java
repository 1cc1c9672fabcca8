package com.gardatia.sandboxsdk.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.gardatia.emm.uunetprotocol.scheduler.Scheduler;
import com.gardatia.sandbox.app.impl.InformImpl;
import com.gardatia.sandbox.controller.utility.AppEnv;
import com.gardatia.sandboxsdk.publish.LogException;
import com.gardatia.sandboxsdk.publish.UUSandboxSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** J46 config provider: what the sandbox's apps and the SDK hand the config provider reaches the host's callback. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ConfigProviderTest {

    @Test
    public void errorsSettingsAndLoginRequestsReachTheHost() {
        Application app = RuntimeEnvironment.getApplication();
        // the shared scheduler's main poster may still wait on a message an earlier test's looper dropped
        Scheduler.sSelf = null;
        AppEnv.setContext(app);
        String authority = app.getPackageName() + ".gardatia.sandbox.pvdcfg";
        Robolectric.setupContentProvider(ConfigProvider.class, authority);
        AppEnv.sAuthConfig = "content://" + authority;
        List<String> told = new ArrayList<>();
        InformImpl.setCallback((UUSandboxSdk.SdkCallback) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{UUSandboxSdk.SdkCallback.class}, (proxy, method, args) -> {
                    told.add(method.getName() + (args == null ? "" : Arrays.toString(args)));
                    return null;
                }));

        LogException.reportError("Not login:x");
        deliver(app);
        Bundle keys = new Bundle();
        keys.putStringArray("q", new String[]{"wm"});
        app.getContentResolver().call(AppEnv.getConfigUri(), "3", null, keys);
        deliver(app);
        assertEquals("[onError[Not login:x], reloadSettings[[wm]]]", told.toString());

        // an app that starts while the client is not logged in: the host is asked to log in 5 s later
        assertNull(app.getContentResolver().call(AppEnv.getConfigUri(), "1", null, null));
        // a reload asked for meanwhile doesn't wait for the login request
        app.getContentResolver().call(AppEnv.getConfigUri(), "3", null, keys);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(shadowOf(app).peekNextStartedService());
        deliver(app);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNull(shadowOf(app).getNextStartedService());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        deliver(app);
        assertEquals("doLogin", told.get(3));
    }

    private static void deliver(Application app) {
        shadowOf(Looper.getMainLooper()).idle();
        Intent sent = shadowOf(app).getNextStartedService();
        Robolectric.buildService(InformImpl.class, sent).create().startCommand(0, 1);
    }
}
