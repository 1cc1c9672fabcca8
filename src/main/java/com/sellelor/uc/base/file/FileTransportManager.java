/*
 * Keeps one lazily created manager holding three maps from native task id to callback: uploads,
 * downloads and P2P transfers. fsUpload starts a native upload, reads the error code and task id
 * from the returned ContentValues and registers the callback only when the start succeeded; the
 * static callback entry points in FileTransportFS and FileTransportP2P then look callbacks up by
 * that id. removeFsUploadTask is the only per-id removal; clear empties all three maps and shuts
 * down the P2P side.
 */
package com.sellelor.uc.base.file;

import android.content.ContentValues;

import com.sellelor.uc.base.file.util.LogUtil;
import com.sellelor.uc.base.file.util.StringUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Maps native task ids to Java callbacks for the static native-to-Java callback methods. The
 * HashMaps are wrapped as synchronized maps.
 */
public class FileTransportManager {
    public static final String TAG = "FileTransportManager";

    public static volatile FileTransportManager instance;

    public Map<Long, FileTransportFS.FSUploadCallBack> fsUploadTaskList;

    public Map<Long, FileTransportFS.FSDownloadCallBack> fsDownloadTaskList;

    public Map<Long, FileTransportP2P.P2PTransportCallBack> p2pReceiveTaskList;

    public FileTransportManager() {
        this.fsUploadTaskList = Collections.synchronizedMap(new HashMap<Long, FileTransportFS.FSUploadCallBack>(0));
        this.fsDownloadTaskList = Collections.synchronizedMap(new HashMap<Long, FileTransportFS.FSDownloadCallBack>(0));
        this.p2pReceiveTaskList = Collections.synchronizedMap(new HashMap<Long, FileTransportP2P.P2PTransportCallBack>(0));
    }

    /**
     * Double-checked locking: the second null test inside the lock stops two threads that both saw
     * null from each creating a manager.
     */
    public static FileTransportManager instance() {
        if (instance == null) {
            // Locks on the TAG string constant. The instance field is volatile.
            synchronized (TAG) {
                if (instance == null) {
                    instance = new FileTransportManager();
                }
            }
        }
        return instance;
    }

    public void fsUpload(String uploadFilePath, String clientPath, int appID, String extraInfo, int bizSchemeType, FileTransportFS.FSUploadCallBack callBack) {
        // Encryption is off and a retry count of 1 is handed to the native upload.
        final int NEED_ENCRY = 0;
        final int RETRY_COUNT = 1;
        ContentValues values = FileTransportFS.fsUpload(uploadFilePath, clientPath, appID, extraInfo, bizSchemeType, NEED_ENCRY, RETRY_COUNT);
        if (values != null) {
            // FT_FAIL and 0 are passed to the parse helpers as fallbacks for the error code and
            // the task id.
            int errorCode = StringUtil.parseStringToInt(values.getAsString(Constant.FILE_KEY_ERRORCODE), Constant.FT_FAIL);
            long taskId = StringUtil.parseStringToLong(values.getAsString(Constant.FILE_KEY_TASKID), 0L);
            LogUtil.i(TAG, "fsUpload->errorCode = %d, taskId = %d", errorCode, taskId);
            // The callback is stored only on FT_OK. On failure it is told FT_FAIL at once.
            if (errorCode == Constant.FT_OK) {
                put(taskId, callBack);
            } else {
                callBack.callBack(taskId, uploadFilePath, clientPath, Constant.FT_FAIL, 0, null, null);
            }
        } else {
            LogUtil.w(TAG, "fsUpload->values is null");
            // With no result from the native side there is no task id, so the callback gets 0
            // together with FT_FAIL.
            callBack.callBack(0L, uploadFilePath, clientPath, Constant.FT_FAIL, 0, null, null);
        }
    }

    /**
     * The overloads pick the map from the static type of the callback passed in; a repeated task
     * id replaces the earlier callback.
     */
    public void put(long taskId, FileTransportFS.FSUploadCallBack callBack) {
        fsUploadTaskList.put(taskId, callBack);
    }

    public void put(long taskId, FileTransportFS.FSDownloadCallBack callBack) {
        fsDownloadTaskList.put(taskId, callBack);
    }

    public void put(long taskId, FileTransportP2P.P2PTransportCallBack callBack) {
        p2pReceiveTaskList.put(taskId, callBack);
    }

    public FileTransportFS.FSUploadCallBack getFsUploadTask(long taskId) {
        return fsUploadTaskList.get(taskId);
    }

    public FileTransportFS.FSDownloadCallBack getFsDownloadTask(long taskId) {
        return fsDownloadTaskList.get(taskId);
    }

    public FileTransportP2P.P2PTransportCallBack getP2pDownloadTask(long taskId) {
        return p2pReceiveTaskList.get(taskId);
    }

    public FileTransportFS.FSUploadCallBack removeFsUploadTask(long taskId) {
        return fsUploadTaskList.remove(taskId);
    }

    /**
     * p2pUnInit runs even when no manager was ever created.
     */
    public static void clear() {
        LogUtil.i(TAG, "clear->");
        if (instance != null) {
            instance.fsUploadTaskList.clear();
            instance.fsDownloadTaskList.clear();
            instance.p2pReceiveTaskList.clear();
        }
        FileTransportP2P.p2pUnInit();
    }
}
