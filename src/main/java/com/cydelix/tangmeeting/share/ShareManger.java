/*
 * Loads a share implementation by reflection and forwards share requests to it. The constructor
 * reads a class name from the application meta-data key gnet.shareIntegrateClass, creates an
 * instance through its no-argument constructor and keeps it as an IIMShareAction. Each share
 * method first checks that instance. If nothing was loaded, the method logs a warning and returns
 * without doing anything; otherwise it passes its arguments straight through.
 */
package com.cydelix.tangmeeting.share;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.cydelix.net.http.resp.bean.MeetingInfoResp;
import com.cydelix.net.utils.LogUtil;
import com.cydelix.sdk.IIMShareAction;

/**
 * describe：集成分享方式
 */
public class ShareManger {
    public static final String TAG = "ShareManger";
    /**
     * Stays null until the constructor loads an implementation; every share method checks it
     * before delegating.
     */
    public IIMShareAction openShareAction;

    /**
     * Any failure, such as a missing meta-data bundle, an unknown class name, a class without an
     * accessible no-argument constructor, or one not implementing IIMShareAction, is caught and
     * printed, and openShareAction stays null.
     */
    public ShareManger(Context context) {
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            String openSharePackageName = appInfo.metaData.getString("gnet.shareIntegrateClass");
            if (TextUtils.isEmpty(openSharePackageName)) {
                LogUtil.w(TAG, "openShareAction is null, please set application meta-data name:gnet.shareIntegrateClass");
            } else {
                Class<?> openShareClass = Class.forName(openSharePackageName);
                // Class.newInstance needs an accessible no-argument constructor; the cast throws
                // if the class does not implement IIMShareAction.
                openShareAction = (IIMShareAction) openShareClass.newInstance();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void qqShare(Context context, ShareModel shareModel) {
        if (openShareAction == null) {
            LogUtil.w(TAG, "openShareAction is null, please set application meta-data name:gnet.shareIntegrateClass");
            return;
        }
        openShareAction.qqShare(context, shareModel);
    }

    @Deprecated
    public void wechatShare(Context context, ShareModel shareModel) {
        if (openShareAction == null) {
            LogUtil.w(TAG, "openShareAction is null, please set application meta-data name:gnet.shareIntegrateClass");
            return;
        }
        openShareAction.wechatShare(context, shareModel);
    }

    /**
     * Passes the meeting info and the page path to the loaded implementation unchanged.
     */
    public void wechatMiniProgramShare(Context context, MeetingInfoResp meetingInfoResp, String path) {
        if (openShareAction == null) {
            LogUtil.w(TAG, "openShareAction is null, please set application meta-data name:gnet.shareIntegrateClass");
            return;
        }
        openShareAction.wechatMiniProgramShare(context, meetingInfoResp, path);
    }

}
