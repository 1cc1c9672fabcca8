package com.sellelor.uc.base.file;

import android.content.ContentValues;

import com.sellelor.uc.base.file.util.LogUtil;
import com.sellelor.uc.base.file.util.Logger;

/**
 * file transport sdk for file service module
 */
public class FileTransportFS {

    public static final String TAG = "FileTransportFS";

    public static String logPath;

    public static Logger logger;

    /**
     * get file transport log saving path
     * @return log path
     */
    public static String getLogPath(){
        return logPath;
    }

    /**
     * get file transport logger
     * @return logger
     */
    public static Logger getLogger() {
        return logger;
    }

    /**
     * set file transport log instance
     * @param logger log instance
     */
    public static void setLogger(Logger logger) {
        FileTransportFS.logger = logger;
    }

    /**
     * file download callback interface
     */
    public interface FSDownloadCallBack {
        /**
         * file download callback
         * @param taskId local transport task id
         * @param status task status
         * @param localSavePath local save path
         * @param errorCode error code[0:sucess, 1:fail, 11:parameter error]
         * @param progressRate completed rate
         */
        void callBack(long taskId, String status, String localSavePath, int errorCode, int progressRate);
    }

    /**
     * file upload callback interface
     */
    public interface FSUploadCallBack {
        /**
         * file upload callback
         * @param taskId local transport task id
         * @param fileKey server file path
         * @param localSavePath local save path
         * @param errorCode error code[0:sucess, 1:fail]
         * @param progressRate completed rate
         * @param localThumbPath local thumb path
         * @param serverThumbPath server thumb file path
         */
        void callBack(long taskId, String fileKey, String localSavePath, int errorCode, int progressRate,
                                 String localThumbPath, String serverThumbPath);
    }

    /**
     * file upload callback interface expend
     */
    public interface FSUploadCallBack_Ex extends FSUploadCallBack {
        /**
         * file upload callback
         * @param taskId local transport task id
         * @param fileKey server file path
         * @param localSavePath local save path
         * @param errorCode error code
         * @param progressRate completed rate
         * @param localThumbPath local thumb path
         * @param serverThumbPath server thumb file path
         * @param md5 local save file md5
         */
        void callBack(long taskId, String fileKey, String localSavePath,
                      int errorCode, int progressRate, String localThumbPath, String serverThumbPath, String md5);
    }

    /**
     * file transport init method, registers libfiletransport.so
     * @param logPath file transport log saving path
     */
    public static void init(String logPath) {
        FileTransportFS.logPath = logPath;
        // Must run before any native method here is called. FileTransportP2P also loads the same
        // library in its static block.
        System.loadLibrary("filetransport");
    }

    /**
     * file transport uninit method
     */
    public static native long fsUnInit();

    /**
     * file transport initialization method
     * @param appID appId value
     * @param netType network type
     * @param printLogLevel log level
     * @param logDir log saving path
     * @return
     */
    public static native long fsInit(int appID, int netType, int printLogLevel, String logDir);

    /**
     * file transport secret key initialization method
     * @param secretKey secret key
     * @param callBack secret key callback
     * @return
     */
    public static native long fsLoginComplete(String secretKey, FileTransportFS.FSSecretKeyCallBack callBack);

    /**
     * file upload method
     * @param filePath local file path
     * @param clientPath client path for consistent calculation of file path
     * @param appID appId
     * @param extraInfo extra info
     * @param bizSchemeType file biz scheme type
     * @param needEnCry need encry
     * @param retryCount retry count
     * @return
     */
    public static native ContentValues fsUpload(String filePath, String clientPath, long appID, String extraInfo, int bizSchemeType,
                                                         int needEnCry, int retryCount);

    /**
     * file upload ex method
     * @param filePath local file path
     * @param clientPath client path for consistent calculation of file path
     * @param appID appId
     * @param extraInfo extra info
     * @param bizSchemeType file biz scheme type
     * @param needEnCry need encry
     * @param retryCount retry count
     * @return
     */
    public static native ContentValues fsUploadEx(String filePath, String clientPath, long appID, String extraInfo, int bizSchemeType,
                                                int needEnCry, int retryCount);

    /**
     * file unload cancel method
     * @param taskId task id
     * @return
     */
    public static native long cancelUpload(long taskId);

    /**
     * file download cancel method
     * @param taskId task id
     * @return
     */
    public static native long cancelDownload(long taskId);

    /**
     * file download method
     * @param fileKey server file path
     * @param localSavePath save path
     * @param outPutFilePath   reserved
     * @param callBack download callback
     * @return
     */
    public static native ContentValues fsDownload(String fileKey, String localSavePath, String outPutFilePath,
                                                        FileTransportFS.FSDownloadCallBack callBack);

    /**
     * check file download status
     * @param taskId task id
     * @return
     */
    public static native ContentValues isFileDownloading(long taskId);

    /**
     * check file upload status
     * @param taskId task id
     * @return
     */
    public static native ContentValues isFileUploading(long taskId);

    /**
     * get file download url method
     * @param fileKey server file path
     * @param host host
     * @param port port
     * @return
     */
    public static native ContentValues fsGetDownloadUrl(String fileKey, String host, long port);

    /**
     * file download url decrypt
     * @param fileKey server file path
     * @return
     */
    public static native ContentValues fsDecryptDownloadUrl(String fileKey);

    /**
     * url encry method
     * @param url request url
     * @return
     */
    public static native ContentValues fsSecretDownloadUrl(String url);

    /**
     * get secret key callback interface
     */
    public interface FSSecretKeyCallBack {
        /**
         * get secret key callback
         * @param errorCode error code
         */
        void callBack(int errorCode);
    }

    /**
     * get secret key callback method for library
     * @param errorCode error code
     */
    public static void fsSecretKeyCallBack(int errorCode) {
    }

    /**
     * file upload callback method
     * @param taskId local transport task id
     * @param fileKey server file path
     * @param localSavePath local save path
     * @param errorCode error code
     * @param progressRate completed rate
     * @param localThumbPath local thumb path
     * @param serverThumbPath server thumb file path
     */
    public static void fsUploadCallBack(long taskId, String fileKey, String localSavePath, int errorCode,
                                        int progressRate, String localThumbPath, String serverThumbPath) {
        // Called from native code. The callback is found by task id in the manager, so it only
        // fires for tasks that were registered after a successful fsUpload.
        FSUploadCallBack uploadCallBack = FileTransportManager.instance().getFsUploadTask(taskId);
        if (uploadCallBack != null) {
            uploadCallBack.callBack(taskId, fileKey, localSavePath, errorCode, progressRate, localThumbPath, serverThumbPath);
        } else {
            LogUtil.w(TAG, "fsUploadCallBack->callBack not found, taskId = %d, localSavePath = %s", taskId, localSavePath);
        }
    }

    /**
     * file upload callback
     * @param taskId local transport task id
     * @param fileKey server file path
     * @param localSavePath local save path
     * @param errorCode error code
     * @param progressRate completed rate
     * @param localThumbPath local thumb path
     * @param serverThumbPath server thumb file path
     * @param md5 local save file md5
     */
    public static void fsUploadCallBack(long taskId, String fileKey, String localSavePath,
                                        int errorCode, int progressRate, String localThumbPath, String serverThumbPath, String md5) {
        // Variant carrying the md5. Callers that registered a plain FSUploadCallBack get the
        // 7-argument call without it.
        FSUploadCallBack uploadCallBack = FileTransportManager.instance().getFsUploadTask(taskId);
        if (uploadCallBack != null) {
            if (uploadCallBack instanceof FSUploadCallBack_Ex) {
                ((FSUploadCallBack_Ex)uploadCallBack).callBack(taskId, fileKey, localSavePath, errorCode, progressRate, localThumbPath, serverThumbPath, md5);
            } else {
                // callback without the md5 parameter
                uploadCallBack.callBack(taskId, fileKey, localSavePath, errorCode, progressRate, localThumbPath, serverThumbPath);
            }
        } else {
            LogUtil.w(TAG, "fsUploadCallBack->callBack not found, taskId = %d, localSavePath = %s", taskId, localSavePath);
        }
    }
}
