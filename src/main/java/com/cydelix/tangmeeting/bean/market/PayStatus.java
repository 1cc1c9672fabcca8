/*
 * Gives each payment outcome a fixed integer code from 1 to 4, read through value or getValue().
 */
package com.cydelix.tangmeeting.bean.market;

/**
 * 支付结果状态
 */

public enum PayStatus {
    //支付结果，1:成功, 2:失败，3:取消，4:未知
    SUCCESS(1), FAILED(2), CANCELED(3), UNKNOWN(4);

    public final int value;

    PayStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
