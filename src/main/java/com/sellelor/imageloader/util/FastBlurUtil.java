/*
 * Glide bitmap transformation that blurs an image by shrinking it to one eighth of its size and
 * running RenderScript's ScriptIntrinsicBlur over the result. The radius is set through the
 * constructors or the nested Builder and is capped at 25. The returned bitmap keeps the reduced
 * size; outWidth and outHeight are not used.
 */
package com.sellelor.imageloader.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

/**
 * 高斯模糊工具类，和Glide配合一起使用
 * Glide 使用 Glide.with(ctx).load(url).apply(RequestOptions().transform(new FastBlurUtil(ctx))).into(imageView)
 */

public class FastBlurUtil extends BitmapTransformation
{
    public static final String ID = "org.example.glide.BlurTransformation";

    public static final float DEFAULT_SAMPLING = 1;
    public static final float DEFAULT_RADIUS = 25;
    /**
     * 25 is the largest radius that ScriptIntrinsicBlur.setRadius accepts.
     */
    public static final float MAX_RADIUS = 25;

    public float mRadius;
    public Context mContext;
    public int mColor;

    public static class Builder {
        public Context mContext;
        public float mRadius;
        public int mColor;

        public Builder(Context context)
        {
            mRadius = DEFAULT_RADIUS;
            mColor = 0;
            mContext = context;
        }

        public float getRadius() {
            return mRadius;
        }

        /**
         * 设置模糊半径
         * @param mRadius
         * @return
         */
        public Builder setRadius(float mRadius) {
            this.mRadius = mRadius;
            return this;
        }

        public int getColor() {
            return mColor;
        }

        /**
         * 设置遮罩颜色
         * @param mColor
         * @return
         */
        public Builder setColor(int mColor) {
            this.mColor = mColor;
            return this;
        }

        public FastBlurUtil build() {
            return new FastBlurUtil(mContext, mRadius, mColor);
        }
    }

    /**
     * Radii above 25 become 25, and smaller ones are kept as given; GlideLoader passes only
     * positive radii.
     */
    public FastBlurUtil(Context context, float radius, int color)
    {
        this.mContext = context;
        if (radius > MAX_RADIUS) {
            mRadius = MAX_RADIUS;
        } else {
            mRadius = radius;
        }

        this.mColor = color;
    }

    public FastBlurUtil(Context context, float radius)
    {
        this(context, radius, 0);
    }

    public FastBlurUtil(Context context)
    {
        this(context, DEFAULT_RADIUS);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // Working at one eighth size means blurring 64 times fewer pixels, and it also widens the
        // blur's apparent reach. For example, an 800x600 source becomes 100x75.
        float scale = 0.125F;
        int width = Math.round((float)toTransform.getWidth() * scale);
        int height = Math.round((float)toTransform.getHeight() * scale);

        Bitmap bitmap = Bitmap.createScaledBitmap(toTransform, width, height, false); //创建缩放后的图片
        Bitmap outBitmap = Bitmap.createBitmap(bitmap);

        // Each call creates its own RenderScript context and script and destroys them, with both
        // allocations, before it returns.
        RenderScript rs = RenderScript.create(mContext);
        ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        Allocation inAlloc = Allocation.createFromBitmap(rs, bitmap);
        Allocation outAlloc = Allocation.createFromBitmap(rs, outBitmap);
        blurScript.setRadius(mRadius);
        blurScript.setInput(inAlloc);
        blurScript.forEach(outAlloc);
        // copyTo moves the blurred pixels from the output allocation back into outBitmap.
        outAlloc.copyTo(outBitmap);
        inAlloc.destroy();
        outAlloc.destroy();
        blurScript.destroy();
        rs.destroy();

        return outBitmap;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {

    }

}
