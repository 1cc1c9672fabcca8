/*
 * Runs the phone side of camera discovery over UDP broadcast on one shared port. It broadcasts a
 * "CAM" probe every 5 seconds and a background thread parses "|"-separated replies into the
 * cameras map. Type 1 replies add free cameras and drop cameras that another phone has taken. Type
 * 5 replies refresh a per-camera 10-second heartbeat timeout on the main-thread Handler. New
 * cameras get an HTTP resolution request with retries before a CameraScannedEvent is posted. Use
 * and release events from EventBus are rebroadcast as "USE|n" and "RELEASE|n" packets so that
 * other phones see who holds a camera.
 */
package com.cydelix.tangmeeting.qseye.scan;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import androidx.collection.SimpleArrayMap;

import com.cydelix.net.utils.LogUtil;
import com.cydelix.tangmeeting.qseye.CameraInfo;
import com.cydelix.tangmeeting.qseye.CameraStatus;
import com.cydelix.tangmeeting.qseye.event.CameraOfflineEvent;
import com.cydelix.tangmeeting.qseye.event.CameraOnlineEvent;
import com.cydelix.tangmeeting.qseye.event.CameraReleaseEvent;
import com.cydelix.tangmeeting.qseye.event.CameraScannedEvent;
import com.cydelix.tangmeeting.qseye.event.CameraUseEvent;
import com.cydelix.tangmeeting.util.NetworkUtil;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class QsEyeService extends Service {

    public static final String TAG = "QsEyeService";
    /**
     * The local socket binds to this port and every packet goes to the broadcast address on the
     * same port, so peers listening on it receive both probes and replies.
     */
    public static final int SERVER_PORT = 5555;
    /**
     * The discovery probe; each send uses a length of 3, which is exactly these three ASCII bytes.
     */
    public static final String MSG_CAM = "CAM";

    /**
     * Only stopServer clears this; the receive loop checks it before each packet, and type 5
     * handling checks it again before acting.
     */
    public boolean looping = true;
    public boolean isServerRunning = false;

    public DatagramSocket server;
    /**
     * At most one pending timeout per serial number; startTimeout swaps the old entry for a new
     * one.
     */
    public SimpleArrayMap<String, HeartbeatTimeoutRunnable> runnableMap = new SimpleArrayMap<>();
    /**
     * Counts set720p attempts per serial number; each count is set to 0 on discovery and reset to
     * 0 on success.
     */
    public Map<String, Integer> retryTimeMap = new HashMap<>();
    /**
     * The retry limit for set720p: attempts proceed while the count is 0 through 10, so the 12th
     * call gives up.
     */
    public int tryTime = 10;

    public Timer scanTimer = new Timer();
    /**
     * Keyed by serial number; this holds both cameras still being configured and cameras that are
     * online.
     */
    public SimpleArrayMap<String, CameraStatus> cameras = new SimpleArrayMap<>();
    /**
     * Built while the service is constructed on the main thread, so heartbeat timeouts and set720p
     * posts run on the main looper.
     */
    public Handler handler = new Handler();

    public WifiStateReceiver wifiStateReceiver = new WifiStateReceiver();


    public QsEyeService() {
        // Registration here is matched by the unregister in onDestroy, and it lets onCameraUse and
        // onCameraRelease receive events.
        EventBus.getDefault().register(this);
    }

    @Override
    public IBinder onBind(final Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        LogUtil.i(TAG, "onStartCommand()， isServerRunning:" + isServerRunning);
        // On a repeat start the socket, timer and receiver already exist, so only the camera map
        // is cleared and cameras are found again from the next replies.
        if (!isServerRunning) {
            startServer();
            startScan();

            IntentFilter netWorkFilter = new IntentFilter();
            netWorkFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            registerReceiver(wifiStateReceiver, netWorkFilter);
        } else {
            cameras.clear();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        LogUtil.i(TAG, "service onDestroy()");
        EventBus.getDefault().unregister(this);
        // The receiver is only registered inside the first-start branch of onStartCommand, so
        // onDestroy expects that branch to have run.
        unregisterReceiver(wifiStateReceiver);
        stopScan();
        // This closes the socket, which ends the blocking receive in the listener thread.
        stopServer();
        super.onDestroy();
    }

    public class WifiStateReceiver extends BroadcastReceiver {
        private WifiStateReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo info = manager.getActiveNetworkInfo();
                if (info != null) {
                    info.isAvailable();
                }
            }
        }
    }

    /**
     * 开启扫描
     */
    public void startScan() {
        LogUtil.i(TAG, "startScan()");
        // Runs on the Timer's own thread, first after 1 second and then every 5 seconds, until
        // stopScan cancels the timer.
        scanTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                try {
                    InetAddress remoteAddress = getBroadcastAddress();
                    DatagramPacket dataPack = new DatagramPacket(MSG_CAM.getBytes(), 3, remoteAddress, SERVER_PORT);
                    // Sends only while the socket is both created and reports as connected.
                    if (server != null && server.isConnected()) {
                        server.send(dataPack);
                    }
                } catch (UnknownHostException e) {
                    LogUtil.e(TAG, e.getMessage(), e);
                } catch (IOException e) {
                    LogUtil.e(TAG, e.getMessage(), e);
                }
            }
        }, 1000, 5000);
    }

    /**
     * 停止扫描
     */
    public void stopScan() {
        LogUtil.i(TAG, "stopScan()");
        // A cancelled Timer can't be scheduled again, so startScan must not follow stopScan on the
        // same instance.
        if (scanTimer != null) {
            scanTimer.cancel();
        }
    }

    /**
     * 启动服务
     */
    private void startServer() {
        LogUtil.i(TAG, "startServer()");
        if (isServerRunning) {
            return;
        }

        try {
            // With the hotspot on, the socket binds to the wildcard address so that it takes
            // packets on any interface.
            if (NetworkUtil.isWifiApOpen(this)) {
                // 对于热点而言，使用0.0.0.0，可以用任意地址
                server = new DatagramSocket(SERVER_PORT, InetAddress.getByName("0.0.0.0"));
            } else {
                server = new DatagramSocket(SERVER_PORT);
            }
            // This is set only when the bind succeeds. If the bind fails, server stays null and
            // the listener thread's loop ends at once.
            isServerRunning = true;
        } catch (SocketException e) {
            LogUtil.e(TAG, e.getMessage(), e);
        } catch (UnknownHostException e) {
            LogUtil.e(TAG, e.getMessage(), e);
        }


        // Listener thread: it blocks on receive and handles one datagram per loop pass until
        // looping is cleared or the socket fails.
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] buffer;

                try {
                    while (looping && server != null) {
                        // Each pass gets a fresh 300-byte buffer, and a longer datagram is cut to
                        // 300 bytes.
                        buffer = new byte[300];
                        DatagramPacket packet = new DatagramPacket(buffer, buffer.length);

                        try {
                            QsEyeService.this.server.receive(packet);
                            // Only the received length is decoded, so the rest of the buffer does
                            // not end up in the text.
                            String content = new String(packet.getData(), 0, packet.getLength());
                            InetAddress remoteAddress = packet.getAddress();

                            LogUtil.i(TAG, "Server receive: " + content);

                            // 消息格式: type|serialNumber|...，以 "|" 分隔
                            if (content.contains("|")) {
                                final String[] msgContent = content.split("\\|");

                                // Packets need at least a type and a serial, and the type must
                                // start with a digit; this skips the phone's own "CAM", "USE|n"
                                // and "RELEASE|n" broadcasts.
                                if (msgContent.length < 2 || msgContent[0].isEmpty()
                                        || !Character.isDigit(msgContent[0].charAt(0))) {
                                    continue;
                                }

                                int type;
                                try {
                                    type = Integer.parseInt(msgContent[0]);
                                } catch (NumberFormatException e) {
                                    continue;
                                }
                                // The last number of this phone's IP; cameras report the holder
                                // this way in field 3 (type 5) or field 4 (type 1), and "N" means
                                // no holder.
                                String ipLastNumber = getIpAddress();
                                // type 5: 已上线回应，刷新已知摄像头的心跳；未知摄像头则重新广播 CAM
                                if (5 == type) {
                                    // A type 5 reply needs at least four fields, because field 3
                                    // holds the holder.
                                    if (looping && msgContent.length > 3) {
                                        if (msgContent.length > 2 && TextUtils.isEmpty(msgContent[1])) {
                                            continue;
                                        }
                                        // This acts only when the camera is free ("N") or held by
                                        // this phone. A reply for a camera held by another phone
                                        // is ignored, so its timeout lapses.
                                        if (TextUtils.equals(msgContent[3], "N")
                                                || TextUtils.equals(msgContent[3], ipLastNumber)) {
                                            String serialNumber = msgContent[1];
                                            if (cameras.containsKey(serialNumber)) {
                                                CameraStatus cameraStatus = cameras.get(serialNumber);
                                                // Either branch stamps the time and restarts the
                                                // 10-second timeout; the first branch also marks the
                                                // camera online.
                                                if (!cameraStatus.isOnline()) {
                                                    cameraStatus.setOnline(true);
                                                    cameraStatus.setHeartBeatTime(System.currentTimeMillis());
                                                    // 已经在线
                                                    LogUtil.i(TAG, "--> push new camera online: " + serialNumber);
                                                    startTimeout(serialNumber);
                                                } else {
                                                    cameraStatus.setHeartBeatTime(System.currentTimeMillis());
                                                    startTimeout(serialNumber);
                                                }

                                                // The online event is posted only when this phone is
                                                // the holder, not for a free camera.
                                                if (TextUtils.equals(getIpAddress(), msgContent[3])) {
                                                    EventBus.getDefault().post(new CameraOnlineEvent(cameraStatus.getCameraInfo()));
                                                }
                                            } else {
                                                // A heartbeat from an unknown serial, for example
                                                // after onStartCommand cleared the map, triggers a
                                                // fresh CAM probe so the camera answers with a type
                                                // 1 reply.
                                                try {
                                                    InetAddress broadcastAddress = getBroadcastAddress();
                                                    DatagramPacket dataPack = new DatagramPacket(MSG_CAM.getBytes(), 3, broadcastAddress, SERVER_PORT);
                                                    if (server != null) {
                                                        QsEyeService.this.server.send(dataPack);
                                                    }
                                                } catch (UnknownHostException e) {
                                                    Log.e(TAG, e.getMessage(), e);
                                                } catch (IOException e) {
                                                    Log.e(TAG, e.getMessage(), e);
                                                }
                                            }
                                        }
                                    }
                                    // type 1: 初次上线，空闲的摄像头加入 cameras，被他人占用的从 cameras 中移除
                                } else if (1 == type) {
                                    // Type 1 fields: 1 serial, 2 model, 3 firmware version, 4
                                    // holder.
                                    if (msgContent.length > 2 && TextUtils.isEmpty(msgContent[1])) {
                                        continue;
                                    }
                                    // Selected means field 4 exists and is "N" or this phone's
                                    // last IP number. Example: with this phone at .23,
                                    // "1|SN|M|V|23" is selected and "1|SN|M|V|40" is not.
                                    boolean selected = msgContent.length > 4 && (TextUtils.equals("N", msgContent[4]) || TextUtils.equals(msgContent[4], ipLastNumber));
                                    // A serial already in the map is not added twice, so repeated
                                    // type 1 replies don't start more set720p chains.
                                    if (selected && !cameras.containsKey(msgContent[1])) {
                                        CameraInfo cameraInfo = new CameraInfo();
                                        cameraInfo.setFw_version(msgContent[3]);
                                        cameraInfo.setIpAddress(remoteAddress.getHostAddress());
                                        cameraInfo.setModelName(msgContent[2]);
                                        cameraInfo.setSerialNumber(msgContent[1]);
                                        cameraInfo.setLastIp(msgContent[4]);

                                        CameraStatus cameraStatus = new CameraStatus();

                                        cameraStatus.setCameraInfo(cameraInfo);
                                        cameras.put(cameraInfo.getSerialNumber(), cameraStatus);
                                        retryTimeMap.put(cameraInfo.getSerialNumber(), 0);

                                        // 调整摄像头分辨率
                                        set720p(remoteAddress.getHostAddress(), cameraInfo);
                                    } else {
                                        String serialNumber = msgContent[1];
                                        if (cameras.containsKey(serialNumber)) {
                                            // The camera is dropped only when field 4 names
                                            // another phone; a short reply without field 4 leaves
                                            // it in place.
                                            if (msgContent.length > 4
                                                    && !TextUtils.equals("N", msgContent[4]) && !TextUtils.equals(msgContent[4], ipLastNumber)) {
                                                cameras.remove(serialNumber);
                                                HeartbeatTimeoutRunnable runnable = runnableMap.remove(serialNumber);
                                                // Cancelling the pending timeout stops a second
                                                // offline event later for the same serial.
                                                handler.removeCallbacks(runnable);
                                                LogUtil.i(TAG, "--> camera occupied:" + serialNumber);
                                                EventBus.getDefault().post(new CameraOfflineEvent(serialNumber));
                                            }
                                        }
                                    }
                                }
                            }
                        } catch (SocketException e) {
                            // Socket errors, including the one raised when stopServer closes the
                            // socket, end the loop instead of spinning on a dead socket.
                            isServerRunning = false;
                            LogUtil.e(TAG, e.getMessage(), e);
                            break;
                        } catch (IOException e) {
                            isServerRunning = false;
                            LogUtil.e(TAG, e.getMessage(), e);
                            break;
                        }
                    }
                } finally {
                    // The socket is closed and the flag cleared on every exit path, including a
                    // normal loop end after stopServer.
                    if (QsEyeService.this.server != null) {
                        QsEyeService.this.server.close();
                    }
                    isServerRunning = false;
                }
            }
        });
        t.start();
    }

    /**
     * 终止服务
     */
    private void stopServer() {
        LogUtil.i(TAG, "stopServer()");
        // looping is cleared before close so the thread does not go back into receive after the
        // exception breaks it.
        looping = false;
        isServerRunning = false;
        if (server != null) {
            server.close();
        }
    }

    /**
     * 标注某个摄像头为已使用
     */
    private void sendUsePacket(String ip) {
        // Only the last number of the camera's IP is broadcast. The send happens on a new thread
        // because sending on the network from the main thread, where EventBus calls this, is not
        // allowed on Android.
        final String number = NetworkUtil.getIpAddressLastNumber(ip);
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String useContent = "USE|" + number;
                    InetAddress remoteAddress = getBroadcastAddress();
                    DatagramPacket dataPack = new DatagramPacket(useContent.getBytes(), useContent.length(), remoteAddress, SERVER_PORT);
                    if (server != null) {
                        QsEyeService.this.server.send(dataPack);
                    }
                } catch (UnknownHostException e) {
                    LogUtil.e(TAG, e.getMessage(), e);
                } catch (IOException e) {
                    LogUtil.e(TAG, e.getMessage(), e);
                }
            }
        });
        t.start();
    }

    /**
     * 标注某个摄像头为可使用
     */
    private void sendReleasePacket(String ip) {
        // Same path as sendUsePacket, but it tells other phones that the camera is free again.
        final String number = NetworkUtil.getIpAddressLastNumber(ip);
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String freeContent = "RELEASE|" + number;
                    InetAddress remoteAddress = getBroadcastAddress();
                    DatagramPacket dataPack = new DatagramPacket(freeContent.getBytes(), freeContent.length(), remoteAddress, SERVER_PORT);
                    if (server != null) {
                        QsEyeService.this.server.send(dataPack);
                    }
                } catch (UnknownHostException e) {
                    LogUtil.e(TAG, e.getMessage(), e);
                } catch (IOException e) {
                    LogUtil.e(TAG, e.getMessage(), e);
                }
            }
        });
        t.start();
    }


    /**
     * 重新开始心跳超时计时
     */
    private void startTimeout(String serialNumber) {
        // The old runnable is removed from the queue and also disarmed, so a copy that still runs
        // does nothing.
        if (runnableMap.containsKey(serialNumber)) {
            HeartbeatTimeoutRunnable runnable = runnableMap.remove(serialNumber);
            handler.removeCallbacks(runnable);
            runnable.setNeedCheck(false);
        }
        HeartbeatTimeoutRunnable runnable = new HeartbeatTimeoutRunnable(serialNumber);
        // If no heartbeat comes within 10 seconds, HeartbeatTimeoutRunnable drops the camera.
        handler.postDelayed(runnable, 10000);
        runnableMap.put(serialNumber, runnable);
    }

    /**
     * 调整摄像头分辨率
     */
    private void set720p(final String ip, CameraInfo info) {
        // The copy is captured by the async callbacks, so retries keep the data from the first
        // discovery.
        final CameraInfo newCameraInfo = info.copy();
        final String serialNumber = newCameraInfo.getSerialNumber();
        // This unboxes the count; set720p is only called for serials that were given a count when
        // they were added.
        final int times = retryTimeMap.get(serialNumber);
        LogUtil.i(TAG, serialNumber + ", set720P time: " + times);

        // Example: counts 0 through 10 each allow one request. After 11 failures the next call
        // reads 11, removes the camera and stops retrying.
        if (times > tryTime) { //多次请求失败
            LogUtil.i(TAG, "serialNumber, set720P 10 times, return");
            cameras.remove(serialNumber);
            retryTimeMap.remove(serialNumber);
            return;
        } else {
            retryTimeMap.put(serialNumber, times + 1);
        }
        // This posts to the main thread, and OkHttp's enqueue then runs the request on its own
        // threads; the callbacks call set720p again from there.
        handler.post(new Runnable() {
            @Override
            public void run() {
                OkHttpClient okHttpClient = new OkHttpClient();
                Request okRequest = new Request.Builder()
                        .get()
                        .url("http://" + ip + "/setting/cgi-bin/fd_control_client?func=fd_set_stream_resolution&data=4")
                        .build();
                okHttpClient.newCall(okRequest).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        LogUtil.i(TAG, serialNumber + ", set 720P error : " + e.getMessage());
                        set720p(ip, newCameraInfo);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        LogUtil.i(TAG, serialNumber + ", set 720P : " + response.message());
                        // Success is judged only by the HTTP status message being "OK"; any other
                        // message counts as a failure and retries.
                        if (TextUtils.equals("OK", response.message())) {
                            EventBus.getDefault().post(new CameraScannedEvent(newCameraInfo));
                            // Resetting to 0 means a later rediscovery of the same serial starts
                            // with a full set of retries.
                            retryTimeMap.put(serialNumber, 0);
                        } else {
                            set720p(ip, newCameraInfo);
                        }
                    }
                });
            }
        });
    }

    /**
     * 心跳超时
     */
    public class HeartbeatTimeoutRunnable implements Runnable {
        public String sn;
        /**
         * Cleared by startTimeout to disarm this runnable after it is replaced.
         */
        public boolean needCheck = true;

        public HeartbeatTimeoutRunnable(String sn) {
            this.sn = sn;
        }

        public void setNeedCheck(boolean needCheck) {
            this.needCheck = needCheck;
        }

        @Override
        public void run() {
            // The containsKey check makes a late run harmless when the camera was already removed,
            // for example because another phone took it.
            if (needCheck && cameras.containsKey(sn)) {
                cameras.remove(sn);
                runnableMap.remove(sn);
                LogUtil.i(TAG, "--> camera offline:" + sn);
                EventBus.getDefault().post(new CameraOfflineEvent(sn));
            }
        }
    }

    /**
     * 获取广播地址
     */
    private InetAddress getBroadcastAddress() {
        try {
            String dhcpBroadcast;
            if (NetworkUtil.isWifiApOpen(QsEyeService.this)) {
                // With the hotspot on, a fixed broadcast address is used instead of the DHCP
                // values.
                dhcpBroadcast = "192.168.43.255";
            } else {
                WifiManager wifi = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                DhcpInfo dhcp = wifi.getDhcpInfo();
                if (dhcp == null) {
                    // With no DHCP data, the limited broadcast address is used.
                    return InetAddress.getByName("255.255.255.255");
                }
                int broadcast = (dhcp.ipAddress & dhcp.netmask) | ~dhcp.netmask;
                byte[] quads = new byte[4];
                for (int k = 0; k < 4; k++) {
                    // DhcpInfo stores the first octet in the lowest byte, so shifting by k*8 from
                    // the low end yields the octets in address order.
                    quads[k] = (byte) ((broadcast >> k * 8) & 0xFF);
                }
                return InetAddress.getByAddress(quads);
            }
            return InetAddress.getByName(dhcpBroadcast);
        } catch (UnknownHostException e) {
            LogUtil.e(TAG, e.getMessage(), e);
            // Callers pass the result straight into a DatagramPacket, so a null here will surface
            // as an exception there.
            return null;
        }
    }

    /**
     * The last number of this phone's IP, compared against the holder fields in camera replies.
     */
    private String getIpAddress() {
        String address = NetworkUtil.getIpAddress(this);
        return NetworkUtil.getIpAddressLastNumber(address);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCameraUse(CameraUseEvent event) {
        // 通知其他手机
        sendUsePacket(event.getIp());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCameraRelease(CameraReleaseEvent event) {
        // 释放给其他手机
        sendReleasePacket(event.getIp());
    }
}
