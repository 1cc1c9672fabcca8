/*
 * Screen that shows a QR code holding a Wi-Fi name, a password, this device's IP address and a
 * codec name, and then waits for a camera event. onStart builds the pipe-separated string from the
 * intent's ssid and pwd extras and renders it with ZXing, trimming the white border. A
 * CameraScannedEvent whose camera is occupied shows success and, two seconds later, returns the
 * camera's IP, serial number, firmware version and model as the activity result. Two connectivity
 * receivers watch the network: one hides the code while offline and regenerates it on reconnect,
 * and the other closes the screen when the Wi-Fi SSID differs from the one recorded at setup.
 */
package com.cydelix.tangmeeting.qseye.connect;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.gyf.immersionbar.ImmersionBar;
import com.cydelix.core.base.BaseToolbarActivity;
import com.cydelix.net.utils.LogUtil;
import com.cydelix.tangmeeting.R;
import com.cydelix.tangmeeting.common.Constants;
import com.cydelix.tangmeeting.components.AppBarNew;
import com.cydelix.tangmeeting.components.QsToast;
import com.cydelix.tangmeeting.dialog.HardwareConnectTipDialog;
import com.cydelix.tangmeeting.qseye.event.CameraOnlineEvent;
import com.cydelix.tangmeeting.qseye.event.CameraScannedEvent;
import com.cydelix.tangmeeting.util.CommonUtil;
import com.cydelix.tangmeeting.util.NetworkUtil;
import com.cydelix.tangmeeting.util.SharedUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class QrCodeScanActivity extends BaseToolbarActivity {

    public static final String TAG = "QrCodeScan";

    public ImageView qrCodeImg;
    public View qrCodeGenFail;
    public View qrCodeScanSucc;
    public TextView tipText;
    public AppBarNew appBar;
    /**
     * Baseline SSID set in initViewsAndEvents; WifiStateReceiver closes the screen once the
     * current SSID no longer matches it.
     */
    public String preSSID = "";
    /**
     * True from a disconnect broadcast until the next connected one. It decides whether a click on
     * tipText opens the hardware tip or closes the screen, and whether reconnecting regenerates
     * the code.
     */
    public boolean isNetDisconnect = false;
    public ConnectionChangeReceiver connectionChangeReceiver;
    public WifiStateReceiver wifiStateReceiver;

    @Override
    public int getRootViewLayout() {
        return R.layout.gnet_base_toolbar_blue;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this)
                .statusBarDarkFont(false)
                .navigationBarColor(R.color.gnet_white)
                .navigationBarDarkIcon(true)
                .init();
    }

    @Override
    public int getContentLayoutID() {
        return R.layout.activity_qr_code_scan;
    }

    @Override
    public void initViewsAndEvents() {
        tipText = findViewById(R.id.gnet_qs_eye_scan_tip);
        tipText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        // Keeps the display on so the code stays visible for scanning.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        qrCodeImg = findViewById(R.id.gnet_qrcode_img);
        qrCodeGenFail = findViewById(R.id.gnet_qrcode_gen_fail);
        qrCodeScanSucc = findViewById(R.id.gnet_qrcode_scan_success);
        // Paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this);
        appBar = findViewById(R.id.gnet_qrcode_scan_appbar);
        tipText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isNetDisconnect) {
                    new HardwareConnectTipDialog(QrCodeScanActivity.this).show();
                } else {
                    finish();
                }
            }
        });
        preSSID = NetworkUtil.getWiFiSSID(this);

        // Both receivers listen for the same connectivity broadcast, so one network change runs
        // both onConnectionChanged and the SSID check.
        IntentFilter networkFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        connectionChangeReceiver = new ConnectionChangeReceiver();
        registerReceiver(connectionChangeReceiver, networkFilter);

        wifiStateReceiver = new WifiStateReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(wifiStateReceiver, filter);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCameraConnected(final CameraScannedEvent event) {
        // Only an occupied camera counts as connected; other scan events are ignored.
        if (event.getCameraInfo().isOccupied()) {
            LogUtil.i(TAG,"--> camera connected: " + event.getCameraInfo().getSerialNumber());
            qrCodeScanSucc.setVisibility(View.VISIBLE);
            Toast.makeText(this, getString(R.string.gnet_qseye_scan_qrcode_connected), Toast.LENGTH_SHORT).show();

            // This subscriber runs on the main thread, so the new Handler posts there. The
            // two-second delay lets the success mark and toast show first. The result code is
            // Constants.QS_EYE_SCAN_RESULT_CODE, so the caller has to test for that value.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent();
                    intent.putExtra(Constants.QS_EYE_SCAN_RESULT_IP, event.getCameraInfo().getIpAddress());
                    intent.putExtra(Constants.QS_EYE_SCAN_RESULT_SN, event.getCameraInfo().getSerialNumber());
                    intent.putExtra(Constants.QS_EYE_SCAN_RESULT_VER, event.getCameraInfo().getFw_version());
                    intent.putExtra(Constants.QS_EYE_SCAN_RESULT_MODEL, event.getCameraInfo().getModelName());
                    setResult(Constants.QS_EYE_SCAN_RESULT_CODE, intent);
                    finish();
                }
            }, 2000);
        }
    }

    @Override
    public void onStart() {

        // Rebuilt on every onStart, so coming back to the screen regenerates the code from the
        // extras and the current IP.
        String qrContent = generateQRCode(getIntent().getStringExtra("ssid"), getIntent().getStringExtra("pwd"),
                NetworkUtil.getIpAddress(this), "h264");  //这里返回的还是h264
        LogUtil.i(TAG,"--> qr code string: " + qrContent);
        setQrCodeImg(qrContent);

        // 提示连接摄像头硬件
        boolean isShowHardwareTip = (boolean) SharedUtils.get(this, "hardwareTip", false);
        if (!isShowHardwareTip) {
            // The flag is written before the dialog is posted, so later onStart calls skip the
            // tip.
            SharedUtils.put(this, "hardwareTip", true);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    new HardwareConnectTipDialog(QrCodeScanActivity.this).show();
                }
            }, 200);
        }

        super.onStart();
    }

    private void setQrCodeImg(String qrContent) {
        // 260dp 为生成二维码的宽高
        int widthAndHeight = CommonUtil.getPixelFromDp(this, 260);
        // The bitmap can come out smaller than this size because createQRCode trims the border.
        Bitmap qrCode = createQRCode(qrContent, widthAndHeight, widthAndHeight);
        if (qrCode != null) {  //若二维码生成，二维码出现；否则，二维码隐藏，展示二维码生成失败提示。
            qrCodeImg.setImageBitmap(qrCode);
        } else {
            qrCodeImg.setVisibility(View.INVISIBLE);
            qrCodeGenFail.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 协议：4|ssid|pwd|serverip|codec
     *
     * @param ssid        ssid
     * @param pwd         密码
     * @param ip          serverip
     * @param codecString 编码格式
     * @return 二维码信息
     */
    private String generateQRCode(String ssid, String pwd, String ip, String codecString) {
        StringBuffer buffer = new StringBuffer();
        // For ssid "Office" and pwd "abc123" the result is "4|Office|abc123|" followed by the IP,
        // "|" and "h264"; a null argument is appended as the text null.
        buffer.append("4");
        buffer.append("|");
        buffer.append(ssid);
        buffer.append("|");
        buffer.append(pwd);
        buffer.append("|");
        buffer.append(ip);
        buffer.append("|");
        buffer.append(codecString);
        return  buffer.toString();
    }


    /**
     * 生成二维码
     *
     * @param content     二维码中包含的文本信息
     * @param width       二维码图片宽度
     * @param height      二维码图片高度
     * @return 二维码图片，生成失败时为 null
     */
    private Bitmap createQRCode(String content, int width, int height) {

        Bitmap result = null;
        try {
            // Null or empty content returns null, which setQrCodeImg shows as a failure.
            if (content == null || "".equals(content)) {
                return null;
            }

            MultiFormatWriter formatWriter = new MultiFormatWriter();
            Map<EncodeHintType, Object> hints = new HashMap();
            // UTF-8 lets non-ASCII SSIDs and passwords encode; level L is the lowest error
            // correction, so a given payload needs the fewest modules.
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.L);
            BitMatrix bitMatrix = formatWriter.encode(content, BarcodeFormat.QR_CODE, width, height, hints);
            bitMatrix = deleteWhite(bitMatrix); // 删除白边  这样调整出来的二维码就白边就很小
            // Size is re-read after trimming, so the pixel array and the bitmap use the trimmed
            // dimensions rather than the requested ones.
            width = bitMatrix.getWidth();
            height = bitMatrix.getHeight();
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (bitMatrix.get(x, y)) {
                        // Set modules become opaque black and the rest opaque white, stored row by
                        // row at index y * width + x.
                        pixels[y * width + x] = 0xff000000;
                    } else
                        pixels[y * width + x] = 0xffffffff;
                }

            }

            result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            result.setPixels(pixels, 0, width, 0, 0, width, height);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return result;
    }

    private BitMatrix deleteWhite(BitMatrix matrix) {
        // rec holds the left, top, width and height of the area with set modules; the loop copies
        // that area so its corner lands at the origin.
        int[] rec = matrix.getEnclosingRectangle();
        int resWidth = rec[2] + 1;
        int resHeight = rec[3] + 1;
        BitMatrix resMatrix = new BitMatrix(resWidth, resHeight);
        resMatrix.clear();
        for (int i = 0; i < resWidth; i++) {
            for (int j = 0; j < resHeight; j++) {
                if (matrix.get(i + rec[0], j + rec[1]))
                    resMatrix.set(i, j);
            }
        }
        return resMatrix;
    }

    @Override
    public boolean isBindEventBusHere() {
        // This activity registers with EventBus itself in initViewsAndEvents.
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the subscriber and both receivers registered in initViewsAndEvents.
        EventBus.getDefault().unregister(this);
        unregisterReceiver(connectionChangeReceiver);
        unregisterReceiver(wifiStateReceiver);

    }

    /**
     * 网络状态改变
     *
     * @param netConnected 是否连接上网络
     */
    private void onConnectionChanged(boolean netConnected) {
        // Going offline hides the code, shows the failure view and changes the tip, whose click
        // then closes the screen.
        if (!netConnected) { // 网络断开
            isNetDisconnect = true;
            qrCodeImg.setVisibility(View.INVISIBLE);
            qrCodeGenFail.setVisibility(View.VISIBLE);
            tipText.setText(getString(R.string.gnet_qseye_scan_qrcode_set_network));
        } else {
            // Only the first connected broadcast after a disconnect regenerates the code, so
            // repeated connected broadcasts leave it alone. The SSID here comes from
            // getWiFiApSSID, while onStart uses the ssid extra.
            if (isNetDisconnect) {
                isNetDisconnect = false;
                tipText.setText(getString(R.string.gnet_qseye_scan_qrcode_how_to));
                String qrContent = generateQRCode(NetworkUtil.getWiFiApSSID(this), getIntent().getStringExtra("pwd"),
                        NetworkUtil.getIpAddress(this), "h264");
                LogUtil.i(TAG,"--> qr code string: " + qrContent);
                qrCodeImg.setVisibility(View.VISIBLE);
                qrCodeGenFail.setVisibility(View.INVISIBLE);
                setQrCodeImg(qrContent);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCameraOnline(CameraOnlineEvent event) {
    }

    public class ConnectionChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Each connectivity broadcast passes NetworkUtil.isConnected's answer to
            // onConnectionChanged.
            onConnectionChanged(NetworkUtil.isConnected(context));
        }
    }

    public class WifiStateReceiver extends BroadcastReceiver {
        private WifiStateReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeInfo = cm.getActiveNetworkInfo();
                // The SSID check runs only while a network is active and available, so a plain
                // disconnect never closes the screen here.
                if (activeInfo != null && activeInfo.isAvailable()) {
                    WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
                    WifiInfo connectionInfo = wifiManager.getConnectionInfo();
                    LogUtil.i(TAG,"wifi changed: " + connectionInfo.getSSID());
                    // Any SSID change from the baseline shows a notice and closes the screen
                    // without setting a result.
                    if (!TextUtils.equals(NetworkUtil.getWiFiSSID(context), preSSID)) {
                        QsToast.show(QrCodeScanActivity.this, getString(R.string.gnet_qseye_connect_info_changed));
                        preSSID = connectionInfo.getSSID();
                        finish();
                    }
                }
            }
        }
    }

}
