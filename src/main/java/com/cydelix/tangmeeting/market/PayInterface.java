/*
 * Payment operations supplied to this package through TangInterface.getPayInterface; PayHandler
 * calls alipay on an io thread and wechatPay on the UI thread.
 */
package com.cydelix.tangmeeting.market;

import android.app.Activity;

import com.cydelix.tangmeeting.bean.market.AlipayParams;
import com.cydelix.tangmeeting.bean.market.WechatParams;

import java.util.Map;

public interface PayInterface {

    /**
     * 调用第三方支付宝进行支付的逻辑
     *
     * @return 支付结果
     */
    Map<String, String> alipay(Activity activity, AlipayParams alipayParams);

    /**
     * 调用微信进行支付的逻辑
     */
    void wechatPay(Activity activity, WechatParams wechatParams);

    /**
     * 当收到微信支付结果的时候，调用此方法通知MeetingKit刷新页面
     */
    void notifyWechatPayResult(int resultCode);
}
