package com.sellelor.uc.base.file;

import android.content.ContentValues;

import com.sellelor.uc.base.file.util.LogUtil;

/**
 * file transport sdk for p2p server side
 */
public class FileTransportP2P {

    public static final String TAG = "FileTransportP2P";

    /**
     * p2p callback interface
     */
    public interface P2PTransportCallBack {
        /**
         * p2p callback
         * @param taskId local transport task id
         * @param status task status
         * @param progressRate completed rate
         * @param errorCode error code
         * @param filePath Media Guid
         */
        void callBack(long taskId, short status, int progressRate, int errorCode, String filePath);
    }

    /**
     * register libfiletransport.so
     */
    static{
        // Loads the native library as soon as the class is first used, independent of
        // FileTransportFS.init.
        System.loadLibrary("filetransport");
    }

    /**
     * p2p callback method for library
     * @param taskId local transport task id
     * @param status task status
     * @param progressRate completed rate
     * @param errorCode error code
     * @param filePath Media Guid
     */
    public static void p2pCallBack(long taskId, short status, int progressRate, int errorCode, String filePath) {
        // Called from native code. Tasks are looked up in the receive map, filled by put(long,
        // P2PTransportCallBack).
        P2PTransportCallBack p2pCallBack = FileTransportManager.instance().getP2pDownloadTask(taskId);
        if (p2pCallBack != null) {
            p2pCallBack.callBack(taskId, status, progressRate, errorCode, filePath);
        } else {
            // status is a short. It is printed with %d, which accepts it because it is boxed as a
            // Short.
            LogUtil.w(TAG, "p2pCallBack->callBack not found, taskId = %d, localSavePath = %s, status = %d, percent = %d",
                    taskId, filePath, status, progressRate);
        }
    }

    /**
     * p2p initialization method
     * @param uid user uid
     * @param deviceID device identity
     * @param natType nat type
     * @param ksPath log path
     * @return
     */
    public static native long p2pInit(long uid, String deviceID, int natType, String ksPath);

    /**
     * p2p uninit method
     */
    public static native void p2pUnInit();

    /**
     * p2p start send file method
     * @param taskId local transport task id
     * @param sessionId session id
     * @param fileSize file size
     * @param filePath file path
     * @param peerPort peer port
     * @param peerIP   peer ip
     * @param nLvl   level
     * @param sessionID session id
     * @param nPlatType   platform type
     * @return
     */
    public static native long p2pStartSendFile(long taskId, long sessionId, long fileSize,
                                               String filePath, short peerPort, String peerIP, short nLvl, String sessionID, long nPlatType);

    /**
     * p2p stop send file method
     * @param taskId local transport task id
     * @return
     */
    public static native long p2pStopSendFile(long taskId);

    /**
     * p2p start receive file method
     * @param taskId local transport task id
     * @param sessionId session id
     * @param fileId file id
     * @param savePath file save path
     * @param fileSize file size
     * @param dwFileOffPos file offset value
     * @param nEnDecodeType decode type
     * @param peerIP peer ip
     * @param peerPort peer port
     * @param sessionID session id
     * @param nPlatType   platform type
     * @return
     */
    public static native ContentValues p2pStartReceiveFile(long taskId, long sessionId, String fileId,
                                                           String savePath, long fileSize, long dwFileOffPos, byte nEnDecodeType,
                                                           String peerIP, short peerPort, String sessionID, long nPlatType);

    /**
     * p2p stop receive file method
     * @param taskId local transport task id
     * @return
     */
    public static native long p2pStopReceiveFile(long taskId);

    /**
     * p2p analyze file method
     * @param filePath local file path
     * @return
     */
    public static native ContentValues p2pAnalyzeFile(String filePath);
}
