/*
 * Keeps the sandbox's MediaStore tables in step with files on disk, working through a single
 * background thread. Binder calls, onStartCommand and scanExternalStorage each post a Message
 * whose obj is a Bundle holding a "dir_path" string and, optionally, a "listener" binder. That
 * Message goes to one lazily created "uu.media" HandlerThread, so scans run one at a time in the
 * order they were posted. For each message, ScanMessageCallback builds a fresh ScanTask, which
 * first prunes rows with missing files from four tables and caches the ids of the rows that
 * remain. It then walks the requested path, updating cached rows or inserting new ones, and
 * reports each file's Uri to the listener.
 */
package com.gardatia.sandbox.controller.model.media.scan;

import android.app.Service;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.gardatia.sandbox.controller.UUSandboxLog;
import com.gardatia.sandbox.controller.model.media.MediaTypes;
import com.gardatia.sandbox.controller.model.media.MediaUris;
import com.gardatia.sandbox.controller.model.media.StorageCompat;
import com.gardatia.sandbox.controller.ntv.NativeCore;
import com.gardatia.sandbox.controller.utility.AppEnv;
import com.gardatia.wrapper.binder.media.IMediaScannerListener;
import com.gardatia.wrapper.binder.media.IMediaScannerService;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class MediaScannerService extends Service {

    private static final String TAG = "MediaScannerService";

    /**
     * Per-request scan state. scanAll must run before scanDirectory, because queryOrInsert only
     * updates a row when scanAll has recorded its path; otherwise every file is inserted as a new
     * row.
     */
    public static class ScanTask {

        /**
         * Maps a row's _data path to its _id. The four tables are read in the order videos,
         * images, audio, files, so a path present in several tables keeps the id from the last
         * table that lists it.
         */
        public Map<String, Integer> pathIds = new HashMap<>();

        private ScanTask() {
        }

        /**
         * Returns the content Uri of the updated or inserted row, or null when the insert or
         * update fails.
         */
        private Uri queryOrInsert(Context context, String filePath) {
            if (pathIds.containsKey(filePath)) {
                UUSandboxLog.e(TAG, "doScan insertIsolateMedia update path " + filePath);
                return refreshMedia(context, filePath, pathIds.get(filePath));
            } else {
                UUSandboxLog.e(TAG, "doScan insertIsolateMedia insert " + filePath);
                return insertPath(context, filePath);
            }
        }

        // Deletes rows whose file is gone and remembers the ids of the remaining ones.
        private void removeStaleEntries(Context context, Uri uri) {
            Cursor cr = null;
            try {
                // A null projection and no selection return every column of every row in the
                // table.
                cr = context.getContentResolver().query(uri, null, null, null, null);
                if (cr == null) {
                    return;
                }

                while (cr.moveToNext()) {
                    // getColumnIndex gives -1 if the column is absent, and the resulting exception
                    // is caught below, which ends the pass over this table only.
                    String path = cr.getString(cr.getColumnIndex(MediaStore.MediaColumns.DATA));
                    if (path == null) {
                        continue;
                    }
                    // Rows are deleted by their _data value. Rows with a null path are neither
                    // deleted nor recorded.
                    if (!NativeCore.fileExist(path)) {
                        context.getContentResolver().delete(uri, "_data=?", new String[]{path});
                        continue;
                    }
                    int id = cr.getInt(cr.getColumnIndex(MediaStore.MediaColumns._ID));
                    pathIds.put(path, id);
                }
            } catch (Throwable e) {
                UUSandboxLog.e(TAG, e);
            } finally {
                if (cr != null) {
                    cr.close();
                }
            }
        }

        /**
         * The listener is told about every file, even when the returned Uri is null because the
         * insert or update failed. A RemoteException from the listener is logged and the scan
         * continues.
         */
        private void scanPath(Context context, String path, IMediaScannerListener listener) {
            try {
                Uri scanPath = queryOrInsert(context, path);
                if (listener != null) {
                    listener.onScanCompleted(path, scanPath);
                }
            } catch (Throwable e) {
                UUSandboxLog.e(TAG, e);
            }
        }

        public void scanAll(Context context) {
            try {
                // Clearing first lets the same task be rescanned without stale ids from an earlier
                // pass.
                pathIds.clear();
                removeStaleEntries(context, MediaUris.Videos.VideoMedia.externalUri);
                removeStaleEntries(context, MediaUris.Images.ImageMedia.externalUri);
                removeStaleEntries(context, MediaUris.Audio.AudioMedia.externalUri);
                removeStaleEntries(context, MediaUris.Files.filesUri("external"));
            } catch (Throwable e) {
                UUSandboxLog.e(TAG, e);
            }
        }

        public void scanDirectory(Context context, IMediaScannerListener listener, String filePath) {
            try {
                // A null or empty path scans nothing, so the listener is never called.
                if (TextUtils.isEmpty(filePath)) {
                    return;
                }
                if (NativeCore.isDirectory(filePath)) {
                    UUSandboxLog.e(TAG, "doScan root path " + filePath);
                    String[] files = NativeCore.listFile(filePath);
                    if (files == null) {
                        return;
                    }
                    for (String file : files) {
                        // Child paths are built by plain string joining. For example, "/sdcard"
                        // and "a.jpg" give "/sdcard/a.jpg", and this string becomes the _data key
                        // compared against pathIds.
                        String childFile = filePath + File.separator + file;
                        // Only the marker file itself is skipped. The other entries in the same
                        // directory are still scanned.
                        if (file.equals(".nomedia")) {
                            continue;
                        }
                        if (NativeCore.isDirectory(childFile)) {
                            // The recursion goes one level deeper for each nested directory.
                            scanDirectory(context, listener, childFile);
                        } else {
                            scanPath(context, childFile, listener);
                        }
                    }
                } else {
                    // A path that is not a directory is handled as a single file. This includes a
                    // missing path, because isDirectory returns false when its lookup fails.
                    scanPath(context, filePath, listener);
                }
            } catch (Throwable e) {
                UUSandboxLog.e(TAG, e);
            }
        }

    }

    /**
     * Both fields are created together on the first getScanHandler call and shared by every scan
     * request.
     */
    public static HandlerThread sHandlerThread;
    public static Handler sHandler;

    /**
     * Runs on the "uu.media" thread. Returning false lets Handler fall through to its own
     * handleMessage, which the base Handler leaves empty.
     */
    public static class ScanMessageCallback implements Handler.Callback {

        private ScanMessageCallback() {
        }

        @Override
        public boolean handleMessage(Message msg) {
            try {
                // msg.obj must be a Bundle or null. Any other type throws a ClassCastException,
                // which is logged.
                Bundle bundle = (Bundle) msg.obj;
                if (bundle == null) {
                    return false;
                }
                String path = bundle.getString("dir_path");
                IMediaScannerListener listener = null;
                IBinder binder = bundle.getBinder("listener");
                if (binder != null) {
                    listener = IMediaScannerListener.Stub.asInterface(binder);
                }
                // A new task per message means that even a request for a single file first prunes
                // and re-reads all four tables.
                ScanTask task = new ScanTask();
                task.scanAll(AppEnv.getContext());
                task.scanDirectory(AppEnv.getContext(), listener, path);
            } catch (Throwable e) {
                UUSandboxLog.e(TAG, e);
            }
            return false;
        }
    }

    public static Uri refreshMedia(Context context, String path, int id) {
        return updateMediaRecord(context, path, id);
    }

    /**
     * Returns the new row's Uri, or null when the insert fails or throws.
     */
    public static Uri insertMedia(Context context, String path, Uri uri, String mimeType) {
        try {
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DATA, path);
            values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
            // MediaStore date columns hold seconds, so a native value of 5000 becomes 5. A failed
            // native read gives 0.
            long time = NativeCore.getFileLastModifyTime(path) / 1000;
            values.put(MediaStore.MediaColumns.DATE_ADDED, time);
            values.put(MediaStore.MediaColumns.DATE_MODIFIED, time);
            // The display name is the last path segment, so "/sdcard/DCIM/a.jpg" gives "a.jpg".
            String name = new File(path).getName();
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
            values.put(MediaStore.MediaColumns.SIZE, NativeCore.readSize(path));
            return context.getContentResolver().insert(uri, values);
        } catch (Throwable e) {
            UUSandboxLog.e(TAG, e);
        }
        return null;
    }

    public static Uri insertPath(Context context, String filePath) {
        return insertMediaForPath(context, filePath);
    }

    /**
     * Only the modified time and size are refreshed. The target table comes from the file's
     * current mime type.
     */
    public static Uri updateMediaRecord(Context context, String path, int id) {
        try {
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DATE_MODIFIED, NativeCore.getFileLastModifyTime(path) / 1000);
            values.put(MediaStore.MediaColumns.SIZE, NativeCore.readSize(path));
            String pathId = Integer.toString(id);
            Uri uri = (Uri) resolveMediaTarget(path)[0];
            context.getContentResolver().update(uri, values, "_id=?", new String[]{pathId});
            // The id is appended whether or not the update matched any row. For example, id 42 on
            // the images table yields that table's Uri ending in "/42".
            return ContentUris.withAppendedId(uri, id);
        } catch (Throwable e) {
            UUSandboxLog.e(TAG, e);
        }
        return null;
    }

    /**
     * Queues a scan of the whole external storage root with no listener, and returns without
     * waiting for it.
     */
    public static void scanExternalStorage() {
        try {
            String root_path = Environment.getExternalStorageDirectory().getAbsolutePath();
            Bundle bundle = new Bundle();
            bundle.putString("dir_path", root_path);
            Message msg = new Message();
            msg.obj = bundle;
            getScanHandler().sendMessage(msg);
        } catch (Throwable e) {
            UUSandboxLog.e(TAG, e);
        }
    }

    // Returns the media store table for the file's type and its mime type.
    public static Object[] resolveMediaTarget(String path) {
        String mimeType = StorageCompat.getMimeType(path);
        int type = MediaTypes.getMediaType(mimeType);
        Uri targetUri;
        if (MediaTypes.isVideo(type)) {
            targetUri = MediaUris.Videos.VideoMedia.externalUri;
        } else if (MediaTypes.isImage(type)) {
            targetUri = MediaUris.Images.ImageMedia.externalUri;
        } else if (MediaTypes.isAudio(type)) {
            targetUri = MediaUris.Audio.AudioMedia.externalUri;
        } else {
            targetUri = MediaUris.Files.filesUri("external");
        }
        // Callers rely on this order: index 0 is cast to Uri and index 1 to String.
        return new Object[]{targetUri, mimeType};
    }

    public static Uri insertMediaForPath(Context context, String path) {
        Object[] target = resolveMediaTarget(path);
        return insertMedia(context, path, (Uri) target[0], (String) target[1]);
    }

    /**
     * Inserts on the calling thread, not through the scan handler, using the app context. It
     * returns null on any failure.
     */
    public static Uri insertMediaPath(String filePath) {
        try {
            return insertMediaForPath(AppEnv.getContext(), filePath);
        } catch (Throwable e) {
            UUSandboxLog.e(TAG, e);
        }
        return null;
    }

    /**
     * Synchronized so that concurrent first calls create only one thread and handler. If creation
     * fails, it returns null.
     */
    public static synchronized Handler getScanHandler() {
        try {
            if (sHandler == null) {
                sHandlerThread = new HandlerThread("uu.media");
                sHandlerThread.start();
                sHandler = new Handler(sHandlerThread.getLooper(), new ScanMessageCallback());
            }
        } catch (Throwable e) {
            UUSandboxLog.e(TAG, e);
        }
        return sHandler;
    }

    /**
     * The "dir_path" extra reaches onStartCommand as part of the intent's extras Bundle, which
     * uses the same key the callback reads.
     */
    public static void startScanService(Context context, String filePath) {
        try {
            Intent intent = new Intent();
            intent.putExtra("dir_path", filePath);
            intent.setClass(context, MediaScannerService.class);
            context.startService(intent);
        } catch (Throwable e) {
            UUSandboxLog.e(TAG, e);
        }
    }

    /**
     * Both binder methods ignore mimeType, because the scan derives the type from the path. They
     * return as soon as the message is queued.
     */
    public final IMediaScannerService.Stub binder = new IMediaScannerService.Stub() {
        @Override
        public void scanFile(String path, String mimeType) {
            requestScanFile(path, mimeType, null);
        }

        @Override
        public void requestScanFile(String path, String mimeType, IMediaScannerListener listener) {
            Bundle bundle = new Bundle();
            if (listener != null) {
                bundle.putBinder("listener", listener.asBinder());
            }
            bundle.putString("dir_path", path);
            Message msg = new Message();
            msg.obj = bundle;
            getScanHandler().sendMessage(msg);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, or one without extras, posts a null Bundle, which the callback drops
        // without scanning.
        Bundle bundle = intent != null ? intent.getExtras() : null;
        Message msg = new Message();
        msg.obj = bundle;
        getScanHandler().sendMessage(msg);
        return super.onStartCommand(intent, flags, startId);
    }
}
