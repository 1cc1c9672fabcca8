/*
 * Saves bitmaps as timestamped .jpg-named files in a Tapp folder. saveFile gets a path from
 * getFilePath, which calls getAppRootPath to choose external storage or the app cache directory
 * and to create the folder. The bytes come from Bitmap2byte and are written in one call.
 */
package com.leo.commontools;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileTool {

    public static String getFilePath(Context context, String extension) {
        // The name comes only from the current millisecond, so two calls in the same millisecond
        // produce the same path.
        return getAppRootPath(context) + "/IMG_" + System.currentTimeMillis() + extension;
    }

    /**
     * 应用根目录 /storage/sdcard0/Tapp
     *
     * 获取图片保存目录
     */
    public static String getAppRootPath(Context context) {
        String sdStatus = Environment.getExternalStorageState();
        String path;
        // External storage is used only when the state is exactly MEDIA_MOUNTED; read-only or
        // missing media fall back to the cache directory.
        if (sdStatus.equals(Environment.MEDIA_MOUNTED)) {
            path = Environment.getExternalStorageDirectory() + "/Tapp";
        } else {
            path = context.getApplicationContext().getCacheDir() + "/Tapp";
        }
        File f = new File(path);
        // The mkdirs result is not checked; the path is returned either way.
        if (!f.exists()) {
            f.mkdirs();
        }
        return path;
    }

    public static String saveFile(Context context, Bitmap bm) {
        String filePath = getFilePath(context, ".jpg");
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(filePath);
            fos.write(new Bitmap2byte().bitmap2SmallBytes(bm));
            return filePath;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The bitmap is recycled on every exit, whether the write succeeded or failed, so
            // callers must not use it afterwards.
            bm.recycle();
        }
        // An empty string means opening or writing the file threw.
        return "";
    }

}
