/*
 * Copies bundled assets out to files and reads streams or assets into memory. copyAsset writes one
 * asset as stored. exportFiles writes every file listed in an asset folder after passing it
 * through ZipCipherStream.open. Both go through copyFile, which closes the input stream it is
 * given. readStream and readAssets return the whole content in memory, or null when anything
 * fails.
 */
package com.gardatia.sandbox.controller.util;

import android.content.Context;
import android.content.res.AssetManager;

import com.gardatia.sandbox.controller.utility.AppEnv;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

@SuppressWarnings("UnusedDeclaration")
public class AssetsUtil {

    /**
     * Decodes the full stream as UTF-8 and returns null on any read or decode failure. The caller
     * keeps ownership of is, which is not closed here.
     */
    public static String readStream(InputStream is) {
        String result = null;

        ByteArrayOutputStream baos = null;
        try {
            baos = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int lenN = 0;
            while ((lenN = is.read(buffer, 0, buffer.length)) != -1) {
                if (lenN > 0) {
                    baos.write(buffer, 0, lenN);
                }
            }
            byte[] data = baos.toByteArray();
            result = new String(data, "UTF-8");
        } catch (Throwable tExp) {
            tExp.printStackTrace();
        } finally {
            FileUtils.closeQuietly(baos);
            baos = null;
        }

        return result;
    }

    public static boolean copyAsset(Context ctx, String asset, File of) {
        try {
            AssetManager am = ctx.getAssets();
            InputStream bis = am.open(asset);
            byte[] buffer = new byte[8192];
            // The asset bytes are copied without ZipCipherStream, and copyFile closes bis.
            return copyFile(bis, of, buffer);
        } catch (Throwable tExp) {
            tExp.printStackTrace();
            return false;
        }
    }

    /**
     * Returns true once the listing succeeds, even if some or all files fail to copy, because each
     * failure is only printed. A null listing or a listing error gives false.
     */
    public static boolean exportFiles(Context ctx, String asset, File od) {
        try {
            AssetManager am = ctx.getAssets();
            String[] files = am.list(asset);
            if (files == null) return false;
            File of;
            InputStream is;
            byte[] buffer = new byte[8192];
            for (String name : files) {
                try {
                    is = ZipCipherStream.open(am.open(asset + File.separator + name));
                    of = new File(od, name);
                    // The copy result is ignored, so a failed file does not change the return
                    // value.
                    copyFile(is, of, buffer);
                } catch (Throwable tExp) {
                    tExp.printStackTrace();
                }
            }
            return true;
        } catch (Throwable tExp) {
            tExp.printStackTrace();
            return false;
        }
    }

    /**
     * Rewrites the output from the start and closes both is and fos on every path. The result is
     * true only after the input was read to its end and the output flushed.
     */
    public static boolean copyFile(InputStream is, File of, byte[] buffer) {
        FileOutputStream fos = null;

        try {
            if (!of.exists()) {
                // A File with no parent path makes getParentFile return null, so this throws and
                // the method returns false.
                of.getParentFile().mkdirs();
                of.createNewFile();
            }
            fos = new FileOutputStream(of);
            int len = 0;
            while ((len = is.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
            }
            fos.flush();
            return true;
        } catch (Throwable tExp) {
            tExp.printStackTrace();
        } finally {
            FileUtils.closeQuietly(is);
            FileUtils.closeQuietly(fos);
        }

        return false;
    }

    public static byte[] readAssets(String path) {
        InputStream is = null;

        try {
            is = AppEnv.getContext().getAssets().open(path);
            // available() is taken as the whole asset length, and a zero length returns null
            // rather than an empty array.
            int len = is.available();
            if (len > 0) {
                byte[] data = new byte[len];
                int read = 0;
                int n;
                while (read < len && (n = is.read(data, read, len - read)) != -1) {
                    read += n;
                }
                // A stream that ends early leaves read below len, and null is returned instead of
                // partial data.
                if (len == read) {
                    return data;
                }
            }
        } catch (Throwable tExp) {
            // do nothing
        } finally {
            FileUtils.closeQuietly(is);
        }

        return null;
    }

}
