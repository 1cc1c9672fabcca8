package com.cydelix.tangmeeting.meeting.permission.rom;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * Overlay permission on Xiaomi's MIUI: the check is the common one, the request opens the ROM's own
 * permission page.
 */
public class MiuiFloatPermissionAdapter extends CommonFloatPermissionAdapter {

    @Override
    public boolean isVaild() {
        return isManufacturer("xiaomi");
    }

    @Override
    public void apply(Context context) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity"));
        intent.putExtra("packageName", context.getPackageName());
        startSafely(context, intent);
    }
}
