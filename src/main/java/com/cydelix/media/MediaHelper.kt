/*
 * Wraps the PictureSelector library to open an image gallery, preview a single image, and turn a
 * selection result into GNetMedia objects. selectPhoto starts the picker with options from a
 * MediaSelectConfig and that config's requestCode. The caller then passes the Intent returned for
 * that code to handleSelect.
 */
package com.cydelix.media

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.tools.MediaUtils

/**
 *
 * @Description:    图片选择
 */
object MediaHelper {

    private const val TAG = "MediaHelper"

    /**
     * 打开相册选择图片
     */
    fun selectPhoto(activity: Activity, selectConfig: MediaSelectConfig) {
        PictureSelector.create(activity)
            .openGallery(PictureMimeType.ofImage())
            .maxSelectNum(selectConfig.maxSelectNum)
            .isCompress(selectConfig.enableCompress)
            .minimumCompressSize(selectConfig.minCompressSize)
            .isCamera(false)
            .isGif(true)
            .imageEngine(GlideEngine.createGlideEngine())
            .forResult(selectConfig.requestCode)
    }

    fun previewPhoto(activity: Activity, media: GNetMedia) {
        val localMedia = LocalMedia()
        localMedia.path = media.path
        // The single item is shown at index 0, and downloading from the preview is turned off when
        // the path is an http address.
        PictureSelector.create(activity)
            .openGallery(PictureMimeType.ofImage())
            .isNotPreviewDownload(PictureMimeType.isHasHttp(localMedia.path))
            .imageEngine(GlideEngine.createGlideEngine())
            .openExternalPreview(0, arrayListOf(localMedia))
    }

    fun handleSelect(context: Context, data: Intent?): List<GNetMedia> {
        val selectList = PictureSelector.obtainMultipleResult(data)
        val mediaList = mutableListOf<GNetMedia>()
        selectList.forEach { media ->
            if (media.width == 0 || media.height == 0) {
                // Dimensions are read from the file only when the picker reported a zero width or
                // height, by image or video type; other types keep zero.
                if (PictureMimeType.isHasImage(media.mimeType)) {
                    val imgSize = MediaUtils.getImageSize(media.path)
                    media.width = imgSize.width
                    media.height = imgSize.height
                } else if (PictureMimeType.isHasVideo(media.mimeType)) {
                    val imgSize = MediaUtils.getVideoSize(context, media.path)
                    media.width = imgSize.width
                    media.height = imgSize.height
                }
            }
            // Only the path, file name and compressPath are carried into the result.
            val gNetMedia = GNetMedia(media.path, media.fileName)
            gNetMedia.compressPath = media.compressPath
            mediaList.add(gNetMedia)
        }
        // Returns a read-only copy in selection order.
        return mediaList.toList()
    }
}
