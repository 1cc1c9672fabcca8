/*
 * Draws stroked point paths onto a reusable ARGB_8888 bitmap and reads its pixels back, plus
 * static helpers that render a rotated text watermark, rescale an image file to PNG, and report or
 * recycle bitmaps. createCanvas must run before drawPaints, since it creates the canvas, path and
 * bitmap that drawPaints uses. These objects and the paint are reused across calls until release
 * recycles the bitmap and drops the canvas and the pixel buffer.
 */
package com.tang.meetingsdk.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.util.Log;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;

import java.io.File;
import java.io.FileOutputStream;

public class GraphicUtil {

    private Canvas canvas;
    private Bitmap bitmap;
    private Paint paint;
    private Path path;
    private int width;
    private int height;
    /**
     * Sized from the constructor's width and height and regrown by getPixels when the canvas grows;
     * getPixels fills it in row order with a stride of width.
     */
    private int[] pixels;

    public static synchronized GraphicUtil createInstance(int w, int h) {
        return new GraphicUtil(w, h);
    }

    private GraphicUtil(int w, int h) {
        width = w;
        height = h;
        pixels = new int[width * height];
    }

    private int[] getPixels() {
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        if (width == bitmap.getWidth() && height == bitmap.getHeight()) {
            if (pixels == null || pixels.length < width * height) {
                pixels = new int[width * height];
            }
            try {
                // Copies the whole bitmap row by row with stride width; any failure is
                // printed and null is returned.
                bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            } catch (Exception exception) {
                exception.printStackTrace();
                return null;
            }
        } else {
            return null;
        }
        return pixels;
    }

    private Bitmap getBitmap() {
        return bitmap;
    }

    private boolean createCanvas(int w, int h) {
        try {
            width = w;
            height = h;
            if (canvas == null) {
                canvas = new Canvas();
            }

            if (path == null) {
                path = new Path();
            }

            if (bitmap == null) {
                bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            } else if (w != bitmap.getWidth() || h != bitmap.getHeight()) {
                bitmap.reconfigure(w, h, Bitmap.Config.ARGB_8888);
            }

            canvas.setBitmap(bitmap);

            clearCanvas();
        } catch (Throwable e) {
            TangLogUtil.e("createCanvas w:" + w + " h:" + h + " error.", e);
            return false;
        }
        return true;
    }

    private void clearCanvas() {
        if (canvas != null) {
            // CLEAR mode writes zero to every pixel, while drawing plain TRANSPARENT with the
            // default blending would leave existing content unchanged.
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        }
    }

    /**
     * The width parameter is the stroke width and shadows the canvas width field; points are
     * paired by index, and xs.length drives the loop, so ys must be at least as long as xs.
     */
    private boolean drawPaints(int[] xs, int[] ys, int color, int width) {
        if (xs == null || ys == null || xs.length == 0 || ys.length == 0) {
            return true;
        }

        if (paint == null) {
            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.STROKE);
        }

        paint.setColor(color);

        paint.setStrokeWidth(width);

        path.rewind();

        path.moveTo(xs[0], ys[0]);
        // Each segment's control point equals its start point, so every segment runs straight from
        // point i to point i+1; xs={0,10,20} gives two segments, and a single point gives only a
        // moveTo, which strokes nothing.
        for (int i = 0; i < xs.length - 1; ++i) {
            path.quadTo(xs[i], ys[i], xs[i + 1], ys[i + 1]);
        }

        canvas.drawPath(path, paint);

        return true;
    }

    private void release() {
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
            canvas = null;
            pixels = null;
        }
    }

    /**
     * 不设置透明度的水印
     */
    private static Bitmap maskBitmap(String mask, float textSize, int color, float angle, float colSpace, float rowSpace) {
        return maskBitmap(mask, textSize, color, -1, angle, false, colSpace, rowSpace);
    }

    /**
     * @param mask 水印文字
     * @param textSize 水印的大小
     * @param color 水印的颜色，使用 Color
     * @param alpha 水印的透明度，取值 0~255，小于 0 时不设置
     * @param angle 水印的旋转角度
     * @param isPadding 仅用于日志输出
     * @param colSpace 仅用于日志输出
     * @param rowSpace 仅用于日志输出
     */
    public static Bitmap maskBitmap(String mask, float textSize, int color, int alpha, float angle, boolean isPadding, float colSpace, float rowSpace) {
        Log.e("---->",
            "mask=" + mask + "\ntextSize=" + textSize + "\nangle=" + angle + "\nisRatio=" + isPadding + "\ncolSpace=" + colSpace + "\nrowSpace=" + rowSpace);

        Paint paint = new Paint();
        paint.setTextSize(textSize);
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setColor(color);
        if (alpha >= 0) {
            paint.setAlpha(alpha);
        }

        // 文字的大小，用于计算文字绘制时的坐标
        Rect textBound = new Rect();
        paint.getTextBounds(mask, 0, mask.length(), textBound);

        int textW = textBound.width();
        int textH = textBound.height();
        // 计算图片的大小，单行的
        double w = textW * Math.cos(Math.abs(angle) * 2 * Math.PI / 360)
            + textH * Math.sin(Math.abs(angle) * 2 * Math.PI / 360);
        double h = textW * Math.sin(Math.abs(angle) * 2 * Math.PI / 360)
            + textH * Math.cos(Math.abs(angle) * 2 * Math.PI / 360);

        // Empty text or a tiny text size gives a width or height of 0, and createBitmap rejects
        // that with an exception.
        Bitmap bitmap = Bitmap.createBitmap((int) w, (int) h, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);

        Log.e("---->", "textW=" + textW + "\ntextH=" + textH + "\nw=" + w + "\nh=" + h +
            "\nCanvasH=" + canvas.getHeight() + "\nCanvasW=" + canvas.getWidth());

        canvas.save();
        // 旋转绘画区域
        canvas.rotate(angle, canvas.getWidth() / 2, canvas.getHeight() / 2);

        // The text bounds are centered before rotation, and the y value is the baseline, placed
        // half the text height below the center.
        canvas.drawText(mask, canvas.getWidth() / 2 - textW / 2,
            canvas.getHeight() / 2 + textH / 2, paint);
        canvas.restore();

        return bitmap;
    }

    private static int getByteCount4Bitmap(Bitmap bm) {
        if (bm == null) {
            return 0;
        } else {
            return bm.getAllocationByteCount();
        }
    }

    private static int getWidth4Bitmap(Bitmap bm) {
        if (bm == null) {
            return 0;
        } else {
            return bm.getWidth();
        }
    }

    private static int getHeight4Bitmap(Bitmap bm) {
        if (bm == null) {
            return 0;
        } else {
            return bm.getHeight();
        }
    }

    /**
     * Writes desImg as a PNG stretched to exactly x by y pixels; nothing is written when srcImg
     * cannot be decoded or when x or y is not positive.
     */
    private static boolean scale(String srcImg, String desImg, int x, int y) {
        try {

            Bitmap bitmap = NBSBitmapFactoryInstrumentation.decodeFile(srcImg);
            if (bitmap == null) {
                return false;
            }

            if (x > 0 && y > 0) {
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                Matrix matrix = new Matrix();
                // Each axis gets its own factor, so a 200x100 source scaled to 50x50 uses 0.25
                // horizontally and 0.5 vertically.
                matrix.postScale((float) x / width, (float) y / height);
                Bitmap newbm = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);

                FileOutputStream out = new FileOutputStream(new File(desImg));
                newbm.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.flush();
                out.close();
                return true;
            }
        } catch (Exception e) {
            TangLogUtil.e("GraphicUtil scale error", e, true);
        }

        return false;
    }

    private static boolean recycleBitmap(Bitmap bm) {
        if (bm == null) {
            return true;
        } else {
            try {
                bm.recycle();
                return true;
            } catch (Exception exception) {
                return false;
            }
        }
    }
}
