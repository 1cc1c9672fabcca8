/*
 * Drives a feedback screen. It opens the system picker for an image or video, turns the returned
 * Uri into an AttachBean published on mediaResult, and submits feedback by building a LogSubmitReq
 * and handing logs and attachments to a LogUploader. Zip and upload events arrive through an
 * UploadCallback and become FeedbackResult codes on feedbackData. The uploader is kept in
 * logUploader so cancel can stop the latest submit, and parseMedia reads the Uri carried by the
 * Intent it is given.
 */
package com.sellelor.log.feedback.vm

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.provider.MediaStore
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.sellelor.common.baselib.util.MediaType
import com.sellelor.common.baselib.util.NetworkUtil
import com.sellelor.common.mvvm.mvvm.BaseViewModel
import com.sellelor.common.utils.LogUtil
import com.sellelor.log.LogManager
import com.sellelor.log.feedback.bean.AttachBean
import com.sellelor.log.feedback.bean.FeedbackReq
import com.sellelor.log.feedback.bean.FeedbackResult
import com.sellelor.log.upload.LogSubmitReq
import com.sellelor.log.upload.LogUploader
import com.sellelor.log.upload.MeetingData
import com.sellelor.log.upload.UploadCallback
import com.sellelor.log.utils.FileUtils
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FeedbackViewModel : BaseViewModel() {
    val mediaResult = MutableLiveData<AttachBean>()
    val feedbackData = MutableLiveData<FeedbackResult>()
    /**
     * Holds the uploader from the most recent submit; it stays null until submit runs, so cancel
     * does nothing before then.
     */
    var logUploader: LogUploader? = null

    companion object {
        private const val TAG = "FeedbackViewModel"
        private const val IMAGE_TYPE = "image/*"
        private const val VIDEO_TYPE = "video/*"
    }

    fun selectAttach(activity: Activity, requestCode: Int) {
        // Let the user pick an image or a video through the system picker
        val photoPickerIntent = Intent(Intent.ACTION_GET_CONTENT).apply {
            addCategory(Intent.CATEGORY_OPENABLE)
            // The type string joins both wildcards with a comma, while EXTRA_MIME_TYPES below
            // lists them separately for pickers that read that extra.
            setDataAndType(
                MediaStore.Files.getContentUri("external"),
                "$IMAGE_TYPE,$VIDEO_TYPE"
            )
            putExtra(Intent.EXTRA_MIME_TYPES, arrayOf(IMAGE_TYPE, VIDEO_TYPE))
        }

        activity.startActivityForResult(photoPickerIntent, requestCode)
    }

    fun parseMedia (context: Context, data: Intent) {
        try {
            var mediaUri = data.data
            if (mediaUri != null) {
                // The path lookup, file checks and size read run on the IO dispatcher, which is
                // why the result is sent with postValue rather than by setting value.
                viewModelScope.launch {
                    withContext(Dispatchers.IO) {
                        val path = FileUtils.getFilePathByUri(context, mediaUri)
                        LogUtil.i(TAG, "path = $path")
                        val mediaType = MediaType.getFileType(path)
                        // Both flags are false when getFileType returns null, so an unrecognized
                        // file posts nothing.
                        val isImage = mediaType != null && MediaType.isImageFileType(mediaType.fileType)
                        val isVideo = mediaType != null && MediaType.isVideoFileType(mediaType.fileType)
                        val mediaFile = File(path)
                        // An image or a video is accepted only if the file exists on disk.
                        // Either flag being true implies mediaType is
                        // non-null, so the !! below holds.
                        if (mediaFile.exists() && (isImage || isVideo)) {
                            var media = AttachBean()
                            media.name = mediaFile.name
                            media.path = mediaFile.absolutePath
                            media.mimeType = mediaType!!.mimeType
                            // size type 1: bytes
                            media.size = FileUtils.getFileOrFilesSize(path, 1).toLong()
                            // A file that is not an image reached this point only by being a
                            // video.
                            media.attachType = if (isImage) AttachBean.AttachType.PHOTO else AttachBean.AttachType.VIDEO
                            LogUtil.i(TAG, "select media is: $media")
                            mediaResult.postValue(media)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            LogUtil.e(TAG, "parseMedia error: ${e.message}")
        }
    }

    fun submit(context: Context, feedbackReq: FeedbackReq) {
        // When LogManager.config is null, name and email fall back to empty strings.
        val logSubmitReq = LogSubmitReq(
            LogManager.getConfig()?.userId.toString(),
            LogManager.getConfig()?.name?: "",
            LogManager.getConfig()?.email?: "",
            feedbackReq.phone
        )
        val data = MeetingData().apply {
            meetStatus = 1
            osVersion = LogManager.osVersion
            osLanguage = LogManager.osLanguage
            platFromVersion = LogManager.getGNetTangVersion()
            // "2" for Wi-Fi, "3" otherwise
            netWorkConnetType = if (NetworkUtil.isWifi(context)) "2" else "3"
        }
        logSubmitReq.data = data
        // The log path and attachments from the request go to the uploader, and the callback below
        // reports its progress.
        logUploader = LogUploader.with(context).logPath(feedbackReq.logPath)
            .otherFiles(feedbackReq.attaches)
            .userId(LogManager.getConfig()?.userId?: 0)
            .uploadCallback(object : UploadCallback(){
                // Codes on feedbackData are 4 for zip start with the total, 5 for zip progress
                // with the index, 3 for upload progress with the percent in the third slot, 1 for
                // success and 2 for failure. For example, 40 percent arrives as FeedbackResult(3,
                // 0, 40).
                override fun onZipStart(totalNum: Int) {
                    launchUI({ feedbackData.value = FeedbackResult(4, totalNum, 0) })
                }

                override fun onZipProgress(totalNum: Int, index: Int) {
                    launchUI({ feedbackData.value = FeedbackResult(5, totalNum, index) })
                }

                override fun onUploadSuccess() {
                    feedbackData.postValue(FeedbackResult(1))
                }

                override fun onUploadFail(code: Int, message: String) {
                    feedbackData.postValue(FeedbackResult(2))
                }

                override fun onUploadProgress(percent: Int) {
                    launchUI({ feedbackData.value = FeedbackResult(3, 0, percent) })
                }
            })

        // The feedback text is passed alongside the request.
        logUploader?.upload(logSubmitReq, feedbackReq.content)
    }

    fun cancel() {
        // Only the uploader from the latest submit is cancelled, because each submit replaces
        // logUploader.
        logUploader?.cancel()
    }
}
