/*
 * Downloads an update apk with OkHttp behind a progress dialog, then offers to install it.
 * httpDownLoadApk shows the dialog, starts an asynchronous call and keeps it in call. The callback
 * streams the body to vvmeeting.apk on external storage while updating the progress, then sets
 * downloaded and replaces the progress dialog with an install prompt. downloaded and call are
 * shared between that callback and the dialog's dismiss listener: a dismissal before the download
 * is done cancels the call and finishes the activity. inst hands out one shared instance.
 */
package com.aldemex.smart.vvmeeting.bean;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.hss01248.dialog.StyledDialog;
import com.hss01248.dialog.interfaces.MyDialogListener;
import com.aldemex.smart.vvmeeting.R;
import com.leo.commontools.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class AppUpgrade {
    public OkHttpClient.Builder build;
    /**
     * One client is built per instance when it is created, and its builder is kept in build.
     */
    public OkHttpClient mOkHttpClient = (build = new OkHttpClient.Builder()).build();

    public static AppUpgrade appUpgrade;

    public boolean downloaded;

    public Call call;

    /**
     * Created on the first call and reused after that.
     */
    public static AppUpgrade inst(){
        if (appUpgrade == null){
            appUpgrade = new AppUpgrade();
        }
        return appUpgrade;
    }

    public void httpDownLoadApk(String url, Activity activity, boolean isForceUpgrade) {
        // Reset for each new download, so that dismissing the dialog counts as an unfinished
        // download until the file is written.
        downloaded = false;
        // For a forced upgrade, the first setCancelable argument is false, so the user cannot
        // cancel the progress dialog.
        final ProgressDialog dialog = (ProgressDialog) StyledDialog.buildProgress(
                activity.getString(R.string.downloading), true)
                .setCancelable(!isForceUpgrade, false)
                .setListener(new MyDialogListener(){
                    @Override
                    public void onFirst() {

                    }

                    @Override
                    public void onSecond() {

                    }

                    @Override
                    public void onDismiss() {
                        super.onDismiss();
                        if (!downloaded) {
                            if (call != null) {
                                call.cancel();
                            }

                            activity.finish();
                        }
                    }
                }).show();


        Request request = new Request.Builder().url(url).build();
        // Kept in a field so that the dismiss listener can cancel the request.
        call = mOkHttpClient.newCall(request);
        //异步请求
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A failed download closes the progress dialog and, unless the user cancelled it, shows
                // the network error; the dialog's onDismiss then leaves the screen.
                dialog.dismiss();
                // When the user's own dismissal cancelled the call, no error toast is shown.
                if (!call.isCanceled()) {
                    activity.runOnUiThread(() -> ToastUtils.showToast(R.string.net_error));
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                InputStream is = null;
                byte[] buf = new byte[1024];
                int len = 0;
                FileOutputStream fos = null;

                try {

                    // An error reply carries no apk; it fails as a broken download does.
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    if (response.body() == null) {
                        return;
                    }
                    is = response.body().byteStream();
                    long total = response.body().contentLength();
                    File file;
                    StyledDialog.updateProgress(dialog, 0, 100, "progress", true);
                    // The file name is fixed, so each download overwrites the one before it.
                    file = new File(Environment.getExternalStorageDirectory(), "vvmeeting.apk");
                    fos = new FileOutputStream(file);
                    int sum = 0;
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        sum += len;
                        Log.e("process=", sum + "");
                        // Float maths keeps sum * 100 from overflowing an int; for example 500000
                        // bytes of a 2000000-byte body gives (int) 25.0 = 25.
                        int progress = (int) (sum * 100.0f / total);
                        StyledDialog.updateProgress(dialog, progress, 100, "progress", true);
                    }
                    // The finally block closes the stream again; a second close of a
                    // FileOutputStream has no effect.
                    fos.flush();
                    fos.close();

                    // This must be set before dismiss; otherwise the dismiss listener would cancel
                    // the call and finish the activity.
                    downloaded = true;

                     dialog.dismiss();

                     // The callback runs on the client's worker thread; the install prompt is built on the UI thread.
                     activity.runOnUiThread(() -> StyledDialog.buildMdAlert(activity.getString(R.string.zm_btn_install)
                             ,activity.getString(R.string.zm_btn_install)
                             ,new MyDialogListener(){
                         @Override
                         public void onFirst() {
                             installApk(file, activity);
                         }

                         @Override
                         public void onSecond() {
                             // Declining the install closes the prompt and leaves the screen.
                             StyledDialog.dismiss();
                             activity.finish();
                         }
                     }).setBtnText(activity.getText(R.string.zm_btn_install), activity.getText(R.string.cancel)).show());

                } catch (Exception e) {
                    // This path also covers the HTTP error thrown above. Dismissing here runs the
                    // dialog's listener, which finishes the activity because downloaded is still
                    // false.
                    dialog.dismiss();
                    if (!call.isCanceled()) {
                        activity.runOnUiThread(() -> ToastUtils.showToast(R.string.net_error));
                    }
                } finally {
                    try {
                        if (is != null)
                            is.close();
                    } catch (IOException e) {
                    }
                    try {
                        if (fos != null)
                            fos.close();
                    } catch (IOException e) {
                    }

                }
            }
        });

    }

    /**
     * Opens the system installer on the downloaded file through an ACTION_VIEW intent with the apk
     * MIME type.
     */
    private void installApk(File file, Activity activity) {
        Intent intent = new Intent();
        //执行动作
        intent.setAction(Intent.ACTION_VIEW);

        //执行的数据类型
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            // On newer platforms a content URI from FileProvider replaces the file URI. The
            // authority string has to match the one declared for the provider, and the read grant
            // lets the installer open the file.
            Uri apkUri = FileProvider.getUriForFile(activity, "com.aldemex.smart.vvmeeting", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }
        // NEW_TASK lets the installer start as its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }
}
