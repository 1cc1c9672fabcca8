/*
 * Drives the SDK device manager's camera effects for the current camera id: virtual, green-screen
 * and blurred backgrounds, decorations, beauty filters, stickers, masks, gestures and
 * transparency. Every effect goes through executeAction, which pushes the AI resource path to the
 * device manager once, notifies BeautyServiceCallBack listeners on failure and runs the effect
 * only after a successful init. setAiResPath stores a new path and makes that init run again on
 * the next effect. The background methods share backgroundPath, enableGreen and color, so one call
 * changes what the next one sends.
 */
package com.cydelix.service

import com.sellelor.common.utils.LogUtil
import com.cydelix.sdk.manager.TangService
import com.cydelix.service.base.IBeautyService
import java.util.concurrent.CopyOnWriteArrayList

class BeautyService : IBeautyService() {
    /*美颜资源路径*/
    internal var aiResPath = ""
    private val deviceManager by lazy {
        TangService.getInstance().deviceManager
    }

    private var backgroundPath = ""
    /**
     * False until the device manager's setAiResPath succeeds, and reset to false by setAiResPath
     * here.
     */
    private var isInit = false
    /**
     * Set only by enableGreenBackground and read by enableVirtualBg to choose between a
     * green-screen background and a plain virtual background.
     */
    private var enableGreen = false
    /**
     * A packed 0xRRGGBB value that is split into three channel arguments on each green-screen
     * call.
     */
    private var color = 0

    private var beautyCallBackList = CopyOnWriteArrayList<BeautyServiceCallBack>()

    override fun setAiResPath(path: String) {
        this.aiResPath = path
        this.isInit = false
    }

    /**
     * Returns true only when init has succeeded and the action returns 0. While isInit stays
     * false, init is retried on every call, so each failing call fires onBeautyError on all
     * listeners again and skips the action.
     */
    private fun executeAction(action: () -> Int): Boolean {
        if (!isInit) {
            val setAiResPath = deviceManager.setAiResPath(ConfigService.getCameraId().toString(), aiResPath)
            LogUtil.i(TAG, "setAiResPath : $aiResPath $setAiResPath")
            // -2 and 0 both count as a successful init
            if (setAiResPath == -2 || setAiResPath == 0) {
                isInit = true
            } else {
                beautyCallBackList.forEach {
                    it.onBeautyError()
                }
            }
        }

        if (!isInit) return false

        // The action runs only after init, so state it sets, such as backgroundPath or color,
        // stays unchanged when init fails.
        val actionResult = action()
        LogUtil.i(TAG, "actionResult : $actionResult")
        return actionResult == 0
    }

    /**
     * Only BUNDLE is passed by the effect calls below.
     */
    private enum class Type(val type: Int) {
        //bundle包
        BUNDLE(0),
        //png序列帧
        PNG(1),
        MP4(2)
    }

    /**
     * 虚拟背景
     * @param enable 虚拟背景开关
     * @param filePath 背景图保存位置
     */
    override fun enableVirtualBg(enable: Boolean, filePath: String): Boolean {
        // The path is stored even when disabling, and later enableGreenBackground calls reuse it.
        return executeAction {
            LogUtil.i(TAG, "enableVirtualBg enable : $enable filePath: $filePath")
            backgroundPath = filePath
            if (enableGreen) {
                // The channels come from the stored color. For 0x00FF00 this sends red 0, green
                // 255 and blue 0.
                deviceManager.enableGreenBackground(ConfigService.getCameraId().toString(),
                        enable,
                        (color and 0xff0000) shr 16, (color and 0x00ff00) shr 8,
                        (color and 0x0000ff) shr 0,
                        backgroundPath, Type.BUNDLE.type)
            } else {
                deviceManager.enableVirtualBg(ConfigService.getCameraId().toString(),
                        enable,
                        backgroundPath, Type.BUNDLE.type)
            }
        }
    }

    /**
     * 绿幕背景
     * @param enable 绿幕背景开关
     * @param greenColor 绿色色值
     */
    override fun enableGreenBackground(enable: Boolean, greenColor: Int): Boolean {
        return executeAction {
            LogUtil.i(TAG, "enableGreenBackground enable : $enable greenColor: $greenColor")
            enableGreen = enable
            color = greenColor
            // Both branches pass true as the enable flag, so turning green off switches to a
            // virtual background using the stored path.
            if (enableGreen) {
                //开启绿幕背景
                deviceManager.enableGreenBackground(ConfigService.getCameraId().toString(),
                        true,
                        (color and 0xff0000) shr 16, (color and 0x00ff00) shr 8,
                        (color and 0x0000ff) shr 0,
                        backgroundPath, Type.BUNDLE.type)
            } else {
                //关闭绿幕背景
                deviceManager.enableVirtualBg(ConfigService.getCameraId().toString(),
                        true,
                        backgroundPath,
                        Type.BUNDLE.type)
            }
        }
    }

    /**
     * 虚拟模糊
     * @param enable 虚拟模糊开关
     */
    override fun enableBlur(enable: Boolean): Boolean {
        LogUtil.i(TAG, "enableBlur enable : $enable")
        return executeAction {
            // Cleared here, so later green-screen or virtual-background toggles from
            // enableGreenBackground send an empty path until enableVirtualBg stores a new one.
            backgroundPath = ""
            deviceManager.enableBlur(ConfigService.getCameraId().toString(), enable)
        }
    }

    /**
     * 视频装饰
     * @param enable
     *@param decorateId id
     */
    fun enableVideoDecorate(enable: Boolean, decorateId: String): Boolean {
        return executeAction {
            deviceManager.enableVideoDecorate(ConfigService.getCameraId().toString(), enable, decorateId, Type.BUNDLE.type)
        }
    }

    /**
     * 美容美型
     */
    fun enableBeauty(enable: Boolean, filter: String, level: Float, face: Float, skin: Float, eye: Float): Boolean {
        return executeAction {
            deviceManager.enableBeauty(ConfigService.getCameraId().toString(), enable, filter, level, face, skin, eye)
        }
    }

    /**
     * 道具贴图
     * @param enable 开关
     *@param propStickerId 贴图id
     */
    fun enablePropSticker(enable: Boolean, propStickerId: String): Boolean {
        return executeAction {
            deviceManager.enablePropSticker(ConfigService.getCameraId().toString(), enable, propStickerId, Type.BUNDLE.type)
        }
    }

    /**
     * 人像面具贴图
     */
    fun enableFaceMask(enable: Boolean, maskId: String): Boolean {
        return executeAction {
            deviceManager.enableFaceMask(ConfigService.getCameraId().toString(), enable, maskId, Type.BUNDLE.type)
        }
    }

    /**
     * 手势识别开关
     * @param gestureId 当前手势
     */
    fun enableGesture(enable: Boolean, gestureId: String): Boolean {
        return executeAction {
            deviceManager.enableGesture(ConfigService.getCameraId().toString(), enable, gestureId, Type.BUNDLE.type)
        }
    }

    /**
     * 透明背景开关
     */
    fun enableTransparentBg(enable: Boolean): Boolean {
        return executeAction {
            deviceManager.enableTransparentBg1(ConfigService.getCameraId().toString(), enable)
        }
    }

    interface BeautyServiceCallBack {
        fun onBeautyError()
    }

    /**
     * Null and duplicate listeners are ignored, so each listener gets one onBeautyError per failed
     * init.
     */
    fun addBeautyServiceCallbackList(beautyCallBack: BeautyServiceCallBack?) {
        if (beautyCallBack != null && !beautyCallBackList.contains(beautyCallBack)) {
            beautyCallBackList.add(beautyCallBack)
        }
    }

    fun removeBeautyServiceCallbackList(beautyCallBack: BeautyServiceCallBack?) {
        if (beautyCallBackList.contains(beautyCallBack)) {
            beautyCallBackList.remove(beautyCallBack)
        }
    }

    /**
     * Adds nothing to the base release, so listeners, the stored paths and the init flag keep
     * their values.
     */
    override fun release() {
        super.release()
    }

    companion object {
        private const val TAG = "BeautyService"
    }
}
