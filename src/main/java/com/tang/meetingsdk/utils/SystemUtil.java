/*
 * Static helpers that decode an image file, write raw four-byte-per-pixel data to a PNG file, and
 * return the application's files directory; failures give null or false instead of exceptions.
 */
package com.tang.meetingsdk.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.tang.meetingsdk.Rect;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;

public class SystemUtil {
    public static Bitmap getBitmapFromFile(String path) {
        try {
            return NBSBitmapFactoryInstrumentation.decodeFile(path);
        } catch (Exception exception) {
            TangLogUtil.e("getBitmapFromFile failed", exception);
        }
        return null;
    }

    /**
     * rgb_data must hold at least w*h*4 bytes; a shorter array throws inside the loop, which is
     * caught and yields false.
     */
    public static boolean saveBitmap2File(String path, int w, int h, byte[] rgb_data) {
        boolean rtn = false;
        try {
            Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            ByteBuffer pixels = ByteBuffer.allocate(rgb_data.length);
            for (int i = 0; i < w * h; i++) {
                // Writes bytes 2, 1, 0, 3 of each pixel, swapping the first and third bytes, so
                // for w=2 and h=1 input bytes 0..7 come out as 2,1,0,3,6,5,4,7.
                pixels.put(rgb_data[i * 4 + 2]);
                pixels.put(rgb_data[i * 4 + 1]);
                pixels.put(rgb_data[i * 4 + 0]);
                pixels.put(rgb_data[i * 4 + 3]);
            }
            // rewind resets the position so that copyPixelsFromBuffer reads from the first byte.
            pixels.rewind();
            bmp.copyPixelsFromBuffer(pixels);
            File file = new File(path);
            FileOutputStream outputStream = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            outputStream.flush();
            outputStream.close();
            rtn = true;
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return rtn;
    }

    public static String getAppFilesDir() {
        String dir = null;
        // The result stays null when no application context is available.
        Context context = ContextUtil.getApplicationContext();
        if (context != null) {
            dir = context.getFilesDir().getAbsolutePath();
        }
        return dir;
    }

    public static Rect[] getDisplayMonitors() {
        return null;
    }
}
