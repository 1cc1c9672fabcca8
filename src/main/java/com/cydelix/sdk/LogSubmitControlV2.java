/*
 * Zips the SDK log directory on a worker thread, then uploads the archive to a file server and
 * sends a feedback mail that carries the download link, the user's details and the meeting
 * details. logSubmit starts the chain, and the worker thread hands its result to the Handler. From
 * there the flow runs doUpload, then the cached environment or getCasEnv, then uploadLogByFs, then
 * sendMail. Between steps the request and description are kept in req and mDesc, so a second
 * logSubmit before the first finishes overwrites them. Every outcome reaches mCallback, either as
 * a success BaseResp or through uploadError.
 */
package com.cydelix.sdk;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.Nullable;

import com.sellelor.uc.base.file.FileTransportFS;
import com.sellelor.uc.base.file.FileTransportManager;
import com.cydelix.TangSdkApp;
import com.cydelix.core.util.DateUtil;
import com.cydelix.http.biz.req.FeedbackMailVSecReq;
import com.cydelix.http.biz.req.LogSubmitReq;
import com.cydelix.http.biz.resp.DefaultEnvResp;
import com.cydelix.http.subscriber.BaseReturnDataSubscriber;
import com.cydelix.http.subscriber.BaseSubscriber;
import com.cydelix.http.util.HttpMethods;
import com.cydelix.net.utils.LogUtil;
import com.cydelix.tangmeeting.meeting.feedback.FeedbackCache;
import com.cydelix.tangmeeting.meeting.feedback.FeedbackProgressDialog;
import com.cydelix.tangmeeting.state.LoginContext;
import com.cydelix.tangmeeting.util.SystemUtils;
import com.cydelix.tangmeeting.util.Util;

import java.io.File;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * T is used only as the type argument of the BaseResp objects handed to mCallback.
 */
public class LogSubmitControlV2<T> {

    /**
     * Handler message codes. EXIT means the archive exists and travels in msg.obj; UNEXIT means
     * there is no archive.
     */
    public static final int LOG_SERVICE_EXIT_FILE = 1;
    public static final int LOG_SERVICE_UNEXIT_FILE = 2;
    public static final String TAG = "LogSubmitControlV2";

    /**
     * Stays null unless setProgressDialog is called; when set, it receives every upload percent
     * from the file-server callback.
     */
    @Nullable
    public FeedbackProgressDialog progressDialog;
    //接口回调给帮助与反馈界面
    public TangCallback<T> mCallback;
    //临时存储http请求的数据
    public LogSubmitReq req;
    //反馈日志描述
    public String mDesc;

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this object, so
     * construct it on a thread with a Looper, such as the main thread, or Android throws. It moves
     * doUpload off the zip worker onto that thread.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case LOG_SERVICE_EXIT_FILE:
                    File zipFile = (File) msg.obj;
                    doUpload(zipFile);
                    break;
                case LOG_SERVICE_UNEXIT_FILE:
                    // When there is no archive, doUpload still runs with a null file, so the
                    // request is filled in the same way.
                    doUpload(null);
                    break;
            }
        }
    };


    public LogSubmitControlV2(TangCallback<T> callback) {
        mCallback = callback;
    }

    public void setProgressDialog(FeedbackProgressDialog progressDialog) {
        this.progressDialog = progressDialog;
    }

    /**
     * Returns at once; the result arrives later through mCallback. The request and description are
     * stored on the instance first, because doUpload and sendMail read them after the worker
     * finishes.
     */
    public void logSubmit(final LogSubmitReq req, String desc) {
        this.req = req;
        this.mDesc = desc;
        new Thread() {
            @Override
            public void run() {
                try {
                    // 1.压缩日志文件
                    String tempPath = TangSdkApp.getLogPath() + File.separator + "temp";
                    File f = new File(tempPath);
                    if (!f.exists()) {
                        f.mkdir();
                    }
                    // The archive is named from the current time down to the second, so two
                    // submits within the same second map to the same file name.
                    String tempZipPath = tempPath + File.separator + DateUtil.getDateTime("yyyy_MM_dd_HH_mm_ss", new Date()) + ".zip";
                    boolean zipSuccess = Util.zipLogFiles(TangSdkApp.getLogPath(), tempZipPath, 2147483647L);
                    LogUtil.i(TAG, "sdk zipSuccess -->" + zipSuccess);
                    // A zip failure, a missing archive and an exception all lead to UNEXIT, so the
                    // chain and the callback still run.
                    if (zipSuccess) {
                        File zipFile = new File(tempZipPath);
                        if (zipFile.exists()) {
                            // 2.文件上传
                            Message message1 = new Message();
                            message1.what = LOG_SERVICE_EXIT_FILE;
                            message1.obj = zipFile;
                            handler.sendMessage(message1);
                        } else {
                            //未找到压缩文件
                            Message message2 = new Message();
                            message2.what = LOG_SERVICE_UNEXIT_FILE;
                            handler.sendMessage(message2);
                        }
                    } else {
                        //压缩失败
                        Message message2 = new Message();
                        message2.what = LOG_SERVICE_UNEXIT_FILE;
                        handler.sendMessage(message2);
                    }
                } catch (Exception e) {
                    Message message2 = new Message();
                    message2.what = LOG_SERVICE_UNEXIT_FILE;
                    handler.sendMessage(message2);
                }
            }
        }.start();
    }

    /**
     * These steps fill in the shared request: device type "2", the app version and the archive.
     * The FeedbackCache singleton holds the CAS environment, and once a lookup succeeds, later
     * uploads skip getCasEnv.
     */
    private void doUpload(File zipFile) {
        req.setDeviceType("2");
        req.setProductVersion(SystemUtils.getAppVersion());
        req.setZipFile(zipFile);
        if (FeedbackCache.INSTANCE.getEnvResp() != null) {
            LogUtil.i(TAG, "doUpload -> use cas cache");
            if (zipFile != null) {
                uploadLogByFs(zipFile);
            } else {
                uploadError(-1, "zip file not found");
            }
        } else {
            LogUtil.i(TAG, "doUpload -> no cache, getCasEnv...");
            HttpMethods.getInstance().getCasEnv(FeedbackCache.INSTANCE.getProductType().getType(), new BaseReturnDataSubscriber<List<DefaultEnvResp>>() {

                @Override
                public void onSuccess(List<DefaultEnvResp> Ids) {
                    // Only the first environment entry is cached. A null or empty list is reported
                    // as error -1, and the archive is deleted.
                    if (Ids != null && Ids.size() > 0) {
                        DefaultEnvResp respGetCasEnv = Ids.get(0);
                        FeedbackCache.INSTANCE.setEnvResp(respGetCasEnv);
                        if (zipFile != null) {
                            uploadLogByFs(zipFile);
                        } else {
                            uploadError(-1, "zip file not found");
                        }
                    } else {
                        LogUtil.i(TAG, "doUpload -> getCasEnv failed, unexpected data");
                        uploadError(-1, "getCasEnv failed, unexpected data");
                        if (zipFile != null) {
                            zipFile.delete();
                        }
                    }
                }

                @Override
                public void onFailed(int errCode, String errMsg, Object obj) {
                    uploadError(errCode, errMsg);
                    if (zipFile != null) {
                        zipFile.delete();
                    }
                }
            });
        }
    }

    /**
     * Uploads to the cached file-server URL plus "/ucfserver", passing the logged-in user id. The
     * callback fires repeatedly with progress, and each percent is forwarded to the dialog when
     * one is set.
     */
    private void uploadLogByFs( final File zipFile) {
        FileTransportManager.instance().fsUpload(FeedbackCache.INSTANCE.getFsServerUrl() + "/ucfserver", zipFile.getAbsolutePath(),
                LoginContext.getInstance().getLoginUserId(), "0", 82, new FileTransportFS.FSUploadCallBack() {
                    @Override
                    public void callBack(long taskId, String fileName, String fileKey, final int state, final int percent, final String downUrl, String m3u8Name) {
                        LogUtil.i(TAG, "uploadLogByFs -> percent = %d", percent);
                        if (progressDialog != null) {
                            progressDialog.updateProgress(percent);
                        }
                        // For state 0, only a percent of 100 or more counts as done; that leads to
                        // sendMail, or to an error if no download URL came back. State 1 reports
                        // an error and deletes the archive. Any other state only updates progress.
                        if (state == 0) {
                            if (percent >= 100) {
                                LogUtil.i(TAG, "uploadLogByFs -> zipFile path = %s, downUrl = %s", zipFile.getAbsolutePath(), downUrl);
                                if (downUrl == null) {
                                    uploadError(1, "downUrl is null");
                                    LogUtil.w(TAG, "uploadLogByFs -> downUrl is null, failed.");
                                    return;
                                }
                                sendMail(downUrl, zipFile);
                            }
                        } else if (state == 1) {
                            uploadError(1, "errorMsg");
                            zipFile.delete();
                        }
                    }
                });
    }

    /**
     * Builds the mail from req, whose device type and version were set in doUpload, and from
     * mDesc. The meeting fields are copied only when req.getData() is not null.
     */
    private void sendMail(String downUrl, final File zipFile) {
        LogUtil.i(TAG, "sendMail -> ");
        FeedbackMailVSecReq feedbackMailVSecReq = new FeedbackMailVSecReq();
        feedbackMailVSecReq.setLogUrl(downUrl);
        feedbackMailVSecReq.setUserId(req.getUserId());
        feedbackMailVSecReq.setDeviceType(req.getDeviceType());
        feedbackMailVSecReq.setEmail(req.getEmail());
        feedbackMailVSecReq.setName(req.getName());
        feedbackMailVSecReq.setPhone(req.getPhone());
        feedbackMailVSecReq.setProductVersion(req.getProductVersion());
        feedbackMailVSecReq.setDescription(mDesc);
        MeetingData meetingData = req.getData();
        if (meetingData != null) {
            feedbackMailVSecReq.setMeetStatus(meetingData.getMeetStatus());
            feedbackMailVSecReq.setConferenceId(meetingData.getConferenceId());
            feedbackMailVSecReq.setTempConferenceId(meetingData.getTempConferenceId());
            feedbackMailVSecReq.setBillingCode(meetingData.getBillingCode());
            feedbackMailVSecReq.setPcode1(meetingData.getPcode1());
            feedbackMailVSecReq.setPcode2(meetingData.getPcode2());
            feedbackMailVSecReq.setHostUserId(meetingData.getHostUserId());
            feedbackMailVSecReq.setOsVersion(meetingData.getOsVersion());
            feedbackMailVSecReq.setOsLanguage(meetingData.getOsLanguage());
            feedbackMailVSecReq.setFormSDK(meetingData.getFormSDK());
            feedbackMailVSecReq.setPlatFromVersion(meetingData.getPlatFromVersion());
            feedbackMailVSecReq.setNetWorkConnetType(meetingData.getNetWorkConnetType());
            feedbackMailVSecReq.setConfTitle(meetingData.getConfTitle());
        }
        HttpMethods.getInstance().feedbackMailVSec(feedbackMailVSecReq, new BaseSubscriber<String>() {
            @Override
            public void onSuccess(String o) {
                // The success response is sent only when a callback is set. The cleanup below runs
                // either way.
                if (mCallback != null) {
                    BaseResp baseResp = new BaseResp();
                    baseResp.setReturn(true);
                    mCallback.onCallback(baseResp);
                    LogUtil.i(TAG, "feedbackMailVSec success! All done!");
                }
                // The archive and the log files are deleted only after the mail succeeds. On
                // failure only the archive is removed, so the original logs stay for a retry.
                if (zipFile != null) {
                    LogUtil.i(TAG, "temp del -->" + zipFile.delete());
                    deleteLogFiles();
                }
            }

            @Override
            public void onFailed(int errCode, String errMsg, Object obj) {
                uploadError(errCode, errMsg);
                if (zipFile != null) {
                    zipFile.delete();
                }
                LogUtil.i(TAG, "feedbackMailVSec failed");
            }
        });
    }

    /**
     * Reports failure as a BaseResp whose return flag is false, together with the code and
     * message.
     */
    private void uploadError(int errCode, String errMsg) {
        if (mCallback != null) {
            BaseResp<T> baseResp = new BaseResp<>();
            baseResp.setReturn(false, errCode, errMsg);
            mCallback.onCallback(baseResp);
        }
    }

    /**
     * Empties the temp folder first and then removes the older logs from the log directory.
     */
    private void deleteLogFiles() {
        LogUtil.i("tangphone", "--> delete log files");
        String logPath = TangSdkApp.getLogPath();
        deleteZip(logPath + File.separator + "temp");
        deleteBeforeYesterdayLogFiles(logPath);
    }

    /**
     * Deletes every entry in the folder, whatever its type. File.delete removes a subfolder only
     * when it is empty. When the path is not a directory, listFiles returns null and nothing
     * happens.
     */
    private void deleteZip(String path) {
        File slogFile = new File(path);
        File[] fileList = slogFile.listFiles();
        if (fileList != null) {
            for (int i = 0; i < fileList.length; i++) {
                File file = fileList[i];
                file.delete();
            }
        }
    }

    /**
     * 删除今天0点之前修改过的日志文件
     */
    private void deleteBeforeYesterdayLogFiles(String path) {
        File slogFile = new File(path);
        File[] fileList = slogFile.listFiles();
        // The cutoff is midnight at the start of today. For example, at 15:30 a file last changed
        // at 23:59 the day before is deleted, and one changed at 00:01 today is kept.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        long earliestTime = calendar.getTime().getTime();
        if (fileList != null) {
            for (int i = 0; i < fileList.length; i++) {
                File file = fileList[i];
                long lastModifyTime = file.lastModified();
                // The comparison is strict, so a file stamped exactly at midnight is kept.
                if (lastModifyTime < earliestTime) {
                    LogUtil.i(TAG, "file del -->" + file.delete());
                }
            }
        }
    }
}
