/*
 * Mutable holder of six Strings and a nested ClientVersion with two more Strings, each reachable
 * through its public field or a plain getter and setter.
 */
package com.cydelix.http.biz.resp;

public class ForceVersion {

    public String us;
    public String up;
    public String appId;
    public String skin;
    public String productId;
    public String deployment;
    /**
     * Null until set; getClientVersion() does not create one, so callers must check it before
     * reading version fields.
     */
    public ClientVersion clientVersion;

    public String getUs() {
        return us;
    }

    public void setUs(String us) {
        this.us = us;
    }

    public String getUp() {
        return up;
    }

    public void setUp(String up) {
        this.up = up;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getSkin() {
        return skin;
    }

    public void setSkin(String skin) {
        this.skin = skin;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getDeployment() {
        return deployment;
    }

    public void setDeployment(String deployment) {
        this.deployment = deployment;
    }

    public ClientVersion getClientVersion() {
        return clientVersion;
    }

    public void setClientVersion(ClientVersion clientVersion) {
        this.clientVersion = clientVersion;
    }

    public static class ClientVersion {

        /**
         * Capitalised field name kept as it stands; getVersion and setVersion read and write it,
         * so renaming it changes the public field that other code can use.
         */
        public String Version;
        public String mv;

        public String getVersion() {
            return Version;
        }

        public void setVersion(String Version) {
            this.Version = Version;
        }

        public String getMv() {
            return mv;
        }

        public void setMv(String mv) {
            this.mv = mv;
        }
    }
}
