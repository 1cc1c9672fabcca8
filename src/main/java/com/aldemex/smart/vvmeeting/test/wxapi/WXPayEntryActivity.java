/*
 * Receives WeChat responses to pay and share requests, posts each response object to the event
 * bus, and then closes. The Intent from onCreate or onNewIntent goes to the WeChat API, which
 * calls back onResp. The bus is looked up only when the first response arrives. Other response
 * types are ignored and leave the activity open.
 */
package com.aldemex.smart.vvmeeting.test.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.aldemex.smart.vvmeeting.R;
import com.aldemex.smart.vvmeeting.listener.OttoBus_;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {


    public IWXAPI api;

    public OttoBus_ bus;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        Log.e("onCreate", "onCreate");
        api.handleIntent(getIntent(), this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_result);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Replacing the stored Intent keeps getIntent pointing at the latest launch, since this
        // instance is reused.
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
        // The bus is fetched on first use; later responses on the same instance reuse it.
        if(bus == null){
            bus = OttoBus_.getInstance_(this);
        }
        switch (resp.getType()) {
            case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX:
                bus.post(resp);
                finish();
                break;
            case ConstantsAPI.COMMAND_PAY_BY_WX:
                // 微信支付返回结果
                bus.post(resp);
                finish();
                break;
            default:
                break;
        }
    }
}
