package com.gardatia.sandbox.controller.control.app;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.gardatia.emm.sandboxprotocol.app.model.action.ActionQuit;
import com.gardatia.emm.sandboxprotocol.app.model.action.ActionType;
import com.gardatia.emm.sandboxprotocol.protocol.ProtocolSender;
import com.gardatia.emm.uunetprotocol.scheduler.Scheduler;
import com.gardatia.sandbox.controller.UUSandboxLog;
import com.gardatia.sandbox.controller.binder.ActionSender;
import com.gardatia.sandbox.controller.component.ShortcutHandler;
import com.gardatia.sandbox.controller.utility.AppEnv;
import com.gardatia.sandbox.controller.utility.PackageInstallUtil;
import com.gardatia.sandbox.controller.utility.PackageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * What the controller does to the apps of its sandbox: lists them, quits them (a quit action sent to the
 * app's provider), installs, uninstalls and starts them.
 */
public class AppActions {
    private static final String TAG = "AppActions";
    public static final String WECHAT = "com.tencent.mm";

    /** The installed apps that belong to this sandbox. */
    public static ArrayList<String> getUserAppPackages() {
        ArrayList<String> packages = new ArrayList<>();
        try {
            PackageManager pm = AppEnv.getContext().getPackageManager();
            for (ApplicationInfo info : pm.getInstalledApplications(PackageManager.GET_META_DATA)) {
                if (PackageUtils.isCurrentSandboxApp(info)) {
                    packages.add(info.packageName);
                }
            }
        } catch (Throwable t) {
            UUSandboxLog.e(TAG, t);
        }
        return packages;
    }

    /** The sandbox apps that have a folder under the given log path. */
    public static ArrayList<String> getUserAppPackagesByFilter(String path) {
        ArrayList<String> packages = new ArrayList<>();
        for (String pkg : getUserAppPackages()) {
            if (!TextUtils.isEmpty(path) && new File(path, pkg).exists()) {
                packages.add(pkg);
            }
        }
        return packages;
    }

    /** True when the app answered the quit, i.e. it was running and is gone now. */
    public static boolean quitApp(Context context, String pkg) {
        return quit(ActionType.QUIT, pkg);
    }

    public static boolean quitSelf(Context context, String pkg) {
        return quit(ActionType.QUIT_SELF, pkg);
    }

    private static boolean quit(ActionType type, String pkg) {
        if (TextUtils.isEmpty(pkg)) {
            return false;
        }
        return 0 == ActionSender.sendAction(pkg, new ActionQuit(type, pkg));
    }

    public static void quitAppAsync(final Context context, final String pkg) {
        Scheduler.getDefault().dispatchTask(new Runnable() {
            @Override
            public void run() {
                quitApp(context, pkg);
            }
        });
    }

    public static void quitSelfAppAsync(final Context context, final String pkg) {
        Scheduler.getDefault().dispatchTask(new Runnable() {
            @Override
            public void run() {
                quitSelf(context, pkg);
            }
        });
    }

    public static void quitAppsExcept(Context context, String pkg) {
        for (String app : getUserAppPackages()) {
            if (!app.equals(pkg)) {
                quitApp(context, app);
            }
        }
    }

    public static void quitUserApps(Context context) {
        quitAppsExcept(context, null);
    }

    /** Quits every sandbox app but those the controller always lets run. */
    public static void quitNonWhitelistedApps(Context context) {
        for (String app : getUserAppPackages()) {
            if (!AppActionHandler.isPackageAllowed(app)) {
                quitApp(context, app);
            }
        }
    }

    /** The apps of the list that are installed in the sandbox. */
    public static ArrayList<String> queryWeChatBundle(List<String> apps) {
        if (apps == null) {
            return null;
        }
        ArrayList<String> installed = getUserAppPackages();
        ArrayList<String> result = new ArrayList<>();
        for (String app : apps) {
            if (installed.contains(app)) {
                result.add(app);
            }
        }
        return result;
    }

    /** Hands the request to WeChat inside the sandbox; its reply, or null when it does not answer. */
    public static Bundle queryWeChatBundle(Bundle request) {
        if (request == null) {
            return null;
        }
        return ProtocolSender.sendToProviderSimple(WECHAT, AppEnv.getPackageName(), request, true);
    }

    public static void installApk(Context context, File file) {
        PackageInstallUtil.installApk(context, file);
    }

    public static boolean uninstallApp(Context context, String pkg) {
        if (!PackageInstallUtil.isPackageInstalled(context, pkg)) {
            return false;
        }
        PackageInstallUtil.uninstallPackage(context, pkg);
        return true;
    }

    /** Starts the app for the given sandbox user. */
    public static void runAs(Context context, int userId, String pkg) {
        Intent intent = PackageInstallUtil.getLaunchIntent(context.getPackageManager(), pkg);
        if (intent == null) {
            return;
        }
        intent.putExtra("uu_user_id", userId);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void createAllShortcuts(Context context) {
        for (String pkg : getUserAppPackages()) {
            Intent launch = PackageInstallUtil.getLaunchIntent(context.getPackageManager(), pkg);
            if (launch == null) {
                continue;
            }
            Intent data = new Intent();
            data.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launch);
            data.putExtra("a2upkg", pkg);
            ShortcutHandler.installShortcut(context, data);
        }
    }

    /** 0 when the app was started, -1 when it is not in the sandbox. */
    public static int sendLaunchCommand(String pkg) {
        Context context = AppEnv.getContext();
        if (!getUserAppPackages().contains(pkg)) {
            return -1;
        }
        PackageInstallUtil.launchApp(context, pkg);
        return 0;
    }

    /** The error code of the app's provider for the quit; -8 when it did not answer. */
    public static int sendStopCommand(String pkg) {
        return ActionSender.sendAction(pkg, new ActionQuit(ActionType.QUIT, pkg));
    }

    public static String readLibVersion(String pkg) {
        if (TextUtils.isEmpty(pkg)) {
            return null;
        }
        return PackageUtils.getPackageVersionName(AppEnv.getContext(), pkg);
    }
}
