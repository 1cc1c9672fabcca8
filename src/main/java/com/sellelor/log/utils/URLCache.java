package com.sellelor.log.utils;

import com.sellelor.log.upload.DefaultEnvResp;

/** The CAS environment of the last upload, so later uploads skip asking for it. */
public class URLCache {
    private DefaultEnvResp envResp;

    public DefaultEnvResp getEnvResp() {
        return envResp;
    }

    public void setEnvResp(DefaultEnvResp envResp) {
        this.envResp = envResp;
    }

    public String getLogServerUrl() {
        return envResp == null ? null : envResp.getLogServerUrl();
    }

    public String getFsServerUrl() {
        return envResp == null ? null : envResp.getFsServerUrl();
    }
}
