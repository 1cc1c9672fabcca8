/*
 * Uploads a meeting's pictures to the file server through the file-transfer library (FileTransportManager): init()
 * looks the file server up in the CAS environment (CasService), upload() sends one file and tells its listener the
 * progress, the download address or the failure.
 */
package com.cydelix.media.fs

import com.cydelix.TangSdkApp
import com.sellelor.common.utils.LogUtil
import com.sellelor.log.utils.FSFTUtils
import com.sellelor.uc.base.file.FileTransportFS
import com.sellelor.uc.base.file.FileTransportManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object FSHelper {
    private const val TAG = "FSHelper"
    private const val BIZ_TYPE = 82
    @Volatile
    var fsServerUrl: String? = null
    private var inited = false

    fun init() {
        if (!inited) {
            inited = true
            TangSdkApp.getAppContext()?.let { FSFTUtils.initSystem(it.applicationContext as android.app.Application, 0) }
        }
        if (fsServerUrl != null) return
        GlobalScope.launch(Dispatchers.IO) {
            try {
                val body = CasService.casService().getCasEnv("meeting").body()
                val data = body?.get("data")
                val env = if (data != null && data.isJsonArray && data.asJsonArray.size() > 0) data.asJsonArray[0].asJsonObject else null
                fsServerUrl = env?.get("fsServerUrl")?.asString
            } catch (e: Throwable) {
                LogUtil.e(TAG, "cas env: ${e.message}")
            }
        }
    }

    fun upload(path: String, userId: Int, listener: FsUploadListener) {
        val server = fsServerUrl
        if (server == null) {
            listener.onFailure(-1, "no file server")
            return
        }
        FileTransportManager.instance().fsUpload(server + "/ucfserver", path, userId, "0", BIZ_TYPE,
            FileTransportFS.FSUploadCallBack { taskId, _, _, status, percent, downUrl, _ ->
                when {
                    status != 0 -> listener.onFailure(status, "upload failed")
                    percent < 100 -> listener.onUpdate("$percent%")
                    downUrl.isNullOrEmpty() -> listener.onFailure(1, "downUrl is null")
                    else -> listener.onSuccess(taskId, downUrl)
                }
            })
    }
}
