package com.cydelix.tangmeeting.qseye;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.cydelix.TangSdkApp;
import com.cydelix.reference.skin.manager.loader.SkinManager;
import com.cydelix.tangmeeting.R;
import com.cydelix.tangmeeting.qseye.connect.QrCodeScanActivity;
import com.cydelix.tangmeeting.qseye.connect.QsEyeConnectActivity;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Room-camera pairing, the scan: the scan screen starts the discovery service, a camera on the
 * local network announces itself, the service sets it to 720p over HTTP and the screen lists it;
 * a camera that stops its heartbeat is taken off the list. The connect: with no free camera found the
 * scan gives way to the connect screen, whose QR code pairs a camera with the phone.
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

    @Test
    public void aBusyCameraIsPassedOverAndOneShownThePhonesQrCodeConnects() throws Exception {
        // the phone is on the room's Wi-Fi, at this machine's address
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setSSID("Room");
        shadowOf(wifi).setInetAddress(InetAddress.getLoopbackAddress());
        shadowOf(app.getSystemService(WifiManager.class)).setConnectionInfo(wifi);
        screen = Robolectric.buildActivity(QsEyeScanActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        service = Robolectric.buildService(QsEyeService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);

        // the only camera in the room is another phone's: it is not listed, so the scan gives way to the connect screen
        camera.owner = "77";
        camera.start();
        Thread.sleep(2500);
        QsEyeScanActivity scan = screen.get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(23));
        assertTrue(scan.cameras.isEmpty());
        assertEquals(app.getString(R.string.gnet_qseye_no_scaned), scan.scanStatus.getText().toString());
        ShadowActivity.IntentForResult toConnect = shadowOf(scan).getNextStartedActivityForResult();
        QsEyeConnectActivity connect = Robolectric.buildActivity(QsEyeConnectActivity.class, toConnect.intent).setup().get();
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Room", connect.ssidText.getText().toString());
        assertTrue(connect.nextBtn.isEnabled());
        connect.pwdText.setText("s3cret");
        connect.nextBtn.performClick();

        // the camera is shown the phone's QR code: it joins the Wi-Fi and takes this phone as its owner
        ShadowActivity.IntentForResult toQr = shadowOf(connect).getNextStartedActivityForResult();
        QrCodeScanActivity qr = Robolectric.buildActivity(QrCodeScanActivity.class, toQr.intent).setup().get();
        assertEquals("4|Room|s3cret|127.0.0.1|h264", camera.showQrCode(((BitmapDrawable) qr.qrCodeImg.getDrawable()).getBitmap()));
        await(() -> qr.qrCodeScanSucc.getVisibility() == View.VISIBLE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(qr.isFinishing());

        // the camera's details go back through the connect and scan screens to the meeting
        shadowOf(connect).receiveResult(toQr.intent, 10, shadowOf(qr).getResultIntent());
        shadowOf(scan).receiveResult(toConnect.intent, 10, shadowOf(connect).getResultIntent());
        assertTrue(scan.isFinishing());
        assertEquals(10, shadowOf(scan).getResultCode());
        assertEquals("QS-0042", shadowOf(scan).getResultIntent().getStringExtra("qseye_sn"));
        assertEquals("4", camera.settings.get("fd_set_stream_resolution"));
    }

    @Test
    public void aScanLeftAndResumedWithNoCameraOpensTheConnectScreenOnce() {
        screen = Robolectric.buildActivity(QsEyeScanActivity.class).setup();
        // the screen goes to the background and comes back before any camera answers
        screen.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(23));
        QsEyeScanActivity scan = screen.get();
        assertEquals(QsEyeConnectActivity.class.getName(),
                shadowOf(scan).getNextStartedActivityForResult().intent.getComponent().getClassName());
        assertEquals(null, shadowOf(scan).getNextStartedActivityForResult());
    }
}
