/*
 * Holds the process-wide state of the meeting SDK in static fields, and brings the SDK up through
 * initSdk, which onCreate calls and which returns early once mAppContext is set. Service hosts
 * start from built-in defaults. Manifest meta-data and the env.json asset can replace them, and so
 * can later calls to setUniformDomain or setHostUrls; those calls also start a domain lookup and a
 * voice-config download whose file path is passed to the native SDK. initSdk must assign
 * mAppContext before anything else, because the environment, phone, power, log-path and
 * config-path helpers all read it. The class also counts started activities to post foreground and
 * background events, and creates the database manager, share manager and global parameter cache on
 * demand.
 */
package com.cydelix;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.PowerManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.sellelor.uc.base.file.FileTransportFS;
import com.sellelor.uc.base.file.util.Logger;
import com.cydelix.client.tangsdkwapper.MainBusiness;
import com.cydelix.config.QsDefaultConfiguration;
import com.cydelix.db.DatabaseManager;
import com.cydelix.http.biz.resp.GetInterfaceDomainResp;
import com.cydelix.http.subscriber.BaseSubscriber;
import com.cydelix.http.util.HttpMethods;
import com.cydelix.net.http.HttpErrorCode;
import com.cydelix.net.http.resp.bean.LoginResp;
import com.cydelix.net.utils.LogUtil;
import com.cydelix.reference.skin.manager.SkinConfig;
import com.cydelix.reference.skin.manager.attr.AppBarAttr;
import com.cydelix.reference.skin.manager.attr.CheckBoxAttr;
import com.cydelix.reference.skin.manager.attr.ProgressBarAttr;
import com.cydelix.reference.skin.manager.attr.SwitchViewAttr;
import com.cydelix.reference.skin.manager.loader.SkinManager;
import com.cydelix.reference.util.StringUtils;
import com.cydelix.sdk.FileUtils;
import com.cydelix.sdk.SDKConfig;
import com.cydelix.sdk.TangInterface;
import com.cydelix.tangmeeting.bean.CmdlineBean;
import com.cydelix.tangmeeting.common.Constants;
import com.cydelix.tangmeeting.bean.EnvBean;
import com.cydelix.tangmeeting.bean.HostUrls;
import com.cydelix.tangmeeting.chat.emoji.EmojiManager;
import com.cydelix.tangmeeting.meeting.audio.HeadsetManager;
import com.cydelix.tangmeeting.rxbus.event.BackstageEvent;
import com.cydelix.tangmeeting.share.ShareManger;
import com.cydelix.tangmeeting.state.ConferenceContext;
import com.cydelix.tangmeeting.state.LoginContext;
import com.cydelix.tangmeeting.util.CrashHandler;
import com.cydelix.tangmeeting.util.SharedUtils;
import com.cydelix.tangmeeting.util.SystemUtils;
import com.tang.gnettangsdk.CGNetTangVariant;
import com.tang.gnettangsdk.GNetTangSDKWrapper;
import com.tang.gnettangsdk.gnettangsdkConstants;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;

/**
 *  应用的全局管理
 */
public class TangSdkApp extends MultiDexApplication {
    public static final String TAG = TangSdkApp.class.getSimpleName();
    /**
     * These codes are compared with the "envs" preference, which also indexes envBeanList. Only
     * ONLINE is read in this class. Note that OFFLINE_D is 2 and OFFLINE is 3, so the numbers do
     * not follow declaration order.
     */
    public static final int ONLINE = 0;//线上
    public static final int BETA = 1;//贝塔
    public static final int OFFLINE = 3;//离线生产
    public static final int OFFLINE_D = 2;//离线dev


    /**
     * The no-argument Handler binds to the looper of the thread that constructs the application,
     * which is the main thread during normal process start.
     */
    public Handler handler = new Handler();
    /**
     * initSdk sets both fields to the same context. A non-null mAppContext is what makes later
     * initSdk calls return at once.
     */
    public static Context mAppContext, appContext;
    public static com.cydelix.modules.Modules modules = new com.cydelix.modules.Modules();
    public static CmdlineBean mCmdLine = null;
    public static LoginResp mLoginData = null;
    public static DatabaseManager dbManager = null;
    public static ShareManger mShareManger = null;
    //SDK 预先处理进程
    public static SdkBroadcastPreProcess mSdkPreProcess = new SdkBroadcastPreProcess();
    public static QsDefaultConfiguration qsConfig;
    public static PowerManager powerManager;
    public static PowerManager.WakeLock wakeLock;
    public static Map<String, Long> timeMap;
    public static HeadsetManager headsetManager;
    /**
     * When this is empty, getLogPath builds a default under the app files directory on every call.
     */
    public static String logPath;
    /**
     * setUniformDomain replaces the whole array, but only its first element is then applied as the
     * uniform host.
     */
    public static String[] masterDomianHostUrl = {"https://uniform.meeting.example"};
    /**
     * These defaults can be overridden in three places: manifest meta-data in initEnvBeanList,
     * setHostUrls, and the interface-domain lookup.
     */
    public static String customConfigUniformHostUrl = "https://uniform.meeting.example";
    public static String customConfigMeetServiceHostUrl = "https://uniform.meeting.example";
    public static String customConfigCydelixHostUrl = "https://www.meeting.example";
    public static String customConfigMeetnowHostUrl = "https://meetnow.meeting.example";
    public static String customConfigStatisticHostUrl = "https://statis.meeting.example";
    public static String customConfigUsHostUrl = "https://meet-e-update.meeting.example";
    /**
     * Once true, getUniformHostUrl and getMeetserviceHostUrl ignore the selected environment and
     * return the custom values directly.
     */
    public static boolean hasSetHostUrl = false;
    /**
     * Set only by setUniformDomain and cleared only by a non-null lookup response, so after a
     * failed lookup the next getInterfaceDomain call tries again.
     */
    public static boolean needGetInterfaceDomain = false;
    public static ActivityLifecycleCallbacks activityLifecycleCallbacks = null;
    // 已启动的 Activity 数量，用于判断前后台切换
    public static int count = 0;

    /**
     * Index 0 is the online entry built from the custom hosts, and the env.json entries follow in
     * file order. The "envs" preference value is used directly as an index into this list.
     */
    public static List<EnvBean> envBeanList;

    /**
     * Meta-data overrides are read before the list is built, so the online entry at index 0
     * already carries them. The asset is opened through getAppContext(), so mAppContext must be
     * set first, which initSdk guarantees.
     */
    public static void initEnvBeanList(Context context) {
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo.metaData != null) {
                String uniformHostUrlFromMeta = appInfo.metaData.getString("gnet.uniformHostUrl");
                if (!TextUtils.isEmpty(uniformHostUrlFromMeta)) {
                    customConfigUniformHostUrl = uniformHostUrlFromMeta;
                }
                String meetserviceHostUrlFromMeta = appInfo.metaData.getString("gnet.meetserviceHostUrl");
                if (!TextUtils.isEmpty(meetserviceHostUrlFromMeta)) {
                    customConfigMeetServiceHostUrl = meetserviceHostUrlFromMeta;
                }
                String cydelixHostUrlFromMeta = appInfo.metaData.getString("gnet.cydelixHostUrl");
                if (!TextUtils.isEmpty(cydelixHostUrlFromMeta)) {
                    customConfigCydelixHostUrl = cydelixHostUrlFromMeta;
                }
                String meetnowHostUrlFromMeta = appInfo.metaData.getString("gnet.meetnowHostUrl");
                if (!TextUtils.isEmpty(meetnowHostUrlFromMeta)) {
                    customConfigMeetnowHostUrl = meetnowHostUrlFromMeta;
                }
                String statisticHostUrlFromMeta = appInfo.metaData.getString("gnet.statisHostUrl");
                if (!TextUtils.isEmpty(statisticHostUrlFromMeta)) {
                    customConfigStatisticHostUrl = statisticHostUrlFromMeta;
                }
                String usHostUrlFromMeta = appInfo.metaData.getString("gnet.usHostUrl");
                if (!TextUtils.isEmpty(usHostUrlFromMeta)) {
                    customConfigUsHostUrl = usHostUrlFromMeta;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, only a log line is written, and the list is still built
            // from the built-in defaults.
            Log.e(TAG, e.getMessage());
        }
        // The list is recreated on every call, so a repeated call does not duplicate entries.
        envBeanList = new ArrayList<>();
        EnvBean onlineBean = new EnvBean("", "线上", customConfigUniformHostUrl, customConfigMeetServiceHostUrl);
        envBeanList.add(onlineBean);
        try {
            AssetManager assetManager = getAppContext().getAssets();
            // If env.json is missing, the IOException is logged and the list keeps only the online
            // entry.
            InputStream input = assetManager.open("env.json");
            InputStreamReader inputStreamReader = new InputStreamReader(input, "UTF-8");// 解决中文乱码问题
            BufferedReader bufferReader = new BufferedReader(inputStreamReader);
            String line;
            StringBuilder sb = new StringBuilder();
            while ((line = bufferReader.readLine()) != null) {
                // Lines are joined without separators; JSON treats newlines as whitespace, so this
                // parses the same way.
                sb.append(line);
            }
            bufferReader.close();
            inputStreamReader.close();
            JSONArray envArray = new JSONArray(sb.toString());
            // getString throws when a key is missing. The JSONException then stops the loop, but
            // entries added before the bad element stay in the list.
            for (int i = 0; i < envArray.length(); i++) {
                JSONObject jsonObject = envArray.getJSONObject(i);
                String id = jsonObject.getString("id");
                String title = jsonObject.getString("title");
                String url = jsonObject.getString("url");
                String meetServiceUrl = jsonObject.getString("meetServiceURL");
                EnvBean envBean = new EnvBean(id, title, url, meetServiceUrl);
                envBeanList.add(envBean);
            }
        } catch (IOException e) {
            LogUtil.e(TAG, e.getMessage(), e);
        } catch (JSONException e) {
            LogUtil.e(TAG, e.getMessage(), e);
        }
    }

    public static List<EnvBean> getEnvBeanList() {
        return envBeanList;
    }

    public static boolean isOnlineServer() {
        // The default of 0 means a device that never stored an environment counts as online.
        int envs = (int) SharedUtils.get(getAppContext(), "envs", 0);
        return envs == ONLINE;
    }

    /**
     * 统一 Host
     *
     * @return
     */
    public static String getUniformHostUrl() {
        if (hasSetHostUrl) {
            return customConfigUniformHostUrl;
        }
        // Example: with env.json holding two entries the list size is 3. envs=2 returns the second
        // file entry's url, while envs=5 falls back to customConfigUniformHostUrl. envBeanList
        // must already be built.
        int envs = (int) SharedUtils.get(mAppContext, "envs", ONLINE);
        String result = customConfigUniformHostUrl;
        if (envs < envBeanList.size()) {
            result = envBeanList.get(envs).url;
        }
        return result;
    }

    /**
     * 会议服务 Host
     *
     * @return
     */
    public static String getMeetserviceHostUrl() {
        if (hasSetHostUrl) {
            return customConfigMeetServiceHostUrl;
        }
        // This uses the same index rule as getUniformHostUrl, but reads meetServiceUrl from the
        // selected entry.
        int envs = (int) SharedUtils.get(mAppContext, "envs", ONLINE);
        String result = customConfigMeetServiceHostUrl;
        if (envs < envBeanList.size()) {
            result = envBeanList.get(envs).meetServiceUrl;
        }
        return result;
    }

    /**
     * 官网 Host
     *
     * @return
     */
    public static String getCydelixHostUrl() {
        // Unlike the uniform and meet-service hosts, this host and the ones below do not depend on
        // the selected environment. Only meta-data and setHostUrls change them.
        return customConfigCydelixHostUrl;
    }

    /**
     * Meetnow Host
     *
     * @return
     */
    public static String getMeetnowHostUrl() {
        return customConfigMeetnowHostUrl;
    }

    public static String getStatisticHostUrl() {
        return customConfigStatisticHostUrl;
    }

    public static String getUsHostUrl() {
        return customConfigUsHostUrl;
    }

    /**
     * 设置主域名，用于获取接口域名和配置文件
     *
     * @param masterHostUrls
     */
    public static void setUniformDomain(String[] masterHostUrls) {
        Log.i(TAG, "setDomain");
        // A null or empty array returns before any state changes.
        if (masterHostUrls == null || masterHostUrls.length <= 0) {
            return;
        }
        Log.i(TAG, "setDomain masterHostUrls:" + StringUtils.join(masterHostUrls, ","));
        masterDomianHostUrl = masterHostUrls;
        String firstMasterHostUrl = masterHostUrls[0];
        // The comparison runs before setHostUrls replaces the uniform host. Example: if the
        // current host is A, passing [A, B] sets the flag and runs the lookup. Passing [C] leaves
        // the flag as it was and switches the host to C.
        if (TextUtils.equals(customConfigUniformHostUrl, firstMasterHostUrl)) {
            needGetInterfaceDomain = true;
        }
        // The six-argument HostUrls carries only the uniform host. setHostUrls skips the null
        // fields, sets hasSetHostUrl and refreshes the voice config.
        setHostUrls(new HostUrls(firstMasterHostUrl, null, null, null, null, null));
        getInterfaceDomain();
    }

    public static void getInterfaceDomain() {
        // Without the flag this is a no-op, so calls from elsewhere only hit the network while a
        // lookup is pending.
        if (!needGetInterfaceDomain) {
            return;
        }
        HttpMethods.getInstance().getInterfaceDomain(new BaseSubscriber<GetInterfaceDomainResp>() {
            @Override
            public void onSuccess(GetInterfaceDomainResp getInterfaceDomainResp) {
                if (getInterfaceDomainResp != null) {
                    // The flag is cleared as soon as any non-null response arrives, even if every
                    // domain array in it is empty.
                    needGetInterfaceDomain = false;
                    String meetServiceHostUrl = null;
                    String cydelixHostUrl = null;
                    String meetnowHostUrl = null;
                    String statisticHostUrl = null;
                    // Only the first domain of each array is used. A null or empty array leaves
                    // the local null in place, and setHostUrls then keeps the current host for
                    // that service.
                    if (getInterfaceDomainResp.getMeetserviceDomain() != null && getInterfaceDomainResp.getMeetserviceDomain().length > 0) {
                        meetServiceHostUrl = getInterfaceDomainResp.getMeetserviceDomain()[0];
                    }
                    if (getInterfaceDomainResp.getOfficialWebSiteDomain() != null && getInterfaceDomainResp.getOfficialWebSiteDomain().length > 0) {
                        cydelixHostUrl = getInterfaceDomainResp.getOfficialWebSiteDomain()[0];
                    }
                    if (getInterfaceDomainResp.getMeetnowDomain() != null && getInterfaceDomainResp.getMeetnowDomain().length > 0) {
                        meetnowHostUrl = getInterfaceDomainResp.getMeetnowDomain()[0];
                    }
                    if (getInterfaceDomainResp.getStatisDomain() != null && getInterfaceDomainResp.getStatisDomain().length > 0) {
                        statisticHostUrl = getInterfaceDomainResp.getStatisDomain()[0];
                    }
                    setHostUrls(new HostUrls(null, meetServiceHostUrl, cydelixHostUrl, meetnowHostUrl, statisticHostUrl));
                }
            }

            // Nothing changes on failure, so needGetInterfaceDomain stays true and a later
            // getInterfaceDomain call repeats the request.
            @Override
            public void onFailed(int code, String msg, Object data) {

            }
        });
    }

    /**
     * 设置 Host Urls
     *
     * @param hostUrls
     */
    public static void setHostUrls(HostUrls hostUrls) {
        // A null argument skips all overrides and the flag, but the voice config is still
        // refreshed below.
        if (hostUrls != null) {
            String uniformHostUrl = hostUrls.getUniformHostUrl();
            String meetServiceHostUrl = hostUrls.getMeetServiceHostUrl();
            String cydelixHostUrl = hostUrls.getQsHostUrl();
            String meetnowHostUrl = hostUrls.getMeetnowHostUrl();
            String statisticHostUrl = hostUrls.getStatisticHostUrl();
            String usHostUrl = hostUrls.getUsHostUrl();
            // Each null or empty field keeps the current value, so callers can update a single
            // host by passing nulls for the others.
            if (!TextUtils.isEmpty(uniformHostUrl)) {
                customConfigUniformHostUrl = uniformHostUrl;
            }
            if (!TextUtils.isEmpty(meetServiceHostUrl)) {
                customConfigMeetServiceHostUrl = meetServiceHostUrl;
            }
            if (!TextUtils.isEmpty(cydelixHostUrl)) {
                customConfigCydelixHostUrl = cydelixHostUrl;
            }
            if (!TextUtils.isEmpty(meetnowHostUrl)) {
                customConfigMeetnowHostUrl = meetnowHostUrl;
            }
            if (!TextUtils.isEmpty(statisticHostUrl)) {
                customConfigStatisticHostUrl = statisticHostUrl;
            }
            if (!TextUtils.isEmpty(usHostUrl)) {
                customConfigUsHostUrl = usHostUrl;
            }
            // This is set whenever a non-null HostUrls arrives, even if every field in it was
            // empty, which pins the two env-dependent getters to the custom values.
            hasSetHostUrl = true;
        }
        setVoiceConfig();
    }

    /**
     * 保存语音配置参数
     */
    public static void setVoiceConfig() {
        // The file written by earlier runs supplies a version to send with the request. The SDK is
        // pointed at the same path whether the request completes or fails.
        final String configPath = getConfigPath();
        File configFolder = new File(configPath);
        final String configFilePath = getConfigPath() + File.separator + "config.json";
        if (!configFolder.exists()) {
            configFolder.mkdirs();
        }
        Log.i(TAG, "configPath: " + configPath);
        String oldConfig = "";
        try {
            // A read failure leaves oldConfig empty, which makes the request carry version "0".
            oldConfig = FileUtils.readFile(configFilePath, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String currentVersion = "0";
        // Example: a stored {"code":0,"data":{"version":"5"}} sends "5". A non-zero code, a
        // missing data object or unparsable text sends "0". optInt returns 0 when "code" is
        // absent, so a file without a code is still accepted.
        if (!TextUtils.isEmpty(oldConfig)) {
            try {
                JSONObject configJo = new JSONObject(oldConfig);
                JSONObject dataJo = configJo.optJSONObject("data");
                if (configJo.optInt("code") == 0 && dataJo != null) {
                    currentVersion = dataJo.optString("version", "0");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        HttpMethods.getInstance().getVoiceConfig(2, currentVersion, new Subscriber<String>() {
            @Override
            public void onCompleted() {
                Log.i(TAG, "设置设备语音参数: onCompleted: path = " + configFilePath);
                // The SDK receives the file path, not its content, so it reads whatever
                // config.json holds at that moment, which may be the previous download.
                CGNetTangVariant cgNetTangVariant = new CGNetTangVariant(configFilePath);
                GNetTangSDKWrapper.getGNetTangService().setGNetTangConfig(
                        gnettangsdkConstants.GNETTANGCONFIG_SETCONFCONFIGPATH, cgNetTangVariant);
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                // After an error the SDK still gets the path, so it falls back to the last stored
                // file, if one exists.
                Log.i(TAG, "设置设备语音参数: onError: path = " + configFilePath);
                CGNetTangVariant cgNetTangVariant = new CGNetTangVariant(configFilePath);
                GNetTangSDKWrapper.getGNetTangService().setGNetTangConfig(
                        gnettangsdkConstants.GNETTANGCONFIG_SETCONFCONFIGPATH, cgNetTangVariant);
            }

            @Override
            public void onNext(String configResp) {
                Log.i(TAG, "设置设备语音参数: configResp = " + configResp);
                // A null or non-zero-code response returns early and leaves the stored file
                // untouched.
                if (configResp == null) {
                    return;
                }
                try {
                    JSONObject configJo = new JSONObject(configResp);
                    if (configJo.optInt("code") != 0) {
                        return;
                    }
                    try {
                        // The file is rewritten only after the response has parsed as JSON with
                        // code 0.
                        FileUtils.writeFile(configFilePath, configResp, "UTF-8", true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public static void initSdk(Context context) {
        // A null context or an earlier successful call makes this return immediately, so the body
        // runs at most once per process.
        if (context == null || mAppContext != null) {
            return;
        }
        mCmdLine = new CmdlineBean();
        // This must come first because initMeeting, initEnvBeanList, initPhoneStateListener and
        // initPowerManager all read mAppContext.
        mAppContext = appContext = context;
        initMeeting(context);
        initEnvBeanList(context);
        initConfiguration();
        initPhoneStateListener();
        initPowerManager();
        headsetManager = new HeadsetManager(context);

        /** default config */
        if (!SharedUtils.contains(context, "showNetworkTip")) {
            // The default is written only when the key is absent, so a value the user stored
            // earlier is kept.
            SharedUtils.put(context, "showNetworkTip", true);
        }
        initSkin(context);

        // Lifecycle tracking needs an Application. For other contexts, onCreate performs the
        // registration later.
        if (context instanceof Application) {
            registerActivityLifeCycle((Application)context);
        }

        // initialize FS lib
        FileTransportFS.init(getLogPath());
        FileTransportFS.setLogger(new Logger() {
            @Override
            public void i(String tag, String msg) {
                LogUtil.i("fslib -> " + tag, msg);
            }

            @Override
            public void w(String tag, String msg) {
                LogUtil.w("fslib -> " + tag, msg);
            }
        });
        // An empty site id maps to 0. Otherwise Integer.parseInt requires the id to be a numeric
        // string.
        FileTransportFS.fsInit(StringUtils.isNotEmpty(LoginContext.getInstance().getSiteId()) ?
                        Integer.parseInt(LoginContext.getInstance().getSiteId()) : 0, 1, 1,
                getLogPath());
    }

    public static void registerActivityLifeCycle(Application app) {
        // Only the first call registers, so the calls from initSdk and onCreate produce a single
        // set of callbacks; later calls with another Application are ignored.
        if (activityLifecycleCallbacks == null) {
            activityLifecycleCallbacks = new ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

                }

                @Override
                public void onActivityStarted(Activity activity) {
                    // Example: A starts (0 to 1, foreground event), B starts (2), A stops (1), B
                    // stops (0, background event). Because the next activity starts before the
                    // previous one stops, switching screens inside the app posts nothing.
                    if (count == 0) {
                        LogUtil.i(TAG, "切到前台--->" + activity.getLocalClassName());
                        EventBus.getDefault().post(new BackstageEvent(false));
                    }
                    count++;
                }

                @Override
                public void onActivityResumed(Activity activity) {

                }

                @Override
                public void onActivityPaused(Activity activity) {

                }

                @Override
                public void onActivityStopped(Activity activity) {
                    count--;
                    if (count == 0) {
                        LogUtil.i(TAG, "切到后台--->" + activity.getLocalClassName());
                        EventBus.getDefault().post(new BackstageEvent(true));
                    }
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

                }

                @Override
                public void onActivityDestroyed(Activity activity) {

                }
            };
            app.registerActivityLifecycleCallbacks(activityLifecycleCallbacks);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i(TAG, "onCreate");
        initSdk(this);
        if (!SharedUtils.contains(this, "showNetworkTip")) {
            SharedUtils.put(this, "showNetworkTip", true);
        }

        registerActivityLifeCycle(this);
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex is installed in attachBaseContext so that classes in secondary dex files can
        // load before onCreate runs.
        MultiDex.install(this);
    }

    /**
     *  初始化MeetingSdk
     *
     */
    public static void initMeeting(Context context) {
        // getLogPath reads mAppContext, so this method depends on initSdk having set it first.
        LogUtil.i(TAG,"LogPath--->" + getLogPath());
        MainBusiness.getInstance().init(context, getLogPath());
        EmojiManager.getInstance().loadEmojiPackage(context);
        //Catch runtime message
        mSdkPreProcess.start();
        HttpErrorCode.init(context);
        // The crash handler is installed only when the SDK configuration enables it.
        if (TangInterface.config().enableCrashHandler()) {
            LogUtil.i(TAG, "init crash handler");
            CrashHandler.getInstance().init(context);
        }
        printVersionInfo();
    }

    public static void printVersionInfo(){
        // All device, platform, app and SDK version details are written as a single log line.
        StringBuffer logBuffer = new StringBuffer("");
        logBuffer.append("---> android.os.Build.MANUFACTURER :").append(android.os.Build.MANUFACTURER);
        logBuffer.append(", model:").append(Build.MODEL);
        logBuffer.append(", sdk:").append(Build.VERSION.SDK_INT);
        logBuffer.append(",platform sdk version: ").append(GNetTangSDKWrapper.getGNetTangService().getGNetTangVersion());
        logBuffer.append(",app version:")
                .append(SystemUtils.getAppVersion())
                .append(",appId:")
                .append(SystemUtils.getAppPackname())
                .append(",tangsdk version:")
                .append(SDKConfig.SDK_VERSION);
        LogUtil.i(TAG,logBuffer.toString());

    }

    /**
     * 初始化电量管理器
     */
    public static void initPowerManager() {
        powerManager = (PowerManager) mAppContext.getSystemService(Context.POWER_SERVICE);
        // The lock is created but not acquired here. enableKeepScreenOn acquires and releases it,
        // and a screen-dim lock keeps the screen on at reduced brightness while held.
        wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "Gnet:gent");
    }

    /**
     * The isHeld checks make repeated calls with the same flag no-ops. The lock is acquired
     * without a timeout, so it stays held until a call with false. wakeLock is null until initSdk
     * has run.
     */
    public static void enableKeepScreenOn(boolean enable) {
        if (enable) {
            if (!wakeLock.isHeld()) {
                LogUtil.i(TAG, "--> keep screen on");
                wakeLock.acquire();
            }
        } else {
            if (wakeLock.isHeld()) {
                LogUtil.i(TAG, "--> cancel keep screen on");
                wakeLock.release();
            }
        }
    }

    /**
     * 电话状态监听
     */
    public static PhoneStateListener phoneStateListener;
    public static TelephonyManager telephonyManager;

    public static void initPhoneStateListener() {
        telephonyManager = (TelephonyManager) mAppContext.getSystemService(Context.TELEPHONY_SERVICE);
        phoneStateListener = new QsPhoneStateListener();
        // A single listener subscribes to both call-state and data-connection events and forwards
        // each one as a broadcast.
        telephonyManager.listen((PhoneStateListener) phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE | PhoneStateListener.LISTEN_DATA_CONNECTION_STATE);
    }

    public static void initConfiguration() {
        // getQsConfig and setWechatInviteEnabled use this object, so both need initSdk to have
        // run.
        qsConfig = new QsDefaultConfiguration();
    }

    public static QsDefaultConfiguration getQsConfig() {
        return qsConfig;
    }

    /**
     * Each event becomes a broadcast limited to this package by setPackage. The actions are
     * "phoneState" and "dataStateChange", and their extras carry the raw state values and the
     * incoming number.
     */
    public static class QsPhoneStateListener extends PhoneStateListener {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            Intent intent = new Intent("phoneState");
            intent.putExtra("phoneState", state);
            intent.putExtra("phoneNum", incomingNumber);
            intent.setPackage(mAppContext.getPackageName());
            mAppContext.sendBroadcast(intent);
        }

        @Override
        public void onDataConnectionStateChanged(int state) {
            Intent intent = new Intent("dataStateChange");
            intent.putExtra("dataState", state);
            intent.setPackage(mAppContext.getPackageName());
            mAppContext.sendBroadcast(intent);
        }
    }

    @Override
    public void onTerminate() {
        // This stops the broadcast pre-processor that initMeeting started.
        mSdkPreProcess.stop();
        super.onTerminate();
    }

    public static com.cydelix.modules.Modules getModules() { return modules; }

    public static Context getAppContext() {
        return mAppContext;
    }

    public Handler getHandler() {
        return handler;
    }

    @Override
    public void onTrimMemory(int level) {
        // The trim level is only logged; nothing is released here.
        LogUtil.i(TAG, "onTrimMemory-> level =" + level);
        super.onTrimMemory(level);
    }

    @Override
    public void onLowMemory() {
        LogUtil.i(TAG, "onLowMemory-> will clear memory cache...");
        // clearCache only logs and requests a garbage collection.
        clearCache();
        super.onLowMemory();
    }

    //公共全局缓存参数
    public static ContentValues paramCache = new ContentValues();

    /**
     * 获取全局参数缓存容器
     *
     * @return 返回paramCache实例
     */
    public static ContentValues getGlobalParams() {
        // paramCache starts non-null, so this branch runs only after something assigns null. The
        // lock is mAppContext, so initSdk must have run before that case.
        if (null == paramCache) {
            synchronized (mAppContext) {
                if (null == paramCache) {
                    LogUtil.i(TAG, "getGlobalParams->param cache is null, will create a new one");
                    paramCache = new ContentValues();
                }
            }

        }
        return paramCache;
    }

    /**
     * 清理内存缓存，尽量使DVM的可用资源达到最大
     */
    public void clearCache() {

        LogUtil.i(TAG, "clearCache->");

        //调用GC
        System.gc();
    }

    /**
     * 清理用户缓存
     */
    public void clearUserCache() {
        // The elapsed time is logged. clearDataCache is empty, so the work done here is removing
        // the four user keys from paramCache.
        Log.i(TAG, "clearUserCache");
        long startTime = System.currentTimeMillis();
        //清理数据
        clearDataCache();
        if (null != paramCache) {
            paramCache.remove(Constants.GLOBAL_USER_DBNAME);
            paramCache.remove(Constants.GLOBAL_USER_KEY);
            paramCache.remove(Constants.GLOBAL_USER_PREFNAME);
            paramCache.remove(Constants.GLOBAL_USER_LOGINTIME);
        }
        long endTime = System.currentTimeMillis();
        LogUtil.i(TAG, "clearUserCache->use time: %dms", (endTime - startTime));
    }

    /**
     * 清除数据缓存
     *
     */
    public void clearDataCache() {

    }

    @Override
    public void finalize() throws Throwable {
        LogUtil.i(TAG, "finalize");
        //clear the user cache data
        clearUserCache();
        super.finalize();
    }

    /**
     * 获取数据库管理对象
     *
     * @return 返回DatabaseManager实例
     */
    public static DatabaseManager getDbManager() {
        // The manager is created on first use from the application context and reused on later
        // calls; the share manager below follows the same rule.
        if (null == dbManager) {
            dbManager = new DatabaseManager(mAppContext);
        }
        return dbManager;
    }

    public static ShareManger getShareManger() {
        if (mShareManger == null) {
            mShareManger = new ShareManger(mAppContext);
        }

        return mShareManger;
    }

    public static CmdlineBean getmCmdLine() {
        return mCmdLine;
    }

    public static boolean isShowNetworkTip() {
        // This defaults to false, but initSdk stores true when the key is absent, so after startup
        // an unset preference reads as true.
        return (boolean) SharedUtils.get(getAppContext(), "showNetworkTip", false);
    }

    public static boolean isDebugMode() {
        // This returns true regardless of build type or configuration.
        return true;
    }

    public static HeadsetManager getHeadsetManager() {
        return headsetManager;
    }

    public static String getLogPath() {
        // The default is recomputed on every call and not stored, so a later setLogPath takes
        // effect immediately for callers of this method.
        if (TextUtils.isEmpty(logPath)) {
            return mAppContext.getFilesDir().getAbsolutePath() + "/log/base";
        }
        return logPath;
    }

    public static void setLogPath(Context context, String path) {
        // Only this field and ConferenceContext are updated. FileTransportFS received its path
        // during initSdk.
        logPath = path;
        ConferenceContext.getInstance().setLogPath(context, path);
    }

    public void setWechatInviteEnabled(boolean enable) {
        // This delegates to qsConfig, which is null before initConfiguration has run.
        qsConfig.setWechatInviteEnabled(enable);
    }

    public static String getConfigPath() {
        // This uses the app-specific external "config" directory. If that is unavailable and the
        // call returns null, the root of external storage is used instead.
        File externalFilesDir = mAppContext.getExternalFilesDir("config");
        if (externalFilesDir != null) {
            return externalFilesDir.getAbsolutePath();
        }
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    public static void initSkin(Context context) {
        // 初始化换肤框架
        SkinManager.getInstance().init(context);
        // 把需要换肤的控件的属性加入,这样在切换皮肤的时候就会去读取对应的skin包取出相应的属性
        SkinConfig.addSupportAttr("gnet_stateOnColor", new SwitchViewAttr());
        // Each registered attribute name is paired with the handler that applies it when the skin
        // changes.
        SkinConfig.addSupportAttr("gnet_rightTextColor", new AppBarAttr());
        SkinConfig.addSupportAttr("indeterminateDrawable", new ProgressBarAttr());
        SkinConfig.addSupportAttr("button", new CheckBoxAttr());

        // When the default skin is selected, the default theme is restored so that no stale skin
        // package stays applied.
        if (SkinConfig.isDefaultSkin(context)) {
            SkinManager.getInstance().restoreDefaultTheme();
        }
    }
}
