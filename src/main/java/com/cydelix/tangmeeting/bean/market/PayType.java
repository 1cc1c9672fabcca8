/*
 * Gives each payment channel an integer code, read through value or getValue().
 */
package com.cydelix.tangmeeting.bean.market;

/**
 * 支付类型
 */

public enum PayType {
    //支付类型，1:支付宝, 2:微信
    ALIPAY(1), WECHAT(2);

    public final int value;

    PayType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
