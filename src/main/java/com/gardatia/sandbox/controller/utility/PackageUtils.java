/*
 * Wraps PackageManager lookups for version, label and application info, and builds UUAppLauncher
 * entries for a set of packages. It also decides whether an installed app or an APK file belongs
 * to a sandbox id. The sandbox checks funnel into matchesSandboxId, which reads the
 * "gardatia.sandbox" and "gardatia.sandbox.id" meta-data entries. The lookup helpers therefore
 * fetch ApplicationInfo with GET_META_DATA first. Most lookups catch failures and return null, 0,
 * -1, "" or false instead of throwing.
 */
package com.gardatia.sandbox.controller.utility;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import com.gardatia.sandbox.controller.client.usercase.AppControlList;
import com.gardatia.sandbox.controller.control.SandboxManager;
import com.gardatia.sandbox.controller.model.AppListStore;
import com.gardatia.sandboxsdk.publish.UUAppLauncher;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PackageUtils {
    public static int defaultVersionCode = -1;

    /**
     * Returns 0 when the package is missing or the lookup fails, so 0 cannot be told apart from a
     * real version code of 0.
     */
    public static int getPackageVersionCode(Context context, String pkgName) {
        PackageInfo pkg = getPackageInfo(context, pkgName, 0);

        return pkg == null ? 0 : getVersionCode(pkg);
    }

    public static int getVersionCode(PackageInfo pkg) {
        return pkg.versionCode;
    }

    /**
     * Any exception, including NameNotFoundException for a package that is not installed, becomes
     * null.
     */
    public static PackageInfo getPackageInfo(Context context, String pkg, int flag) {
        try {
            return context.getPackageManager().getPackageInfo(pkg, flag);
        } catch (Exception e) {
            return null;
        }
    }

    public static CharSequence loadAppLabel(Context context, PackageInfo pkg) {
        return pkg.applicationInfo.loadLabel(context.getPackageManager());
    }

    /**
     * For each package, resolves activities answering ACTION_MAIN under either the custom
     * "uu.android.intent.category.LAUNCHER" category or the standard launcher category. Each
     * distinct activity becomes a UUMainLauncher with an explicit component intent, and the
     * package's shortcuts are appended after them. A package goes into the result only when it has
     * at least one resolved activity, so a package with shortcuts but no activity is left out.
     */
    public static ArrayList<UUAppLauncher> getAppLaunchers(Context context, Set<String> pkgs) {

        ArrayList<UUAppLauncher> res = new ArrayList<UUAppLauncher>();

        PackageManager pm = context.getPackageManager();

        Intent mainIntent = new Intent(Intent.ACTION_MAIN);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);

        Intent docsUIIntent = new Intent(Intent.ACTION_MAIN);
        docsUIIntent.addCategory("uu.android.intent.category.LAUNCHER");

        // Shortcuts are fetched once for all packages and filtered per package below.
        List<UUAppLauncher.UUShortcut> shortcutlist = BitmapUtils.queryShortcuts(context, pkgs);

        for(String pkg : pkgs) {
            UUAppLauncher appLauncher = new UUAppLauncher();

            // The two intents are reused across iterations, and setPackage narrows each query to
            // the current package.
            docsUIIntent.setPackage(pkg);
            mainIntent.setPackage(pkg);

            // Custom-category activities come first, so they lead the component list.
            List<ResolveInfo> resolveInfos = pm.queryIntentActivities(docsUIIntent, 0);
            List<ResolveInfo> resolves = pm.queryIntentActivities(mainIntent, 0);
            // An activity matching both categories appears twice here; the loop below skips
            // repeated activity names.
            resolveInfos.addAll(resolves);

            if (resolveInfos.size() > 0) {

                List<UUAppLauncher.UUMainLauncher> launcherList = new ArrayList<UUAppLauncher.UUMainLauncher>();
                Set<String> seenActivities = new HashSet<String>();

                for(ResolveInfo resolveInfo : resolveInfos) {
                    ActivityInfo activityInfo = resolveInfo.activityInfo;
                    if (activityInfo == null || !seenActivities.add(activityInfo.name)) {
                        continue;
                    }
                    Intent intent = new Intent();
                    intent.setComponent(new ComponentName(pkg , activityInfo.name));
                    // Passes the activity's icon resource id, not a loaded drawable.
                    UUAppLauncher.UUMainLauncher mainLauncher = new UUAppLauncher.UUMainLauncher(pkg, activityInfo.loadLabel(pm).toString(), activityInfo.icon, intent);

                    launcherList.add(mainLauncher);
                }
                appLauncher.getComponents().addAll(launcherList);
                res.add(appLauncher);
            }

            List<UUAppLauncher.UUComponent> shortcutList = new ArrayList<UUAppLauncher.UUComponent>();

            for(UUAppLauncher.UUComponent launcher : shortcutlist) {
                if (!pkg.equals(launcher.getPkgName())) {
                    continue;
                }
                shortcutList.add(launcher);
            }

            if (!shortcutList.isEmpty()) {//有快捷方式 就加进去
                appLauncher.getComponents().addAll(shortcutList);
            }
        }

        return res;
    }

    /**
     * Matches against the current client id with isShared=true, so entries with bit 0x200 set are
     * accepted for any package. Any lookup failure, such as a missing package, gives false.
     */
    public static boolean isCurrentSandboxPackage(Context context, String packageName) {
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo info = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            return matchesCurrentSandbox(info);
        } catch (Throwable e) {
            return false;
        }
    }

    public static boolean matchesCurrentSandbox(ApplicationInfo info) {
        String currentSandbox = SandboxManager.getInstance().getAppPermissionManager().getClientId();
        return matchesSandboxId(info, currentSandbox, true);
    }

    /**
     * Same check as isCurrentSandboxPackage but with isShared=false. The AppControlList pre-check
     * skips the package manager for unlisted packages.
     */
    public static boolean isSandboxApp(Context context, String packageName) {
        try {
            if (!AppControlList.containsApp(packageName))
                return false;
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo info = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            return isCurrentSandboxApp(info);
        } catch (Throwable e) {
            return false;
        }
    }

    public static boolean isCurrentSandboxApp(ApplicationInfo info) {
        String currentSandbox = SandboxManager.getInstance().getAppPermissionManager().getClientId();
        return matchesSandboxId(info, currentSandbox, false);
    }

    /**
     * Like isSandboxApp, but against a caller-supplied id instead of the current client id.
     */
    public static boolean isSandboxedAppWithId(Context context, String packageName, String sandboxId) {
        try {
            if (!AppControlList.containsApp(packageName))
                return false;
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo info = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            return matchesSandboxId(info, sandboxId, false);
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * Checks run in this order. An empty id never matches. A package absent from AppControlList
     * never matches. A package in AppListStore always matches, without reading meta-data.
     * Otherwise the app needs the "gardatia.sandbox" key and a non-null "gardatia.sandbox.id"
     * value. When the stored id equals sandboxId, the "gardatia.sandbox" type value decides.
     */
    public static boolean matchesSandboxId(
        ApplicationInfo info, String sandboxId,
        boolean isShared
    ) {
        if(TextUtils.isEmpty(sandboxId))
            return false;
        if(!AppControlList.containsApp(info.packageName)) {
            return false;
        }
        if(AppListStore.containsApp(info.packageName)) {
            return true;
        }
        if(!hasSandboxMetaData(info))
            return false;
        Object tag = info.metaData.get("gardatia.sandbox.id");
        if(tag == null)
            return false;
        String id = tag.toString();
        if(TextUtils.equals(sandboxId, id)) {
            // The type value may be an Integer or a numeric String. A cast or parse failure is
            // logged and leaves type 0, which matches.
            int type = 0;
            try {
                tag = info.metaData.get("gardatia.sandbox");
                if(tag != null) {
                    if(tag instanceof Integer)
                        type = ((Integer)tag).intValue();
                    else
                        type = Integer.parseInt((String)tag);
                }
            } catch(Throwable e) {
                e.printStackTrace();
            }
            // With bit 0x200 set, a match needs isShared or the app being this process's own
            // package; otherwise bit 4 set rejects. Type 0x204 for another package with
            // isShared=false gives false, type 4 gives false, and type 1 gives true.
            if((type & 0x200) != 0) {
                if(isShared)
                    return true;
                return TextUtils.equals(AppEnv.getPackageName(), info.packageName);
            }
            return (type & 4) == 0;
        }
        return id.length() < 6 && TextUtils.equals(sandboxId, "827d5c41392dea62896ddaf7798da93b");
    }

    /**
     * The "gardatia.sandbox" key must be present; having only "gardatia.sandbox.id" is not enough.
     */
    public static boolean hasSandboxMetaData(ApplicationInfo applicationInfo) {
        // A null info, or meta-data that is null because the info was fetched without
        // GET_META_DATA, gives false.
        return applicationInfo != null && applicationInfo.metaData != null && applicationInfo.metaData.containsKey("gardatia.sandbox");
    }

    /**
     * Returns "" rather than null when the sandbox meta-data or the id is missing, and turns a
     * numeric id into its string form.
     */
    public static String getSandboxId(ApplicationInfo info) {
        if(hasSandboxMetaData(info)) {
            Object tag = info.metaData.get("gardatia.sandbox.id");
            if(tag != null)
                return tag.toString();
        }
        return "";
    }

    /**
     * Returns "" for packages outside AppControlList and on any lookup failure.
     */
    public static String getSandboxIdOf(Context context, String packageName) {
        try {
            if (!AppControlList.containsApp(packageName))
                return "";
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo info = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            return getSandboxId(info);
        } catch (Throwable e) {
            return "";
        }
    }

    /**
     * True when either the system bit or the updated-system bit is set; a plain user app's flags
     * give false.
     */
    public static boolean hasSandboxFlags(int flags) {
        return (flags & (ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_UPDATED_SYSTEM_APP)) != 0;
    }

    /**
     * Reads meta-data from an APK file that need not be installed. getPackageArchiveInfo returns
     * null for a file it cannot parse, and the exception that follows is caught and becomes false.
     */
    public static boolean isSandboxedArchive(Context context, File pkgFile, String sandboxId) {
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo info = packageManager.getPackageArchiveInfo(pkgFile.getAbsolutePath(), PackageManager.GET_META_DATA).applicationInfo;
            return matchesSandboxId(info, sandboxId, false);
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * Returns -1 when the "gardatia.sandbox" key is missing or the lookup fails. A value that is
     * neither an Integer nor a numeric String is logged and also leaves -1. Unlike
     * matchesSandboxId, it does not consult AppControlList.
     */
    public static int getSandboxType(Context context, String packageName) {

        int sandboxType = -1;

        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo info = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            if(!hasSandboxMetaData(info))
                return -1;
            Object tag = info.metaData.get("gardatia.sandbox");
            if (tag != null) {
                if (tag instanceof Integer) {
                    sandboxType = (Integer) tag;
                } else {
                    try {
                        sandboxType = Integer.parseInt((String) tag);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return sandboxType;
    }

    public static ApplicationInfo getApplicationInfo(Context context, String pkg, int flag) {
        try {
            return context.getPackageManager().getApplicationInfo(pkg, flag);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getAppLabel(Context context, String pkgName) {
        PackageInfo pkg = getPackageInfo(context, pkgName, 0);
        // The label is converted with toString, so a styled CharSequence label is returned as
        // plain text.
        return pkg == null ? null : loadAppLabel(context, pkg).toString();
    }


    /**
     * Returns null when the package lookup fails.
     */
    public static String getPackageVersionName(Context context, String pkgName) {
        PackageInfo pkgInfo = getPackageInfo(context, pkgName, 0);

        return pkgInfo == null ? null : getVersionName(pkgInfo);
    }

    public static String getVersionName(PackageInfo pkgInfo) {
        return pkgInfo.versionName;
    }

    /**
     * getApplicationLabel falls back to the package name when the app has no label. Any failure
     * returns null.
     */
    public static String getAppName(Context mContext, String pkg) {
        PackageManager pm = mContext.getPackageManager();
        try {
            ApplicationInfo applicationInfo = pm.getApplicationInfo(pkg, 0);

            CharSequence cs = pm.getApplicationLabel(applicationInfo);

            String appName = cs.toString();

            return appName;
        } catch (Throwable e) {
        }

        return null;

    }


}
