package com.gardatia.sandbox.sdk.daemon.app;

import android.text.TextUtils;

import com.welnetra.net.sdk.MBSRequest;
import com.welnetra.net.sdk.RequestCallback;
import com.welnetra.net.sdk.UploadBlockFileCallback;
import com.welnetra.net.sdk.bean.MBSAppInfo;
import com.welnetra.net.sdk.bean.MBSAppPolicyRspBean;
import com.welnetra.net.sdk.bean.MBSApplistRspBean;
import com.welnetra.net.sdk.bean.MBSLoginRspBean;
import com.gardatia.sandbox.controller.utility.AppEnv;
import com.gardatia.sandbox.sdk.daemon.support.AppManager;
import com.gardatia.sandbox.sdk.daemon.support.DebugLog;
import com.gardatia.sandbox.sdk.daemon.support.EraseFlags;
import com.gardatia.sandbox.sdk.daemon.support.FileUtil;
import com.gardatia.sandbox.sdk.daemon.support.GlobalConfig;
import com.gardatia.sandboxsdk.publish.UUSandboxSdk;
import com.velnetec.platform.network.zhttp.base.error.ErrorModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MbsRemote {
    public static void login() {
        try {
            DebugLog.logDebug("login mbs start ");
            MBSLoginRspBean loginRspBean = MBSRequest.login(AppEnv.getContext(), ServerConfig.getUserName(), UUSandboxSdk.Sandbox.getSdkVersion(), new RequestCallback() {
                @Override
                public void onSuccess() {
                    DebugLog.logDebug("login mbs onSuccess");
                }

                @Override
                public void onFail(ErrorModel errorModel) {
                    String userId = GlobalConfig.getServerUidLast();
                    if (TextUtils.isEmpty(userId)) {
                        userId = "0";
                    }

                    String token = GlobalConfig.getTokenLast();
                    if (TextUtils.isEmpty(token)) {
                        token = "0";
                    }

                    DebugLog.logDebug("login mbs onFail: " + errorModel);
                    DebugLog.logDebug("login mbs onFail: " + userId + ", " + token);
                    ServerResponses.handleErrorCode(userId, token, errorModel.getCode());
                }
            });

            if (loginRspBean == null) {
                return;
            }

            ServerResponses.parseLoginResponse(loginRspBean);
        } catch (Throwable t) {
            DebugLog.logThrowable(t);
        }
    }

    public static void getAppPolicy(final String userId, final String token) {
        try {
            List<MBSAppInfo> appInfoList = new ArrayList<MBSAppInfo>();

            List<AppManager.AppInfo> appList = AppManager.getAppInfoList();
            if (appList != null && appList.size() > 0) {
                for (AppManager.AppInfo appInfo : appList) {
                    // app type: 3 for inline apps, 1 otherwise
                    MBSAppInfo mbsAppInfo = new MBSAppInfo(appInfo.packageName, appInfo.inline ? 3 : 1, appInfo.versionName, appInfo.versionCode, UUSandboxSdk.Sandbox.getEngineVersion(), appInfo.label, 1);
                    appInfoList.add(mbsAppInfo);
                }
            }

            DebugLog.logDebug("getPermission mbs start :" + appInfoList.size());
            MBSAppPolicyRspBean mbsAppPolicyRspBean = MBSRequest.getAppConfig(AppEnv.getContext(), Long.parseLong(userId), token, appInfoList, new RequestCallback() {
                @Override
                public void onSuccess() {
                    DebugLog.logDebug("getPermission mbs onSuccess");
                }

                @Override
                public void onFail(ErrorModel errorModel) {
                    DebugLog.logDebug("getPermission mbs onFail: " + errorModel);
                    ServerResponses.handleErrorCode(userId, token, errorModel.getCode());
                }
            });

            if (mbsAppPolicyRspBean == null) {
                return;
            }

            ServerResponses.parsePermissionResponse(mbsAppPolicyRspBean);
        } catch (Throwable t) {
            DebugLog.logThrowable(t);
        }
    }

    public static void uploadScreenShotFile(String mbsAppId, final String userId, final String token, final File screenShotFile,
                                            String title, boolean ignoreRecording, long duration, int action) {
        try {
            DebugLog.logDebug("uploadScreenShotFile mbs start");
            MBSRequest.uploadBlockFile(AppEnv.getContext(), Long.parseLong(userId), token,
                    screenShotFile, "" + (screenShotFile.getAbsolutePath().hashCode()), 0, title, ignoreRecording,
                    mbsAppId, duration, 1 == action ? "screenShot" : "screenRecord", new UploadBlockFileCallback() {
                        @Override
                        public void onSuccess() {
                            DebugLog.logDebug("uploadScreenShotFile mbs success");
                            FileUtil.finishUpload(screenShotFile, true);
                        }

                        @Override
                        public void onUploadBlockSuccess(int index) {
                            DebugLog.logDebug("uploadScreenShotFile mbs onUploadBlockSuccess: " + index);
                        }

                        @Override
                        public void onFail(ErrorModel errorModel) {
                            DebugLog.logDebug("uploadScreenShotFile mbs fail: " + errorModel);
                            ServerResponses.handleErrorCode(userId, token, errorModel.getCode());
                            FileUtil.finishUpload(screenShotFile, false);
                        }
                    });
        } catch (Throwable t) {
            DebugLog.logThrowable(t);
        }
    }

    public static void downloadApps(final String userId, final String token, final List<String> packageList) {
        try {
            DebugLog.logDebug("downloadApp mbs start");
            MBSApplistRspBean mbsApplistRspBean = MBSRequest.getApplist(AppEnv.getContext(), Long.parseLong(userId), token, null, 0,
                    new RequestCallback() {
                        @Override
                        public void onSuccess() {
                            DebugLog.logDebug("downloadApp mbs success");
                        }

                        @Override
                        public void onFail(ErrorModel errorModel) {
                            DebugLog.logDebug("downloadApp mbs fail: " + errorModel);
                            ServerResponses.handleErrorCode(userId, token, errorModel.getCode());
                        }
                    });

            if (mbsApplistRspBean == null) {
                return;
            }

            ServerResponses.parseDownloadAppResponse(packageList, mbsApplistRspBean);
        } catch (Throwable t) {
            DebugLog.logThrowable(t);
        }
    }

    public static void reportErase(final String userId, String token) {
        try {
            DebugLog.logDebug("reportErase mbs start");
            if ("0".equals(token)) {
                token = "";
            }

            MBSRequest.reportErase(AppEnv.getContext(), Long.parseLong(userId), token, new RequestCallback() {
                @Override
                public void onSuccess() {
                    DebugLog.logDebug("reportErase mbs success");
                    EraseFlags.clearAll();
                    GlobalConfig.clearLoginInfo();
                }

                @Override
                public void onFail(ErrorModel errorModel) {
                    DebugLog.logDebug("reportErase mbs fail: " + errorModel);
                }
            });
        } catch (Throwable t) {
            DebugLog.logThrowable(t);
        }
    }
}
