/*
 * Static entry point that starts a native sandbox engine for an Application. initSandbox must run
 * only once: it builds the shared SandboxEngine config and returns early if WrapperApplication can
 * be loaded. Otherwise it refreshes the engine files, loads the native library and calls zV21 then
 * zV22, falling back to zV2 on any failure. loadWrapper is a separate path that calls zV3 and, if
 * that fails, a z2 method reached by reflection. Errors on either fallback are logged, not
 * rethrown.
 */
package com.gardatia.sandbox;

import android.app.Application;
import android.text.TextUtils;

import com.gardatia.sandbox.engine.EngineInstaller;
import com.gardatia.sandbox.engine.PlatformUtils;
import com.gardatia.sandbox.engine.SandboxEngine;

public final class UUSandbox {

    /**
     * Set once by initSandbox and never cleared. While it is null, isSandboxed and hasConfigKey
     * both return false.
     */
    public static SandboxEngine config;

    public static void loadWrapper(Application application) {
        if (isWrapperLoaded()) {
            return;
        }
        try {
            zV3(application);
        } catch (Throwable throwable) {
            try {
                Class.forName("com.gardatia.wrapper.ZNativeCall")
                        .getDeclaredMethod("z2", Application.class)
                        .invoke(null, application);
            } catch (Throwable throwable1) {
                PlatformUtils.logError(throwable1);
            }
        }
    }

    public static void initSandbox(Application application, String licenseKey, String providerPackage, int flags) {
        if (config != null) {
            // A second call throws even if the first failed in native code, because config is
            // assigned before any native work starts.
            throw new IllegalArgumentException("has inited");
        }
        config = new SandboxEngine(application, providerPackage, flags);
        if (isWrapperLoaded()) {
            return;
        }

        try {
            EngineInstaller.updateIfStale(application, config);
            System.load(config.getEngineLibPath());
            zV21(application, new Object[]{
                    config.getProviderPackage(),
                    config.getEngineDir(),
                    config.getSandboxId(),
                    config.getProviderUri(),
                    licenseKey
            }, config.getFlags());
            zV22(application);
        } catch (Throwable throwable) {
            // fall back to the older native entry point
            try {
                // Reached when any earlier step throws, including updateIfStale or System.load, so
                // zV2 can run even when this method has loaded no library.
                zV2(application, new Object[]{
                        config.getProviderPackage(),
                        config.getEngineDir(),
                        config.getSandboxId(),
                        config.getProviderUri(),
                        licenseKey
                }, config.getFlags());
            } catch (Throwable throwable1) {
                PlatformUtils.logError(throwable1);
            }
        }
    }

    public static native void zV21(Application context, Object arg, int flag);

    public static native void zV2(Application context, Object arg, int flag);

    public static native void zV3(Application application);

    public static native void zV22(Application context);

    public static boolean isSandboxed() {
        // True only when flags equals 1 exactly; any other value, including bit combinations that
        // contain 1, gives false.
        return config != null && 1 == config.getFlags();
    }


    public static boolean hasConfigKey() {
        return config != null && !TextUtils.isEmpty(config.getSandboxId());
    }


    /**
     * Presence is judged only by whether the class can be loaded, and any Throwable from the
     * lookup counts as absent.
     */
    public static boolean isWrapperLoaded() {

        Class wrapperClass = null;
        try {
            wrapperClass = Class.forName("com.gardatia.sandbox.WrapperApplication");
        } catch (Throwable e) {
        }

        return wrapperClass != null;
    }
}
