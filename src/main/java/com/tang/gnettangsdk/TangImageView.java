/*
 * Static bitmap helpers for a GL surface view and whiteboard views: they place a snapshot overlay
 * over the GL view and remove it, tile a rotated text watermark over a bitmap, merge two bitmaps,
 * scale one, and size a comment view to show the GL bitmap. No state is shared between calls. A
 * view made by createOverlayView is meant to be removed with destroyOverlayView.
 * setCommentBackground recycles the bitmap that was the view's previous background, so callers
 * must not keep using an old background bitmap after replacing it.
 */
package com.tang.gnettangsdk;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.Locale;

public class TangImageView {
    public static String TAG = "TangImageView";

    public static native int init();

    /**
     * creates an overlay view for drawing over Gl view
     */
    @Deprecated
    public static WhiteboardBaseView createOverlayView(TangGLSurfaceView glView) {
        // The overlay is added beside the GL view in the same parent, so a detached GL view gets
        // no overlay and null is returned.
        final ViewGroup glParent = (ViewGroup) glView.getParent();

        if (glParent == null) {
            return null;
        }
        WhiteboardBaseView webImageView = new WhiteboardBaseView(glView.getContext());
        webImageView.setScaleType(ImageView.ScaleType.MATRIX);
        webImageView.setVisibility(View.VISIBLE);
        Bitmap bitmap = glView.getBitmap();
        int fullWidth = glView.getWidth();
        int height = bitmap.getHeight();

        // Keeps the snapshot's aspect ratio at the GL view's full width, in integer arithmetic;
        // e.g. width 1080 with a 540x960 bitmap gives 1080*960/540 = 1920.
        int fullHeight = fullWidth * height / bitmap.getWidth();
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(fullWidth, fullHeight);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        webImageView.setLayoutParams(lp);

        webImageView.setBackgroundDrawable(new BitmapDrawable(bitmap));

        // destroyOverlayView casts the parent to RelativeLayout, so removal expects the GL view to
        // sit inside one.
        glParent.addView(webImageView, lp);
        return webImageView;
    }


    @Deprecated
    public static void destroyOverlayView(WhiteboardBaseView imageView) {
        RelativeLayout webParent = (RelativeLayout) imageView.getParent();
        if (webParent == null) {
            return;
        }
        webParent.removeView(imageView);
        // Dropping the drawing cache after detaching releases the view's cached bitmap.
        imageView.destroyDrawingCache();

    }

    //将Drawable转化为Bitmap
    public static Bitmap drawable2Bitmap(Drawable drawable) {
        // Works only for BitmapDrawable; any other drawable throws ClassCastException. The
        // drawable's own bitmap is returned, not a copy.
        return ((BitmapDrawable) drawable).getBitmap();
    }


    /**
     * 添加水印
     *
     * @param bitmap media Bitmap, copied first if not mutable
     * @param mark   Mark文
     * @param bgTextSize   文字大小
     * @param bgTint   颜色
     * @param rotateAngle   旋转角度
     */
    public static Bitmap maskBitmap(Bitmap bitmap, String mark, float bgTextSize, int bgTint,
                                    float rotateAngle, float horizontalSpacing, float verticalSpacing) {
        // Alpha -1 keeps the tint's own alpha, and spacingTypeAuto false makes both spacings
        // absolute pixel gaps between marks.
        return maskBitmap(bitmap, mark, bgTextSize, bgTint, -1, rotateAngle, false, horizontalSpacing, verticalSpacing);
    }

    // relative spacing
    public static Bitmap maskBitmap(Bitmap bitmap, String mark, float bgTextSize, int bgTint, int bgTextAlpha,
                                    float rotateAngle, boolean spacingTypeAuto,
                                    float horizontalSpacing, float verticalSpacing) {
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        GNetTangLogger.info(String.format(Locale.getDefault(), "maskBitmap mask=%s textSize=%f w=%d h=%d", mark, bgTextSize,
                bitmap.getWidth(), bitmap.getHeight()));
        Bitmap dstBitmap = null;
        try {
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();

            // A mutable input is drawn on in place and returned; an immutable one is copied to
            // ARGB_8888 first.
            dstBitmap = bitmap.isMutable() ? bitmap : bitmap.copy(Bitmap.Config.ARGB_8888, true);

            Paint txtPaint = new Paint();
            txtPaint.setAntiAlias(true);
            txtPaint.setDither(true);
            txtPaint.setColor(bgTint);
            txtPaint.setTextSize(bgTextSize);
            if (bgTextAlpha >= 0) {
                txtPaint.setAlpha(bgTextAlpha);
            }

            // Tiling a square as wide as the diagonal, centred on the bitmap, keeps the rotated
            // grid covering every corner; e.g. w=300, h=400 gives diagonal 500, startX -100,
            // startY -50.
            float diagonal = (float) Math.sqrt(Math.pow(w, 2) + Math.pow(h, 2));

            float startX = (w - diagonal) / 2;
            float startY = (h - diagonal) / 2;

            Canvas canvas = new Canvas(dstBitmap);
            canvas.save();
            // Rotation is about the bitmap centre (w >> 1 is w / 2), so the whole grid turns
            // around the middle of the image.
            canvas.rotate(rotateAngle, w >> 1, h >> 1);

            Paint.FontMetrics fm = txtPaint.getFontMetrics();
            float text_W = txtPaint.measureText(mark);
            float text_H = fm.bottom - fm.top;

            // Columns needed to span the diagonal, plus one for the partial last mark; in absolute
            // mode, diagonal 500, text width 100 and spacing 25 give 500/125 + 1 = 5.
            int countX = (int) (diagonal / (spacingTypeAuto ? text_W * horizontalSpacing : horizontalSpacing + text_W)) + 1;
            int countY = (int) (diagonal / (spacingTypeAuto ?  text_H * verticalSpacing: verticalSpacing + text_H)) +1;

            // gaps between marks, relative to the text size when spacingTypeAuto is set
            float stepX = spacingTypeAuto ? text_W * horizontalSpacing : horizontalSpacing;
            float stepY = spacingTypeAuto ? text_H * verticalSpacing : verticalSpacing;
            // drawText positions the baseline, so this offset (top-to-bottom height minus descent,
            // truncated) moves each row down until its text starts near y.
            int baseLineOffset = (int) (text_H - fm.descent);
            for (int positionY = 0; positionY < countY; positionY++) {
                float y = startY + positionY * (text_H + stepY);
                for (int positionX = 0; positionX < countX; positionX++) {
                    float x = startX + positionX * (text_W + stepX);
                    canvas.drawText(mark, x, y + baseLineOffset, txtPaint);// 绘制文字
                }
            }

            // Undoes the rotation; the canvas draws only into dstBitmap, so nothing else is
            // affected.
            canvas.restore();

        } catch (Exception e) {
            // Any failure yields null. Clearing dstBitmap first makes the finally block skip
            // recycling.
            e.printStackTrace();
            dstBitmap = null;
            return null;
        } finally {
            // Recycles the source only when a separate copy was drawn on and returned, so a
            // mutable input that was returned, or an input whose copy failed, is never recycled.
            if (dstBitmap != null && dstBitmap != bitmap) {
                bitmap.recycle();

            }
        }
        // The caller owns the result; when a copy was made, the source has just been recycled and
        // must not be used again.
        return dstBitmap;
    }

    public static Bitmap mergeBitmap(Bitmap backBmp, Bitmap foreBmp) {
        // Null or recycled inputs give null before any drawing or copying.
        if (backBmp == null || backBmp.isRecycled() || foreBmp == null || foreBmp.isRecycled()) {
            return null;
        }
        GNetTangLogger.info(String.format(Locale.getDefault(), "mergeBitmap backBmp[w:%d h=%d] foreBmp[w:%d h=%d]", backBmp.getWidth(),
                backBmp.getHeight(), foreBmp.getWidth(), foreBmp.getHeight()));
        int backBmpWidth = backBmp.getWidth();
        int backBmpHeight = backBmp.getHeight();
        int foreBmpWidth = foreBmp.getWidth();
        int foreBmpHeight = foreBmp.getHeight();

        Canvas canvas = null;
        // An immutable background is copied with its own config and the copy is drawn on and
        // returned; the original immutable bitmap is neither changed nor recycled.
        if (backBmp.isMutable()) {
            canvas = new Canvas(backBmp);
        } else {
            backBmp = backBmp.copy(backBmp.getConfig(), true);
            canvas = new Canvas(backBmp);
        }

        // Equal sizes draw the foreground directly at the origin. Otherwise it is stretched to the
        // background's size on each axis, e.g. back 1000x500 and fore 500x500 scale by 2 and 1.
        if (backBmpWidth == foreBmpWidth && foreBmpHeight == backBmpHeight) {
            canvas.drawBitmap(foreBmp, 0, 0, null);
        } else {
            Matrix matrix = new Matrix();
            matrix.postScale((float) backBmpWidth / (float) foreBmpWidth, (float) backBmpHeight / (float) foreBmpHeight);
            Bitmap resizeBitmap =
                    Bitmap.createBitmap(foreBmp, 0, 0, foreBmp.getWidth(), foreBmp.getHeight(), matrix, true);
            canvas.drawBitmap(resizeBitmap, 0, 0, null);
            // The stretched bitmap is only needed for this draw, so it is recycled right away.
            resizeBitmap.recycle();
        }
        return backBmp;
    }

    /**
     * 缩放Bitmap
     */
    public static Bitmap scaleBitmap(Bitmap origin, Float scaleRadioParam) {
        // The same factor scales both axes with filtering, e.g. 0.5 on an 800x600 bitmap gives
        // 400x300; the origin bitmap is left as is.
        Matrix scaleMatrix = new Matrix();
        scaleMatrix.postScale(scaleRadioParam, scaleRadioParam);
        return Bitmap.createBitmap(origin, 0, 0, origin.getWidth(), origin.getHeight(), scaleMatrix, true);
    }


    public static void setCommentBackground(WhiteboardBaseView commentView, TangGLSurfaceView glView) {
        Drawable lastDrawable = commentView.getBackground();
        Bitmap bitmap = glView.getBitmap();
        GNetTangLogger.info(String.format(Locale.CHINESE, "setCommentBackground bitmap:%s recycled:%s",
                String.valueOf(bitmap), (bitmap == null || bitmap.isRecycled()) ? "true" : "false"));
        // Nothing changes when the GL view has no bitmap or the comment view is detached; the
        // earlier background is then kept.
        if (bitmap == null) {
            return;
        }
        float bitmapWidth = bitmap.getWidth();
        float bitmapHeight = bitmap.getHeight();

        View parent = (View) commentView.getParent();
        if (parent == null) {
            return;
        }
        float parentWidth = parent.getWidth();
        float parentHeight = parent.getHeight();
        ViewGroup.LayoutParams lp = null;
        // Fits the bitmap inside the parent, keeping its ratio: a bitmap at least as wide as the
        // parent is fitted to its width, then to its height if still too tall. A bitmap narrower
        // than the parent is only shrunk when taller than it, never enlarged. E.g. parent 1000x600
        // and bitmap 2000x1500 give height 750 > 600, so 800x600.
        if (bitmapWidth >= parentWidth) {
            float newHeight = bitmapHeight / bitmapWidth * parentWidth;
            if (newHeight > parentHeight) { // scaled height exceeds the parent, fit to height instead
                float newWidth = bitmapWidth / bitmapHeight * parentHeight;
                bitmapWidth = newWidth;
                bitmapHeight = parentHeight;
            } else {
                bitmapHeight = newHeight;
                bitmapWidth = parentWidth;
            }
        } else if (bitmapHeight > parentHeight) {
            float newWidth = bitmapWidth / bitmapHeight * parentHeight;
            bitmapWidth = newWidth;
            bitmapHeight = parentHeight;
        }

        lp = commentView.getLayoutParams();
        lp.width = (int) (bitmapWidth);
        lp.height = (int) (bitmapHeight);
        // Only RelativeLayout and FrameLayout params get centred; other layout types are resized
        // without being centred.
        if (lp instanceof RelativeLayout.LayoutParams) {
            ((RelativeLayout.LayoutParams) lp).addRule(RelativeLayout.CENTER_IN_PARENT);
        } else if (lp instanceof FrameLayout.LayoutParams) {
            ((FrameLayout.LayoutParams) lp).gravity = Gravity.CENTER;
        }

        commentView.setLayoutParams(lp);

        Drawable wrapDrawable = new BitmapDrawable(bitmap);
        commentView.setBackgroundDrawable(wrapDrawable);
        // No earlier background means no old bitmap to release.
        if (lastDrawable == null) {
            return;
        }

        if (lastDrawable instanceof BitmapDrawable) {
            BitmapDrawable drawerBmp = (BitmapDrawable) lastDrawable;
            if (drawerBmp.getBitmap() != null) {
                GNetTangLogger.info(String.format(Locale.CHINESE, "setCommentBackground bitmap=%s, lastBitmap=%s",
                        String.valueOf(bitmap), String.valueOf(drawerBmp.getBitmap())));
                // If the GL view handed back the bitmap that was already shown, recycling it would
                // break the background just set, so it is kept.
                if (drawerBmp.getBitmap() == bitmap) {
                    GNetTangLogger.error("setCommentBackground bitmap == lastBitmap!!! ");
                    return;
                }
                Bitmap lastBitmap = drawerBmp.getBitmap();
                // Skips a bitmap already recycled elsewhere, since recycle is only needed once.
                if (!lastBitmap.isRecycled()) {
                    lastBitmap.recycle();
                }
            }
        }
    }


}
