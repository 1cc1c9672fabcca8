/*
 * Parses and orders dotted engine version strings. All parts but the last fill a fixed five-slot
 * code array padded with zeros, and the last part is the build number. compare checks those slots
 * in turn and then the build number, returning a difference whose sign gives the order.
 */
package com.gardatia.sandbox.controller.update;

import android.text.TextUtils;

public class EngineVersion {

    public static final int VERSION_CODE_MAX_LEN = 5;
    public static final int VERSION_PARTS_MIN_CNT = 2;

    public int[] mVersionCode;
    public int mBuildNumber;


    public EngineVersion(int[] code, int buildNumber) {
        mVersionCode = code;
        mBuildNumber = buildNumber;
    }

    public int[] getVersionCode() { return mVersionCode; }
    public int getBuildNumber() { return mBuildNumber; }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();

        for (int part : mVersionCode) {
            sb.append(part).append(".");
        }
        sb.append(mBuildNumber);
        return sb.toString();
    }

    /**
     * Positive when this version is newer: 1.3.0 has code 1,3 and build 0, so against 1.2.9 the
     * second slot gives 3 - 2 = 1.
     */
    public int compare(EngineVersion v) {
        for (int i = 0; i < VERSION_CODE_MAX_LEN; ++i) {
            if (mVersionCode[i] != v.mVersionCode[i]) {
                return mVersionCode[i] - v.mVersionCode[i];
            }
        }

        return mBuildNumber - v.mBuildNumber;
    }

    public static EngineVersion parse(String versionString) {
        if (TextUtils.isEmpty(versionString)) return null;

        versionString = versionString.trim();
        final String[] parts = versionString.split("\\.");
        if (parts.length < VERSION_PARTS_MIN_CNT) return null;

        final int[] versionCode = new int[VERSION_CODE_MAX_LEN];
        // 最后部分为build number，不在此循环
        for (int i = 0, len = parts.length - 1; i < len && i < VERSION_CODE_MAX_LEN; i++) {
            versionCode[i] = Integer.parseInt(parts[i]);
        }

        final int buildNumber = Integer.parseInt(parts[parts.length - 1]);
        return new EngineVersion(versionCode, buildNumber);
    }

}
