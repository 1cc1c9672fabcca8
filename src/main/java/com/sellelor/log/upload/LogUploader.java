/*
 * Bundles a log directory and a list of extra files into zip archives on a worker thread, uploads
 * the bundle through the file transport service, and then sends a feedback mail request that
 * carries the resulting download URL together with the submit request's user and meeting details.
 * The zipping thread hands its result to a Handler, which calls doUpload. doUpload resolves the
 * server environment, either from urlCache or from a getCasEnv request, then calls uploadLogByFs,
 * then sendMail, and finally cleans up the temp files and old logs. One shared instance holds the
 * chained configuration, the current request and description, the cancel flag and the transfer
 * task id, and it reports every stage to UploadCallback. The setters must be called before upload.
 */
package com.sellelor.log.upload;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.sellelor.common.utils.LogUtil;
import com.sellelor.common.utils.SystemUtils;
import com.sellelor.log.Constant;
import com.sellelor.log.LogManager;
import com.sellelor.log.service.ServiceProvider;
import com.sellelor.log.utils.DeviceUtil;
import com.sellelor.log.utils.URLCache;
import com.sellelor.log.utils.ZipUtil;
import com.sellelor.uc.base.file.FileTransportFS;
import com.sellelor.uc.base.file.FileTransportManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LogUploader {

    private static final String TAG = "LogUploader";

    private Context context;
    private String logPath;
    private List<String> otherFiles;
    private UploadCallback uploadCallback;
    /**
     * Sent as the argument of getCasEnv when the environment is not cached yet.
     */
    private String productType = Constant.DEFAULT_PRODUCT_TYPE;
    private String casUrl;
    private String logServerUrl;

    private static LogUploader instance;

    private ServiceProvider serviceProvider;
    /**
     * Filled from the first environment entry returned by getCasEnv; once it holds a response,
     * later uploads that have a zip file skip the environment request.
     */
    private URLCache urlCache = new URLCache();
    private static final int LOG_SERVICE_EXIST_FILE = 1;
    private static final int LOG_SERVICE_NO_FILE = 2;
    private int userId;
    /**
     * Id of the last transfer task reported by the upload callback, used by cancel; it is 0 before
     * any callback has arrived.
     */
    private long currentTaskId;
    /**
     * Set by cancel and cleared at the start of each upload; checked both before doUpload runs and
     * inside every transfer callback.
     */
    private boolean isCanceled = false;
    /**
     * Request and description of the current upload, read later by doUpload and sendMail.
     */
    private LogSubmitReq req;
    private String mDesc;
    /**
     * The no-argument Handler binds to the looper of the thread that creates the instance, so
     * doUpload runs on that thread and not on the zipping thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A cancel that arrives while zipping drops the result, so no environment request or
            // upload starts.
            if (isCanceled) {
                return;
            }
            switch (msg.what) {
                case LOG_SERVICE_EXIST_FILE:
                    File zipFile = (File) msg.obj;
                    doUpload(zipFile);
                    break;
                case LOG_SERVICE_NO_FILE:
                    doUpload(null);
                    break;
                default:
                    break;
            }
        }
    };

    private LogUploader() {
        casUrl = LogManager.INSTANCE.getCasServer();
    }

    /**
     * Only the first call's context is stored; later calls return the same instance with every
     * earlier setting still in place, so values set for one upload carry over to the next unless
     * they are set again.
     */
    public static LogUploader with(Context context) {
        if (instance == null) {
            synchronized (LogUploader.class) {
                instance = new LogUploader();
                instance.context = context;
            }
        }
        return instance;
    }

    public LogUploader logPath(String logPath) {
        this.logPath = logPath;
        return this;
    }

    public LogUploader otherFiles(List<String> files) {
        this.otherFiles = files;
        return this;
    }

    public LogUploader casUrl(String url) {
        this.casUrl = url;
        return this;
    }

    public LogUploader logServerUrl(String url) {
        this.logServerUrl = url;
        return this;
    }

    public LogUploader productType(String type) {
        this.productType = type;
        return this;
    }

    public LogUploader uploadCallback(UploadCallback callback) {
        this.uploadCallback = callback;
        return this;
    }

    public LogUploader userId(int userId) {
        this.userId = userId;
        return this;
    }

    /**
     * Each path through the worker, including an exception, ends by posting one message: either
     * the bundle file, or the empty-file code, which still leads to a mail being sent without a
     * log URL.
     */
    public void upload(LogSubmitReq req, String desc) {
        isCanceled = false;
        this.req = req;
        mDesc = desc;
        new Thread() {
            @Override
            public void run() {
                try {
                    // A path made only of whitespace counts as no log path.
                    boolean hasLogPath = logPath != null && logPath.trim().length() > 0;
                    boolean hasOtherFiles = otherFiles != null && otherFiles.size() > 0;

                    // The temp directory sits under the app-specific external "Files" directory;
                    // mkdir creates only this last level.
                    String tmpDir = getBasePath() + File.separator + "temp";
                    File tmpDirFile = new File(tmpDir);
                    if (!tmpDirFile.exists()) {
                        tmpDirFile.mkdir();
                    }

                    File logZip = null;
                    File otherFilesZip = null;
                    if (hasLogPath) {
                        String zipFile = tmpDir + File.separator + "log.zip";
                        // The zip callbacks are forwarded to uploadCallback on this worker thread,
                        // not on the main thread.
                        boolean zipLogSuccess = ZipUtil.zipLogFiles(logPath, zipFile,
                                Integer.MAX_VALUE, new ZipCallback() {
                                    @Override
                                    public void onZipStart(int total) {
                                        LogUtil.i(TAG, "sdk onZipStart");
                                        if (uploadCallback != null) {
                                            uploadCallback.onZipStart(total);
                                        }
                                    }

                                    @Override
                                    public void onProgress(int total, int index) {
                                        LogUtil.i(TAG, "sdk onProgress totalNum:" + total + ",index:" + index);
                                        if (uploadCallback != null) {
                                            uploadCallback.onZipProgress(total, index);
                                        }
                                    }
                                });
                        // The archive is only used when the zip call reports success.
                        if (zipLogSuccess) {
                            logZip = new File(zipFile);
                        }
                    }

                    if (hasOtherFiles) {
                        String zipFile = tmpDir + File.separator + "other.zip";
                        List<File> fileList = new ArrayList<>();
                        for (String filePath : otherFiles) {
                            fileList.add(new File(filePath));
                        }
                        boolean zipOtherFilesSuccess = ZipUtil.zipFiles(fileList, zipFile, Integer.MAX_VALUE);
                        if (zipOtherFilesSuccess) {
                            otherFilesZip = new File(zipFile);
                        }
                    }

                    // The outer bundle is built when at least one inner archive exists, and its
                    // name includes the app version, for example Android_ followed by the version
                    // and .zip.
                    if ((logZip != null && logZip.exists()) ||
                            (otherFilesZip != null && otherFilesZip.exists())) {
                        String appVersion = DeviceUtil.getAppVersion(LogUploader.this.context);
                        String zipFile = tmpDir + File.separator + "Android_" + appVersion + ".zip";
                        boolean zipSuccess = ZipUtil.zipFiles(Arrays.asList(logZip, otherFilesZip), zipFile);
                        LogUtil.i(TAG, "sdk zipSuccess -->" + zipSuccess + " , path -->" + zipFile);
                        if (zipSuccess) {
                            File zipFileTemp = new File(zipFile);
                            if (zipFileTemp.exists()) {
                                Message msg = new Message();
                                msg.what = LOG_SERVICE_EXIST_FILE;
                                msg.obj = zipFileTemp;
                                handler.sendMessage(msg);
                            } else {
                                sendEmptyFileMessage();
                            }
                        } else {
                            sendEmptyFileMessage();
                        }
                    } else {
                        LogUtil.i(TAG, "no zip files");
                        sendEmptyFileMessage();
                    }
                } catch (Exception e) {
                    sendEmptyFileMessage();
                }
            }
        }.start();
    }

    /**
     * The flag is set first, so a transfer callback arriving during the cancel also stops; any
     * exception from the transport layer is only printed.
     */
    public void cancel() {
        try {
            isCanceled = true;
            FileTransportFS.cancelUpload(currentTaskId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void sendEmptyFileMessage() {
        Message msg = new Message();
        msg.what = LOG_SERVICE_NO_FILE;
        handler.sendMessage(msg);
    }

    /**
     * The cached route is taken only when both an environment and a file exist; with no file, the
     * environment is always fetched again before the mail is sent.
     */
    private void doUpload(final File zipFile) {
        req.setDeviceType("2");
        req.setProductVersion(SystemUtils.INSTANCE.getAppVersion(context));
        req.setZipFile(zipFile);
        if (urlCache.getEnvResp() != null && zipFile != null) {
            LogUtil.i(TAG, "doUpload -> use cas cache");
            uploadLogByFs(zipFile);
        } else {
            // A new provider is built on every uncached call, and sendMail later uses this field;
            // the cached route reuses the provider from an earlier call.
            serviceProvider = new ServiceProvider(logServerUrl, casUrl);
            LogUtil.i(TAG, "doUpload -> no cache, getCasEnv...");
            serviceProvider.getCasEnvService().getCasEnv(productType)
                    .enqueue(new Callback<ReturnData<List<DefaultEnvResp>>>() {
                        @Override
                        public void onResponse(
                                Call<ReturnData<List<DefaultEnvResp>>> call,
                                Response<ReturnData<List<DefaultEnvResp>>> response) {
                            ReturnData<List<DefaultEnvResp>> respData = response.body();
                            if (respData != null && respData.isOK()) {
                                List<DefaultEnvResp> envs = respData.data;
                                if (envs != null && envs.size() > 0) {
                                    // Only the first environment entry is used; it supplies both
                                    // the log server URL and the file server URL read by
                                    // uploadLogByFs.
                                    DefaultEnvResp casResp = envs.get(0);
                                    urlCache.setEnvResp(casResp);
                                    serviceProvider.setLogServerUrl(urlCache.getLogServerUrl());
                                    if (zipFile != null) {
                                        uploadLogByFs(zipFile);
                                    } else {
                                        // Without a zip, the mail goes out with an empty log URL
                                        // and there is no file to delete afterwards.
                                        sendMail("", null);
                                    }
                                } else {
                                    LogUtil.i(TAG, "doUpload -> getCasEnv failed, unexpected data");
                                    uploadError(-1, "getCasEnv failed, unexpected data");
                                    // When the environment cannot be resolved, the bundle is
                                    // deleted, so the next upload zips everything again.
                                    if (zipFile != null) {
                                        zipFile.delete();
                                    }
                                }
                            } else {
                                LogUtil.i(TAG, "doUpload -> getCasEnv failed");
                                uploadError(-1, "getCasEnv failed");
                                if (zipFile != null) {
                                    zipFile.delete();
                                }
                            }
                        }

                        @Override
                        public void onFailure(
                                Call<ReturnData<List<DefaultEnvResp>>> call, Throwable t) {
                            uploadError(-1, "get default cas env failed");
                            LogUtil.e(TAG, "get default cas failed", t);
                            if (zipFile != null) {
                                zipFile.delete();
                            }
                        }
                    });
        }
    }

    /**
     * The transport calls back many times per task with a status and a percentage; the upload URL
     * is the file server URL from urlCache with "/ucfserver" appended.
     */
    private void uploadLogByFs(final File zipFile) {
        String uploadUrl = urlCache.getFsServerUrl() + "/ucfserver";
        String localPath = zipFile.getAbsolutePath();
        FileTransportManager
                .instance()
                .fsUpload(uploadUrl, localPath, userId, "0", 82,
                        new FileTransportFS.FSUploadCallBack() {
                            @Override
                            public void callBack(long taskId, String uploadURL, String localPath,
                                                 int status, int percent, String downUrl, String fileName) {
                                // The task id is stored before the cancel check, so cancel acts on
                                // this task.
                                currentTaskId = taskId;
                                if (isCanceled) {
                                    cancel();
                                    return;
                                }
                                LogUtil.i(TAG, "uploadLogByFs -> percent = " + percent);
                                if (uploadCallback != null) {
                                    uploadCallback.onUploadProgress(percent);
                                }
                                // Status 0 means the transfer is running or done; only at 100
                                // percent or more, with a download URL, does it move on to the
                                // mail.
                                if (status == 0) {
                                    if (percent >= 100) {
                                        LogUtil.i(TAG, "uploadLogByFs -> zipFile path = " + zipFile.getAbsolutePath()
                                                + ", downUrl = %s" + downUrl);
                                        // A finished transfer without a URL is reported with code
                                        // 1 and stops here, leaving the zip in place.
                                        if (downUrl == null) {
                                            uploadError(1, "downUrl is null");
                                            LogUtil.w(TAG, "uploadLogByFs -> downUrl is null, failed.");
                                            return;
                                        }
                                        sendMail(downUrl, zipFile);
                                    }
                                } else if (status == 1) {
                                    uploadError(1, "upload failed");
                                    zipFile.delete();
                                }
                            }
                        });
    }

    /**
     * Copies the user fields from req, the description passed to upload and the download URL into
     * the mail request, plus the meeting fields when meeting data is present.
     */
    private void sendMail(String downUrl, final File zipFile) {
        LogUtil.i(TAG, "sendMail -> ");
        FeedbackMailVSecReq mailVSecReq = new FeedbackMailVSecReq();
        mailVSecReq.setLogUrl(downUrl);
        mailVSecReq.setUserId(req.getUserId());
        mailVSecReq.setDeviceType(req.getDeviceType());
        mailVSecReq.setEmail(req.getEmail());
        mailVSecReq.setName(req.getName());
        mailVSecReq.setPhone(req.getPhone());
        mailVSecReq.setProductVersion(req.getProductVersion());
        mailVSecReq.setDescription(mDesc);

        MeetingData data = req.getData();
        if (data != null) {
            mailVSecReq.setMeetStatus(data.getMeetStatus());
            mailVSecReq.setConferenceId(data.getConferenceId());
            mailVSecReq.setTempConferenceId(data.getTempConferenceId());
            mailVSecReq.setBillingCode(data.getBillingCode());
            mailVSecReq.setPcode1(data.getPcode1());
            mailVSecReq.setPcode2(data.getPcode2());
            mailVSecReq.setHostUserId(data.getHostUserId());
            mailVSecReq.setOsVersion(data.getOsVersion());
            mailVSecReq.setOsLanguage(data.getOsLanguage());
            mailVSecReq.setFormSDK(data.getFormSDK());
            mailVSecReq.setPlatFromVersion(data.getPlatFromVersion());
            mailVSecReq.setNetWorkConnetType(data.getNetWorkConnetType());
            mailVSecReq.setConfTitle(data.getConfTitle());
        }

        // This call uses the serviceProvider that doUpload left in place, whose log server URL
        // came from the environment.
        serviceProvider.getLogHttpService().feedbackMailVSec(mailVSecReq)
                .enqueue(new Callback<BaseResponse<String>>() {
                    @Override
                    public void onResponse(
                            Call<BaseResponse<String>> call,
                            Response<BaseResponse<String>> response) {
                        LogUtil.i(TAG, "feedbackMailVSec success! All done!");
                        // Success is reported only when the HTTP call succeeds and the body status
                        // is 0; any other HTTP result is reported as a failure with code -1.
                        if (response.isSuccessful()) {
                            BaseResponse<String> respData = response.body();
                            if (respData != null && respData.getStatus() == 0) {
                                if (uploadCallback != null) {
                                    uploadCallback.onUploadSuccess();
                                }
                            } else {
                                uploadError(-1, "send mail failed");
                            }
                        } else {
                            uploadError(-1, "send mail failed");
                        }
                        // After any HTTP response the temp directory and old logs are cleaned up;
                        // on a network failure only the bundle is deleted.
                        if (zipFile != null) {
                            deleteLogFiles(zipFile);
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseResponse<String>> call, Throwable t) {
                        uploadError(-1, "send mail failed");
                        if (zipFile != null) {
                            zipFile.delete();
                        }
                        LogUtil.e(TAG, "feedbackMailVSec failed", t);
                    }
                });
    }

    /**
     * Every failure reaches the caller through this method; nothing is reported when no callback
     * is set.
     */
    private void uploadError(int errorCode, String errorMsg) {
        if (uploadCallback != null) {
            uploadCallback.onUploadFail(errorCode, errorMsg);
        }
    }

    private void deleteLogFiles(File zipFile) {
        LogUtil.i("tangphone", "--> delete log files");
        // delete zip file
        deleteZip(zipFile.getParent());
        // delete before logFile
        deleteBeforeYesterdayLogFiles(logPath);
    }

    /**
     * Deletes every entry directly inside the temp directory, which covers log.zip, other.zip and
     * the outer bundle; entries inside subdirectories are not visited.
     */
    private void deleteZip(String parent) {
        File parentFile = new File(parent);
        File[] files = parentFile.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    /**
     * The cutoff is 00:00:00.000 of the current day: run at 15:30, a file last changed yesterday
     * at 23:59 is deleted, while one changed today at 00:01 is kept.
     */
    private void deleteBeforeYesterdayLogFiles(String logPath) {
        if (TextUtils.isEmpty(logPath)) {
            return;
        }

        File parentFile = new File(logPath);
        File[] files = parentFile.listFiles();

        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date());
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        long todayBeginTime = cal.getTime().getTime();

        // Only the top level of the log directory is scanned; listFiles returns null when the path
        // is not a readable directory, and then nothing is deleted.
        if (files != null) {
            for (File file : files) {
                long lastModified = file.lastModified();
                if (lastModified < todayBeginTime) {
                    boolean isDel = file.delete();
                    LogUtil.i(TAG, "file del -->" + isDel);
                }
            }
        }
    }

    /**
     * Resolves the app-specific external directory named "Files", which is used as the parent of
     * the temp directory.
     */
    private String getBasePath() {
        return context.getExternalFilesDir("Files").getAbsolutePath();
    }
}
