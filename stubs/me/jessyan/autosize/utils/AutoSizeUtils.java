// Stand-in for AndroidAutoSize's unit conversion (see AutoSizeConfig): dp to pixels by the display density.
package me.jessyan.autosize.utils;

import android.content.Context;

public final class AutoSizeUtils {
    public static int dp2px(Context context, float value) {
        return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
