package com.cydelix.reference.skin.manager;

import android.content.Context;

import com.cydelix.reference.skin.manager.attr.SkinAttr;

import java.util.HashMap;
import java.util.Map;

/**
 * Skin settings: the skin package in use (kept in preferences; none means the default skin) and
 * the view attributes that follow a skin change.
 */
public class SkinConfig {
    public static final String PREF_NAME = "gnet_skin";
    public static final String KEY_SKIN_PATH = "skin_path";
    public static final Map<String, SkinAttr> supportAttrs = new HashMap<>();

    public static void addSupportAttr(String attrName, SkinAttr attr) {
        attr.attrName = attrName;
        supportAttrs.put(attrName, attr);
    }

    public static SkinAttr getSupportAttr(String attrName) {
        return supportAttrs.get(attrName);
    }

    public static String getCustomSkinPath(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getString(KEY_SKIN_PATH, "");
    }

    public static void saveSkinPath(Context context, String path) {
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit().putString(KEY_SKIN_PATH, path).apply();
    }

    public static boolean isDefaultSkin(Context context) {
        return getCustomSkinPath(context).isEmpty();
    }
}
