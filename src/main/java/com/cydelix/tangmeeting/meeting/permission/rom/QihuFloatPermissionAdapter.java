package com.cydelix.tangmeeting.meeting.permission.rom;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * Overlay permission on 360 ROMs: the check is the common one, the request opens the ROM's own
 * permission page.
 */
public class QihuFloatPermissionAdapter extends CommonFloatPermissionAdapter {

    @Override
    public boolean isVaild() {
        return isManufacturer("qiku", "360");
    }

    @Override
    public void apply(Context context) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.qihoo360.mobilesafe", "com.qihoo360.mobilesafe.ui.index.AppEnterActivity"));
        intent.putExtra("packageName", context.getPackageName());
        startSafely(context, intent);
    }
}
