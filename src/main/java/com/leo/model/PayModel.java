/*
 * Holds an order number with the payment data for either a WeChat or an Alipay payment.
 */
package com.leo.model;

import lombok.Data;

@Data
public class PayModel {
    /**
     * 订单号
     */
    public String orderNo ;

    /**
     * 微信支付
     */
    public WechatPay wechatPayResponse ;

    /**
     * 支付宝支付
     */
    public String aliPayResponse ;

    public boolean canEqual(Object o) {
        return o instanceof PayModel;
    }
}
