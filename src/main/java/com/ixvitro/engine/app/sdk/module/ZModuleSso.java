package com.ixvitro.engine.app.sdk.module;

import android.os.Bundle;

/**
 * Sign-in of the sandbox user through the wrapper: each call sends one SSO action with its
 * arguments, and only a return of 0 counts as success. Without the wrapper every call fails.
 */
public final class ZModuleSso extends ZModule {

    public static final String sSso_Company = sEngineAppSdk_Pre + "sso-company";
    public static final String sSso_Cdk = sEngineAppSdk_Pre + "sso-cdk";
    public static final String sSso_User = sEngineAppSdk_Pre + "sso-user";
    public static final String sSso_Pwd = sEngineAppSdk_Pre + "sso-pwd";
    public static final String sSso_Mode = sEngineAppSdk_Pre + "sso-mode";
    public static final String sSso_PwdLogin = sEngineAppSdk_Pre + "sso-pwd-login";
    public static final String sSso_Url = sEngineAppSdk_Pre + "sso-url";
    public static final String sSso_Encode = sEngineAppSdk_Pre + "sso-encode";

    // actions
    public static final int ACTION_LOGIN_ACCOUNT = 1;
    public static final int ACTION_LOGIN_URL = 2;
    public static final int ACTION_LOGOUT = 3;

    @Override
    public TModuleType getType() {
        return TModuleType.Sso;
    }

    private boolean sendSsoAction(int action, Bundle data) {
        data.putInt(sEngineAppSdk_Action, action);
        Bundle result = sendRequest(data);
        if (result == null) {
            return false;
        }
        return 0 == result.getInt(sEngineAppSdk_Return, -1);
    }

    public boolean login(String userName, String pwd) {
        Bundle data = new Bundle();
        data.putString(sSso_User, userName);
        data.putString(sSso_Pwd, pwd);
        data.putBoolean(sSso_PwdLogin, true);
        return sendSsoAction(ACTION_LOGIN_ACCOUNT, data);
    }

    public boolean login(String companyId, String cdk, String userName, String pwd, String mode, boolean isPwdLogin) {
        Bundle data = new Bundle();
        data.putString(sSso_Company, companyId);
        data.putString(sSso_Cdk, cdk);
        data.putString(sSso_User, userName);
        data.putString(sSso_Pwd, pwd);
        data.putString(sSso_Mode, mode);
        data.putBoolean(sSso_PwdLogin, isPwdLogin);
        return sendSsoAction(ACTION_LOGIN_ACCOUNT, data);
    }

    public boolean login(String companyId, String url, String cdk, boolean isEncode) {
        Bundle data = new Bundle();
        data.putString(sSso_Company, companyId);
        data.putString(sSso_Url, url);
        data.putString(sSso_Cdk, cdk);
        data.putBoolean(sSso_Encode, isEncode);
        return sendSsoAction(ACTION_LOGIN_URL, data);
    }

    public boolean logout() {
        return sendSsoAction(ACTION_LOGOUT, new Bundle());
    }
}
