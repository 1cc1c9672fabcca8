/*
 * Blurs a bitmap in place with RenderScript's built-in blur script and returns that same bitmap.
 * If RenderScript throws an RSRuntimeException, the CPU FastBlur is used on the same bitmap
 * instead, also in place. The RenderScript context is created per call and destroyed in every
 * path.
 */
package com.cydelix.tangmeeting.util.blur;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RSRuntimeException;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

public class RSBlur {
    @TargetApi(18)
    public static Bitmap blur(Context context, Bitmap bitmap, int radius) throws RSRuntimeException {
        Bitmap blurResult;
        RenderScript rs = null;
        try {
            rs = RenderScript.create(context);
            // Input and output allocations share one type, so the script writes a result with the
            // same size and format as the input.
            Allocation input = Allocation.createFromBitmap(rs, bitmap, Allocation.MipmapControl.MIPMAP_NONE, 1);
            Allocation output = Allocation.createTyped(rs, input.getType());
            ScriptIntrinsicBlur scriptIntrinsicBlur = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
            scriptIntrinsicBlur.setInput(input);
            scriptIntrinsicBlur.setRadius(radius);
            scriptIntrinsicBlur.forEach(output);
            // The blurred output is copied back into the input bitmap, so the caller's bitmap is
            // changed rather than copied.
            output.copyTo(bitmap);
            blurResult = bitmap;
        } catch (RSRuntimeException error) {
            // The RenderScript context is destroyed in the finally block.
            blurResult = FastBlur.blur(bitmap, radius, true);
        } finally {
            // rs stays null if RenderScript.create itself threw, so the guard avoids destroying a
            // context that was never created.
            if (rs != null) {
                rs.destroy();
            }
        }
        return blurResult;
    }
}
