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
     * Exports every package that has at least one row, writes the JSON files, and then deletes the
     * databases of fully drained packages. Returns null when nothing is found or on error.
     */
    public static String[] exportPackages(String str, List<String> list) {
        try {
            ArrayList arrayList = new ArrayList();
            for (String next : list) {
                LinkedList linkedList = new LinkedList();
                // Packages whose database is missing or fails to export are skipped silently.
                if (loadRecords(next, linkedList) && linkedList.size() > 0) {
                    arrayList.add(new Pair(next, linkedList));
                }
            }
            if (arrayList.size() <= 0) {
                return null;
            }
            ArrayList arrayList2 = new ArrayList();
            String[] writeJsonFiles = writeJsonFiles(str, arrayList, arrayList2);
            deleteDatabases(arrayList2);
            return writeJsonFiles;
        } catch (Throwable th) {
            th.printStackTrace();
            return null;
        }
    }

    public static String[] exportCurrentPackage(String str) {
        return exportPackages(str, AppActions.getUserAppPackages());
    }

    /**
     * Writes one file for each batch of up to 2000 rows until every package is drained.
     * drainPairsToJson mutates list, and that is what makes the loop end. list2 collects packages
     * that are finished.
     */
    public static String[] writeJsonFiles(String str, List<Pair<String, List<JSONArray>>> list, List<String> list2) {
        try {
            ArrayList arrayList = new ArrayList();
            while (true) {
                JSONObject jSONObject = new JSONObject();
                jSONObject.put("ver", 1);
                JSONObject jSONObject2 = new JSONObject();
                drainPairsToJson(list.iterator(), jSONObject2, list2);
                jSONObject.put("content", jSONObject2);
                // Names are based on milliseconds; if a name is already taken, the next
                // millisecond value is used so an earlier batch is not overwritten.
                long time = System.currentTimeMillis();
                File file = new File(str, "collector-" + time);
                while (file.exists()) {
                    time++;
                    file = new File(str, "collector-" + time);
                }
                FileUtils.writeFile(file, jSONObject.toString());
                arrayList.add(file.getAbsolutePath());
                if (list.size() <= 0) {
                    return (String[]) arrayList.toArray(new String[arrayList.size()]);
                }
            }
        } catch (Throwable th) {
            th.printStackTrace();
            list2.clear();
            return null;
        }
    }

    /**
     * Only packages that were fully written out are passed in here, so a partly exported database
     * is kept.
     */
    public static void deleteDatabases(List<String> list) {
        for (String next : list) {
            File collectorDbFile = getCollectorDbFile(next);
            if (collectorDbFile != null) {
                SqlUtils.deleteDatabase(collectorDbFile);
            }
        }
    }

    public static String[] exportPackage(String str, String str2) {
        LinkedList linkedList = new LinkedList();
        if (!loadRecords(str2, linkedList) || linkedList.size() <= 0) {
            return null;
        }
        ArrayList arrayList = new ArrayList();
        arrayList.add(new Pair(str2, linkedList));
        ArrayList arrayList2 = new ArrayList();
        String[] writeJsonFiles = writeJsonFiles(str, arrayList, arrayList2);
        deleteDatabases(arrayList2);
        return writeJsonFiles;
    }

    public static boolean loadRecords(String str, List<JSONArray> list) {
        SqliteJsonExporter exporter = null;
        try {
            File file = getCollectorDbFile(str);
            if (file == null) {
                return false;
            }
            IJsonDBer iJsonDBer = new IJsonDBer() {
                @Override
                public void onError(int i, Throwable th) {
                    UUSandboxLog.d("AppInfoCollectorExporter", "getLatestCollector()->json exporter(): errCode:" + i + " ,Throwable e:" + th.getMessage());
                }
            };
            exporter = SqliteJsonExporter.open(file.getAbsolutePath(), iJsonDBer);
            // Success means the schema read returned 0. Errors on individual rows or columns go
            // only to the callback.
            return exporter.exportAll(list, iJsonDBer) == 0;
        } catch (Throwable th) {
            th.printStackTrace();
            return false;
        } finally {
            if (exporter != null) {
                exporter.close();
            }
        }
    }

    // Moves at most 2000 rows into the JSON object; fully drained packages are removed and reported in list
    public static void drainPairsToJson(Iterator<Pair<String, List<JSONArray>>> it, JSONObject jSONObject, List<String> list) {
        int i = 0;
        boolean z = false;
        try {
            while (!z && it.hasNext()) {
                Pair<String, List<JSONArray>> next = it.next();
                JSONArray jSONArray = new JSONArray();
                List<JSONArray> list2 = next.second;
                Iterator<JSONArray> it2 = list2.iterator();
                while (it2.hasNext()) {
                    jSONArray.put(it2.next());
                    // Rows are removed from the source as they are copied, so a later batch
                    // continues where this one stopped.
                    it2.remove();
                    i++;
                    if (i >= 2000) {
                        z = true;
                        break;
                    }
                }
                jSONObject.put(next.first, jSONArray);
                if (list2.size() <= 0) {
                    it.remove();
                    list.add(next.first);
                }
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    /**
     * Calls resolveCollectorPath, which may swap slots, so every call here can change which store
     * is current.
     */
    public static File getCollectorDbFile(String str) {
        boolean z;
        try {
            String resolveCollectorPath = AppInfoCollector.resolveCollectorPath(str);
            if (TextUtils.isEmpty(resolveCollectorPath)) {
                return null;
            }
            File file = new File(resolveCollectorPath);
            if (!file.isDirectory()) {
                return null;
            }
            File file2 = new File(file, "collector.db");
            if (file2.exists()) {
                z = true;
            } else {
                z = false;
            }
            if (z) {
                return file2;
            }
            return null;
        } catch (Throwable th) {
            th.printStackTrace();
            return null;
        }
    }
}
