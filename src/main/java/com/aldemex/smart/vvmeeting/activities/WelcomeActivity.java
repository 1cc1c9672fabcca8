/*
 * Splash screen that checks the app version with the server, may offer an upgrade dialog, and then
 * routes to the index or main screen or handles a join-meeting link. afterBaseView records the
 * installed version code, registers on the event bus, starts a user-info fetch and calls
 * checkPermissions, which begins the version check. The background checkAppVersion hands its
 * result to afterCheckAppVersion on the UI thread after 100 ms. A failed check closes the screen,
 * a newer version shows the dialog, and otherwise start routes onward. The overridden finish
 * unregisters this activity from the bus.
 */
package com.aldemex.smart.vvmeeting.activities;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;

import com.leo.commontools.ToastUtils;
import com.leo.model.AppVersion;
import com.leo.model.BaseModelJson;
import com.leo.model.enums.ResultCodeEnum;
import com.leo.statusbar.flyn.Eyes;
import com.leo.utils.SrcDesUtil;
import com.squareup.otto.Subscribe;
import com.aldemex.smart.vvmeeting.R;
import com.aldemex.smart.vvmeeting.bean.AppUpgrade;
import com.aldemex.smart.vvmeeting.components.InfoDialog;
import com.aldemex.smart.vvmeeting.fragments.PrePrivacyFragment_;
import com.aldemex.smart.vvmeeting.listener.OttoBus;
import com.aldemex.smart.vvmeeting.rest.MyBackgroundTask;
import com.aldemex.smart.vvmeeting.rest.MyErrorHandler;
import com.aldemex.smart.vvmeeting.rest.MyRestClient;
import com.aldemex.smart.vvmeeting.utils.MeetingHelp;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.rest.spring.annotations.RestService;
import org.springframework.util.StringUtils;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

@EActivity(R.layout.activity_welcome)
@RuntimePermissions
public class WelcomeActivity extends BaseActivity {

    @Bean
    public MyErrorHandler myErrorHandler;
    @RestService
    public MyRestClient myRestClient;
    @Bean
    public MyBackgroundTask myBackgroundTask;
    @Bean
    public MeetingHelp meetingHelp;
    @Bean
    public OttoBus ottoBus;

    /**
     * Holds 0 until afterBaseView reads the installed version code; a server version above this
     * value triggers the upgrade dialog.
     */
    public int versionCode = 0;

    @Override
    public void afterBaseView() {

        // When this copy was launched from the launcher on top of an existing task, the existing
        // task is kept and this copy closes at once.
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            String action = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && action != null) {
                if (action.equals(Intent.ACTION_MAIN)) {
                    // This calls super.finish directly because the bus registration further down
                    // has not happened yet, and the overridden finish would unregister it.
                    super.finish();
                    return;
                }
            }
        }

        Eyes.setStatusBarColor(this, ContextCompat.getColor(this, R.color.white), true);
        // The error handler is set before any REST call, so the version check below already uses
        // it.
        myRestClient.setRestErrorHandler(myErrorHandler);

        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionCode = packageInfo.versionCode;
            app.setAppVersion(versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Registration happens before the version check, so an "action_finished" bus message can
        // close this screen at any later point.
        ottoBus.register(this);

        myBackgroundTask.getUserInfo();
        checkPermissions();
    }


    /**
     * The blocking REST call runs off the UI thread; the result and the flag are forwarded
     * unchanged.
     */
    @Background
    public void checkAppVersion(boolean isNeedReq) {
        BaseModelJson<AppVersion> result = myRestClient.checkAppVersion(versionCode);
        afterCheckAppVersion(result, isNeedReq);
    }

    @UiThread(delay = 100)
    public void afterCheckAppVersion(BaseModelJson<AppVersion> result, boolean isNeedReq) {
        // A null result or any error code other than success shows a network error and closes this
        // screen without routing.
        if (result == null || result.getErrCode() != ResultCodeEnum.SUCCESS.getKey()) {
            ToastUtils.showToast(R.string.net_error);
            finish();
        } else {
            // Example: with installed 5, a server version of 6 shows the dialog, while 5 or
            // missing data goes straight to start. The returned host is stored in both branches
            // whenever data is present.
            if (result.getData() != null && result.getData().getVersion() > versionCode) {
                meetingHelp.setZoomDomain(result.getData().getZoomHost());
                showUpdateDialog(result.getData(), isNeedReq);
            } else {
                if (result.getData() != null) {
                    meetingHelp.setZoomDomain(result.getData().getZoomHost());
                }
                start();
            }
        }
    }

    private void showUpdateDialog(AppVersion data, boolean isNeedReq) {
        // An isForce value of 1 makes the dialog non-cancelable and hides its cancel button, so
        // only upgrade is possible. Any other value lets cancel continue to start.
        new InfoDialog.Builder(this)
                .setCanceledOnTouchOutside(false)
                .setCancelable(data.getIsForce() != 1)
                .setMessage(data.getDescription())
                .setVersion("V" + data.getVersionName())
                .setUpgrade(null, v -> {
                    openLinkBySystem(data.getUrl());
                })
                .setCancelShow(data.getIsForce() != 1)
                .setCancel(null, view -> {
                    start();
                })
                .create()
                .show();
    }

    //跳转到市场更新
    private void jumpToGoogleStoreUpdate() {
        // The market link opens the store page for this package. If no activity handles it, the
        // same intent is retried against a fixed package and activity class, and finish runs
        // either way.
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(uri);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // 没有应用市场的情况下需跳转到腾讯应用宝
            intent.setClassName("com.tencent.android.qqdownloader", "com.tencent.pangu.link.LinkProxyActivity");
            startActivity(intent);
        } finally {
            finish();
        }
    }

    private void checkSDK(String url, boolean isNeedReq) {
        // From API 26, installing a downloaded APK needs the per-app unknown-sources permission.
        // Without it the settings page opens, and returning from it re-runs the version check in
        // onActivityResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //先判断是否有安装未知来源应用的权限
            if (!isHasInstallPermissionWithO(this)) {
                //跳转到设置页让用户手动打开
                startInstallPermissionSettingActivity(this);
            } else {
                AppUpgrade.inst().httpDownLoadApk(url, this, isNeedReq);
            }
        } else {
            AppUpgrade.inst().httpDownLoadApk(url, this, isNeedReq);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private boolean isHasInstallPermissionWithO(Context context) {
        return context.getPackageManager().canRequestPackageInstalls();
    }

    public static int REQUEST_CODE_APP_INSTALL = 1234;

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void startInstallPermissionSettingActivity(Context context) {
        //注意这个是8.0新API
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
        // The package: URI opens the settings page for this app alone; the request code lets
        // onActivityResult recognize the return.
        intent.setData(Uri.parse("package:" + context.getPackageName()));
        startActivityForResult(intent, REQUEST_CODE_APP_INSTALL);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The version check runs again with isNeedReq true whatever the user chose in settings.
        if (REQUEST_CODE_APP_INSTALL == requestCode) {
            checkAppVersion(true);
        }
    }

    //用系统打开更新链接，链接为空时重新检查版本
    private void openLinkBySystem(String url) {
        if (url != null) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            startActivity(intent);
            finish();
        } else {
            checkAppVersion(true);
        }
    }

    public void start() {
        // Until the user has agreed, the consent screen takes the splash's place; it calls start again.
        if (!pref.isAgreed().get()) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, PrePrivacyFragment_.builder().build()).commit();
            return;
        }
        Intent intent = getIntent();
        // A missing intent, action or data means a normal launch: a stored token selects the main
        // screen and an empty one the index screen.
        if (intent == null || intent.getAction() == null || intent.getData() == null) {
            if (StringUtils.isEmpty(pref.userToken().get())) {
                IndexActivity_.intent(this).start();
            } else {
                MainActivity_.intent(this).start();
            }
        } else {
            Uri uri = intent.getData();
            // Only a link whose host is joinmeeting is handled. Its meeting number and decrypted
            // password are stored on the application object before routing, and other hosts fall
            // through to finish with nothing started.
            if ("joinmeeting".equals(uri.getHost())) {
                app.setMeetingNo(uri.getQueryParameter("meetingNumber"));
                app.setPassword(SrcDesUtil.decryptData(uri.getQueryParameter("password")));
                // If a meeting is already in progress, no screen is started and only a toast
                // shows.
                if (!meetingHelp.getIsInMeeting()) {
                    if (StringUtils.isEmpty(pref.userToken().get())) {
                        IndexActivity_.intent(this).start();
                    } else {
                        MainActivity_.intent(this).start();
                    }
                } else {
                    ToastUtils.showToast(R.string.can_not_join);
                }
            }
        }
        // Every path except the consent fragment reaches this line, so this screen always closes
        // after routing.
        finish();
    }

    @Subscribe
    public void finishThis(String message) {
        // Any other bus string is ignored.
        if ("action_finished".equals(message)) {
            finish();
        }
    }

    /**
     * Unregistering here covers every exit path after registration, since all of them call finish().
     */
    @Override
    public void finish() {
        ottoBus.unregister(this);
        super.finish();
    }


    /**
     * With both storage permissions granted, the version check runs with isNeedReq true; the
     * denied handler below passes false.
     */
    @NeedsPermission({Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE})
    public void checkPermissions() {
        checkAppVersion(true);
    }

    @OnPermissionDenied({Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE})
    public void OnPermissionDenied() {
        checkAppVersion(false);
    }

}
