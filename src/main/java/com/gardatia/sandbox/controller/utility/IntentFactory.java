/*
 * Builds standard system intents and lists the activities that can handle them as ComponentName
 * lists. Each public getter pairs one intent builder with queryActivities, which resolves the
 * intent through PackageManager and optionally filters by system-app status and by a substring of
 * the activity class name. getBluetoothActivities merges the results of two queries. Every query
 * uses the application context from AppEnv.
 */
package com.gardatia.sandbox.controller.utility;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"ResultOfMethodCallIgnored", "SameParameterValue", "deprecation"})
public final class IntentFactory {

    public static final String TAG = "a";

    public static List<ComponentName> getHomeActivities() {
        Intent intent = getHomeIntent();
        return queryActivities(AppEnv.getContext(), intent, null, false);
    }

    // Returns an empty list when nothing resolves. If a lookup throws partway through, such as
    // getPackageInfo failing for one match, the components collected so far are returned.
    public static List<ComponentName> queryActivities(Context context,
                                                      Intent it, String filter, boolean onlysystemapp) {
        List<ComponentName> list = new ArrayList<>();
        try {
            ResolveInfo info;
            PackageManager pm = context.getPackageManager();
            List<ResolveInfo> acts = pm.queryIntentActivities(it, 0);
            for (int j = 0; j < acts.size(); j++) {
                info = acts.get(j);
                // Activities whose application lacks FLAG_SYSTEM are dropped. This costs an extra
                // getPackageInfo call for each match.
                if (onlysystemapp) {
                    ApplicationInfo systemapp = pm.getPackageInfo(
                            info.activityInfo.packageName, 0).applicationInfo;
                    if ((systemapp.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                        continue;
                    }
                }
                // Only the activity class name is lowercased, so the filter must be lowercase to
                // match. With filter "bluetooth", a class named com.x.BluetoothOppLauncher
                // matches.
                if (filter == null
                        || info.activityInfo.name.toLowerCase().contains(filter)) {
                    list.add(new ComponentName(info.activityInfo.packageName,
                            info.activityInfo.name));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;

    }

    public static List<ComponentName> getBluetoothActivities() {
        Intent it = getShareFileIntent();
        List<ComponentName> list = queryActivities(AppEnv.getContext(), it, "bluetooth", true);
        it = getBluetoothSettingsIntent();
        // The two result lists are concatenated without de-duplication, so a component that
        // resolves both intents appears twice.
        list.addAll(queryActivities(AppEnv.getContext(), it, "bluetooth", true));
        return list;
    }

    public static List<ComponentName> getSmsActivities() {
        Intent it = getSmsIntent();
        return queryActivities(AppEnv.getContext(), it, null, true);
    }

    public static List<ComponentName> getDialActivities() {
        Intent it = getDialIntent();
        return queryActivities(AppEnv.getContext(), it, null, true);
    }

    public static List<ComponentName> getCameraActivities() {
        Intent it = getImageCaptureIntent();
        return queryActivities(AppEnv.getContext(), it, null, true);
    }

    public static List<ComponentName> getRecordActivities() {
        Intent it = getRecordSoundIntent();
        return queryActivities(AppEnv.getContext(), it, null, true);
    }

    public static Intent getHomeIntent() {
        Intent it = new Intent("android.intent.action.MAIN");
        it.addCategory("android.intent.category.HOME");
        return it;
    }

    public static Intent getShareFileIntent() {
        String filePath = "/sdcard/test.txt";
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        File file = new File(filePath);
        intent.setType("*/*");
        Uri uri = Uri.fromFile(file);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        return intent;
    }

    public static Intent getBluetoothSettingsIntent() {
        return new Intent("android.settings.BLUETOOTH_SETTINGS");
    }

    public static Intent getSmsIntent() {
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("smsto:"));
        return intent;
    }

    public static Intent getDialIntent() {
        Intent intent = new Intent();
        // The intent is left without an action and carries only the bare "tel:" URI as its data.
        intent.setData(Uri.parse("tel:"));
        return intent;
    }

    public static Intent getRecordSoundIntent() {
        return new Intent("android.provider.MediaStore.RECORD_SOUND");
    }

    public static Intent getImageCaptureIntent() {
        return new Intent("android.media.action.IMAGE_CAPTURE");
    }
}
