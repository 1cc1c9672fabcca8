package com.cydelix.tangmeeting.bean.market;

import androidx.annotation.Keep;

/**
 * 支付参数: what the market page hands to pay(), parsed from its JSON.
 */

@Keep
public class PayParams {
    public String orderId;
    // 支付类型，1:支付宝, 2:微信
    public int type;
    public AlipayParams alipay;
    public WechatParams wechat;

    public String getOrderId() {
        return orderId;
    }

    public int getType() {
        return type;
    }

    public AlipayParams getAlipay() {
        return alipay;
    }

    public WechatParams getWechat() {
        return wechat;
    }
}
