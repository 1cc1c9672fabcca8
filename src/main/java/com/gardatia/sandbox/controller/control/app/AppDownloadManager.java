/*
 * Queues app file downloads with the platform DownloadManager, keeps each task as a database row
 * through the app-downloads DAO, and polls their progress on the main looper. saveDownloadTask
 * stores a record with status (-1, -1), then resetTasks reloads downloadMap from the database and
 * posts message 0. Message 0 runs updateDownloadState, which enqueues records that lack a download
 * id, queries DownloadManager by id and writes each new status to both map and database. While the
 * map is non-empty it reposts itself every 3000 ms. handleFinishedTasks drops successful and
 * failed tasks, and copies or encrypts each successful file into the record's filePath.
 */
package com.gardatia.sandbox.controller.control.app;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.gardatia.emm.uunetprotocol.base.AbstractDao;
import com.gardatia.emm.uunetprotocol.base.IOUtils;
import com.gardatia.emm.uunetprotocol.entity.AppDownloadsEntity;
import com.gardatia.emm.uunetprotocol.scheduler.Scheduler;
import com.gardatia.sandbox.controller.UUSandboxLog;
import com.gardatia.sandbox.controller.control.SandboxManager;
import com.gardatia.sandbox.controller.control.action.ActionManager;
import com.gardatia.sandbox.controller.control.action.LoginAction;
import com.gardatia.sandbox.controller.control.observer.ActionObservable;
import com.gardatia.sandbox.controller.control.observer.ActionObserver;
import com.gardatia.sandbox.controller.util.FileUtils;
import com.gardatia.sandbox.controller.utility.ToastUtil;
import com.gardatia.sandboxsdk.R;
import com.gardatia.sandboxsdk.publish.UUCipherOutputStream;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Comments: 沙箱任务下载，并加密文件
 */

public class AppDownloadManager extends ActionObserver {
    /**
     * Folder relative to public external storage where DownloadManager writes the raw files;
     * encryptDownloadedFile resolves the same folder under getExternalStorageDirectory to find
     * them again.
     */
    public static final String DOWNLOAD_DIR = "gardatia" + File.separator + "download_for_app";

    public final SandboxManager controller;
    public final Context context;
    public DownloadManager downloadManager = null;
    /**
     * Bound to the main looper, so polling ticks (what 0) and save requests (what 1) run one at a
     * time on the main thread.
     */
    public final DownloadHandler downloadHandler = new DownloadHandler(Looper.getMainLooper());// for circle check
    /**
     * Each record maps to its latest download id and DownloadManager status; a downloadId of -1
     * marks a task not yet enqueued. resetTasks clears it and reloads it from the database each
     * time.
     */
    public final Map<DownloadRecord, DownloadStatus> downloadMap = new HashMap<>();

    public class DownloadHandler extends Handler {

        public DownloadHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {

            // what 0 is the polling tick; what 1 carries a DownloadRecord in obj to be stored and
            // scheduled.
            switch (msg.what) {

                case 0:// handle all tasks in one time
                    UUSandboxLog.d("AppDownloadManager", "handler: MSG_CIRCULATE_CHECK");
                    triggerUpdate(AppDownloadManager.this);
                    break;

                case 1:
                    DownloadRecord record = (DownloadRecord) msg.obj;
                    saveDownloadTaskFor(AppDownloadManager.this, record);
                    break;
            }
        }
    }

    /**
     * Inserts a row with a null key so the DAO assigns the id, and returns that id. Returns -1
     * when pkgName, url or filePath is empty, no DAO is available, or the insert gives a
     * non-positive id. The DAO reference is released in finally even when insert throws; the
     * exception then reaches the caller.
     */
    private long insertRecord(DownloadRecord record, DownloadStatus status) {
        if (TextUtils.isEmpty(record.pkgName) || TextUtils.isEmpty(record.url) || TextUtils.isEmpty(record.filePath)) return -1;

        AbstractDao<AppDownloadsEntity, Long> dao = controller.getAppDownloadsDao();
        if (null == dao) return -1;

        try {
            // encrypt is stored as "1" or "0"; loadRecords turns only "1" back into true.
            long md5FileId = dao.insert(new AppDownloadsEntity(null, record.pkgName, record.url, record.filePath, record.encrypt ? "1" : "0", status.downloadId, status.status));
            if (md5FileId > 0)
                return md5FileId;

        } finally {
            dao.releaseReference();
        }

        return -1;
    }

    /**
     * Returns the DownloadManager id for the url, or -1 for empty input without enqueuing.
     * Downloads are limited to Wi-Fi and saved under DOWNLOAD_DIR.
     */
    private long enqueueDownload(String url, String filePath) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(filePath)) {
            UUSandboxLog.d("AppDownloadManager", "performDownload(): param invalid!");
            return -1;
        }

        Uri uri = Uri.parse(url);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        // getFileName keeps the leading slash, so "/sdcard/x/app.apk" is saved as "/app.apk"
        // inside DOWNLOAD_DIR.
        request.setDestinationInExternalPublicDir(DOWNLOAD_DIR, getFileName(filePath));
        request.setTitle(context.getResources().getString(R.string.uusandbox_downloading));
        request.setDescription(url.split("/")[url.split("/").length - 1]);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);// the title will only be displayed when the download is active.
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
        long downloadId = getDownloadManager().enqueue(request);

        UUSandboxLog.d("AppDownloadManager", "performDownload(): url: " + url + ", filePath: " + filePath + ", " + "downloadId: " + downloadId);

        return downloadId;
    }

    /**
     * Ids of 0 or less never come from a successful insert, so they are skipped.
     */
    private void deleteRecord(long id) {
        if (id <= 0) return;
        AbstractDao<AppDownloadsEntity, Long> dao = controller.getAppDownloadsDao();
        if (null == dao) return;

        try {
            dao.deleteByKey(id);
        } finally {
            dao.releaseReference();
        }
    }

    /**
     * Inserts the record with placeholder status (-1, -1) so the next tick enqueues it.
     * rescheduleCheck then calls resetTasks, which replaces the map with the rows read back from
     * the database. A record whose insert failed is therefore never enqueued.
     */
    private void saveDownloadTask(DownloadRecord record) {
        UUSandboxLog.d("AppDownloadManager", "saveDownloadTask() is called, pkgName: " + record.pkgName + ", url: " + record.url + ", filePath: " + record.filePath);

        UUSandboxLog.d("AppDownloadManager", "before added, map size: " + downloadMap.size());

        long id = insertRecord(record, new DownloadStatus(-1, -1));
        if (id > 0) {
            record.id = id;
            downloadMap.put(record, new DownloadStatus(-1, -1));
            UUSandboxLog.d("AppDownloadManager", "new download added to DB, id: " + id);

        } else {
            UUSandboxLog.e("AppDownloadManager", "save2Db failed, map size: " + downloadMap.size());
        }

        UUSandboxLog.d("AppDownloadManager", "after added, map size: " + downloadMap.size());

        // Drops a pending tick before resetTasks posts an immediate one, so two polling loops do
        // not run side by side.
        rescheduleCheck();
    }

    /**
     * Static bridges that the inner handler and the AsyncTask use to reach the enclosing instance.
     */
    public static void triggerUpdate(AppDownloadManager manager) {
        manager.updateDownloadState();
    }

    public static void saveDownloadTaskFor(AppDownloadManager manager, DownloadRecord record) {
        manager.saveDownloadTask(record);
    }

    /**
     * Moves a finished download from DOWNLOAD_DIR to filePath. Without encrypt the file is copied
     * and its source deleted on the calling thread. With encrypt the bytes stream through
     * UUCipherOutputStream on the Scheduler executor, and the result is shown as a toast. Nothing
     * happens if either argument is empty or the source is missing or is a directory.
     */
    private void encryptDownloadedFile(final String filePath, String fileName, final boolean encrypt) {
        if (TextUtils.isEmpty(filePath) || TextUtils.isEmpty(fileName)) {
            UUSandboxLog.w("AppDownloadManager", "performEncrypt(): param invalid! just return");
            return;
        }

        // fileName from getFileName starts with "/", which gives a doubled separator that File
        // collapses into one.
        final File file = new File(Environment.getExternalStorageDirectory(), DOWNLOAD_DIR + File.separator + fileName);
        if (!file.exists() || file.isDirectory()) {
            UUSandboxLog.w("AppDownloadManager", "download file not exist! fileName: " + fileName);
            return;
        }

        final File resultFile = new File(filePath);
        if (!encrypt) {
            try {
                UUSandboxLog.d("AppDownloadManager", "copy downloaded file to destination, without encryption: " + filePath);
                // The source is deleted only after copyFile returns; if it throws, the trace is
                // printed and the source stays.
                FileUtils.copyFile(file, resultFile, true, false);
                file.delete();

            } catch (IOException e) {
                e.printStackTrace();
            }

            return;
        }

        // the downloaded source file is deleted only when no tracked download still uses its path
        final EncryptTask src = new EncryptTask(file, filePath);
        // The destination's parent must exist before FileOutputStream opens it; if it cannot be
        // made, nothing is written and the source is kept.
        File parentDir = resultFile.getParentFile();
        if (!parentDir.isDirectory() && !parentDir.mkdirs()) {
            UUSandboxLog.e("AppDownloadManager", "encrypted File's parent dir cannot be created!");
            return;
        }

        // src and dst go to the task as params[0] and params[1], in that order.
        EncryptTask dst = new EncryptTask(resultFile, filePath);
        UUSandboxLog.d("AppDownloadManager", "start to encryptFile! file: " + fileName + ", dst: " + filePath);

        AsyncTask<EncryptTask, Void, Integer> task = new AsyncTask<EncryptTask, Void, Integer>() {
            @Override
            public Integer doInBackground(EncryptTask... params) {

                BufferedInputStream bufferedInput = null;
                BufferedOutputStream fileOut = null;
                UUCipherOutputStream cipherOut = null;

                try {
                    File destFile = params[1].getFile();
                    fileOut = new BufferedOutputStream(new FileOutputStream(destFile));

                    cipherOut = new UUCipherOutputStream(fileOut, 4096);
                    bufferedInput = new BufferedInputStream(new FileInputStream(params[0].getFile()));
                    byte[] buffer = new byte[4 * 1024 - 2];
                    int readCount = -1;

                    // available() on the file stream stands in for the total size and is the
                    // denominator of the percentage.
                    int totalLength = bufferedInput.available();

                    int tempRead = 0; // 临时累加的已读取长度
                    // A percentage toast is shown whenever more than limitRead bytes have gathered
                    // since the last one: 10% of the size, but at least 20480 bytes. For a
                    // 1,000,000-byte file the limit is 100,000, so after 25 reads of 4094 bytes
                    // tempRead is 102,350 and the toast shows 10%.
                    long limitRead = Math.max(bufferedInput.available() * 10L / 100, 20 * 1024);   // 每读取到之后给予转菊花通知的最大限制长度

                    int dstRead = 0; // 实际累加的已读取长度

                    while ((readCount = bufferedInput.read(buffer)) != -1) {
                        cipherOut.write(buffer, 0, readCount);
                        tempRead += readCount;

                        if (tempRead > limitRead) {
                            dstRead += tempRead;

                            // dstRead * 100L is computed in long, so large files do not overflow
                            // int before the division.
                            ToastUtil.showToast(getContext(AppDownloadManager.this), String.valueOf((dstRead * 100L) / totalLength + "%"), Toast.LENGTH_SHORT);

                            tempRead = 0;
                        }
                    }

                    // 1 means success; any Throwable during the copy gives -1.
                    return new Integer(1);
                } catch (Throwable e) {
                    e.printStackTrace();
                    return new Integer(-1);

                } finally {
                    IOUtils.closeQuietly(bufferedInput);
                    IOUtils.closeQuietly(cipherOut);
                }
            }

            @Override
            public void onPostExecute(Integer success) {
                onEncryptResult(success);
            }

            public void onEncryptResult(Integer success) {
                int stringId;

                if (success.intValue() == 1) {
                    // src.getPath() holds the destination filePath, not the downloaded file's
                    // location. On failure the downloaded file is always kept.
                    if (!hasPathFor(AppDownloadManager.this, src.getPath()))
                        file.delete();

                    UUSandboxLog.d("AppDownloadManager", "file encrypt finished, filePath: " + filePath);

                    stringId = R.string.encrypt_success;

                } else {
                    UUSandboxLog.d("AppDownloadManager", "file encrypt failed, filePath: " + filePath);
                    stringId = R.string.encrypt_fail;
                }

                ToastUtil.showToast(getContext(AppDownloadManager.this), stringId);
            }
        };

        // Runs on the Scheduler's executor instead of AsyncTask's default serial executor.
        task.executeOnExecutor(Scheduler.getDefault().getExecutors(), src, dst);
    }

    public static boolean hasPathFor(AppDownloadManager manager, String path) {
        return manager.isPathTracked(path);
    }

    /**
     * Linear scan over the tracked records; TextUtils.equals also accepts null paths.
     */
    private boolean isPathTracked(String path) {
        for (Map.Entry<DownloadRecord, DownloadStatus> entry : downloadMap.entrySet())
            if (TextUtils.equals(entry.getKey().filePath, path))
                return true;
        return false;
    }

    /**
     * Fetches the system service on first use; synchronized so concurrent first calls assign it
     * once.
     */
    private synchronized DownloadManager getDownloadManager() {
        if (null == downloadManager)
            downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);

        return downloadManager;
    }

    /**
     * Only stores the controller and its context; listener registration and the first reset wait
     * for setHandler.
     */
    public AppDownloadManager(SandboxManager controller, ActionManager actionManager) {
        super(actionManager);
        this.controller = controller;
        this.context = controller.getContext();
    }

    public static Context getContext(AppDownloadManager manager) {
        return manager.context;
    }

    /**
     * Returns the tail from the last '/' inclusive: "/a/b/c.apk" gives "/c.apk". filePath must
     * contain '/', because lastIndexOf gives -1 otherwise and substring then throws.
     */
    private String getFileName(String filePath) {
        return filePath.substring(filePath.lastIndexOf("/"), filePath.length());
    }

    /**
     * Returns false without writing when the record id is not positive, url or filePath is empty,
     * downloadId is not positive, or status is below -1. So a -1 id from a failed enqueue never
     * reaches the database, and after a reload that row is enqueued again.
     */
    private boolean updateRecord(DownloadRecord fileRecord, DownloadStatus status) {
        if (fileRecord.id <= 0 || TextUtils.isEmpty(fileRecord.url) || TextUtils.isEmpty(fileRecord.filePath) || status.downloadId <= 0 || status.status < -1)
            return false;

        AbstractDao<AppDownloadsEntity, Long> dao = controller.getAppDownloadsDao();
        if (null == dao) return false;

        try {
            dao.update(new AppDownloadsEntity(fileRecord.id, fileRecord.pkgName, fileRecord.url, fileRecord.filePath, fileRecord.encrypt ? "1" : "0", status.downloadId, status.status));
        } finally {
            dao.releaseReference();
        }

        return true;
    }

    /**
     * Builds a new map from every DAO row. A missing DAO gives an empty map; a load exception is
     * logged and the rows added before it are returned.
     */
    private Map<DownloadRecord, DownloadStatus> loadRecords() {
        AbstractDao<AppDownloadsEntity, Long> dao = controller.getAppDownloadsDao();
        if (null == dao) return new HashMap<DownloadRecord, DownloadStatus>();

        Map<DownloadRecord, DownloadStatus> fileMap = new HashMap<>();
        try {
            List<AppDownloadsEntity> list = dao.loadAll();
            if (list.size() <= 0) return fileMap;

            for (AppDownloadsEntity entity : list) {
                DownloadRecord fileRecord = new DownloadRecord(entity.id, entity.pkgName, entity.url, entity.filePath, "1".equals(entity.encrypt));
                DownloadStatus status = new DownloadStatus(entity.downloadId, entity.status);
                fileMap.put(fileRecord, status);
            }
        } catch (Exception e) {
            UUSandboxLog.e("AppDownloadManager", "load from db", e);
        } finally {
            dao.releaseReference();
        }

        return fileMap;
    }

    private void rescheduleCheck() {
        if (downloadHandler.hasMessages(0))
            downloadHandler.removeMessages(0);

        resetTasks();
    }

    /**
     * One polling tick: assign download ids, query DownloadManager, store the new statuses, clean
     * up finished tasks and schedule the next tick.
     */
    private void updateDownloadState() {
        if (downloadMap.isEmpty()) {// just return for empty map!!
            UUSandboxLog.d("AppDownloadManager", "updateDownloadState() is called, map is empty! just return!");
            return;
        }

        List<Long> downloadIds = new ArrayList<>();

        // query the status of download which is recover
        for (Map.Entry<DownloadRecord, DownloadStatus> entry : downloadMap.entrySet()) {
            long downloadId;

            // A record with -1 here is a new one, or one whose earlier enqueue failed; status 0 is
            // a placeholder until the query below fills it.
            if (entry.getValue().downloadId == -1) {// no downloadId mapping! performDownload()!
                // update downloadId & status in one time!(in HashMap)
                downloadId = enqueueDownload(entry.getKey().url, entry.getKey().filePath);
                DownloadStatus newStatus = new DownloadStatus(downloadId, 0);
                // put on a key already in the map replaces only the value, with no structural
                // change, so the entrySet loop can go on.
                downloadMap.put(entry.getKey(), newStatus);

                // then, save record to DB!
                updateRecord(entry.getKey(), newStatus);

            } else
                downloadId = entry.getValue().downloadId;

            downloadIds.add(downloadId);
        }

        // then, get new DownloadStatus for specified downloadId from DownloadManager, only @see Query.setFilterById()!!
        long[] ids = new long[downloadIds.size()];

        for (int i = 0; i < ids.length; i++)
            ids[i] = downloadIds.get(i).longValue();

        DownloadManager.Query query = new DownloadManager.Query().setFilterById(ids);

        Cursor cursor = null;
        Map<Long, Integer> statusMap = new HashMap<>();// query from DownloadManager

        try {
            cursor = getDownloadManager().query(query);

            if (cursor != null) {
                while (cursor.moveToNext()) {
                    long downloadId = cursor.getLong(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_ID));
                    int status = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS));
                    // The failure reason is only logged; handleFinishedTasks removes the task by
                    // its status alone.
                    if (status == DownloadManager.STATUS_FAILED) {
                        int reason = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_REASON));
                        UUSandboxLog.d("AppDownloadManager", "download failed! downloadId: " + downloadId + ",  FAIL-REASON: " + reason);
                    }

                    statusMap.put(downloadId, status);
                }
            }
        } finally {
            IOUtils.closeQuietly(cursor);
        }

        // When DownloadManager returns no row for any id, nothing is stored or cleaned up and the
        // tick is only rescheduled.
        if (statusMap.isEmpty()) {
            Message msg = downloadHandler.obtainMessage(0);
            downloadHandler.sendMessageDelayed(msg, 3000);// loop when UNFINISHED downloadIds existed!!!!
            return;
        }

        // after that, update current status in one time
        for (Map.Entry<DownloadRecord, DownloadStatus> entry : downloadMap.entrySet()) {
            DownloadStatus oldStatus = entry.getValue();
            // Records whose id came back in no row keep their old status.
            if (statusMap.containsKey(oldStatus.downloadId)) {
                DownloadStatus newStatus = new DownloadStatus(oldStatus.downloadId, statusMap.get(oldStatus.downloadId));
                downloadMap.put(entry.getKey(), newStatus);
                updateRecord(entry.getKey(), newStatus);
            }
        }

        UUSandboxLog.d("AppDownloadManager", "after Update download Status, map: " + downloadMap);

        // The next tick is posted even if every task was just removed; that tick finds the map
        // empty and the loop stops.
        handleFinishedTasks();// at last, check if there exists finished download tasks, if true, encrypt the downloaded file!

        Message msg = downloadHandler.obtainMessage(0);
        downloadHandler.sendMessageDelayed(msg, 3000);// loop when UNFINISHED downloadIds existed!!!!
    }

    /**
     * Removes each entry whose status is STATUS_SUCCESSFUL or STATUS_FAILED from the database, and
     * from the map through the iterator, so removal during the loop is allowed. Successful files
     * then go to encryptDownloadedFile. Pending, running and paused entries stay for the next
     * tick. An exception ends the pass and is logged.
     */
    private void handleFinishedTasks() {
        try {
            for (Iterator<Map.Entry<DownloadRecord, DownloadStatus>> it = downloadMap.entrySet().iterator(); it.hasNext(); ) {
                Map.Entry<DownloadRecord, DownloadStatus> entry = it.next();

                if (entry.getValue().status == DownloadManager.STATUS_SUCCESSFUL) {
                    DownloadRecord record = entry.getKey();

                    // remove from map: Immediately
                    String filePath = record.filePath;

                    String fileName = getFileName(filePath);
                    // The row is deleted before the file is handled, so a failed copy or
                    // encryption is not tried again.
                    deleteRecord(record.id);
                    it.remove();

                    // and last, encrypt or copy the downloaded file
                    encryptDownloadedFile(filePath, fileName, record.encrypt);

                } else if (entry.getValue().status == DownloadManager.STATUS_FAILED) {
                    UUSandboxLog.w("AppDownloadManager", "download task failed! remove from map: url: " + entry.getKey().url + ", filePath: " + entry.getKey().filePath + ", downloadId: " + entry.getValue().downloadId);
                    deleteRecord(entry.getKey().id);
                    it.remove();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            UUSandboxLog.e("AppDownloadManager", e.getMessage());
        }
    }

    /**
     * 检查下载任务
     */
    public void resetTasks() {
        // The reload swaps in new record objects, so entries put into the map earlier are
        // replaced.
        downloadMap.clear();
        downloadMap.putAll(loadRecords());

        // Just for Debug Map structure!!
        UUSandboxLog.d("AppDownloadManager", "##### AppDownloadManager's reset() is called! map: " + downloadMap);

        if (downloadMap.isEmpty()) {// just return for empty map!!
            UUSandboxLog.d("AppDownloadManager", "map is empty, reset() return!");
            return;
        }

        if (downloadHandler.hasMessages(0)) {
            downloadHandler.removeMessages(0);
        }

        // Posts an immediate tick; the removal above keeps it from stacking on an already
        // scheduled one.
        downloadHandler.obtainMessage(0).sendToTarget();// for reset!!!
    }

    /**
     * Registers for LoginAction on the superclass's observable, then runs the first reset.
     */
    @Override
    public void setHandler(Handler handler) {
        super.setHandler(handler);

        observable.addListener(LoginAction.class, this);

        resetTasks();
    }

    @Override
    public void onAction(ActionObservable action, Object data) {
        // Only a login (isLogin true) reloads the tasks; logout is ignored.
        if (action instanceof LoginAction) {
            boolean isLogin = ((LoginAction.LoginParams)data).isLogin();
            if (isLogin) {
                UUSandboxLog.d("AppDownloadManager", "LoginAction is coming!");
                resetTasks();
            }
        }
    }

    /**
     * One database row. An id of 0 or less means the row has not been stored.
     */
    public class DownloadRecord {

        public long id;
        public String pkgName;
        public String url;
        public String filePath;
        public boolean encrypt;

        public DownloadRecord(long id, String pkgName, String url, String filePath, boolean encrypt) {
            this.id = id;
            this.pkgName = pkgName;
            this.url = url;
            this.filePath = filePath;
            this.encrypt = encrypt;
        }

        @Override
        public boolean equals(Object o) {
            if (o == this) {
                return true;
            }

            if (!(o instanceof DownloadRecord)) {
                return false;
            }

            DownloadRecord d = (DownloadRecord) o;

            // All five fields must match; pkgName, url and filePath are compared with equals on
            // the other record's fields, so those must not be null.
            return !(d.id != this.id || !d.pkgName.equals(this.pkgName) || !d.url.equals(this.url) || !d.filePath.equals(this.filePath) || d.encrypt != this.encrypt);
        }

        @Override
        public String toString() {
            return "id -> " + id + ", pkgName -> " + pkgName + ", url -> " + url + ", filePath: " + filePath + ", encrypt: " + encrypt;
        }
    }

    /**
     * downloadId is -1 until the task is enqueued. status holds a DownloadManager STATUS value, or
     * the placeholders -1 (just saved) and 0 (just enqueued).
     */
    public class DownloadStatus {

        public long downloadId;
        public int status;

        public DownloadStatus(long downloadId, int status) {
            this.downloadId = downloadId;
            this.status = status;
        }

        @Override
        public boolean equals(Object o) {
            if (o == this) {
                return true;
            }

            if (!(o instanceof DownloadStatus)) {
                return false;
            }

            DownloadStatus d = (DownloadStatus) o;
            return !(d.downloadId != this.downloadId || d.status != this.status);
        }

        @Override
        public String toString() {
            return "downloadId -> " + downloadId + ", status -> " + status;
        }
    }

    /**
     * Pairs a File with the destination filePath; one is created for each end of an encryption and
     * passed as AsyncTask parameters.
     */
    public class EncryptTask {

        public File file;
        public String path;

        public EncryptTask(File file, String path) {
            this.file = file;
            this.path = path;
        }

        public File getFile() {
            return file;
        }

        public String getPath() {
            return path;
        }
    }
}
