/*
 * A started service that cannot be bound: it turns intent commands into messages for one static
 * Handler, and that Handler carries out cloud login, permission, download, erase and protection
 * tasks. onStartCommand reads the bundle, applies any new server settings, checks the config and
 * queues messages. handleMessage then runs them one at a time on AppEnv's looper. Static helpers
 * start the service or post to the Handler, and they do nothing until onCreate has assigned it.
 * The same class also keeps an inline app list file in the cache directory and a lazily loaded
 * SandboxConfig shared by all callers.
 */
package com.gardatia.sandbox.sdk.daemon;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;

import com.welnetra.net.sdk.additional.GsonConverter;
import com.welnetra.net.sdk.additional.InterceptorImpl;
import com.gardatia.sandbox.controller.mode.ZAssetsExportor;
import com.gardatia.sandbox.controller.util.FileUtils;
import com.gardatia.sandbox.controller.utility.AppEnv;
import com.gardatia.sandbox.sdk.daemon.hook.SandboxConfig;
import com.gardatia.sandbox.sdk.daemon.app.CloudTasks;
import com.gardatia.sandbox.sdk.daemon.app.ProtectGuard;
import com.gardatia.sandbox.sdk.daemon.app.ServerConfig;
import com.gardatia.sandbox.sdk.daemon.support.AppManager;
import com.gardatia.sandbox.sdk.daemon.support.DebugLog;
import com.gardatia.sandbox.sdk.daemon.support.EraseFlags;
import com.gardatia.sandbox.sdk.daemon.support.FileUtil;
import com.gardatia.sandbox.sdk.daemon.support.GlobalConfig;
import com.gardatia.sandbox.sdk.daemon.support.NotificationReceiver;
import com.gardatia.sandboxsdk.publish.UUSandboxSdk;
import com.velnetec.platform.network.zhttp.base.HttpManager;
import com.velnetec.platform.network.zhttp.okhttp.OkHttpProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 主动发起sdk调用入口
 */

public class ZService extends Service {

    /**
     * Extra keys that onStartCommand and updatePermServer read from the starting intent.
     */
    public static final String BUNDLE_KEY_COMMAND = "command";
    public static final String BUNDLE_KEY_TOKEN = "token";
    public static final String BUNDLE_KEY_PASSWD = "passwd";
    public static final String BUNDLE_KEY_PACKAGE_NAME = "package_name";
    public static final String BUNDLE_KEY_PERM_URL = "perm_url";    //更新获取权限地址
    public static final String BUNDLE_KEY_APPKEY = "app_key";    //更新权限后 所需要的key
    public static final String BUNDLE_KEY_SECRETKEY = "secret_key";    //更新权限后 所需要的验证
    public static final String BUNDLE_KEY_COMPANY_CODE = "com_code";    //更新权限后 所需要的验证
    public static final String BUNDLE_KEY_DOC_TYPE = "docType";
    public static final String BUNDLE_KEY_SELF_APP_NAME = "app_name";                   //获取此应用真实名称

    /**
     * Each code is used both as the intent extra and as Message.what. onStartCommand accepts 1, 2,
     * 3, 4 and 7, and turns 7 into a 3 message. The handler acts on every code except 7.
     */
    public static final int COMMAND_UPDATE_PERMISSION = 1;    // 从服务器端更新权限
    public static final int COMMAND_LOGOUT = 2;            // 退出登录
    public static final int COMMAND_DOWNLOAD_APP = 3;      // 下载云端应用
    public static final int COMMAND_LOGIN = 4;             // 登录
    public static final int COMMAND_REPORT_ERASE = 5;      // 上报擦除结果
    public static final int COMMAND_ERASE = 6;             // 同步模式擦除
    public static final int COMMAND_DOWNLOAD_DOC_APP = 7;  // 下载文档应用
    public static final int COMMAND_UPLOAD_SCREEN_SHOT = 8;// 上传截屏文件
    public static final int COMMAND_UPDATE_PERMISSION_PLATFORM = 9;
    public static final int COMMAND_CHECK_PROTECT = 10;    // 检测防护死亡

    /**
     * Null until onCreate runs in this process. The static helpers below check for that and
     * otherwise drop the request without error.
     */
    public static Handler handler;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // The HTTP stack is set up with a timeout of 45 before any message can be queued, so
        // handler tasks that make network calls find it ready.
        HttpManager.init(OkHttpProvider.getInstance(), new InterceptorImpl(), GsonConverter.create())
                .setTimeOut(45).build();

        // Messages run one after another on the looper from AppEnv.getThreadLooper(), in the order
        // they were sent.
        handler = new Handler(AppEnv.getThreadLooper()) {
            @Override
            public void handleMessage(Message msg) {

                int command = msg.what;

                if (COMMAND_LOGIN == command) {
                    CloudTasks.login();
                } else if (COMMAND_UPDATE_PERMISSION == command) {
                    CloudTasks.getPermission();

                } else if (COMMAND_LOGOUT == command) {
                    GlobalConfig.clearLoginInfo();
                    AppManager.clearAppsPermission();
                } else if (COMMAND_DOWNLOAD_APP == command) {
                    NotificationReceiver.register();
                    // msg.obj is cast without a check. onStartCommand fills it either from the
                    // serializable package list or from a one-element URL list.
                    CloudTasks.downloadApps((List<String>) msg.obj);

                } else if (COMMAND_REPORT_ERASE == command) {
                    String[] infos = EraseFlags.getLoginInfo();
                    // A report needs exactly two non-empty values. Otherwise the flag is cleared
                    // and nothing is sent.
                    if(null == infos || 2 != infos.length || TextUtils.isEmpty(infos[0]) || TextUtils.isEmpty(infos[1])){

                        EraseFlags.clearFlagOne();
                        return;
                    }

                    CloudTasks.reportErase(infos[0], infos[1]);

                } else if (COMMAND_ERASE == command) {
                    EraseFlags.flushPendingErase();
                } else if(COMMAND_UPLOAD_SCREEN_SHOT == command){
                    FileUtil.uploadScreenShots();
                }else if(COMMAND_UPDATE_PERMISSION_PLATFORM == command){
                    CloudTasks.getPlatformPermission();
                } else if (COMMAND_CHECK_PROTECT == command) {
                    ProtectGuard.checkProtect();
                }
            }
        };

        // 启动2秒后检查防护进程的状态
        sendHandlerCommandDelayed(COMMAND_CHECK_PROTECT, 2 * 1000);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {

            // When dispatchFlags reports true, the command in this intent is skipped entirely.
            if (EraseFlags.dispatchFlags()) {
                return START_NOT_STICKY;
            }

            DebugLog.initDebugFlag();

            Bundle bundle = intent.getExtras();
            // -1 matches no command, so an intent without one does nothing.
            int command = bundle.getInt(BUNDLE_KEY_COMMAND, -1);
            if (COMMAND_UPDATE_PERMISSION == command) {
                // 保证导入信息在前
                updatePermServer(bundle);
                if (ServerConfig.initConfig(bundle.getString(BUNDLE_KEY_TOKEN, ""), bundle.getString(BUNDLE_KEY_PASSWD, ""))) {
                    String mName = bundle.getString(BUNDLE_KEY_SELF_APP_NAME, "");
                    if(!TextUtils.isEmpty(mName)) GlobalConfig.setAppName(AppEnv.getPackageName(), mName);
                    // In type-two mode no server request is queued. If the authorization has
                    // expired, app permissions are reset to the default JSON exported from assets.
                    if (ServerConfig.isTypeTwo()) {
                            if(!ServerConfig.isNotExpired()) {
                                DebugLog.logDebug("isPlatformFixedMode: auth out date: " + System.currentTimeMillis());
                                UUSandboxSdk.Permissions.setAppPerm(new ZAssetsExportor().getJsonUdbDefPermit(AppEnv.getPackageName()));
                            }
                            return START_NOT_STICKY;

                    }

                    // Type-one mode only fetches platform permissions and skips login and the
                    // screenshot upload.
                    if (ServerConfig.isTypeOne()) {
                        handler.sendEmptyMessage(COMMAND_UPDATE_PERMISSION_PLATFORM);
                        return START_NOT_STICKY;
                    }


                    // 如果未登陆，则先登陆
                    if(!GlobalConfig.isLoggedIn()){
                        // The login message is queued ahead of the permission request, so the
                        // handler starts login first.
                        handler.sendEmptyMessage(COMMAND_LOGIN);
                    }

                    handler.sendEmptyMessage(COMMAND_UPDATE_PERMISSION);

                    // 发送截屏信息
                    handler.sendEmptyMessage(COMMAND_UPLOAD_SCREEN_SHOT);

                } else {
                    DebugLog.logDebug("updatePermission: invalid config!");
                }

            } else if (COMMAND_DOWNLOAD_APP == command) {
                Message msg = handler.obtainMessage();
                msg.what = COMMAND_DOWNLOAD_APP;
                // sendAppDownloadCommand stores an ArrayList here. A missing or empty extra ends
                // the call without queuing.
                Object apps = bundle.getSerializable(BUNDLE_KEY_PACKAGE_NAME);
                if (null == apps) {
                    return START_NOT_STICKY;
                }

                msg.obj = apps;
                handler.sendMessage(msg);
            } else if (COMMAND_DOWNLOAD_DOC_APP == command) {
                int docType = bundle.getInt(BUNDLE_KEY_DOC_TYPE, -1);
                // A document request resolves its download URL from docType and reuses the app
                // download path with that single URL. An unknown type gives an empty URL and
                // nothing is queued.
                String downUrl = ServerConfig.getAppUrl(docType);
                if (TextUtils.isEmpty(downUrl)) {
                    return START_NOT_STICKY;
                }

                Message msg = handler.obtainMessage();
                msg.what = COMMAND_DOWNLOAD_APP;

                ArrayList<String> urls = new ArrayList<>();
                urls.add(downUrl);
                msg.obj = urls;

                handler.sendMessage(msg);
            }else if (COMMAND_LOGIN == command) {

                // 保证导入信息在前
                updatePermServer(bundle);
                if (ServerConfig.initConfig(bundle.getString(BUNDLE_KEY_TOKEN, ""), bundle.getString(BUNDLE_KEY_PASSWD, ""))) {
                    GlobalConfig.clearToken();
                    handler.sendEmptyMessage(COMMAND_LOGIN);
                } else {
                    DebugLog.logDebug("login: invalid config!");
                }

            } else if (COMMAND_LOGOUT == command) {

                handler.sendEmptyMessage(COMMAND_LOGOUT);
            }

        } catch (Throwable tr) {
            DebugLog.logThrowable(tr);
        }

        // Every path returns START_NOT_STICKY, including after a caught failure.
        return START_NOT_STICKY;
    }

    /**
     * Each of the four values replaces the stored setting only when it is present and non-empty,
     * so keys missing from the bundle keep their earlier values. Unlike the other three, the
     * secret key is never logged.
     */
    private void updatePermServer(Bundle bundle) {
        if (null == bundle) {
            return;
        }

        // 重设权限URL
        String newServer = bundle.getString(BUNDLE_KEY_PERM_URL, "");
        if (!TextUtils.isEmpty(newServer)) {
            DebugLog.logDebug("updatePermServer: update server: " + newServer);
            ServerConfig.setServerHost(newServer);
        }

        // 重设公司代码
        String companyCode = bundle.getString(BUNDLE_KEY_COMPANY_CODE, "");
        if (!TextUtils.isEmpty(companyCode)) {
            DebugLog.logDebug("updatePermServer: update company code: " + companyCode);
            ServerConfig.setCompanyCode(companyCode);
        }

        // 平台端用户 以下两个某些时候是没有的
        String newKey = bundle.getString(BUNDLE_KEY_APPKEY, "");
        if (!TextUtils.isEmpty(newKey)) {
            DebugLog.logDebug("updatePermServer: update app key: " + newKey);
            ServerConfig.setAppKey(newKey);
        }

        String newKeyScr = bundle.getString(BUNDLE_KEY_SECRETKEY, "");
        if (!TextUtils.isEmpty(newKeyScr)) {
            DebugLog.logDebug("updatePermServer: update secret key");
            ServerConfig.setAppSecret(newKeyScr);
        }

    }

    /**
     * Only the command is sent, so a permission or login command started this way carries empty
     * token and password and usually fails initConfig.
     */
    public static void sendCommand(int command) {
        Intent intent = new Intent(AppEnv.getContext(), ZService.class);
        intent.putExtra(BUNDLE_KEY_COMMAND, command);
        AppEnv.getContext().startService(intent);
    }

    public static void sendHandlerCommand(int what) {
        if (null == handler) {
            return;
        }

        handler.sendEmptyMessage(what);
    }

    public static void postHandler(Runnable runnable) {
        if (null == handler) {
            return;
        }

        handler.post(runnable);
    }

    public static void sendHandlerCommandDelayed(int what, long dealy) {
        if (null == handler) {
            return;
        }

        handler.sendEmptyMessageDelayed(what, dealy);
    }

    public static void postHandlerDelayed(Runnable runnable, long delay) {
        if (null == handler) {
            return;
        }

        handler.postDelayed(runnable, delay);
    }

    public static void sendAppDownloadCommand(List<String> needDownApps) {
        Intent intent = new Intent(AppEnv.getContext(), ZService.class);
        intent.putExtra(BUNDLE_KEY_COMMAND, COMMAND_DOWNLOAD_APP);
        // The list must really be an ArrayList or the cast throws. ArrayList is Serializable,
        // which lets onStartCommand read it back with getSerializable.
        intent.putExtra(BUNDLE_KEY_PACKAGE_NAME, (ArrayList<String>) needDownApps);

        AppEnv.getContext().startService(intent);
    }

    // 返回（修改的）内嵌应用列表存储文件
    public static String getInlineAppListPath() {
        return AppEnv.getContext().getCacheDir().getAbsolutePath() + "/gardatia_inline_app_list.udb";
    }

    /**
     * Returns null for a missing or empty file, for content with no names, or on any error. A
     * result from Arrays.asList has a fixed size.
     */
    public static List<String> getInlineAppList() {
        try {
            String listPath = getInlineAppListPath();
            String appList = FileUtils.readFile(listPath);
            if (TextUtils.isEmpty(appList)) {
                return null;
            }

            // Each name ends with ':'. Example: "a:b:" splits into [a, b], because split drops
            // trailing empty strings, and a file holding only ":" gives an empty array.
            String[] apps = appList.split(":");
            if (apps.length < 1) {
                return null;
            }

            return Arrays.asList(apps);

        } catch (Throwable tr) {
            tr.printStackTrace();
            return null;
        }
    }

    public static boolean addInlineApp(String packageName) {
        String listPath = getInlineAppListPath();
        String appList = FileUtils.readFile(listPath);
        String newList = packageName + ":";
        if (TextUtils.isEmpty(appList)) {
            newList = packageName + ":";
        } else {
            // A leading ':' is added so that every entry has ':' on both sides. Example: with
            // "a:b:" stored, adding "b" finds ":b:" in ":a:b:" and returns true without writing,
            // while adding "c" writes "a:b:c:". A name like "ab" never matches "b".
            if ((":" + appList).contains(":" + packageName + ":")) {
                return true;
            } else {
                newList = appList + newList;
            }
        }

        DebugLog.logDebug("addInlineApp: " + packageName + "," + newList);
        return FileUtils.writeFile(listPath, newList);
    }

    public static boolean delInlineApp(String packageName) {
        String listPath = getInlineAppListPath();
        String appList = FileUtils.readFile(listPath);
        if (TextUtils.isEmpty(appList)) {
            return true;
        } else {
            if ((":" + appList).contains(":" + packageName + ":")) {
                // Example: ":a:b:c:" with ":b:" replaced by ":" gives ":a:c:", and substring(1)
                // writes "a:c:". An empty or absent list, or a name not in it, counts as success.
                appList = (":" + appList).replace(":" + packageName + ":", ":").substring(1);
            } else {
                return true;
            }
        }

        DebugLog.logDebug("delInlineApp: " + packageName + "," + appList);
        return FileUtils.writeFile(listPath, appList);
    }


    // 保存沙箱策略信息
    public static SandboxConfig config = null;

    // 解析udb文件
    public static Object getConfig(String pkgName, int ruleId) {
        try {

            if (null == config) {
                ZAssetsExportor assetsExportor = new ZAssetsExportor();
                String filePath = assetsExportor.getJsonUdbLogin(pkgName);
                config = new SandboxConfig(filePath);
            }

            return config.getRuleValue(ruleId);

        } catch (Throwable tr) {
            DebugLog.logThrowable(tr);
        }
        return null;
    }

    public static String getSDKVersion(){
        return UUSandboxSdk.Sandbox.getSdkVersion();
    }

    public static String getVSAVersion(){
        return UUSandboxSdk.Sandbox.getEngineVersion();
    }

    /**
     * 是否需要下载文档应用
     */
    public static boolean needDownloadDocApp(int docType){
        // With no new token or password, this works only if initConfig succeeds from what it
        // already holds. Otherwise no download is reported as needed.
        if(!ServerConfig.initConfig(null, null)){
            return false;
        }
        DebugLog.logDebug("needDownloadDocApp: " + docType);
        String downUrl = ServerConfig.getAppUrl(docType);
        return !TextUtils.isEmpty(downUrl);
    }
}
