/*
 * Response payload that describes how to reach a server. It holds an organisation code, server and
 * push URLs, certificate and key material, a password and a certificate path, all as strings. It
 * adds only fields and plain accessors to BaseResponseBean. Nothing here checks or parses the
 * values, so empty or null entries pass through unchanged to whatever reads them.
 */
package com.gardatia.portal.network.bean;

public class ServerApiBean extends BaseResponseBean {

    public String orgCode;
    public String serverUrl;
    public String pushUrl;
    public String clientCrt;
    public String clientKeyPem;
    public String serverCrt;
    public String cacertCrt;
    public String password;
    /**
     * certificatePath is separate from the inline certificate strings, and the bean does not
     * require either to be set.
     */
    public String certificatePath;

    public String getOrgCode() {
        return orgCode;
    }

    public void setOrgCode(String orgCode) {
        this.orgCode = orgCode;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    public String getPushUrl() {
        return pushUrl;
    }

    public void setPushUrl(String pushUrl) {
        this.pushUrl = pushUrl;
    }

    public String getClientCrt() {
        return clientCrt;
    }

    public void setClientCrt(String clientCrt) {
        this.clientCrt = clientCrt;
    }

    public String getClientKeyPem() {
        return clientKeyPem;
    }

    public void setClientKeyPem(String clientKeyPem) {
        this.clientKeyPem = clientKeyPem;
    }

    public String getServerCrt() {
        return serverCrt;
    }

    public void setServerCrt(String serverCrt) {
        this.serverCrt = serverCrt;
    }

    public String getCacertCrt() {
        return cacertCrt;
    }

    public void setCacertCrt(String cacertCrt) {
        this.cacertCrt = cacertCrt;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getCertificatePath() {
        return certificatePath;
    }

    public void setCertificatePath(String certificatePath) {
        this.certificatePath = certificatePath;
    }
}
