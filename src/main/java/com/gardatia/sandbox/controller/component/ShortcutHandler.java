/*
 * Keeps the sandbox's launcher shortcuts in the IconPvd favorites provider. Install and uninstall
 * requests arrive as service types 2 and 3. handleCommand, run on the core service's background
 * Handler, routes them to addShortcut or removeShortcut. Adding writes a row with title, intent
 * URI, optional PNG icon and package after a duplicate check. Removing matches rows by title
 * first, then by intent filter equality.
 */
package com.gardatia.sandbox.controller.component;

import android.app.ActivityManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.IBinder;
import android.os.Parcelable;
import android.text.TextUtils;

import com.gardatia.emm.uunetprotocol.base.IOUtils;
import com.gardatia.sandbox.controller.UUSandboxLog;
import com.gardatia.sandbox.controller.pvd.blocking.IconPvd;
import com.gardatia.sandbox.controller.utility.AppEnv;
import com.gardatia.sandbox.controller.utility.BitmapUtils;

import java.net.URISyntaxException;

public class ShortcutHandler implements ServiceHandler {
    private static final String TAG = "ShortcutService";

    /**
     * Taken from AppEnv when the handler is built, so every provider and package-manager call uses
     * that context rather than the service.
     */
    public final Context context = AppEnv.getContext();

    public static void installShortcut(Context context, Intent intent) {
        SandboxCoreService.startCore(context, intent, 2);
    }

    /**
     * Requires the shortcut intent and the "a2upkg" package extra, and quietly returns without
     * either.
     */
    private void addShortcut(Intent data) {
        Intent intent = data.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        String name = data.getStringExtra(Intent.EXTRA_SHORTCUT_NAME);
        Parcelable parcelable = data.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON);
        Parcelable bitmapObj = data.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE);
        final String pkgName = data.getStringExtra("a2upkg");

        UUSandboxLog.d(TAG, name + "\tintent:" + intent + "\tpkgname:" + pkgName);
        if (intent == null || TextUtils.isEmpty(pkgName))
            return;
        /* 没有名称时使用 Activity 的标签，仍无名称则不添加 */
        if (name == null) {
            // A missing name falls back to the target activity's label; an unknown activity drops
            // the request.
            try {
                PackageManager pm = context.getPackageManager();
                ComponentName componentName = intent.getComponent();
                ActivityInfo activityInfo = pm.getActivityInfo(componentName, 0);
                name = activityInfo.loadLabel(pm).toString();
            } catch (PackageManager.NameNotFoundException e) {
                return; /* 无效的快捷方式 */
            }

        }
        if (name == null)
            return;

        /*
         * 解析Intent.EXTRA_SHORTCUT_ICON 或
		 * Intent.EXTRA_SHORTCUT_ICON_RESOURCE 图标
		 */
        Bitmap bitmap = null;
        // A bitmap extra wins over an icon resource. With neither, or if loading the resource
        // throws, the row is stored with a null icon.
        if (parcelable instanceof Bitmap) {
            Bitmap b = (Bitmap) parcelable;
            bitmap = BitmapUtils.cropToIconSize(b, context);

        } else if (bitmapObj instanceof Intent.ShortcutIconResource) {
            try {
                Intent.ShortcutIconResource iconResource = (Intent.ShortcutIconResource) bitmapObj;
                Resources resources = context.getPackageManager().getResourcesForApplication(
                        iconResource.packageName);
                // resourceName is a fully qualified "package:type/entry" name, which is why no
                // default type or package is passed.
                final int id = resources.getIdentifier(iconResource.resourceName, null, null);
                // The launcher's large-icon density picks the resource variant before
                // drawToIconBitmap scales it to icon size.
                int iconDpi = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE))
                        .getLauncherLargeIconDensity();
                Drawable icon = BitmapUtils.getDrawableForDensity(resources, id, iconDpi);
                if (icon != null) {
                    bitmap = BitmapUtils.drawToIconBitmap(icon, context); // 绘制成一个桌面图标大小
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        Cursor cursor = null;
        final String uri = intent.toUri(0);
        try {
            /* 先检测是否重复返回 */
            cursor = context.getContentResolver().query(IconPvd.favoritesBaseUri(), null,
                    "title=? AND intent=?", new String[]{name, uri}, null);
            // A row counts as a duplicate only when both the title and the toUri(0) string match,
            // so the same intent under another name is added again.
            if (cursor != null && cursor.getCount() > 0) {
                UUSandboxLog.d(TAG, "duplicate");
                return;
            }
        } finally {
            IOUtils.closeQuietly(cursor);
        }

        ContentValues values = new ContentValues();
        values.put("title", name);
        values.put("intent", uri);
        byte[] iconBitmap = null;
        if (bitmap != null) {
            iconBitmap = BitmapUtils.bitmapToPngBytes(bitmap);
        }
        values.put("icon", iconBitmap);
        values.put("package", pkgName);
        context.getContentResolver().insert(IconPvd.favoritesBaseUri(), values);
    }


    public static void uninstallShortcut(Context context, Intent intent) {
        SandboxCoreService.startCore(context, intent, 3);
    }

    private void removeShortcut(Intent intent) {
        Intent targetIntent = intent.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        String name = intent.getStringExtra(Intent.EXTRA_SHORTCUT_NAME);
        // Defaults to true, which deletes every matching row; false stops after the first, so two
        // "Mail" rows with equal intents lose only one.
        boolean duplicate = intent.getBooleanExtra("duplicate", true); //是否删除所有
        if (targetIntent == null || name == null) {
            return;
        }
        Cursor c = null;
        // Rows are fetched by title alone, then each stored URI is parsed and compared with
        // filterEquals. filterEquals ignores extras, so rows that differ only in extras all match.
        try {
            // 由于没有包名信息，只好判断名称
            c = context.getContentResolver().query(IconPvd.favoritesBaseUri(),
                    new String[]{"_id", "intent"}, "title=?", new String[]{name}, null);
            if (c == null) {
                return;
            }
            while (c.moveToNext()) {
                // A row whose stored intent cannot be parsed is skipped and the loop moves on.
                try {
                    Intent in = Intent.parseUri(c.getString(c.getColumnIndex("intent")), 0);
                    if (targetIntent.filterEquals(in)) {
                        long id = c.getLong(c.getColumnIndex("_id"));
                        Uri deleteUri = IconPvd.favoritesUri(id);
                        context.getContentResolver().delete(deleteUri, null, null);
                        if (!duplicate) {
                            break;
                        }
                    }
                } catch (URISyntaxException e) {
                }
            }
        } catch (Exception e) {
            UUSandboxLog.e(TAG, "removeShortcut", e);
        } finally {
            IOUtils.closeQuietly(c);
        }
    }

    @Override
    public IBinder createBinder(Intent intentt, int type) {
        return null;
    }

    /**
     * Empty: all work for this handler happens later in handleCommand.
     */
    @Override
    public void handleStart(Service service, Intent intent, int type) {

    }

    @Override
    public void handleCommand(Intent intent, int type) {
        // Other types are ignored. Any throwable from adding or removing is logged with the type,
        // so one bad request cannot escape into the Handler's looper.
        if (intent == null) {
            return;
        }
        try {
            if (2 == type) {
                addShortcut(intent);
            } else if (3 == type) {
                removeShortcut(intent);
            }
        } catch (Throwable throwable) {
            UUSandboxLog.e(TAG, String.valueOf(type), throwable);
        }
    }

    /**
     * Must agree with the type numbers passed by installShortcut and uninstallShortcut.
     */
    @Override
    public boolean canHandle(int type) {
        return type == 2 || type == 3;
    }
}
