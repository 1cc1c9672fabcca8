package com.sellelor.sdk.login.resp

import com.sellelor.sdk.LoginSdk
import com.sellelor.sdk.login.util.PreferenceHelper

/** The login SDK's own preferences file, opened on first use with the SDK's context. */
object PreferenceManager : PreferenceHelper() {
    init {
        init(LoginSdk.getAppContext(), "gnet_login_sdk")
    }
}
