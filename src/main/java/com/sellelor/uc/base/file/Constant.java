/*
 * Shared settings and status codes for the file transport code: service app id, concurrency
 * limits, ContentValues keys and the error codes the helpers return.
 */
package com.sellelor.uc.base.file;

public class Constant {

    /** file transport service appid for anm log  */
    public static final int FS_APPID_LOG = 0x52;

    /** 断点续传上传业务最大并发数 */
    public static final int FT_FS_MAXUPLOADCOUNT = 1;

    /** 断点续传下载业务最大并发数 */
    public static final int FT_FS_MAXDOWNLOADCOUNT = 1;


    /** 最大任务数（包括发送文件任务和接收文件任务） */
    public static final int FT_P2P_MAXTASKCOUNT = 1;

    /**
     * Keys read from the ContentValues that native calls return, as in
     * FileTransportManager.fsUpload.
     */
    public static final String FILE_KEY_TASKID = "task_id";

    public static final String FILE_KEY_ERRORCODE = "error_code";

    /** 操作成功 */
    public static final int FT_OK = 0;

    /** 操作失败 */
    public static final int FT_FAIL = 1;

    /** 参数错误 */
    public static final int FT_ERROR_PARAMETER = 11;

    /** 网络异常 */
    public static final int FT_ERROR_NETCONNECT_EXCEPTION = 33;
}
