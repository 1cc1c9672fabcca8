package com.gardatia.sandbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import com.ixvitro.engine.app.sdk.ZManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/** J41: the sandbox engine start through ZManager ends in the engine's licence refusal. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowUUSandbox.class)
public class UUSandboxLicenceTest {

    @Before
    public void clear() {
        UUSandbox.config = null;
        ShadowUUSandbox.reset();
    }

    @Test
    public void engineStartIsRefusedAndCannotBeRepeated() {
        Application app = RuntimeEnvironment.getApplication();
        ZManager.attachBaseContext(new ZManager.ZBuilder(app)
                .enableControlMode()
                .setSubPkgInfo("LIC-4711")
                .setAppID("sbx-demo"));

        // the engine got the licence in the positional argument array, and refused it
        List<ShadowUUSandbox.Attempt> attempts = ShadowUUSandbox.getAttempts();
        assertEquals(1, attempts.size());
        ShadowUUSandbox.Attempt attempt = attempts.get(0);
        assertEquals("LIC-4711", attempt.licence());
        assertEquals("sbx-demo", attempt.args[2]);
        assertEquals(1, attempt.flags & 1);
        assertNotNull(UUSandbox.config);
        assertTrue(UUSandbox.hasConfigKey());

        // onCreate tries the wrapper; the refused engine has none, and nothing starts
        ZManager.onCreate(app);
        assertEquals(1, ShadowUUSandbox.getAttempts().size());

        try {
            UUSandbox.initSandbox(app, "LIC-4712", "sbx-demo", 1);
            fail("second start accepted");
        } catch (IllegalArgumentException expected) {
            assertEquals("has inited", expected.getMessage());
        }
    }
}
