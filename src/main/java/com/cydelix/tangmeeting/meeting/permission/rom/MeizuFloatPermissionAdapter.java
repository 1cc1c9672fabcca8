package com.cydelix.tangmeeting.meeting.permission.rom;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * Overlay permission on Meizu's Flyme: the check is the common one, the request opens the ROM's own
 * permission page.
 */
public class MeizuFloatPermissionAdapter extends CommonFloatPermissionAdapter {

    @Override
    public boolean isVaild() {
        return isManufacturer("meizu");
    }

    @Override
    public void apply(Context context) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.meizu.safe", "com.meizu.safe.security.AppSecActivity"));
        intent.putExtra("packageName", context.getPackageName());
        startSafely(context, intent);
    }
}
