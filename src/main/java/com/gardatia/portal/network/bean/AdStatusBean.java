/*
 * Response bean that adds one int, adStatus, with a getter and setter, to BaseResponseBean.
 */
package com.gardatia.portal.network.bean;

public class AdStatusBean extends BaseResponseBean {
    
    public int adStatus;

    public int getAdStatus() {
        return adStatus;
    }

    public void setAdStatus(int adStatus) {
        this.adStatus = adStatus;
    }
}
