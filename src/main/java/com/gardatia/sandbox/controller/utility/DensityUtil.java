/*
 * Converts dp values to pixels through TypedValue.applyDimension with the given resources' display
 * metrics; cachedDensity starts at -1 and densityReady at false.
 */
package com.gardatia.sandbox.controller.utility;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.util.TypedValue;

@SuppressLint("NewApi")
public class DensityUtil {
    public static float cachedDensity = -1;
    public static boolean densityReady;

    public static float dpToPx(Resources res, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, res.getDisplayMetrics());
    }
}
