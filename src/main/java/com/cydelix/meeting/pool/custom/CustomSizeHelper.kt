/*
 * Maps coordinates from the original layout canvas onto the real display area by proportional
 * scaling. updateCanvasSize must first be called with all four sizes non-zero; until then, both
 * getters log and return 0. The sizes are held in this single object, so the latest update applies
 * to every caller.
 */
package com.cydelix.meeting.pool.custom

import com.sellelor.common.utils.LogUtil

/**
 * <p>Title: CustomSizeHelper</p>
 * <p>Description: 自定义布局位置获取助手</p>
 */
object CustomSizeHelper {

    var realWidth = 0
    var realHeight = 0
    private var canvasWidth = 0
    private var canvasHeight = 0
    private const val TAG = "CustomSizeHelper"

    /**
     * 更新显示区域与原始画布大小
     */
    fun updateCanvasSize(
        width: Int,
        height: Int,
        originWidth: Int,
        originHeight: Int
    ) {
        realWidth = width
        realHeight = height
        canvasWidth = originWidth
        canvasHeight = originHeight
    }

    /**
     * 根据相对坐标获取真实的坐标
     */
    fun getRealX(x: Int): Int {
        if (realWidth == 0 || realHeight == 0 || canvasWidth == 0 || canvasHeight == 0) {
            //还未初始化
            LogUtil.i(TAG, "has not init helper, $realWidth $realHeight $canvasWidth $canvasHeight")
            return 0
        }
        // The value is scaled in float and then truncated. For example, a canvas width of 1920, a
        // real width of 960 and x of 100 give 100 / 1920 * 960 = 50.
        return (x * 1.0f / canvasWidth * realWidth).toInt()
    }


    /**
     * 根据相对坐标获取真实的坐标
     */
    fun getRealY(y: Int): Int {
        if (realWidth == 0 || realHeight == 0 || canvasWidth == 0 || canvasHeight == 0) {
            //还未初始化
            LogUtil.i(TAG, "has not init helper, $realWidth $realHeight $canvasWidth $canvasHeight")
            return 0
        }
        // The height uses its own ratio, independent of the width. For example, a canvas height of
        // 1080, a real height of 540 and y of 301 give 150.5, which truncates to 150.
        return (y * 1.0f / canvasHeight * realHeight).toInt()
    }
}
