package com.sellelor.common.utils.file

import android.net.Uri
import android.os.Environment
import androidx.core.content.FileProvider
import com.sellelor.common.mvvm.GnetTool
import java.io.File

object FileManager {
    /** The app's own pictures folder, made when missing. */
    fun getAppPicturesDir(): File {
        val context = GnetTool.application
        val dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) ?: File(context.filesDir, "pictures")
        if (!dir.exists()) dir.mkdirs()
        return dir
    }

    fun fileExists(path: String?): Boolean = !path.isNullOrEmpty() && File(path).exists()

    /** A content uri of the app's file provider for the file, to hand to another app. */
    fun getFileUri(file: File): Uri {
        val context = GnetTool.application
        return try {
            FileProvider.getUriForFile(context, context.packageName, file)
        } catch (e: IllegalArgumentException) {
            Uri.fromFile(file)
        }
    }
}
