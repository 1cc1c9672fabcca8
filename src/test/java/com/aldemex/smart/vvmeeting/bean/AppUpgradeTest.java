package com.aldemex.smart.vvmeeting.bean;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.os.Looper;

import com.aldemex.smart.vvmeeting.R;
import com.hss01248.dialog.StyledDialog;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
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

    private HttpServer http;

    @After
    public void tearDown() {
        if (http != null) {
            http.stop(0);
        }
    }

    /** Serves /app.apk with the given status and a few bytes. */
    private String serve(int status) throws Exception {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/app.apk", exchange -> {
            byte[] body = {'P', 'K', 3, 4};
            exchange.sendResponseHeaders(status, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        http.start();
        return "http://localhost:" + http.getAddress().getPort() + "/app.apk";
    }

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

    @Test
    public void downloadThatCannotBeWrittenShowsTheErrorAndLeaves() throws Exception {
        // Where the apk goes is taken, so the file cannot be written.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "vvmeeting.apk").mkdirs());
        Activity screen = screen();
        AppUpgrade.inst().httpDownLoadApk(serve(200), screen, true);
        await(() -> RuntimeEnvironment.getApplication().getString(R.string.net_error).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void errorReplyToTheDownloadIsNotOfferedForInstall() throws Exception {
        Activity screen = screen();
        AppUpgrade.inst().httpDownLoadApk(serve(404), screen, true);
        await(() -> RuntimeEnvironment.getApplication().getString(R.string.net_error).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(screen.isFinishing());
    }
}
