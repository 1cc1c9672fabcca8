/*
 * Picks an icon size in dp from the screen's density bucket and converts it to pixels: 72 dp at
 * 720 dpi and up, 64 dp at 600 dpi and up, 48 dp otherwise. For example, densityDpi 640 with
 * density 4.0 gives 64 × 4.0 = 256.
 */
package com.gardatia.sandbox.controller.infrastructure;

import android.util.DisplayMetrics;

import com.gardatia.sandbox.controller.UUSandboxLog;

public class IconSizeUtils {

    public static int computeIconWidth(DisplayMetrics metrics) {
        int width;
        String prefix;
        if (metrics.densityDpi >= 720) {
            width = (int) (72f * metrics.density);
            prefix = "getSIconWidth(): sIconWidth720:";
        } else if (metrics.densityDpi >= 600) {
            width = (int) (64f * metrics.density);
            prefix = "getSIconWidth(): sIconWidth600:";
        } else {
            width = (int) (48f * metrics.density);
            prefix = "getSIconWidth(): sIconWidth:";
        }

        UUSandboxLog.d("Dimens", prefix + width);
        return width;
    }
}
