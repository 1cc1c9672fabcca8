/*
 * Mutable holder for a role number and a nested set of conference properties, read and written
 * through public fields or through matching getters and setters.
 */
package com.cydelix.http.biz.resp;

public class ExtraInfoResp {

    /**
     * Null until set; getConfProps() returns it without creating a default, so callers must check
     * it before reading its fields.
     */
    public ConfPropsBean confProps;
    /**
     * Stays 0 if never set, as an int field does.
     */
    public int role;

    public ConfPropsBean getConfProps() {
        return confProps;
    }

    public void setConfProps(ConfPropsBean confProps) {
        this.confProps = confProps;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    /**
     * Each of the five fields starts at 0 or null and no setter checks bounds, so any int a setter
     * receives is stored.
     */
    public static class ConfPropsBean {

        public int confNodeType;
        public int estimateSize;
        public int joinLogin;
        public String hostsLayout;
        public int watchMcuVideoMode;

        public int getConfNodeType() {
            return confNodeType;
        }

        public void setConfNodeType(int confNodeType) {
            this.confNodeType = confNodeType;
        }

        public int getEstimateSize() {
            return estimateSize;
        }

        public void setEstimateSize(int estimateSize) {
            this.estimateSize = estimateSize;
        }

        public int getWatchMcuVideoMode() {
            return watchMcuVideoMode;
        }

        public void setWatchMcuVideoMode(int watchMcuVideoMode) {
            this.watchMcuVideoMode = watchMcuVideoMode;
        }

        public String getHostsLayout() {
            return hostsLayout;
        }

        public void setHostsLayout(String hostsLayout) {
            this.hostsLayout = hostsLayout;
        }

        public int getJoinLogin() {
            return joinLogin;
        }

        public void setJoinLogin(int joinLogin) {
            this.joinLogin = joinLogin;
        }
    }
}
