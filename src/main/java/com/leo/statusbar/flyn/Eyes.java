package com.leo.statusbar.flyn;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status-bar helper: colours the status bar, or lets the content draw under a transparent one,
 * and picks dark or light status-bar icons so they stay readable.
 */
public final class Eyes {

    private Eyes() {
    }

    /**
     * Paints the status bar in the given colour.
     *
     * @param isLight true for a light bar, which gets dark icons
     */
    public static void setStatusBarColor(Activity activity, int statusColor, boolean isLight) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(statusColor);
        setLightStatusBar(window, isLight, false);
    }

    /**
     * Makes the status bar transparent so the content is laid out under it.
     *
     * @param hideStatusBarBackground true for a fully transparent bar, false for a dimmed one
     * @param isLight                 true when the content under the bar is light, which gets dark icons
     */
    public static void translucentStatusBar(Activity activity, boolean hideStatusBarBackground, boolean isLight) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(hideStatusBarBackground ? Color.TRANSPARENT : Color.argb(0x33, 0, 0, 0));
        setLightStatusBar(window, isLight, true);
    }

    private static void setLightStatusBar(Window window, boolean isLight, boolean layoutUnder) {
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (isLight) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        if (layoutUnder) {
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        }
        decor.setSystemUiVisibility(flags);
    }
}
