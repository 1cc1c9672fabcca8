/*
 * Builds a recording layout message from the current view page and sends it as a custom meeting
 * message. Up to six media are laid out, or five when the first is a share. A layout table is
 * picked from the pool mode and the share state. Each pane takes its position from that table and
 * its group fields from its media type. Services come from the ContextHelper, and calls are
 * skipped when a service is null.
 */
package com.cydelix.meeting.record.layout

import com.sellelor.common.utils.LogUtil
import com.sellelor.skin.SkinManager
import com.cydelix.meeting.pool.ViewPage
import com.cydelix.meeting.record.LayoutParam
import com.cydelix.meeting.record.RecordLayoutInfo
import com.cydelix.service.ConfigService
import com.cydelix.service.bean.HostPoolMessage
import kotlin.math.min

class DefaultRecordLayoutSender(contextHelper: ContextHelper): AbstractRecordLayoutSender(contextHelper) {

    override fun release() {}

    override fun sendRecordLayout(
        poolMode: Int,
        viewPage: ViewPage?,
        isPortrait: Boolean
    ) {
        // Nothing is sent for a missing page or an empty page.
        if (viewPage == null) return
        val mediaList = viewPage.mediaList
        val count = mediaList.size
        if (count <= 0) return
        var pageMax = 6
        val message = HostPoolMessage()
        message.timestamp = System.currentTimeMillis()
        message.backgroundColor = if (SkinManager.isDark) 1 else 2
        message.isVerticalScreen = false
        // A leading share view takes one of the panes
        val share: Int = if (mediaList[0].isShare) {
            pageMax--
            1
        } else 0

        // Example: eight media with a share first make pageMax 5, so min is 5 and table 3 is used.
        val min: Int = min(pageMax, count)
        // Table 2 is used only in pool mode 4 without a share. Table 0 is for a share shown alone,
        // table 3 for a share with others, and table 1 for everything else.
        val ps: List<LayoutParam> = if (poolMode == 4 && share == 0) {
            RecordLayoutInfo.getLayoutParam(2, min)
        } else if (share != 0) {
            if (min == 1) RecordLayoutInfo.getLayoutParam(0, min) else RecordLayoutInfo.getLayoutParam(3, min)
        } else RecordLayoutInfo.getLayoutParam(1, min)

        for (i in 0 until min) {
            val instance = mediaList[i]
            val param = HostPoolMessage.MediaViewParam()
            param.paneID = i
            param.zorder = 0
            param.userID = instance.userId
            param.userName = instance.userName
            param.userInfo = contextHelper.getUserInfo(instance.user)
            param.scaleMode = 2
            // Indexing relies on the chosen table having at least min entries.
            val layout = ps[i]
            param.x = layout.x
            param.y = layout.y
            param.width = layout.width
            param.height = layout.height
            // Types that are not listed keep scale mode 2 and their default group fields.
            when(instance.type) {
                1 -> {
                    param.scaleMode = ConfigService.currentVideoDisplay.displayMode
                    param.groupType = 259
                    param.groupID = instance.groupId.toLong()
                }
                2 -> {
                    val desktopService = contextHelper.desktopService
                    // With commenting on, the pane takes the comment's group id if one exists for
                    // this user, and the message is marked as carrying a share stream. Otherwise
                    // the media's own group id is kept.
                    val isTrue = desktopService?.isCommentOn() == true
                    param.scaleMode = 2
                    param.groupType = if (isTrue) 890 else 777
                    var groupID = instance.groupId.toLong()
                    if (isTrue) {
                        message.hasShareStream = true
                        contextHelper.desktopService?.getIComment(instance.userId)?.let {
                            groupID = it.GroupID().toLong()
                        }
                    }
                    param.groupID = groupID.toLong()
                }
                4 -> {
                    param.scaleMode = 2
                    param.groupType = 889
                    param.groupID = instance.groupId.toLong()
                }
                5 -> {
                    param.groupType = 888
                    param.groupID = 0
                    param.nameAlignment = 2
                }
            }
            message.panes.add(param)
        }
        // The JSON gets a fixed prefix and is sent only when the meeting service is present.
        val json = message.toJson()
        val extData = "lay001" + json
        LogUtil.i("RecordService", "send record message")
        contextHelper.meetingService?.sendCustomMessage(listOf(800L), extData)
    }

}
