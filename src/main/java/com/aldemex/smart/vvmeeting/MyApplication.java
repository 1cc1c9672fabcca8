package com.aldemex.smart.vvmeeting;

import android.app.Application;

import com.leo.commontools.ToastUtils;
import com.leo.model.NewYear;
import com.leo.model.SettingModel;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.aldemex.smart.vvmeeting.dao.UserPO;
import com.aldemex.smart.vvmeeting.prefs.MyPref_;
import com.aldemex.smart.vvmeeting.rest.MyBackgroundTask;

import org.androidannotations.annotations.EApplication;
import org.androidannotations.annotations.sharedpreferences.Pref;

import lombok.Getter;
import lombok.Setter;

/**
 * The application: holds the signed-in user, the user's meeting settings and a meeting number and
 * password waiting to be joined (from a link or a scan).
 */
@EApplication
@Getter
@Setter
public class MyApplication extends Application {

    @Pref
    public MyPref_ pref;

    public UserPO userPO;
    public SettingModel settingModel;
    public String meetingNo;
    public String password;
    /**
     * Signed in: as the server's user (UserDAO), or as a guest through the join screen's phone check.
     */
    public boolean zzyIsLogin;
    public NewYear newYear;
    /**
     * The installed versionCode, sent as the phoneAppVersion header.
     */
    public int appVersion;

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.addLogAdapter(new AndroidLogAdapter());
        ToastUtils.initToast(this);
        // Third-party SDKs start only once the user has agreed to the privacy policy.
        if (pref.isAgreed().get()) {
            initThirdSdk();
        }
    }

    /**
     * Sets up the third-party SDKs: registers the app with WeChat (WXAppRegisterReceiver renews it).
     */
    public void initThirdSdk() {
        WXAPIFactory.createWXAPI(this, MyBackgroundTask.WX_APP_ID, true).registerApp(MyBackgroundTask.WX_APP_ID);
    }

    /**
     * The in-meeting websocket (speech recognition and recording events): opened with the first
     * listener, at socketUrl (the string socket_url unless set), closed by socketEnd.
     */
    public String socketUrl;
    public com.zhangke.websocket.WebSocketManager webSocketManager;

    public void addListener(com.zhangke.websocket.SocketListener listener) {
        if (webSocketManager == null) {
            webSocketManager = new com.zhangke.websocket.WebSocketManager(socketUrl != null ? socketUrl : getString(R.string.socket_url),
                    new com.leo.zoomhelper.socket.AppResponseDispatcher());
            webSocketManager.start();
        }
        webSocketManager.addListener(listener);
    }

    public void removeListener(com.zhangke.websocket.SocketListener listener) {
        if (webSocketManager != null) {
            webSocketManager.removeListener(listener);
        }
    }

    public void sendMessage(byte[] bytes) {
        if (webSocketManager != null) {
            webSocketManager.send(bytes);
        }
    }

    public void sendMessage(com.leo.zoomhelper.model.SocketModel socketModel) {
        if (webSocketManager != null) {
            webSocketManager.send(com.alibaba.fastjson.JSON.toJSONString(socketModel));
        }
    }

    public void socketEnd() {
        if (webSocketManager != null) {
            webSocketManager.destroy();
            webSocketManager = null;
        }
    }

    /**
     * The app's traffic per second since the last reading, for the in-meeting traffic float.
     */
    public long lastTxBytes = -1, lastRxBytes = -1;

    public String getUpTxBytes() {
        long tx = android.net.TrafficStats.getUidTxBytes(android.os.Process.myUid());
        String rate = android.text.format.Formatter.formatShortFileSize(this, lastTxBytes < 0 || tx < lastTxBytes ? 0 : tx - lastTxBytes);
        lastTxBytes = tx;
        return "↑ " + rate + "/s";
    }

    public String getDownRxBytes() {
        long rx = android.net.TrafficStats.getUidRxBytes(android.os.Process.myUid());
        String rate = android.text.format.Formatter.formatShortFileSize(this, lastRxBytes < 0 || rx < lastRxBytes ? 0 : rx - lastRxBytes);
        lastRxBytes = rx;
        return "↓ " + rate + "/s";
    }

    /**
     * The settings' engine type is also the engine the meeting screens and the engineType header
     * read from the preferences.
     */
    public void setSettingModel(SettingModel settingModel) {
        this.settingModel = settingModel;
        if (settingModel != null && settingModel.getEngineType() != null) {
            pref.engine().put(settingModel.getEngineType());
        }
    }
}
