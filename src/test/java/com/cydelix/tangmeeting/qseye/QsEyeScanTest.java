package com.cydelix.tangmeeting.qseye;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.cydelix.TangSdkApp;
import com.cydelix.reference.skin.manager.loader.SkinManager;
import com.cydelix.tangmeeting.R;
import com.cydelix.tangmeeting.qseye.scan.QsEyeScanActivity;
import com.cydelix.tangmeeting.qseye.scan.QsEyeService;

import com.cydelix.tang.network.ShadowNetworkUtils;
import com.sellelor.uc.base.file.ShadowFileTransportFS;
import com.tang.gnettangsdk.ShadowAVEgineCore;
import com.tang.gnettangsdk.ShadowGnettangsdkJNI;
import com.tang.gnettangsdk.ShadowTangImageView;
import com.tang.gnettangsdk.ShadowTangJniInterface;
import com.tang.gnettangsdk.ShadowTouchEventHandler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Room-camera pairing, the scan: the scan screen starts the discovery service, a camera on the
 * local network announces itself, the service sets it to 720p over HTTP and the screen lists it;
 * a camera that stops its heartbeat is taken off the list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = {ShadowGnettangsdkJNI.class, ShadowTangJniInterface.class,
        ShadowAVEgineCore.class, ShadowTouchEventHandler.class, ShadowTangImageView.class, ShadowNetworkUtils.class, ShadowFileTransportFS.class})
public class QsEyeScanTest {
    private Application app;
    private QsEyeCameraStandIn camera;
    private ActivityController<QsEyeScanActivity> screen;
    private ServiceController<QsEyeService> service;

    @Before
    public void setUp() throws Exception {
        // the skin manager outlives a test: screens of earlier tests must not be rebuilt by this one's skin load
        SkinManager.getInstance().observers.clear();
        app = RuntimeEnvironment.getApplication();
        TangSdkApp.mAppContext = null;
        TangSdkApp.initSdk(app);
        camera = new QsEyeCameraStandIn("QS-0042", "QsEye-Pro", "2.1.7", InetAddress.getLoopbackAddress(),
                new InetSocketAddress(InetAddress.getLoopbackAddress(), QsEyeService.SERVER_PORT));
    }

    @After
    public void tearDown() {
        camera.stop();
        if (service != null) {
            service.destroy();
        }
        if (screen != null) {
            screen.pause().stop().destroy();
        }
    }

    private static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    @Test
    public void announcedCameraIsListedAndDroppedWhenItGoesSilent() throws Exception {
        screen = Robolectric.buildActivity(QsEyeScanActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(QsEyeService.class.getName(), started.getComponent().getClassName());
        service = Robolectric.buildService(QsEyeService.class, started).create().startCommand(0, 1);

        camera.start();
        QsEyeScanActivity scan = screen.get();
        await(() -> scan.cameras.containsKey("QS-0042"));

        assertEquals("4", camera.settings.get("fd_set_stream_resolution"));
        CameraInfo listed = scan.cameras.get("QS-0042");
        assertEquals("QsEye-Pro", listed.getModelName());
        assertEquals("127.0.0.1", listed.getIpAddress());
        assertFalse(listed.isOccupied());
        assertEquals(app.getString(R.string.gnet_qseye_scan_result), scan.scanStatus.getText().toString());

        // a heartbeat arms the service's 10 s timeout; then the camera is switched off
        await(() -> service.get().runnableMap.containsKey("QS-0042"));
        camera.stop();
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertFalse(scan.cameras.containsKey("QS-0042"));
        assertTrue(service.get().cameras.isEmpty());
    }
}
