package com.sellelor.common.baselib.util

import android.webkit.MimeTypeMap

/** A file's kind by its extension: the extension and its MIME type. */
class MediaType(val fileType: String, val mimeType: String) {
    companion object {
        private val IMAGE_TYPES = setOf("jpg", "jpeg", "png", "gif", "bmp", "webp", "heic")
        private val VIDEO_TYPES = setOf("mp4", "3gp", "mkv", "mov", "avi", "webm")

        fun getFileType(path: String?): MediaType? {
            val ext = path?.substringAfterLast('.', "")?.lowercase() ?: return null
            if (ext.isEmpty()) return null
            val mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext)
                ?: if (ext in IMAGE_TYPES) "image/$ext" else if (ext in VIDEO_TYPES) "video/$ext" else return null
            return MediaType(ext, mime)
        }

        fun isImageFileType(fileType: String): Boolean = fileType in IMAGE_TYPES

        fun isVideoFileType(fileType: String): Boolean = fileType in VIDEO_TYPES
    }
}
