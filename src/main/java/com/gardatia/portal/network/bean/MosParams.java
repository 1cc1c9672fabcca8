/*
 * Groups plain parameter holders for reporting apps. They cover installed apps by package alone or
 * with version, platform and dlpType detail, app inventory reports, and version-change events.
 * Each holder is filled through its constructor and exposes public fields. Only AppReport defines
 * value equality, so only reports can be compared by content or kept in hash-based collections.
 */
package com.gardatia.portal.network.bean;

import android.text.TextUtils;

import java.util.Arrays;

public class MosParams {

    public static class LocalAppV3NJ {
        public String pkgName;
        public int platform;
        public String versionName;
        public String versionCode;
        public String engineVersion;
        public String appname;
        public int dlpType;

        /**
         * All seven values are copied as given with no checks, so null strings stay null.
         */
        public LocalAppV3NJ(String pkgName,
                            int platform,
                            String versionName,
                            String versionCode,
                            String engineVersion,
                            String appname,
                            int dlpType) {
            this.pkgName = pkgName;
            this.platform = platform;
            this.versionName = versionName;
            this.versionCode = versionCode;
            this.engineVersion = engineVersion;
            this.appname = appname;
            this.dlpType = dlpType;
        }
    }

    public static class LocalApp {

        public String pkgName;

        public LocalApp(String pkgName) {
            this.pkgName = pkgName;
        }
    }

    public static class AppReport {

        public String versionName;
        public int appSort;
        public String versionCode;
        public String appName;
        public String pkgName;

        public AppReport(String versionName, int appSort, String versionCode, String appName, String pkgName) {
            this.versionName = versionName;
            this.appSort = appSort;
            this.versionCode = versionCode;
            this.appName = appName;
            this.pkgName = pkgName;
        }

        /**
         * Two reports are equal when appSort matches and all four strings match. TextUtils.equals
         * treats two nulls as equal, so reports with missing fields can still compare equal.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o)
                return true;
            // The check uses the exact class rather than instanceof, so an instance of a subclass
            // is never equal to an AppReport.
            if (o == null || AppReport.class != o.getClass())
                return false;

            AppReport appReport = (AppReport) o;

            return appSort == appReport.appSort
                    && TextUtils.equals(versionName, appReport.versionName)
                    && TextUtils.equals(versionCode, appReport.versionCode)
                    && TextUtils.equals(appName, appReport.appName)
                    && TextUtils.equals(pkgName, appReport.pkgName);
        }

        @Override
        public int hashCode() {
            // Hashes the same five fields that equals compares, so equal reports get equal hashes.
            // appSort is boxed into the array, and null strings contribute 0.
            return Arrays.hashCode(new Object[]{versionName, appSort, versionCode, appName, pkgName});
        }
    }

    public static class AppChange {

        public String versionName;
        public long timestamp;
        public long appId;
        public String versionCode;
        public String pkgName;

        public AppChange(String versionName, long timestamp, long appId, String versionCode, String pkgName) {
            this.versionName = versionName;
            this.timestamp = timestamp;
            this.appId = appId;
            this.versionCode = versionCode;
            this.pkgName = pkgName;
        }
    }

    public static class AppChangeV3NJ {

        public String pkgName;
        public String versionCode;

        public AppChangeV3NJ(String pkgName, String versionCode) {
            this.pkgName = pkgName;
            this.versionCode = versionCode;
        }


    }
}
