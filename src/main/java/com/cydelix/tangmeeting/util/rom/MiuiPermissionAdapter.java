/*
 * Subclasses CommonPermissionAdapter, overriding only custom-ROM detection, which tests whether a
 * MIUI system property is set.
 */
package com.cydelix.tangmeeting.util.rom;

import android.text.TextUtils;

public class MiuiPermissionAdapter extends CommonPermissionAdapter {

    public static final String TAG = "MiuiFloatPermissionAdapter";

    /**
     * A missing or empty ro.miui.ui.version.name property means the device is not treated as a
     * custom ROM.
     */
    @Override
    public boolean isCustomRom() {
        return !TextUtils.isEmpty(getSystemProperty("ro.miui.ui.version.name"));
    }
}
