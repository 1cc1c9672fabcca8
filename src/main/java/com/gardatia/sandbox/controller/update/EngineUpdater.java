/*
 * Installs an engine update from a zip archive. updateFromZip has extractZip unpack the archive
 * into a new timestamped sibling of the directory from getUpdateDir. Only when extraction returns
 * 0 does it copy that tree over the update directory. The temporary tree is then deleted whether
 * or not the copy worked.
 */
package com.gardatia.sandbox.controller.update;

import com.gardatia.sandbox.controller.UUSandboxLog;
import com.gardatia.sandbox.controller.util.FileUtils;
import com.gardatia.sandbox.controller.utility.AppEnv;

import java.io.File;

public class EngineUpdater {
    public static final String TAG = "a";

    @SuppressWarnings("ResultOfMethodCallIgnored")
    public static int updateFromZip(String zipPath) {
        String path = getUpdateDir();
        // The millisecond suffix gives each run its own directory, and any leftover with the same
        // name is deleted before mkdirs.
        String tempDir = path + "_bk_" + System.currentTimeMillis();

        File oDir = new File(tempDir);
        FileUtils.delete(oDir);
        FileUtils.mkdirs(oDir, true);
        FileUtils.setRights(oDir);

        // extractZip returns 0 when every entry was handled and -10 once ZipExtracter hits an
        // exception; -99 below marks a failed copy.
        int ret = extractZip(zipPath, tempDir);
        if (UUSandboxLog.DEBUG) {
            UUSandboxLog.e(TAG, "updateFromZip: " + ret);
        }

        // zip文件解压成功
        if (ret == 0) {
            File updateDir = new File(path);
            if (!FileUtils.copyDirectory(oDir, updateDir, true)) {
                ret = -99;
            }
        }
        // Runs on every normal return. An exception from extract, such as the RuntimeException for
        // an empty zipPath, leaves this method before this line.
        FileUtils.delete(oDir);
        return ret;
    }

    @SuppressWarnings("ResultOfMethodCallIgnored")
    public static int extractZip(final String zipFile, final String targetDir) {
        // The callback keeps every entry name unchanged, so the archive's layout is reproduced
        // under targetDir; errors are only logged, and only in debug builds.
        return ZipExtracter.extract(zipFile, targetDir, new ZipExtracter.IZipExtracter() {
            @Override
            public String onExtractStart(String name) {
                if (UUSandboxLog.DEBUG) {
                    UUSandboxLog.i(TAG, "onExtractStart: " + name);
                }
                return name;
            }

            @Override
            public void onExtractEnd(String name, File oFile, long lTime) {
                if (UUSandboxLog.DEBUG) {
                    UUSandboxLog.i(TAG, "onExtractEnd: " + oFile.getAbsolutePath());
                }
                // ownerOnly false grants read and execute to all users; write access for all users
                // is added only in debug builds.
                oFile.setReadable(true,false);
                oFile.setExecutable(true, false);
                if (UUSandboxLog.DEBUG) {
                    oFile.setWritable(true, false);
                }
            }

            @Override
            public void onError(int error, Throwable tr) {
                if (UUSandboxLog.DEBUG) {
                    UUSandboxLog.e(TAG, tr);
                }
            }
        });
    }

    public static String getUpdateDir() {
        return AppEnv.getUUFilesDir() + File.separator + "update/engine/udb";
    }

}
