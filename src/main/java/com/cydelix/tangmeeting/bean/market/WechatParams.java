package com.cydelix.tangmeeting.bean.market;

import androidx.annotation.Keep;

/**
 * 微信支付参数, handed on unread to the host's PayInterface.wechatPay.
 */

@Keep
public class WechatParams {
    public String appid;
    public String partnerid;
    public String prepayid;
    public String noncestr;
    public String timestamp;
    public String sign;
}
