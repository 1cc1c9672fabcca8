package com.aldemex.smart.vvmeeting.rest;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.leo.commontools.ToastUtils;
import com.leo.model.AliOssBasic;
import com.leo.model.BaseModelJson;
import com.leo.model.SettingModel;
import com.leo.model.User;
import com.leo.model.enums.ResultCodeEnum;
import com.tencent.connect.share.QQShare;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.aldemex.smart.vvmeeting.MyApplication;
import com.aldemex.smart.vvmeeting.dao.UserDAO;
import com.aldemex.smart.vvmeeting.listener.OttoBus;
import com.aldemex.smart.vvmeeting.prefs.MyPref_;
import com.aldemex.smart.vvmeeting.utils.MeetingHelp;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.androidannotations.rest.spring.annotations.RestService;

/**
 * Work shared by several screens: loading the signed-in user with the user's settings and the
 * object-storage settings, and sharing to WeChat and QQ.
 */
@EBean(scope = EBean.Scope.Singleton)
public class MyBackgroundTask {

    /**
     * The same placeholder ids the WeChat entry activities register with.
     */
    public static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";
    public static final String QQ_APP_ID = "YOUR_QQ_APP_ID";

    @Pref
    public MyPref_ pre;
    @App
    public MyApplication app;
    @Bean
    public MyErrorHandler myErrorHandler;
    @Bean
    public OttoBus ottoBus;
    @Bean
    public UserDAO userDAO;
    @Bean
    public MeetingHelp meetingHelp;
    @RootContext
    public Context context;
    @RestService
    public MyRestClient myRestClient;

    /**
     * The listener of the last QQ share; the sharing screen hands it QQ's activity result.
     */
    public IUiListener qZoneShareListener;

    @AfterInject
    public void afterInject() {
        myRestClient.setRestErrorHandler(myErrorHandler);
    }

    /**
     * Loads the user of the stored token, then the user's settings and the storage settings.
     */
    @Background
    public void getUserInfo() {
        BaseModelJson<User> result = myRestClient.getUserInfo();
        if (result != null && result.getErrCode() == ResultCodeEnum.SUCCESS.getKey() && result.getData() != null) {
            userDAO.insertOrUpdate(result.getData());
            getUserSetting();
            getOssBasic();
        }
    }

    @Background
    public void getUserSetting() {
        BaseModelJson<SettingModel> result = myRestClient.getUserSetting();
        if (result != null && result.getErrCode() == ResultCodeEnum.SUCCESS.getKey() && result.getData() != null) {
            app.setSettingModel(result.getData());
        }
    }

    @Background
    public void getOssBasic() {
        BaseModelJson<AliOssBasic> result = myRestClient.getOssBasic();
        if (result != null && result.getErrCode() == ResultCodeEnum.SUCCESS.getKey() && result.getData() != null) {
            AliOssBasic oss = result.getData();
            pre.edit().bucket().put(oss.getBucket()).endPoint().put(oss.getEndPoint())
                    .urlPrefix().put(oss.getUrlPrefix()).filePath().put(oss.getFilePath()).apply();
        }
    }

    @UiThread
    public void showToast(int resId) {
        ToastUtils.showToast(resId);
    }

    /**
     * Shares a web page to a QQ chat; the image is a local file or a web address.
     */
    @UiThread
    public void shareToQQ(Activity activity, IUiListener qZoneShareListener, String webpageUrl, String title, String content, String imageUrl, boolean isLocalUrl) {
        this.qZoneShareListener = qZoneShareListener;
        Bundle params = new Bundle();
        params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
        params.putString(QQShare.SHARE_TO_QQ_TITLE, title);
        params.putString(QQShare.SHARE_TO_QQ_SUMMARY, content);
        params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, webpageUrl);
        if (imageUrl != null) {
            params.putString(isLocalUrl ? QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL : QQShare.SHARE_TO_QQ_IMAGE_URL, imageUrl);
        }
        Tencent.createInstance(QQ_APP_ID, context).shareToQQ(activity, params, qZoneShareListener);
    }

    /**
     * Shares a web page to WeChat: type 1 to a chat, any other to Moments. The image, a local
     * file or a web address, becomes the thumbnail. The path of a mini program page is not used.
     */
    @Background
    public void createWxShare(int type, String webpageUrl, String title, String content, String imageUrl, boolean isLocalUrl, String path) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, WX_APP_ID, false);
        api.registerApp(WX_APP_ID);
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = webpageUrl;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = content;
        if (imageUrl != null) {
            Bitmap bitmap = null;
            try {
                if (isLocalUrl) {
                    bitmap = BitmapFactory.decodeFile(imageUrl);
                } else {
                    try (InputStream in = new URL(imageUrl).openStream()) {
                        bitmap = BitmapFactory.decodeStream(in);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (bitmap != null) {
                Bitmap thumb = Bitmap.createScaledBitmap(bitmap, 150, 150, true);
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                thumb.compress(Bitmap.CompressFormat.JPEG, 85, out);
                msg.thumbData = out.toByteArray();
            }
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = msg;
        req.scene = type == 1 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        api.sendReq(req);
    }
}
