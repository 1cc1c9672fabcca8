/*
 * Installs and tracks the sandbox engine in the update/engine folder under the app files
 * directory. A package zip, taken from assets by updateFromAssets or passed to updateFromFile, is
 * extracted into a timestamped engine_bk_ sibling directory, and updateFromZip chooses and renames
 * entries by CPU type and binder width. The extracted lib/libuusafe.ver is then compared with the
 * deployed one, and if it is newer the two directories are swapped by rename. Version strings read
 * from the engine folder are cached in static fields that refresh clears after each install, and
 * the package number from uu.ver is also stored in shared preferences. A .lm.ts flag file copies
 * the modification time of a source file, so tsSync can report whether that file has changed since
 * the last successful install.
 */
package com.gardatia.sandbox.controller.update;

import android.content.SharedPreferences;
import android.os.Build;
import android.os.Parcel;
import android.text.TextUtils;

import com.gardatia.emm.uunetprotocol.base.SandboxSharedPref;
import com.gardatia.sandbox.controller.UUSandboxLog;
import com.gardatia.sandbox.controller.util.FileUtils;
import com.gardatia.sandbox.controller.utility.AppEnv;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

public class EngineManager {

    public final static String TAG = "EngineManager";

    public static final String sSpConfigName = "sp_config";
    public static final String sSpConfigKey_AssetsVer = "azip_ver";

    public static final String sUUZipName = "libuusafe.zip";
    public static final String sUUZipVer = "uu.ver";

    public static final String sUdbPath = "udb";
    public static final String sCfgName = "cfg.udb";
    public static final String sCfgPath = "udb/cfg.udb";

    /**
     * Lazily filled caches of the trimmed lib and gateway version files. Null means not loaded
     * yet, so a missing file is read again on every call until a read succeeds or refresh runs.
     */
    public static String sLocalLibVer = null;
    public static String sLocalGateWayVer = null;

    /**
     * Gate read by the extraction filter. updateFromFile sets it to true before extracting, and
     * the uu.ver entry sets it to whether that package number exceeds the stored one. Entries
     * extracted after uu.ver are therefore skipped when the package is not newer.
     */
    public static boolean _sEngineChanged = true;
    /**
     * Cached package number from uu.ver, mirrored in shared preferences; 0 also means not loaded.
     */
    public static long sEngineVerVal = 0;

    /**
     * Cached result of getUUVersion(getEnginePath()). Because 0 means not loaded, an invalid
     * uu.ver is read again on each call.
     */
    public static long sUUVer = 0L;

    /**
     * Clears the version caches so the getters read the newly installed files. sEngineVerVal is
     * left alone because setEngineVersion sets it directly.
     */
    public static void refresh() {
        sUUVer = 0;
        sLocalLibVer = null;
        sLocalGateWayVer = null;
    }

    public static String getLocalVer() {
        if (sLocalLibVer == null) {
            sLocalLibVer = loadVersion(new File(uuLibVerName()), 64);

            if (UUSandboxLog.DEBUG) {
                UUSandboxLog.d(TAG, "lib ver: " + LibVerInfo.valueOf(sLocalLibVer).toString());
            }
        }

        return sLocalLibVer;
    }

    public static String getLocalGateWayVer() {
        if (sLocalGateWayVer == null) {
            sLocalGateWayVer = loadVersion(new File(uuGateWayVerName()), 64);
            if (UUSandboxLog.DEBUG) {
                UUSandboxLog.d(TAG, "gateway ver: " + sLocalGateWayVer);
            }
        }

        return sLocalGateWayVer;
    }

    public static long getUUVersion() {
        if (0 == sUUVer) {
            sUUVer = getUUVersion(getEnginePath());
        }
        return sUUVer;
    }

    /**
     * Makes the upn directory readable and searchable by all users, not only the owner (the false
     * argument). Does nothing when the path is empty or is not a directory.
     */
    public static void changeUpnDirMode() {
        String upnPath = uuUpnPath();

        if (TextUtils.isEmpty(upnPath)) {
            return;
        }

        File dir = new File(upnPath);

        if (dir.isDirectory()) {

            dir.setReadable(true, false);
            dir.setExecutable(true, false);
        }
    }

    /**
     * Returns the third dotted part of the local lib version, for example 46188 for 1.2.46188.
     * Returns 0 when no version is readable or it has fewer than three parts.
     */
    public static int getLocalVerInt() {
        String verstring = getLocalVer();
        if (!TextUtils.isEmpty(verstring)) {
            return LibVerInfo.valueOf(verstring).min;
        }

        return 0;
    }

    public static final int VER_SUPPORT_SOFT_QUIT = 46188;

    public static boolean supportSoftQuit() {
        String verstring = getLocalVer();

        int min = 0;
        int len = 0;
        if (!TextUtils.isEmpty(verstring)) {
            min = LibVerInfo.valueOf(verstring).min;
            len = LibVerInfo.valueOf(verstring).len;
        }

        return len > 3 || min >= VER_SUPPORT_SOFT_QUIT;
    }

    /**
     * Parses the first 64 bytes of the file as a base-10 long. Returns 0 when the file is missing,
     * empty or not a number.
     */
    public static long loadEngineVersion(File verfile) {
        String verstring = loadVersion(verfile, 64);
        if (!TextUtils.isEmpty(verstring)) {
            try {
                return Long.parseLong(verstring, 10);
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
        return 0;
    }

    public static void setEngineVersion(long version) {
        // The cache is updated at once, while apply writes the preference in the background;
        // failures to reach preferences are only printed.
        sEngineVerVal = version;
        try {
            SharedPreferences pref = SandboxSharedPref.getSharedPref(AppEnv.getContext(), sSpConfigName);
            pref.edit().putLong(sSpConfigKey_AssetsVer, sEngineVerVal).apply();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public static long getEngineVersion() {
        // The persisted value is read only while the cache is 0, so a stored 0 repeats the lookup
        // on every call.
        if (0 == sEngineVerVal) {
            try {
                SharedPreferences pref = SandboxSharedPref.getSharedPref(AppEnv.getContext(), sSpConfigName);
                sEngineVerVal = pref.getLong(sSpConfigKey_AssetsVer, 0);
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
        return sEngineVerVal;
    }

    // 写入一个空 binder 后 parcel 大小 >= 24 视为 64 位
    public static boolean chkB() {
        // Below Lollipop the check is skipped and false returned. False is also returned if the
        // parcel calls throw, and the parcel is recycled on every path.
        int sysVer = Build.VERSION.SDK_INT;
        if (sysVer < Build.VERSION_CODES.LOLLIPOP) {
            return false;
        }

        Parcel parcel = null;
        try {
            parcel = Parcel.obtain();
            parcel.writeStrongBinder(null);

            final int parcelSize = parcel.dataSize();
            return parcelSize >= 24;

        } catch (final Throwable ignored) {
        } finally {
            if (null != parcel) {
                parcel.recycle();
                parcel = null;
            }
        }

        return false;
    }

    /**
     * Extracts zipfile into targetPath and returns ZipExtracter's result code, which
     * updateFromFile treats as success when 0. The CPU and width flags are computed once and
     * captured by the callback; isOsB64 is true on a 64-bit OS or when chkB reports a 64-bit
     * binder.
     */
    public static int updateFromZip(String zipfile, final String targetPath) {
        final boolean isOs64 = AppEnv.isOs64();
        final boolean isIntel = AppEnv.isIntelCpu();
        final boolean isOsB64 = isOs64 ? true : chkB();

        return ZipExtracter.extract(zipfile, targetPath, new ZipExtracter.IZipExtracter() {

            @Override
            public String onExtractStart(String entryName) {

                // 返回 null 表示不提取
                if (!_sEngineChanged) {
                    return null;
                }

                // Each library below comes as a 32-bit and a 64-bit build, and only the one
                // matching isOsB64 is kept. The -64 suffix is dropped so both builds install under
                // one name, for example lib/libuusafe-64.so becomes lib/libuusafe.so;
                // libuusafe-64b.so keeps its name.
                if (entryName.endsWith("/libuucipherjnta.so")) {
                    if (isOsB64) {
                        return null;
                    }

                    return entryName;
                }

                if (entryName.endsWith("/libuusafe.so")) {
                    if (isOsB64) {
                        return null;
                    }

                    return entryName;
                }

                if (entryName.endsWith("/libuusafe-64.so")) {
                    if (!isOsB64) {
                        return null;
                    }
                    entryName = entryName.replace("-64", "");
                    return entryName;
                }

                if (entryName.endsWith("/libuusafe-64b.so")) {
                    if (!isOsB64) {
                        return null;
                    }
                    return entryName;
                }

                if (entryName.endsWith("/libuuappsec.so")) {
                    if (isOsB64) {
                        return null;
                    }
                    return entryName;
                }

                if (entryName.endsWith("/libuuappsec-64.so")) {
                    if (!isOsB64) {
                        return null;
                    }
                    entryName = entryName.replace("-64", "");
                    return entryName;
                }

                // Any other entry containing 64. after its first character is extracted only on a
                // 64-bit OS. This check uses isOs64, not isOsB64, and falls through to the checks
                // below instead of returning.
                if (entryName.indexOf("64.") > 0) {
                    if (!isOs64)
                        return null;
                }

                // The four CPU variants below differ only in their last character. The variant
                // matching isIntel is kept and that character is cut off, so applcsui and applcsua
                // both land as applcsu, and pxyexi and pxyexa both land as pxyex.
                if (entryName.endsWith("/applcsui")) {
                    if (!isIntel)
                        return null;
                    entryName = entryName.substring(0, entryName.length() - 1);
                    return entryName;
                }

                if (entryName.endsWith("/applcsua")) {
                    if (isIntel)
                        return null;
                    entryName = entryName.substring(0, entryName.length() - 1);
                    return entryName;
                }

                if (entryName.endsWith("/pxyexi")) {
                    if (!isIntel)
                        return null;
                    entryName = entryName.substring(0, entryName.length() - 1);
                    return entryName;
                }

                if (entryName.endsWith("/pxyexa")) {
                    if (isIntel)
                        return null;
                    entryName = entryName.substring(0, entryName.length() - 1);
                    return entryName;
                }

                // Every other entry is extracted under its own name.
                return entryName;
            }

            @Override
            public void onExtractEnd(String zipEntry, File targetFile, long zipEntryTime) {
                // uu.ver decides whether later entries are extracted by comparing its number with
                // the stored one from getEngineVersion; the stored value is not changed here.
                if (sUUZipVer.equals(zipEntry)) {
                    long ver = loadEngineVersion(targetFile);
                    if (UUSandboxLog.DEBUG) {
                        UUSandboxLog.i(TAG, "ver: " + ver);
                    }
                    _sEngineChanged = getEngineVersion() < ver;
                }

                // Every extracted file is made readable and executable by all users.
                targetFile.setReadable(true, false);
                targetFile.setExecutable(true, false);

                // cfg.udb keeps its zip timestamp because updateCfgUdbFile compares modification
                // times to decide whether the deployed copy replaces it.
                if (EngineManager.sCfgPath.equals(zipEntry)) {
                    targetFile.setLastModified(zipEntryTime);
                }
            }

            @Override
            public void onError(int errorCode, Throwable throwable) {
                if (UUSandboxLog.DEBUG) {
                    UUSandboxLog.e(TAG, throwable);
                }
            }
        });
    }

    /**
     * Installs the engine from a zip and returns 0 on success, or when the deployed engine is
     * already at least as new. Failures return the extraction code, -10 if the new lib version is
     * missing or empty, -12 if the new directory cannot be moved into place, or -11 from
     * flushBackupEngine. Synchronized so two installs cannot share the static flags and
     * directories at once.
     */
    public static synchronized int updateFromFile(String zipfile) {

        String enginePath = getEnginePath();
        // Both sibling names begin with engine_bk_, which clearCache later deletes from the parent
        // directory.
        String engineBKPath = enginePath + "_bk_" + System.currentTimeMillis();
        String engineOldBKPath = enginePath + "_bk_old_" + System.currentTimeMillis();

        File engineTempPath = new File(engineBKPath);
        File engineOldPath = new File(engineOldBKPath);

        FileUtils.delete(engineTempPath);
        FileUtils.delete(engineOldPath);

        // Reset so extraction includes every entry until uu.ver has been processed.
        _sEngineChanged = true;

        // 创建临时engine目录
        FileUtils.mkdirs(engineTempPath, true);
        FileUtils.setRights(engineTempPath);


        File localFileVer = new File(enginePath + File.separator + sUUZipVer);
        int result;
        // Up to three attempts: count goes 3, 2, 1, and the loop ends on success or when the
        // pre-decrement reaches 0.
        int count = 3;
        do {
            result = updateFromZip(zipfile, engineBKPath);
            if (UUSandboxLog.DEBUG) UUSandboxLog.e(TAG, "updateFromZip: " + result);
        } while (0 != result && 0 < --count);

        // Single-pass loop, so each failure can break out to the shared cleanup below.
        do {
            if (0 != result) {
                break;
            }

            String verstring = FileUtils.readFile(engineBKPath + "/lib/libuusafe.ver");
            if (UUSandboxLog.DEBUG) {
                UUSandboxLog.e(TAG, "update new ver:" + (null == verstring ? "null" : verstring));
            }

            // Both versions are parsed by EngineVersion, which treats the last dotted part as the
            // build number; a package whose lib version is missing or empty is rejected here.
            EngineVersion newestEngineVer = EngineVersion.parse(verstring);
            if (newestEngineVer == null) {
                result = -10;
                break;
            }

            verstring = getLocalVer();
            if (UUSandboxLog.DEBUG) {
                UUSandboxLog.e(TAG, "update old ver:" + (null == verstring ? "null" : verstring));
            }

            // 比较升级包中engine版本与已部署版本
            EngineVersion localEngineVer = EngineVersion.parse(verstring);
            // The swap happens only when nothing is deployed or the package is strictly newer;
            // otherwise result stays 0.
            if (localEngineVer == null || newestEngineVer.compare(localEngineVer) > 0) {
                File engineDlPath = new File(enginePath);
                // 恢复之前下来就存在的cfg.udb文件
                updateCfgUdbFile(engineBKPath);

                // The live directory is renamed aside first so the target name is free. If the new
                // one cannot take its place, the old one is renamed back and the new one is left
                // for clearCache.
                engineDlPath.renameTo(engineOldPath);
                if (!engineTempPath.renameTo(engineDlPath)) {
                    engineOldPath.renameTo(engineDlPath);
                    result = -12;
                    break;
                }
            } else {
                //看做成功，之前已经部署好了最新的引擎，不需要再更新
                break;
            }

            // The zip is moved into the new engine directory as libuusafe.zip.
            File backupFile = new File(getEngineBackupFile());
            result = flushBackupEngine(new File(zipfile), backupFile);
            if (0 > result) {
                break;
            }

            // localFileVer now refers to uu.ver of the newly installed directory, so the stored
            // package number follows the installed engine. refresh then drops the caches that
            // still hold the old versions.
            setEngineVersion(loadEngineVersion(localFileVer));
            refresh();
            changeUpnDirMode();

        } while (false);

        // Runs on every path and removes the old directory, plus the temporary one if the swap did
        // not happen.
        clearCache(engineTempPath.getParentFile());

        if (0 == result) {
            // The source timestamp is recorded only on success, so tsSync stays dirty after a
            // failed install.
            ts();
        }

        return result;
    }

    /**
     * Moves stableFile to backupFile, falling back to copy-then-delete, and makes the result
     * readable and executable by all. Makes up to three attempts, each deleting backupFile first
     * so the rename can succeed. Returns 0 on success or -11 after all three fail; copy errors are
     * swallowed.
     */
    public static int flushBackupEngine(File stableFile, File backupFile) {
        // 保存当前engine到update目录
        int count = 0;

        do {
            backupFile.delete();

            if (stableFile.renameTo(backupFile)) {
                backupFile.setReadable(true, false);
                backupFile.setExecutable(true, false);
                return 0;
            }

            try {
                FileUtils.copyFile(stableFile, backupFile);
                if (backupFile.isFile()) {
                    stableFile.delete();
                    backupFile.setReadable(true, false);
                    backupFile.setExecutable(true, false);
                    return 0;
                }
            } catch (Throwable t) {
            }

        } while (++count < 3);

        return -11;
    }

    /**
     * Deletes entries whose names start with engine_bk_, which includes the engine_bk_old_
     * directories, but only when the folder holds more than one entry.
     */
    public static void clearCache(File engineCache) {
        final File[] filesOfEngineCache = engineCache.listFiles();
        if (null != filesOfEngineCache && 1 < filesOfEngineCache.length) {
            for (File oldEngine : filesOfEngineCache) {
                if (oldEngine.getName().startsWith("engine_bk_")) {
                    FileUtils.delete(oldEngine);
                }
            }
        }
    }

    /**
     * Exports the bundled libuusafe.zip to the cache folder under the app files directory and
     * installs it through updateFromFile. Returns the export code if the export fails, otherwise
     * the install result.
     */
    public static int updateFromAssets() {
        final String fileName = sUUZipName;
        final String exportPath = AppEnv.getUUFilesDir() + File.separator + "cache";

        int result = AssetsExporter.export(fileName, exportPath, new AssetsExporter.IAssetsExportObserver() {
            @Override
            public boolean onExportStart(String filePath, String fileName) {
                return true;
            }

            @Override
            public void onExportEnd(String filePath, String fileName) {

            }

            @Override
            public void onError(int errorCode, Throwable throwable) {
                if (UUSandboxLog.DEBUG) {
                    UUSandboxLog.e(TAG, throwable);
                }
            }
        });

        if (UUSandboxLog.DEBUG) {
            UUSandboxLog.e(TAG, "AssetsExporter::export: " + result);
        }

        if (0 == result) {
            String zipFile = exportPath + File.separator + sUUZipName;
            result = updateFromFile(zipFile);

            if (UUSandboxLog.DEBUG) {
                UUSandboxLog.e(TAG, "updateFromFile: " + result);
            }

            // On success flushBackupEngine has already moved the zip, so this removes only a copy
            // left behind by a failed install.
            new File(zipFile).delete();
        }

        return result;
    }

    public static String getLocalUpnVer() {
        return "1.0.0";
    }

    public static String uuLibPath() {
        return getEnginePath() + "/lib";
    }

    public static String uuLibName() {
        return uuLibPath() + "/" + "libuusafe.so";
    }

    public static String uuLibVerName() {
        return uuLibPath() + "/" + "libuusafe.ver";
    }

    public static long uuLibVerTs() {
        // lastModified gives 0 when the version file is missing.
        return new File(uuLibVerName()).lastModified();
    }

    public static String uuGateWayVerName() {
        return getEnginePath() + "/upn/libgateway.ver";
    }

    public static String uuUpnPath() {
        return getEnginePath() + "/upn";
    }

    public static String getEnginePath() {
        return AppEnv.getUUFilesDir() + "/update/engine";
    }

    public static String getEngineBackupFile() {
        return getEnginePath() + File.separator + sUUZipName;
    }

    /**
     * Reads uu.ver under rootPath and accepts it only when the trimmed text is 14 characters long,
     * starts with 20 and parses as a long. Anything else, including read or parse errors, gives 0.
     */
    public static long getUUVersion(String rootPath) {
        long value = 0L;
        try {
            String filePath = rootPath + File.separator + sUUZipVer;
            String verString = FileUtils.readFile(filePath);
            if (!TextUtils.isEmpty(verString)) {
                verString = verString.trim();
                if (verString != null && verString.length() == 14 && verString.startsWith("20")) {
                    value = Long.valueOf(verString.trim());
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }

        return value;
    }

    /**
     * Returns the trimmed text from a single read of up to maxVerStringLen bytes, decoded with the
     * platform charset. Returns null when the file is missing, empty or unreadable, and the stream
     * is closed either way.
     */
    public static String loadVersion(File file, int maxVerStringLen) {

        String lastVerString = null;
        InputStream is = null;

        try {
            byte[] buf = new byte[maxVerStringLen];
            is = new FileInputStream(file);
            int count = is.read(buf);

            if (0 < count) {
                lastVerString = new String(buf, 0, count).trim();
            }
        } catch (Throwable ignored) {
        }

        FileUtils.closeQuietly(is);
        return lastVerString;
    }

    public static final String sFileFlag = ".lm.ts";

    /**
     * Returns true when the .lm.ts flag file is missing or its modification time differs from that
     * of getSourceTargetFile, meaning the source has changed since ts last ran.
     */
    public static boolean tsSync() {
        File sourceCheckFile = new File(AppEnv.getUUFilesDir(), sFileFlag);
        boolean dirty = false;
        if (sourceCheckFile.isFile()) {
            File sourceTargetFile = getSourceTargetFile();
            long cachedTs = sourceCheckFile.lastModified();
            long sourceTs = sourceTargetFile.lastModified();
            dirty = cachedTs != sourceTs;
        } else {
            // 还没有时间戳记录
            dirty = true;
        }

        return dirty;
    }

    /**
     * Creates the flag file if needed and copies the source file's modification time onto it.
     * Returns silently if the file cannot be created and logs any other error.
     */
    public static void ts() {

        try {
            File sourceCheckFile = new File(AppEnv.getUUFilesDir(), sFileFlag);
            if (!sourceCheckFile.isFile() && !sourceCheckFile.createNewFile()) {
                return;
            }

            File sourceTargetFile = getSourceTargetFile();
            sourceCheckFile.setLastModified(sourceTargetFile.lastModified());
            UUSandboxLog.w(TAG, "ts");
        } catch (Throwable t) {
            UUSandboxLog.e(TAG, t);
        }
    }

    /**
     * Prefers .uushell/ts.plugin under the data directory and falls back to the app source path
     * when that file does not exist.
     */
    public static File getSourceTargetFile() {
        File sourceTargetFile = new File(AppEnv.getDataDir() + "/.uushell/ts" + ".plugin");
        if (!sourceTargetFile.exists()) {
            sourceTargetFile = new File(AppEnv.getSourceDir());
        }
        return sourceTargetFile;
    }

    /**
     * Keeps the deployed cfg.udb when it is newer than the package's copy. For example, with a
     * local time of 2000 and a package time of 1000, or no package copy (time 0), the local file
     * is copied over the new one and its time reapplied. Nothing happens when there is no local
     * copy. Must run before the directory swap, while getEnginePath still holds the old engine.
     */
    public static void updateCfgUdbFile(String engineBackPath) {
        try {
            File newCfgFile = new File(engineBackPath + File.separator + sUdbPath + File.separator + sCfgName);

            long newCfgTs = 0;

            if (newCfgFile.exists()) {
                newCfgTs = newCfgFile.lastModified();
            }

            File localCfgFile = new File(getEnginePath() + File.separator + sUdbPath + File.separator + sCfgName);

            long localCfgTs = 0;
            if (localCfgFile.exists()) {
                localCfgTs = localCfgFile.lastModified();
            }

            if (0 == localCfgTs) {
                return;
            }

            if (newCfgTs < localCfgTs) {
                FileUtils.copyFile(localCfgFile, newCfgFile, true, true);
                newCfgFile.setLastModified(localCfgTs);
            }

        } catch (Throwable t) {
            UUSandboxLog.e(TAG, t);
        }
    }

    /**
     * Splits a dotted lib version into its first three numbers; len counts all dotted parts and is
     * used by supportSoftQuit.
     */
    public static class LibVerInfo {

        public final String verString;

        public int min;
        public int mid;
        public int maj;

        public int len;

        public LibVerInfo(String verString) {
            min = 0;
            mid = 0;
            maj = 0;
            len = 0;

            this.verString = verString;
        }

        public boolean isValid() {
            // Valid only when the string is present and all three numbers are nonzero, so 1.0.5
            // counts as invalid.
            return null != verString && 0 != maj && 0 != mid && 0 != min;
        }

        public static LibVerInfo valueOf(String verString) {
            LibVerInfo verinfo = new LibVerInfo(verString);
            if (null != verinfo.verString) {
                try {
                    String[] parts = verinfo.verString.split("\\.");

                    if (UUSandboxLog.DEBUG) {
                        UUSandboxLog.d(TAG, "" + parts.length);
                    }

                    // len is set before parsing, so 1.2 gives len 2 with all three numbers left at
                    // 0. A non-numeric part stops parsing at that point, so 1.x.3 leaves maj at 1
                    // and mid and min at 0.
                    verinfo.len = parts.length;

                    if (3 <= parts.length) {
                        verinfo.maj = Integer.valueOf(parts[0]);
                        verinfo.mid = Integer.valueOf(parts[1]);
                        verinfo.min = Integer.valueOf(parts[2]);
                    }
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }

            return verinfo;
        }

        @Override
        public String toString() {
            final StringBuilder builder = new StringBuilder();
            builder.append("verString: ").append(null != verString ? verString : "null");
            builder.append("(").append(maj).append(", ").append(mid).append(", ").append(min).append(")");
            return builder.toString();
        }
    }
}
