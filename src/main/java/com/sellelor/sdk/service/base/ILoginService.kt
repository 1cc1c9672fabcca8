package com.sellelor.sdk.service.base

import com.sellelor.sdk.callback.GnetCallback
import com.sellelor.sdk.login.data.Account
import com.sellelor.sdk.login.data.UmsToken

interface ILoginService {
    fun formTangStr(tangStr: String): UmsToken?

    fun login(token: UmsToken, clean: Int, success: ((Account) -> Unit)?, fail: ((code: Int, message: String) -> Unit)?)

    fun logout(callback: GnetCallback<Boolean>)
}
