/*
 * Receives the WeChat SDK's responses for login, share and payment, forwards the results over the
 * Otto bus, then closes itself. onCreate and onNewIntent both pass the launching intent to the
 * SDK, which calls back onResp. The bus and REST helpers are obtained there, on the first
 * response.
 */
package com.aldemex.smart.vvmeeting.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.Gson;
import com.leo.commontools.ToastUtils;
import com.leo.model.BaseModelJson;
import com.leo.model.SubscribeModel;
import com.leo.model.enums.ResultCodeEnum;
import com.tencent.connect.UserInfo;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.aldemex.smart.vvmeeting.R;
import com.aldemex.smart.vvmeeting.listener.OttoBus_;
import com.aldemex.smart.vvmeeting.rest.MyErrorHandler;
import com.aldemex.smart.vvmeeting.rest.MyErrorHandler_;
import com.aldemex.smart.vvmeeting.rest.MyRestClient;
import com.aldemex.smart.vvmeeting.rest.MyRestClient_;

import org.androidannotations.api.UiThreadExecutor;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    public IWXAPI api;
    public OttoBus_ bus;
    public MyErrorHandler myErrorHandler;
    public MyRestClient myRestClient;

    public Gson gson = new Gson();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The fields onResp uses are not set here; onResp creates them itself on its first call.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        api.handleIntent(getIntent(), this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_result);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent() pointing at the newest intent when this instance is reused,
        // and handleIntent delivers that intent's response.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    //微信发送的请求将回调到onReq方法
    @Override
    public void onReq(BaseReq baseReq) {
    }

    //发送到微信请求的响应结果
    @Override
    public void onResp(BaseResp resp) {
        // The bus, error handler and REST client are created together on the first response and
        // reused for later ones.
        if(bus==null){
            bus=OttoBus_.getInstance_(this);
            myErrorHandler=MyErrorHandler_.getInstance_(this);
            myRestClient=new MyRestClient_(this);
        }
        switch(resp.getType()){
            case ConstantsAPI.COMMAND_SENDAUTH://认证返回
                // A successful login posts only the authorization code, wrapped in a
                // SubscribeModel. A refused or failed login closes the activity without posting
                // anything.
                if(resp.errCode==BaseResp.ErrCode.ERR_OK){
                    SendAuth.Resp authResp=(SendAuth.Resp)resp;
                    bus.post(new SubscribeModel(authResp.code));
                    finish();
                }else{
                    //用户拒绝授权
                    finish();
                }
                 break;
            // Share and payment responses are posted as the raw BaseResp. Any other response type
            // leaves the activity open.
            case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX://发送消息返回
                bus.post(resp);
                finish();
                break;
            case ConstantsAPI.COMMAND_PAY_BY_WX://支付返回
                bus.post(resp);
                finish();
                break;
        }
    }


    /**
     * Handles a login result on the UI thread with no delay. A null result shows the no-network
     * toast, a success code posts the data to the bus, and any other code shows the server's
     * message. The activity closes in every case, and bus must already have been set by onResp.
     */
    private void afterWechatAuth(BaseModelJson<UserInfo>authResultJson){
        UiThreadExecutor.runTask("",()->{
            if(authResultJson==null){
                ToastUtils.showToast(R.string.no_net);
            }else{
                if (authResultJson.getErrCode()==ResultCodeEnum.SUCCESS.getKey()){
                    bus.post(authResultJson.getData());
                }else{
                    ToastUtils.showToast(authResultJson.getErrMsg());
                }
            }
            finish();
        },0);
    }


}
