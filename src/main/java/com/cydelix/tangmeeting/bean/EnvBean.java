package com.cydelix.tangmeeting.bean;

/**
 * One server environment: the built-in online one or an entry of assets/env.json.
 */
public class EnvBean {
    private String id;
    private String title;
    public String url;
    public String meetServiceUrl;

    public EnvBean(String id, String title, String url, String meetServiceUrl) {
        this.id = id;
        this.title = title;
        this.url = url;
        this.meetServiceUrl = meetServiceUrl;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getMeetServiceUrl() {
        return meetServiceUrl;
    }
}
