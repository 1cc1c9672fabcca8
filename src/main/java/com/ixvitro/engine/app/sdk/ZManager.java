/*
 * Static entry point for the sandbox SDK. The host Application first calls one attachBaseContext
 * variant and then one onCreate variant. Each of these stores a ZStatus built from the current
 * process name in the shared static status. ZBuilder gathers log flags, mode and extra flags; mode
 * | extraFlags reaches UUSandbox.initSandbox only when mode is non-zero. The SSDK variants call
 * com.gardatia.sandbox.sdk.daemon.ZApplication through reflection and swallow any failure.
 * Features are reached through named modules that getModule creates lazily and caches, and SSO
 * login and logout go through that cache.
 */
package com.ixvitro.engine.app.sdk;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.gardatia.sandbox.UUSandbox;
import com.ixvitro.engine.app.sdk.common.ContextHolder;
import com.ixvitro.engine.app.sdk.common.LogUtil2;
import com.ixvitro.engine.app.sdk.common.SdkInitializer;
import com.ixvitro.engine.app.sdk.common.StreamUtils;
import com.ixvitro.engine.app.sdk.module.ZModule;
import com.ixvitro.engine.app.sdk.module.ZModuleApp;
import com.ixvitro.engine.app.sdk.module.ZModuleCheckUpdate;
import com.ixvitro.engine.app.sdk.module.ZModuleSso;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 沙箱SDK集成
 * 包含沙箱初始化、配置更新、日志采集等
 */
public final class ZManager {

    /**
     * 配置更新结果回调接口
     */
    public interface ICheckUpdateCallback {
        /**
         * 配置更新结果回调
         *
         * @param result 更新结果
         */
        void onFinish(int result);
    }

    /**
     * 初始化状态信息
     */
    public static class ZStatus {

        /**
         * Never null; the no-arg constructor uses "" so that isSandboxProcess() can call endsWith
         * safely.
         */
        public final String processName;

        /**
         * Used only by onCreate when no attach call has set status, so isSandboxProcess then
         * returns false.
         */
        private ZStatus() {
            this.processName = "";
        }

        private ZStatus(String processName) {
            this.processName = processName;
        }

        /**
         * 单进程模式下的进程标记
         */
        private static final String SANDBOX_PROCESS_POSTFIX_SIMPLE = ".com.zpvd";

        /**
         * 是否为沙箱进程
         * @return 当前进程是否为沙箱进程
         */
        public boolean isSandboxProcess() {
            // Matches the single-mode marker suffix, or the ":UUSandbox" / ":UUSandboxDaemon"
            // process suffixes.
            return (this.processName.endsWith(SANDBOX_PROCESS_POSTFIX_SIMPLE)
                    || this.processName.endsWith(":UUSandbox")
                    || this.processName.endsWith(":UUSandboxDaemon")
            );
        }
    }

    /**
     * SDK参数设置类
     * 包含控制模式、功能模式、日志等级、单独进程等参数
     */
    public static class ZBuilder {
        public final Application application;
        public int flags = 0;
        public int mode = 0;
        public int extraFlags = 0;
        public String subPkgInfo = null;
        public String appId = null;

        /**
         * 构造函数
         * @param application Application
         */
        public ZBuilder(Application application) {
            this.application = application;
        }

        /**
         * 是否启动SDK日志输出
         * @param flag 是否输出SDK日志
         * @return ZBuilder
         */
        public ZBuilder setLogger(boolean flag) {
            // Logging on gives 1|16|32|64|128 = 241; logging off still keeps 16|32 = 48.
            this.flags = flag ? ((1 << 0) | (1 << 4) | (1 << 5) | (1 << 6) | (1 << 7)) : ((1 << 4) | (1 << 5));
            return this;
        }

        /**
         * 启动控制模式
         * @return ZBuilder
         */
        public ZBuilder enableControlMode() {
            // Control, function, single and self-control modes replace mode outright, so they must
            // be called before the OR-ing setters below.
            this.mode = 1;
            return this;
        }

        /**
         * 启动功能模式
         * @return ZBuilder
         */
        public ZBuilder enableFunctionMode() {
            this.mode = 0;
            return this;
        }

        /**
         * 设置沙箱应用ID
         * @param key 应用ID
         * @return ZBuilder
         */
        public ZBuilder setAppID(String key) {
            this.appId = key;
            return this;
        }

        /**
         * 设置子包信息
         * @param s 沙箱信息
         * @return ZBuilder
         */
        public ZBuilder setSubPkgInfo(String s) {
            this.subPkgInfo = s;
            return this;
        }

        /**
         * 启动单进程模式
         * @return ZBuilder
         */
        public ZBuilder enableSingleMode() {
            this.mode = 4;
            return this;
        }

        /**
         * 启用RomPosed标志
         * @return this
         */
        public ZBuilder enableFlagRomPosed() {
            // This and enableFlagZbox each overwrite extraFlags, so only the last one called takes
            // effect.
            this.extraFlags = 8192;
            return this;
        }

        /**
         * 启用Zbox标志
         * @return ZBuilder
         */
        public ZBuilder enableFlagZbox() {
            this.extraFlags = 256;
            return this;
        }

        /**
         * 启动自控沙箱
         * @return ZBuilder
         */
        public ZBuilder enableSelfControlMode() {
            this.mode = 512;
            return this;
        }

        /**
         * 启用弱控制模式
         * @return ZBuilder
         */
        public ZBuilder enableWeakControlMode() {
            // ORs into the current mode. For example,
            // enableSelfControlMode().enableWeakControlMode() gives 512|2048 = 2560, while the
            // reverse order leaves 512.
            this.mode = mode | 0x00000800;
            return this;
        }

        /**
         * SDK父子控制自控模式
         * @return ZBuilder
         */
        public ZBuilder enableCtrlSdkSelfMode() {
            this.mode = mode | 0x00004000;
            return this;
        }
    }
    public static final String MODULE_APP = "app";
    public static final String MODULE_SSO = "sso";
    public static final String MODULE_FILE = "file";
    public static final String MODULE_CONFIG = "config";
    public static final String MODULE_SCREENSHOTS = "screenshots";
    public static final String MODULE_COLLCETOR = "collector";
    public static final String MODULE_WATERMARKET = "watermark";
    public static final String MODULE_SAFE_INPUT = "safe_input";
    public static ZStatus status;
    /**
     * Synchronised map, so get() outside the lock below is safe; the class lock guards
     * creation and insert.
     */
    public static final Map<String, ZModule> moduleCache = Collections.synchronizedMap(new HashMap<String, ZModule>());

    /**
     * 获取模块管理代理类
     */
    public static ZModule getModule(String name) {
        // Double-checked lookup. A null from createModule is not cached, so a later call for the
        // same name tries to create it again.
        ZModule module = moduleCache.get(name);
        if (module == null) {
            synchronized (ZManager.class) {
                module = moduleCache.get(name);
                if (module == null) {
                    module = ZModule.createModule(name);
                    if (module != null) {
                        moduleCache.put(name, module);
                    }
                }
            }
        }
        return module;
    }

    /**
     * 通过SSO模块登录
     */
    public static boolean getPermmission(String userName, String pwd) {
        return ((ZModuleSso) getModule(MODULE_SSO)).login(userName, pwd);
    }

    // 版本信息
    public static String buildInfo = null;

    /**
     * 获取集成sdk版本号
     *
     * @return sdk版本号
     */
    public static String getBuildInfo() {
        // The version text is cached only after a successful non-empty read. A missing or empty
        // asset leaves buildInfo null, and each call retries.
        if (buildInfo == null) {
            InputStream is = null;
            try {
                is = ContextHolder.getContext().getAssets().open("zzy-engine-app-sdk.ver");
                byte[] buff = new byte[64];
                // A single read of at most 64 bytes; longer asset contents are cut off. trim drops
                // a trailing newline.
                int size = is.read(buff, 0, 64);
                if (size > 0) {
                    buildInfo = new String(buff, 0, size).trim();
                }
            } catch (Throwable throwable) {
                LogUtil2.logError("ZManager", throwable);
            } finally {
                StreamUtils.closeQuietly(is);
            }
        }
        return buildInfo;
    }


    public static String getSDKVersion() {
        return ZModuleApp.getSDKVersion();
    }

    public static String getVSAVersion() {
        return ZModuleApp.getVSAVersion();
    }

    /**
     * 检测是否有更新
     */
    public static void checkUpdate(ICheckUpdateCallback cb) {
        // Builds a fresh update module on each call instead of taking one from moduleCache.
        ZModule module = new ZModuleCheckUpdate();
        ((ZModuleCheckUpdate) module).checkUpdat(cb);
    }

    /**
     * 初始化管理沙箱
     */
    public static void onCreateSAPP(Application application) {
        onCreate(application);
    }


    /**
     * Besides returning the ApplicationInfo, this sets the static sandboxFlags and sandboxAppId
     * that attachBaseContextSSDK and attachBaseContext4H5 read. On any failure it returns null.
     */
    public static ApplicationInfo loadAppInfo(Context context) {
        ApplicationInfo ai = null;
        try {
            PackageManager pm = context.getPackageManager();
            ai = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);

            // Set before the meta-data lookup. If that lookup throws, sandboxFlags is already 513
            // while sandboxAppId keeps its old value.
            sandboxFlags = 513;
            sandboxAppId = getMetaDataString(ai, "gardatia.sandbox.id");
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return ai;
    }

    public static String getMetaDataString(ApplicationInfo ai, String key) {
        // Returns the value's toString, so a numeric meta-data entry comes back as its decimal
        // text. An absent key gives null.
        Object obj = ai.metaData.get(key);
        if (obj != null) {
            return obj.toString();
        }
        return null;
    }

    public static int sandboxFlags = 0;
    public static String sandboxAppId = null;

    // 支持沙箱的Application绑定Context一定要调用，初始化沙箱相关资源
    public static ZStatus attachBaseContext(ZBuilder builder) {
        // Log flags are applied first so that all later SDK logging in this call already uses
        // them.
        LogUtil2.setFlags(builder.flags);

        ContextHolder.setApplication(builder.application);
        // 将参数传递给沙箱
        if (builder.mode != 0) {
            UUSandbox.initSandbox(builder.application, builder.subPkgInfo, builder.appId, builder.mode | builder.extraFlags);
        }
        // Each call replaces status, so the last attach call wins.
        status = new ZStatus(ContextHolder.getProcessName());
        return status;
    }


    /**
     * 沙箱SDK入口
     * @param application app的Application
     * @return 初始化状态
     */
    @SuppressWarnings("unused")
    public static ZStatus attachBaseContextSSDK(Application application) {
        try {
            // 保存Application
            ContextHolder.setApplication(application);

            // If loadAppInfo returns null, reading sourceDir throws. The catch below then skips
            // the reflective call, but status is still set.
            ApplicationInfo appInfo = loadAppInfo(application);
            Object[] args = {sandboxFlags,  sandboxAppId, appInfo.sourceDir};
            Class<?> clazz = Class.forName("com.gardatia.sandbox.sdk.daemon.ZApplication");
            Method method = clazz.getDeclaredMethod("attachBaseContextSSDK", Application.class, Object[].class);
            method.invoke(null, application, args);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // 获取当前进程信息
        status = new ZStatus(ContextHolder.getProcessName());
        return status;
    }

    /**
     * SDK模式,沙箱启动
     * @param application app的Application
     * @param sandboxAppId 子包信息
     */
    public static void attachBaseContext4H5(Application application, String sandboxAppId) {
        try {
            ZBuilder builder = new ZBuilder(application);
            builder.enableControlMode();
            // The sandboxAppId parameter becomes the sub-package info with "||" appended. The app
            // ID comes from the static field instead, which stays null unless loadAppInfo has run.
            builder.setSubPkgInfo(sandboxAppId + "||");
            builder.setAppID(ZManager.sandboxAppId);

            ZManager.attachBaseContext(builder);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    // 支持沙箱的Application绑定Context中一定要调用，初始化沙箱相关资源
    public static void attachBaseContextSAPP(Application application) {
        // Self-control mode 512 with logging on, so the builder's flags become 241.
        attachBaseContext(new ZBuilder(application).enableSelfControlMode().setLogger(true));
    }

    // 只能在支持沙箱的Application的onCreate中调用
    public static ZStatus onCreate(Application application) {
        // 加载配置文件
        if (UUSandbox.hasConfigKey()) {
            UUSandbox.loadWrapper(application);
        }
        if (status == null) {
            status = new ZStatus();
        }
        // Runs on every call, so calling onCreate twice initialises the SDK twice.
        SdkInitializer.init();
        return status;
    }

    @SuppressWarnings("unused")
    public static ZStatus onCreateSSDK(Application application) {
        try {
            Class<?> clazz = Class.forName("com.gardatia.sandbox.sdk.daemon.ZApplication");
            Method method = clazz.getDeclaredMethod("onCreateSSDK", Application.class);
            method.invoke(null, application);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        // Keeps any status set by an earlier attach call.
        if (status == null) {
            status = new ZStatus(ContextHolder.getProcessName());
        }
        return status;
    }

    // 安装沙箱内部应用
    public static boolean installInlineApp(String packagePath) {
        // TextUtils.isEmpty rejects both null and "", and returns false without reaching the
        // module.
        if (TextUtils.isEmpty(packagePath)) {
            return false;
        }
        return ZModuleApp.installInlineApp(packagePath);
    }

    public static boolean stopInlineApp(String packagePath) {
        if (TextUtils.isEmpty(packagePath)) {
            return false;
        }
        // Stop and launch go through a new ZModuleApp instance, while install and uninstall use
        // its static methods.
        return new ZModuleApp().stopInlineApp(packagePath);
    }

    public static boolean uninstallInlineApp(String packagePath) {
        if (TextUtils.isEmpty(packagePath)) {
            return false;
        }
        return ZModuleApp.uninstallInlineApp(packagePath);
    }

    public static boolean lanuchInlineApp(String packagePath) {
        if (TextUtils.isEmpty(packagePath)) {
            return false;
        }
        return new ZModuleApp().launchInlineApp(packagePath);

    }

    public static String getCtrlPackageName() {
        return new ZModuleApp().getHostPkgName();
    }

    /**
     * 暂不支持，始终返回null
     *
     * @return null
     */
    public static List<String> getInlineApps() {
        return null;
    }

    /**
     * 获取当前沙箱内安装的内部应用包名
     *
     * @return 内部应用包名
     */
    public static List<String> getInlineAppList() {
        return ZModuleApp.getInlineAppList();
    }


    /**
     * 通过SSO模块登录
     */
    public static boolean login(String companyid, String cdk, String userName, String pwd, String mode, boolean isPwdLogin) {
        return ((ZModuleSso) getModule(MODULE_SSO)).login(companyid, cdk, userName, pwd, mode, isPwdLogin);
    }

    /**
     * 通过SSO模块登录
     */
    public static boolean login(String companyid, String url, String cdk, boolean isEncode) {
        return ((ZModuleSso) getModule(MODULE_SSO)).login(companyid, url, cdk, isEncode);
    }

    public static boolean logout() {
        return ((ZModuleSso) getModule(MODULE_SSO)).logout();
    }


    /**
     * 获取SDK版本号，当前固定返回-1
     *
     * @return version
     */
    public static int getVersion() {
        return -1;
    }

    // 以空账号触发登录，始终返回0
    public static int update() {
        ZManager.getPermmission("", "");
        return 0;
    }

}
