/*
 * Switches the running process's resources to another APK and rewrites component metadata to that
 * APK's ids. `create` resolves, by reflection, the framework members that differ across API levels
 * and collects the process-wide Resources references, plus ResourcesImpl objects from API 24; it
 * throws when no reference collection is found. `replaceApkPath` repoints matching LoadedApk
 * resource dirs, builds one `AssetManager` for the new APK, installs it into every tracked object,
 * and then installs `ActivityHook` and `PackageManagerHook`. `ActivityHook` intercepts main-thread
 * launch, service, provider and transaction messages and copies icon, logo, theme, label and
 * description ids from the APK's manifest onto the delivered info objects.
 */
package com.gardatia.sandbox.sdk.daemon.hook;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ComponentInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ServiceInfo;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.gardatia.sandbox.controller.util.ZReflect;
import com.gardatia.sandbox.controller.utility.AppEnv;
import com.gardatia.sandbox.sdk.daemon.support.DebugLog;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 重定向 Activity 主题和启动图标等
 */
public final class ResourceHook {

    /**
     * Read by `ComponentOverride` to decide whether banner ids are copied. `installHook` sets it
     * from the API level: true on 21 and above.
     */
    public static boolean apkAssetsSupported = true;

    /**
     * A view of `ResourcesManager.mResourceImpls` values, filled only on API 24 and above,
     * otherwise null. It is static, so it holds whatever the most recent `init` stored.
     */
    public static Collection<WeakReference<Object>> resourceImpls;

    /**
     * The framework's own collection, or a values view over its map, rather than a copy, so
     * Resources created after `init` are still visited by `replaceApkPath`.
     */
    public static Collection<WeakReference<Resources>> resourceRefs;

    /**
     * Set once by `installHook`. While it is null, `installHook` proceeds and `redirectAppInfo`
     * does nothing.
     */
    public static ActivityHook activityHook;

    public Object activityThread = null;

    public Class<?> activityThreadClass = null;

    public Field assetsField = null;

    public Field resourcesImplField = null;

    public Field resDirField = null;

    public Field packagesField = null;

    /**
     * Looked up only below API 27 and null otherwise.
     */
    public Field resourcePackagesField = null;

    public Field publicSourceDirField = null;

    public Field stringBlocksField = null;

    /**
     * Below API 28 this is the instance method `AssetManager.addAssetPath`, which returns an int
     * cookie. From API 28 it is the static `ApkAssets.loadFromPath`, which returns an ApkAssets
     * object, so the two are invoked differently in `replaceApkPath`.
     */
    public Method addAssetPathMethod = null;

    /**
     * Optional, like `stringBlocksField`. When either is missing, the string block refresh in
     * `replaceApkPath` is skipped.
     */
    public Method ensureStringBlocksMethod = null;

    /**
     * `init` throws when a required framework member is missing, and the exception reaches the
     * caller.
     */
    public static ResourceHook create(Context baseContext) throws Throwable {
        ResourceHook hook = new ResourceHook();
        hook.init(baseContext);
        return hook;
    }

    public static boolean isApkAssetsSupported() {
        return apkAssetsSupported;
    }

    /**
     * Tries the static `currentActivityThread` first. When that returns null and a context is
     * given, it falls back to the context's `mLoadedApk.mActivityThread`. Any failure is logged
     * and yields null.
     */
    public static Object getActivityThread(Context context, Class<?> activityThreadClass) {
        try {
            if (activityThreadClass == null) {
                activityThreadClass = Class.forName("android.app.ActivityThread");
            }
            Method m = ZReflect.getDeclaredMethod(activityThreadClass, "currentActivityThread", new Class[0]);
            Object currentActivityThread = m.invoke(null);
            if ((currentActivityThread == null) && (context != null)) {
                Object mLoadedApk = ZReflect.getFieldValue(context, "mLoadedApk");
                currentActivityThread = ZReflect.getFieldValue(
                        mLoadedApk, "mActivityThread"
                );
            }
            return currentActivityThread;
        } catch (Throwable e) {
            DebugLog.logThrowable(e);
            return null;
        }
    }

    /**
     * Overwrites the app-level icon, logo, theme, label, description and banner ids in place. It
     * does nothing until `installHook` has created `activityHook`.
     */
    public static void redirectAppInfo(ApplicationInfo applicationInfo) {
        if (activityHook != null) {
            activityHook.applyAppConfig(applicationInfo);
        }
    }

    /**
     * Lookups wrapped in try-catch are optional and may stay null. The other lookups are required,
     * and their failures propagate out of `create`.
     */
    private void init(Context baseContext) throws Throwable {

        try {
            assetsField = ZReflect.getDeclaredField(Resources.class, "mAssets");
        } catch (Throwable ignore) {
        }

        try {
            resourcesImplField = ZReflect.getDeclaredField(Resources.class, "mResourcesImpl");
        } catch (Throwable ignore) {
        }

        try {
            activityThreadClass = Class.forName("android.app.ActivityThread");
            activityThread = getActivityThread(baseContext, activityThreadClass);
        } catch (Throwable ignore) {
        }

        resDirField = ZReflect.getDeclaredField("android.app.LoadedApk", "mResDir");
        packagesField = ZReflect.getDeclaredField(activityThreadClass, "mPackages");

        // `O_MR1` is API 27. Below it, `ActivityThread` keeps a second map of LoadedApk entries,
        // and `replaceApkPath` patches that map as well.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O_MR1) {
            resourcePackagesField = ZReflect.getDeclaredField(activityThreadClass, "mResourcePackages");
        }

        AssetManager baseAssetManager = baseContext.getAssets();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            addAssetPathMethod = ZReflect.getDeclaredMethod(baseAssetManager, "addAssetPath", String.class);
        } else {
            addAssetPathMethod = ZReflect.getDeclaredMethod("android.content.res.ApkAssets", "loadFromPath", new Class[]{String.class});
        }


        try {
            stringBlocksField = ZReflect.getDeclaredField(baseAssetManager, "mStringBlocks");
            ensureStringBlocksMethod = ZReflect.getDeclaredMethod(baseAssetManager, "ensureStringBlocks");
        } catch (Throwable ignore) {
        }

        // From KitKat (API 19), active resources are tracked in `ResourcesManager`. Before that
        // they are tracked on `ActivityThread` itself.
        if (Build.VERSION_CODES.KITKAT <= Build.VERSION.SDK_INT) {
            Object resourcesManager = ZReflect.getDeclaredMethod("android.app.ResourcesManager", "getInstance", new Class[0]).invoke(null);
            ArrayMap activeResources19 = (ArrayMap) ZReflect.getFieldValue(resourcesManager, "mActiveResources");
            // When `mActiveResources` reads as null, the `mResourceReferences` collection is used
            // instead.
            if (activeResources19 != null) {
                resourceRefs = activeResources19.values();
            } else {
                resourceRefs = (Collection) ZReflect.getFieldValue(resourcesManager, "mResourceReferences");
            }

            if (Build.VERSION_CODES.N <= Build.VERSION.SDK_INT) {
                ArrayMap mResourceImpls = (ArrayMap) ZReflect.getFieldValue(resourcesManager, "mResourceImpls");
                if (mResourceImpls != null) {
                    resourceImpls = mResourceImpls.values();
                }
            }
        } else {
            resourceRefs = ((HashMap) ZReflect.getFieldValue(activityThread, "mActiveResources")).values();
        }

        // Without this collection no Resources object could be retargeted, so creation fails here
        // instead of in `replaceApkPath`.
        if (resourceRefs == null) {
            throw new IllegalStateException("resource references is null");
        }

        Resources resources = baseContext.getResources();
        // Resolved again against the context's actual Resources object, replacing the optional
        // lookup at the top of `init`.
        assetsField = ZReflect.getDeclaredField(resources, "mAssets");

        if (Build.VERSION_CODES.N <= Build.VERSION.SDK_INT) {
            resourcesImplField = ZReflect.getDeclaredField(resources, "mResourcesImpl");
        }

        publicSourceDirField = ZReflect.getDeclaredField(ApplicationInfo.class, "publicSourceDir");
    }

    /**
     * Runs at most once per process, because the static `activityHook` short-circuits every later
     * call, even one made from another `ResourceHook`.
     */
    private void installHook(Context context, String pluginApkPath) {
        if (activityHook != null) {
            return;
        }

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            apkAssetsSupported = true;
        } else {
            apkAssetsSupported = false;
        }

        // Constructing `ActivityHook` takes over the main Handler's callback at once. Configs are
        // loaded immediately afterwards, because until then no component matches and messages pass
        // through unchanged.
        activityHook = new ActivityHook(activityThread);
        activityHook.loadPackageConfigs(context, pluginApkPath);
        // Providers listed on `mBoundApplication` are patched directly here; later
        // `INSTALL_PROVIDER` messages are handled in `handleMessage`.
        activityHook.redirectProviders(activityThread);
    }

    /**
     * Drains the pool by calling `acquire` until it returns null, so no pooled TypedArray from
     * before the switch is handed out again. A missing pool or method is ignored.
     */
    public static void clearTypedArrayPool(Resources res) {
        try {
            Object mTypedArrayPool = ZReflect.getFieldValue(res, "mTypedArrayPool");
            Method m = ZReflect.getDeclaredMethod(mTypedArrayPool, "acquire");
            while (m.invoke(mTypedArrayPool) != null) {
            }
        } catch (Throwable ignore) {
        }
    }

    /**
     * Points a Resources object, and from API 24 its ResourcesImpl, at the new `AssetManager`. It
     * then empties the TypedArray pool and calls `updateConfiguration` with the current
     * configuration so cached state is rebuilt. A null entry from a cleared weak reference is
     * skipped, and each failure is logged per object, so the remaining objects still update.
     */
    private void updateResources(Resources res, AssetManager newAssets) {
        if (res == null) {
            return;
        }

        try {
            if (assetsField != null) {
                assetsField.set(res, newAssets);
            }

            if (this.resourcesImplField != null) {
                Object resourcesImpl = this.resourcesImplField.get(res);
                ZReflect.setFieldValue(resourcesImpl, "mAssets", newAssets);
            }

            clearTypedArrayPool(res);
            res.updateConfiguration(res.getConfiguration(), res.getDisplayMetrics());
        } catch (Throwable e) {
            DebugLog.logThrowable(e);
        }
    }

    /**
     * 将网络安全配置的资源 id 置为 0, android版本24及以上
     */
    public void patchNetworkConfig() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return;
        }

        try {
            // The path runs from `ApplicationConfig.sInstance` to its `mConfigSource`. From API 28
            // it goes one step further, to `mApplicationInfo`, where the id field has a different
            // name. A null at any link, or a reflection error, ends the method without a change.
            Object instance = ZReflect.getStaticFieldValue("android.security.net.config.ApplicationConfig", "sInstance");
            if (instance == null) {
                return;
            }

            Object config = ZReflect.getFieldValue(instance, "mConfigSource");
            if (config == null) {
                return;
            }

            String resFieldName = "mConfigResourceId";
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                resFieldName = "networkSecurityConfigRes";
                config = ZReflect.getFieldValue(config, "mApplicationInfo");
                if (config == null) {
                    return;
                }
            }
            ZReflect.setFieldValue(config, resFieldName, 0);

        } catch (Throwable ignore) {
        }
    }

    /**
     * Switches the process to the APK at `packagePath`, and an empty or null path does nothing.
     * The steps run in order: LoadedApk resource dirs, a new `AssetManager`, every tracked
     * Resources and ResourcesImpl, the app's own ApplicationInfo, then the component and package
     * manager hooks. An exception before the hooks leaves the earlier steps applied.
     */
    public void replaceApkPath(Context context, String packagePath) throws Throwable {

        if (TextUtils.isEmpty(packagePath)) {
            return;
        }
        Field[] packagesFields;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O_MR1) {
            packagesFields = new Field[]{packagesField, resourcePackagesField};
        } else {
            packagesFields = new Field[]{packagesField};
        }
        // Only LoadedApk entries whose resource dir equals this app's source dir are rewritten.
        // Entries whose weak reference has been cleared are skipped.
        for (Field field : packagesFields) {
            Object value = field.get(activityThread);
            Map<String, WeakReference<?>> pkgs = (Map<String, WeakReference<?>>) value;
            for (Map.Entry<String, WeakReference<?>> v : pkgs.entrySet()) {
                Object loadedApk = v.getValue().get();
                if (loadedApk == null) { continue; }
                String resDirPath = (String) resDirField.get(loadedApk);
                if (TextUtils.equals(AppEnv.getSourceDir(), resDirPath)) {
                    resDirField.set(loadedApk, packagePath);
                }
            }
        }

        AssetManager newAssets;

        // Below API 28 the path is added to a fresh `AssetManager`, and a cookie of 0 means the
        // framework could not add it. From API 28 the APK is loaded as ApkAssets, and an
        // `AssetManager` is assembled through its Builder.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            newAssets = AssetManager.class.getConstructor().newInstance();
            Integer cookie = (Integer) this.addAssetPathMethod.invoke(newAssets, packagePath);
            if (cookie == 0) {
                throw new IllegalStateException("Could not create new AssetManager");
            }
        } else {
            Object apkAssets = this.addAssetPathMethod.invoke(null, packagePath);

            Object assetsBuilder = ZReflect.getDeclaredConstructor("android.content.res.AssetManager$Builder", new Class[0]).newInstance();
            ZReflect.getDeclaredMethod(assetsBuilder, "addApkAssets", apkAssets.getClass()).invoke(assetsBuilder, apkAssets);
            newAssets = (AssetManager) ZReflect.getDeclaredMethod(assetsBuilder, "build").invoke(assetsBuilder);
        }


        // Nulling `mStringBlocks` and then calling `ensureStringBlocks` makes the new
        // `AssetManager` build its string pools now.
        if (this.stringBlocksField != null && this.ensureStringBlocksMethod != null) {
            this.stringBlocksField.set(newAssets, null);
            this.ensureStringBlocksMethod.invoke(newAssets);
        }

        // 进行普通资源重定向
        for (WeakReference<Resources> wr : resourceRefs) {
            // `wr.get()` is null for Resources objects that have been collected, and
            // `updateResources` returns early for those.
            Resources res = wr.get();
            updateResources(res, newAssets);
        }

        // 进行ImpResource资源重定向
        if (resourceImpls != null) {
            // non-public
            for (WeakReference<Object> wr : resourceImpls) {
                Object impl = wr.get();
                // Every ResourcesImpl gets the same `AssetManager` instance as the Resources
                // objects above.
                ZReflect.setFieldValue(impl, "mAssets", newAssets);
            }
        }
        // From API 24 the context's ApplicationInfo also receives the APK's app-level ids, and its
        // `publicSourceDir` is set to the new path. Failures here are ignored.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            try {
                ApplicationInfo appInfo = context.getApplicationInfo();
                redirectAppInfo(appInfo);
                if (publicSourceDirField != null) {
                    publicSourceDirField.set(appInfo, packagePath);
                }
            } catch (Throwable ignore) {
            }
        }

        // `installHook` acts only on the first call in a process. `PackageManagerHook.getInstance`
        // likewise installs its proxy only once.
        installHook(context, packagePath);

        PackageManagerHook.getInstance();
    }


    /**
     * Replaces `ActivityThread.mH`'s callback with itself and keeps the previous callback to
     * delegate to. Message codes are read from static constants on the Handler's class, and a code
     * whose constant reads as null stays 0.
     */
    public static class ActivityHook implements Handler.Callback {

        public int launchActivityCode = 0;

        public int relaunchActivityCode = 0;

        public int createServiceCode = 0;

        public int installProviderCode = 0;

        public int executeTransactionCode = 0;

        /**
         * The previous `mH` callback. `handleMessage` returns its result, or false when there was
         * none, which lets the Handler process the message itself.
         */
        public Handler.Callback originalCallback = null;

        /**
         * App-level ids from the APK's ApplicationInfo, applied to every ApplicationInfo that
         * `applyAppConfig` receives.
         */
        public ComponentOverride appConfig = null;

        /**
         * Keyed by component class name. Activities, providers and services share this one map, so
         * a later entry with the same name replaces an earlier one.
         */
        public Map<String, ComponentOverride> componentConfigs = new HashMap<>();

        /**
         * Exceptions are only logged. If `mCallback` is never replaced, `handleMessage` is not
         * called and messages are left unmodified.
         */
        public ActivityHook(Object activityThread) {
            try {
                Object mH = ZReflect.getFieldValue(activityThread, "mH");
                Class<?> hClass = mH.getClass();

                Integer launchActivity = (Integer) ZReflect.getStaticFieldValue(hClass, "LAUNCH_ACTIVITY");
                if (launchActivity != null) {
                    launchActivityCode = launchActivity;
                }
                Integer relaunchActivity = (Integer) ZReflect.getStaticFieldValue(hClass, "RELAUNCH_ACTIVITY");
                if (relaunchActivity != null) {
                    relaunchActivityCode = relaunchActivity;
                }

                Integer createService = (Integer) ZReflect.getStaticFieldValue(hClass, "CREATE_SERVICE");
                if (createService != null) {
                    createServiceCode = createService;
                }

                Integer installProvider = (Integer) ZReflect.getStaticFieldValue(hClass, "INSTALL_PROVIDER");
                if (installProvider != null) {
                    installProviderCode = installProvider;
                }

                Integer executeTransaction = (Integer) ZReflect.getStaticFieldValue(hClass, "EXECUTE_TRANSACTION");
                if (executeTransaction != null) {
                    executeTransactionCode = executeTransaction;
                }

                Field mCallbackField = ZReflect.getDeclaredField(hClass, "mCallback");
                originalCallback = (Handler.Callback) mCallbackField.get(mH);
                // From here on, every main-thread message passes through `handleMessage` first.
                mCallbackField.set(mH, this);
            } catch (Throwable e) {
                DebugLog.logThrowable(e);
            }
        }

        /**
         * Components without an entry are left unchanged. A matched component also gets the
         * app-level ids on its nested ApplicationInfo. The overload is chosen by the static
         * `ComponentInfo` type, so theme is not written here.
         */
        private void redirectComponent(ComponentInfo componentInfo) {
            ComponentOverride override = componentConfigs.get(componentInfo.name);
            if (override != null) {
                override.applyTo(componentInfo);
                applyAppConfig(componentInfo.applicationInfo);
            }
        }

        /**
         * Uses the `ActivityInfo` overload, so theme is copied too. A wrong object type or a null
         * is caught and logged.
         */
        private void redirectActivity(Object activityInfoObj) {
            try {
                ActivityInfo activityInfo = (ActivityInfo) activityInfoObj;
                ComponentOverride override = componentConfigs.get(activityInfo.name);
                if (override != null) {
                    override.applyTo(activityInfo);
                    applyAppConfig(activityInfo.applicationInfo);
                }
            } catch (Throwable e) {
                DebugLog.logThrowable(e);
            }
        }

        /**
         * Parses the APK's manifest with activities, providers and services included. If the
         * archive cannot be parsed, `getPackageArchiveInfo` returns null and reading
         * `pi.applicationInfo` throws.
         */
        public void loadPackageConfigs(Context context, String packagePath) {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageArchiveInfo(packagePath, PackageManager.GET_SERVICES | PackageManager.GET_PROVIDERS | PackageManager.GET_ACTIVITIES);
            appConfig = new ComponentOverride(pi.applicationInfo);

            if (pi.activities != null) {
                for (ActivityInfo a : pi.activities) {
                    componentConfigs.put(a.name, new ComponentOverride(a));
                }
            }

            if (pi.providers != null) {
                for (ProviderInfo p : pi.providers) {
                    componentConfigs.put(p.name, new ComponentOverride(p));
                }
            }

            if (pi.services != null) {
                for (ServiceInfo s : pi.services) {
                    componentConfigs.put(s.name, new ComponentOverride(s));
                }
            }
        }

        /**
         * Does nothing until `loadPackageConfigs` has set `appConfig`.
         */
        public void applyAppConfig(ApplicationInfo appInfo) {
            if (appConfig != null) {
                appConfig.applyTo(appInfo);
            }
        }

        public void redirectProviders(Object activityThread) {
            try {
                Object boundApplication = ZReflect.getFieldValue(activityThread, "mBoundApplication");
                if (boundApplication == null) {
                    return;
                }
                List providers = (List) ZReflect.getFieldValue(boundApplication, "providers");
                if (providers != null) {
                    for (ProviderInfo ai : (List<ProviderInfo>) providers) {
                        redirectComponent(ai);
                    }
                }
            } catch (Throwable e) {
                DebugLog.logThrowable(e);
            }
        }

        /**
         * Patches the info object carried by the message before the framework acts on it. For
         * launch and relaunch, `obj` has an `activityInfo` field; for `CREATE_SERVICE` it has an
         * `info` field; for `INSTALL_PROVIDER` the `obj` is the ProviderInfo itself. For
         * `EXECUTE_TRANSACTION`, each LaunchActivityItem among the transaction's callbacks holds
         * the ActivityInfo in `mInfo`.
         */
        @Override
        public boolean handleMessage(Message msg) {
            try {
                if ((launchActivityCode == msg.what) || (relaunchActivityCode == msg.what)) {
                    Object activityInfo = ZReflect.getFieldValue(msg.obj, "activityInfo");
                    redirectActivity(activityInfo);
                } else if (createServiceCode == msg.what) {
                    ServiceInfo serviceInfo = (ServiceInfo) ZReflect.getFieldValue(msg.obj, "info");
                    redirectComponent(serviceInfo);
                } else if (installProviderCode == msg.what) {
                    ComponentInfo providerInfo = (ComponentInfo) msg.obj;
                    redirectComponent(providerInfo);
                } else if (executeTransactionCode == msg.what) {
                    // android.app.servertransaction.ClientTransaction#getCallbacks();
                    Method getCallbacksMethod = ZReflect.getDeclaredMethod(msg.obj, "getCallbacks");
                    @SuppressWarnings("unchecked")
                    List<Object> list = (List<Object>) getCallbacksMethod.invoke(msg.obj);
                    if (list != null && list.size() > 0) {
                        Class<?> launchActivityItemClass = Class.forName("android.app.servertransaction.LaunchActivityItem");
                        for (Object callback : list) {
                            if (launchActivityItemClass.isInstance(callback)) {
                                // activityInfo 在字段中找到的，所以使用 mInfo
                                // android.app.servertransaction.LaunchActivityItem#mInfo
                                Object activityInfo = ZReflect.getFieldValue(callback, "mInfo");
                                redirectActivity(activityInfo);
                            }
                        }
                    }
                }
            } catch (Throwable e) {
                DebugLog.logThrowable(e);
            }
            // A failure while patching never blocks the message, because the original callback
            // still decides the result.
            return originalCallback != null && originalCallback.handleMessage(msg);
        }

        /**
         * A snapshot of resource ids taken from the APK's manifest and copied onto live info
         * objects. The ComponentInfo constructor stores theme as 0, and the ComponentInfo
         * `applyTo` never writes theme.
         */
        public class ComponentOverride {

            public final int logo;
            public final int icon;
            public final int theme;
            public final int labelRes;
            public final int descriptionRes;
            /**
             * Stays 0 when `apkAssetsSupported` was false at construction.
             */
            public int banner = 0;

            public ComponentOverride(ActivityInfo activityInfo) {
                logo = activityInfo.logo;
                icon = activityInfo.icon;
                theme = activityInfo.theme;
                labelRes = activityInfo.labelRes;
                descriptionRes = activityInfo.descriptionRes;
                if (isApkAssetsSupported()) {
                    banner = activityInfo.banner;
                }
            }

            public ComponentOverride(ApplicationInfo appInfo) {
                logo = appInfo.logo;
                icon = appInfo.icon;
                theme = appInfo.theme;
                labelRes = appInfo.labelRes;
                descriptionRes = appInfo.descriptionRes;
                if (isApkAssetsSupported()) {
                    banner = appInfo.banner;
                }
            }

            public ComponentOverride(ComponentInfo componentInfo) {
                logo = componentInfo.logo;
                icon = componentInfo.icon;
                theme = 0;
                labelRes = componentInfo.labelRes;
                descriptionRes = componentInfo.descriptionRes;
                if (isApkAssetsSupported()) {
                    banner = componentInfo.banner;
                }
            }

            public void applyTo(ActivityInfo activityInfo) {
                activityInfo.logo = logo;
                activityInfo.icon = icon;
                activityInfo.theme = theme;
                activityInfo.labelRes = labelRes;
                activityInfo.descriptionRes = descriptionRes;
                if (isApkAssetsSupported()) {
                    activityInfo.banner = banner;
                }
            }

            public void applyTo(ApplicationInfo appInfo) {
                appInfo.logo = logo;
                appInfo.icon = icon;
                appInfo.theme = theme;
                appInfo.labelRes = labelRes;
                appInfo.descriptionRes = descriptionRes;
                if (isApkAssetsSupported()) {
                    appInfo.banner = banner;
                }
            }

            public void applyTo(ComponentInfo componentInfo) {
                componentInfo.logo = logo;
                componentInfo.icon = icon;
                componentInfo.labelRes = labelRes;
                componentInfo.descriptionRes = descriptionRes;
                if (isApkAssetsSupported()) {
                    componentInfo.banner = banner;
                }
            }

        }
    }
}
