/*
 * Stand-in for the native plugin manager behind com.tang.pluginmgr.pluginmgrJNI (library
 * "TangPluginMgr", which can't be had here). A Robolectric shadow of the JNI class: InitPluginMgr
 * sets up a plugin folder under the user path, InstallPlugin "downloads" the plugin named by the
 * upgrade info's servers into that folder (a manifest file with its version) while reporting
 * progress, then reports the result to the code's TangPluginInstallCallback on the main looper;
 * IsPluginAvailable answers from the folder and hands the installed version back in a string holder.
 */
package com.tang.pluginmgr;

import android.os.Handler;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

@Implements(value = pluginmgrJNI.class, isInAndroidSdk = false)
public class ShadowPluginmgrJNI {
    /** Result codes: 0 installed / available, 1 not installed, 2 manager not initialized, 3 failed. */
    static final int OK = 0, NOT_INSTALLED = 1, NOT_INITIALIZED = 2, FAILED = 3;

    private static final Map<Long, Object> objects = new HashMap<>();
    private static long nextHandle = 0x2000;
    private static File pluginDir;
    private static Map<String, String> upgrade;

    @Resetter
    public static void reset() {
        objects.clear();
        pluginDir = null;
        upgrade = null;
    }

    static long alloc(Object o) {
        long h = nextHandle;
        nextHandle += 0x10;
        objects.put(h, o);
        return h;
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> fields(long cPtr) {
        Object o = objects.get(cPtr);
        return o instanceof Map ? (Map<String, Object>) o : new HashMap<String, Object>();
    }

    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected static void swig_module_init() {
    }

    @Implementation
    protected static long new_UpgradeInfo() {
        return alloc(new HashMap<String, Object>());
    }

    @Implementation
    protected static long new_PluginInfo() {
        return alloc(new HashMap<String, Object>());
    }

    @Implementation
    protected static long new_TangPluginInstallCallback() {
        return alloc(new HashMap<String, Object>());
    }

    @Implementation
    protected static void UpgradeInfo_env_set(long cPtr, UpgradeInfo self, String v) {
        fields(cPtr).put("env", v);
    }

    @Implementation
    protected static String UpgradeInfo_env_get(long cPtr, UpgradeInfo self) {
        return (String) fields(cPtr).get("env");
    }

    @Implementation
    protected static void UpgradeInfo_upgradeServer_set(long cPtr, UpgradeInfo self, String v) {
        fields(cPtr).put("upgradeServer", v);
    }

    @Implementation
    protected static String UpgradeInfo_upgradeServer_get(long cPtr, UpgradeInfo self) {
        return (String) fields(cPtr).get("upgradeServer");
    }

    @Implementation
    protected static void UpgradeInfo_upgradeTempPath_set(long cPtr, UpgradeInfo self, String v) {
        fields(cPtr).put("upgradeTempPath", v);
    }

    @Implementation
    protected static String UpgradeInfo_upgradeTempPath_get(long cPtr, UpgradeInfo self) {
        return (String) fields(cPtr).get("upgradeTempPath");
    }

    @Implementation
    protected static void UpgradeInfo_downloadServer_set(long cPtr, UpgradeInfo self, String v) {
        fields(cPtr).put("downloadServer", v);
    }

    @Implementation
    protected static String UpgradeInfo_downloadServer_get(long cPtr, UpgradeInfo self) {
        return (String) fields(cPtr).get("downloadServer");
    }

    @Implementation
    protected static void UpgradeInfo_downloadBackup_set(long cPtr, UpgradeInfo self, String v) {
        fields(cPtr).put("downloadBackup", v);
    }

    @Implementation
    protected static String UpgradeInfo_downloadBackup_get(long cPtr, UpgradeInfo self) {
        return (String) fields(cPtr).get("downloadBackup");
    }

    @Implementation
    protected static long ReferenceHelper_CreateString() {
        return alloc(new StringBuilder());
    }

    @Implementation
    protected static void ReferenceHelper_DeleteString(long cPtr) {
        objects.remove(cPtr);
    }

    @Implementation
    protected static String ReferenceHelper_Value4String(long cPtr) {
        Object o = objects.get(cPtr);
        return o == null ? null : o.toString();
    }

    /**
     * Needs a user path and a download server; the plugins live in <userPath>/plugins.
     */
    @Implementation
    protected static boolean InitPluginMgr(String userPath, long upgradeInfoPtr, UpgradeInfo upgradeInfo) {
        Map<String, Object> info = fields(upgradeInfoPtr);
        if (userPath == null || userPath.isEmpty() || info.get("downloadServer") == null) {
            return false;
        }
        File dir = new File(userPath, "plugins");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return false;
        }
        pluginDir = dir;
        upgrade = new HashMap<>();
        for (Map.Entry<String, Object> e : info.entrySet()) {
            upgrade.put(e.getKey(), String.valueOf(e.getValue()));
        }
        return true;
    }

    static File manifest(String name) {
        return new File(pluginDir, name + ".plugin");
    }

    @Implementation
    protected static int IsPluginAvailable(String pluginName, long versionPtr) {
        if (pluginDir == null) {
            return NOT_INITIALIZED;
        }
        File f = manifest(pluginName);
        if (!f.isFile()) {
            return NOT_INSTALLED;
        }
        Object holder = objects.get(versionPtr);
        if (holder instanceof StringBuilder) {
            try {
                ((StringBuilder) holder).setLength(0);
                ((StringBuilder) holder).append(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8).trim());
            } catch (IOException e) {
                return FAILED;
            }
        }
        return OK;
    }

    /**
     * Installs, or upgrades to the next version when already installed. Returns 0 when the install
     * started; progress 0, 50, 100 and then the result follow on the callback.
     */
    @Implementation
    protected static int InstallPlugin(final String pluginName, long callbackPtr, final TangPluginInstallCallback callback) {
        if (pluginDir == null) {
            return NOT_INITIALIZED;
        }
        if (pluginName == null || pluginName.isEmpty()) {
            return FAILED;
        }
        int version = 0;
        File f = manifest(pluginName);
        if (f.isFile()) {
            try {
                String text = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8).trim();
                version = Integer.parseInt(text.substring(text.lastIndexOf('.') + 1));
            } catch (Exception e) {
                version = 0;
            }
        }
        final String next = "1.0." + (version + 1);
        int result = OK;
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(next.getBytes(StandardCharsets.UTF_8));
            new File(pluginDir.getParentFile(), pluginName).mkdirs(); // its resources, where the SDK reads them: <userPath>/<name>
        } catch (IOException e) {
            result = FAILED;
        }
        final int done = result;
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(() -> {
                callback.OnInstallProgress(pluginName, 0);
                callback.OnInstallProgress(pluginName, 50);
                callback.OnInstallProgress(pluginName, 100);
                callback.OnInstallResult(pluginName, done);
            });
        }
        return OK;
    }
}
