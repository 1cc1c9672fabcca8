/*
 * Static entry points for the SDK's HTTP requests: login, the cloud app list, app changes, app
 * policy, erase and screenshot or log reports, and file uploads. Each request builds its URL from
 * Apis.SERVER_SURL plus an endpoint path, attaches headers from Apis.getAuthHeader, and posts a
 * JSON body or form params through HttpManager. HTTP failures reach the caller's callback as an
 * ErrorModel. Every request method except login and uploadBlockFileComplete first runs checkLogin
 * and sends nothing when it fails. Uploads chain into a second request: a whole-file upload ends
 * in reportScreenshot, and a block upload ends in uploadBlockFileComplete, which then calls
 * reportScreenshot on a new thread.
 */
package com.welnetra.net.sdk;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.welnetra.net.sdk.additional.NetWork;
import com.welnetra.net.sdk.bean.MBSAppChangeRspBean;
import com.welnetra.net.sdk.bean.MBSAppInfo;
import com.welnetra.net.sdk.bean.MBSAppPolicyRspBean;
import com.welnetra.net.sdk.bean.MBSApplistRspBean;
import com.welnetra.net.sdk.bean.MBSBaseRspBean;
import com.welnetra.net.sdk.bean.MBSLoginRspBean;
import com.welnetra.net.sdk.bean.MBSUploadFileRspBean;
import com.gardatia.net.http.upload.UploadInfo;
import com.velnetec.platform.network.zhttp.base.HttpManager;
import com.velnetec.platform.network.zhttp.base.callback.StringCallback;
import com.velnetec.platform.network.zhttp.base.error.ErrorModel;
import com.google.gson.Gson;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * 请求实现类
 */
public class MBSRequest {
    /**
     * Response code that means success; a nonzero code on the report paths becomes onFail carrying
     * the server's own code and msg.
     */
    public static final int CODE_SUCCESS = 0;

    /**
     * 手机登录接口
     *
     * @param sandboxVersion 沙盒package
     */
    public static MBSLoginRspBean login(Context context,
                                        final String phone,
                                        String sandboxVersion,
                                        final RequestCallback requestCallback) {
        // Stores the sandbox version in the shared MBSConfig, then delegates with empty strings
        // for both the request's sandboxVersion and oldToken.
        MBSConfig.getInstance().setSandboxVersion(sandboxVersion);
        return login(context, phone, "", "", requestCallback);
    }

    /**
     * 手机登录接口
     *
     * @param sandboxVersion 沙盒package
     * @param oldToken       原有token
     */
    public static MBSLoginRspBean login(Context context,
                                        final String phone,
                                        String sandboxVersion,
                                        String oldToken,
                                        final RequestCallback requestCallback) {
        try {
            String url = Apis.SERVER_SURL + Apis.URL_LOGIN;
            // Headers are built with userId 0 and the old token, and checkLogin is not applied
            // here because it would reject userId 0.
            Map<String, String> headers = Apis.getAuthHeader(context, 0, oldToken);
            String content = Apis.getLoginRequestParam(context, phone, sandboxVersion, oldToken);
            if (MBSConfig.getInstance().isLogEnabled()) {
                Log.d("MbsNetSdk", "url==" + url);
                // Only the header names are logged, not their values, while the next line logs the
                // full request body.
                Log.d("MbsNetSdk", "headers==" + headers.keySet().toString());
                Log.d("MbsNetSdk", "content==" + content);
            }
            // The method's result is whatever execute returns, typed as MBSLoginRspBean; this
            // onSuccess handler only logs and does not call requestCallback.onSuccess.
            return HttpManager.postString(url)
                    .headers(headers)
                    .content(content)
                    .build()
                    .execute(new StringCallback<MBSLoginRspBean>() {
                        @Override
                        public void onSuccess(MBSLoginRspBean data, Object... args) {
                            if (MBSConfig.getInstance().isLogEnabled()) {
                                Log.d("MbsNetSdk", "rsp==" + data.getData().toString());
                            }
                            data.getCode();
                        }

                        @Override
                        public void onFailure(ErrorModel errorModel) {
                            requestCallback.onFail(errorModel);
                        }
                    });
        } catch (Throwable e) {
            // Appending "" turns a null exception message into the text "null" for Log.e; the
            // callback still gets the raw message with code ERROR (-1).
            Log.e("MbsNetSdk", e.getMessage() + "");
            requestCallback.onFail(new ErrorModel(MBSResultCode.ERROR, e.getMessage()));
        }
        // Reached only after a caught exception; the callback has already been told, and the
        // caller gets null.
        return null;
    }

    /**
     * 获取云应用列表
     *
     * @param userId          用户id
     * @param token           用户token
     * @param appInfoList     已经下载的APP信息列表
     */
    public static MBSApplistRspBean getApplist(Context context,
                                               long userId,
                                               final String token,
                                               List<MBSAppInfo> appInfoList,
                                               int type,
                                               final RequestCallback requestCallback) {
        try {
            // When checkLogin rejects the credentials, control falls through to return null and no
            // callback fires.
            if (checkLogin(userId, token)) {
                // type is passed unchanged to Apis.getApplistRequestParam together with the list
                // of downloaded apps.
                return HttpManager.postString(Apis.SERVER_SURL + Apis.URL_APPLIST)
                        .headers(Apis.getAuthHeader(context, userId, token))
                        .content(Apis.getApplistRequestParam(context, appInfoList, type))
                        .build()
                        .execute(new StringCallback<MBSApplistRspBean>() {
                            @Override
                            public void onSuccess(MBSApplistRspBean data, Object... args) {
                                data.getCode();
                            }

                            @Override
                            public void onFailure(ErrorModel errorModel) {
                                requestCallback.onFail(errorModel);
                            }
                        });
            }
        } catch (Throwable e) {
            // Exceptions thrown while building headers or params reach the callback as ERROR (-1)
            // with the exception's message.
            requestCallback.onFail(new ErrorModel(MBSResultCode.ERROR, e.getMessage()));
        }
        return null;
    }

    /**
     * 获取安全策略信息
     *
     * @param userId          用户id
     * @param token           用户token
     * @param appInfoList     已经下载的APP信息列表
     */
    public static MBSAppChangeRspBean checkAppChange(Context context,
                                                     long userId,
                                                     final String token,
                                                     List<MBSAppInfo> appInfoList,
                                                     final RequestCallback requestCallback) {
        try {
            if (checkLogin(userId, token)) {
                // Same request shape as getApplist, posted to the app-changes endpoint;
                // getAppChangeUrl returns this same URL.
                return HttpManager.postString(Apis.SERVER_SURL + Apis.URL_APP_APPCHANGES)
                        .headers(Apis.getAuthHeader(context, userId, token))
                        .content(Apis.getAppChangesParam(context, appInfoList))
                        .build()
                        .execute(new StringCallback<MBSAppChangeRspBean>() {
                            @Override
                            public void onSuccess(MBSAppChangeRspBean data, Object... args) {
                                data.getCode();
                            }

                            @Override
                            public void onFailure(ErrorModel errorModel) {
                                requestCallback.onFail(errorModel);
                            }
                        });
            }
        } catch (Throwable e) {
            requestCallback.onFail(new ErrorModel(MBSResultCode.ERROR, e.getMessage()));
        }
        return null;
    }

    /**
     * 获取APP配置
     *
     * @param userId          用户id
     * @param token           用户token
     * @param appInfoList     已经下载的APP信息列表
     */
    public static MBSAppPolicyRspBean getAppConfig(Context context,
                                                   long userId,
                                                   final String token,
                                                   List<MBSAppInfo> appInfoList,
                                                   final RequestCallback requestCallback) {
        try {
            if (checkLogin(userId, token)) {
                // Of the methods here, only this one calls setCertificates on the shared
                // HttpManager instance, and it does so before building the request.
                HttpManager.getInstance().setCertificates();
                return HttpManager.postString(Apis.SERVER_SURL + Apis.URL_APP_GETAPPPOLICY)
                        .headers(Apis.getAuthHeader(context, userId, token))
                        .content(Apis.getAppPolicyParam(context, appInfoList))
                        .build()
                        .execute(new StringCallback<MBSAppPolicyRspBean>() {
                            @Override
                            public void onSuccess(MBSAppPolicyRspBean data, Object... args) {
                                data.getCode();
                            }

                            @Override
                            public void onFailure(ErrorModel errorModel) {
                                requestCallback.onFail(errorModel);
                            }
                        });
            }
        } catch (Throwable e) {
            requestCallback.onFail(new ErrorModel(MBSResultCode.ERROR, e.getMessage()));
        }
        return null;
    }

    /**
     * 上报擦除
     *
     * @param userId          用户id
     * @param token           用户token
     */
    public static MBSBaseRspBean reportErase(Context context,
                                             long userId,
                                             final String token,
                                             final RequestCallback requestCallback) {
        try {
            if (checkLogin(userId, token)) {
                // Unlike the requests above, this one reports success: onSuccess fires for any
                // parsed reply whatever its code, and both handlers tolerate a null
                // requestCallback.
                return HttpManager.postString(Apis.SERVER_SURL + Apis.URL_SECURITY_SIGNAL_CALLBACK)
                        .headers(Apis.getAuthHeader(context, userId, token))
                        .content(Apis.getReportEraseParam(context))
                        .build()
                        .execute(new StringCallback<MBSBaseRspBean>() {
                            @Override
                            public void onSuccess(MBSBaseRspBean data, Object... args) {
                                data.getCode();
                                if (requestCallback != null) {
                                    requestCallback.onSuccess();
                                }
                            }

                            @Override
                            public void onFailure(ErrorModel errorModel) {
                                errorModel.getMessage();
                                if (requestCallback != null) {
                                    requestCallback.onFail(errorModel);
                                }
                            }
                        });
            }
        } catch (Throwable e) {
            requestCallback.onFail(new ErrorModel(MBSResultCode.ERROR, e.getMessage()));
        }
        return null;
    }

    /**
     * 上报截屏
     *
     * @param userId          用户id
     * @param token           用户token
     */
    public static void reportScreenshot(Context context,
                                        long userId,
                                        final String token,
                                        long fileId,
                                        String appName,
                                        long screenTime,
                                        String screenCode,
                                        final RequestCallback requestCallback) {
        try {
            if (checkLogin(userId, token)) {
                // Sends form params rather than a JSON body; fileId is the id returned by an
                // earlier upload, as uploadFile passes it. The outcome reaches the caller only
                // through requestCallback.
                HttpManager
                        .postString(Apis.SERVER_SURL + Apis.URL_SECURITY_UPLOAD_SCREENSHOT)
                        .headers(Apis.getAuthHeader(context, userId, token))
                        .params(Apis.getUploadScreenshotParams(context, fileId, appName, screenTime, screenCode))
                        .build()
                        .execute(new StringCallback<MBSBaseRspBean>() {
                            @Override
                            public void onSuccess(MBSBaseRspBean data, Object... args) {
                                int code = data.getCode();
                                // Example: a reply with code 0 calls onSuccess, while a reply with
                                // code 1002 reaches onFail as ErrorModel(1002, msg).
                                if (code == CODE_SUCCESS) {
                                    requestCallback.onSuccess();
                                } else {
                                    requestCallback.onFail(new ErrorModel(code, data.getMsg()));
                                }
                            }

                            @Override
                            public void onFailure(ErrorModel errorModel) {
                                requestCallback.onFail(errorModel);
                            }
                        });
            }
        } catch (Throwable t) {
            t.printStackTrace();
            requestCallback.onFail(new ErrorModel(MBSResultCode.ERROR, t.getMessage()));
        }
    }

    /**
     * 上报截屏
     *
     * @param userId                  用户id
     * @param token                   用户token
     */
    public static void reportScreenshot(Context context,
                                        long userId,
                                        final String token,
                                        long fileId,
                                        String appName,
                                        long screenTime,
                                        String screenCode,
                                        final UploadBlockFileCallback screenCallback,
                                        final File file,
                                        final boolean delFile) {
        try {
            if (checkLogin(userId, token)) {
                // screenCode "log" selects the log-upload endpoint, with params from
                // getUploadLogParams(1, fileId, screenTime) and appName unused. Any other code
                // uses the screenshot endpoint. A null screenCode throws here and is reported
                // through the catch as ERROR.
                if (screenCode.equals("log")) {
                    HttpManager
                            .postString(Apis.SERVER_SURL + "/uusafe/mos/client/rest/report/v1/uploadLog")
                            .headers(Apis.getAuthHeader(context, userId, token))
                            .params(Apis.getUploadLogParams(1, fileId, screenTime))
                            .build()
                            .execute(new StringCallback<MBSBaseRspBean>() {
                                @Override
                                public void onSuccess(MBSBaseRspBean data, Object... args) {
                                    int code = data.getCode();
                                    if (code == CODE_SUCCESS) {
                                        // The local file is deleted only after a successful
                                        // report, in either branch.
                                        if (delFile && file != null)
                                            file.delete();
                                        screenCallback.onSuccess();
                                    } else {
                                        screenCallback.onFail(new ErrorModel(code, data.getMsg()));
                                    }
                                }

                                @Override
                                public void onFailure(ErrorModel errorModel) {
                                    screenCallback.onFail(errorModel);
                                }
                            });
                } else {
                    // The same request as the RequestCallback overload, but it deletes the file on
                    // success and reports through UploadBlockFileCallback.
                    HttpManager
                            .postString(Apis.SERVER_SURL + Apis.URL_SECURITY_UPLOAD_SCREENSHOT)
                            .headers(Apis.getAuthHeader(context, userId, token))
                            .params(Apis.getUploadScreenshotParams(context, fileId, appName, screenTime, screenCode))
                            .build()
                            .execute(new StringCallback<MBSBaseRspBean>() {
                                @Override
                                public void onSuccess(MBSBaseRspBean data, Object... args) {
                                    int code = data.getCode();
                                    if (code == CODE_SUCCESS) {
                                        if (delFile && file != null)
                                            file.delete();
                                        screenCallback.onSuccess();
                                    } else {
                                        screenCallback.onFail(new ErrorModel(code, data.getMsg()));
                                    }
                                }

                                @Override
                                public void onFailure(ErrorModel errorModel) {
                                    screenCallback.onFail(errorModel);
                                }
                            });
                }

            }
        } catch (Throwable t) {
            t.printStackTrace();
            screenCallback.onFail(new ErrorModel(MBSResultCode.ERROR, t.getMessage()));
        }
    }

    /**
     * 上传文件并上报截屏
     *
     * @param file                  已存在的文件
     * @param fileUploadKey         文件上传的key
     */
    public static void uploadFile(Context context,
                                  long userId,
                                  final String token,
                                  final File file,
                                  String fileUploadKey,
                                  final boolean delFile,
                                  final String appName,
                                  final long screenTime,
                                  final String screenCode,
                                  final RequestCallback requestCallback) {
        // Checked before checkLogin, so a missing file or an empty upload key reaches onFail even
        // without a valid login.
        if (file == null || !file.exists() || TextUtils.isEmpty(fileUploadKey)) {
            requestCallback.onFail(new ErrorModel(MBSResultCode.ERROR, "file not found!"));
            return;
        }
        try {
            // If checkLogin fails, nothing is sent and no callback fires. A Throwable raised while
            // starting the upload is also caught without a callback.
            if (checkLogin(userId, token)) {
                NetWork.uploadFile(Apis.SERVER_SURL + Apis.URL_UPLOADFILE,
                        Apis.getFileUploadParam(context, file, userId, token),
                        file, fileUploadKey, new NetWork.IUploadCallback() {
                            @Override
                            public void onProgress(long total, long current) {
                                //进度
                            }

                            @Override
                            public void onSuccess(final String json) {
                                // The local file is removed as soon as the upload reports success,
                                // before the reply is parsed, so it is gone even when the reply
                                // leads to onFail.
                                if (delFile) { //上传后删除本地文件
                                    file.delete();
                                }

                                // Gson returns null for an empty json string, and the null check
                                // below turns that into onFail.
                                MBSUploadFileRspBean rspBean = new Gson().fromJson(json, MBSUploadFileRspBean.class);
                                if (rspBean != null && rspBean.getData() != null) {
                                    // A reply without data falls through to onFail below.
                                    long fileId = rspBean.getData().getFileId();
                                    // Example: a reply with fileId 57 chains into reportScreenshot
                                    // with that id and the same requestCallback, which then gets
                                    // the final success or failure. A fileId of 0 sends the raw
                                    // json to onFail.
                                    if (fileId > 0) {
                                        reportScreenshot(context, userId, token, fileId,
                                                appName, screenTime, screenCode, requestCallback);
                                        return;
                                    }
                                }
                                requestCallback.onFail(new ErrorModel(MBSResultCode.ERROR, json));
                            }

                            @Override
                            public void onFail(String errMsg) {
                                requestCallback.onFail(new ErrorModel(MBSResultCode.ERROR, errMsg));
                            }

                            @Override
                            public void onUploadBlockSuccess(int partNum) {
                            }
                        });
            }
        } catch (Throwable t) {
        }
    }

    /**
     * 分块上传文件
     *
     * @param userId                用户id
     * @param token                 用户token
     * @param file                  已存在的文件
     * @param fileUploadKey         文件上传的key
     * @param delFile               本地文件是否需要删除
     * @param appName               截屏app
     * @param timeOrPolicyId        如果时截屏，则为截屏时间，如果为水印则为策略id
     * @param screenCode            上传的code
     */
    public static void uploadBlockFile(final Context context,
                                       final long userId,
                                       final String token,
                                       final File file,
                                       String fid,
                                       final int blockSize,
                                       String fileUploadKey,
                                       final boolean delFile,
                                       final String appName,
                                       final long timeOrPolicyId,
                                       final String screenCode,
                                       final UploadBlockFileCallback uploadBlockFileCallback) {
        // Same precondition as uploadFile, also checked before checkLogin.
        if (file == null || !file.exists() || TextUtils.isEmpty(fileUploadKey)) {
            uploadBlockFileCallback.onFail(new ErrorModel(MBSResultCode.ERROR, "file not found!"));
            return;
        }
        try {
            if (checkLogin(userId, token)) {
                // The completion request is later built from this same UploadInfo object that the
                // parts were sent with.
                final UploadInfo info = new UploadInfo(file.getAbsolutePath(), blockSize);
                // A non-empty fid overrides the fileCode held by info; a null or empty fid leaves
                // it unchanged.
                if (!TextUtils.isEmpty(fid)) {
                    info.fileCode = fid;
                }
                // Parts are reported one by one through onUploadBlockSuccess; onSuccess then
                // triggers the completion request rather than finishing the upload.
                NetWork.uploadBlockFile(Apis.SERVER_SURL + Apis.URL_UPLOADBLOCKFILE,
                        Apis.getBlockFileUploadParam(context, info, userId, token),
                        info, fileUploadKey, new NetWork.IUploadCallback() {
                            @Override
                            public void onProgress(long total, long current) {
                                //进度
                            }

                            @Override
                            public void onSuccess(String json) {
                                // timeOrPolicyId travels on as the screenTime argument of both the
                                // completion call and the later report.
                                uploadBlockFileComplete(context, userId, token, info, appName, timeOrPolicyId, screenCode,
                                        uploadBlockFileCallback, file, delFile);
                            }

                            @Override
                            public void onUploadBlockSuccess(int partNum) {
                                // Each finished part number is forwarded unchanged to the caller.
                                uploadBlockFileCallback.onUploadBlockSuccess(partNum);
                            }

                            @Override
                            public void onFail(String errMsg) {
                                uploadBlockFileCallback.onFail(new ErrorModel(MBSResultCode.ERROR, errMsg));
                            }
                        });
            }
        } catch (Throwable t) {
        }
    }

    /**
     * 分块上传api上传完成
     */
    public static void uploadBlockFileComplete(final Context context,
                                               final long userId,
                                               final String token,
                                               final UploadInfo info,
                                               final String appName,
                                               final long screenTime,
                                               final String screenCode,
                                               final UploadBlockFileCallback uploadBlockFileCallback,
                                               final File file,
                                               final boolean delFile) {
        // Does not run checkLogin itself; when called from uploadBlockFile, the credentials were
        // already checked there.
        try {
            HttpManager
                    .postString(Apis.SERVER_SURL + Apis.APP_UPLOADBLOCKFILEOK)
                    .headers(Apis.getAuthHeader(context, userId, token))
                    .params(Apis.getUploadComplete(context, info, userId, token))
                    .build()
                    .execute(new StringCallback<MBSUploadFileRspBean>() {
                        @Override
                        public void onSuccess(final MBSUploadFileRspBean data, Object... args) {
                            // A nonzero code or a fileId of 0 or less is reported through onFail.
                            if (data != null && data.getCode() == CODE_SUCCESS) {
                                final long fileId = data.getData().getFileId();
                                if (fileId > 0) {
                                    // The report runs on a newly started thread and this handler
                                    // returns at once. Its outcome, including deleting the file
                                    // when delFile is set, reaches uploadBlockFileCallback from
                                    // that report.
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            reportScreenshot(context, userId, token, fileId,
                                                    appName, screenTime, screenCode, uploadBlockFileCallback, file, delFile);
                                        }
                                    }).start();
                                    return;
                                }
                            }
                            // data.getMsg() is read only when data is non-null, so a null reply
                            // reports a null message.
                            uploadBlockFileCallback.onFail(new ErrorModel(MBSResultCode.ERROR,
                                    data != null ? data.getMsg() : null));
                        }

                        @Override
                        public void onFailure(ErrorModel errorModel) {
                            errorModel.getCode();
                            uploadBlockFileCallback.onFail(errorModel);
                        }
                    });
        } catch (Throwable t) {
            // A Throwable here is only printed; uploadBlockFileCallback is not told.
            t.printStackTrace();
        }
    }

    /**
     * 获取云应用的下载地址
     */
    public static String getDownloadUrlByFileid(String fileid) {
        // Example: fileid "12" yields SERVER_SURL + UUSAF_TRANSFER_EBASE +
        // "v1/downloadFile?fileId=12&orgCode=" followed by the configured org code. Both values
        // are appended as given, without encoding.
        return Apis.SERVER_SURL + Apis.UUSAF_TRANSFER_EBASE + "v1/downloadFile?fileId=" + fileid + "&orgCode=" + MBSConfig.getInstance().getOrgCode();
    }

    /**
     * 获取安全云应用请求的安全策略请求地址
     */
    public static String getAppChangeUrl() {
        // The same URL that checkAppChange posts to.
        return Apis.SERVER_SURL + Apis.URL_APP_APPCHANGES;
    }

    /**
     * 获取头部信息中的Authorization
     */
    public static String getAuthorizationHead(Context context, long userId, String token) {
        // Builds the full header map and returns only its HEADER_AUTHORIZATION entry. The result
        // is null when that entry is absent or when building the headers throws.
        String authorization = null;
        try {
            authorization = Apis.getAuthHeader(context, userId, token).get(Apis.HEADER_AUTHORIZATION);
        } catch (Exception e) {
        }
        return authorization;
    }

    /**
     * 判断用户 token 是否合法
     *
     * @return true 登录成功， 否则失败
     */
    public static boolean checkLogin(long userId, String token) {
        // A purely local check with no network call: userId must be positive and token non-empty.
        // Example: (5, "abc") gives true, while (0, "abc") and (5, "") give false; a null token
        // counts as empty.
        return userId > 0 && !TextUtils.isEmpty(token);
    }
}
