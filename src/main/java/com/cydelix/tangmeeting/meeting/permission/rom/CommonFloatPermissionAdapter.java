package com.cydelix.tangmeeting.meeting.permission.rom;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.cydelix.tangmeeting.meeting.permission.IFloatPermissionAdapter;

/**
 * Overlay permission of stock Android: granted before Marshmallow, afterwards asked for on the
 * system's "draw over other apps" page of this app.
 */
public class CommonFloatPermissionAdapter implements IFloatPermissionAdapter {

    @Override
    public boolean isVaild() {
        return true;
    }

    @Override
    public boolean check(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Settings.canDrawOverlays(context);
        }
        return true;
    }

    @Override
    public void apply(Context context) {
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + context.getPackageName()));
        startSafely(context, intent);
    }

    /**
     * Starts the settings page; a ROM without it falls back to the app's details page.
     */
    protected void startSafely(Context context, Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            Intent details = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.parse("package:" + context.getPackageName()));
            details.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(details);
            } catch (Exception ignored) {
            }
        }
    }

    protected static boolean isManufacturer(String... names) {
        String manufacturer = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase();
        for (String name : names) {
            if (manufacturer.contains(name)) {
                return true;
            }
        }
        return false;
    }
}
