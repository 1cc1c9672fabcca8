/*
 * Carries the Alipay order string; @Keep holds the class and its field through code shrinking.
 */
package com.cydelix.tangmeeting.bean.market;

import androidx.annotation.Keep;

/**
 * 阿里支付参数
 */

@Keep
public class AlipayParams {
    public String orderInfo;

    public String getOrderInfo() {
        return orderInfo;
    }

    public void setOrderInfo(String orderInfo) {
        this.orderInfo = orderInfo;
    }
}
