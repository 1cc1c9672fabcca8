package com.sellelor.log.utils

import android.app.Application
import com.sellelor.uc.base.file.FileTransportFS

object FSFTUtils {
    /** Starts the file-transfer library with its log folder under the app's files. */
    fun initSystem(application: Application, netType: Int) {
        val logDir = application.getExternalFilesDir("fslog")?.absolutePath ?: application.filesDir.absolutePath
        FileTransportFS.init(logDir)
        FileTransportFS.fsInit(0, netType, 0, logDir)
    }
}
