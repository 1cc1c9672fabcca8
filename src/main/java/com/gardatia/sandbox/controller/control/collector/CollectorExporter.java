/*
 * Exports the collected rows of one or more packages into JSON files, then deletes each package's
 * collector database once all of its rows are written. loadRecords reads a package's database
 * through SqliteJsonExporter into a list of row arrays. writeJsonFiles calls drainPairsToJson
 * again and again, moving up to 2000 rows into each file. deleteDatabases then removes the
 * databases of the packages reported as drained. The pending list and the drainedPackages list are
 * shared and changed along this path.
 */
package com.gardatia.sandbox.controller.control.collector;

import android.text.TextUtils;
import android.util.Pair;

import com.gardatia.emm.uunetprotocol.base.IJsonDBer;
import com.gardatia.emm.uunetprotocol.base.SqlUtils;
import com.gardatia.sandbox.controller.UUSandboxLog;
import com.gardatia.sandbox.controller.control.app.AppActions;
import com.gardatia.sandbox.controller.util.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CollectorExporter {

    /**
     * Packages whose load fails or yields no rows are skipped; with none left the result is null.
     * A database is deleted only when writeJsonFiles reported its package drained.
     */
    public static String[] exportPackages(String outDir, List<String> packageNames) {
        try {
            List<Pair<String, List<JSONArray>>> pending = new ArrayList<>();
            for (String packageName : packageNames) {
                List<JSONArray> records = new LinkedList<>();
                if (loadRecords(packageName, records) && records.size() > 0) {
                    pending.add(new Pair<>(packageName, records));
                }
            }
            if (pending.size() <= 0) {
                return null;
            }
            List<String> drainedPackages = new ArrayList<>();
            String[] filePaths = writeJsonFiles(outDir, pending, drainedPackages);
            deleteDatabases(drainedPackages);
            return filePaths;
        } catch (Throwable th) {
            th.printStackTrace();
            return null;
        }
    }

    /**
     * Exports every package returned by AppActions.getUserAppPackages.
     */
    public static String[] exportCurrentPackage(String outDir) {
        return exportPackages(outDir, AppActions.getUserAppPackages());
    }

    /**
     * Writes one file for each batch of up to 2000 rows until every package is drained.
     * drainPairsToJson mutates pending, and that is what makes the loop end. drainedPackages collects packages
     * that are finished.
     */
    public static String[] writeJsonFiles(String outDir, List<Pair<String, List<JSONArray>>> pending, List<String> drainedPackages) {
        try {
            List<String> filePaths = new ArrayList<>();
            while (true) {
                // Each file holds {"ver":1,"content":{package:[rows]}}, and a package split across
                // batches appears under the same key in several files. For example, 4500 rows of
                // one package and 100 of another give three files: 2000, then 2000, then 500 plus
                // 100.
                JSONObject root = new JSONObject();
                root.put("ver", 1);
                JSONObject content = new JSONObject();
                drainPairsToJson(pending.iterator(), content, drainedPackages);
                root.put("content", content);
                // Names are based on milliseconds; if a name is already taken, the next
                // millisecond value is used so an earlier batch is not overwritten.
                long time = System.currentTimeMillis();
                File file = new File(outDir, "collector-" + time);
                while (file.exists()) {
                    time++;
                    file = new File(outDir, "collector-" + time);
                }
                FileUtils.writeFile(file, root.toString());
                filePaths.add(file.getAbsolutePath());
                // Checked only after writing, so one file is written even when pending arrives
                // empty.
                if (pending.size() <= 0) {
                    return filePaths.toArray(new String[filePaths.size()]);
                }
            }
        } catch (Throwable th) {
            th.printStackTrace();
            // Clearing the list keeps callers from deleting databases whose rows may not have been
            // written.
            drainedPackages.clear();
            return null;
        }
    }

    public static void deleteDatabases(List<String> packageNames) {
        for (String packageName : packageNames) {
            // The path is resolved again here, and packages whose file no longer exists are
            // skipped.
            File collectorDbFile = getCollectorDbFile(packageName);
            if (collectorDbFile != null) {
                SqlUtils.deleteDatabase(collectorDbFile);
            }
        }
    }

    /**
     * Single-package form of exportPackages, with the same skip, write and delete steps.
     */
    public static String[] exportPackage(String outDir, String packageName) {
        List<JSONArray> records = new LinkedList<>();
        if (!loadRecords(packageName, records) || records.size() <= 0) {
            return null;
        }
        List<Pair<String, List<JSONArray>>> pending = new ArrayList<>();
        pending.add(new Pair<>(packageName, records));
        List<String> drainedPackages = new ArrayList<>();
        String[] filePaths = writeJsonFiles(outDir, pending, drainedPackages);
        deleteDatabases(drainedPackages);
        return filePaths;
    }

    /**
     * Appends the rows of every exported table to records and returns true only when exportAll
     * reports 0. A missing database, a failed read or any exception gives false, and an opened
     * exporter is closed in each case.
     */
    public static boolean loadRecords(String packageName, List<JSONArray> records) {
        SqliteJsonExporter exporter = null;
        try {
            File dbFile = getCollectorDbFile(packageName);
            if (dbFile == null) {
                return false;
            }
            IJsonDBer errorLogger = new IJsonDBer() {
                @Override
                public void onError(int errCode, Throwable th) {
                    UUSandboxLog.d("AppInfoCollectorExporter", "getLatestCollector()->json exporter(): errCode:" + errCode + " ,Throwable e:" + th.getMessage());
                }
            };
            exporter = SqliteJsonExporter.open(dbFile.getAbsolutePath(), errorLogger);
            return exporter.exportAll(records, errorLogger) == 0;
        } catch (Throwable th) {
            th.printStackTrace();
            return false;
        } finally {
            if (exporter != null) {
                exporter.close();
            }
        }
    }

    // Moves at most 2000 rows into the JSON object; fully drained packages are removed and reported in drainedPackages
    public static void drainPairsToJson(Iterator<Pair<String, List<JSONArray>>> it, JSONObject content, List<String> drainedPackages) {
        // rowCount spans packages, so the 2000 limit covers the whole file rather than each
        // package.
        int rowCount = 0;
        boolean batchFull = false;
        try {
            while (!batchFull && it.hasNext()) {
                Pair<String, List<JSONArray>> next = it.next();
                JSONArray rows = new JSONArray();
                List<JSONArray> records = next.second;
                Iterator<JSONArray> recordIt = records.iterator();
                while (recordIt.hasNext()) {
                    rows.put(recordIt.next());
                    // Removing each copied row is what shrinks pending between batches; a package
                    // that hits the limit with rows left stays in pending for the next call.
                    recordIt.remove();
                    rowCount++;
                    if (rowCount >= 2000) {
                        batchFull = true;
                        break;
                    }
                }
                content.put(next.first, rows);
                // A package whose last row exactly filled the batch is still removed and reported
                // as drained here.
                if (records.size() <= 0) {
                    it.remove();
                    drainedPackages.add(next.first);
                }
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    /**
     * Returns the slot's collector.db only when resolveCollectorPath gives a directory and the
     * file exists; otherwise, or on an exception, it returns null.
     */
    public static File getCollectorDbFile(String packageName) {
        try {
            String slotPath = AppInfoCollector.resolveCollectorPath(packageName);
            if (TextUtils.isEmpty(slotPath)) {
                return null;
            }
            File slotDir = new File(slotPath);
            if (!slotDir.isDirectory()) {
                return null;
            }
            File dbFile = new File(slotDir, "collector.db");
            if (dbFile.exists()) {
                return dbFile;
            }
            return null;
        } catch (Throwable th) {
            th.printStackTrace();
            return null;
        }
    }
}
