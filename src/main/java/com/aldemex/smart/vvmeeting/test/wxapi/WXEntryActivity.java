/*
 * Receives WeChat callbacks for share, pay and login results, forwards them to the app's event
 * bus, then closes itself. onCreate and onNewIntent both pass the incoming Intent to the WeChat
 * API, which calls back onResp. onResp obtains the bus, error handler and REST client on its first
 * run. For login, only a successful authorization posts its code, wrapped in a SubscribeModel. All
 * three handled response types finish the activity.
 */
package com.aldemex.smart.vvmeeting.test.wxapi;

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

public class WXEntryActivity extends Activity implements IWXAPIEventHandler{

    public IWXAPI api;
    public Gson gson = new Gson();
    public OttoBus_ bus;
    public MyErrorHandler myErrorHandler;
    public MyRestClient myRestClient;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The third argument false turns off WeChat's signature check, and the Intent is handed
        // over before super.onCreate and setContentView run.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        api.handleIntent(getIntent(), this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_result);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // setIntent makes later getIntent calls return this new Intent, since the activity is
        // reused rather than recreated.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    // 微信发送请求到第三方应用时，会回调到该方法
    @Override
    public void onReq(BaseReq req) {

    }

    // 第三方应用发送到微信的请求处理后的响应结果，会回调到该方法
    @Override
    public void onResp(BaseResp resp) {
        // bus serves as the initialization flag; all three objects are created together, so a
        // non-null bus means the others are set as well.
        if(bus == null){
            bus = OttoBus_.getInstance_(this);
            myErrorHandler = MyErrorHandler_.getInstance_(this);
            myRestClient = new MyRestClient_(this);
        }

        switch (resp.getType()) {
            case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX:
                // 微信分享返回结果
                bus.post(resp);
                finish();
                break;
            case ConstantsAPI.COMMAND_PAY_BY_WX:
                // 微信支付返回结果
                bus.post(resp);
                finish();
                break;
            case ConstantsAPI.COMMAND_SENDAUTH:
                // 微信登录返回后，把授权码发出去
                if (resp.errCode == 0) { //授权成功
                    SendAuth.Resp sendAuth = (SendAuth.Resp) resp;
                    bus.post(new SubscribeModel(sendAuth.code));
                    finish();
                } else {
                    finish();
                }
                break;
            // Other response types post nothing and leave the activity open.
            default:
                break;
        }
    }

    /**
     * Runs on the UI thread with no delay. A null model shows the no-network toast, a success code
     * posts the data on the bus, and any other code shows the server's message. Each path then
     * finishes the activity.
     */
    private void afterWechatAuth(BaseModelJson<UserInfo> model) {
        UiThreadExecutor.runTask("", () -> {
            if(model == null)
                ToastUtils.showToast(R.string.no_net);
            else if (model.getErrCode() == ResultCodeEnum.SUCCESS.getKey()) {
                bus.post(model.getData());
            } else {
                ToastUtils.showToast(model.getErrMsg());
            }
            finish();

        }, 0);
    }
}
