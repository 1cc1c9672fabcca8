/*
 * Collects the Wi-Fi name and password that a camera should join, then hands them to
 * QrCodeScanActivity and forwards its scan result to the caller. Two broadcast receivers follow
 * connectivity and hotspot changes, and they keep the shared fields preSSID, isNetworkAvailable
 * and the SSID field's editability up to date. The next button is enabled only while a network is
 * available and the SSID field is non-empty. Both receivers are registered in initViewsAndEvents
 * and unregistered exactly once: in onPause when finishing, otherwise in onDestroy, with
 * hasUnregisted deciding which.
 */
package com.cydelix.tangmeeting.qseye.connect;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.BulletSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.gyf.immersionbar.ImmersionBar;
import com.jakewharton.rxbinding.view.RxView;
import com.cydelix.core.base.BaseToolbarActivity;
import com.cydelix.net.utils.LogUtil;
import com.cydelix.tangmeeting.R;
import com.cydelix.tangmeeting.common.Constants;
import com.cydelix.tangmeeting.components.AppBarNew;
import com.cydelix.tangmeeting.components.ErrorTipNew;
import com.cydelix.tangmeeting.components.QsAlertDialog;
import com.cydelix.tangmeeting.components.QsToast;
import com.cydelix.tangmeeting.qseye.event.CameraOnlineEvent;
import com.cydelix.tangmeeting.util.NetworkUtil;
import com.cydelix.tangmeeting.widget.AdjustSizeLinearLayout;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.functions.Action1;

public class QsEyeConnectActivity extends BaseToolbarActivity {
    public static final String TAG = "QsEyeConnect";
    /**
     * When the location settings screen opened by gotoGPSSetting returns with this code,
     * onActivityResult re-reads the SSID through setSSID.
     */
    public static final int LOCAL_REQUEST_CODE = 0x65;
    public AdjustSizeLinearLayout contentViewCtn;
    public View topView;
    public LinearLayout mContentView;
    public AppBarNew appBar;
    public ErrorTipNew mErrorTip;
    public View nextBtn;
    public EditText ssidText;
    public EditText pwdText;
    public TextView wifiTip1;
    public LinearLayout wifiApTip;
    public WifiStateReceiver wifiStateReceiver;
    public ConnectionChangeReceiver connectionChangeReceiver;
    /**
     * Written only by onConnectionChanged. It starts false, so checkValid keeps the next button
     * disabled until ConnectionChangeReceiver delivers a connectivity state.
     */
    public boolean isNetworkAvailable;
    /**
     * While true, WifiStateReceiver still updates the fields but shows no toast about the changed
     * network.
     */
    public boolean isPaused = false;
    /**
     * Last SSID seen. WifiStateReceiver compares each new SSID against it, and only a different
     * name triggers a toast and a field refresh.
     */
    public String preSSID = "";
    /**
     * Prevents a second unregisterReceiver call in onDestroy after onPause has already
     * unregistered. Unregistering a receiver that is not registered throws
     * IllegalArgumentException.
     */
    public boolean hasUnregisted = false;
    /**
     * Kept so that showDialogRunnable can skip building a duplicate and so that later Wi-Fi or
     * hotspot events and onDestroy can dismiss it.
     */
    public QsAlertDialog wifiApSetDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this).statusBarDarkFont(false)
                .navigationBarColor(R.color.gnet_white)
                .navigationBarDarkIcon(true)
                .init();
    }

    @Override
    public int getContentLayoutID() {
        return R.layout.activity_qs_eye_connect;
    }

    @Override
    public void initViewsAndEvents() {
        contentViewCtn = findViewById(R.id.gnet_qs_eye_connect_ctn);
        topView = findViewById(R.id.gnet_qs_eye_connect_top_view);
        mContentView = findViewById(R.id.gnet_qs_eye_connect_layout);
        appBar = findViewById(R.id.gnet_qs_eye_connect_appbar);
        mErrorTip = findViewById(R.id.gnet_qs_eye_connect_error_tip);
        // When the keyboard is dismissed, focus moves to the container, and the focus listener
        // below then slides the content back down.
        contentViewCtn.setSoftKeyBoardListener(new AdjustSizeLinearLayout.SoftKeyBoardListener() {
            @Override
            public void keyBoardShow() {

            }

            @Override
            public void keyBoardEnable() {
                contentViewCtn.requestFocus();
                hideInputMethodPanel();
            }
        });


        // Losing focus to a text field shifts the content up by topView's height. Regaining focus,
        // as keyBoardEnable forces, moves it back to zero.
        contentViewCtn.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) downToShow();
                else upToDismiss();
            }
        });

        nextBtn = findViewById(R.id.gnet_qs_eye_connect_next);
        // throttleFirst drops taps that come within one second of the first, so a quick double tap
        // starts only one scan screen. The extras carry the field text as it is at the moment of
        // the tap.
        RxView.clicks(nextBtn).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                Intent intent = new Intent(QsEyeConnectActivity.this, QrCodeScanActivity.class);
                intent.putExtra("ssid", ssidText.getText().toString());
                intent.putExtra("pwd", pwdText.getText().toString());
                startActivityForResult(intent, Constants.REQ_CODE_QS_EYE_SCAN);
            }
        });

        ssidText = findViewById(R.id.gnet_qs_eye_connect_ssid);
        pwdText = findViewById(R.id.gnet_qs_eye_connect_pwd);
        // The assignment seeds preSSID from the same lookup. A later broadcast with an unchanged
        // name therefore shows no toast. preSSID keeps the raw value even when setSSIDText shows
        // "<unknown ssid>" as empty.
        setSSIDText(preSSID = NetworkUtil.getWiFiSSID(this));
        wifiTip1 = findViewById(R.id.gnet_qseye_connect_tip_1);
        wifiTip1.setText(R.string.gnet_qseye_connect_limit_tip);
        TextView wifiTip2 = findViewById(R.id.gnet_qseye_connect_tip_2);
        wifiTip2.setText(R.string.gnet_qseye_connect_no_pwd_tip);
        TextView wifiApTip1 = findViewById(R.id.gnet_qseye_connect_wifiap_tip_1);
        wifiApTip1.setText(R.string.gnet_qseye_connect_wifiap_tip1);
        TextView wifiApTip2 = findViewById(R.id.gnet_qseye_connect_wifiap_tip_2);
        // Opens the system wireless settings screen, where the user can turn the hotspot on.
        wifiApTip2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                startActivity(intent);
            }
        });
        wrapUnderline(wifiApTip2);
        wifiApTip = findViewById(R.id.gnet_qseye_connect_wifiap_tip);

        // This call must come after wifiTip1 and wifiApTip are found, because it toggles their
        // visibility. It also clears pwdText.
        updateSSIDEditable();

        ssidText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each edit re-evaluates whether the next button may be enabled.
                checkValid();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Both receivers get CONNECTIVITY_ACTION. This one tracks the SSID and hotspot state,
        // while ConnectionChangeReceiver tracks only whether a network is available.
        wifiStateReceiver = new WifiStateReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction("android.net.wifi.WIFI_AP_STATE_CHANGED");
        registerReceiver(wifiStateReceiver, intentFilter);
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        connectionChangeReceiver = new ConnectionChangeReceiver();
        registerReceiver(connectionChangeReceiver, filter);
    }

    @Override public int getRootViewLayout() {
        return R.layout.gnet_base_toolbar_blue;
    }

    /**
     * The password is always cleared, and the hints and tips switch between hotspot and Wi-Fi
     * wording. Because && binds tighter than ||, the SSID field is locked in two cases: when it
     * has text while on Wi-Fi, or when the hotspot is open below API 26. In every other case it is
     * emptied and made editable. For example, on Wi-Fi "Office" the field stays locked; on mobile
     * data it is cleared so the name can be typed.
     */
    private void updateSSIDEditable() {
        pwdText.setText("");
        if (NetworkUtil.isWifiApOpen(this)) {
            ssidText.setHint(R.string.gnet_qseye_connect_wifiap_name_hint);
            pwdText.setHint(R.string.gnet_qseye_connect_wifiap_pwd_hint);
            wifiTip1.setVisibility(View.GONE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                wifiApTip.setVisibility(View.VISIBLE);
            } else {
                wifiApTip.setVisibility(View.GONE);
            }
        } else {
            ssidText.setHint(R.string.gnet_qseye_connect_wifi_hint);
            pwdText.setHint(R.string.gnet_qseye_connect_pwd_wifi_hint);
            wifiApTip.setVisibility(View.GONE);
            wifiTip1.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(ssidText.getText().toString()) && NetworkUtil.isWifi(this)
                || (NetworkUtil.isWifiApOpen(this) && Build.VERSION.SDK_INT < Build.VERSION_CODES.O)) {
            ssidText.setInputType(InputType.TYPE_NULL);
            ssidText.setFocusable(false);
            ssidText.setFocusableInTouchMode(false);
        } else {
            setSSIDText("");
            ssidText.setInputType(InputType.TYPE_CLASS_TEXT);
            ssidText.setFocusableInTouchMode(true);
            ssidText.setFocusable(true);
        }
    }

    /**
     * Both null and "<unknown ssid>" become empty, so checkValid treats an unreadable name as
     * missing and keeps the next button disabled.
     */
    private void setSSIDText(String ssidStr) {
        if (TextUtils.equals("<unknown ssid>", ssidStr) || ssidStr == null)
            ssidStr = "";
        ssidText.setText(ssidStr);
    }

    /**
     * setFlags replaces every paint flag with the underline flag alone, so anti-aliasing has to be
     * switched back on afterwards.
     */
    private void wrapUnderline(TextView textView) {
        textView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        textView.getPaint().setAntiAlias(true);
    }

    /**
     * A negative translation moves the content upward by the top view's current height, over 100
     * ms.
     */
    private void upToDismiss() {
        mContentView.animate().translationY(-topView.getHeight()).setDuration(100L).start();
    }

    private void downToShow() {
        mContentView.animate().translationY(0).setDuration(100L).start();
    }

    /**
     * The password is not checked, so an empty password still lets the flow continue.
     */
    private void checkValid() {
        if (isNetworkAvailable && !TextUtils.isEmpty(ssidText.getText().toString())) {
            nextBtn.setEnabled(true);
        } else {
            nextBtn.setEnabled(false);
        }
    }

    /**
     * Applies one BulletSpan, with a gap width of 8 and the grey text color, across the whole
     * current text of the view.
     */
    private void wrapBulletSpan(TextView textView) {
        SpannableString spannableString = new SpannableString(textView.getText());
        spannableString.setSpan(new BulletSpan(8, ContextCompat.getColor(this, R.color.gnet_base_text_color_grey)), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannableString);
    }

    /**
     * Hides the keyboard before the activity closes.
     */
    @Override
    public void finish() {
        hideInputMethodPanel();
        super.finish();
    }

    /**
     * When finishing, the receivers are unregistered here and any pending hotspot-dialog check is
     * dropped, so it cannot fire while the screen is closing.
     */
    @Override
    public void onPause() {
        super.onPause();
        isPaused = true;
        if (isFinishing()) {
            unregisterReceiver(wifiStateReceiver);
            unregisterReceiver(connectionChangeReceiver);
            hasUnregisted = true;
            mContentView.removeCallbacks(showDialogRunnable);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        isPaused = false;
    }

    /**
     * The pending runnable is removed again and any dialog is dismissed. The receivers are
     * unregistered here only if onPause did not already do it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mContentView.removeCallbacks(showDialogRunnable);
        if (wifiApSetDialog != null) wifiApSetDialog.dismiss();
        if (!hasUnregisted) {
            unregisterReceiver(wifiStateReceiver);
            unregisterReceiver(connectionChangeReceiver);
        }
    }

    /**
     * From the scan screen, only QS_EYE_SCAN_RESULT_CODE is passed up to the caller and closes
     * this screen; any other result leaves it open.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == Constants.REQ_CODE_QS_EYE_SCAN) {
            if (resultCode == Constants.QS_EYE_SCAN_RESULT_CODE) {
                setResult(resultCode, data);
                finish();
            }
        } else if (requestCode == LOCAL_REQUEST_CODE) {
            setSSID();
        }
    }

    /**
     * Wi-Fi and hotspot state are checked again at run time, because they may have changed during
     * the two-second delay. The dialog appears only when neither is active, and never while one is
     * already showing.
     */
    public Runnable showDialogRunnable = new Runnable() {
        @Override
        public void run() {
            if (!NetworkUtil.isWifi(QsEyeConnectActivity.this) && !NetworkUtil.isWifiApOpen(QsEyeConnectActivity.this)) {
                if (wifiApSetDialog != null && wifiApSetDialog.isShowing()) return;
                wifiApSetDialog = new QsAlertDialog.Builder(QsEyeConnectActivity.this)
                        .setMessage(getString(R.string.gnet_qseye_enter_hotspot_tip))
                        .setPositiveButton(getString(R.string.gnet_qseye_enter_hotspot_set), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                                startActivity(intent);
                                dialog.dismiss();
                            }
                        })
                        .setNegativeButton(getString(R.string.gnet_qseye_enter_hotspot_cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .create();
                wifiApSetDialog.show();
            }
        }
    };

    /**
     * Each call while off Wi-Fi posts another delayed check, and the isShowing guard in the
     * runnable keeps repeated posts from stacking dialogs. Being on Wi-Fi instead closes any open
     * dialog.
     */
    private void showWifiApSetDialog() {
        if (!NetworkUtil.isWifi(QsEyeConnectActivity.this)) {
            mContentView.postDelayed(showDialogRunnable, 2000);
        } else {
            if (wifiApSetDialog != null) wifiApSetDialog.dismiss();
        }
    }

    public class WifiStateReceiver extends BroadcastReceiver {

        private WifiStateReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Assumes the broadcast carries an action. Both registered filters set one.
            if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                ConnectivityManager manager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
                NetworkInfo info = manager.getActiveNetworkInfo();

                // Nothing happens when there is no active available network. Losing connectivity
                // is reported through ConnectionChangeReceiver instead.
                if (info != null && info.isAvailable()) {
                    WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
                    WifiInfo connectedWifiInfo = wifiManager.getConnectionInfo();
                    LogUtil.i(TAG, "wifi changed: " + connectedWifiInfo.getSSID());
                    String ssid = NetworkUtil.getWiFiSSID(context);
                    // For example, with preSSID "Home" and a new name "Office", a toast appears if
                    // the screen is in the foreground, preSSID becomes "Office", and the field and
                    // its lock state are recomputed.
                    if (!TextUtils.equals(ssid, preSSID)) {
                        if (!isPaused) {
                            QsToast.show(QsEyeConnectActivity.this, getString(R.string.gnet_qseye_connect_info_changed));
                        }
                        preSSID = ssid;
                        // The field is refreshed only when the name changes, so typed input is
                        // kept; updateSSIDEditable may clear it when Wi-Fi is lost.
                        String ssidStr = NetworkUtil.getWiFiSSID(QsEyeConnectActivity.this);
                        setSSIDText(ssidStr);
                        updateSSIDEditable();
                    }
                }

            } else if (TextUtils.equals("android.net.wifi.WIFI_AP_STATE_CHANGED", action)) {
                WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                // If any reflective lookup below throws, the stack trace is printed and the state
                // and fields stay unchanged.
                int state = 0;
                try {
                    // hotspot state is only reachable through hidden WifiManager members
                    Method method = wifiManager.getClass().getDeclaredMethod("getWifiApState");
                    state = (int) method.invoke(wifiManager);
                    Field field = wifiManager.getClass().getDeclaredField("WIFI_AP_STATE_ENABLED");
                    int stateEnabled = (int) field.get(wifiManager);
                    LogUtil.i(TAG, "wifi ap state: " + state);
                    // The enabled value is read from the hidden constant rather than written into
                    // the code. On enable, the SSID and lock state are refreshed and any hotspot
                    // prompt is closed.
                    if (state == stateEnabled) {
                        setSSIDText(NetworkUtil.getWiFiSSID(QsEyeConnectActivity.this));
                        updateSSIDEditable();
                        if (wifiApSetDialog != null) wifiApSetDialog.dismiss();
                    } else if (state == 11) {
                        // 11: hotspot disabled
                        showWifiApSetDialog();
                    }
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Converts every connectivity broadcast into a connected or disconnected flag for
     * onConnectionChanged.
     */
    public class ConnectionChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            onConnectionChanged(NetworkUtil.isConnected(context));
        }
    }

    /**
     * Records availability and shows or hides the network error tip. On connect it may also
     * schedule the hotspot prompt. It ends with checkValid so that the next button follows the new
     * state.
     */
    private void onConnectionChanged(boolean isConnected) {
        isNetworkAvailable = isConnected;

        if (isConnected) {
            mErrorTip.hide();
            showWifiApSetDialog();
        } else {
            mErrorTip.showNetworkDisableTip(false);
        }
        checkValid();
    }

    /**
     * The field and preSSID are updated together, so a later broadcast carrying the same name does
     * not raise the change toast.
     */
    private void setSSID() {
        String ssidStr = NetworkUtil.getWiFiSSID(QsEyeConnectActivity.this);
        setSSIDText(ssidStr);
        preSSID = ssidStr;
    }

    /**
     * Returns false when no LocationManager is available, as well as when the GPS provider is off.
     */
    public boolean isGPSOpen() {
        LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        if (locationManager != null) {
            return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        }
        return false;
    }

    /**
     * Started for a result so that returning from location settings reaches the LOCAL_REQUEST_CODE
     * branch, which refreshes the SSID.
     */
    private void gotoGPSSetting() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        startActivityForResult(intent, LOCAL_REQUEST_CODE);
    }

    @Override
    public boolean isBindEventBusHere() {
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCameraOnline(CameraOnlineEvent event) {

    }
}
