/*
 * Enum singleton that holds the environment response, the CAS server URL and the product type for
 * the feedback flow. The file-server and log-server getters walk the nullable chain service, fs or
 * logserver, then url. They return an empty string when any link is missing, so callers get a
 * string rather than null.
 */
package com.cydelix.tangmeeting.meeting.feedback;

import androidx.annotation.NonNull;

import com.cydelix.http.biz.resp.DefaultEnvResp;
import com.cydelix.sdk.TangInterface;

/**
 * 记录渠道类型，以及getEnv返回的相应数据
 */
public enum FeedbackCache {

    INSTANCE;

    public DefaultEnvResp envResp;
    /**
     * Default used until setCasServerUrl replaces it.
     */
    public String casServerUrl = "http://cas.vendor.example";
    public TangInterface.ProductType productType = TangInterface.ProductType.Meeting;

    FeedbackCache() {
    }

    public DefaultEnvResp getEnvResp() {
        return envResp;
    }

    public void setEnvResp(DefaultEnvResp envResp) {
        this.envResp = envResp;
    }

    public String getCasServerUrl() {
        return casServerUrl;
    }

    public void setCasServerUrl(String casServerUrl) {
        this.casServerUrl = casServerUrl;
    }

    @NonNull
    public String getFsServerUrl() {
        // The response is read once into a local, so every check and the returned URL come from
        // the same object.
        DefaultEnvResp envResp = getEnvResp();
        if (envResp != null
                && envResp.getService() != null
                && envResp.getService().getFs() != null
                && envResp.getService().getFs().getUrl() != null) {
            return envResp.getService().getFs().getUrl();
        }
        // An empty string, not null, which matches the @NonNull contract. getLogServerUrl follows
        // the same rule.
        return "";
    }

    public String getLogServerUrl() {
        DefaultEnvResp envResp = getEnvResp();
        if (envResp != null
                && envResp.getService() != null
                && envResp.getService().getLogserver() != null
                && envResp.getService().getLogserver().getUrl() != null) {
            return envResp.getService().getLogserver().getUrl();
        }
        return "";
    }

    public TangInterface.ProductType getProductType() {
        return productType;
    }

    public void setProductType(TangInterface.ProductType productType) {
        this.productType = productType;
    }
}
