package com.aldemex.smart.vvmeeting.bean;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.aldemex.smart.vvmeeting.R;
import com.hss01248.dialog.StyledDialog;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The in-app upgrade: a forced download with its progress dialog, then the install prompt. */
@RunWith(RobolectricTestRunner.class)
public class AppUpgradeTest {

    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", done.getAsBoolean());
    }

    private static Activity screen() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().visible().get();
        StyledDialog.init(screen);
        return screen;
    }

    @Test
    public void unreachableDownloadShowsTheNetworkErrorAndLeaves() throws Exception {
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        Activity screen = screen();
        AppUpgrade.inst().httpDownLoadApk("http://localhost:" + closedPort + "/app.apk", screen, true);
        await(() -> RuntimeEnvironment.getApplication().getString(R.string.net_error).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(screen.isFinishing());
    }
}
