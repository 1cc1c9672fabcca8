package com.gardatia.sandbox.sdk.daemon.app;

import android.text.TextUtils;

import com.welnetra.net.sdk.MBSRequest;
import com.welnetra.net.sdk.MBSResultCode;
import com.welnetra.net.sdk.bean.MBSAppPolicyRspBean;
import com.welnetra.net.sdk.bean.MBSApplistRspBean;
import com.welnetra.net.sdk.bean.MBSLoginRspBean;
import com.welnetra.net.sdk.utils.ThreeDesUtil;
import com.gardatia.sandbox.controller.utility.AppEnv;
import com.gardatia.sandbox.sdk.daemon.ZService;
import com.gardatia.sandbox.sdk.daemon.support.DebugLog;
import com.gardatia.sandbox.sdk.daemon.support.EraseFlags;
import com.gardatia.sandbox.sdk.daemon.support.GlobalConfig;
import com.gardatia.sandboxsdk.publish.UUSandboxSdk;

import java.util.List;

public class ServerResponses {

    public static void parsePermissionResponse(MBSAppPolicyRspBean rspBean) {
        try {
            int code = rspBean.getCode();
            DebugLog.logDebug("parsePermissionResponse mbs: " + code + ", size:" + rspBean.getData().getAppPolicies().size());

            if (MBSResultCode.SUCESS == code) {
                for (MBSAppPolicyRspBean.DataBean.AppPolicyBean appPolicyBean: rspBean.getData().getAppPolicies()){
                    ResponseParser.updatePermission("", appPolicyBean.getPkgName(), appPolicyBean.getUpdateTime(),appPolicyBean.getAppPolicyConfig().replace("\\",""), 1);
                }
            } else {
                if (!handleErrorCode(GlobalConfig.getServerUid(), GlobalConfig.getToken(), code)) {
                    DebugLog.logDebug("parsePermissionResponse failed: " + code);
                }
            }

        } catch (Throwable e) {
            DebugLog.logThrowable(e);
        }
    }

    public static void parseLoginResponse(MBSLoginRspBean rspBean) {
        try {
            DebugLog.logDebug("parseLoginResponse mbs");
            int code = rspBean.getCode();
            if (MBSResultCode.SUCESS == code) {
                long userId = rspBean.getData().getUserInfo().getUserId();
                String token = rspBean.getData().getToken();

                GlobalConfig.setServerUid("" + userId);
                GlobalConfig.setToken(token);
                GlobalConfig.setUserPasswd(token);

                UUSandboxSdk.Vpn.setVpnConfig(ServerConfig.getUserName(), token, "gateway");

                UUSandboxSdk.Vpn.setClientCfg(new String[]{ServerConfig.getCompanyCode(), "2"}, 2);

                GlobalConfig.pushItem("mbsSvrNewVerUrl", MBSRequest.getAppChangeUrl());
                GlobalConfig.pushItem("mbsSvrHeaderAuth", ThreeDesUtil.encode3DES(MBSRequest.getAuthorizationHead(AppEnv.getContext(), userId, token)));
                GlobalConfig.pushItem("mbsSvrFileDldUrl", MBSRequest.getDownloadUrlByFileid("-uufid-"));

            } else {
                if (!handleErrorCode("" + rspBean.getData().getUserInfo().getUserId(), rspBean.getData().getToken(), code)) {
                    DebugLog.logDebug("parseLoginResponse, failed: " + code);
                }
            }
        } catch (Throwable e) {
            DebugLog.logThrowable(e);
        }
    }

    public static void parseDownloadAppResponse(List<String> pkgs, MBSApplistRspBean rspBean) {
        try {
            int code = rspBean.getCode();
            DebugLog.logDebug("parseDownloadAppResponse mbs: " + code + ", size:" + rspBean.getData().getAppInfos().size());

            if (MBSResultCode.SUCESS == code) {
                for (MBSApplistRspBean.DataBean.AppInfosBean appInfosBean: rspBean.getData().getAppInfos()){
                    if (!pkgs.contains(appInfosBean.getPkgName())){
                        continue;
                    }

                    String fileid = "" + appInfosBean.getFileId();
                    String url = MBSRequest.getDownloadUrlByFileid(fileid);

                    DownloadNotifier.downloadApp(appInfosBean.getPkgName(), url, appInfosBean.getAppName(), fileid, appInfosBean.getFileMd5(), appInfosBean.getAppSize());
                }
            } else {
                if (!handleErrorCode(GlobalConfig.getServerUid(), GlobalConfig.getToken(), code)) {
                    DebugLog.logDebug("parseDownloadAppResponse failed: " + code);
                }
            }
        } catch (Throwable e) {
            DebugLog.logThrowable(e);
        }
    }

    public static boolean handleErrorCode(String uid, String token, int errorCode) {
        if (MBSResultCode.CLEARDATA == errorCode && !TextUtils.isEmpty(uid) && !TextUtils.isEmpty(token)) {
            EraseFlags.saveLoginInfoAndNotify(uid, token);

        } else if (ResultCodes.isSessionTimeout(errorCode)) {
            GlobalConfig.clearToken();
            ZService.sendCommand(1);

        } else if (ResultCodes.isForbidden(errorCode)) {
            EraseFlags.markEraseRequested();

        } else if (ResultCodes.isDeviceBindError(errorCode)) {
            String msg = ResultCodes.getAuthErrorMessage(errorCode);
            EraseFlags.eraseWithMessage(msg);

        } else {
            return false;
        }
        return true;
    }
}
