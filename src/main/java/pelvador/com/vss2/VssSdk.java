package pelvador.com.vss2;

import android.content.Context;

import com.pelvador.framework.PelvadorSDK;

import pelvador.com.vss2.data.UserInfoData;

/**
 * The room SDK's entry: the application context and app id it was set up with, and the current
 * user of the room (handed on to the framework, whose IM channel sends as that user).
 */
public class VssSdk {
    public static volatile VssSdk instance;

    public Context mContext;
    public String appId;
    public UserInfoData userInfo;

    public static VssSdk getInstance() {
        if (instance == null) {
            synchronized (VssSdk.class) {
                if (instance == null) {
                    instance = new VssSdk();
                }
            }
        }
        return instance;
    }

    public void init(Context context, String appId) {
        this.mContext = context.getApplicationContext();
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }

    public UserInfoData getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfoData userInfo) {
        this.userInfo = userInfo;
        PelvadorSDK.getInstance().setmUserInfo(userInfo == null ? null : userInfo.toJson());
    }
}
