package com.sellelor.common.utils.file

import android.content.Context
import android.net.Uri
import android.os.Environment
import androidx.core.content.FileProvider
import com.sellelor.common.mvvm.GnetTool
import java.io.File
import java.nio.charset.Charset

/** The SDK's folders under the app's files, and small file reads and writes. */
object FileManager {
    private var appContext: Context? = null

    fun init(context: Context) {
        appContext = context.applicationContext
    }

    private fun context(): Context = appContext ?: GnetTool.application

    private fun dir(dir: File): File = dir.also { if (!it.exists()) it.mkdirs() }

    /** The app's own files root (external when there is one), made when missing. */
    fun getAppDir(): File = context().let { dir(it.getExternalFilesDir(null) ?: it.filesDir) }

    fun getAppLogsDir(): File = dir(File(getAppDir(), "logs"))

    /** A folder of that name under the app's files root, made when missing. */
    fun getAppNewDir(name: String): File = dir(File(getAppDir(), name))

    /** The app's own pictures folder, made when missing. */
    fun getAppPicturesDir(): File {
        val context = context()
        return dir(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) ?: File(context.filesDir, "pictures"))
    }

    fun fileExists(path: String?): Boolean = !path.isNullOrEmpty() && File(path).exists()

    /** The file's text, or null when it can't be read. */
    fun readFile(path: String, charsetName: String): String? = try {
        File(path).readText(Charset.forName(charsetName))
    } catch (e: Exception) {
        null
    }

    /** Writes the text in place of the file's (without overwrite only a new file); false when it can't be written. */
    @JvmOverloads
    fun writeFile(path: String, content: String, charsetName: String, overwrite: Boolean = true): Boolean = try {
        val file = File(path)
        file.parentFile?.mkdirs()
        if (!overwrite && file.exists()) false else { file.writeText(content, Charset.forName(charsetName)); true }
    } catch (e: Exception) {
        false
    }

    /** A content uri of the app's file provider for the file, to hand to another app. */
    fun getFileUri(file: File): Uri {
        val context = context()
        return try {
            FileProvider.getUriForFile(context, context.packageName, file)
        } catch (e: IllegalArgumentException) {
            Uri.fromFile(file)
        }
    }
}
