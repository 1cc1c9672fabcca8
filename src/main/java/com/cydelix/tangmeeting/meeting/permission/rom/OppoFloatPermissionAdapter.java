package com.cydelix.tangmeeting.meeting.permission.rom;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * Overlay permission on OPPO's ColorOS: the check is the common one, the request opens the ROM's own
 * permission page.
 */
public class OppoFloatPermissionAdapter extends CommonFloatPermissionAdapter {

    @Override
    public boolean isVaild() {
        return isManufacturer("oppo");
    }

    @Override
    public void apply(Context context) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.coloros.safecenter", "com.coloros.safecenter.permission.PermissionManagerActivity"));
        intent.putExtra("packageName", context.getPackageName());
        startSafely(context, intent);
    }
}
