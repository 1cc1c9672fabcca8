/*
 * Feeds files into media indexes when a broadcast with the action
 * "<package>.MEDIA_SCANNER_SCAN_FILE" and a file: Uri arrives. onReceive checks the path through
 * NativeCore first. A native directory starts MediaScannerService, and a native file is recorded
 * through the MediaUris content URIs. Otherwise a path visible to java.io.File goes to the
 * platform MediaStore: directories through MediaScannerConnection and files directly. Both routes
 * end in insertMediaRecord, which looks up a row by _data and either updates it or inserts a new
 * one.
 */
package com.gardatia.sandbox.controller.model.media;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.gardatia.sandbox.controller.UUSandboxLog;
import com.gardatia.sandbox.controller.model.media.scan.MediaScannerService;
import com.gardatia.sandbox.controller.ntv.NativeCore;
import com.gardatia.sandbox.controller.util.FileUtils;
import com.gardatia.sandbox.controller.utility.AppEnv;

import java.io.File;

public class MediaReceiver extends BroadcastReceiver {
    private static final String TAG = "MediaReceiver";
    /**
     * One shared instance is created lazily and reused, so repeated register calls register the
     * same object again.
     */
    public static MediaReceiver receiver;

    public MediaReceiver() {
    }

    public static void register() {
        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(AppEnv.getPackageName() + ".MEDIA_SCANNER_SCAN_FILE");
            // With a data scheme on the filter, only intents whose data Uri uses file: match;
            // intents without data are not delivered.
            intentFilter.addDataScheme("file");
            if (receiver == null) {
                receiver = new MediaReceiver();
            }
            AppEnv.getContext().registerReceiver(receiver, intentFilter);
        } catch (Throwable th) {
            UUSandboxLog.e(TAG, th);
        }
    }

    public static void refreshMedia(Context context, File file) {
        String mimeType = StorageCompat.getMimeType(file.getAbsolutePath());
        int fileType = MediaTypes.getMediaType(mimeType);
        // The nested conditional tests video, then image, then audio, and falls back to the
        // generic external files Uri. For example, a name MediaTypes classifies as video goes to
        // VideoMedia.externalUri.
        insertMediaRecord(context, file, MediaTypes.isVideo(fileType) ? MediaUris.Videos.VideoMedia.externalUri : MediaTypes.isImage(fileType) ? MediaUris.Images.ImageMedia.externalUri : MediaTypes.isAudio(fileType) ? MediaUris.Audio.AudioMedia.externalUri : MediaUris.Files.filesUri("external"), mimeType);
    }

    /**
     * Upserts a single media row keyed by absolute path. A null cursor or any provider error is
     * caught and logged, and nothing is written.
     */
    public static void insertMediaRecord(Context context, File file, Uri uri, String mimeType) {
        boolean found;
        int id;
        Cursor cursor;
        boolean recordExists;
        Cursor cursorToClose = null;
        try {
            String[] selectionArgs = {file.getAbsolutePath()};
            cursorToClose = cursor = context.getContentResolver().query(uri, null, "_data=?", selectionArgs, null);
            found = false;
            id = 0;
            // Rows with an empty _data value are skipped. The first row with a non-empty value
            // supplies the _id to update, and running out of rows means insert.
            while (true) {
                if (!cursor.moveToNext()) {
                    recordExists = found;
                    break;
                }
                String data = cursor.getString(cursor.getColumnIndex("_data"));
                if (!TextUtils.isEmpty(data)) {
                    int existingId = cursor.getInt(cursor.getColumnIndex("_id"));
                    UUSandboxLog.d(TAG, "find exit id " + existingId);
                    found = true;
                    recordExists = true;
                    id = existingId;
                    break;
                }
            }
            ContentValues contentValues = new ContentValues();
            // The native modification time is used for date_modified and, on insert, also for
            // date_added, so both start equal.
            long fileLastModifyTime = NativeCore.getFileLastModifyTime(file.getAbsolutePath());
            // An existing row only has its date_modified and _size refreshed; its path, MIME type
            // and display name are left as they are.
            if (true == recordExists) {
                contentValues.put("date_modified", Long.valueOf(fileLastModifyTime));
                contentValues.put("_size", NativeCore.readSize(file.getAbsolutePath()));
            } else {
                contentValues.put("_data", file.getAbsolutePath());
                contentValues.put("mime_type", mimeType);
                contentValues.put("date_added", Long.valueOf(fileLastModifyTime));
                contentValues.put("date_modified", Long.valueOf(fileLastModifyTime));
                contentValues.put("_display_name", file.getName());
                contentValues.put("_size", NativeCore.readSize(file.getAbsolutePath()));
            }
            UUSandboxLog.d(TAG, "insertUUMedia values " + contentValues.toString());
            if (true == recordExists) {
                // The update targets the row by the _id found above rather than by path, so
                // duplicate rows for the same path beyond the first are untouched.
                context.getContentResolver().update(uri, contentValues, "_id=?", new String[]{Integer.toString(id)});
            } else {
                context.getContentResolver().insert(uri, contentValues);
            }
        } catch (Throwable th) {
            UUSandboxLog.e(TAG, th);
        } finally {
            // The cursor is closed on every path, including when the query or update throws.
            FileUtils.closeQuietly(cursorToClose);
        }
    }

    public static void scanPaths(Context context, String[] paths) {
        // Passing null MIME types leaves type detection to the scanner; the callback fires once
        // per path scanned.
        MediaScannerConnection.scanFile(context, paths, null, new MediaScannerConnection.OnScanCompletedListener() {
            @Override
            public void onScanCompleted(String path, Uri uri) {
                notifyFileChanged(context, new File(path));
            }
        });
    }

    public static void notifyFileChanged(Context context, File file) {
        updateMediaStore(context, file);
    }

    public static void updateMediaStore(Context context, File file) {
        String mimeType = StorageCompat.getMimeType(file.getAbsolutePath());
        int fileType = MediaTypes.getMediaType(mimeType);
        // Same type routing as refreshMedia, but against the platform MediaStore URIs instead of
        // the MediaUris ones.
        insertMediaRecord(context, file, MediaTypes.isVideo(fileType) ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaTypes.isImage(fileType) ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI : MediaTypes.isAudio(fileType) ? MediaStore.Audio.Media.EXTERNAL_CONTENT_URI : MediaStore.Files.getContentUri("external"), mimeType);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // MediaProvider is prepared before any lookup so the MediaUris-based insert in
            // refreshMedia has its provider ready.
            MediaProvider.prepare();
            // A broadcast without data throws here, and the catch below logs it.
            String path = intent.getData().getPath();
            File file = new File(path);
            // The native checks come before java.io.File ones, so a path the native layer reports
            // is never handed to the platform MediaStore.
            if (NativeCore.isDirectory(path)) {
                MediaScannerService.startScanService(context, path);
            } else if (NativeCore.fileExist(file.getAbsolutePath())) {
                refreshMedia(context, file);
            } else if (!file.exists()) {
            } else {
                if (file.isDirectory()) {
                    scanPaths(context, new String[]{file.getAbsolutePath()});
                } else {
                    updateMediaStore(context, file);
                }
            }
        } catch (Throwable th) {
            UUSandboxLog.e(TAG, th);
        }
    }
}
