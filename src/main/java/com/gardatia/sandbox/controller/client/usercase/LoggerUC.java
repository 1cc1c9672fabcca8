/*
 * Runs the sandbox's logging features. dispatchLoggerCall answers numbered calls: 14200 returns
 * the serialized saved records, and 14201 switches lite logging. A JSON LogConfig arrives through
 * handleLoggerCall or is reloaded by loadConfig; it is kept in the static config, saved to a file,
 * and applied by applySchedule, which drives the network guard and two delayed messages.
 * writeRecord stores each record as a Parcel-marshalled .vpcl file paired by base name with a
 * .vlog file, and loadRecords reads and prunes these pairs. buildLogZip collects log directories,
 * copies each app's log zip from its content provider into the app log directory, zips everything,
 * then empties that directory.
 */
package com.gardatia.sandbox.controller.client.usercase;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;
import android.text.TextUtils;

import com.gardatia.emm.sandboxprotocol.app.model.base.PermissionControl;
import com.gardatia.emm.sandboxprotocol.app.model.base.PermissionType;
import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionLogger;
import com.gardatia.emm.uunetprotocol.base.PathHelper;
import com.gardatia.sandbox.controller.UUSandboxLog;
import com.gardatia.sandbox.controller.client.ServiceDispatcher;
import com.gardatia.sandbox.controller.control.SandboxManager;
import com.gardatia.sandbox.controller.control.app.AppActions;
import com.gardatia.sandbox.controller.control.observer.MessageDispatcher;
import com.gardatia.sandbox.controller.model.NetGuardControl;
import com.gardatia.sandbox.controller.util.FileUtils;
import com.gardatia.sandbox.controller.util.ZipUtils;
import com.gardatia.sandbox.controller.utility.AppEnv;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoggerUC {

    /**
     * Counts writeRecord calls, which decide when record files are pruned.
     */
    public static int recordCount = 0;

    /**
     * callID is parsed with Integer.valueOf, so text that is not a number throws
     * NumberFormatException. Unknown IDs, and 14200 with no records or a failed marshal, return an
     * empty bundle without g_err_code.
     */
    public static Bundle dispatchLoggerCall(String callID, Bundle data) {
        Bundle ret = new Bundle();
        switch (Integer.valueOf(callID)) {
            case 14200: {
                // get_record
                List<LoggerRecordUC> recordUCs = loadRecords();
                if (recordUCs == null || recordUCs.isEmpty()) {
                    return ret;
                }
                byte[] data_ser = LoggerRecordUC.marshalRecords(recordUCs);
                if (data_ser == null) {
                    return ret;
                }

                // The bytes hold the record count followed by each record's map, as written by
                // marshalRecords.
                ret.putByteArray("g_return", data_ser);
                break;
            }
            case 14201: {
                // enable
                int iVal = data.getInt("g_val");
                // update to lite log
                UUSandboxLog.ERROR = 1 == iVal;
                // g_val 1 leaves only ERROR logging on. Any other value, for example 0, turns
                // ERROR off and WARN, DEBUG and INFO on, and passes true to enableGuardLite.
                UUSandboxLog.WARN = 1 != iVal;
                UUSandboxLog.DEBUG = 1 != iVal;
                UUSandboxLog.INFO = 1 != iVal;

                boolean enabled = NetGuardControl.enableGuardLite(1 != iVal);
                if (enabled) {
                    NetGuardControl.setTimestamp(System.currentTimeMillis(), 1800);
                    UUSandboxLog.d("LoggerUC", "KEY_LOGGER_SDK_LEVEL succ: " + NetGuardControl.isGuardStarted());
                } else {
                    UUSandboxLog.d("LoggerUC", "KEY_LOGGER_SDK_LEVEL fail");
                    // The log flags set above stay changed even though -10 is returned.
                    ret.putInt("g_err_code", -10);
                    return ret;
                }

                break;
            }
            case 14202: {
                data.getInt("g_val");
                break;
            }
            default:
                return ret;
        }

        // Only cases that break out of the switch reach this point and report success as 0.
        ret.putInt("g_err_code", 0);
        return ret;
    }

    public static String getLogFilePath(String name, String ext) {
        // Resolves under the sandbox data path rather than getLoggerDir. For example, name "a" and
        // ext ".vpcl" give <data path for "logger">/a.vpcl.
        return SandboxManager.getDataPath("logger") + File.separator + name + ext;
    }

    /**
     * Canonical paths resolve ".." and symbolic links before comparing. A separator is appended so
     * that dir "/x/log" does not accept "/x/logger/f", and the directory itself does not count as
     * inside. Any IOException counts as outside.
     */
    private static boolean isInsideDir(File dir, File file) {
        try {
            String dirPath = dir.getCanonicalPath();
            String filePath = file.getCanonicalPath();
            return filePath.startsWith(dirPath.endsWith(File.separator) ? dirPath : dirPath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    public static String zipLogs(List<String> logFiles) {
        // The zip goes in the logger directory itself, outside the app log subdirectory that
        // buildLogZip empties afterwards. Its name carries the current milliseconds.
        final File zipFile = new File(getLoggerDir().getAbsolutePath() + "/zlogger_" + System.currentTimeMillis() + ".zip");
        int retCode = ZipUtils.zip(logFiles, zipFile.getAbsolutePath(), 9, true, true, new ZipUtils.IZipStatus() {

            @Override
            public int onStart(String file, boolean isDir) {
                return 0;
            }

            @Override
            public void onEnd(String file) {

            }

            @Override
            public void onError(int errCode, Throwable t) {

            }
        });

        if (UUSandboxLog.DEBUG) {
            UUSandboxLog.d("LoggerUC", "zipCnt: " + retCode);
        }

        String ret = null;
        // A positive result means entries were zipped. Otherwise the zip file is deleted and null
        // is returned.
        if (retCode > 0) {
            ret = zipFile.getAbsolutePath();
        } else {
            zipFile.delete();
        }

        return ret;
    }

    public static void loadConfig() {
        String config = readConfigText();
        // A missing or empty saved file leaves the current config untouched.
        if (TextUtils.isEmpty(config)) {
            return;
        }
        // If parsing fails, fromJson returns null and config becomes null, so applySchedule then
        // does nothing.
        LoggerUC.config = LogConfig.fromJson(config);

        applySchedule();
    }

    public static void sendNotify(int event, byte[] attach) {
        try {
            // For example, event 142 gives "com.gardatia.vsa.CALL_142". setPackage limits delivery
            // to the sandbox's own package.
            String action = "com.gardatia.vsa.CALL_" + event;
            Intent i = new Intent(action);
            i.putExtra("g_notify", attach);
            i.setPackage(SandboxManager.getInstance().getContext().getPackageName());
            SandboxManager.getInstance().getContext().sendBroadcast(i);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Current log config, or null until loadConfig or handleLoggerCall sets it.
     */
    public static LogConfig config;

    /**
     * Returns false only for a null bundle, an empty string or an unparseable config. Once parsing
     * succeeds it returns true, even if saving, scheduling or permission pushing throws.
     */
    public static boolean handleLoggerCall(Bundle data) {
        if (null == data) {
            return false;
        }

        String serCfg = data.getString("log_config_json", "");
        if (TextUtils.isEmpty(serCfg)) {
            return false;
        }

        try {
            LogConfig config = LogConfig.fromJson(serCfg);
            if (config == null) {
                return false;
            }

            LoggerUC.config = config;
            // The raw JSON text is saved, so loadConfig parses the same text again later. The
            // result of the write is not checked.
            saveConfig(serCfg);
            applySchedule();

            // push the logger permission to the apps
            LoggerUC.config.applyModuleControl();
        } catch (Throwable t) {
            t.printStackTrace();
        }

        return true;
    }

    public static boolean saveConfig(String serJson) {
        if (TextUtils.isEmpty(serJson)) {
            return false;
        }
        return FileUtils.writeFile(getConfigFile(), serJson);
    }


    public static Uri getLogUri(String pkg) {
        // The same URI serves both to read an app's log zip and to delete it.
        String server = AppEnv.getVSAAppZpvdAuthority(pkg);
        String content = "content://" + server + File.separator + "u2aglogzip";
        return Uri.parse(content);
    }


    /**
     * 打包日志
     */
    public static String buildLogZip(Bundle data) {
        if (null == data) {
            return null;
        }

        String pkg = data.getString("g_pkg");
        List<String> paths = new ArrayList<String>();
        // An empty g_pkg exports every app's logs; otherwise only that package's logs are
        // exported.
        if (TextUtils.isEmpty(pkg)) {
            // get all logs
            if (UUSandboxLog.DEBUG) {
                UUSandboxLog.d("LoggerUC", "get all log");
            }
            collectLogDirs(paths);
        } else {
            // get current app log, 获取指定模块的日志
            if (UUSandboxLog.DEBUG) {
                UUSandboxLog.d("LoggerUC", "get log: " + pkg);
            }

            // export rt log
            File rtLog = new File(AppEnv.getSdcardRootPath() + "/Android/data/" + pkg + "/.uucache/log");
            if (rtLog.exists()) {
                paths.add(rtLog.getAbsolutePath());
            }
            // export provided log into our working directory
            String outFn = getAppLogDir() + File.separator + pkg + ".zip";
            // A package name containing path segments such as "../" could resolve outside the app
            // log directory, so the copy happens only when the target stays inside it.
            if (isInsideDir(getAppLogDir(), new File(outFn))) {
                copyLogFromProvider(pkg, outFn);
            }
        }

        // In the all-logs case, collectLogDirs has already added this directory, so it appears
        // twice in the list.
        paths.add(getAppLogDir().getAbsolutePath());
        if (paths.size() <= 0) {
            UUSandboxLog.e("LoggerUC", "getLogZipFile empty");
            return null;
        }

        String zipFileName = zipLogs(paths);
        // Removes the copied provider zips whether or not zipping succeeded. The zip itself lies
        // outside this directory.
        FileUtils.cleanDirectory(getAppLogDir());
        return zipFileName;
    }

    public static void applySchedule() {
        if (null == config) {
            return;
        }
        // The config is enabled only while time remains and bit 0 of subModules is set. The guard
        // mode is set before the guard is enabled, and then both delayed messages are rescheduled.
        if (config.isEnabled()) {
            NetGuardControl.setGuardMode(config.getLevel());
            NetGuardControl.enableGuard(true);
            startTimer();
            scheduleGapSampling();
        } else {
            // Turning the config off cancels both pending messages so that neither fires later.
            MessageDispatcher.removeMessages(kMsgIdLoggerWatchDog);
            MessageDispatcher.removeMessages(kMsgIdSchedule);
            NetGuardControl.enableGuard(false);
        }
    }

    public static void writeRecord(final String name, Bundle data) {
        String fn = data.getString("file");
        // The same fn names two files: the record's "file" field becomes fn.vlog and the record is
        // stored as fn.vpcl. loadRecords pairs the two by this shared base name.
        LoggerRecordUC record = new LoggerRecordUC(name)
                .setName(data.getString("name"))
                .setFile(fn)
                .setLevel(data.getInt("level"))
                .setErrCode(data.getInt("errCode"))
                .setErrMsg(data.getString("errMsg"));
        File f = new File(getLogFilePath(fn, ".vpcl"));
        // A record whose name resolves outside the logger data directory is dropped without
        // notice.
        if (!isInsideDir(new File(SandboxManager.getDataPath("logger")), f)) {
            return;
        }
        byte[] ser = record.marshal();
        FileUtils.writeBytes(f, ser);
        // Sends event 142 with the same serialized record that was written to disk.
        sendNotify(142, ser);

        // Pruning runs on the 1st, 11th, 21st and later calls, since ++recordCount % 10 equals 1
        // only then.
        if (1 == ++recordCount % 10) {
            // periodically prune orphaned record files
            LoggerUC.loadRecords();
        }

    }

    /**
     * Reads the saved records (at most 40) and deletes orphaned or surplus record files.
     */
    public static List<LoggerRecordUC> loadRecords() {
        final List<LoggerRecordUC> records = new ArrayList<LoggerRecordUC>();
        try {
            // The filter returns false for every name, so listFiles returns nothing. It is used
            // only to visit each file, and results are gathered in records.
            new File(SandboxManager.getDataPath("logger")).listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String name) {
                    File f = new File(dir, name);
                    // While fewer than 40 records are held, a .vlog is kept only if its .vpcl
                    // parses. A .vpcl that fails to parse is deleted, and then the .vlog is
                    // deleted below.
                    if (name.endsWith(".vlog")) {
                        if (records.size() < 40) {
                            String base = name.substring(0, name.length() - 5);
                            File recordFile = new File(dir, base + ".vpcl");
                            LoggerRecordUC record = LoggerRecordUC.unmarshal(FileUtils.readFileData(recordFile));
                            if (record != null) {
                                records.add(record);
                                return false;
                            }
                            recordFile.delete();
                        }
                    } else {
                        if (!name.endsWith(".vpcl")) {
                            return false;
                        }
                        // A .vpcl is kept only while fewer than 40 records are held and its .vlog
                        // exists. Once 40 records are held, every further .vlog or .vpcl visited
                        // is deleted, so which files survive depends on listing order.
                        if (records.size() < 40) {
                            String base = name.substring(0, name.length() - 5);
                            if (new File(dir, base + ".vlog").exists()) {
                                return false;
                            }
                        }
                    }
                    f.delete();
                    return false;
                }
            });
        } catch (Throwable t) {
            // Any failure ends the scan and returns the records gathered so far.
            t.printStackTrace();
        }
        return records;
    }

    /**
     * Copies the log zip of the given app from its provider, then asks the provider to delete it.
     */
    public static void copyLogFromProvider(String pkg, String targetFile) {
        ParcelFileDescriptor pfdCur = null;
        FileInputStream fis = null;
        FileOutputStream out = null;
        // FileOutputStream replaces any existing file at targetFile.
        try {
            Uri uri = getLogUri(pkg);
            ContentResolver cr = AppEnv.getContext().getContentResolver();

            pfdCur = cr.openFileDescriptor(uri, "r");
            // Returning here still runs the finally block, so the provider is asked to delete its
            // log even when nothing was copied.
            if (null == pfdCur) {
                return;
            }
            fis = new FileInputStream(pfdCur.getFileDescriptor());
            out = new FileOutputStream(targetFile);
            FileUtils.copyFile(fis, out);
        } catch (Throwable t) {
            UUSandboxLog.e("LoggerUC", t);
        } finally {
            try {
                FileUtils.closeQuietly(fis);
                FileUtils.closeQuietly(out);
                FileUtils.closeQuietly(pfdCur);

                // Runs after all three streams are closed, and whether or not the copy succeeded.
                deleteLogProvider(pkg);
            } catch (Throwable t) {
                UUSandboxLog.e("LoggerUC", t);
            }
        }
    }

    public static void collectLogDirs(List<String> dirs) {
        try {
            final Context c = AppEnv.getContext();
            // The external cache directory is <root>/Android/data/<own package>/cache, so two
            // parents up is Android/data, where each app directory is checked. A null cache
            // directory throws, and the throw is caught below.
            File pdir = c.getExternalCacheDir().getParentFile().getParentFile();
            FileFilter filter = new FileFilter() {
                @Override
                public boolean accept(File file) {
                    // Only directories that contain .uucache/log pass, and the log path is rebuilt
                    // from each match.
                    if (file.isDirectory()) {
                        File logDir = new File(file, ".uucache/log");
                        return logDir.exists();
                    } else {
                        return false;
                    }
                }
            };
            File[] val = pdir.listFiles(filter);
            if (val != null) {
                for (File f : val) {
                    dirs.add(f.getAbsolutePath() + "/.uucache/log");
                }
            }

            File legacyDir = new File("/sdcard/gardatia/zlogger");
            val = legacyDir.listFiles(filter);
            if (val != null) {
                for (File f : val) {
                    dirs.add(f.getAbsolutePath() + "/.uucache/log");
                }
            }
        } catch (Throwable t) {
            UUSandboxLog.e("LoggerUC", t);
        }

        // 内置端内日志
        exportModuleLogs(getAppLogDir().getAbsolutePath());
        dirs.add(getAppLogDir().getAbsolutePath());
    }

    public static void exportModuleLogs(String dirName) {
        try {
            List<String> pkgs = AppActions.getUserAppPackages();
            // Writes one <package>.zip per user app into dirName, fetched through
            // copyLogFromProvider.
            for (String pkg : pkgs) {
                String outFn = dirName + File.separator + pkg + ".zip";
                copyLogFromProvider(pkg, outFn);
            }
        } catch (Throwable t) {
            UUSandboxLog.e("LoggerUC", t);
        }
    }

    /**
     * Parsed form of the server log config. startTime and duration are in seconds, because
     * getRemainingSeconds compares them with the current time divided by 1000.
     */
    public static class LogConfig {
        public int version;
        public int level;
        public long startTime;
        public int duration;
        public int gap;
        public int subModules;
        public int listBandwidth;
        /**
         * Packages from the "vsa" module's lst-app list, with empty entries dropped.
         */
        public List<String> appList = new ArrayList<String>();

        public static LogConfig fromJson(String json) {
            try {
                LogConfig config = new LogConfig();
                JSONObject root = new JSONObject(json);
                // A missing or mistyped key throws JSONException, and the method returns null.
                config.version = root.getInt("ver");
                config.level = root.getInt("level");

                JSONObject jsonTime = root.getJSONObject("time");

                config.startTime = jsonTime.getLong("start");
                config.duration = jsonTime.getInt("len");
                // Durations above 86400 are capped at 86400, and negative ones become 1800.
                if (config.duration > 86400) {
                    config.duration = 86400;
                } else if (config.duration < 0) {
                    config.duration = 1800;
                }
                config.gap = jsonTime.getInt("gap");
                // Checked against the already clamped duration. For example, len 3600 with gap
                // 5000, or gap -1, gives gap 180.
                if (config.gap < 0 || config.gap > config.duration) {
                    config.gap = 180;
                }

                JSONArray modules = root.getJSONArray("modules");
                for (int i = 0; i < modules.length(); i++) {
                    JSONObject module = modules.getJSONObject(i);
                    // Only the first module whose key is "vsa" is read. Without such a module,
                    // subModules stays 0 and isEnabled is false.
                    if (TextUtils.equals(module.getString("key"), "vsa")) {
                        config.subModules = module.getInt("sub-modules");
                        config.listBandwidth = module.getInt("lst-bw");

                        JSONArray appList = module.getJSONArray("lst-app");
                        for (int j = 0; j < appList.length(); j++) {
                            String app = appList.getString(j);
                            if (!TextUtils.isEmpty(app)) {
                                config.appList.add(app);
                            }
                        }
                        break;
                    }
                }
                return config;
            } catch (Throwable t) {
                t.printStackTrace();
                return null;
            }
        }

        public long getRemainingSeconds() {
            // 结束时间点 - 当前时间
            return (startTime + duration) - System.currentTimeMillis() / 1000;
        }

        public boolean isEnabled() {
            return getRemainingSeconds() > 0
                    && ((subModules & 0x0001) != 0);
        }

        public int getGapSeconds() {
            return gap;
        }

        public int getLevel() {
            return level;
        }

        /**
         * With listBandwidth 1, the listed apps are Forbidden and the others Allowed. With 2, this
         * is reversed, and other values change nothing. For example, with apps [a,b,c] and list
         * [b], mode 1 forbids b and allows a and c, while mode 2 forbids a and c and allows b.
         */
        public void applyModuleControl() {
            if (listBandwidth == 0) {
                return;
            }

            // APP list
            List<String> allApps = AppActions.getUserAppPackages();
            if (allApps.isEmpty()) {
                return;
            }

            // After this, allApps holds only the installed apps that are not on the list. Listed
            // packages that are not installed still receive permissions.
            allApps.removeAll(appList);
            if (1 == listBandwidth) {
                applyPermissions(appList, true);
            } else if (2 == listBandwidth) {
                applyPermissions(allApps, true);
                allApps = appList;
            } else {
                return;
            }

            applyPermissions(allApps, false);
        }

        /**
         * Builds the wanted logger permission from this config's values for each package, and
         * dispatches a command only when it differs from the package's current one. A failure for
         * one package is caught so the remaining packages are still processed.
         */
        private void applyPermissions(List<String> pkgs, boolean isForbidden) {
            for (String pkg : pkgs) {
                try {
                    PermissionLogger permLogger = (PermissionLogger) SandboxManager.getInstance().getSandboxPermission(pkg).getPermission(PermissionType.Logger);
                    PermissionLogger wanted = new PermissionLogger(level, startTime, duration, gap, subModules);
                    wanted.setControl(isForbidden ? PermissionControl.Forbidden : PermissionControl.Allow);

                    if (permLogger.equals(wanted)) {
                        // already up to date
                        continue;
                    }

                    String cmd = "{\"content\":{\"desc\":\"app-permission\",\"ver\":1,\"app\":{\"pkg\":\"uu_pkg\"},\"permission\":{\"logger\":logger_perm}}}";
                    // Placeholders in the template are replaced with the package name and the
                    // permission's JSON.
                    cmd = cmd.replace("uu_pkg", pkg).replace("logger_perm", wanted.writeJson().toString());

                    ServiceDispatcher.dispatch(android.os.Process.myPid(), 3, cmd, null);
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
        }
    }

    public static File getConfigFile() {
        // Kept under the PathHelper root directory, apart from the log directories.
        return new File(PathHelper.getRootDir(AppEnv.getContext()), "logger_config.json");
    }

    public static String readConfigText() {
        File file = getConfigFile();
        return FileUtils.readFile(file);
    }

    public static void deleteLogProvider(String pkg) {
        try {
            Uri uri = getLogUri(pkg);
            ContentResolver cr = AppEnv.getContext().getContentResolver();
            Bundle data = new Bundle();
            String method = "u2adlogzip";
            data.putString(method, "");
            // Passes the method name as the selection string, which the provider uses to delete
            // its log zip.
            cr.delete(uri, method, new String[0]);
        } catch (Throwable t) {
            UUSandboxLog.e("LoggerUC", t);
        }
    }

    /**
     * Separate IDs let the watchdog and the gap sampling be cancelled independently.
     */
    static final int kMsgIdLoggerWatchDog = 1;
    static final int kMsgIdSchedule = 2;

    /**
     * Pending watchdog messages are removed first so that only one is queued. The delay is the
     * remaining time plus 10 seconds, so 300 seconds left gives 310000 ms. Expects config to be
     * non-null.
     */
    public static void startTimer() {
        // 如果之前有调度则先停掉
        MessageDispatcher.removeMessages(kMsgIdLoggerWatchDog);
        // 多给10秒
        MessageDispatcher.sendWhat(kMsgIdLoggerWatchDog, (10 + config.getRemainingSeconds()) * 1000);
    }

    public static void scheduleGapSampling() {
        MessageDispatcher.removeMessages(kMsgIdSchedule);
        // The gap is at most 86400 after parsing, so gap * 1000 stays below 86,400,001 and fits in
        // an int.
        MessageDispatcher.sendWhat(kMsgIdSchedule, config.getGapSeconds() * 1000);
    }

    public static void refreshLogState() {
        if (null == config)
            return;
        NetGuardControl.isGuardActive();
        // Sampling is rescheduled only while the config is enabled, so the chain of gap messages
        // stops once the window ends.
        if (config.isEnabled()) {
            scheduleGapSampling();
        }
    }


    /**
     * 单条日志记录
     */
    public static class LoggerRecordUC implements Parcelable {

        /**
         * Rebuilds a record from the map written by writeToParcel.
         */
        public static final Creator<LoggerRecordUC> CREATOR = new Creator<LoggerRecordUC>() {
            @Override
            public LoggerRecordUC createFromParcel(Parcel source) {
                return new LoggerRecordUC(source);
            }

            @Override
            public LoggerRecordUC[] newArray(int size) {
                return new LoggerRecordUC[size];
            }
        };
        /**
         * Holds the record's fields: app, time, name, file, level, errCode and errMsg.
         */
        public final Map<String, Object> values = new HashMap<String, Object>();

        private LoggerRecordUC(Parcel in) {
            in.readMap(values, HashMap.class.getClassLoader());
        }

        public LoggerRecordUC(String pkg) {
            values.put("app", pkg);
            // The time is stored as a string of epoch milliseconds.
            values.put("time", String.valueOf(System.currentTimeMillis()));
        }


        /**
         * Returns null for null input or for bytes that fail to parse, and loadRecords treats a
         * null result as a record to delete.
         */
        public static LoggerRecordUC unmarshal(byte[] ser) {
            if (ser == null) {
                return null;
            }
            Parcel p = null;
            try {
                p = Parcel.obtain();
                p.unmarshall(ser, 0, ser.length);
                // unmarshall leaves the read position at the end, so it is reset before reading.
                p.setDataPosition(0);
                return CREATOR.createFromParcel(p);
            } catch (Throwable t) {
                t.printStackTrace();
            } finally {
                if (p != null) {
                    p.recycle();
                }
            }
            return null;
        }

        /**
         * Writes an int count followed by each record's map. A reader must read the count before
         * reading the maps.
         */
        public static byte[] marshalRecords(List<LoggerRecordUC> records) {
            if (records == null) {
                return null;
            }

            Parcel p = null;
            try {
                p = Parcel.obtain();
                int size = records.size();
                p.writeInt(size);
                for (LoggerRecordUC r : records) {
                    r.writeToParcel(p, 0);
                }

                return p.marshall();
            } catch (Throwable t) {
                t.printStackTrace();
            } finally {
                if (p != null) {
                    p.recycle();
                }
            }
            return null;
        }

        public LoggerRecordUC setLevel(int level) {
            values.put("level", level);
            return this;
        }

        public LoggerRecordUC setName(String name) {
            // An empty or null name is stored as "vsa".
            name = TextUtils.isEmpty(name) ? "vsa" : name;
            values.put("name", name);
            return this;
        }

        public byte[] marshal() {
            Parcel parcel = null;
            try {
                parcel = Parcel.obtain();
                writeToParcel(parcel, 0);
                return parcel.marshall();
            } catch (Throwable t) {
                t.printStackTrace();
            } finally {
                if (parcel != null) {
                    parcel.recycle();
                }
            }

            return null;
        }

        public LoggerRecordUC setErrCode(int code) {
            values.put("errCode", code);
            return this;
        }

        public LoggerRecordUC setErrMsg(String msg) {
            values.put("errMsg", msg);
            return this;
        }

        public LoggerRecordUC setFile(String file) {
            // The extension is appended even to a null file name, giving "null.vlog".
            values.put("file", (file + ".vlog"));
            return this;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeMap(values);
        }
    }

    /**
     * Both directories are computed on first use and cached. Each getter recreates its directory
     * if it no longer exists.
     */
    public static File loggerDir = null;
    public static File appLogDir = null;

    public static File getLoggerDir() {
        if (loggerDir == null) {
            // Lies under the sdcard's Android data path, separate from the "logger" data path used
            // for record files.
            loggerDir = new File(AppEnv.getSdcardAndroidDataPath() + "/logger");
        }
        if (!loggerDir.exists()) {
            loggerDir.mkdirs();
        }
        return loggerDir;
    }

    public static File getAppLogDir() {
        if (appLogDir == null) {
            // The app subdirectory receives copied provider zips and is emptied after each export.
            appLogDir = new File(getLoggerDir() + "/app");
        }
        if (!appLogDir.exists()) {
            appLogDir.mkdirs();
        }
        return appLogDir;
    }
}
