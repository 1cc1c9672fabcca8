/*
 * Holds the WeChat app id passed to PayHandler through its constructor.
 */
package com.cydelix.tangmeeting.market;

import androidx.annotation.NonNull;

public class PayHandlerConfig {

    @NonNull
    public String wxAppId;

    @NonNull
    public String getWxAppId() {
        return wxAppId;
    }

    public void setWxAppId(@NonNull String wxAppId) {
        this.wxAppId = wxAppId;
    }
}
