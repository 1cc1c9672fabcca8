/*
 * Platform probes for the engine package. detectBitness returns the 1, 2 or 3 code that
 * EngineInstaller uses to choose library variants. findEngineProviders lists packages that expose
 * an engine content provider. logError is the package's shared error sink; its body is empty, so
 * reported errors are discarded.
 */
package com.gardatia.sandbox.engine;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Parcel;
import android.util.Pair;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public final class PlatformUtils {
    /**
     * Starts at 2, and returns 1 below API 21. On API 23 and up it calls the static
     * Process.is64Bit; on 21 and 22 it reflects into VMRuntime.getRuntime().is64Bit. A true result
     * gives 3. Otherwise, a Parcel holding one null binder smaller than 24 bytes gives 1. A
     * reflection failure keeps the current value.
     */
    public static int detectBitness() {
        int bits = 2;
        if (Build.VERSION.SDK_INT < 21) {
            bits = 1;
        } else {
            Parcel data = null;
            try {
                Class<?> clazz = null;
                Object target = null;
                // Process.is64Bit is static, so target stays null on this branch.
                if (23 <= Build.VERSION.SDK_INT) {
                    clazz = android.os.Process.class;
                } else {
                    clazz = Class.forName("dalvik.system.VMRuntime");
                    final Method getRuntime = clazz.getDeclaredMethod("getRuntime");
                    if (!getRuntime.isAccessible()) {
                        getRuntime.setAccessible(true);
                    }
                    target = getRuntime.invoke(null);
                }

                final Method is64Bit = clazz.getDeclaredMethod("is64Bit");
                if (!is64Bit.isAccessible()) {
                    is64Bit.setAccessible(true);
                }
                Boolean result = (Boolean) is64Bit.invoke(target);
                if (null != result && result) {
                    bits = 3;
                } else {
                    data = Parcel.obtain();
                    data.writeStrongBinder(null);
                    if (data.dataSize() < 24) {    // 32bit
                        bits = 1;
                    }
                }
            } catch (Throwable t) {
                logError(t);
            } finally {
                // The probe parcel is recycled even when a later step throws.
                if (null != data) {
                    data.recycle();
                }
            }
        }
        return bits;
    }

    /**
     * Returns (package name, authority) pairs and never returns null. On API 19 and up it asks
     * which providers handle the action. If that finds nothing, or the API is older, it scans
     * every installed package's providers for the authority suffix. Errors leave whatever pairs
     * were already collected.
     */
    public static List<Pair<String, String>> findEngineProviders(final Context context) {
        final List<Pair<String, String>> packages = new ArrayList<Pair<String, String>>();
        try {
            final PackageManager pm = context.getPackageManager();
            if (19 <= Build.VERSION.SDK_INT) {
                final List<ResolveInfo> cps = pm.queryIntentContentProviders(new Intent("com.gardatia.sandbox.action.PVDRCV"), 0);
                for (ResolveInfo cp: cps) {
                    if (null != cp && null != cp.providerInfo) {
                        packages.add(new Pair<String, String>(cp.providerInfo.packageName, cp.providerInfo.authority));
                    }
                }
            }

            if (packages.size() <= 0) {
                final List<PackageInfo> ps = pm.getInstalledPackages(PackageManager.GET_PROVIDERS);
                for (PackageInfo p: ps) {
                    if (null != p && null != p.providers && p.providers.length > 0) {
                        for (ProviderInfo pi: p.providers) {
                            if (null != pi && null != pi.authority && pi.authority.endsWith(".gardatia.sandbox.pvdrcv")) {
                                packages.add(new Pair<String, String>(p.packageName, pi.authority));
                            }
                        }
                    }
                }
            }
        } catch (Throwable t) {
            PlatformUtils.logError(t);
        }
        return packages;
    }

    public static void logError(final Throwable t) {
    }
}
