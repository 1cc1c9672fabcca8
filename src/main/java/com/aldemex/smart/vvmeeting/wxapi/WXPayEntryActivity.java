/*
 * Receives the WeChat SDK's share and payment responses and posts each one, unchanged, to the Otto
 * bus before closing. Intent handling in onCreate and onNewIntent matches WXEntryActivity, but no
 * REST helpers are created.
 */
package com.aldemex.smart.vvmeeting.wxapi;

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
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		if(bus==null){
			bus=OttoBus_.getInstance_(this);
		}
		// Only share and payment types are handled; other responses, login included, are ignored
		// and the activity stays open. The bus is fetched once, on the first response.
		switch(resp.getType()){
		case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX://发送消息返回
			bus.post(resp);
			finish();
			break;
        case ConstantsAPI.COMMAND_PAY_BY_WX://支付返回
			bus.post(resp);
			finish();
		}
	}
}
