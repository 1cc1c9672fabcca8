package com.cydelix.http.biz.resp;

/**
 * Holds the download URL that JoinConferRespConverter maps from the result object for its two
 * upgrade statuses.
 */
public class UpgradeToBeeResp {

    public String beeDownLoadUrl;

    public String getBeeDownLoadUrl() {
        return beeDownLoadUrl;
    }

    public void setBeeDownLoadUrl(String beeDownLoadUrl) {
        this.beeDownLoadUrl = beeDownLoadUrl;
    }
}
