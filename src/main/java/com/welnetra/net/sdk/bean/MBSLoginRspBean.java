package com.welnetra.net.sdk.bean;

/**
 * Login response: the session token and the signed-in user.
 */
public class MBSLoginRspBean extends MBSBaseRspBean {
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        public String token;
        public UserInfoBean userInfo;

        public String getToken() {
            return token;
        }

        public UserInfoBean getUserInfo() {
            return userInfo;
        }

        @Override
        public String toString() {
            return "DataBean{token='" + token + "', userId=" + (userInfo == null ? null : userInfo.userId) + "}";
        }

        public static class UserInfoBean {
            public long userId;

            public long getUserId() {
                return userId;
            }
        }
    }
}
