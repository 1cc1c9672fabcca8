/*
 * Bound service that polls a REST endpoint for the app's latest version and lets in-process
 * clients register callbacks, show an update dialog and restart polling through a LocalBinder.
 * onCreate reads the installed versionCode and starts a Timer whose task calls checkAppVersion on
 * the timer thread. The first non-null result stops the timer, gets its newVersion flag set, and
 * goes to every registered callback on that thread. A separate path downloads an APK with OkHttp
 * into a version-named file while showing progress. It then opens the system installer and
 * restarts polling after four hours.
 */
package com.aldemex.smart.vvmeeting.services;

import android.app.Activity;
import android.app.ProgressDialog;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;

import androidx.core.content.FileProvider;

import com.hss01248.dialog.StyledDialog;
import com.hss01248.dialog.interfaces.MyDialogListener;
import com.leo.model.AppVersion;
import com.leo.model.BaseModelJson;
import com.leo.commontools.ToastUtils;
import com.networkbench.agent.impl.instrumentation.NBSOkHttp3Instrumentation;
import com.aldemex.smart.vvmeeting.R;
import com.aldemex.smart.vvmeeting.components.InfoDialog;
import com.aldemex.smart.vvmeeting.listener.VersionServiceCallback;
import com.aldemex.smart.vvmeeting.rest.MyRestClient;

import org.androidannotations.rest.spring.annotations.RestService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArraySet;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class AppVersionService extends Service {
    @RestService
    MyRestClient customRestClient;
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Set while a check is in flight or after a result was delivered, so later ticks skip the
     * request; schedule clears it.
     */
    private boolean downloading;
    /**
     * Becomes true once an APK is fully written; the progress dialog's onDismiss reads it to
     * decide whether closing the dialog cancels the download.
     */
    private boolean downloaded;

    private final LocalBinder binder = new LocalBinder();
    /**
     * Stays 0 if the package lookup fails, and then any server version above 0 with a URL counts
     * as new.
     */
    private int versionCode = 0;
    private Set<VersionServiceCallback> callbacks;

    @Override
    public void onCreate() {
        super.onCreate();
        // Copy-on-write lets the timer thread iterate while binder calls add or remove callbacks,
        // and the set ignores a callback registered twice.
        callbacks = new CopyOnWriteArraySet<>();
        try {
            versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
            // If the lookup throws, this line is skipped and no polling runs until checkUpdate is
            // called.
            schedule(1000);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Null checks allow the call before any timer exists; purge drops the cancelled task from the
     * timer's queue.
     */
    private void cancel(){
        if (timerTask != null)
            timerTask.cancel();
        if (timer != null) {
            timer.cancel();
            timer.purge();
        }
    }

    /**
     * A cancelled Timer rejects new tasks, so every call stops the old timer and builds a fresh
     * one.
     */
    private void schedule(long delay){
        downloading = false;
        cancel();
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // The Timer runs ticks one after another on its own thread, and this flag alone
                // decides whether a tick fetches.
                if (!downloading) {
                    downloading = true;
                    try {
                        // Blocking call on the Timer thread, so callbacks below run off the UI
                        // thread.
                        BaseModelJson<AppVersion> result = customRestClient.checkAppVersion(versionCode);
                        if (result != null && result.getData() != null) {
                            // Polling stops at the first usable answer, whether or not it is
                            // newer.
                            cancel();
                            // Example: installed 12, server 13 with a URL gives true; server 12,
                            // or any version with a null URL, gives false.
                            result.getData().setNewVersion(!(result.getData().getUrl() == null || result.getData().getVersion() <= versionCode));
                            for (VersionServiceCallback callback : callbacks) {
                                callback.onFindNewVersion(result.getData());
                            }
                        } else {
                            // Clearing the flag makes the next tick retry.
                            downloading = false;
                        }
                    } catch (Exception e) {
                        downloading = false;
                    }
                }
            }
        };
        //每5秒检测一次
        timer.schedule(timerTask, delay, 5000);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return false;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * Stops the timer thread so no tick fires after the service is gone.
     */
    @Override
    public void onDestroy() {
        timer.cancel();
        super.onDestroy();
    }

    /**
     * In-process binder: clients cast the IBinder from onBind and call these methods directly.
     */
    public class LocalBinder extends Binder {
        public AppVersionService getService() {
            return AppVersionService.this;
        }

        /**
         * Null callbacks are ignored rather than added.
         */
        public void addCallback(VersionServiceCallback callback) {
            if (callback != null) {
                callbacks.add(callback);
            }
        }

        public void removeCallback(VersionServiceCallback callback) {
            callbacks.remove(callback);
        }

        /**
         * An isForce of 1 makes the dialog non-cancelable and hides its cancel button. If the
         * activity is already destroyed, nothing is shown and the update goes back to every
         * registered callback instead.
         */
        public void showUpdateDialog(AppVersion update, Activity activity) {
            InfoDialog dialog = new InfoDialog.Builder(activity)
                    .setCanceledOnTouchOutside(false)
                    .setCancelable(update.getIsForce() != 1)
                    .setMessage(update.getDescription())
                    .setVersion("V" + update.getVersionName())
                    .setUpgrade(null, (pView) -> openLinkBySystem(update.getUrl()))
                    .setCancelShow(update.getIsForce() != 1)
                    .setCancel(null, null)
                    .create();
            if (!activity.isDestroyed()) dialog.show();
            else {
                for (VersionServiceCallback callback : callbacks)
                    callback.onFindNewVersion(update);
            }
        }

        //开始检测
        public void checkUpdate() {
            // Restarts polling after one second and clears the downloading flag, so it works after
            // an earlier result stopped the timer.
            schedule(1000);
        }

        /**
         * A null link does nothing; NEW_TASK is needed because the activity is started from a
         * Service context.
         */
        private void openLinkBySystem(String link) {
            if (link != null) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                Uri linkURI = Uri.parse(link);
                intent.setData(linkURI);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                AppVersionService.this.startActivity(intent);
            }
        }
    }

    /**
     * Reuses an existing file for this version name and installs it at once. Otherwise it
     * downloads with a progress dialog that is non-cancelable when forced, and closing the dialog
     * before completion cancels the call.
     */
    private void httpDownLoadApk(String url, String serverVersionName, boolean forced, Activity activity) {

        File file = isDownloaded(serverVersionName);
        if (file == null) {
            Request request = new Request.Builder().url(url).build();
            OkHttpClient client = NBSOkHttp3Instrumentation.builderInit(new OkHttpClient.Builder());
            Call call = client.newCall(request);
            ProgressDialog dialog = (ProgressDialog) StyledDialog.buildProgress(activity.getString(R.string.downloading), true)
                    .setCancelable(!forced, false)
                    .setListener(new MyDialogListener() {
                        @Override
                        public void onFirst() {
                        }

                        @Override
                        public void onSecond() {
                        }

                        @Override
                        public void onDismiss() {
                            super.onDismiss();
                            if (!downloaded) call.cancel();
                        }
                    }).show();
            // OkHttp runs these callbacks on a background thread, hence runOnUiThread for toasts.
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // A failed download closes the progress dialog and, unless the user cancelled it, shows
                    // the network error.
                    dialog.dismiss();
                    if (!call.isCanceled()) {
                        activity.runOnUiThread(() -> ToastUtils.showToast(R.string.net_error));
                    }
                }

                @Override
                public void onResponse(Call call, Response response) {
                    InputStream is = null;
                    OutputStream os = null;

                    try {
                        ResponseBody responseBody = response.body();
                        // A missing body ends without writing a file, but the finally block still
                        // reschedules polling.
                        if (responseBody==null) return;
                        is = responseBody.byteStream();
                        long total = responseBody.contentLength();
                        // Example: 512,000 bytes read out of a total of 1,024,000 gives 50
                        // percent.
                        StyledDialog.updateProgress(dialog, 0, 100, "progress", true);
                        File file = null;
                        // Name and directories must match isDownloaded so a finished file is found
                        // on the next attempt.
                        String serverFilePath = "aldemex_room_" + serverVersionName + ".apk";

                        File dir;
                        // From Android 10 the file goes to the app-specific external Downloads
                        // directory; older versions use a vvmeeting folder at the external storage
                        // root.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) { // android 10 and above
                            dir = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
                        } else {
                            dir = new File(Environment.getExternalStorageDirectory() + "/vvmeeting");
                        }
                        if (!dir.exists()) {
                            // mkdir creates only the last level; if it fails the download ends
                            // with no message.
                            if (!dir.mkdir()) return;
                        }
                        file = new File(dir, serverFilePath);

                        os = new FileOutputStream(file);

                        byte[] buffer = new byte[1024];
                        int length;
                        int progress = 0;
                        while ((length = is.read(buffer)) != -1) {
                            os.write(buffer, 0, length);
                            progress += length;
                            //设置进度条百分比
                            float percent = progress * 100.0f / total;
                            StyledDialog.updateProgress(dialog, (int) percent, 100, "progress", true);
                        }
                        os.flush();
                        os.close();
                        // Set before dismissing so onDismiss does not cancel the finished call.
                        downloaded = true;
                        dialog.dismiss();
                        installApk(file);
                    } catch (Exception e) {
                        e.printStackTrace();
                        dialog.dismiss();
                        if (!call.isCanceled()) {
                            activity.runOnUiThread(() -> ToastUtils.showToast(R.string.net_error));
                        }
                    } finally {
                        // 4 × 60 × 60 × 1000 = 14,400,000 ms, so polling resumes four hours later
                        // after success, failure or early return.
                        AppVersionService.this.schedule(4 * 60 * 60 * 1000);
                        try {
                            if (is != null) {
                                is.close();
                            }
                            if (os != null) {
                                os.close();
                            }
                        } catch (IOException ignored) {
                        }
                    }
                }
            });
        } else {
            installApk(file);
        }
    }

    /**
     * Returns the file only if it exists; its contents are not checked.
     */
    private File isDownloaded(String serverVersionName) {
        File customFile = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            customFile = new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "aldemex_room_" + serverVersionName + ".apk");
        } else {
            customFile = new File(Environment.getExternalStorageDirectory() + "/vvmeeting", "aldemex_room_" + serverVersionName + ".apk");
        }
        return !customFile.exists() ? null : customFile;
    }

    /**
     * Above API 23, file URIs passed to other apps throw FileUriExposedException. The APK is
     * therefore shared through FileProvider under this authority, which must match the app's
     * provider configuration, with read permission granted to the installer.
     */
    private void installApk(File apkfile) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            Uri contentUri = FileProvider.getUriForFile(this,
                    "com.aldemex.smart.vvmeeting", apkfile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(apkfile), "application/vnd.android.package-archive");
        }
        startActivity(intent);
    }
}
