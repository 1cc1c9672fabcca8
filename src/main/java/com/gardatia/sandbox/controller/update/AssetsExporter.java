/*
 * Copies bundled assets to files under a destination directory, reading each asset through
 * ZipCipherStream.open. Both export methods throw RuntimeException on bad arguments. For each
 * asset they ask onExportStart whether to copy it, call a2l, and call onExportEnd only when a2l
 * returns 0. Errors go to onError, with -10 for a failed copy in a2l and -9 for anything else
 * thrown in export.
 */
package com.gardatia.sandbox.controller.update;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.gardatia.sandbox.controller.UUSandboxLog;
import com.gardatia.sandbox.controller.util.FileUtils;
import com.gardatia.sandbox.controller.util.ZipCipherStream;
import com.gardatia.sandbox.controller.utility.AppEnv;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.List;

public class AssetsExporter {
    /**
     * The return value is the code of the last asset copied, and a failure does not stop the loop.
     * For example, if asset a fails with -10 and asset b then succeeds, the method returns 0.
     */
    public static int export(List<String> listFiles, String dstPath, IAssetsExportObserver observer) {
        if (listFiles == null || listFiles.size() <= 0 || TextUtils.isEmpty(dstPath) || observer == null) {
            throw new RuntimeException("invalid arguments");
        }

        int result = 0;

        try {
            // One 4096-byte buffer is reused for every copy.
            byte[] buffer = new byte[4096];
            Context ctx = AppEnv.getContext();
            AssetManager manager = ctx.getAssets();

            for (String assetName : listFiles) {
                // For example, "out" + "/" + "conf/a.bin" gives "out/conf/a.bin"; a2l prepares the
                // directories through mkdirsByFile.
                String outputName = dstPath + File.separator + assetName;

                if (observer.onExportStart(assetName, outputName)) {
                    result = a2l(assetName, outputName, manager, buffer, observer);

                    if (result == 0) {
                        observer.onExportEnd(assetName, outputName);
                    }
                }
            }
        } catch (Throwable t) {
            result = -9;
            observer.onError(result, t);
        }

        return result;
    }

    /**
     * The same flow as the list version, for a single asset.
     */
    public static int export(String assetName, String dstPath, IAssetsExportObserver observer) {
        if (TextUtils.isEmpty(assetName) || TextUtils.isEmpty(dstPath) || observer == null) {
            throw new RuntimeException("invalid arguments");
        }

        int result = 0;

        try {
            byte[] buffer = new byte[4096];
            Context ctx = AppEnv.getContext();
            AssetManager manager = ctx.getAssets();

            String outputName = dstPath + File.separator + assetName;

            if (observer.onExportStart(assetName, outputName)) {
                result = a2l(assetName, outputName, manager, buffer, observer);

                if (result == 0) {
                    observer.onExportEnd(assetName, outputName);
                }
            }
        } catch (Throwable t) {
            result = -9;
            observer.onError(result, t);
        }

        return result;
    }

    /**
     * Returns 0 on success. On any failure it reports -10 to the observer and returns -10. The
     * finally block closes both streams quietly, even when opening the second one failed.
     */
    public static int a2l(String srcName, String dstName, AssetManager manager, byte[] buffer, IAssetsExportObserver observer) {
        int result = 0;

        OutputStream out = null;
        BufferedInputStream bin = null;

        try {
            {
                File outputFile = new File(dstName);
                FileUtils.mkdirsByFile(outputFile, false);
                bin = new BufferedInputStream(ZipCipherStream.open(manager.open(srcName)));
                out = new BufferedOutputStream(new FileOutputStream(outputFile));

                FileUtils.w2s(out, bin, buffer);
                out.flush();
                // The output file is readable by all users; it is writable by all only in debug
                // builds.
                outputFile.setReadable(true, false);
                if(UUSandboxLog.DEBUG) {
                    outputFile.setWritable(true, false);
                }
            }
        } catch (Throwable t) {
            result = -10;
            observer.onError(result, t);
        } finally {
            FileUtils.closeQuietly(bin);
            FileUtils.closeQuietly(out);
        }
        return result;
    }

    /**
     * Returning false from onExportStart skips that asset without reporting an error and without
     * calling onExportEnd.
     */
    public interface IAssetsExportObserver {
        boolean onExportStart(String srcName, String dstName);

        void onExportEnd(String srcName, String dstName);

        void onError(int code, Throwable t);
    }
}
