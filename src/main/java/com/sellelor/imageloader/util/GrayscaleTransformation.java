/*
 * Glide bitmap transformation that redraws the source with zero colour saturation, giving a grey
 * image of the same size. All instances compare equal and share one hash and one disk-cache key
 * derived from ID, so Glide treats any two of them as the same transform when it caches results.
 */
package com.sellelor.imageloader.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

public class GrayscaleTransformation extends BitmapTransformation
{
    public static final int VERSION = 1;
    /**
     * A change to VERSION changes ID and so the cache key, so grey results cached under the old
     * key are no longer matched.
     */
    public static final String ID = "com.sellelor" + ".GrayscaleTransformation." + VERSION;

    @Override
    public Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap source, int outWidth, int outHeight) {
        // The output bitmap comes from Glide's pool at the source's size; a source with a null
        // config falls back to ARGB_8888.
        Bitmap result = pool.get(source.getWidth(), source.getHeight(), source.getConfig() != null ? source.getConfig() : Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);//将彩色图绘制在画布上

        //创建一个颜色矩阵对象
        ColorMatrix colorMatrix  = new ColorMatrix();
        //饱和度 0灰色 100过度彩色，50正常
        colorMatrix.setSaturation(0f);

        //通过颜色矩阵创建颜色过滤器，并设置给paint，再把paint设置给画布
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));

        // The source is drawn at the origin without scaling, so the output matches the source
        // size.
        canvas.drawBitmap(source, 0.0f, 0.0f, paint);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GrayscaleTransformation;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The key is the bytes of ID in Key.CHARSET, the same for every instance.
        messageDigest.update(ID.getBytes(Key.CHARSET));
    }

    @Override
    public int hashCode() {
        // 所有实例相等，返回固定哈希值
        return -1410110648;
    }

    @Override
    public String toString() {
        return "GrayscaleTransformation()";
    }

}
