/*
 * Holds a response whose data is a list of per-app policy records. Each record pairs a package
 * name and platform with a policy config string, a scheme, an activity string and an update time.
 * Like the other response beans it extends MBSBaseRspBean, adds only data, and exposes public
 * fields with plain accessors over them.
 */
package com.welnetra.net.sdk.bean;

import java.util.List;

public class MBSAppPolicyRspBean extends MBSBaseRspBean {

    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * May be null or empty. Entries repeating the same pkgName and platform are kept as given,
         * since nothing here merges them.
         */
        public List<AppPolicyBean> appPolicies;

        public List<AppPolicyBean> getAppPolicies() {
            return appPolicies;
        }

        public void setAppPolicies(List<AppPolicyBean> appPolicies) {
            this.appPolicies = appPolicies;
        }

        public static class AppPolicyBean {
            public String scheme;
            public String pkgName;
            public int platform;
            /**
             * An opaque string that this class never parses; any structure inside is left to
             * whoever reads it.
             */
            public String appPolicyConfig;
            /**
             * A long that stays 0 when never set.
             */
            public long updateTime;

            public String appActivity;

            public String getScheme() {
                return scheme;
            }

            public void setScheme(String scheme) {
                this.scheme = scheme;
            }

            public String getPkgName() {
                return pkgName;
            }

            public void setPkgName(String pkgName) {
                this.pkgName = pkgName;
            }

            public int getPlatform() {
                return platform;
            }

            public void setPlatform(int platform) {
                this.platform = platform;
            }

            public String getAppPolicyConfig() {
                return appPolicyConfig;
            }

            public void setAppPolicyConfig(String appPolicyConfig) {
                this.appPolicyConfig = appPolicyConfig;
            }

            public long getUpdateTime() {
                return updateTime;
            }

            public void setUpdateTime(long updateTime) {
                this.updateTime = updateTime;
            }

            public String getAppActivity() {
                return appActivity;
            }

            public void setAppActivity(String appActivity) {
                this.appActivity = appActivity;
            }
        }
    }
}
