package com.cydelix.core.util;

import android.content.Context;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Picks the file a camera photo is saved to: a time-stamped jpg under the app's pictures folder.
 */
public class ImgSelectUtil {

    public String getPhotoFileName(Context context) {
        File dir = context.getExternalFilesDir("Pictures");
        if (dir == null) {
            dir = new File(context.getFilesDir(), "Pictures");
        }
        dir.mkdirs();
        String name = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".jpg";
        return new File(dir, name).getAbsolutePath();
    }
}
