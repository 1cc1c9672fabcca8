/*
 * Holds the base URLs of the services the app talks to, with one public field per host. The fields
 * are filled either through one of the constructors or through the matching setters. The
 * constructors differ only in how many hosts they take: fields that are not passed stay null,
 * except that the four-argument form supplies a fixed statistics host. The fields are public and
 * mutable, so anything holding the object can change a URL after construction.
 */
package com.cydelix.tangmeeting.bean;

public class HostUrls {
    public String uniformHostUrl;
    public String meetServiceHostUrl;
    public String qsHostUrl;
    public String meetnowHostUrl;
    public String statisticHostUrl;
    public String usHostUrl;

    /**
     * Leaves every URL null, so each field must be filled through the setters or the public fields
     * before it is read.
     */
    public HostUrls() {
    }

    public HostUrls(String uniformHostUrl, String meetServiceHostUrl, String qsHostUrl, String meetnowHostUrl) {
        this.uniformHostUrl = uniformHostUrl;
        this.meetServiceHostUrl = meetServiceHostUrl;
        this.qsHostUrl = qsHostUrl;
        this.meetnowHostUrl = meetnowHostUrl;
        // The statistics host is not a parameter of this constructor, so it gets a built-in
        // default, and usHostUrl stays null.
        this.statisticHostUrl = "https://statistics.example";
    }

    public HostUrls(String uniformHostUrl, String meetServiceHostUrl, String qsHostUrl, String meetnowHostUrl, String statisticHostUrl) {
        this.uniformHostUrl = uniformHostUrl;
        this.meetServiceHostUrl = meetServiceHostUrl;
        this.qsHostUrl = qsHostUrl;
        this.meetnowHostUrl = meetnowHostUrl;
        this.statisticHostUrl = statisticHostUrl;
    }

    /**
     * This is the only constructor that sets usHostUrl; every other constructor leaves it null.
     */
    public HostUrls(String uniformHostUrl, String meetServiceHostUrl, String qsHostUrl, String meetnowHostUrl, String statisticHostUrl, String usHostUrl) {
        this.uniformHostUrl = uniformHostUrl;
        this.meetServiceHostUrl = meetServiceHostUrl;
        this.qsHostUrl = qsHostUrl;
        this.meetnowHostUrl = meetnowHostUrl;
        this.statisticHostUrl = statisticHostUrl;
        this.usHostUrl = usHostUrl;
    }

    public String getUniformHostUrl() {
        return uniformHostUrl;
    }

    public void setUniformHostUrl(String uniformHostUrl) {
        this.uniformHostUrl = uniformHostUrl;
    }

    public String getMeetServiceHostUrl() {
        return meetServiceHostUrl;
    }

    public void setMeetServiceHostUrl(String meetServiceHostUrl) {
        this.meetServiceHostUrl = meetServiceHostUrl;
    }

    public String getQsHostUrl() {
        return qsHostUrl;
    }

    public void setQsHostUrl(String qsHostUrl) {
        this.qsHostUrl = qsHostUrl;
    }

    public String getMeetnowHostUrl() {
        return meetnowHostUrl;
    }

    public void setMeetnowHostUrl(String meetnowHostUrl) {
        this.meetnowHostUrl = meetnowHostUrl;
    }

    public String getStatisticHostUrl() {
        return statisticHostUrl;
    }

    public void setStatisticHostUrl(String statisticHostUrl) {
        this.statisticHostUrl = statisticHostUrl;
    }

    public String getUsHostUrl() {
        return usHostUrl;
    }

    public void setUsHostUrl(String usHostUrl) {
        this.usHostUrl = usHostUrl;
    }
}
