/*
 * Dispatches broadcasts for WXAppRegisterReceiver. onReceive runs the empty init_, lets the parent
 * see the intent, and then calls onRefreshWXApp only when the action equals the WeChat refresh
 * action.
 */
package com.aldemex.smart.vvmeeting.broadcast;

import android.content.Context;
import android.content.Intent;

public final class WXAppRegisterReceiver_ extends WXAppRegisterReceiver {

    public final static String ACTIONS_ON_REFRESH_WX_APP = "com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP";

    private void init_(Context context) {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        init_(context);
        super.onReceive(context, intent);
        // Calling equals on the constant means an intent with a null action is simply ignored.
        if (ACTIONS_ON_REFRESH_WX_APP.equals(intent.getAction())) {
            onRefreshWXApp(context);
        }
    }

}
