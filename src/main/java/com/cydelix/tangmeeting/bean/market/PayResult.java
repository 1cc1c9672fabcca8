/*
 * Bundles one payment outcome: an integer status, an order id and an integer payment type, each
 * set by the constructor.
 */
package com.cydelix.tangmeeting.bean.market;

import androidx.annotation.Keep;

@Keep
public class PayResult {
    public int status;
    public String orderId;
    public int type;

    public PayResult(int status, String orderId, int type) {
        this.status = status;
        this.orderId = orderId;
        this.type = type;
    }
}
