/*
 * Stores the logged-in account's profile and related flags in the app's SharedPreferences and
 * reads them back. One shared instance holds the preference key strings. saveUserInfo writes a
 * whole login response through one editor callback, getUserInfo rebuilds part of a response object
 * from the stored values, and clearUserInfo removes the account-specific keys. The other accessors
 * each read or write a single key through SharedUtils with the application context, falling back
 * to a fixed default when the key is absent. Several getters turn stored codes into booleans
 * instead of returning the raw value.
 */
package com.cydelix.tangmeeting.state;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.cydelix.TangSdkApp;
import com.cydelix.net.http.resp.bean.LoginResp;
import com.cydelix.net.utils.LogUtil;
import com.cydelix.tangmeeting.rxbus.event.TrailUserStateEvent;
import com.cydelix.tangmeeting.util.SharedUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * No state lives in the object itself. Every instance reads and writes the same stored values, and
 * the public, mutable key fields decide which preference entry each accessor touches.
 */
public class LoginContext {

    /**
     * Returns whatever the public static field currently holds. That field is created eagerly when
     * the class initialises, so this never builds a new object.
     */
    public static LoginContext getInstance() {
        return instance;
    }

    /**
     * Each string is a preference key, not a value. The getters cast SharedUtils results to the
     * type of their default, so each key has to be written with one type throughout.
     */
    public String mUsername = "USERNAME";
    public String mSelfName = "SELF_NAME";
    public String mIconUrl = "ICON_URL";
    public String mLoginUserId = "USER_ID";
    public String mPCode1 = "P_CODE1";
    public String mPCode2 = "P_CODE2";
    public String mMobile = "MOBILE";
    public String mEmail = "EMAIL";
    public String mEmailVerify = "EMAIL_VERIFY";
    public String mDeployment = "DEPLOYMENT";
    public String mIsLogin = "IS_LOGIN";
    public String mPassword = "PASSWORD";
    public String mUpdatePasswdTip = "UPDATE_PASSWORD_TIP";
    public String mLoginType = "LOGIN_TYPE";
    public String mUserStatus = "USER_STATUS";
    public String mIdentity = "IDENTITY";//用户类型
    public String mUnSetPwd = "NO_PASSWORD_SET";
    public String mAreaCode = "AREA_CODE";
    public String mIsApplyed = "IS_APPLYED";
    public String mNewRegister = "NEW_REGISTER";
    public String mAllowHostCall = "ALLOW_HOST_CALL";
    public String mWXState = "WX_STATE";
    public String mWxUnionid = "WX_UNIONID";
    public String mWxNickName = "WX_NICKNAME";
    public String mNewWx = "NEW_WX";
    public String mRegistered = "REGISTERED";
    public String mConfscalePSTN = "CONFSCALE_PSTN";
    public String mConfscalePC = "CONFSCALE_PC";
    public String mSummit = "SUMMIT";
    public String mSyncContact = "SYNC_CONTACT_UN_COMPLETE";
    public String mFirstRequestContact = "SYNC_FIRST_REQUEST_CONTACT";
    public String mBalanceEnough = "BALANCE_ENOUGH";
    public String mVisitorName = "VISITOR_NAME";

    public String mVisitorBoxName = "VISITOR_BOX_NAME";
    public String mVisitorQsEyeName = "VISITOR_QSEYE_NAME";

    public String mBillingCode = "BILLING_CODE";//平台货币
    public String mCustomerCode = "CUSTOMER_CODE";//公司编号
    public String mCustomerName = "CUSTOMER_NAME";//公司名称
    public String mSiteId = "SITE_ID";//站点ID
    public String mProductType = "PRODUCT_TYPE";//产品类型
    /**
     * Both trial counters fall back to 15 when absent, here and in getUserInfo alike.
     */
    public String mExpireday = "EXPIREDAY";//试用期
    public String mDaysLeft = "DAYS_LEFT";//试用天数
    public String mAttendeeJoinUrl = "ATTENDEE_JOIN_URL";
    /**
     * Declared after the key fields, but the order does not matter: the key fields are instance
     * fields, set by the constructor that this initializer runs.
     */
    public static LoginContext instance = new LoginContext();

    /**
     * 持久化登录信息
     */
    public void saveUserInfo(LoginResp resp) {
        // Every write below is chained on the single Editor handed to the callback, so the whole
        // response goes through one SharedUtils call.
        SharedUtils.putValues(new SharedUtils.Processor() {
            @Override
            public void execute(SharedPreferences.Editor edit) {
                // The email-verified flag is always set to true whatever the response says. Any
                // remembered password is removed on each save. The apply flag is true only for the
                // string "1", and TextUtils.equals also gives false for null. The PSTN scale is
                // stored exactly as received, without the cap and decrement that setConfscalePSTN
                // applies. The login flag, login type and area code are not touched.
                edit.putString(mUsername, resp.getUserName())
                        .putString(mSelfName, resp.getSelfName())
                        .putString(mIconUrl, resp.getIcon_url())
                        .putInt(mLoginUserId, resp.getUserId())
                        .putString(mPCode1, resp.getPcode1())
                        .putString(mPCode2, resp.getPcode2())
                        .putString(mMobile, resp.getMobile())
                        .putString(mEmail, resp.getEmail())
                        .putBoolean(mEmailVerify, true)
                        .putInt(mDeployment, resp.getDeployment())
                        .remove(mPassword)
                        .putInt(mUpdatePasswdTip, resp.getUpdatePasswdTip())
                        .putInt(mUserStatus, resp.getUserStatus())
                        .putBoolean(mIsApplyed, TextUtils.equals("1", resp.getIsApply()))
                        .putInt(mAllowHostCall, resp.getAllowHostCall())
                        .putInt(mConfscalePSTN, resp.getConfscalePSTN())
                        .putInt(mConfscalePC, resp.getConfscalePC())
                        .putInt(mIdentity, resp.getIdentity())
                        .putString(mSummit, resp.getSummit())
                        .putInt(mBalanceEnough, resp.getBalanceEnough())
                        .putString(mBillingCode, resp.getBillingCode())
                        .putString(mCustomerCode, resp.getCustomerCode())
                        .putString(mCustomerName, resp.getCustomerName())
                        .putString(mSiteId, resp.getSiteId())
                        .putInt(mProductType, resp.getProductType())
                        .putInt(mDaysLeft, resp.getDaysLeft())
                        .putInt(mExpireday, resp.getExpireday())
                        .putString(mAttendeeJoinUrl, resp.getAttendeeJoinUrl());
            }
        });
        // A sticky post lets subscribers that register later still receive the latest apply flag,
        // which is read back through getApplyed after the save above.
        if (getInstance().isTrailUser()) {
            EventBus.getDefault().removeStickyEvent(TrailUserStateEvent.class);
            EventBus.getDefault().postSticky(new TrailUserStateEvent(getApplyed()));
        }
    }

    /**
     * 获取持久化登录信息
     */
    public LoginResp getUserInfo() {
        // Only a subset of the saved fields is restored. Billing, customer, site, host-call,
        // PSTN-scale and balance values keep whatever defaults LoginResp has. A user id of -1
        // means no stored user.
        SharedPreferences sharedPreferences = SharedUtils.getSharedPreferences();
        LoginResp loginResp = new LoginResp();
        loginResp.setUserName(sharedPreferences.getString(mUsername, ""));
        loginResp.setSelfName(sharedPreferences.getString(mSelfName, ""));
        loginResp.setIcon_url(sharedPreferences.getString(mIconUrl, ""));
        loginResp.setUserId(sharedPreferences.getInt(mLoginUserId, -1));
        loginResp.setPcode1(sharedPreferences.getString(mPCode1, ""));
        loginResp.setPcode2(sharedPreferences.getString(mPCode2, ""));
        loginResp.setMobile(sharedPreferences.getString(mMobile, ""));
        loginResp.setEmail(sharedPreferences.getString(mEmail, ""));
        loginResp.setDeployment(sharedPreferences.getInt(mDeployment, 0));
        // saveUserInfo removes the password key, so this gives the empty string unless setPassword
        // has run since the last save.
        loginResp.setPassword(sharedPreferences.getString(mPassword, ""));
        loginResp.setUpdatePasswdTip(sharedPreferences.getInt(mUpdatePasswdTip, -1));
        loginResp.setUserStatus(sharedPreferences.getInt(mUserStatus, -1));
        loginResp.setIdentity(sharedPreferences.getInt(mIdentity, -1));
        loginResp.setSummit(sharedPreferences.getString(mSummit, ""));
        loginResp.setProductType(sharedPreferences.getInt(mProductType, 0));
        // The defaults match the single-key getters: 15 days for both trial counters and 30 for
        // the PC scale.
        loginResp.setExpireday(sharedPreferences.getInt(mExpireday, 15));
        loginResp.setDaysLeft(sharedPreferences.getInt(mDaysLeft, 15));
        loginResp.setConfscalePC(sharedPreferences.getInt(mConfscalePC, 30));
        return loginResp;
    }

    /**
     * 清除用户登录信息
     */
    public void clearUserInfo() {
        // Account data is removed, but the username, icon URL, password, login flag and type, area
        // code, WeChat, visitor, registration and contact-sync keys and the attendee join URL are
        // all kept. After this, the getters return their defaults, for example -1 for the user id
        // and true for email verification.
        SharedUtils.putValues(new SharedUtils.Processor() {
            @Override
            public void execute(SharedPreferences.Editor edit) {
                edit.remove(mSelfName)
                        .remove(mLoginUserId)
                        .remove(mPCode1)
                        .remove(mPCode2)
                        .remove(mMobile)
                        .remove(mEmail)
                        .remove(mEmailVerify)
                        .remove(mDeployment)
                        .remove(mUpdatePasswdTip)
                        .remove(mUserStatus)
                        .remove(mIsApplyed)
                        .remove(mAllowHostCall)
                        .remove(mConfscalePSTN)
                        .remove(mConfscalePC)
                        .remove(mIdentity)
                        .remove(mSummit)
                        .remove(mBalanceEnough)
                        .remove(mBillingCode)
                        .remove(mCustomerCode)
                        .remove(mCustomerName)
                        .remove(mSiteId)
                        .remove(mProductType)
                        .remove(mExpireday)
                        .remove(mDaysLeft);
            }
        });
    }

    /**
     * Like the other single-key accessors, this reads through SharedUtils with the application
     * context. The String cast assumes the key holds a string, and an absent key gives "".
     */
    public String getUsername() {
        return (String) SharedUtils.get(TangSdkApp.getAppContext(), mUsername, "");
    }

    public void setUsername(String username) {
        SharedUtils.put(TangSdkApp.getAppContext(), mUsername, username);
    }

    public String getSelfName() {
        return (String) SharedUtils.get(TangSdkApp.getAppContext(), mSelfName, "");
    }

    public void setSelfName(String selfName) {
        SharedUtils.put(TangSdkApp.getAppContext(), mSelfName, selfName);
    }

    /**
     * A password stored here survives clearUserInfo but is removed by the next saveUserInfo.
     */
    public void setPassword(String password) {
        SharedUtils.put(TangSdkApp.getAppContext(), mPassword, password);
    }

    public String getPassword() {
        return (String) SharedUtils.get(TangSdkApp.getAppContext(), mPassword, "");
    }

    public String getIconUrl() {
        return (String) SharedUtils.get(TangSdkApp.getAppContext(), mIconUrl, "");
    }

    public void setIconUrl(String IconUrl) {
        SharedUtils.put(TangSdkApp.getAppContext(), mIconUrl, IconUrl);
    }

    /**
     * Returns -1 when no user is stored, including after clearUserInfo.
     */
    public int getLoginUserId() {
        return (int) SharedUtils.get(TangSdkApp.getAppContext(), mLoginUserId, -1);
    }

    public void setLoginUserId(int loginUserId) {
        SharedUtils.put(TangSdkApp.getAppContext(), mLoginUserId, loginUserId);
    }

    /**
     * This value is not kept in preferences. It comes as a string from TangSdkApp's command-line
     * object, separate from the int login user id.
     */
    public String getMeetingUserId() {
        return TangSdkApp.getmCmdLine().getPuid();
    }

    public String getpCode1() {
        return (String) SharedUtils.get(TangSdkApp.getAppContext(), mPCode1, "");
    }

    public void setpCode1(String pCode1) {
        SharedUtils.put(TangSdkApp.getAppContext(), mPCode1, pCode1);
    }

    public String getpCode2() {
        return (String) SharedUtils.get(TangSdkApp.getAppContext(), mPCode2, "");
    }

    public void setpCode2(String pCode2) {
        SharedUtils.put(TangSdkApp.getAppContext(), mPCode2, pCode2);
    }

    public String getMobile() {
        return (String) SharedUtils.get(TangSdkApp.getAppContext(), mMobile, "");
    }

    public void setMobile(String mobile) {
        SharedUtils.put(TangSdkApp.getAppContext(), mMobile, mobile);
    }

    public String getEmail() {
        return (String) SharedUtils.get(TangSdkApp.getAppContext(), mEmail, "");
    }

    public void setEmail(String email) {
        SharedUtils.put(TangSdkApp.getAppContext(), mEmail, email);
    }

    public void setEmailVerify(boolean verify) {
        SharedUtils.put(TangSdkApp.getAppContext(), mEmailVerify, verify);
    }

    /**
     * Defaults to true, and saveUserInfo always writes true, so this is false only after
     * setEmailVerify(false).
     */
    public boolean isEmailVerify() {
        return (boolean) SharedUtils.get(TangSdkApp.getAppContext(), mEmailVerify, true);
    }

    public void setDeployment(int deployment) {
        SharedUtils.put(TangSdkApp.getAppContext(), mDeployment, deployment);
    }

    public int getDeployment() {
        return (int) SharedUtils.get(TangSdkApp.getAppContext(), mDeployment, 0);
    }

    /**
     * The login flag is changed only here. Neither saveUserInfo nor clearUserInfo writes or
     * removes it.
     */
    public void setIsLogin(boolean isLogin) {
        SharedUtils.put(TangSdkApp.getAppContext(), mIsLogin, isLogin);
    }

    public boolean isLogin() {
        return (boolean) SharedUtils.get(TangSdkApp.getAppContext(), mIsLogin, false);
    }

    public void setUpdatePasswdTip(int updatePasswdTip) {
        SharedUtils.put(TangSdkApp.getAppContext(), mUpdatePasswdTip, updatePasswdTip);
    }

    public int getUpdatePasswdTip() {
        return (int) SharedUtils.get(TangSdkApp.getAppContext(), mUpdatePasswdTip, -1);
    }

    public void setLoginType(int loginType) {
        SharedUtils.put(TangSdkApp.getAppContext(), mLoginType, loginType);
    }

    public int getLoginType() {
        return (int) SharedUtils.get(TangSdkApp.getAppContext(), mLoginType, 0);
    }

    public void setUserStatus(int userStatus) {
        SharedUtils.put(TangSdkApp.getAppContext(), mUserStatus, userStatus);
    }

    public int getUserStatus() {
        return (int) SharedUtils.get(TangSdkApp.getAppContext(), mUserStatus, -1);
    }

    public void setIdentity(int identity) {
        SharedUtils.put(TangSdkApp.getAppContext(), mIdentity, identity);
    }

    public int getIdentity() {
        return (int) SharedUtils.get(TangSdkApp.getAppContext(), mIdentity, -1);
    }

    /**
     * Stores the value as an int, while saveUserInfo stores the same key as a string; getSummit
     * accepts either form.
     */
    public void setSummit(int summit) {
        SharedUtils.put(TangSdkApp.getAppContext(), mSummit, summit);
    }

    /**
     * Reads the raw map entry so that both stored types work. An Integer is returned directly, and
     * a String such as "3" is parsed to 3. Text that does not parse gives 1, and so does an absent
     * key, because String.valueOf(null) yields "null", which fails to parse.
     */
    public int getSummit() {
        Object summit = SharedUtils.getSharedPreferences().getAll().get(mSummit);
        if (summit instanceof Integer) {
            return (Integer) summit;
        }
        try {
            return Integer.parseInt(String.valueOf(summit));
        } catch (NumberFormatException e) {
            return 1;
        }
    }

    public boolean isTrailUser() {
        return false;
    }

    /**
     * True when the user status is 91 or the identity is 0. Both keys default to -1, so with
     * nothing stored this is false.
     */
    public boolean isTrailExpired() {
        return getUserStatus() == 91
                || getIdentity() == 0;
    }

    public void setUnSetPwd(boolean unSet) {
        SharedUtils.put(TangSdkApp.getAppContext(), mUnSetPwd, unSet);
    }

    public boolean getUnSetPwd() {
        return (boolean) SharedUtils.get(TangSdkApp.getAppContext(), mUnSetPwd, false);
    }

    public void setAreaCode(String code) {
        SharedUtils.put(TangSdkApp.getAppContext(), mAreaCode, code);
    }

    public String getAreaCode() {
        // Falls back to "86" when no area code has been stored.
        return (String) SharedUtils.get(TangSdkApp.getAppContext(), mAreaCode, "86");
    }

    public void setApplyed(boolean applyed) {
        SharedUtils.put(TangSdkApp.getAppContext(), mIsApplyed, applyed);
    }

    /**
     * Holds the value written by saveUserInfo's "1" check or by setApplyed, and is false when
     * absent.
     */
    public boolean getApplyed() {
        return (boolean) SharedUtils.get(TangSdkApp.getAppContext(), mIsApplyed, false);
    }

    public void setNewRegister(boolean newRegister) {
        SharedUtils.put(TangSdkApp.getAppContext(), mNewRegister, newRegister);
    }

    public boolean getNewRegister() {
        return (boolean) SharedUtils.get(TangSdkApp.getAppContext(), mNewRegister, false);
    }


    public void setAllowHostCall(int allowHostCall) {
        SharedUtils.put(TangSdkApp.getAppContext(), mAllowHostCall, allowHostCall);
    }

    /**
     * Only a stored value of exactly 1 counts. The default of 0, and any other number, gives
     * false.
     */
    public boolean isAllowHostCall() {
        return 1 == (int) SharedUtils.get(TangSdkApp.getAppContext(), mAllowHostCall, 0);
    }

    public String getWxState() {
        return (String) SharedUtils.get(TangSdkApp.getAppContext(), mWXState, "");
    }

    public void setWxState(String state) {
        SharedUtils.put(TangSdkApp.getAppContext(), mWXState, state);
    }

    public String getWxUnionid() {
        return (String) SharedUtils.get(TangSdkApp.getAppContext(), mWxUnionid, "");
    }

    public void setWxUnionid(String unionid) {
        SharedUtils.put(TangSdkApp.getAppContext(), mWxUnionid, unionid);
    }

    public String getWxNickName() {
        return (String) SharedUtils.get(TangSdkApp.getAppContext(), mWxNickName, "");
    }

    public void setWxNickName(String nickName) {
        SharedUtils.put(TangSdkApp.getAppContext(), mWxNickName, nickName);
    }

    public boolean getNewWx() {
        return (boolean) SharedUtils.get(TangSdkApp.getAppContext(), mNewWx, false);
    }

    public void setNewWx(boolean newWx) {
        SharedUtils.put(TangSdkApp.getAppContext(), mNewWx, newWx);
    }

    public String getRegistered() {
        // Kept as a string; an absent key gives "0".
        return (String) SharedUtils.get(TangSdkApp.getAppContext(), mRegistered, "0");
    }

    public void setRegistered(String registered) {
        SharedUtils.put(TangSdkApp.getAppContext(), mRegistered, registered);
    }

    /**
     * Parses the text, caps it at 400 and stores one less. For example, "10" stores 9 and "500"
     * stores 399. Text that does not parse, or null, is caught and leaves the fallback of 3, so 2
     * is stored. There is no lower bound, so "0" stores -1.
     */
    public void setConfscalePSTN(String confscalePSTN) {
        LogUtil.d("ConfscalePSTN", "setConfscalePSTN/pstn: " + confscalePSTN);

        int confscalePSTNNumber = 3;
        try {
            confscalePSTNNumber = Integer.valueOf(confscalePSTN);
            if (confscalePSTNNumber > 400)
                confscalePSTNNumber = 400;
        } catch (Exception e) {
        }
        LogUtil.d("ConfscalePSTN", "setConfscalePSTN/confacale: " + confscalePSTNNumber);
        SharedUtils.put(TangSdkApp.getAppContext(), mConfscalePSTN, --confscalePSTNNumber);
    }

    public int getConfscalePSTN() {
        // The default of 3 applies only when nothing has been written. A failed parse in the
        // setter stores 2, not 3.
        int confscalePSTN = (int) SharedUtils.get(TangSdkApp.getAppContext(), mConfscalePSTN, 3);
        LogUtil.d("ConfscalePSTN", "getConfscalePSTN/confscalePSTN: " + confscalePSTN);
        return confscalePSTN;
    }

    public int getConfscalePC() {
        // Has the same default of 30 as getUserInfo.
        return (int) SharedUtils.get(TangSdkApp.getAppContext(), mConfscalePC, 30);
    }

    /**
     * Needs all four conditions: identity 1, both codes non-empty and product type 0. An absent
     * product type defaults to 0, so only identity and the codes decide the result on a fresh
     * store.
     */
    public boolean isShowMeetingCode() {
        return getIdentity() == 1 &&
                !TextUtils.isEmpty(getpCode1()) &&
                !TextUtils.isEmpty(getpCode2())
                && getProductType() == 0;
    }

    public void setSyncContactUnComplete(boolean complete) {
        SharedUtils.put(TangSdkApp.getAppContext(), mSyncContact, complete);
    }

    /**
     * Defaults to false, so an unset flag reads as a finished sync.
     */
    public boolean isSyncContactUnComplete() {
        return (boolean) SharedUtils.get(TangSdkApp.getAppContext(), mSyncContact, false);
    }

    /**
     * Compares with the stored login user id through the shared instance. After clearUserInfo that
     * id is -1, so only an argument of -1 matches.
     */
    public boolean sameAccount(int currentUserId) {
        return currentUserId == LoginContext.getInstance().getLoginUserId();
    }

    public void setFirstRequestContact(boolean firstRequestContact) {
        SharedUtils.put(TangSdkApp.getAppContext(), mFirstRequestContact, firstRequestContact);
    }

    public boolean isFirstRequestContact() {
        // Defaults to true until setFirstRequestContact writes false.
        return (boolean) SharedUtils.get(TangSdkApp.getAppContext(), mFirstRequestContact, true);
    }

    public void saveBalanceEnough(int balanceEnough) {
        SharedUtils.put(TangSdkApp.getAppContext(), mBalanceEnough, balanceEnough);
    }

    /**
     * True only when the stored value is 0. An absent key (-1) or any other value gives false, so
     * a missing balance is not treated as insufficient.
     */
    public boolean isNotBalanceEnough() {
        return (int) SharedUtils.get(TangSdkApp.getAppContext(), mBalanceEnough, -1) == 0;
    }

    public void setVisitorName(String visitorName) {
        SharedUtils.put(TangSdkApp.getAppContext(), mVisitorName, visitorName);
    }

    public String getVisitorName() {
        return (String) SharedUtils.get(TangSdkApp.getAppContext(), mVisitorName, "");
    }

    /**
     * The visitor names are not removed by clearUserInfo, so they persist across account changes.
     */
    public void setVisitorBoxName(String visitorBoxName) {
        SharedUtils.put(TangSdkApp.getAppContext(), mVisitorBoxName, visitorBoxName);
    }

    public String getVisitorBoxName() {
        return (String) SharedUtils.get(TangSdkApp.getAppContext(), mVisitorBoxName, "");
    }

    public void setVisitorQsEyeName(String visitorQsEyeName) {
        SharedUtils.put(TangSdkApp.getAppContext(), mVisitorQsEyeName, visitorQsEyeName);
    }

    public String getVisitorQsEyeName() {
        return (String) SharedUtils.get(TangSdkApp.getAppContext(), mVisitorQsEyeName, "");
    }

    public void setBillingCode(String billingCode) {
        SharedUtils.put(TangSdkApp.getAppContext(), mBillingCode, billingCode);
    }

    public String getBillingCode() {
        return (String) SharedUtils.get(TangSdkApp.getAppContext(), mBillingCode, "");
    }

    public void setCustomerCode(String customerCode) {
        SharedUtils.put(TangSdkApp.getAppContext(), mCustomerCode, customerCode);
    }

    public String getCustomerCode() {
        return (String) SharedUtils.get(TangSdkApp.getAppContext(), mCustomerCode, "");
    }

    public void setCustomerName(String customerName) {
        SharedUtils.put(TangSdkApp.getAppContext(), mCustomerName, customerName);
    }

    public String getCustomerName() {
        return (String) SharedUtils.get(TangSdkApp.getAppContext(), mCustomerName, "");
    }

    public void setSiteId(String siteId) {
        SharedUtils.put(TangSdkApp.getAppContext(), mSiteId, siteId);
    }

    public String getSiteId() {
        return (String) SharedUtils.get(TangSdkApp.getAppContext(), mSiteId, "");
    }

    /**
     * Defaults to 0, the value isShowMeetingCode requires.
     */
    public int getProductType() {
        return (int) SharedUtils.get(TangSdkApp.getAppContext(), mProductType, 0);
    }

    public void setProductType(int productType) {
        SharedUtils.put(TangSdkApp.getAppContext(), mProductType, productType);
    }

    /**
     * Falls back to 15 when absent, the same as getDaysLeft.
     */
    public int getExpireday() {
        return (int) SharedUtils.get(TangSdkApp.getAppContext(), mExpireday, 15);
    }

    public int getDaysLeft() {
        return (int) SharedUtils.get(TangSdkApp.getAppContext(), mDaysLeft, 15);
    }

    /**
     * Written only by saveUserInfo, since no setter exists, and clearUserInfo does not remove it.
     */
    public String getAttendeeJoinUrl() {
        return (String) SharedUtils.get(TangSdkApp.getAppContext(), mAttendeeJoinUrl, "");
    }
}
