package com.cydelix.tangmeeting.meeting.permission.rom;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * Overlay permission on Huawei ROMs: the check is the common one, the request opens the ROM's own
 * permission page.
 */
public class HuaweiFloatPermissionAdapter extends CommonFloatPermissionAdapter {

    @Override
    public boolean isVaild() {
        return isManufacturer("huawei", "honor");
    }

    @Override
    public void apply(Context context) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.huawei.systemmanager", "com.huawei.permissionmanager.ui.MainActivity"));
        intent.putExtra("packageName", context.getPackageName());
        startSafely(context, intent);
    }
}
