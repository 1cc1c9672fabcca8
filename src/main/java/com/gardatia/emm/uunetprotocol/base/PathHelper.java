package com.gardatia.emm.uunetprotocol.base;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class PathHelper {
    public static final String SHARED_PREF = "shared_prefs";
    public static final String USER_DIR = "user";
    public static final String TMP_DIR = "tmp";
    public static final String IMPORT_DIR = "import";
    public static final String EXPORT_DIR = "export";

    public final static String USERNAME_FILE = "username";
    public final static String TOKEN_FILE = "token";

    public static File sRootDir;
    public static String sExtCacheDir;

    public static File getRootDir(Context context) {
        if (sRootDir == null) {
            sRootDir = context.getDir("gardatia", Context.MODE_PRIVATE);
        }
        return sRootDir;
    }

    public static File getTmpDir() {
        // assert not null
        return new File(sRootDir, TMP_DIR);
    }

    public static File getRootUserDir(Context context) {
        return new File(getRootDir(context), USER_DIR);
    }

    public static File getSharedPrefDir(Context context) {
        return new File(getRootDir(context), SHARED_PREF);
    }

    public static File getTokenFile(Context context) {
        return new File(getRootDir(context), TOKEN_FILE);
    }

    public static File getUserNameFile(Context context) {
        return new File(getRootDir(context), USERNAME_FILE);
    }

    public static String getExtCacheDir() {
        if (sExtCacheDir == null) {
            sExtCacheDir = Environment.getExternalStorageDirectory().getAbsoluteFile() + "/.uucache";
        }
        return sExtCacheDir;
    }
}
