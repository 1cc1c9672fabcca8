/*
 * Lists and describes the apps the sandbox SDK manages, installs APKs, and clears permissions or
 * data for the managed apps. getOtherAppList returns the SDK's list without this package, as a new
 * LinkedList. Callers extend that list with this package or with inline apps from ZService.
 * getAppInfoList turns the result into AppInfo rows: real ones from the package manager and fixed
 * placeholder rows for inline apps. Package lookups go through getPackageInfo3, which maps a
 * missing package to null.
 */
package com.gardatia.sandbox.sdk.daemon.support;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.StrictMode;
import android.text.TextUtils;

import com.gardatia.sandbox.controller.mode.ZAssetsExportor;
import com.gardatia.sandbox.controller.utility.AppEnv;
import com.gardatia.sandbox.sdk.daemon.R;
import com.gardatia.sandbox.sdk.daemon.ZService;
import com.gardatia.sandbox.sdk.daemon.binder.PackageManagerClient;
import com.gardatia.sandboxsdk.publish.UUSandboxSdk;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class AppManager {
    /**
     * Only NameNotFoundException becomes null; other exceptions reach the caller, and
     * isPackageInstalled and buildAppInfos catch them.
     */
    public static PackageInfo getPackageInfo3(String packageName, int flags) {
        try {
            return PackageManagerClient.getInstance().getPackageManager3().getPackageInfo(packageName, flags);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * This package is added only when it is absent, so it appears exactly once.
     */
    public static List<String> getManagedAppList() {
        List<String> appList = UUSandboxSdk.Apps.getAppList();
        if (appList == null) {
            appList = new ArrayList<>();
        }
        if (!appList.contains(AppEnv.getPackageName())) {
            appList.add(AppEnv.getPackageName());
        }
        return appList;
    }

    /**
     * Rows with inline set to true describe inline apps and carry placeholder versions instead of
     * package data.
     */
    public static class AppInfo {
        public boolean inline;
        public String label;
        public String packageName;
        public String versionCode;
        public String versionName;
    }

    /**
     * Packages that cannot be found, or whose lookup throws, are skipped. A failed label lookup
     * only leaves label null, and the row is still added.
     */
    public static List<AppInfo> buildAppInfos(List<String> list) {
        ArrayList<AppInfo> appInfos = new ArrayList<>();
        Iterator<String> it = list.iterator();
        while (it.hasNext()) {
            String packageName = it.next();
            try {
                PackageInfo packageInfo = getPackageInfo3(packageName, 0);
                if (packageInfo != null) {
                    AppInfo appInfo = new AppInfo();
                    appInfo.inline = false;
                    try {
                        appInfo.label = GlobalConfig.getAppName(packageName);
                        StringBuilder logMessage = new StringBuilder();
                        logMessage.append("app name :");
                        logMessage.append(packageName);
                        logMessage.append(" -> ");
                        logMessage.append(TextUtils.isEmpty(appInfo.label) ? "null" : appInfo.label);
                        DebugLog.logDebug(logMessage.toString());
                    } catch (Throwable th) {
                        DebugLog.logThrowable(th);
                    }
                    appInfo.packageName = packageInfo.packageName;
                    appInfo.versionName = packageInfo.versionName;
                    // The int versionCode becomes a string, so 42 becomes "42".
                    StringBuilder versionCode = new StringBuilder();
                    versionCode.append(packageInfo.versionCode);
                    versionCode.append("");
                    appInfo.versionCode = versionCode.toString();
                    appInfos.add(appInfo);
                }
            } catch (Throwable throwable) {
                DebugLog.logThrowable(throwable);
            }
        }
        return appInfos;
    }

    /**
     * The Uri is the sandbox authority with the path "/install" followed by the file's absolute
     * path. For example, /sdcard/a.apk becomes authority + "/install/sdcard/a.apk".
     */
    public static void installApkFile(File file) {
        Intent intent = new Intent("android.intent.action.VIEW");
        Uri.Builder buildUpon = Uri.parse(AppEnv.getSandboxAuthority()).buildUpon();
        StringBuilder path = new StringBuilder();
        path.append(File.separator);
        path.append("install");
        path.append(file.getAbsolutePath());
        buildUpon.path(path.toString());
        // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from an application
        // context rather than an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(buildUpon.build(), "application/vnd.android.package-archive");
        AppEnv.getContext().startActivity(intent);
    }

    public static void installApk(String apkPath) {
        File file = new File(apkPath);
        // A missing file returns silently, without showing any installer.
        if (!file.exists()) {
            return;
        }
        if (Build.VERSION.SDK_INT >= 29) {
            installApkFile(file);
            return;
        }
        if (Build.VERSION.SDK_INT >= 24) {
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        }
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        AppEnv.getContext().startActivity(intent);
        // The policy restored here is detectAll, not whatever policy was in effect before the
        // call.
        if (Build.VERSION.SDK_INT >= 24) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            builder.detectAll();
            StrictMode.setVmPolicy(builder.build());
        }
    }

    /**
     * Clears the permissions of the other managed apps and the inline apps, then resets this app's
     * own permissions to the defaults taken from its assets. Any exception stops the remaining
     * steps and is logged.
     */
    public static void clearAppsPermission() {
        try {
            List<String> otherAppList = getOtherAppList();
            List<String> inlineAppList = ZService.getInlineAppList();
            if (inlineAppList != null && inlineAppList.size() > 0) {
                // addAll works here because getOtherAppList always returns a new, modifiable
                // LinkedList.
                otherAppList.addAll(inlineAppList);
            }
            DebugLog.logDebug("clearAppsPermission: " + otherAppList);
            for (String pkg : otherAppList) {
                UUSandboxSdk.Permissions.clearAppPerm(pkg);
            }
            String packageName = AppEnv.getPackageName();
            DebugLog.logDebug("clearAppsPermission: set self default: " + packageName);
            UUSandboxSdk.Permissions.setAppPerm(new ZAssetsExportor().getJsonUdbPermit(packageName));
        } catch (Throwable th) {
            DebugLog.logThrowable(th);
        }
    }

    public static boolean isPackageInstalled(String packageName) {
        boolean installed = false;
        try {
            if (getPackageInfo3(packageName, 0) != null) {
                installed = true;
            }
        } catch (Throwable ignored) {
        }
        return installed;
    }

    /**
     * Each cleanAppData call reports back through its listener. Only a successful clear of this
     * app's own package clears the erase flag; failures are only logged.
     */
    public static void clearAppsData() {
        try {
            LinkedList<String> appList = getOtherAppList();
            appList.add(AppEnv.getPackageName());
            DebugLog.logDebug("clearAppsData: " + appList);
            DebugLog.showLongToast(AppEnv.getContext().getResources().getString(R.string.demon_app_erase));
            Iterator<String> it = appList.iterator();
            while (it.hasNext()) {
                final String packageName = it.next();
                UUSandboxSdk.Apps.cleanAppData(packageName, new UUSandboxSdk.Listener<Void>() {
                    @Override
                    public void onSuccess(Void result) {
                        DebugLog.logDebug("clearAppsData onSuccess: " + packageName);
                        if (TextUtils.equals(packageName, AppEnv.getPackageName())) {
                            EraseFlags.clearFlagOne();
                        }
                    }

                    @Override
                    public void onFail(Exception exc) {
                        DebugLog.logDebug("clearAppsData onFail: " + packageName);
                    }
                });
            }
        } catch (Throwable th) {
            DebugLog.logThrowable(th);
        }
    }

    public static LinkedList<String> getOtherAppList() {
        List<String> appList = null;
        try {
            appList = UUSandboxSdk.Apps.getAppList();
            // remove(Object) drops this package by value.
            if (appList != null && appList.contains(AppEnv.getPackageName())) {
                appList.remove(AppEnv.getPackageName());
            }
        } catch (Throwable th) {
            DebugLog.logThrowable(th);
        }
        // Every path returns a new LinkedList, which is empty when the SDK list is null, empty or
        // failed, so callers can add to it freely.
        if (appList == null || appList.size() <= 0) {
            return new LinkedList<>();
        }
        return new LinkedList<>(appList);
    }

    public static List<AppInfo> getAppInfoList() {
        List<String> otherAppList = getOtherAppList();
        DebugLog.logDebug("getAppInfoList: " + otherAppList);
        // This package goes last among the real rows, and the inline placeholder rows are appended
        // after all of them.
        otherAppList.add(AppEnv.getPackageName());
        List<AppInfo> appInfos = buildAppInfos(otherAppList);
        List<String> inlineAppList = ZService.getInlineAppList();
        if (inlineAppList != null && inlineAppList.size() > 0) {
            for (String inlinePackage : inlineAppList) {
                AppInfo appInfo = new AppInfo();
                appInfo.inline = true;
                appInfo.label = "";
                appInfo.packageName = inlinePackage;
                appInfo.versionName = "1.0";
                appInfo.versionCode = "1";
                appInfos.add(appInfo);
            }
        }
        return appInfos;
    }
}
