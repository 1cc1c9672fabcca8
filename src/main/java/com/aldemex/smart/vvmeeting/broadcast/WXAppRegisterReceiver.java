/*
 * Re-registers the app with the WeChat SDK each time WeChat broadcasts its refresh action, by
 * unregistering and then registering the app id.
 */
package com.aldemex.smart.vvmeeting.broadcast;

import android.content.Context;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.androidannotations.annotations.EReceiver;
import org.androidannotations.annotations.ReceiverAction;
import org.androidannotations.api.support.content.AbstractBroadcastReceiver;

@EReceiver
public class WXAppRegisterReceiver extends AbstractBroadcastReceiver {

    @ReceiverAction(actions = "com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP")
    public void onRefreshWXApp(Context context) {
        // 将该app注册到微信
        IWXAPI api = WXAPIFactory.createWXAPI(context, null);
        // The api is created with a null app id, so the id is supplied only in registerApp, which
        // runs after the unregister on the same object.
        api.unregisterApp();
        api.registerApp("YOUR_WECHAT_APP_ID");
    }
}
