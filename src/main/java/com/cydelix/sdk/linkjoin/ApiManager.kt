/*
 * Fetches the default CAS environment for the "meeting" product on a background thread, keeps the
 * first entry in defaultEnvResp and stores it as JSON in preferences. Every call takes the
 * ApiManager lock, so concurrent requests run one after another, and the callback receives
 * whatever defaultEnvResp holds afterwards, which stays the previous value, possibly null, when
 * the request fails.
 */
package com.cydelix.sdk.linkjoin

import com.google.gson.Gson
import com.cydelix.meeting.util.PreferenceManager
import com.cydelix.sdk.linkjoin.bean.ServerUrls

object ApiManager {

    @Volatile
    var defaultEnvResp: ServerUrls? = null
    private var iGetPcodeListerer: IGetPcodeListerer? = null

    internal fun linkCodeService(): LinkCodeService {
        return InjectorUtil.linkCodeService()
    }

    fun getCasEnv(onTaskFinished: ((ServerUrls?) -> Unit)? = null) {
        ThreadPool.executeAsyncTask {
            synchronized(ApiManager) {
                PreferenceManager.getString("sp_key_default_env")
                val casEnv =
                    linkCodeService().getCasEnv("meeting").getResponse()
                if (casEnv.isOk()) {
                    // Only the first server entry is kept; null data or an empty list sets the
                    // cache to null.
                    defaultEnvResp = casEnv.data?.firstOrNull()
                    PreferenceManager.setString(
                        "sp_key_default_env",
                        Gson().toJson(defaultEnvResp)
                    )
                }
                // The callback runs on the pool thread while the lock is still held.
                onTaskFinished?.invoke(defaultEnvResp)
            }
        }
    }

    /**
     * 注册获取pcode的监听
     */
    fun registGetPcodeListerer(iGetPcodeListerer: IGetPcodeListerer) {
        this.iGetPcodeListerer = iGetPcodeListerer
    }

}
