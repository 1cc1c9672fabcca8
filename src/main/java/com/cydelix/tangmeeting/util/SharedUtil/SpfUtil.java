/*
 * Exposes the same settings through one shared object that forwards each call to an SpfImpl it
 * owns. Each method first checks that the SpfImpl is present. When it is not, setters do nothing
 * and getters return the fallbacks SpfImpl uses for an unwritten key: an empty string, 0, false or
 * null. Either getInstance overload creates the shared object on first use from the application
 * context, and after that all callers share it.
 */
package com.cydelix.tangmeeting.util.SharedUtil;

import android.content.Context;

import com.cydelix.TangSdkApp;
import com.cydelix.net.http.resp.bean.MeetingInfoResp;

public class SpfUtil implements IShared {

    /**
     * Public and non-null after construction; because code outside the class can reassign it,
     * every method guards against it being null.
     */
    public SpfImpl mImpl = null;
    /**
     * Holds the shared object once getInstance has run; it is public, so other code can replace or
     * clear it, and clearing it makes the next getInstance build a new one.
     */
    public static SpfUtil instance;

    /**
     * Public, so code can also build an instance directly from any context; such an instance is
     * separate from the shared one but still opens the QS_SPF file through SpfImpl.
     */
    public SpfUtil(Context context) {
        mImpl = new SpfImpl(context);
    }

    /**
     * The context argument is ignored: the instance is always built from
     * TangSdkApp.getAppContext(), so it never keeps the caller's context, and only the first call
     * creates anything.
     */
    public static SpfUtil getInstance(Context context) {
        if (instance == null) {
            instance = new SpfUtil(TangSdkApp.getAppContext());
        }
        return instance;
    }

    /**
     * Same lazy creation as the overload above; both use the one static field, so whichever runs
     * first builds the instance.
     */
    public static SpfUtil getInstance() {
        if (instance == null) {
            instance = new SpfUtil(TangSdkApp.getAppContext());
        }
        return instance;
    }

    @Override
    public boolean getLogin() {
        if (mImpl != null) {
            return mImpl.getLogin();
        }
        return false;
    }

    @Override
    public void setLogin(boolean islogin) {
        if (mImpl != null) {
            mImpl.setLogin(islogin);
        }
    }


    @Override
    public void setLoginUserName(String username) {
        if (mImpl != null) {
            mImpl.setLoginUserName(username);
        }
    }


    @Override
    public String getLoginUserName() {
        if (mImpl != null) {
            return mImpl.getLoginUserName();
        }
        // Matches SpfImpl's own default, so a missing SpfImpl and an unset name both read as an
        // empty string.
        return "";
    }


    @Override
    public int getLoginUserId() {
        if (mImpl != null) {
            return mImpl.getLoginUserId();
        }
        return 0;
    }


    @Override
    public void setLoginUserId(int userid) {
        if (mImpl != null) {
            mImpl.setLoginUserId(userid);
        }
    }

    @Override
    public String getContactsVerson() {
        if (mImpl != null) {
            return mImpl.getContactsVerson();
        }
        return "";
    }

    @Override
    public void setContactsVerson(String key) {
        if (mImpl != null) {
            mImpl.setContactsVerson(key);
        }
    }

    @Override
    public String getGroupversion() {
        if (mImpl != null) {
            return mImpl.getGroupversion();
        }
        return "";
    }

    @Override
    public void setGroupversion(String key) {
        if (mImpl != null) {
            mImpl.setGroupversion(key);
        }
    }

    @Override
    public void setIsNeedPullAddressFromServer(boolean key) {
        if (mImpl != null) {
            mImpl.setIsNeedPullAddressFromServer(key);
        }
    }

    @Override
    public boolean getIsNeedPullAddressFromServer() {
        if (mImpl != null) {
            return mImpl.getIsNeedPullAddressFromServer();
        }
        return false;
    }

    @Override
    public void setMeetingInfoData(MeetingInfoResp value) {
        if (mImpl != null) {
            mImpl.setMeetingInfoData(value);
        }
    }

    @Override
    public MeetingInfoResp getMeetingInfoData() {
        if (mImpl != null) {
            return mImpl.getMeetingInfoData();
        }
        return null;
    }

    @Override
    public String getUpdateUrl() {
        if (mImpl != null) {
            return mImpl.getUpdateUrl();
        }
        return "";
    }

    @Override
    public void setUpdateUrl(String updatestr) {
        if (mImpl != null) {
            mImpl.setUpdateUrl(updatestr);
        }
    }

    @Override
    public String getSignUrl() {
        if (mImpl != null) {
            return mImpl.getSignUrl();
        }
        return "";
    }

    @Override
    public String getCname() {
        if (mImpl != null) {
            return mImpl.getCname();
        }
        return "";
    }

    @Override
    public String getServiceFromStart() {
        if (mImpl != null) {
            return mImpl.getServiceFromStart();
        }
        return "";
    }

    @Override
    public void setServiceFromStart(String flag) {
        if (mImpl != null) {
            mImpl.setServiceFromStart(flag);
        }
    }

    /**
     * Forwards to SpfImpl.isLogout, which returns false, so this method yields false on both
     * paths.
     */
    @Override
    public boolean isLogout() {
        if (mImpl != null) {
            return mImpl.isLogout();
        }
        return false;
    }

    /**
     * Stores the sign URL and cname in one commit; it is the counterpart of setLogout below, which
     * blanks both.
     */
    @Override
    public void setLogin(String loginsignurl, String cname) {
        if (mImpl != null) {
            mImpl.setLogin(loginsignurl, cname);
        }
    }

    @Override
    public void setLogout() {
        if (mImpl != null) {
            mImpl.setLogout();
        }
    }

    @Override
    public void setStopMsgService() {
        if (mImpl != null) {
            mImpl.setStopMsgService();
        }
    }

    @Override
    public void setVersionUpdateDownloadAdress(String adress) {
        if (mImpl != null) {
            mImpl.setVersionUpdateDownloadAdress(adress);
        }
    }

    @Override
    public String getVersionUpdateDownloadAdress() {
        if (mImpl != null) {
            return mImpl.getVersionUpdateDownloadAdress();
        }
        return "";
    }

    @Override
    public void setVersionUpdateFlag(String adress) {
        if (mImpl != null) {
            mImpl.setVersionUpdateFlag(adress);
        }
    }

    @Override
    public String getVersionUpdateFlag() {
        if (mImpl != null) {
            return mImpl.getVersionUpdateFlag();
        }
        return "";
    }

    @Override
    public void setSignMessageCookie(String cookie) {
        if (mImpl != null) {
            mImpl.setSignMessageCookie(cookie);
        }
    }

    @Override
    public String getSignMessageCookie() {
        if (mImpl != null) {
            return mImpl.getSignMessageCookie();
        }
        return "";
    }

    @Override
    public String getDeployment() {
        if (mImpl != null) {
            return mImpl.getDeployment();
        }
        return "";
    }

    @Override
    public void setDeployment(String deployment) {
        if (mImpl != null) {
            mImpl.setDeployment(deployment);
        }
    }

    /**
     * Persists the checkbox choice; getExitConfDialogCheckboxState returns false until this has
     * been called with true.
     */
    @Override
    public void setExitConfDialogCheckboxState(boolean state) {
        if (mImpl != null) {
            mImpl.setExitConfDialogCheckboxState(state);
        }
    }

    @Override
    public boolean getExitConfDialogCheckboxState() {
        if (mImpl != null) {
            return mImpl.getExitConfDialogCheckboxState();
        }
        return false;
    }
}
