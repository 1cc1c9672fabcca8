/*
 * Describes one layout message. It holds share-stream state, orientation, background and a list of
 * panes, each placed by fractions of the canvas. toJson serializes it with
 * serializeSpecialFloatingPointValues, so NaN or infinite pane fractions are written out rather
 * than making Gson reject them.
 */
package com.cydelix.service.bean

import com.google.gson.GsonBuilder

class HostPoolMessage {
    var isShareStreamFullscreen = false //互动流是否处于全屏状态
    var hasShareStream = false //是否有互动流
    var isVerticalScreen = true
    var timestamp: Long = 0
    var backgroundImageUrl: String? = null
    var backgroundColor = 0
    var panes: MutableList<MediaViewParam> = java.util.ArrayList() // 非全屏视图时，需要呈现在互动流上的视图参数列表

    /**
     * 转成json
     */
    fun toJson(): String = GsonBuilder().serializeSpecialFloatingPointValues().create().toJson(this)

    /**
     * 视图参数模型
     */
    class MediaViewParam {
        var zorder = 0 //层级，从0依次向上递增
        var width = 0f // 百分比，0-1
        var height = 0f //百分比，0-1
        // For example, x = 0.5 with width = 0.25 places a pane from halfway to three quarters
        // across.
        var x = 0f // 百分比，0-1，视图左上角的x值
        var y = 0f // 百分比，0-1，视图左上角的y值
        var userName = ""
        var nameAlignment = 0  //名字文本对齐方式：0：居中 1 靠左 2靠右
        var groupID: Long = 0
        var userID: Long = 0
        var groupType = 0
        var paneID = 0 //1,2,3,4,5,6，标记左右边，上下间的分隔条
        var scaleMode = 3 //缩放方式 1：对齐视图左上角 2：保持视图的长宽比做最大化适应窗口显示 3：fillwindow充满，改变视图宽高比 4：铺满+裁剪
        var userInfo: UserInfo = UserInfo()
        var resourceUrl = ""
    }

    /**
     * 用户信息模型
     */
    data class UserInfo(
        var userNameExtend: String = ""
    )
}
