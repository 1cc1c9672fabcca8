/*
 * Response payload that adds a single portrait URL string to the common BaseResponseBean fields.
 */
package com.gardatia.portal.network.bean;

public class PortraitIdBean extends BaseResponseBean {

    public String portraitUrl;

    public String getPortraitUrl() {
        return portraitUrl;
    }

    public void setPortraitUrl(String portraitUrl) {
        this.portraitUrl = portraitUrl;
    }
}
