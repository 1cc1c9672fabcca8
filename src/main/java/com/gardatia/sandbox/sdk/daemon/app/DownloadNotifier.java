package com.gardatia.sandbox.sdk.daemon.app;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.gardatia.sandbox.controller.utility.AppEnv;
import com.gardatia.sandbox.sdk.daemon.ZService;
import com.gardatia.sandbox.sdk.daemon.support.AppManager;
import com.gardatia.sandbox.sdk.daemon.support.DebugLog;
import com.gardatia.sandbox.sdk.daemon.support.HeaderBuilder;
import com.gardatia.sandbox.sdk.daemon.support.HttpClient;
import com.gardatia.sandbox.sdk.daemon.support.NotificationReceiver;
import com.gardatia.sandbox.sdk.daemon.support.SystemUtils2;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class DownloadNotifier {

    public static Map<String, Integer> notificationIds = new HashMap<String, Integer>();
    public static int nextNotificationId;
    public static Set<String> downloadingApps = new CopyOnWriteArraySet<String>();

    public static Set getDownloadingApps() {
        return downloadingApps;
    }

    private static boolean isInsideDir(File dir, File file) throws IOException {
        String base = dir.getCanonicalPath();
        if (!base.endsWith(File.separator)) {
            base = base + File.separator;
        }
        return file.getCanonicalPath().startsWith(base);
    }

    public static void downloadApp(final String packageName, final String packageUrl, final String packageLabel,
                                   final String packageFid, final String packageMd5, final long packageSize) {
        try {
            if (downloadingApps.contains(packageMd5)) {
                DebugLog.logDebug("doAppDownload: " + packageLabel + " is downloading...");
                return;
            }
            final NotificationManager nm = (NotificationManager) AppEnv.getContext()
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            if (nm == null) {
                DebugLog.logDebug("doAppDownload: " + packageLabel + " fail, can't get NotificationManager");
                return;
            }

            if (!notificationIds.containsKey(packageMd5)) {
                notificationIds.put(packageMd5, nextNotificationId++);
            }
            final int notificationId = notificationIds.get(packageMd5);
            DebugLog.logDebug("doAppDownload: " + packageLabel + ", notify:" + notificationId);

            final Notification.Builder builder = new Notification.Builder(AppEnv.getContext());
            builder.setContentTitle("下载应用: " + packageLabel);
            // 通过 header 校验
            Map<String, String> headers = null;
            if (!ServerConfig.isApiV3()) {
                headers = HeaderBuilder.buildDownloadHeaders(packageFid);
                if (headers == null || headers.size() <= 0) {
                    DebugLog.logDebug("doAppDownload: " + packageLabel + ", get header failed!");
                    builder.setContentText("下载失败!").setAutoCancel(true);
                    nm.notify(notificationId, SystemUtils2.buildNotification(builder));
                    return; //获取 header 失败
                }
            }

            File cacheDir = AppEnv.getContext().getExternalCacheDir();
            File apkFile = new File(cacheDir + "/" + packageLabel + "_" + packageMd5 + ".apk");
            if (!isInsideDir(new File(String.valueOf(cacheDir)), apkFile)) {
                DebugLog.logDebug("doAppDownload: " + packageLabel + ", invalid file name!");
                builder.setContentText("下载失败!").setAutoCancel(true);
                nm.notify(notificationId, SystemUtils2.buildNotification(builder));
                return;
            }

            final int icon = SystemUtils2.getAppIconResId();
            HttpClient.downloadFile(packageUrl, headers,
                    apkFile,
                    packageSize, new HttpClient.DownloadListener2() {
                        public int lastPercent = 0;

                        @Override
                        public void onStart() {
                            downloadingApps.add(packageMd5);
                            try {
                                builder.setContentText("下载中...").setSmallIcon(icon).setAutoCancel(false)
                                        .setProgress(100, 0, false);
                                nm.notify(notificationId, SystemUtils2.buildNotification(builder));
                            } catch (Throwable t) {
                                t.printStackTrace();
                            }
                        }

                        @Override
                        public void onProgress(long currentBytes, long totalBytes) {
                            int percent = (int) (currentBytes * 100.0 / totalBytes);
                            if (lastPercent < percent) {
                                DebugLog.logDebug("doAppDownload " + packageLabel
                                        + " onProgress: " + currentBytes + ", " + totalBytes + ", " + percent
                                        + ", " + lastPercent);
                                lastPercent = percent;

                                try {
                                    if (percent < 100) {
                                        builder.setContentText("下载中: " + lastPercent + "%")
                                                .setProgress(100, lastPercent, false);
                                        nm.notify(notificationId, SystemUtils2.buildNotification(builder));
                                    }
                                } catch (Throwable t) {
                                    t.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onError(String errorMsg) {
                            DebugLog.logDebug("doAppDownload " + packageLabel + " failed: " + errorMsg);
                            downloadingApps.remove(packageMd5);
                            try {
                                Intent intent = new Intent(NotificationReceiver.CLICK_ACTION);
                                intent.putExtra(NotificationReceiver.KEY_TYPE, NotificationReceiver.TYPE_VALUE);
                                intent.putExtra(NotificationReceiver.KEY_URL, packageUrl);
                                intent.putExtra(NotificationReceiver.KEY_NAME, packageLabel);
                                intent.putExtra(NotificationReceiver.KEY_FID, packageFid);
                                intent.putExtra(NotificationReceiver.KEY_MD5, packageMd5);
                                intent.putExtra(NotificationReceiver.KEY_SIZE, packageSize);
                                intent.putExtra(NotificationReceiver.KEY_PKG, packageName);
                                PendingIntent contentIntent = PendingIntent
                                        .getBroadcast(AppEnv.getContext(), notificationId, intent,
                                                PendingIntent.FLAG_ONE_SHOT);

                                builder.setAutoCancel(true).setProgress(0, 0, false).setContentText("下载失败，点击重试")
                                        .setContentIntent(contentIntent);
                                nm.notify(notificationId, SystemUtils2.buildNotification(builder));
                            } catch (Throwable t) {
                                t.printStackTrace();
                            }
                        }

                        @Override
                        public void onFinish(final String apkPath, final boolean isSilent) {
                            DebugLog.logDebug("doAppDownload " + packageLabel + " success");
                            downloadingApps.remove(packageMd5);
                            try {
                                Thread.sleep(1000);
                            } catch (Throwable e) {
                            }

                            try {
                                builder.setAutoCancel(true).setProgress(0, 0, false).setContentText("下载完成");
                                nm.notify(notificationId, SystemUtils2.buildNotification(builder));
                            } catch (Throwable t) {
                                t.printStackTrace();
                            }

                            AppManager.installApk(apkPath);
                            ZService.postHandlerDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (!AppManager.isPackageInstalled(packageName)) {
                                        DebugLog.logDebug(packageName + " not installed, retry");
                                        AppManager.installApk(apkPath);
                                    } else {
                                        DebugLog.logDebug(packageName + " installed already");
                                    }
                                }
                            }, 30000);
                        }
                    });
        } catch (Throwable t) {
            DebugLog.logThrowable(t);
        }
    }
}
