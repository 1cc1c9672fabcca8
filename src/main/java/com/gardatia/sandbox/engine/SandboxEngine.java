/*
 * Holds sandbox settings and finds where the engine to install lives. The constructor merges
 * flags, reads manifest meta-data into fields and derives the sandbox directory. init then fills
 * in the engine directory, provider and timestamp by one of three routes: flag 0x200 uses this
 * package's own update directory, flag 4 uses the APK's modification time, and otherwise
 * discovered providers are asked, with the answer cached in a2uinit2.info. EngineInstaller reads
 * the results through the getters.
 */
package com.gardatia.sandbox.engine;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;

import com.ixvitro.engine.app.sdk.common.ContextHolder;

import java.io.File;
import java.util.List;

public final class SandboxEngine {
    /**
     * Bits from the constructor argument ORed with the meta-data value. Bits 4, 0x200, 0x800 and
     * 0x1000 are read by the getters below.
     */
    public int flags = 0;
    public String sandboxId = null;
    public String flavor = null;
    public String appName = null;
    public int projectType = 0;
    public String projectValue = null;
    public String cacheDir;

    public String engineDir;
    public String providerPackage;
    public String providerUri;
    /**
     * Stays 0 until init sets it. updateIfStale compares it with the cached version file's time.
     */
    public long engineTimestamp = 0;
    public final ApplicationInfo appInfo;           // 原始应用信息
    public final String sandboxDir;            // 沙盒目录

    /**
     * Integer values are returned as they are. Any other value is cast to String and parsed, so
     * "12" gives 12. Missing meta-data or a missing key gives 0, and parse errors propagate to the
     * caller.
     */
    private int getMetaInt(final ApplicationInfo info, final String key) {
        final Bundle metaData = info.metaData;
        if (null == metaData) {
            return 0;
        }

        final Object value = metaData.get(key);
        if (null != value) {
            if (value instanceof Integer) {
                return (Integer) value;
            } else {
                return Integer.parseInt((String) value);
            }
        }
        return 0;
    }

    private String getMetaString(final ApplicationInfo info, final String key, final String defaultValue) {
        final Bundle metaData = info.metaData;
        if (null == metaData) {
            return defaultValue;
        }

        final Object value = metaData.get(key);
        if (null != value) {
            return value.toString();
        }
        return defaultValue;
    }

    /**
     * Meta-data flag bits are added to the existing flags. sandboxId falls back to sid, while
     * flavor, projectValue and appName change only when present (appName also only when
     * non-empty). Returns null only if the package lookup itself throws.
     */
    private ApplicationInfo loadAppInfo(final Context context, final String sid) {
        ApplicationInfo appInfo = null;
        try {
            final PackageManager pm = context.getPackageManager();
            appInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);

            final int metaFlags = getMetaInt(appInfo, "gardatia.sandbox");
            flags |= metaFlags;

            sandboxId = getMetaString(appInfo, "gardatia.sandbox.id", sid);
            final String metaFlavor = getMetaString(appInfo, "gardatia.sandbox.flavor", null);
            if (null != metaFlavor) {
                flavor = metaFlavor;
            }

            projectType = getMetaInt(appInfo, "gardatia.sandbox.proj.typ");
            final String metaProjectValue = getMetaString(appInfo, "gardatia.sandbox.proj.val", null);
            if (null != metaProjectValue) {
                projectValue = metaProjectValue;
            }
            final String metaAppName = getMetaString(appInfo, "gardatia.sandbox.app", null);
            if (!TextUtils.isEmpty(metaAppName)) {
                appName = metaAppName;
            }
        } catch (Throwable t) {
            PlatformUtils.logError(t);
        }
        return appInfo;
    }

    private String resolveEngine(final Context context, final List<Pair<String, String>> packages) {
        // 取引擎
        final String app = context.getPackageName();
        final String sid = TextUtils.isEmpty(sandboxId) ? "-" : sandboxId;
        final String ftr = TextUtils.isEmpty(flavor) ? "-" : flavor;
        final String pv = TextUtils.isEmpty(projectValue) ? "-" : projectValue;
        String resolvedInfo = null;
        final ContentResolver cr = context.getContentResolver();
        for (Pair<String, String> p: packages) {
            try {
                final Uri uri = Uri.parse(String.format("content://%s/a2uinit/%s/%d/%s/%d/%s/%s/%d",
                        p.second, sid, flags, app, projectType, pv, ftr, 1));
                resolvedInfo = cr.getType(uri);
                if (TextUtils.isEmpty(resolvedInfo)) {
                    final String sdir = resolveSandboxPath(p.first);
                    final File f = new File(sdir + "/" + sandboxId);
                    if (f.exists()) {
                        final String peDir = sdir + "/update/engine";
                        final File versionFile = new File(peDir + File.separator + "lib" + File.separator + "libuusafe.ver");
                        final long timestamp = versionFile.lastModified();
                        resolvedInfo = p.first + "|" + peDir + "|" + timestamp;
                    } else {
                        continue;
                    }
                }
                resolvedInfo += "|content://" + p.second;
                break;
            } catch (Throwable t) {
                PlatformUtils.logError(t);
            }
        }
        return resolvedInfo;
    }

    private boolean parseVersionInfo(final String info, final boolean softy) {
        if (TextUtils.isEmpty(info)) {
            return false;
        }

        final String[] parts = info.split("\\|");
        if (parts.length < 2) {
            return false;
        }
        String timestamp;
        setProviderPackage(parts[0]);
        setEngineDir(parts[1]);
        if (parts.length >= 3) {
            setProviderUri(parts[parts.length - 1]);
            if (parts.length >= 4) {
                if (softy) {
                    try {
                        timestamp = parts[2];
                        engineTimestamp = Long.valueOf(timestamp);
                    } catch (Throwable t) {
                        PlatformUtils.logError(t);
                    }
                } else {
                    final File f = new File(getVersionFilePath());
                    engineTimestamp = f.lastModified();
                }
            }
        }
        return true;
    }

    private void init(final Context context) {
        try {
            final File cacheDirFile = new File(getCacheDir());
            if (cacheDirFile.mkdirs()) {
                cacheDirFile.setExecutable(true, false);
            }

            // The app acts as its own provider, and the timestamp comes from its own app_gardatia
            // version file.
            if (isEngineUpdate()) {
                setProviderPackage(context.getPackageName());
                String dir = resolveSandboxPath(getProviderPackage());
                setEngineDir(dir + "/update/engine");
                setProviderUri("content://" + getProviderPackage() + ".gardatia.sandbox.pvdrcv");
                engineTimestamp = new File(context.getFilesDir().getParentFile().getAbsolutePath()
                        + "/app_gardatia/update/engine/lib/libuusafe.ver").lastModified();
            } else if (usesApkEngine()) {
                engineTimestamp = new File(getSourceDir()).lastModified();
            } else {
                final File verCacheF = new File(getCacheDir() + "/a2uinit2.info");

                // 查找
                final List<Pair<String, String>> packages = PlatformUtils.findEngineProviders(context);

                final String info = resolveEngine(context, packages);

                // When no provider answers, the cached info from an earlier run is reused, with
                // the timestamp taken from the version file rather than the stored number.
                if (TextUtils.isEmpty(info)) {
                    parseVersionInfo(FileUtils2.readText(verCacheF), false);
                } else {
                    if (parseVersionInfo(info, true)) {
                        final long cachedTime = verCacheF.lastModified();
                        // The cache is rewritten only when it is missing or its file time is older
                        // than the new engine timestamp.
                        if (0 == cachedTime || cachedTime < engineTimestamp) {
                            FileUtils2.writeText(verCacheF, info);
                            verCacheF.setReadable(true, false);
                        }
                    }
                }
            }
        } catch (Throwable t) {
            PlatformUtils.logError(t);
        }
    }

    /**
     * Flags are ORed in before loadAppInfo so meta-data bits add to the argument's bits. init
     * depends on appInfo and sandboxDir, so it must run last.
     */
    public SandboxEngine(final Context context, final String sid, final int f) {
        this.flags |= f;
        this.appInfo = loadAppInfo(context, sid);
        sandboxDir = appInfo.dataDir + "/app_gardatia";
        init(context);
    }

    private void setEngineDir(final String engineDir) {
        this.engineDir = engineDir;
    }

    private void setProviderPackage(final String providerPackage) {
        this.providerPackage = providerPackage;
        ContextHolder.setPackageName(providerPackage);
    }

    private void setProviderUri(final String providerUri) {
        this.providerUri = providerUri;
    }

    /**
     * Replaces every occurrence of this app's package name, so "/data/data/com.a/app_gardatia"
     * with "com.b" becomes "/data/data/com.b/app_gardatia".
     */
    public String resolveSandboxPath(final String packageName) {
        return sandboxDir.replace(appInfo.packageName, packageName);
    }

    public boolean isEngineUpdate() {
        return 0 != (flags & 0x200);
    }

    public boolean isLegacyMode() {
        return 0 != (flags & 0x800);
    }

    public boolean usesApkEngine() {
        return 0 != (flags & 4);
    }

    public int getFlags() {
        return flags;
    }

    public String getSandboxId() {
        return sandboxId;
    }

    public String getSourceDir() {
        return appInfo.sourceDir;
    }

    /**
     * Derived from the app's data directory on first call and reused afterwards.
     */
    public String getCacheDir() {
        if (null == cacheDir) {
            cacheDir = appInfo.dataDir + "/.uucache";
        }
        return cacheDir;
    }

    public String getEngineDir() {
        return engineDir;
    }

    public String getProviderPackage() {
        return providerPackage;
    }

    public String getProviderUri() {
        return providerUri;
    }

    /**
     * The engine-side version file. getCachedVersionPath gives the cache-side copy that
     * updateIfStale compares against.
     */
    public String getVersionFilePath() {
        return getEngineDir() + File.separator + "lib" + File.separator + "libuusafe.ver";
    }

    public long getEngineTimestamp() {
        return engineTimestamp;
    }

    public String getEngineLibPath() {
        return getCacheDir() + File.separator + "lib" + File.separator + "libuusafe.so";
    }

    public String getCachedVersionPath() {
        return getCacheDir() + File.separator + "lib" + File.separator + "libuusafe.ver";
    }

    public String getJarSoName() {
        // Flag bit 0x1000 selects libuuroo.jar.so instead of libuusafe.jar.so.
        return 0 == (this.flags & 0x1000) ? "libuusafe.jar.so" : "libuuroo.jar.so";
    }
}
