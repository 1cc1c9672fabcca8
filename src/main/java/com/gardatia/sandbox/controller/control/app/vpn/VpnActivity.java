/*
 * Window that asks for a package's VPN user name and password. start decodes the Base64
 * credentials and launches the activity in a new task, unless that package was cancelled within
 * the last 3 seconds. onCreate and onNewIntent both run setup, which inflates the layout, copies
 * the intent extras into fields, and attaches the input watchers, the buttons and the
 * VpnController listeners. Confirming stores the credentials encrypted, syncs the VPN permission
 * and, for SDK calls, closes the window. While shouldRelaunch stays true, losing window focus
 * starts the activity again with the same values.
 */
package com.gardatia.sandbox.controller.control.app.vpn;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.gardatia.emm.sandboxprotocol.app.model.base.VpnScheme;
import com.gardatia.sandbox.controller.UUSandboxLog;
import com.gardatia.sandbox.controller.control.SandboxManager;
import com.gardatia.sandbox.controller.control.config.SandboxConfigManager;
import com.gardatia.sandbox.controller.utility.DigestUtil;
import com.gardatia.sandbox.controller.utility.ToastUtil;
import com.gardatia.sandbox.controller.view.BaseActivity2;
import com.gardatia.sandboxsdk.R;

import java.util.HashMap;
import java.util.Map;

public class VpnActivity extends BaseActivity2 implements View.OnClickListener, VpnController.VpnStateListener {

    /**
     * View references, bound again by bindViews each time setup runs.
     */
    public TextView cancelButton;
    public TextView sureButton;
    public EditText userNameInput;
    public EditText passwordInput;
    public ImageView promptImage;
    public TextView  promptText;
    public String pkgName;
    public String ip;
    public String port;
    /**
     * String resource id of the prompt to show; 0 shows none, and updatePrompt reacts to only two
     * ids.
     */
    public int errMessage;
    /**
     * Cleared by the back key, by either button and by onDismiss; while it is true, losing focus
     * relaunches the activity.
     */
    public boolean shouldRelaunch = true;
    /**
     * Maps a package name to the time of its last cancel or back press. It is shared by all
     * instances and guarded by its own monitor, and canSubmit reads it to throttle starts.
     */
    public static Map<String, Long> recentSubmitTimes = new HashMap<>();

    /**
     * Credentials as loaded from the intent, already in plain text because start decrypted them.
     */
    public String userName;
    public String password;
    public VpnScheme scheme;

    /**
     * When true, a successful submit closes the window with a success toast; when false, the
     * window stays open and shows the checking spinner.
     */
    public boolean isSdkCall;

    /**
     * User name and password arrive Base64-encrypted and are decrypted here, so the extras carry
     * plain text. Empty or null values pass through unchanged.
     */
    public static void start(Context context, String pkg, String ip, String port, String userName, String password, int errMsg, VpnScheme scheme, boolean isSdkCall) {

        if(!canSubmit(pkg)) {
            return;
        }

        if(!TextUtils.isEmpty(userName))
            userName = DigestUtil.decryptFromBase64(userName);
        if(!TextUtils.isEmpty(password))
            password = DigestUtil.decryptFromBase64(password);

        Intent intent = new Intent(context, VpnActivity.class);
        intent.putExtra("pkg_name", pkg);
        intent.putExtra("ip", ip);
        intent.putExtra("port", port);
        intent.putExtra("vpn_user_name", userName);
        intent.putExtra("vpn_pass_word", password);
        intent.putExtra("scheme", scheme.value);
        intent.putExtra("err_message", errMsg);
        intent.putExtra("is_sdk_cakk", isSdkCall);

        // NEW_TASK is needed because the context may not be an activity, for example the
        // application context used for the relaunch on focus loss.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Overload that passes error message 0, so no prompt is shown.
     */
    public static void start(Context context, String pkg, String ip, String port, String userName, String password, VpnScheme scheme, boolean isSdkCall ) {
        start(context, pkg, ip, port, userName, password, 0 , scheme, isSdkCall);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setup();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key counts as a cancel. It stamps the time, so start is throttled for 3
        // seconds, stops the relaunch and detaches the controller listeners before the key is
        // passed on.
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            shouldRelaunch = false;
            recordSubmit(pkgName, true);
            VpnController.getInstance().unregisterCloseReceiver(this);
            VpnController.getInstance().setDismissListener(null);
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * A true flag stamps the current time for pkg; false removes the entry, so the next start is
     * not throttled.
     */
    public static void recordSubmit(String pkg, boolean cancelOrDismiss) {
        synchronized (recentSubmitTimes) {
            if(cancelOrDismiss)
                recentSubmitTimes.put(pkg, System.currentTimeMillis());
            else
                recentSubmitTimes.remove(pkg);
        }
    }

    /**
     * Returns false only when a stamp lies within 3000 ms either side of now. For example, a
     * cancel at t=10000 blocks a start at t=13000 and allows one at t=13001.
     */
    public static boolean canSubmit(String pkg) {

        synchronized (recentSubmitTimes) {
            Long lastTime =  recentSubmitTimes.get(pkg);

            if (lastTime != null) {
                long elapsed = System.currentTimeMillis() - lastTime;
                if ((3000) >= elapsed && elapsed >= (-3000)) {
                    return false;
                }
            }

            return true;
        }
    }

    /**
     * Returns true without storing when the entries equal the values loaded from the intent;
     * otherwise the result is whether saving succeeded.
     */
    private boolean checkCredentials(String userName, String password, VpnScheme scheme) {
        //check equals with recent
        if(TextUtils.equals(this.userName, userName) && TextUtils.equals(this.password, password))
            return true;
        return saveCredentials(userName, password, scheme);
    }

    /** Also the controller's command 67 (ServiceDispatcher), the credentials a daemon's login hands on. */
    public static boolean saveCredentials(String userName, String password, VpnScheme scheme) {
        SandboxConfigManager sandboxConfigManager = SandboxManager.getInstance().getAppPermissionManager();
        // Both values are stored Base64-encrypted. The scheme picks which credential pair is set,
        // and any scheme not listed returns false without storing anything.
        userName = DigestUtil.encryptToBase64(userName);
        password = DigestUtil.encryptToBase64(password);

        if (VpnScheme.SangFor == scheme) {
            return sandboxConfigManager.setUserCredentials(userName, password);
        }

        else if (VpnScheme.Gateway == scheme || VpnScheme.Upn == scheme) {
            return sandboxConfigManager.setUpnCredentials(userName, password);
        }

        return false;
    }

    /**
     * Order matters. Views must exist before loadIntent fills them, and the watchers are attached
     * after the text is set, so the initial values do not run them.
     */
    private void setup() {
        bindViews();

        loadIntent();

        bindListeners();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes loadIntent read the new extras, and setup inflates the layout afresh, so
        // the old views and their watchers are replaced.
        setIntent(intent);
        setup();
    }

    private void bindViews() {
        configureWindow();

        userNameInput = (EditText) findViewById(R.id.id_user_name);
        passwordInput = (EditText) findViewById(R.id.id_user_password);
        cancelButton = (TextView) findViewById(R.id.id_cancle);
        sureButton = (TextView) findViewById(R.id.id_sure);
        promptImage = (ImageView) findViewById(R.id.id_prompt_image);
        promptText = (TextView) findViewById(R.id.id_prompt_text);
    }

    private void configureWindow() {
        setContentView(R.layout.vpn_activity);

        // Widens the window to 85% of the display width; for example, a 1080 px display gives 918.
        Display disp = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值
        p.width = (int) (disp.getWidth() * 0.85);    //宽度设置为屏幕的0.85
        getWindow().setAttributes(p);

    }

    private void loadIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            pkgName = intent.getStringExtra("pkg_name");

            ip = intent.getStringExtra("ip");
            port = intent.getStringExtra("port");
            userName = intent.getStringExtra("vpn_user_name");
            password = intent.getStringExtra("vpn_pass_word");
            errMessage = intent.getIntExtra("err_message", 0);
            // Defaults to true when the extra is missing, in which case confirming closes the
            // window.
            isSdkCall = intent.getBooleanExtra("is_sdk_cakk", true);

            // The scheme value that start stored is used here as an index into VpnScheme.values().
            int iscene = intent.getIntExtra("scheme", -1);
            scheme = VpnScheme.values()[iscene];
        }

        // The confirm button is enabled here only when both loaded values are non-empty; otherwise
        // it keeps the state the layout gives it.
        userNameInput.setText(userName);
        passwordInput.setText(password);
        if(!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(password)){
            sureButton.setTextColor(resolveColorById(R.color.vpn_sure_enable));

            sureButton.setEnabled(true);
        }

        updatePrompt();
    }

    /**
     * errMessage is a string resource id. The input request hides the icon, and the failed-check
     * message shows the error icon in error colours; any other id leaves the prompt unchanged.
     */
    private void updatePrompt() {
        if(errMessage == 0)
            return;
        else if(errMessage == R.string.vpn_input_user_password) {

                promptImage.setVisibility(View.INVISIBLE);
                promptImage.clearAnimation();

                promptText.setTextColor(getResources().getColor(R.color.vpn_input_text));
                promptText.setText(getResources().getString(R.string.vpn_input_user_password));

        } else if(errMessage == R.string.vpn_user_or_password_fail_check) {
            promptImage.setVisibility(View.VISIBLE);
            promptImage.clearAnimation();
            promptImage.setImageDrawable(getResources().getDrawable(R.drawable.vpn_error));

            promptText.setTextColor(getResources().getColor(R.color.vpn_err_text));
            promptText.setText(getResources().getString(R.string.vpn_user_or_password_fail_check));

        }
    }

    private int resolveColorById(int colorId) {
        return getResources().getColor(colorId);
    }

    /**
     * The text is trimmed, so entries made only of spaces count as empty and are submitted without
     * surrounding spaces.
     */
    private String trimmedText(EditText editText) {
        return String.valueOf(editText.getText()).trim();
    }

    private void bindListeners() {

        // The activity receives dismiss and close events from the shared controller; onDismiss and
        // the back key unregister the close receiver.
        VpnController.getInstance().setDismissListener(this);
        VpnController.getInstance().registerCloseReceiver(this);

        userNameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Enables confirm only when both fields hold non-blank text; a blank user name
                // always disables it.
                if (s != null && !TextUtils.isEmpty(s.toString().trim())) { //username not empty
                    if(!TextUtils.isEmpty(trimmedText(passwordInput)))
                    {
                        sureButton.setTextColor(resolveColorById(R.color.vpn_sure_enable));

                        sureButton.setEnabled(true);
                    }
                } else {//username empty
                    sureButton.setTextColor(resolveColorById(R.color.vpn_sure_disable));

                    sureButton.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Mirrors the user name watcher for the password field.
                if (s != null && TextUtils.isEmpty(s.toString().trim())) { //password empty
                    sureButton.setTextColor(resolveColorById(R.color.vpn_sure_disable));

                    sureButton.setEnabled(false);
                } else { //password not empty
                    if(!TextUtils.isEmpty(trimmedText(userNameInput)))
                    {
                        sureButton.setTextColor(resolveColorById(R.color.vpn_sure_enable));
                        sureButton.setEnabled(true);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        cancelButton.setOnClickListener(this);
        sureButton.setOnClickListener(this);

        placeCursorAtEnd();
    }

    /**
     * Moves each cursor to the end of any text that was filled in.
     */
    private void placeCursorAtEnd() {
        Editable uesrnameEdit = userNameInput.getText();
        if(!TextUtils.isEmpty(String.valueOf(uesrnameEdit)))
            userNameInput.setSelection(uesrnameEdit.length());

        Editable passwordEdit = passwordInput.getText();
        if(!TextUtils.isEmpty(String.valueOf(passwordEdit)))
            passwordInput.setSelection(passwordEdit.length());
    }

    @Override
    public void onClick(View v) {
        // Clearing this first keeps a click that leads to finish from relaunching the activity
        // when focus is lost.
        shouldRelaunch = false;

        int id = v.getId();
        if (id == R.id.id_sure) {
            // Confirm removes the throttle stamp, so a later start for this package is not
            // delayed.
            recordSubmit(pkgName, false);
            String userName = trimmedText(userNameInput);
            String password = trimmedText(passwordInput);
            if(!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(password))
            {
                // If storing fails, a toast is shown and the form stays open for another try.
                if(!checkCredentials(userName, password, scheme)) {
                    ToastUtil.showToast(this, getResources().getString(R.string.vpn_set_error), 0);
                } else {
                    onValidated();
                }
            }
        } else if (id == R.id.id_cancle) {
            recordSubmit(pkgName, true);
            onDismiss();
        }
    }

    /**
     * Shows the spinner and blocks confirm, then syncs the package's VPN permission; only SDK
     * calls close right away with a success toast.
     */
    private void onValidated() {
        showChecking();

        VpnPermissions.syncVpnPermission(pkgName);

        if(isSdkCall) {
            onDismiss();

            String info = getResources().getString(R.string.vpn_set_sucess);
            ToastUtil.showToast(this, info, Toast.LENGTH_SHORT);
        }
    }

    private void showChecking() {
        promptImage.setImageDrawable(getResources().getDrawable(R.drawable.vpn_spinner));
        promptText.setText(getResources().getString(R.string.vpn_check_user_password));
        promptText.setTextColor(getResources().getColor(R.color.vpn_display_info));
        startSpinner(promptImage);
        disableSure();

    }

    private void disableSure() {
        sureButton.setTextColor(getResources().getColor(R.color.vpn_sure_disable));
        // Removing the click listener, not setEnabled, is what blocks a second submit; the colour
        // change only signals it.
        sureButton.setOnClickListener(null);
    }

    private void startSpinner(ImageView spinner) {
        // Linear interpolation keeps the spinner turning at a constant speed.
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.vpn_spinner_rotare);
        LinearInterpolator linearInterpolator = new LinearInterpolator();
        animation.setInterpolator(linearInterpolator);
        spinner.setAnimation(animation); //给控件设置动画
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        UUSandboxLog.w("VpnActivity", "onWindowFocusChanged hasFocus = " + hasFocus);

        // Losing focus while a relaunch is still wanted starts the activity again, subject to the
        // 3-second throttle in canSubmit.
        if(shouldRelaunch && !hasFocus) {
            // The fields are passed re-encoded here because start decrypts them again; this
            // instance's fields stay as they are.
            start(getApplicationContext(), pkgName, ip, port, DigestUtil.encryptToBase64(userName),
                    DigestUtil.encryptToBase64(password), errMessage, scheme, isSdkCall);
        }
    }

    @Override
    public void onDismiss() {
        // Cleared before finish, so the focus loss during finishing does not start a new instance.
        shouldRelaunch = false;
        VpnController.getInstance().unregisterCloseReceiver(this);
        finish();
    }
}
