/*
 * Collects process-wide runtime facts into static fields: the application context, which kind of
 * process this is, the app's own package, uid and directories, a manifest meta-data flavor, the
 * app's own content-provider authorities and two background loopers. setContext must run first,
 * because nearly every lookup goes through getContext(), and it also resolves the package name and
 * the process type. Most getters fill their field on the first call and return the cached value
 * afterwards. Where a lookup catches its error, the field keeps its unset value (null, 0 or
 * empty), so the next call tries again. Flags and the client id are stored from outside and only
 * read back by the predicates here.
 */
package com.gardatia.sandbox.controller.utility;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.HandlerThread;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.gardatia.emm.uunetprotocol.base.PathHelper;
import com.gardatia.sandbox.controller.UUSandboxLog;
import com.gardatia.sandbox.controller.util.CmnUtils;
import com.gardatia.sandbox.controller.util.ZReflect;

import java.io.File;
import java.util.List;

/**
 * 运行时环境采集
 */
public class AppEnv {
    /**
     * Possible values of sProcessType. PROCESS_NONE means parseProcess has not run yet in this
     * process.
     */
    public static final int PROCESS_NONE = 0;
    public static final int PROCESS_APP = 1;                // app自己的进程
    public static final int PROCESS_SANDBOX_CTRL = 2;       // :UUSandbox 进程
    public static final int PROCESS_SANDBOX_DAEMON = 3;     // :UUSandboxDaemon 进程

    public static final int sProjectType_None = 0;
    public static final int sProjectType_TargetPermit = 1;
    public static final int sProjectType_TargetCtrl = 2;

    public static final int sFlag_Single = 0x00000004;
    /**
     * Bit tested against sFlags by isModeSelfControl.
     */
    public static final int sFlag_SelfCtrl = 0x00000200;        // 模式 0x200

    /**
     * Null until setContext runs. Before that, lookups without their own catch (getPackageName,
     * getUUFilesDir) throw, and the others print the error and return their default.
     */
    public static Context sAppContext;
    public static int sProcessType = PROCESS_NONE;

    public static String sClientId = null;

    /**
     * Zero doubles as "not loaded", so getSelfUid calls getAppInfo again on every call while the
     * uid stays 0.
     */
    public static int sSelfUid = 0;
    public static String sSelfPackageName = null;
    /**
     * Starts as "" rather than null because getIMEI tests its length. It is replaced only by a
     * non-empty device id.
     */
    public static String sSelfImei = "";
    public static String sSelfDataDir = null;
    public static String sSelfSourceDir = null;
    public static String sSelfFilesDir = null;

    public static String sFlavor = null;
    public static String sSdcardRoot = null;
    public static String sSdcardAndroidData = null;

    /**
     * Created lazily with double-checked locking. Volatile so that other threads see the
     * HandlerThread only once it has been started and assigned.
     */
    public static volatile HandlerThread sLooperEvent = null;  // sdk线程上下文
    public static volatile HandlerThread sLooperHard = null;  // sdk线程上下文

    public static String sAuthPvdRcv = null;
    public static String sAuthClient = null;
    public static String sAuthConfig = null;

    public static boolean sIsSelfDlp = false;

    /**
     * Replaced as a whole by setFlags.
     */
    public static int sFlags = 0;

    public static String sExtStorageDir = null;

    /**
     * Boxed so that null can mean "not yet computed".
     */
    public static Boolean sIsPad = null;

    public static Context getContext() {
        return sAppContext;
    }

    /**
     * The inner setContext catches its own errors, so the flag is stored even when context setup
     * fails.
     */
    public static void setContext(Context ctx, boolean isSelfDlp) {
        try {
            setContext(ctx);
            AppEnv.sIsSelfDlp = isSelfDlp;
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static void setContext(Context ctx) {
        try {
            // The application context is kept so that a long-lived static field does not keep a
            // shorter-lived context. The ctx passed in is used only when getApplicationContext
            // returns null.
            AppEnv.sAppContext = ctx.getApplicationContext();
            if (AppEnv.sAppContext == null) {
                AppEnv.sAppContext = ctx;
            }
            // Both calls read sAppContext, so they must come after it is assigned. getPackageName
            // caches its result, and parseProcess only ever runs its lookup once.
            getPackageName();
            parseProcess();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static boolean isSelfDlp() {
        return sIsSelfDlp;
    }

    public static boolean isSandboxProcess() {
        return (PROCESS_SANDBOX_CTRL == sProcessType
                || PROCESS_SANDBOX_DAEMON == sProcessType);
    }

    public static boolean isSandboxCtrlProcess() {
        return (PROCESS_SANDBOX_CTRL == sProcessType);
    }

    public static boolean isSandboxDaemonProcess() {
        return (PROCESS_SANDBOX_DAEMON == sProcessType);
    }

    /**
     * Resolves the process kind once per process: after the first call sProcessType is nonzero, so
     * later calls return at once. It is set to PROCESS_APP before the lookup, so when no entry
     * matches this pid, or the query throws, the process counts as the app process. For example,
     * "pkg:UUSandboxDaemon" does not end with ":UUSandbox", fails the first test, matches the
     * second and gives PROCESS_SANDBOX_DAEMON.
     */
    public static void parseProcess() {
        if (sProcessType != PROCESS_NONE)
            return;
        try {
            sProcessType = PROCESS_APP;

            int pid = android.os.Process.myPid();
            ActivityManager am = (ActivityManager) AppEnv.getContext().getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> rai = am.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo ai : rai) {
                if (pid != ai.pid)
                    continue;
                if (ai.processName.endsWith(":UUSandbox")) {
                    sProcessType = PROCESS_SANDBOX_CTRL;
                    break;
                }
                if (ai.processName.endsWith(":UUSandboxDaemon")) {
                    sProcessType = PROCESS_SANDBOX_DAEMON;
                    break;
                }
            }
            rai.clear();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * True only when pid appears in the list that getRunningAppProcesses returns to this app. Any
     * error gives false.
     */
    public static boolean isSelfProcess(int pid) {
        try {
            ActivityManager am = (ActivityManager) AppEnv.getContext().getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> rai = am.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo ai : rai) {
                if (pid == ai.pid) {
                    return true;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 缓存 ActivityThread 实例
     */
    public static Object sAT = null;

    /**
     * Calls ActivityThread.currentActivityThread() reflectively through ZReflect and caches only a
     * non-null result, so a null result is retried on the next call. An exception returns null,
     * even if an instance was cached earlier.
     */
    public static Object gat() {
        try {
            if (null == sAT) {
                Object activityThread = ZReflect.getDeclaredMethod("android.app.ActivityThread", "currentActivityThread",
                        new Class[0]).invoke(null);
                if (null != activityThread)
                    AppEnv.sAT = activityThread;
            }
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
        return AppEnv.sAT;
    }

    public static String getClientId() {
        return sClientId;
    }

    /**
     * A null or empty argument never matches, even when sClientId is itself null or empty.
     */
    public static boolean isClientIdMatch(String clientId) {
        return TextUtils.isEmpty(clientId) ? false : TextUtils.equals(clientId, sClientId);
    }

    public static void setClientId(String clientId) {
        AppEnv.sClientId = clientId;
    }

    public static int getSelfUid() {
        // getAppInfo fills the uid, data dir and source dir together, so one successful call
        // serves all three getters.
        if (0 == AppEnv.sSelfUid)
            getAppInfo();
        return AppEnv.sSelfUid;
    }

    public static String getDataDir() {
        if (null == AppEnv.sSelfDataDir)
            getAppInfo();
        return AppEnv.sSelfDataDir;
    }

    public static String getSourceDir() {
        if (null == AppEnv.sSelfSourceDir)
            getAppInfo();
        return AppEnv.sSelfSourceDir;
    }

    /**
     * The root directory comes from PathHelper and is cached after the first call. Errors are not
     * caught here and reach the caller.
     */
    public static String getUUFilesDir() {
        if (null == AppEnv.sSelfFilesDir)
            AppEnv.sSelfFilesDir = PathHelper.getRootDir(getContext()).getAbsolutePath();
        return AppEnv.sSelfFilesDir;
    }

    /**
     * Every self-control path hangs off getUUFilesDir. For example, root R gives R/selfCtrl/assets
     * here, R/selfCtrl below and R/libuusafe.zip for the engine file.
     */
    public static String getSelfControlAssetsPath() {
        return getSelfControlPath() + File.separator + "assets";
    }

    public static String getSelfControlPath() {
        return getUUFilesDir() + File.separator + "selfCtrl";
    }

    public static String getSelfControlEngineFile() {
        return getUUFilesDir() + File.separator + "libuusafe.zip";
    }

    /**
     * Has no catch, so it throws when setContext has not stored a context yet.
     */
    public static String getPackageName() {
        if (null == AppEnv.sSelfPackageName)
            AppEnv.sSelfPackageName = getContext().getPackageName();
        return AppEnv.sSelfPackageName;
    }

    /**
     * Returns 0 when the package is not installed or on any other error, so a result of 0 cannot
     * be told apart from a real uid of 0.
     */
    public static int getUid(String packageName) {
        int uid = 0;

        try {
            PackageManager pm = getContext().getPackageManager();
            ApplicationInfo ai = pm.getApplicationInfo(packageName, 0);
            if (null != ai)
                uid = ai.uid;
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return uid;
    }

    /**
     * The device id is cached only when it is non-empty. If the call throws or returns nothing, ""
     * is returned and the query is repeated on the next call.
     */
    public static String getIMEI() {
        if (AppEnv.sSelfImei.length() <= 0) {
            try {
                TelephonyManager tm = (TelephonyManager) AppEnv.getContext().getSystemService(Context.TELEPHONY_SERVICE);
                String imei = tm.getDeviceId();
                if (null != imei && imei.length() > 0)
                    AppEnv.sSelfImei = imei;
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return AppEnv.sSelfImei;
    }

    /**
     * On failure the three fields keep their previous values.
     */
    public static void getAppInfo() {
        try {
            PackageManager pm = AppEnv.getContext().getPackageManager();
            ApplicationInfo ai = pm.getApplicationInfo(getPackageName(), 0);
            if (null != ai) {
                AppEnv.sSelfUid = ai.uid;
                AppEnv.sSelfDataDir = ai.dataDir;
                AppEnv.sSelfSourceDir = ai.sourceDir;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * An absent or empty meta-data value is stored as "", so the lookup does not happen again.
     * Only an exception leaves sFlavor null, in which case null is returned and the next call
     * retries.
     */
    public static String getVsaFlavor() {
        if (null == sFlavor) {
            try {
                PackageManager pm = AppEnv.getContext().getPackageManager();
                ApplicationInfo ai = pm.getApplicationInfo(getPackageName(),
                        PackageManager.GET_META_DATA);
                if (null != ai.metaData) {
                    sFlavor = ai.metaData.getString("gardatia.sandbox.flavor");
                }
                if (TextUtils.isEmpty(sFlavor))
                    sFlavor = "";
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return sFlavor;
    }

    /**
     * Exceptions are swallowed without logging. The result is then null and is recomputed on the
     * next call.
     */
    public static String getSdcardRootPath() {
        if (null == sSdcardRoot) {
            try {
                sSdcardRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
            } catch (Throwable e) {
            }
        }
        return sSdcardRoot;
    }

    public static String getSdcardAndroidDataPath() {
        if (null == sSdcardAndroidData) {
            // Built once from the cached root and the package name. For example, root R and
            // package p give R/Android/data/p.
            sSdcardAndroidData = getSdcardRootPath() + "/Android/data/" + getPackageName();
        }
        return sSdcardAndroidData;
    }

    /**
     * The separator and relativPath are appended only when relativPath is non-empty, so null or ""
     * yields the .vsa directory itself.
     */
    public static String getVsaSdcardPath(String relativPath) {
        StringBuilder sb = new StringBuilder();
        sb.append(getContext().getExternalFilesDir(".vsa").getAbsolutePath());
        if (!TextUtils.isEmpty(relativPath)) {
            sb.append(File.separator).append(relativPath);
        }
        return sb.toString();
    }

    public static String getSdcardCachePath(String relativPath) {
        StringBuilder sb = new StringBuilder();
        // Rooted at getSdcardRootPath, and follows the same rule for an empty relativPath as
        // getVsaSdcardPath.
        sb.append(getSdcardRootPath()).append(File.separator).append(".uucache");
        if (!TextUtils.isEmpty(relativPath)) {
            sb.append(File.separator).append(relativPath);
        }
        return sb.toString();
    }

    /**
     * The unsynchronized check skips the lock once the thread exists. The second check inside the
     * lock stops two racing callers from each starting a thread. The field is assigned only after
     * start(), and getLooper waits until the new thread has prepared its looper.
     */
    public static Looper getThreadLooper() {
        if (null == sLooperEvent) {
            synchronized (AppEnv.class) {
                if (null == sLooperEvent) {
                    HandlerThread thd = new HandlerThread("uu-sdk-thd", android.os.Process.THREAD_PRIORITY_BACKGROUND);
                    thd.start();
                    sLooperEvent = thd;
                }
            }
        }
        return sLooperEvent.getLooper();
    }

    /**
     * Same pattern as getThreadLooper, with its own thread, so tasks posted to one looper do not
     * queue behind work on the other.
     */
    public static Looper getThreadLooperHard() {
        if (null == sLooperHard) {
            synchronized (AppEnv.class) {
                if (null == sLooperHard) {
                    HandlerThread thd = new HandlerThread("uu-sdk-thd-hard", android.os.Process.THREAD_PRIORITY_BACKGROUND);
                    thd.start();
                    sLooperHard = thd;
                }
            }
        }
        return sLooperHard.getLooper();
    }


    public static String getSandboxAuthority() {
        // If parseAuthority finds no matching provider, the field stays null and every call scans
        // the providers again.
        if (sAuthPvdRcv == null) {
            parseAuthority();
        }
        return sAuthPvdRcv;
    }

    public static Uri getSandboxUri() {
        return Uri.parse(getSandboxAuthority());
    }

    public static String getClientAuthority() {
        if (sAuthClient == null) {
            parseAuthority();
        }
        return sAuthClient;
    }

    public static Uri getClientUri() {
        return Uri.parse(getClientAuthority());
    }

    public static String getConfigAuthority() {
        if (sAuthConfig == null) {
            parseAuthority();
        }
        return sAuthConfig;
    }

    public static Uri getConfigUri() {
        return Uri.parse(getConfigAuthority());
    }

    public static void parseAuthority() {
        try {
            PackageInfo pi = AppEnv.getContext().getPackageManager().getPackageInfo(
                    getPackageName(), PackageManager.GET_PROVIDERS);
            if (null != pi && null != pi.providers) {
                for (ProviderInfo pvd : pi.providers) {
                    if (pvd.authority == null) continue;
                    if (sAuthPvdRcv == null && pvd.authority.endsWith(".gardatia.sandbox.pvdrcv")) {
                        sAuthPvdRcv = "content://" + pvd.authority;
                    } else if (sAuthClient == null && pvd.authority.endsWith(".gardatia.sandbox.pvdclient")) {
                        sAuthClient = "content://" + pvd.authority;
                    } else if (sAuthConfig == null && pvd.authority.endsWith(".gardatia.sandbox.pvdcfg")) {
                        sAuthConfig = "content://" + pvd.authority;
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * processName is looked up as a package name. The result is true only if that package exists
     * and its uid equals uid, and any lookup error gives false.
     */
    public static boolean checkPackage(int uid, String processName) {
        boolean ret = false;
        try {
            PackageManager pm = AppEnv.getContext().getPackageManager();
            ApplicationInfo ai = pm.getApplicationInfo(processName, 0);
            if (null != ai) {
                if (uid == ai.uid)
                    ret = true;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return ret;
    }

    public static void setFlags(int flag) {
        sFlags = flag;
    }

    /**
     * Example: sFlags 0x204 masked with 0x200 gives 0x200, which is nonzero, so the result is
     * true. With sFlags 0x004 the result is false.
     */
    public static boolean isModeSelfControl() {
        boolean flag = false;
        if (0 != (sFlags & sFlag_SelfCtrl)) {
            flag = true;
        }
        return flag;
    }

    /**
     * Decides by whether a 64-bit libc file exists on the system partition.
     */
    public static boolean isOs64() {
        File file = new File("/system/lib64/libc.so");
        return file.exists();
    }

    public static String getExternalStorageDirectory() {
        // Unlike getSdcardRootPath, this also re-reads when the cached value is empty, and it lets
        // exceptions reach the caller.
        if (TextUtils.isEmpty(sExtStorageDir)) {
            sExtStorageDir = Environment.getExternalStorageDirectory().getAbsolutePath();
        }
        return sExtStorageDir;
    }

    public static boolean isAboveLollipop() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    // 判断是否为 intel cpu: 有任一 arm 架构即不是
    public static boolean isIntelCpu() {
        // Any arm ABI wins over x86. For example, {"x86_64", "arm64-v8a"} sets isIntel first, then
        // finds arm and stops, giving false. {"x86"} alone gives true. A list with neither prefix
        // also gives false.
        boolean isIntel = false;
        boolean isArm = false;
        if (Build.VERSION_CODES.LOLLIPOP <= Build.VERSION.SDK_INT) {
            if (null != Build.SUPPORTED_ABIS) {
                for (String cpu : Build.SUPPORTED_ABIS) {
                    if (cpu.startsWith("arm")) {
                        isArm = true;
                        break;
                    }
                    if (cpu.startsWith("x86")) {
                        isIntel = true;
                    }
                }
            }
        } else {
            // Before Lollipop, only the primary and secondary ABI fields are available, and each
            // is checked the same way.
            if (null != Build.CPU_ABI) {
                if (Build.CPU_ABI.startsWith("arm")) {
                    isArm = true;
                } else if (Build.CPU_ABI.startsWith("x86")) {
                    isIntel = true;
                }
            }
            if (null != Build.CPU_ABI2) {
                if (Build.CPU_ABI2.startsWith("arm")) {
                    isArm = true;
                } else if (Build.CPU_ABI2.startsWith("x86")) {
                    isIntel = true;
                }
            }
        }
        return !isArm && isIntel;
    }

    public static boolean isPad() {
        if (sIsPad == null) {
            // Computed once by CmnUtils.isPad and cached for the life of the process.
            sIsPad = new Boolean(CmnUtils.isPad(getContext()));
        }
        return sIsPad.booleanValue();
    }

    /**
     * Built from the given package name, not from this app's own package.
     */
    public static String getVSAAppZpvdAuthority(String vsaAppPkgName) {
        return vsaAppPkgName + ".gardatia.sandbox.zpvd";
    }

    public static Uri getVSAAppZpvdUri(String vsaAppPkgName) {
        return Uri.parse("content://" + vsaAppPkgName + ".gardatia.sandbox.zpvd");
    }


    /**
     * 获取 Android/data/的显示名, 外部存储/Android/obb/ 目录的显示名等目录
     *
     * @return 1)外部存储/Android/data/的目录；
     *         2)外部存储/Android/obb/的目录；
     *         3)外部存储/Android/data/的目录在系统中显示的名字；
     *         4)外部存储/Android/obb/目录在系统中显示的名字
     */
    public static String[] getAndroidDataDirs() {
        // Any failure, such as a path shorter than the characters cut off below, is logged, and
        // the method returns null instead of an array.
        try {
            // Fallback used when there is no external cache dir. In that case the display name
            // stays null.
            String androidDataDir = "/sdcard/Android/data/" + sAppContext.getPackageName();
            String androidDataDirDisplay = null;
            File file = sAppContext.getExternalCacheDir();
            if (file != null) {
                // Takes the directory two levels above the external cache dir, and its last 12
                // characters become the display name.
                androidDataDir = new File(file.getParent()).getParent();
                androidDataDirDisplay = androidDataDir.substring(
                        androidDataDir.length() - 12,
                        androidDataDir.length());
            }

            String androidObbDir = "/sdcard/Android/obb/" + sAppContext.getPackageName();
            String androidObbDirDisplay = null;
            File obbDir = sAppContext.getObbDir();
            if (obbDir != null) {
                // Takes the parent of the OBB dir, and its last 11 characters become the display
                // name.
                androidObbDir = obbDir.getParent();
                androidObbDirDisplay = androidObbDir.substring(
                        androidObbDir.length() - 11,
                        androidObbDir.length());
            }

            String[] ret = {androidDataDir, androidObbDir,
                    androidDataDirDisplay, androidObbDirDisplay};
            return ret;
        } catch (Throwable e) {
            UUSandboxLog.e("xxx", e);
            return null;
        }
    }

    public static String getSdkVersion() {
        return "3.8.1.1";
    }
}
