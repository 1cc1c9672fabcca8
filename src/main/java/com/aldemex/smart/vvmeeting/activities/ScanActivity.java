/*
 * QR scanner screen built on the ZXing CaptureActivity that reads a meeting link either from the
 * camera or from a gallery image, stores the meeting number and password on the application, and
 * closes. Camera results arrive through onResultCallback, while gallery picks go through
 * afterSelected and the background parsePhoto. Both paths end in exeResult, which shows an error
 * toast only for gallery images.
 */
package com.aldemex.smart.vvmeeting.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.king.zxing.CaptureActivity;
import com.king.zxing.DecodeFormatManager;
import com.king.zxing.camera.FrontLightMode;
import com.king.zxing.util.CodeUtils;
import com.leo.commontools.ToastUtils;
import com.leo.utils.SrcDesUtil;
import com.leo.lu.mytitlebar.MyTitleBar;
import com.leo.statusbar.flyn.Eyes;
import com.aldemex.smart.vvmeeting.MyApplication;
import com.aldemex.smart.vvmeeting.R;
import com.aldemex.smart.vvmeeting.utils.UriUtils;

import moer.intervalclick.api.IntervalClick;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.springframework.util.StringUtils;

@EActivity
public class ScanActivity extends CaptureActivity {
    /**
     * 相册选择code
     */
    public static final int REQUEST_CODE_PHOTO = 0X02;

    @App
    public MyApplication app;

    @ViewById
    public MyTitleBar myTitleBar;
    @ViewById
    public ImageView iv_torch;

    @AfterViews
    public void afterView() {
        Eyes.translucentStatusBar(this, true, false);
        // The title bar's right text opens the system image picker as an alternative to the
        // camera.
        myTitleBar.getmRightTextView().setOnClickListener(v -> startPhotoCode());
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        // Only QR formats are decoded, with a beep and vibration on each hit, and continuous
        // scanning keeps the camera decoding after a code that exeResult rejects.
        getCaptureHelper().playBeep(true).vibrate(true).supportVerticalCode(false).decodeFormats(DecodeFormatManager.QR_CODE_FORMATS).frontLightMode(FrontLightMode.OFF).tooDarkLux(450).brightEnoughLux(450).continuousScan(true).supportLuminanceInvert(true);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_scan;
    }

    @Override
    public int getIvTorchId() {
        return 0;
    }

    @IntervalClick
    public void iv_torch(ImageView iv) {
        iv.setSelected(!iv.isSelected());
        // The capture is paused around the light-mode change and resumed afterwards, so the new
        // mode is picked up when the camera resumes.
        onPause();
        getCaptureHelper().frontLightMode(iv.isSelected() ? FrontLightMode.ON : FrontLightMode.OFF);
        onResume();
    }

    @OnActivityResult(REQUEST_CODE_PHOTO)
    public void afterSelected(int result, Intent data) {
        // A cancelled pick is ignored without any message.
        if (result == RESULT_OK)
            parsePhoto(data);
    }

    @Background
    public void parsePhoto(Intent data) {
        // Runs on a background thread; an empty or null path ends silently, with no toast.
        String imgPath = UriUtils.getImagePath(this, data);

        if (TextUtils.isEmpty(imgPath))
            return;

        String result = CodeUtils.parseCode(imgPath);
        // exeResult writes to the application and finishes the activity, so it is posted to the UI
        // thread; a null decode result falls through to the error toast.
        runOnUiThread(() -> exeResult(result, true));
    }

    /**
     * 打开相册
     */
    private void startPhotoCode() {
        Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, REQUEST_CODE_PHOTO);
    }

    @Override
    public boolean onResultCallback(String result) {
        // Camera scans pass showToast false, so unmatched frames are skipped quietly while
        // scanning continues.
        exeResult(result, false);
        return true;
    }

    private void exeResult(String result, boolean showToast) {
        // Only text containing "vvMeeting.html?" is handled; its query parameters then select
        // between the num form and the np form.
        if (StringUtils.hasText(result) && result.contains("vvMeeting.html?")) {
            Uri uri = Uri.parse(result);
            String num = uri.getQueryParameter("num");
            if (StringUtils.hasText(num)) {
                app.setMeetingNo(num);
                // The invitation link carries the password encrypted, as the deep link reads it.
                String password = uri.getQueryParameter("password");
                // The password is overwritten on each num scan and set to null when the link has
                // none.
                app.setPassword(password == null ? null : SrcDesUtil.decryptData(password));
            } else {
                // Fallback form where np holds the number and an optional password joined by a
                // comma: np=12345,678 sets meeting number 12345 and password 678. np=12345 or
                // np=12345, (split drops the trailing empty part) sets only the number and leaves
                // the stored password as it was.
                num = uri.getQueryParameter("np");
                if (StringUtils.hasText(num)) {
                    if (num.contains(",")) {
                        String[] nps = num.split(",");
                        app.setMeetingNo(nps[0]);
                        if (nps.length > 1) {
                            app.setPassword(nps[1]);
                        }
                    } else {
                        app.setMeetingNo(num);
                    }
                }
            }
            // The capture helper is released before finishing, so the camera stops right away
            // while the close waits for toFinish.
            getCaptureHelper().onDestroy();
            toFinish();
        } else if (showToast) {
            ToastUtils.showToast(R.string.qr_error);
        }
    }

    @UiThread(delay = 200)
    public void toFinish() {
        finish();
    }

}
