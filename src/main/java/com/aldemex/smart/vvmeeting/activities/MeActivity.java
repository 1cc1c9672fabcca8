/*
 * Shows the signed-in user's name, company, mail, a two-character avatar label and the installed
 * version, and routes taps to profile, settings, the privacy page, feedback, logout and the
 * upgrade check. The upgrade path runs a storage-permission request first, then a background
 * version query, then a UI-thread choice between an update dialog and a toast. The versionCode
 * field read in afterBaseView is the baseline for that comparison. A logout, whether confirmed in
 * the dialog here or reported back by the profile screen with result 3300, closes this screen; the
 * profile case also opens the index screen.
 */
package com.aldemex.smart.vvmeeting.activities;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.leo.commontools.ToastUtils;
import com.leo.lu.mytitlebar.MyTitleBar;
import com.leo.model.AppVersion;
import com.leo.model.BaseModelJson;
import com.leo.model.enums.ResultCodeEnum;
import com.leo.statusbar.flyn.Eyes;
import com.aldemex.smart.vvmeeting.R;
import com.aldemex.smart.vvmeeting.bean.AppUpgrade;
import com.aldemex.smart.vvmeeting.components.InfoDialog;
import com.aldemex.smart.vvmeeting.dao.UserPO;
import com.aldemex.smart.vvmeeting.rest.MyErrorHandler;
import com.aldemex.smart.vvmeeting.rest.MyRestClient;
import com.aldemex.smart.vvmeeting.utils.MeetingHelp;

import moer.intervalclick.api.IntervalClick;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;
import org.androidannotations.rest.spring.annotations.RestService;
import org.springframework.util.StringUtils;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

@EActivity(R.layout.activity_me)
@RuntimePermissions
public class MeActivity extends BaseActivity {

    /**
     * Request code for the unknown-sources settings screen. onActivityResult matches it to rerun
     * the version check when the user comes back with RESULT_OK.
     */
    public static int REQUEST_CODE_APP_INSTALL = 1234;

    @ViewById
    public MyTitleBar myTitleBar;
    @ViewById
    public TextView txt_nickname, img_avatar, txt_email, txt_company_name, txt_version;

    /**
     * Page title for the privacy web page opened by txt_about, injected from the string resource
     * of the same name.
     */
    @StringRes
    public String pri;

    /**
     * REST client for the version query. Its error handler is attached in afterBaseView, before
     * any request is made.
     */
    @RestService
    public MyRestClient myRestClient;
    @Bean
    public MyErrorHandler myErrorHandler;

    @Bean
    public MeetingHelp meetingHelp;

    @Override
    public void afterBaseView() {
        // The handler must be attached first so that failures in later requests, such as
        // checkAppVersion, go through it.
        myRestClient.setRestErrorHandler(myErrorHandler);
        Eyes.setStatusBarColor(this, ContextCompat.getColor(this, R.color.white), true);
        try {
            // This must be set before any upgrade check, because afterCheckAppVersion compares the
            // server version against it. If the package lookup fails it stays 0, so any server
            // version above 0 counts as newer.
            versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
            txt_version.setText(getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        //加载用户信息
        if (!StringUtils.isEmpty(pref.userToken())) {
            UserPO po = app.getUserPO();
            txt_nickname.setText(po.getCn());
            txt_company_name.setText(po.getCustomizedCompany());
            txt_email.setText(po.getMail());
            String cn = null;
            // The avatar label is the last two characters of the name, so "ABCD" gives "CD". A
            // one-character or null name is used as it is.
            if(po.getCn()!=null && po.getCn().length()>=2){
                cn = po.getCn().substring(po.getCn().length()-2);
            }else{
                cn = po.getCn();
            }
            img_avatar.setText(cn);
        }
    }

    @IntervalClick
    public void rl_profile() {
        // Started for result 2000 so that onLogout can react when the profile screen reports a
        // logout with result 3300.
        ProfileActivity_.intent(this).startForResult(2000);
    }

    @IntervalClick
    public void txt_setting() {
        // Hands the application's current settings model to the settings screen through its
        // intent.
        SettingActivity_.intent(this).settingModel(app.getSettingModel()).start();
    }

    @IntervalClick
    public void txt_about() {
      CommonWebViewActivity_.intent(this).title(pri).method("https://app.example/user-privacy-policy.html").start();
    }

    @IntervalClick
    public void txt_feedback() {
        FeedbackActivity_.intent(this).start();
    }

    /**
     * Runs when the profile screen returns. Only result 3300 counts as a logout; any other result
     * leaves this screen open.
     */
    @OnActivityResult(2000)
    public void onLogout(int resultCode) {
        if (resultCode == 3300){
            // finish() only marks this activity to close, so starting the index screen straight
            // after still works from this context.
            finish();
            IndexActivity_.intent(this).start();
        }
    }

    @IntervalClick
    public void txt_logout() {
        // The negative button has no listener, so cancelling only closes the dialog.
        new AlertDialog.Builder(this).setTitle(R.string.tip).setMessage(R.string.logout_confirm).setNegativeButton(R.string.cancel, null).setPositiveButton(R.string.confirm, (dialog, which) -> {
            // Local data is cleared and 3300 is sent back only when logout returns true. On false
            // nothing is cleared and a no-network toast is shown.
            if (meetingHelp.logout(app)) {
                clearPre();
                // This is the same code onLogout checks, so a caller that started this screen for
                // a result can react to the logout.
                setResult(3300);
                finish();
            } else {
                ToastUtils.showToast(R.string.no_net);
            }
        }).show();
    }

    @IntervalClick
    public void txt_upgrade() {
      // Calls the override in MeActivity_, which goes through the permission dispatcher before the
      // version check runs.
      checkPermissions();
    }

    /**
     * Installed version code, set in afterBaseView. It is 0 until then, or if the lookup fails.
     */
    public int versionCode = 0;

    /**
     * Reached once both storage permissions are held, and starts the check with isShowUp true. A
     * denial goes to OnPermissionDenied instead, which checks with false.
     */
    @NeedsPermission({Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE})
    public void checkPermissions() {
        checkAppVersion(true);
    }

    @Background
    public void checkAppVersion(boolean isShowUp) {
        // Blocking network call. It runs off the main thread because MeActivity_ wraps this method
        // in a background task, and its result is handed to the UI-thread method below.
        BaseModelJson<AppVersion> appVersion = myRestClient.checkAppVersion(versionCode);
        afterCheckAppVersion(appVersion, isShowUp);
    }

    @UiThread
    public void afterCheckAppVersion(BaseModelJson<AppVersion> appVersion, boolean isShowUp) {
        // There are three outcomes. A server version of 12 against an installed 10 shows the
        // update dialog. An equal or lower version, or no data, shows the latest-version toast. A
        // null response or a non-success code shows a network-error toast and closes this screen.
        if (appVersion != null && appVersion.getErrCode() == ResultCodeEnum.SUCCESS.getKey()) {
            if (appVersion.getData() != null && appVersion.getData().getVersion() > versionCode) {
                showUpdateDialog(appVersion.getData(), isShowUp);
            } else {
                ToastUtils.showToast(R.string.latest_version);
            }
        } else {
            ToastUtils.showToast(R.string.net_error);
            finish();
        }
    }

    private void showUpdateDialog(AppVersion appVersion, boolean isShowUp) {
        // An isForce of 1 makes the dialog non-cancelable and hides its cancel button, so the user
        // can only upgrade; any other value allows dismissing it. Touches outside never close it.
        // The upgrade button passes the URL to openLinkBySystem.
        new InfoDialog.Builder(this).setCanceledOnTouchOutside(false)
                .setCancelable(appVersion.getIsForce() != 1)
                .setMessage(appVersion.getDescription())
                .setVersion("V" + appVersion.getVersionName())
                .setUpgrade(null, view -> openLinkBySystem(appVersion.getUrl()))
                .setCancelShow(appVersion.getIsForce() != 1)
                .create().show();
    }

    private void checkSDK(String url, boolean isShowUp) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (!isHasInstallPermissionWithO(this)) {
                //若没有权限，从新打开一个页面，提示用户赋予权限
                startInstallPermissionSettingActivity(this);
            } else {
                AppUpgrade.inst().httpDownLoadApk(url, this, isShowUp);
            }
        } else {
            AppUpgrade.inst().httpDownLoadApk(url, this, isShowUp);
        }
    }

    @RequiresApi(api = 26)
    private boolean isHasInstallPermissionWithO(Context context) {
        // Available from API 26 only, so the caller must check the SDK level first, as checkSDK
        // does.
        return context.getPackageManager().canRequestPackageInstalls();
    }

    @RequiresApi(api = 26)
    private void startInstallPermissionSettingActivity(Context context) {
        // Opens the system screen where the user can let this package install unknown apps. The
        // result comes back under REQUEST_CODE_APP_INSTALL.
        Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
        intent.setData(Uri.parse("package:" + context.getPackageName()));
        startActivityForResult(intent, REQUEST_CODE_APP_INSTALL);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK from the install-permission screen reruns the version check. Every other
        // code is ignored here.
        if (resultCode == RESULT_OK && REQUEST_CODE_APP_INSTALL == requestCode) {
            checkAppVersion(true);
        }
    }

    private void jumpToGoogleStoreUpdate() {
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(uri);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            intent.setClassName("com.tencent.android.qqdownloader",
                    "com.tencent.pangu.link.LinkProxyActivity");
            startActivity(intent);
        } finally {
            finish();
        }
    }

    private void openApplicationMarket(String appPackageName) {
        String marketUrl = "market://details?id=" + appPackageName;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(marketUrl));
        try {
            startActivity(intent);
        } catch (Exception e) {
            intent.setClassName("com.tencent.android.qqdownloader",
                    "com.tencent.pangu.link.LinkProxyActivity");
            startActivity(intent);
        }
    }

    /**
     * Hands the URL to any app that can view it. Nothing here checks for a handler or catches
     * errors, so a null URL, or one that no app can open, makes the call throw.
     */
    private void openLinkBySystem(String url) {

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri content_url = Uri.parse(url);
        intent.setData(content_url);
        startActivity(intent);
    }

    /**
     * When storage permissions are refused, the version check still runs, with isShowUp false.
     */
    @OnPermissionDenied({Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE})
    public void OnPermissionDenied() {
        checkAppVersion(false);
    }
}
