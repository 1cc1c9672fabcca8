/*
 * Hears a file upload of FSHelper: progress as a percent string, the download address when done, or the failure.
 */
package com.cydelix.media.fs

import com.cydelix.media.GNetMedia

interface FsUploadListener {
    fun onUpdate(process: String?) {}

    /** The upload finished: the default hands the address on as a media. */
    fun onSuccess(taskId: Long, downloadUrl: String) {
        onSuccess(GNetMedia(downloadUrl, "").also { it.url = downloadUrl })
    }

    fun onSuccess(media: GNetMedia?) {}

    /** The upload failed: the default reports it as an error. */
    fun onFailure(errorCode: Int, msg: String) {
        onError(errorCode, msg)
    }

    fun onError(errorCode: Int, errMsg: String?) {}
}
