/*
 * Runs a camera discovery screen. A spinning scan view shows while QsEyeService, started one
 * second after creation, reports cameras through EventBus. Scanned cameras go into a map keyed by
 * serial number, and the same map is handed to the on-screen HardwareContainer, so additions and
 * offline removals update both together. Tapping a camera opens a connecting overlay, posts a use
 * event and arms a 12-second connect timeout. An online event for that same serial finishes the
 * screen with result code 10 and the camera details. If no camera appears within 20 seconds of
 * resuming with an empty list, QsEyeConnectActivity opens, and its result codes 10 and 12 also
 * close this screen.
 */
package com.cydelix.tangmeeting.qseye.scan;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.collection.SimpleArrayMap;
import androidx.core.content.ContextCompat;

import com.gyf.immersionbar.ImmersionBar;
import com.cydelix.core.base.BaseToolbarActivity;
import com.cydelix.net.utils.LogUtil;
import com.cydelix.tangmeeting.R;
import com.cydelix.tangmeeting.common.Constants;
import com.cydelix.tangmeeting.components.AppBarNew;
import com.cydelix.tangmeeting.components.ErrorTipNew;
import com.cydelix.tangmeeting.qseye.CameraInfo;
import com.cydelix.tangmeeting.qseye.connect.QsEyeConnectActivity;
import com.cydelix.tangmeeting.qseye.event.CameraOfflineEvent;
import com.cydelix.tangmeeting.qseye.event.CameraOnlineEvent;
import com.cydelix.tangmeeting.qseye.event.CameraReleaseEvent;
import com.cydelix.tangmeeting.qseye.event.CameraScannedEvent;
import com.cydelix.tangmeeting.qseye.event.CameraUseEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 扫面全视眼
 */
public class QsEyeScanActivity extends BaseToolbarActivity {

    public static final String TAG = "QsEyeScan";

    public View scanView;
    public HardwareConnectLayout hardwareLayout;

    /**
     * True from a camera tap until the cancel button or a matching online event. It gates
     * onCameraOnline and the scan timeout, and it decides whether the connect timeout shows
     * anything.
     */
    public boolean isConnecting = false;
    public HardwareContainer hardwareCtn;
    public Handler handler;

    /**
     * The camera whose tap started the current connection. Online events are matched against its
     * serial number, and cancel posts a release event for it.
     */
    public CameraInfo currenConnectingCamera;
    public ConnectTimeoutRunnable connectTimeoutRunnable;
    public ScanTimeoutRunnable scanTimeoutRunnable;
    public ErrorTipNew mScanTip;
    public View scanViewLayout;
    public boolean isFromMeeting = false;
    /**
     * Set in onPause and cleared in onResume. While it is true, gotoConnect does nothing, and an
     * emptied list does not restart the scan timeout.
     */
    public boolean isPause = false;
    public String ssid;
    public String password;
    /**
     * Maps serial number to camera. The same instance is handed to hardwareCtn in onCreate, and
     * onCameraScanned uses it to ignore repeated reports of one serial.
     */
    public SimpleArrayMap<String, CameraInfo> cameras;
    public TextView scanStatus;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qs_eye_scan);
        handler = new Handler();
        scanView = findViewById(R.id.scan_view);
        hardwareCtn = (HardwareContainer) findViewById(R.id.gnet_hardware_ctn);
        ImageView arrowUp = (ImageView) findViewById(R.id.gnet_scan_page_up);
        ImageView arrowDown = (ImageView) findViewById(R.id.gnet_scan_page_down);
        hardwareCtn.setPageView(arrowDown, arrowUp);
        hardwareLayout = (HardwareConnectLayout) findViewById(R.id.gnet_hardware_connect_layout);
        scanViewLayout = findViewById(R.id.gnet_qseye_scan_view);
        scanStatus = (TextView) findViewById(R.id.gnet_qs_eye_scan_status);
        mScanTip = (ErrorTipNew) findViewById(R.id.gnet_qseye_scan_tip);
        AppBarNew appBarNew = (AppBarNew) findViewById(R.id.gnet_qs_eye_scan_appbar);
        appBarNew.setRightBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The right app bar button opens the connect screen at once. The pending scan
                // timeout is stopped so it cannot open that screen a second time.
                gotoConnect(false);
                stopScanTimeout();
            }
        });
        appBarNew.setAppBarActionListener(new AppBarNew.AppBarActionListener() {
            @Override
            public void onUpButtonClicked() {
                finish();
                stopScanTimeout();
            }
        });

        // Only the presence of this extra matters, not its value.
        if (getIntent().hasExtra("scan_from_meeting")) {
            isFromMeeting = true;
        }

        cameras = new SimpleArrayMap<>();
        // Registers for the camera events handled below; the matching unregister is in onDestroy.
        // The service is started one second later through the handler rather than immediately.
        EventBus.getDefault().register(this);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent qsEyeService = new Intent(QsEyeScanActivity.this, QsEyeService.class);
                startService(qsEyeService);
            }
        }, 1000);

        hardwareLayout.setActionListener(new HardwareConnectLayout.ActionListener() {
            @Override
            public void cancelClicked() {
                // Cancel reverses the fades done on tap and posts a release event for the camera
                // being connected. The pending connect timeout is removed from the queue.
                isConnecting = false;
                handler.removeCallbacks(connectTimeoutRunnable);
                scanViewLayout.animate().alpha(1f).setDuration(300).start();
                hardwareCtn.animate().alpha(1f).setDuration(300).start();
                hardwareLayout.setVisibility(View.INVISIBLE);
                hardwareLayout.animate().alpha(0f).setDuration(200).start();
                sendReleaseCamera(currenConnectingCamera);
            }
        });
        mScanTip.hideLeftIcon();
        mScanTip.setContentText(R.string.gnet_qseye_connect_tip);
        mScanTip.setTextAlignCenter();
        hardwareCtn.setCallback(new HardwareContainer.Callback() {
            @Override
            public void onViewClicked(CameraInfo info, String ethName) {
                // Fades out the scan view and the list, then fades the overlay in from alpha 0.
                // Setting alpha before making it visible keeps the overlay from showing at its old
                // alpha. Stopping the scan timeout keeps it from navigating away during the
                // connect attempt.
                isConnecting = true;
                scanViewLayout.animate().alpha(0f).setDuration(200).start();
                hardwareCtn.animate().alpha(0f).setDuration(200).start();
                hardwareLayout.setAlpha(0f);
                hardwareLayout.setVisibility(View.VISIBLE);
                hardwareLayout.animate().alpha(1f).setDuration(300).start();
                currenConnectingCamera = info;
                hardwareLayout.startConnect(ethName);
                connectTimeoutRunnable = new ConnectTimeoutRunnable();
                handler.postDelayed(connectTimeoutRunnable, 12 * 1000);
                sendUseCamera(info);
                stopScanTimeout();
            }
        });
        // The handlers below change this same map and also notify hardwareCtn directly, so both
        // stay in step.
        hardwareCtn.setCameras(cameras);
        ImmersionBar.with(this)
                .statusBarDarkFont(false)
                .navigationBarColor(R.color.gnet_white)
                .navigationBarDarkIcon(true)
                .init();
    }

    /**
     * Use and release events identify a camera only by its IP address. For release,
     * currenConnectingCamera has already been set by the tap that showed the overlay.
     */
    private void sendUseCamera(CameraInfo info) {
        EventBus.getDefault().post(new CameraUseEvent(info.getIpAddress()));
    }

    private void sendReleaseCamera(CameraInfo cameraInfo) {
        EventBus.getDefault().post(new CameraReleaseEvent(cameraInfo.getIpAddress()));
    }

    @Override
    public int getRootViewLayout() {
        return R.layout.gnet_base_toolbar_blue;
    }

    @Override
    public void initViewsAndEvents() {

    }

    @Override
    public void onStart() {
        // Restarts the endless rotation every time the activity becomes visible.
        startScanAnim();
        super.onStart();
    }

    @Override
    public void onResume() {
        isPause = false;
        // Only an empty list shows the scanning text and arms the 20-second timeout. With cameras
        // already listed, resuming leaves the status text as it is.
        if (cameras != null && cameras.size() <= 0) {
            scanStatus.setTextColor(ContextCompat.getColor(this, R.color.gnet_text_gray));
            scanStatus.setText(getString(R.string.gnet_qseye_scaning));
            startScanTimeout();
        }
        super.onResume();
    }

    private void startScanAnim() {
        // Turns a full circle every 2000 ms at constant speed and repeats forever. The pivot is
        // the horizontal centre of the view, 45% of the way down.
        RotateAnimation animation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.45f);
        animation.setDuration(2000);
        animation.setRepeatMode(Animation.RESTART);
        animation.setRepeatCount(Animation.INFINITE);
        LinearInterpolator interpolator = new LinearInterpolator();
        animation.setInterpolator(interpolator);
        scanView.startAnimation(animation);
    }

    @Override
    public int getContentLayoutID() {
        return R.layout.activity_qs_eye_scan;
    }

    /**
     * Each call stops any earlier runnable, then creates a fresh one and replaces the field.
     */
    private void startScanTimeout() {
        stopScanTimeout();
        scanTimeoutRunnable = new ScanTimeoutRunnable();
        handler.postDelayed(scanTimeoutRunnable, 20 * 1000);
    }

    private void stopScanTimeout() {
        if (scanTimeoutRunnable != null) {
            // Besides removing it from the queue, the flag makes any later run of this instance
            // return without acting.
            scanTimeoutRunnable.setCanceled(true);
            handler.removeCallbacks(scanTimeoutRunnable);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCameraScanned(final CameraScannedEvent event) {
        CameraInfo cameraInfo = event.getCameraInfo();
        LogUtil.i(TAG, "--> camera scanned:" + cameraInfo.getSerialNumber());
        // A serial that is already listed is ignored. The scan timeout is stopped for every
        // scanned event, new or repeated.
        if (!cameras.containsKey(cameraInfo.getSerialNumber())) {
            cameras.put(cameraInfo.getSerialNumber(), cameraInfo);
            hardwareCtn.addHardware(cameraInfo);
            scanStatus.setTextColor(ContextCompat.getColor(this, R.color.gnet_text_gray));
            scanStatus.setText(getString(R.string.gnet_qseye_scan_result));
        }
        stopScanTimeout();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCameraOnline(final CameraOnlineEvent event) {
        final CameraInfo cameraInfo = event.getCameraInfo();
        LogUtil.i(TAG, "--> camera online:" + cameraInfo.getSerialNumber());
        // Only an online event for the serial being connected counts. Events that arrive before
        // any tap, or for other cameras, are logged and dropped.
        if (!isConnecting) {
            return;
        }
        if (currenConnectingCamera == null) {
            return;
        }
        if (!TextUtils.equals(currenConnectingCamera.getSerialNumber(), cameraInfo.getSerialNumber())) {
            return;
        }
        isConnecting = false;
        // Clearing isConnecting and removing the connect timeout keeps a late timeout from showing
        // status 2 over the status 1 set here.
        handler.removeCallbacks(connectTimeoutRunnable);
        hardwareLayout.updateConnectStatus(1);
        LogUtil.i(TAG, "--> camera online, stop connect");
        // After a 2000 ms pause, returns result code 10 with the ip, serial, firmware version and
        // model under qseye_ keys. This is the same code that onActivityResult passes through from
        // the connect screen.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent();
                intent.putExtra(Constants.QS_EYE_SCAN_RESULT_IP, cameraInfo.getIpAddress());
                LogUtil.i(TAG, "--> ip:" + cameraInfo.getIpAddress());
                intent.putExtra(Constants.QS_EYE_SCAN_RESULT_SN, cameraInfo.getSerialNumber());
                intent.putExtra(Constants.QS_EYE_SCAN_RESULT_VER, cameraInfo.getFw_version());
                intent.putExtra(Constants.QS_EYE_SCAN_RESULT_MODEL, event.getCameraInfo().getModelName());
                setResult(Constants.QS_EYE_SCAN_RESULT_CODE, intent);
                finish();
            }
        }, 2000);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCameraOffline(CameraOfflineEvent event) {
        String serialNumber = event.getSerialNumber();
        if (cameras.containsKey(serialNumber)) {
            // The index is read before removal, because the key has no index afterwards.
            // hardwareCtn gets both the serial and its former position. If the list becomes empty
            // while not paused, the scan timeout is re-armed.
            int index = cameras.indexOfKey(serialNumber);
            cameras.remove(serialNumber);
            hardwareCtn.onHaredwareRemoved(serialNumber, index);
            if (cameras.size() == 0 && !isPause) {
                startScanTimeout();
            }
        }
    }

    /**
     * delay is true only from the scan timeout, and it waits 2000 ms while the no-camera warning
     * stays on screen. isPause is checked at call time, not when the posted runnable runs.
     */
    private void gotoConnect(boolean delay) {
        if (isPause) {
            return;
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(QsEyeScanActivity.this, QsEyeConnectActivity.class);
                startActivityForResult(intent, Constants.REQ_CODE_QS_EYE_SCAN);
            }
        }, delay ? 2000 : 0);
    }

    @Override
    public void onPause() {
        super.onPause();
        isPause = true;
    }

    @Override
    public void onDestroy() {
        // The service is stopped only when isBackPressed reports true. Otherwise it keeps running
        // after this screen is destroyed.
        handler.removeCallbacksAndMessages(null);
        if (isBackPressed()) {
            Intent intent = new Intent(this, QsEyeService.class);
            stopService(intent);
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 256 is the connect screen. Result 10 forwards that screen's intent unchanged as
        // this screen's result, and 12 finishes without setting one. Any other code keeps this
        // screen open.
        if (requestCode == Constants.REQ_CODE_QS_EYE_SCAN) {
            if (resultCode == Constants.QS_EYE_SCAN_RESULT_CODE) {
                setResult(resultCode, data);
                finish();
            } else if (resultCode == Constants.QS_EYE_CLOSE_RESULT_CODE) {
                finish();
            }
        }
    }

    /**
     * 连接超时
     */
    public class ConnectTimeoutRunnable implements Runnable {
        /**
         * The private constructor means only the enclosing activity creates instances.
         */
        private ConnectTimeoutRunnable() {
        }

        @Override
        public void run() {
            // Acts only while still connecting, and shows status 2 on the overlay. isConnecting
            // stays true, so a later online event for the same camera can still complete the
            // connection.
            if (isConnecting) {
                LogUtil.i(TAG, "--> camera connect time out, stop connect");
                hardwareLayout.updateConnectStatus(2);
            }
        }
    }

    /**
     * 扫描超时
     */
    public class ScanTimeoutRunnable implements Runnable {
        public boolean isCanceled = false;

        private ScanTimeoutRunnable() {
        }

        public void setCanceled(boolean canceled) {
            isCanceled = canceled;
        }

        @Override
        public void run() {
            // Fires 20 s after startScanTimeout. It does nothing if cancelled, if a connection is
            // in progress, or if any camera was listed meanwhile. Otherwise it shows the
            // warning-coloured no-camera text and opens the connect screen after 2 s.
            if (!isCanceled && !isConnecting) {
                if (cameras != null && cameras.size() <= 0) {
                    LogUtil.i(TAG, "--> scan time out, go to connect new hardware");
                    scanStatus.setTextColor(ContextCompat.getColor(QsEyeScanActivity.this, R.color.gnet_color_warning));
                    scanStatus.setText(getString(R.string.gnet_qseye_no_scaned));
                    gotoConnect(true);
                }
            }
        }
    }

}
