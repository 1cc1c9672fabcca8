/*
 * Lists the global config kinds, each with a numeric code and a resource key, and maps a key or a
 * code back to its constant.
 */
package com.gardatia.sandbox.controller.control.app.config;

import android.text.TextUtils;

public enum GlobalConfigType {
    None(0, null),
    Clipboard(1, "clipboard"),
    End(-1, null)
    ;

    public final int value;
    public final String _res;
    GlobalConfigType(int value, String res) {
        this.value = value;
        this._res = res;
    }

    public static int count()
    {
        // End is the last constant, so its ordinal counts the constants before it: 2 here, None
        // and Clipboard.
        return End.ordinal();
    }

    public static GlobalConfigType getType(String res) {
        for(GlobalConfigType type : GlobalConfigType.values()) {
            if(TextUtils.equals(type._res, res))
                return type;
        }

        // An unknown key falls back to None; getType(null) also returns None, because None is
        // checked first and its key is null.
        return None;
    }

    public static GlobalConfigType valueOf(int type) {
        for(GlobalConfigType gt : GlobalConfigType.values()) {
            if(type == gt.value)
                return gt;
        }

        // An unknown code falls back to None, while -1 returns End.
        return None;
    }
}
