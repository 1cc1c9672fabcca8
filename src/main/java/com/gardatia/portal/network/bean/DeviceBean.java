/*
 * Response payload that adds a device's login history to the common BaseResponseBean fields. Each
 * history entry holds a login time and a device label as strings, plus an integer sort value.
 */
package com.gardatia.portal.network.bean;

import java.util.List;

public class DeviceBean extends BaseResponseBean {

    public List<LoginHisBean> loginHis;


    public List<LoginHisBean> getLoginHis() {
        return loginHis;
    }

    public void setLoginHis(List<LoginHisBean> loginHis) {
        this.loginHis = loginHis;
    }

    public static class LoginHisBean {
        public String loginTime;
        public String operateDevice;
        public int sort;

        public LoginHisBean() {
        }

        /**
         * The sort value stays at its default of 0 unless setSort is called later.
         */
        public LoginHisBean(String loginTime, String operateDevice) {
            this.loginTime = loginTime;
            this.operateDevice = operateDevice;
        }

        public String getLoginTime() {
            return loginTime;
        }

        public void setLoginTime(String loginTime) {
            this.loginTime = loginTime;
        }

        public String getOperateDevice() {
            return operateDevice;
        }

        public void setOperateDevice(String operateDevice) {
            this.operateDevice = operateDevice;
        }

        public int getSort() {
            return sort;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }
    }

}
