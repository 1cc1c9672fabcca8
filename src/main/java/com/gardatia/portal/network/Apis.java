/*
 * Holds server addresses and request paths for the portal client. The path constants are final and
 * begin with a slash. The three base addresses and the file-server URL are plain static fields, so
 * setters or direct assignment can change them at runtime. Constants ending in V1, V3 or V3_NJ sit
 * beside older paths for the same action, and the paths fall under two different top-level
 * prefixes.
 */
package com.gardatia.portal.network;

public class Apis {

    public static final String TAG = "Apis";

    /**
     * Not final and not changed by setBaseUrl, so it keeps its initial value unless assigned
     * directly.
     */
    public static String HOST = "https://portal.example";

    /**
     * 主服务器地址
     */
    public static String BASE_URL = "https://portal.example";

    /**
     * A separate address with its own port; setBaseUrl does not update it.
     */
    public static String BASE_URL_SERVER = "https://portal.example:9999";

    /**
     * 去服务器拿服务器地址的服务地址
     */
    public static final String GET_SERVER = "/api/queryByOrgCode";

    /**
     * 旧MOS登录接口
     */
    public static final String USER_LOGIN_V1 = "/gardatia/mos/base/rest/login";

    /**
     *新MOS登录接口
     */
    public static final String USER_LOGIN_V3 = "/uusafe/mos/base/rest/v3/clientUPLogin";

    /**
     * The V3_NJ login path stays under the first prefix, while several other V3_NJ paths use the
     * second.
     */
    public static final String USER_LOGIN_V3_NJ = "/gardatia/mos/client/rest/base/v1/login";

    /**
     * 短信验证码
     */
    public static final String SEND_SMS = "/gardatia/mos/base/rest/sendSms";

    /**
     * 校验短信
     */
    public static final String VALIDATE_SMS = "/gardatia/mos/base/rest/validateSms";

    /**
     * 旧版电话号码登录
     */
    public static final String TEL_NUMBER_LOGIN_V1 = "/gardatia/mos/base/rest/loginPhone";

    /**
     * 新版电话号码登录
     */
    public static final String TEL_NUMBER_LOGIN_V3 = "/uusafe/mos/base/rest/v3/clientPhoneLogin";

    /**
     * 客户端签名
     */
    public static final String CLIENT_SIGN_V1 = "/gardatia/mos/base/rest/client/sign";

    /**
     * 客户端签名
     */
    public static final String CLIENT_SIGN_V3 = "/uusafe/mos/base/rest/v3/clientSign";

    /**
     * 退出
     */
    public static final String CLIENT_LOGOUT = "/gardatia/mos/base/rest/logout";

    /**
     * 获取应用中心数据列表
     */
    public static final String APPLICATION_CENTER_LIST = "/gardatia/mos/app/rest/list";

    /**
     * 获取应用中心数据列表 v3-nj
     */
    public static final String APPLICATION_CENTER_LIST_V3_NJ = "/gardatia/mos/client/rest/app/v1/list";

    /**
     * 获取顾问应用列表
     */
    public static final String ADVICE_APP_LIST = "/gardatia/mos/app/rest/propertyList";

    /**
     * 获取应用详情
     */
    public static final String APPLICATION_DETAIL = "/gardatia/mos/app/rest/v1/detail";

    /**
     * 客户端升级
     */
    public static final String CLIENT_UPGRADE = "/gardatia/mos/device/rest/clientUpgrade";

    /**
     * 客户信号上报
     */
    public static final String DEVICE_CALLBACK = "/gardatia/mos/device/rest/appDeviceCallBack";
    /**
     * Signal callback variant whose path uses a different prefix from the older callback above it.
     */
    public static final String DEVICE_CALLBACK_V3_NJ = "/uusafe/mos/client/rest/security/v1/signalCallBack";

    /**
     * 轮询
     */
    public static final String APP_CHANGES = "/gardatia/mos/app/rest/v1/changes";

    /**
     * 轮询 v3-nj
     */
    public static final String APP_CHANGES_POLICIES_V3_NJ = "/uusafe/mos/client/rest/app/v1/getAppConfig";

    /**
     * 轮询 v3-nj
     */
    public static final String APP_NEW_VERSION_V3_NJ = "/gardatia/mos/client/rest/app/v1/changes";

    /**
     * 带轮询方式的获取APP属性
     */
    public static final String GET_APP_CONFIG = "/gardatia/mos/base/rest/getAppConfig";

    /**
     * 带轮询方式的获取APP属性
     */
    public static final String APP_NEW_VERSION = "/gardatia/mos/app/rest/getNewVersion";

    /**
     * 文件上传接口
     */
    public static final String REPORTER_PATH = "/gardatia/platform/filemanager/rest/uploadToServer";

    /**
     * Upload path for the V3_NJ variant; the older upload path is REPORTER_PATH.
     */
    public static final String UPLOAD_FILE_V3_NJ = "/uusafe/mos/transfer/rest/v1/uploadMultipartFormFile";
    /**
     * 文件上传回调接口
     */
    public static final String REPORTER_NOTICE_PATH = "/gardatia/mos/base/rest/home/clientUpload";

    /**
     * 日志上传回调接口
     */
    public static final String CLIENT_REPORT = "/gardatia/mos/base/rest/report";

    /**
     * 下载地址
     */
    public static final String DOWNLOAD_APK = "/#/download";

    /**
     * 密码重置
     */
    public static final String RESET_PASSWORD = "/gardatia/mos/base/rest/resetPassword";

    /**
     * 修改密码
     */
    public static final String MODIFY_PASSWORD = "/gardatia/mos/base/rest/modifyPassword";

    /**
     * 获取客户端地址信息
     */
    public static final String GET_CLIENT_INFO = "/uusafe/mos/base/rest/v3/getClientInfo";

    /**
     * 申请使用说明
     */
    public static final String USER_LICENSE = "/#/license";

    /**
     * 获取聊天记录
     */
    public static final String DEVICE_HISTORY = "/gardatia/mos/app/rest/deviceHistory";

    /**
     * 更新用户头像
     */
    public static final String UPLOAD_PORTRAIT = "/gardatia/mos/app/rest/uploadPortrait";

    /**
     * 获取ad服务器状态
     */
    public static final String GET_AD_STATUS = "/gardatia/mos/base/rest/getAdLdapStatus";
    /**
     * 上传违规信息
     */
    public static final String UPLOAD_VIOLATION = "/gardatia/mos/device/rest/uploadViolation";

    /**
     * 上传截屏、录屏信息
     */
    public static final String SCREENSHOT_REPORT = "/gardatia/mos/device/rest/saveScreenShot";
    /**
     * V3_NJ counterpart of SCREENSHOT_REPORT, under the second prefix.
     */
    public static final String SCREENSHOT_REPORT_V3_NJ = "/uusafe/mos/client/rest/security/v1/uploadScreenShot";

    /**
     * 上报客户意见
     */
    public static final String FEEDBACK_COMMIT = "/gardatia/mos/device/rest/saveFeedback";

    /**
     * 获取客户意见回复状态
     */
    public static final String FEEDBACK_INFO = "/gardatia/mos/device/rest/getFeedback";

    /**
     *  消息队列
     */
    public static final String GET_MSG_QUEUE = "/gardatia/mos/base/rest/push/getMessageQueue";

    /**
     * Replaces only BASE_URL; HOST and BASE_URL_SERVER stay as they were.
     */
    public static void setBaseUrl(String url) {
        BASE_URL = url;
    }

    /**
     * Unlike the other addresses, this is a full URL that includes a path, and it uses plain http.
     */
    public static String FILE_SERVER = "http://192.168.1.248:8380/gardatia/platform/filemanager/rest/downloadFromServer";

    /**
     * Overwrites the whole URL, path included.
     */
    public static void setFileServer(String url) {
        FILE_SERVER = url;
    }

    /**
     * 文件下载回调
     */
    public static final String DOWNLOAD_CALLBACK = "/gardatia/mos/base/rest/download/callback";
}
