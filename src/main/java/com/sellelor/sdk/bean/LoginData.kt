package com.sellelor.sdk.bean

import com.sellelor.sdk.login.data.Login

/** What GnetApi.login hands back: the session id and the login record. */
class LoginData {
    var sessionId: String? = null
    var data: Login? = null
}
