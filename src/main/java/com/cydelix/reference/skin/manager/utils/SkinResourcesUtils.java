package com.cydelix.reference.skin.manager.utils;

import android.graphics.drawable.Drawable;

import com.cydelix.reference.skin.manager.loader.SkinManager;

/**
 * Resource values of the current skin.
 */
public class SkinResourcesUtils {

    public static int getColor(int resId) {
        return SkinManager.getInstance().getColor(resId);
    }

    public static Drawable getDrawable(int resId) {
        return SkinManager.getInstance().getDrawable(resId);
    }

    public static boolean getBoolean(int resId) {
        return SkinManager.getInstance().getBoolean(resId);
    }
}
