/*
 * Defines the persistent app settings that are read and written through paired getters and
 * setters: login and session values, user identity, version strings, update addresses and flags, a
 * cached meeting-info object and a dialog checkbox state. SpfImpl stores each value in a private
 * SharedPreferences file, and SpfUtil is a shared instance that forwards every call to an SpfImpl.
 */
package com.cydelix.tangmeeting.util.SharedUtil;

import com.cydelix.net.http.resp.bean.MeetingInfoResp;

public interface IShared {

    public String getDeployment();


    public void setDeployment(String deployment);


    public String getServiceFromStart();

    public void setServiceFromStart(String flag);

    public boolean isLogout();

    /**
     * This overload is separate from setLogin(boolean): it stores the sign URL and cname that
     * getSignUrl and getCname return, and that setLogout blanks.
     */
    public void setLogin(String loginsignurl, String cname);

    public void setLogout();

    public String getSignUrl();

    public String getCname();

    public boolean getLogin();


    public void setLogin(boolean islogin);


    public void setLoginUserName(String username);


    public String getLoginUserName();


    public int getLoginUserId();

    public void setLoginUserId(int userid);

    public String getContactsVerson();


    public void setContactsVerson(String key);


    public String getGroupversion();

    public void setGroupversion(String key);


    public void setIsNeedPullAddressFromServer(boolean flag);


    public boolean getIsNeedPullAddressFromServer();

    public void setMeetingInfoData(MeetingInfoResp value);


    public MeetingInfoResp getMeetingInfoData();

    public String getUpdateUrl();


    public void setUpdateUrl(String updatestr);

    public void setStopMsgService();

    public void setVersionUpdateDownloadAdress(String adress);

    public String getVersionUpdateDownloadAdress();


    public void setVersionUpdateFlag(String adress);


    public String getVersionUpdateFlag();


    public void setSignMessageCookie(String cookie);


    public String getSignMessageCookie();


    public void setExitConfDialogCheckboxState(boolean state);


    public boolean getExitConfDialogCheckboxState();
}
