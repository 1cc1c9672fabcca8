package com.sellelor.log.utils

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import java.io.File

object FileUtils {
    /** Size of a file, or of all files under a folder; unit 1 is bytes, 2 KB, 3 MB. */
    fun getFileOrFilesSize(path: String?, unit: Int): Double {
        val file = File(path ?: return 0.0)
        val bytes = if (file.isDirectory) file.walkTopDown().filter { it.isFile }.sumOf { it.length() } else file.length()
        return when (unit) {
            2 -> bytes / 1024.0
            3 -> bytes / 1024.0 / 1024.0
            else -> bytes.toDouble()
        }
    }

    /** A file path for the picked uri: its own path for file uris, else a copy in the cache folder. */
    fun getFilePathByUri(context: Context, uri: Uri): String? {
        if (uri.scheme == null || uri.scheme == "file") return uri.path
        var name = "attach_" + System.currentTimeMillis()
        context.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use {
            if (it.moveToFirst()) name = it.getString(0) ?: name
        }
        val target = File(context.cacheDir, name)
        context.contentResolver.openInputStream(uri)?.use { input -> target.outputStream().use { input.copyTo(it) } } ?: return null
        return target.absolutePath
    }
}
