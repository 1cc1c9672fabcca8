package com.sellelor.sdk.service

import android.os.Build
import com.sellelor.common.utils.LogUtil
import com.sellelor.common.utils.store.DataStore
import com.sellelor.sdk.GnetApi
import com.sellelor.sdk.LoginSdk
import com.sellelor.sdk.callback.GnetCallback
import com.sellelor.sdk.login.data.Account
import com.sellelor.sdk.login.data.ClientInfo
import com.sellelor.sdk.login.data.Data
import com.sellelor.sdk.login.data.LoginRequest
import com.sellelor.sdk.login.data.ServerUrls
import com.sellelor.sdk.login.data.UmsToken
import com.sellelor.sdk.login.util.DeviceUtil
import com.sellelor.sdk.service.base.ILoginService

/**
 * 登录相关 Service
 */
class LoginService : ILoginService {

    companion object {
        const val TAG = "LoginService"
        /**
         * Holds the auth server address; _login overwrites it and logout reads it.
         */
        private var authUrl: String = GnetApi.getAuthUrl()
    }

    /**
     * 解析 Tang Str 成 UmsToken
     *
     * example: `tang:///user_id:<user_id>/token:<token>`
     */
    override fun formTangStr(tangStr: String): UmsToken? {
        if (!tangStr.startsWith("tang:///")) return null
        val path = tangStr.substring(8)
        val parts = path.split("/")
        // Exactly two segments are required, so a token that contains a slash is rejected.
        if (parts.size != 2) return null
        var userId = 0
        var token = ""
        for (part in parts) {
            if (part.startsWith("user_id:")) {
                userId = part.replace("user_id:", "").toIntOrNull() ?: return null
            }
            if (part.startsWith("token:")) {
                token = part.replace("token:", "")
            }
        }
        // Zero and empty mean not found, so a missing field or user_id:0 returns null.
        if (userId == 0 || token.isEmpty()) return null
        return UmsToken(umsUserId = userId, token = token)
    }

    /**
     * 通过 UmsToken Lookup
     */
    override fun login(
        token: UmsToken,
        clean: Int,
        success: ((Account) -> Unit)?,
        fail: ((code: Int, message: String) -> Unit)?
    ) {
        // Lookup Server Urls
        ServiceManager.request({
            // The lookup is keyed by the UMS user id alone; the token itself is sent only in the
            // later login request.
            ServiceManager.casApiService().lookup(token.umsUserId)
        }, success = {
            if (it.isSuccess) {
                var useAuthServer: String? = null
                val serverUrls = it.kData
                if (!serverUrls.isNullOrEmpty()) {
                    // Only the first lookup entry is used.
                    val server = serverUrls[0]

                    val authServerUrl = server.service?.authserver?.url
                    if (authServerUrl != null) {
                        LogUtil.i(TAG,"login -> auth server url = $authServerUrl")
                        useAuthServer = authServerUrl
                    }

                    val ucClusterUrl = server.uc_cluster_url
                    if (ucClusterUrl != null) {
                        LogUtil.i(TAG,"login -> uc_cluster_url = $ucClusterUrl")
                        // authserver 地址为空时使用 uc_cluster_url
                        if (useAuthServer.isNullOrEmpty() && ucClusterUrl.isNotEmpty()) {
                            LogUtil.w(TAG,"login -> change auth_server_url = uc_cluster_url")
                            useAuthServer = ucClusterUrl
                        }
                    }
                    if (useAuthServer == null) {
                        fail?.invoke(it.code, it.msg ?: "")
                        return@request
                    }
                    _login(useAuthServer, token, clean, server, success, fail)
                } else {
                    fail?.invoke(it.code, it.msg ?: "")
                }
            } else {
                // lookup 服务器地址失败
                fail?.invoke(it.code, it.msg ?: "")
            }
        })
    }

    private fun _login(
        authUrl: String,
        umsToken: UmsToken,
        clean: Int,
        serverUrls: ServerUrls,
        success: ((Account) -> Unit)?,
        fail: ((code: Int, message: String) -> Unit)?
    ) {
        // Remembered so that a later logout calls the same server.
        Companion.authUrl = authUrl
        ServiceManager.request({
            val apiService = ServiceManager.authApiService(authUrl)
            val data = Data(umsToken.token, umsToken.umsUserId)

            val clientInfo = ClientInfo(
                LoginSdk.getAppContext().packageName,
                DeviceUtil.getAndroidID(),
                "",
                Build.MODEL,
                Build.VERSION.RELEASE
            )
            val language = if (DeviceUtil.isZh(LoginSdk.getAppContext())) "zh-cn" else "en-us"
            val loginRequest = LoginRequest(
                "authkey",
                clean,
                "meeting",
                2,
                clientInfo,
                language,
                data,
                0
            )
            apiService.login(loginRequest)
        }, success = {
            if (it.isSuccess) {
                LogUtil.i(TAG,"_login -> login success, save token in cache")
                val account = it.kData
                if (account != null) {
                    // Attaches the lookup result so the caller gets the server URLs together with
                    // the account.
                    account.serverUrls = serverUrls
                    success?.invoke(account)
                }
            } else {
                fail?.invoke(it.code, it.msg ?: "")
            }
        })
    }

    /**
     * 注销登录
     */
    override fun logout(callback: GnetCallback<Boolean>) {
        // logout
        ServiceManager.request({
            val apiService = ServiceManager.authApiService(authUrl)
            // Missing profile or login data falls back to 0, or to an empty session id.
            val userId = GnetApi.getAccount()?.profile?.user_id ?: 0
            val sessionId = GnetApi.getAccount()?.login?.session_id ?: ""
            val siteId = GnetApi.getAccount()?.profile?.site_id ?: 0
            apiService.logout(userId, sessionId, siteId)
        }, success = {
            if (it.isSuccess) {
                // 注销成功，删除缓存
                LogUtil.i(TAG,"_logout -> logout success, clear account in cache")
                // The cached account is removed only after the server confirms the logout.
                DataStore.delete("sdk_account")
                callback.onSuccess(it.data as? Boolean)
            } else {
                callback.onFailure(it.code, it.msg)
            }
        })
    }
}
