/*
 * Produces square launcher-icon bitmaps from drawables or raw bitmaps. It also reads shortcut rows
 * (title, intent, icon blob) from a content provider into UUShortcut objects. cropToIconSize and
 * drawToIconBitmap share the static size fields, which initIconSize fills lazily from the display
 * metrics, plus one static Canvas and Rect. Both methods lock on that Canvas, so concurrent
 * callers never draw onto the shared canvas at once. queryShortcuts decodes each stored icon and
 * passes it through cropToIconSize. getDrawableForDensity and bitmapToPngBytes stand alone and
 * return null instead of throwing on the failures they catch.
 */
package com.gardatia.sandbox.controller.utility;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PaintDrawable;
import android.net.Uri;
import android.util.DisplayMetrics;

import com.gardatia.emm.uunetprotocol.base.IOUtils;
import com.gardatia.emm.uunetprotocol.base.SqlUtils;
import com.gardatia.sandbox.controller.infrastructure.IconSizeUtils;
import com.gardatia.sandbox.controller.pvd.blocking.IconPvd;
import com.gardatia.sandboxsdk.publish.UUAppLauncher.UUShortcut;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class BitmapUtils {
    /**
     * -1 means not yet measured, and the first icon call fills all four fields through
     * initIconSize. The target pair is the area the image is drawn into, and the canvas pair is
     * the output bitmap size.
     */
    public static int targetWidth = -1;
    public static int targetHeight = -1;
    public static int canvasWidth = -1;
    public static int canvasHeight= -1;

    /**
     * Scratch rect that drawToIconBitmap uses to save and restore a drawable's bounds; it is
     * shared, so it is only touched while holding the drawCanvas lock.
     */
    public static final Rect tempBounds = new Rect();
    /**
     * One reusable canvas whose monitor is also the lock for all icon drawing in this class.
     */
    public static final Canvas drawCanvas = new Canvas();
    static {
        // PaintFlagsDrawFilter takes (bits to clear, bits to set), so each paint drawn through
        // this canvas has bit 4 cleared and bit 2 set.
        drawCanvas.setDrawFilter(new PaintFlagsDrawFilter(4, 2));
    }

    /**
     * Fits a bitmap to the canvas size. A bitmap larger in both dimensions is center-cropped:
     * 120x100 into 96x96 starts at x=12, y=2. An exact match is returned as the same object, so
     * callers get a new bitmap only in the other cases. Anything smaller, or larger in just one
     * dimension, is wrapped and scaled by drawToIconBitmap.
     */
    public static Bitmap cropToIconSize(Bitmap source, Context context) {
        synchronized(drawCanvas) {
            if(targetWidth == -1) {
                initIconSize(context);
            }

            int width = canvasWidth;
            int height = canvasHeight;

            int bw = source.getWidth();
            int bh = source.getHeight();

            if(bw > width && bh > height) {
                int x = (bw - width) / 2;
                int y = (bh- height) / 2;
                return Bitmap.createBitmap(source, x, y, width, height);
            } else if(bw == width && bh == height){
                return source;
            } else {
                Resources resources = context.getResources();
                BitmapDrawable drawable = new BitmapDrawable(resources, source);
                // drawToIconBitmap synchronizes on the same canvas, which Java allows because the
                // monitor is reentrant for the thread already holding it.
                return drawToIconBitmap(drawable, context);
            }
        }
    }

    /**
     * Draws a drawable centered on a new canvasWidth x canvasHeight ARGB_8888 bitmap. The drawable
     * is scaled to fit inside the target size with its aspect ratio kept. A drawable smaller in
     * both dimensions is drawn at its own size instead of being enlarged.
     */
    public static Bitmap drawToIconBitmap(Drawable drawable, Context context) {
        synchronized(drawCanvas) {
            if(targetWidth == -1) {
                initIconSize(context);
            }

            int width = targetWidth;
            int height = targetHeight;

            // A PaintDrawable is given the target size as its intrinsic size. A BitmapDrawable
            // whose bitmap has density 0 gets the display metrics as target density before its
            // intrinsic size is read.
            if(drawable instanceof PaintDrawable) {
                PaintDrawable pd = (PaintDrawable)drawable;
                pd.setIntrinsicWidth(width);
                pd.setIntrinsicHeight(height);
            } else if(drawable instanceof BitmapDrawable) {
                BitmapDrawable bd = (BitmapDrawable)drawable;
                if(bd.getBitmap().getDensity() == 0) {
                    bd.setTargetDensity(context.getResources().getDisplayMetrics());
                }
            }

            int sourceWidth = drawable.getIntrinsicWidth();
            int sourceHeight = drawable.getIntrinsicHeight();

            // A non-positive intrinsic size, such as the -1 a ColorDrawable reports, skips this
            // block, and the drawable fills the whole target.
            if (sourceWidth > 0 && sourceHeight > 0) {
                // Shrinks while keeping the aspect ratio. With a 96x96 target, a 200x100 source
                // gives ratio 2.0 and height 96/2 = 48, so 96x48. An oversized square source
                // matches neither inner branch and stays 96x96.
                if (width < sourceWidth || height < sourceHeight) {
                    final float ratio = (float)sourceWidth / sourceHeight;
                    if(sourceWidth > sourceHeight) {
                        height = (int) (width / ratio);
                    } else if(sourceHeight > sourceWidth) {
                        width = (int) (height * ratio);
                    }
                } else if(sourceWidth < width && sourceHeight < height) {
                    width = sourceWidth;
                    height = sourceHeight;
                }
            }

            int twidth = canvasWidth;
            int theight = canvasHeight;
            Bitmap bitmap = Bitmap.createBitmap(twidth, theight, Bitmap.Config.ARGB_8888);
            final Canvas canvas = drawCanvas;
            canvas.setBitmap(bitmap);
            // Centering offsets; a 96-wide canvas and a 48-wide image give left=24.
            final int left = (twidth - width) / 2;
            final int top = (theight - height) / 2;
            // The caller's bounds are saved and put back so the drawable is left as it was. The
            // bitmap is then detached from the shared canvas so the next call can attach its own.
            tempBounds.set(drawable.getBounds());
            drawable.setBounds(left, top, left + width, top + height);
            drawable.draw(canvas);
            drawable.setBounds(BitmapUtils.tempBounds);
            canvas.setBitmap(null);

            return bitmap;
        }
    }

    /**
     * Calls Resources.getDrawableForDensity(int, int) reflectively. It returns null when the
     * method is missing, access is refused or the call throws, and the cause wrapped in
     * InvocationTargetException is dropped. Only these three exceptions are caught, so others,
     * such as an IllegalArgumentException from invoke, reach the caller.
     */
    public static Drawable getDrawableForDensity(Resources target, int resId, int iconDpi) {
        Drawable d = null;
        {
            try {
                Method m = Resources.class.getMethod("getDrawableForDensity", int.class, int.class);
                m.setAccessible(true);
                d = (Drawable) m.invoke(target, resId, iconDpi);
            } catch (NoSuchMethodException e) {

            } catch (InvocationTargetException e) {

            } catch (IllegalAccessException e) {

            }
        }
        return d;
    }

    /**
     * Queries the favorites URI for rows whose package is in pkgNames, binding the set's own array
     * as selection arguments for the placeholder list sized to it. A UUShortcut is built for each
     * row with a parseable intent and a decodable icon. Any exception ends the scan and returns
     * what was collected so far, and the cursor is closed in every case.
     */
    public static List<UUShortcut> queryShortcuts(Context context, Set<String> pkgNames) {
        final List<UUShortcut> list = new ArrayList<>();

        Cursor cr = null;
        try {
            final Uri favoritesBaseUri = IconPvd.favoritesBaseUri();
            final String where = "package IN (" + SqlUtils.makePlaceholders(pkgNames.size()) +" )";
            cr = context.getContentResolver().query(favoritesBaseUri, new String[] {"title", "intent", "icon", "package"}, where, pkgNames.toArray(new String[pkgNames.size()]), null);
            // The provider may return a null cursor, and the empty list is returned then.
            if(cr == null) {
                return list;
            }
            while (cr.moveToNext()) {
                final String title = cr.getString(cr.getColumnIndex("title"));
                Intent intent = null;
                try {
                    // An unparseable intent leaves intent null, and that row is dropped further
                    // down, after its icon has already been decoded and cropped.
                    intent = Intent.parseUri(cr.getString(cr.getColumnIndex("intent")), 0);
                } catch (URISyntaxException e) {

                }
                final byte[] data = cr.getBlob(cr.getColumnIndex("icon"));
                // A row with a null blob or undecodable bytes is skipped, and the scan goes on.
                final Bitmap decoded = data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
                if (decoded == null) {
                    continue;
                }
                // May return decoded itself when it is already exactly canvas size.
                final Bitmap icon = cropToIconSize(decoded, context);
                final String pkg = cr.getString(cr.getColumnIndex("package"));

                if (intent == null || icon == null) {
                    continue;
                }

                list.add(new UUShortcut(pkg, title, icon, intent));
            }
        } catch (Exception e) {

        } finally {
            IOUtils.closeQuietly(cr);
        }

        return list;
    }

    /**
     * Uses one computed width for all four sizes, so icons are square and the target equals the
     * canvas. It takes no lock of its own.
     */
    public static void initIconSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int size = IconSizeUtils.computeIconWidth(dm);
        targetWidth = size;
        targetHeight= size;
        canvasWidth = size;
        canvasHeight= size;
    }

    /**
     * The buffer is pre-sized at 4 bytes per pixel, the raw ARGB_8888 size (96x96 gives 36864), as
     * its initial capacity. PNG is lossless, so the quality value 100 has no effect. Failures
     * while compressing return null.
     */
    public static byte[] bitmapToPngBytes(Bitmap bitmap) {
        final int size = bitmap.getWidth() * bitmap.getHeight() * 4;
        ByteArrayOutputStream out = null;
        try {
            out = new ByteArrayOutputStream(size);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            return out.toByteArray();
        } catch (Throwable th) {
        } finally {
            IOUtils.closeQuietly(out);
        }
        return null;
    }
}
