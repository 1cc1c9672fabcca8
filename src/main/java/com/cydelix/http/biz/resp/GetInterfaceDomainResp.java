/*
 * Mutable holder of seven String arrays, one per named domain group, whose getters and setters
 * pass the array reference straight through.
 */
package com.cydelix.http.biz.resp;

public class GetInterfaceDomainResp {

    /**
     * Getters return this array itself, not a copy, so writing into the returned array changes
     * this object's contents too.
     */
    public String[] meetserviceDomain;
    public String[] uniformDomain;
    public String[] meetnowDomain;
    public String[] officialWebSiteDomain;
    /**
     * Field name spelt as it stands; the getter and setter use the same spelling, so changing it
     * means renaming all three together.
     */
    public String[] wxLoginDoamin;
    public String[] statisticsDomain;
    /**
     * A separate field from statisticsDomain; setting one does not touch the other.
     */
    public String[] statisDomain;

    public String[] getMeetserviceDomain() {
        return meetserviceDomain;
    }

    public void setMeetserviceDomain(String[] meetserviceDomain) {
        this.meetserviceDomain = meetserviceDomain;
    }

    public String[] getUniformDomain() {
        return uniformDomain;
    }

    public void setUniformDomain(String[] uniformDomain) {
        this.uniformDomain = uniformDomain;
    }

    public String[] getMeetnowDomain() {
        return meetnowDomain;
    }

    public void setMeetnowDomain(String[] meetnowDomain) {
        this.meetnowDomain = meetnowDomain;
    }

    public String[] getOfficialWebSiteDomain() {
        return officialWebSiteDomain;
    }

    public void setOfficialWebSiteDomain(String[] officialWebSiteDomain) {
        this.officialWebSiteDomain = officialWebSiteDomain;
    }

    public String[] getWxLoginDoamin() {
        return wxLoginDoamin;
    }

    public void setWxLoginDoamin(String[] wxLoginDoamin) {
        this.wxLoginDoamin = wxLoginDoamin;
    }

    public String[] getStatisticsDomain() {
        return statisticsDomain;
    }

    public void setStatisticsDomain(String[] statisticsDomain) {
        this.statisticsDomain = statisticsDomain;
    }

    public void setStatisDomain(String[] statisDomain) {
        this.statisDomain = statisDomain;
    }

    public String[] getStatisDomain() {
        return statisDomain;
    }
}
