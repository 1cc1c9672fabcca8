/*
 * Finds the installer and uninstaller packages, starts install, uninstall and launch activities,
 * and falls back to the system app-details screen. getSystemInstallerPackage and
 * getSystemUninstallerPackage probe a sample intent through findInstallerPackage, which prefers
 * system packages over third-party ones. Each caches its answer in default SharedPreferences, so
 * the probe runs once and later calls return the stored name. installApkWithFlags and
 * uninstallPackageWithFlags pin their intents to those packages, and they use
 * startActivityForResult only when given an Activity and a non-negative request code. launchApp
 * tries the platform launch intent, then a custom launcher category, then the details screen.
 */
package com.gardatia.sandbox.controller.utility;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Pair;

import com.gardatia.sandbox.controller.UUSandboxLog;

import java.io.File;
import java.util.List;

@SuppressWarnings({"SameParameterValue", "deprecation", "ConstantConditions"})
public class PackageInstallUtil {
    // Resolves activities in the custom "uu.android.intent.category.LAUNCHER" category within the
    // package and returns an explicit intent for the first match with FLAG_ACTIVITY_NEW_TASK. It
    // returns null when there is no match.
    public static Intent getLaunchIntent(PackageManager pm, String packageName) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory("uu.android.intent.category.LAUNCHER");
        intent.setPackage(packageName);
        List<ResolveInfo> infos = pm.queryIntentActivities(intent, 0);
        if (infos == null || infos.isEmpty()) {
            return null;
        }
        Intent launcherIntent = new Intent(intent);
        launcherIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        launcherIntent.setClassName(infos.get(0).activityInfo.packageName,
                infos.get(0).activityInfo.name);
        return launcherIntent;
    }


    // Returns the package name paired with true for a system app or false for a third-party app,
    // or null when no usable match exists. Matches without activityInfo, a package name or
    // applicationInfo are skipped.
    public static Pair<String, Boolean> findInstallerPackage(Context context, Intent intent,
                                                              String expectedSystem) {
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> infos = pm.queryIntentActivities(intent, 0);
        if (infos == null || infos.isEmpty()) {
            return null;
        }
        String systemPackage = null;
        String thirdPackage = null;
        for (ResolveInfo info : infos) {
            if (info.activityInfo == null || TextUtils.isEmpty(info.activityInfo.packageName)) {
                continue;
            }
            if (info.activityInfo.applicationInfo == null) {
                continue;
            }
            // Without the expected package, each later system match overwrites the earlier one, so
            // the last wins. For matches [third A, system B, system C]: expectedSystem C gives (C,
            // true), expectedSystem B stops early with (B, true), and a missing expectedSystem
            // gives (C, true). A third-party package is used only when no system package matched,
            // and then the first one seen is used.
            if ((info.activityInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                systemPackage = info.activityInfo.packageName;
                if (TextUtils.equals(expectedSystem, systemPackage)) {
                    break;
                }
            } else {
                if (TextUtils.isEmpty(thirdPackage)) {
                    thirdPackage = info.activityInfo.packageName;
                }
            }
        }
        if (UUSandboxLog.DEBUG) {
            UUSandboxLog.d("InstallUtils", "system" + systemPackage + "\tthird" + thirdPackage);
        }
        if (!TextUtils.isEmpty(systemPackage)) {
            return new Pair<>(systemPackage, true);
        } else if (!TextUtils.isEmpty(thirdPackage)) {
            return new Pair<>(thirdPackage, false);
        } else {
            return null;
        }
    }

    public static String getSystemInstallerPackage(Context context) throws ActivityNotFoundException {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        String systemInsPackage = preferences.getString("system_ins_package", null);
        if (!TextUtils.isEmpty(systemInsPackage)) {
            // Once cached, the name is returned without checking whether that package still
            // exists.
            return systemInsPackage;
        }
        Intent pureIntent = new Intent(Intent.ACTION_VIEW);
        pureIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        String dummyFilePath;
        try {
            ApplicationInfo appInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).applicationInfo;
            // The app's own APK path serves as sample data so the query matches handlers of
            // package-archive VIEW intents. The file is not installed. If the lookup fails, a
            // conventional /data/app path is substituted.
            dummyFilePath = appInfo.sourceDir;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            dummyFilePath = "/data/app/" + context.getPackageName() + ".apk";
        }

        pureIntent.setDataAndType(Uri.fromFile(new File(dummyFilePath)), "application/vnd.android.package-archive");
        Pair<String, Boolean> pair = findInstallerPackage(context, pureIntent, "com.android.packageinstaller");
        if (pair == null) {
            throw new ActivityNotFoundException();
        }
        preferences.edit().putString("system_ins_package", pair.first).apply();
        return pair.first;
    }

    public static void installApk(Context context, File apkFile) throws ActivityNotFoundException {
        installApkWithFlags(context, apkFile, Intent.FLAG_ACTIVITY_NEW_TASK, -1);
    }

    public static void installApkWithFlags(Context context, File apkFile,
                                           int flags, int requestCode) throws ActivityNotFoundException {
        if (apkFile == null) {
            throw new NullPointerException();
        }
        // A missing file is logged and ignored without throwing, unlike a null file.
        if (!apkFile.exists()) {
            UUSandboxLog.e("InstallUtils", "file not exist:" + apkFile);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // setFlags replaces all existing flags. The default overload passes
        // FLAG_ACTIVITY_NEW_TASK, which startActivity needs when the context is not an Activity.
        intent.setFlags(flags);
        intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        // This can throw ActivityNotFoundException before any activity starts if no installer is
        // cached and none resolves.
        intent.setPackage(getSystemInstallerPackage(context));
        if (requestCode >= 0 && context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent);
        }
    }

    public static void uninstallPackage(Context context, String packageName) throws ActivityNotFoundException {
        uninstallPackageWithFlags(context, packageName, Intent.FLAG_ACTIVITY_NEW_TASK, -1);
    }

    public static void uninstallPackageWithFlags(Context context, String packageName, int flags, int requestCode) throws ActivityNotFoundException {
        if (context == null) {
            throw new NullPointerException();
        } else if (TextUtils.isEmpty(packageName)) {
            throw new IllegalArgumentException();
        }
        Uri pkgUri = Uri.parse("package:" + packageName);
        Intent intent = new Intent(Intent.ACTION_UNINSTALL_PACKAGE, pkgUri);
        intent.setPackage(getSystemUninstallerPackage(context));
        // Unlike the install path, addFlags merges the flags with the intent's existing ones.
        intent.addFlags(flags);
        if (requestCode >= 0 && context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent);
        }
    }

    public static String getSystemUninstallerPackage(Context context) throws ActivityNotFoundException {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        String systemUnInsPackage = preferences.getString("system_unins_package", null);
        if (!TextUtils.isEmpty(systemUnInsPackage)) {
            return systemUnInsPackage;
        }
        // Probes with an uninstall request for this app's own package, which is used only to find
        // handlers and is never started.
        Intent uninstallIntent = new Intent(Intent.ACTION_UNINSTALL_PACKAGE, Uri.parse("package:" + context.getPackageName()));
        uninstallIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Pair<String, Boolean> pair = findInstallerPackage(context, uninstallIntent, "com.android.packageinstaller");
        if (pair == null) {
            throw new ActivityNotFoundException();
        }
        preferences.edit().putString("system_unins_package", pair.first).apply();
        return pair.first;
    }

    public static void launchApp(Context context, String appPackage) {
        if (TextUtils.isEmpty(appPackage)) {
            return;
        }
        try {
            PackageManager pm = context.getPackageManager();
            Intent intent = pm.getLaunchIntentForPackage(appPackage);
            if (intent == null) {
                intent = getLaunchIntent(pm, appPackage);
            }
            if (intent == null) {
                openAppDetails(context, appPackage);
            } else {
                // Clearing the package while keeping the component makes the intent explicit by
                // class. The added MAIN action, LAUNCHER category and RESET_TASK_IF_NEEDED flag
                // bring an existing task forward instead of stacking a new copy.
                intent.setPackage(null);
                intent.setAction(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                context.startActivity(intent);
            }
        } catch (Exception e) {
            openAppDetails(context, appPackage);
        }
    }

    public static boolean isPackageInstalled(Context context, String appPackage) {
        return PackageUtils.getApplicationInfo(context, appPackage, 0) != null;
    }

    public static boolean isPackageAvailable(Context context, String packageName) {
        return PackageUtils.isSandboxApp(context, packageName);
    }

    public static void openAppDetails(final Context context, final String pkg) {
        try {
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // On GINGERBREAD and later, the public settings action takes a "package:" URI. Older
            // releases address the Settings details activity directly and pass the package in a
            // "pkg" extra.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.setData(Uri.fromParts("package", pkg, null));
            } else {
                intent.setAction(Intent.ACTION_VIEW);
                intent.setClassName(
                        "com.android.settings",
                        "com.android.settings.InstalledAppDetails");
                intent.putExtra("pkg", pkg);
            }
            context.startActivity(intent);
        } catch (Exception ignored) {
        }
    }
}
