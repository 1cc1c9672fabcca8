/*
 * Finds and starts app launch activities, and manages apps hosted by the host. It works in two
 * ways: local PackageManager queries with startActivity through the shared context, and host
 * requests built on sendRequest from an action number and a package name. The static helpers call
 * a daemon service class, looked up by name through reflection, and fall back to null or false
 * when it is absent or fails. Launching by package name first resolves an intent, trying the
 * platform launch intent and then a custom launcher category, and only then starts it.
 */
package com.ixvitro.engine.app.sdk.module;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.ixvitro.engine.app.sdk.common.ContextHolder;
import com.ixvitro.engine.app.sdk.common.LogUtil2;

import java.lang.reflect.Method;
import java.util.List;

public final  class ZModuleApp extends ZModule {

    /**
     * Fallback lookup using a custom launcher category. Intent.FLAG_ACTIVITY_NEW_TASK is needed to
     * start an activity from a non-activity context. When several activities match, the first one
     * wins.
     */
    public static Intent findLaunchIntent(PackageManager mgr, String pkg) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory("uu.android.intent.category.LAUNCHER");
        intent.setPackage(pkg);
        // Flags 0 adds no extra match filtering. A null or empty result list gives null instead of
        // an intent.
        List<ResolveInfo> resolveInfos = mgr.queryIntentActivities(intent, 0);
        if (resolveInfos != null && resolveInfos.size() > 0) {
            // The copy keeps the action, category and package of the query intent, then names the
            // exact component so the later start targets that activity.
            Intent launchIntent = new Intent(intent);
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ActivityInfo activityInfo = resolveInfos.get(0).activityInfo;
            launchIntent.setClassName(activityInfo.packageName, activityInfo.name);
            return launchIntent;
        } else {
            return null;
        }
    }

    /**
     * Shared by launchInlineApp (action 1) and stopInlineApp (action 2). Success needs a return
     * value of exactly 1, unlike the 0 used by the config and screenshot modules. A missing reply,
     * or a missing return key (read as -1), gives false.
     */
    private boolean sendAppAction(int type, String pkg) {
        Bundle data = new Bundle();
        data.putInt(sEngineAppSdk_Action, type);
        data.putString(sEngineAppSdk_Package, pkg);
        Bundle result = sendRequest(data);
        if(result == null) {
            return  false;
        }

        return 1 == result.getInt(sEngineAppSdk_Return, -1);
    }

    @Override
    public TModuleType getType() {
        return TModuleType.App;
    }

    /**
     * The reflective result is cast without a check. A missing class or method prints the stack
     * trace and gives null, which callers must tell apart from an empty list.
     */
    public static List<String> getInlineAppList() {
        try {
            Class<?> zService = Class.forName("com.gardatia.sandbox.sdk.daemon.ZService");
            Method getInlineAppList = zService.getMethod("getInlineAppList");
            return (List<String>) getInlineAppList.invoke(null);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Gives false both when the service refuses and when the reflective call fails. A null result
     * would throw while unboxing, and that is caught and turned into false the same way.
     */
    public static boolean installInlineApp(String packageName) {
        try {
            Class<?> zService = Class.forName("com.gardatia.sandbox.sdk.daemon.ZService");
            Method addInlineApp = zService.getMethod("addInlineApp", String.class);
            return (boolean) addInlineApp.invoke(null, packageName);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Same failure handling as installInlineApp: any reflective error gives false.
     */
    public static boolean uninstallInlineApp(String packageName) {
        try {
            Class<?> zService = Class.forName("com.gardatia.sandbox.sdk.daemon.ZService");
            Method delInlineApp = zService.getMethod("delInlineApp", String.class);
            return (boolean) delInlineApp.invoke(null, packageName);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    public static String getSDKVersion() {
        try {
            Class<?> zService = Class.forName("com.gardatia.sandbox.sdk.daemon.ZService");
            Method getSDKVersion = zService.getMethod("getSDKVersion");
            return (String) getSDKVersion.invoke(null);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getVSAVersion() {
        try {
            Class<?> zService = Class.forName("com.gardatia.sandbox.sdk.daemon.ZService");
            Method getVSAVersion = zService.getMethod("getVSAVersion");
            return (String) getVSAVersion.invoke(null);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * An empty or null name throws IllegalArgumentException outside the try, so it reaches the
     * caller. Any later failure, such as a missing context, is logged and gives null.
     */
    public Intent getLaunchIntentForPackage(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            throw new IllegalArgumentException();
        }

        try {
            PackageManager mgr = ContextHolder.getContext().getPackageManager();
            Intent intent = mgr.getLaunchIntentForPackage(packageName);
            if (intent != null) {
                return intent;
            }

            // Fallback used when the platform reports no launch intent for the package.
            return findLaunchIntent(mgr, packageName);
        } catch (Throwable e) {
            LogUtil2.logError("ZModuleApp", e);
        }

        return null;
    }

    /**
     * A null intent throws. Any exception from startActivity is logged and gives false instead of
     * propagating.
     */
    public boolean launchApp(Intent intent) {
        if (intent == null) {
            throw new IllegalArgumentException();
        }

        try {
            ContextHolder.getContext().startActivity(intent);
            return true;
        } catch (Throwable e) {
            LogUtil2.logError("ZModuleApp", e);
        }

        return false;
    }

    /**
     * An empty name still throws, from getLaunchIntentForPackage. A package that cannot be
     * resolved gives false.
     */
    public boolean launchApp(String packageName) {
        Intent intent = getLaunchIntentForPackage(packageName);
        if (intent != null) {
            return launchApp(intent);
        }
        return false;
    }

    /**
     * Both arguments are checked up front. The uri becomes the intent data, replacing any data the
     * resolved launch intent carried.
     */
    public boolean launchApp(String packageName, Uri uri) {
        if (TextUtils.isEmpty(packageName) || uri == null) {
            throw new IllegalArgumentException();
        }

        Intent intent = getLaunchIntentForPackage(packageName);
        if (intent != null) {
            intent.setData(uri);
            return launchApp(intent);
        }
        return false;
    }

    /**
     * A package counts as a sandbox app when its manifest meta-data contains the key
     * "gardatia.sandbox". A missing package is logged and gives false.
     */
    public boolean isSandboxApp(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            throw new IllegalArgumentException();
        }

        try {
            PackageManager mgr = ContextHolder.getContext().getPackageManager();
            ApplicationInfo appInfo = mgr.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            if (appInfo != null && appInfo.metaData != null) {
                return appInfo.metaData.containsKey("gardatia.sandbox");
            }
        } catch (Throwable e) {
            LogUtil2.logError("ZModuleApp", e);
        }

        return false;
    }

    /**
     * Action 3 with no package. The reply's return key is read as a string here, unlike the
     * integer codes the other actions read.
     */
    public String getHostPkgName() {
        Bundle data = new Bundle();
        data.putInt(sEngineAppSdk_Action, 3);
        Bundle result = sendRequest(data);
        if(result == null) {
            return  null;
        }

        return result.getString(sEngineAppSdk_Return, null);
    }

    public boolean launchInlineApp(String pkg) {
        return sendAppAction(1, pkg);
    }

    public boolean stopInlineApp(String pkg) {
        return sendAppAction(2, pkg);
    }

}
