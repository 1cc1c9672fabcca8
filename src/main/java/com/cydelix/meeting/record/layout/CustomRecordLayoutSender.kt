/*
 * Builds a custom layout sync message from a ViewPage's landscape media list and sends it through
 * the meeting service. sendRecordLayout cancels any pending job and launches on the Main-bound
 * scope; generateCustomLayoutSyncMessage finds the local user's share instance, applies the custom
 * share layout from CustomLayoutService, assigns group ids to image panes, then turns each
 * instance into a MediaViewParam with coordinates normalized to the pool config's origin size. The
 * group maps and counter persist across calls until release clears the maps and cancels the scope.
 * getImageResource loads an image with Glide, caches its Base64 text in imgDataMap and passes it
 * to the whiteboard service.
 */
package com.cydelix.meeting.record.layout

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.Base64

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.cydelix.meeting.pool.ViewType
import com.sellelor.common.utils.LogUtil
import com.sellelor.skin.SkinManager
import com.cydelix.TangSdkApp
import com.cydelix.meeting.pool.ViewInstance
import com.cydelix.meeting.pool.ViewInstanceCustomData
import com.cydelix.meeting.pool.ViewPage
import com.cydelix.meeting.pool.custom.CustomLayoutHelper
import com.cydelix.meeting.pool.custom.CustomPoolConfig
import com.cydelix.tangmeeting.meeting.sensor.OrientationListener
import com.cydelix.sensor.OrientationSensor
import com.cydelix.service.ConfigService
import com.cydelix.service.CustomLayoutService
import com.cydelix.service.ServiceManager
import com.cydelix.service.bean.HostPoolMessage

import java.io.ByteArrayOutputStream
import java.io.IOException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * @desc 自定义录制布局
 *
 */
class CustomRecordLayoutSender(contextHelper: ContextHelper) : AbstractRecordLayoutSender(contextHelper),
    CoroutineScope by CoroutineScope(Dispatchers.Main) {

    /**
     * Holds the latest send coroutine so that a newer request can cancel it.
     */
    private var currentJob: Job? = null

    // 横竖屏
    private var currentOrientation = 0

    /**
     * Set at the start of every generation to the page last passed in.
     */
    private var currentViewPage: ViewPage? = null

    // 图片数据
    val imgDataMap = mutableMapOf<String, String>()

    // 从服务表中取出自定义布局服务，不存在时先创建并注册
    private val customLayoutService by lazy {
        // Looked up through the shared ServiceManager map and created by reflection on first
        // access, so CustomLayoutService needs a public no-argument constructor and later lookups
        // elsewhere get this same instance.
        val serviceMap = ServiceManager.serviceMap
        if (serviceMap[CustomLayoutService::class.java] == null) {
            serviceMap[CustomLayoutService::class.java] = CustomLayoutService::class.java.newInstance()
        }
        serviceMap[CustomLayoutService::class.java] as CustomLayoutService
    }
    private val orientationSensor = OrientationSensor() // 方向传感器

    /**
     * Image group ids start at 1000 and only grow: the first two new image keys get 1000 and 1001,
     * leaving the counter at 1002.
     */
    private var currentGroupCount = 1000L
    /**
     * groupMap maps image key to group id and groupCountMap maps id back to key; both are always
     * updated together.
     */
    private val groupMap = mutableMapOf<String, Long>()
    private val groupCountMap = mutableMapOf<Long, String>()

    private val orientationListener =
        object : OrientationListener {

            override fun onOrientationChanged(orientation: Int) {
                currentOrientation = orientation
            }
        }

    init {
        // Registered in init, so currentOrientation follows the sensor from construction onward.
        orientationSensor.registerListener(orientationListener)
    }

    override fun sendRecordLayout(poolMode: Int, viewPage: ViewPage?, isPortrait: Boolean) {
        // A null page sends nothing and leaves any earlier job running.
        viewPage ?: return
        // launch on Main dispatches later, so cancelling here drops an earlier request that has
        // not started yet.
        currentJob?.cancel()
        currentJob = launch {
            // Live meetings send to the list 300 and 700, other meetings to 800.
            val isLive = ConfigService.isLive()
            // 生成并下发
            generateCustomLayoutSyncMessage(viewPage, isPortrait)?.let { msg ->
                if (isLive) {
                    contextHelper.meetingService?.sendCustomMessage(
                        listOf(300L, 700L),
                        msg
                    )
                } else {
                    contextHelper.meetingService?.sendCustomMessage(
                        listOf(800L),
                        msg
                    )
                }
            }
        }
    }

    /**
     * 生成自定义布局同步消息
     */
    fun generateCustomLayoutSyncMessage(viewPage: ViewPage, isPortrait: Boolean): String? {
        currentViewPage = viewPage
        // 1、查找共享实例
        val instanceList = viewPage.getLandscapeMediaList()
        // Index of the first type-2 instance owned by the local user, or -1 when there is none.
        var shareIndex = -1
        for (i in 0 until instanceList.size) {
            val vi = instanceList[i]
            if (vi.type == ViewType.DESKTOP && vi.isMySelf) {
                shareIndex = i
                break
            }
        }
        var customPoolConfig = viewPage.landscapeCustomPoolConfig
        // 声明一个新的实例列表(注意这里是浅拷贝，但目前够用)
        val sendList = mutableListOf<ViewInstance>()
        // sendList holds the same instance objects, so removing from instanceList below leaves the
        // entry in sendList, while customData set on the object shows up in both.
        sendList.addAll(instanceList)
        // 2、替换
        if (shareIndex >= 0) {
            val shareMediaInfo = instanceList[shareIndex]
            // Without share custom data the instance is dropped only from instanceList before
            // binding.
            getShareCustomData()?.let {
                shareMediaInfo.customData = it
            } ?: let {
                instanceList.removeAt(shareIndex)
            }
            // 3、查找自定义共享布局
            customLayoutService.shareLandscapeDetail?.let {
                // 时间循环，看下效率是否能够接受
                CustomLayoutHelper.bindViewInstanceWithLayout(instanceList, sendList, it)
                // Normalization below then divides by the share layout's origin size instead of
                // the page's.
                customPoolConfig = CustomPoolConfig(it.size.columns, it.size.rows, it.background)
            }
        }
        val isLive = ConfigService.isLive()
        // 4、发送消息
        val msg = HostPoolMessage()
        msg.timestamp = System.currentTimeMillis()
        msg.backgroundColor = if (SkinManager.isDark) 1 else 2
        msg.backgroundImageUrl = customPoolConfig.background
        // 仅在直播场景透传
        msg.isVerticalScreen = if (isLive) isPortrait else false
        // Set when any image pane exists; only then are group id collisions checked.
        var imgParamHasGroup = false
        // 支持图片
        for (index in 0 until sendList.size) {
            val info = sendList[index]
            when (info.type) {
                9, 10, 11 -> {
                    imgParamHasGroup = true
                    // The key joins pane index and URL, so the same image in panes 0 and 3 gives
                    // "0_url" and "3_url" and two groups.
                    val key = getImageUrlKey(info, index)
                    if (!TextUtils.isEmpty(key)) {
                        // An existing key keeps its id across calls, so repeated sends reuse group
                        // ids.
                        if (!groupMap.containsKey(key)) {
                            groupMap[key] = currentGroupCount
                            groupCountMap[currentGroupCount] = key
                            currentGroupCount++
                        }
                    }
                }
            }
        }

        // Moves an image group when a video, share or type-4 pane already uses its id. Trace: key
        // got 1000, counter is 1001; a video pane has groupId 1000, so the entry is removed, the
        // key is remapped to 1001 and the counter goes to 1002.
        if (imgParamHasGroup) {
            // 非图片用户cellView Group id
            for (index in 0 until sendList.size) {
                val info = sendList[index]
                when (info.type) {
                    1, 2, 4 -> {
                        if (groupCountMap.containsKey(info.groupId)) {
                            val url = groupCountMap[info.groupId]
                            groupCountMap.remove(info.groupId)
                            groupMap[url!!] = currentGroupCount
                            groupCountMap[currentGroupCount] = url
                            currentGroupCount++
                        }
                    }
                }
            }
        }

        for (index in 0 until sendList.size) {
            val info = sendList[index]
            LogUtil.i(
                TAG,
                "instance: $info"
            )
            val param = HostPoolMessage.MediaViewParam()
            // paneID is the position in sendList, so skipped panes leave gaps in the ids.
            param.paneID = index
            param.zorder = info.customData?.position?.zIndex ?: 0
            when (info.type) {
                9, 10, 11, 12 -> {
                    // Image and type-12 panes carry no user.
                    param.userID = 0
                    param.userName = ""
                }
                else -> {
                    param.userID = info.userId
                    param.userName = info.userName
                    info.user?.let {
                        param.userInfo = contextHelper.getUserInfo(it)
                    }
                }
            }

            param.scaleMode = 2
            // Pixel positions become fractions of the origin size, e.g. left 480 over originWidth
            // 1920 gives 0.25; a missing position gives 0.
            param.x = (1f * (info.customData?.position?.left ?: 0)) / customPoolConfig.originWidth
            param.y = (1f * (info.customData?.position?.top ?: 0)) / customPoolConfig.originHeight
            param.width =
                (1f * (info.customData?.position?.width ?: 0)) / customPoolConfig.originWidth
            param.height =
                (1f * (info.customData?.position?.height ?: 0)) / customPoolConfig.originHeight

            when (info.type) {
                1 -> {
                    param.scaleMode = ConfigService.currentVideoDisplay.displayMode
                    param.groupType = 259
                    param.groupID = info.groupId
                }
                // 共享
                2 -> {
                    val isComment = contextHelper.desktopService?.isCommentOn()
                    param.scaleMode = 2

                    // The group type depends on whether commenting is on in the desktop service.
                    param.groupType =
                        if (isComment == true) 890 else 777
                    param.groupID = info.groupId
                    if (isComment == true) {
                        msg.hasShareStream = true
                        // With commenting on, the message is flagged as having a share stream and
                        // the group id becomes the comment object's GroupID when one is found for
                        // the sharer.
                        contextHelper.desktopService?.getIComment(info.userId)?.let {
                            // 找到共享人的 iComment 指针
                            param.groupID = it.GroupID().toLong()
                        }
                    }
                }
                4 -> {
                    param.scaleMode = 2
                    param.groupType = 889
                    param.groupID = info.groupId
                }
                5 -> {
                    param.groupType = 888
                    param.groupID = 0
                    param.nameAlignment = 2
                }
                // 图片
                9, 10, 11 -> {
                    // An image pane with a blank URL is skipped and never added to panes.
                    if ((info.customData.customData.image.isBlank())) {
                        continue
                    } else {
                        param.resourceUrl = info.customData.customData.image
                    }
                    // 暂时用urlString标识
                    val groupUrl = groupMap[getImageUrlKey(info, index)]
                    // Falls back to System.nanoTime() when the key has no mapped id.
                    param.groupID = groupUrl ?: System.nanoTime()
                    param.groupType = 891
                    param.scaleMode = 1
                }
                12 -> {
                    // Type-12 panes are always left out of the message.
                    continue
                }
                else -> {
                    // 什么都不用做
                }
            }
            msg.panes.add(param)
        }
        // The "lay001" prefix is put before the JSON body.
        val msgStr = "lay001${msg.toJson()}"
        LogUtil.i(TAG, "generate custom layout sync message")
        return msgStr
    }

    /**
     * 获取共享的布局图片等信息
     *
     */
    private fun getShareCustomData(): ViewInstanceCustomData? {
        // Takes the first child of the share detail whose actor list contains 1; null when there
        // is no detail or no such child.
        var info: ViewInstanceCustomData? = null
        customLayoutService.shareLandscapeDetail?.let { detail ->
            for (child in detail.children) {
                // 查找批注的扩展
                if (child.customData.actor.contains(1)) {
                    info = ViewInstanceCustomData(
                        child.position,
                        child.customData
                    )
                    break
                }
            }
        }
        return info
    }

    private fun getImageUrlKey(viewInstance: ViewInstance, index: Int): String {
        return "${index}_${viewInstance.customData.customData.image}"
    }

    /**
     * 获取pixel资源
     */
    private fun getImageResource(
        imageUrl: String,
        imageType: Int,
        resourceType: Int
    ) {
        // Skips URLs already cached and those not starting with "http" (which "https" also
        // matches).
        if (imgDataMap[imageUrl] == null && imageUrl.startsWith("http")) {
            Glide.with(TangSdkApp.getAppContext()).asBitmap().load(imageUrl)
                .into(object : CustomTarget<Bitmap>() {
                    override fun onResourceReady(
                        resource: Bitmap,
                        transition: Transition<in Bitmap>?
                    ) {
                        // Runs in this sender's scope, so nothing is cached or sent once release
                        // has cancelled it.
                        launch {
                            val format = when (imageType) {
                                IMAGE_TYPE_PNG -> Bitmap.CompressFormat.PNG
                                IMAGE_TYPE_JPG -> Bitmap.CompressFormat.JPEG
                                else -> Bitmap.CompressFormat.JPEG
                            }
                            // PNG type compresses as PNG; every other type compresses as JPEG.
                            val base64 = bitmapToBase64(resource, format)
                            if (!base64.isNullOrBlank()) {
                                imgDataMap[imageUrl] = base64
                            }

                            // The whiteboard gets the URL, both type codes, the bitmap size and a
                            // data URI built from the Base64 text.
                            contextHelper.whiteboardService?.sendImage(
                                imageUrl,
                                imageType,
                                resourceType,
                                resource.width.toLong(),
                                resource.height.toLong(),
                                "data:image/${if (format == Bitmap.CompressFormat.PNG) "png" else "jpeg"};base64,$base64"
                            )
                        }
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {

                    }

                })
        }
    }

    /**
     * Bitmap转Base64
     * @param bitmap    bitmap数据
     * @param format    数据格式
     * @return base64字符串
     */
    fun bitmapToBase64(bitmap: Bitmap?, format: Bitmap.CompressFormat): String? {
        // Returns null for a null bitmap or when an IOException is caught; compression quality is
        // fixed at 100.
        var result: String? = null
        var outputStream: ByteArrayOutputStream? = null
        try {
            if (bitmap != null) {
                outputStream = ByteArrayOutputStream()
                bitmap.compress(format, 100, outputStream)
                outputStream.flush()
                outputStream.close()
                val bitmapByteArray = outputStream.toByteArray()
                // NO_WRAP keeps the Base64 text on one line, so it fits in a data URI.
                result = Base64.encodeToString(bitmapByteArray, Base64.NO_WRAP)
            }
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            // Closing again in finally also covers the case where compress threw before the first
            // close.
            try {
                outputStream?.flush()
                outputStream?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        return result
    }

    /**
     * The group counter is not reset, so later ids continue from its current value; cancelling the
     * scope cancels the current job and pending image work, and later launch calls on it start
     * already cancelled.
     */
    override fun release() {
        groupCountMap.clear()
        groupMap.clear()
        cancel()
    }

    companion object {
        private const val TAG = "RecordService"

        // 图片类型
        const val IMAGE_TYPE_PNG = 1 // png图片
        const val IMAGE_TYPE_JPG = 2 // jpg图片

        // 图片资源类型
        const val IMAGE_RESOURCE_TYPE_BACKGROUND = 0 // 背景图片
        const val IMAGE_RESOURCE_TYPE_IMAGE = 1 // 图片
    }
}
