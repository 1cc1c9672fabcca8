package com.gardatia.emm.uunetprotocol.base;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The sandbox's preference files: a named private file, or the package's default one.
 */
public class SandboxSharedPref {

    public static SharedPreferences getSharedPref(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static SharedPreferences getDefaultSharedPref(Context context) {
        return context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }
}
