/*
 * Turns the host's on-screen media pool into layout messages and sends them through MeetingService
 * as custom messages to the LIVE_CODE and MEETING_CODE targets. syncMasterPool is the entry point:
 * it posts one deferred Runnable onto the pool container, and that Runnable picks a generator. The
 * generators are generateSyncMessage, generateLiveShareMessage, generateShareMessage, or the
 * CustomRecordLayoutSender for custom pools. The generators walk the container's visible
 * BaseMediaView children and write each one as a pane in a HostPoolMessage, then serialize it
 * behind the "lay001" prefix. MeetingService, DesktopService and WhiteboardService come from the
 * shared ServiceManager map, so this class and the record layout sender see the same instances.
 */
package com.cydelix.service

import android.view.View
import com.cydelix.meeting.pool.PoolLayoutType
import com.cydelix.meeting.pool.ViewType
import com.sellelor.common.utils.LogUtil
import com.sellelor.skin.SkinManager
import com.cydelix.TangSdkApp
import com.cydelix.meeting.pool.AbstractPoolContainer
import com.cydelix.meeting.pool.BaseMediaView
import com.cydelix.meeting.pool.CustomPoolContainer
import com.cydelix.meeting.pool.ViewInstance
import com.cydelix.meeting.pool.ViewPage
import com.cydelix.meeting.pool.data.PoolInvisibleView
import com.cydelix.meeting.record.layout.ContextHelper
import com.cydelix.meeting.record.layout.CustomRecordLayoutSender
import com.cydelix.meeting.role.RoleHelper
import com.cydelix.sdk.TangInterface
import com.cydelix.sdk.manager.TangService
import com.cydelix.service.base.BaseService
import com.cydelix.service.bean.GNetUser
import com.cydelix.service.bean.HostPoolMessage
import com.cydelix.service.bean.HostPoolMessage.MediaViewParam
import com.cydelix.tangmeeting.R
import com.tang.meetingsdk.IUser

class PoolSyncService : BaseService() {
    /**
     * The last Runnable posted by syncMasterPool. It is read and replaced only inside
     * synchronized(this), so a newer call can cancel a sync that has not yet run.
     */
    private var currentRunnable: Runnable? = null

    // Services are looked up in the shared service map and created there on first use
    private val meetingService: MeetingService by lazy {
        val manager = ServiceManager
        if (manager.serviceMap[MeetingService::class.java] == null) {
            manager.serviceMap[MeetingService::class.java] = MeetingService::class.java.newInstance()
        }
        manager.serviceMap[MeetingService::class.java] as MeetingService
    }
    private val desktopService: DesktopService by lazy {
        val manager = ServiceManager
        if (manager.serviceMap[DesktopService::class.java] == null) {
            manager.serviceMap[DesktopService::class.java] = DesktopService::class.java.newInstance()
        }
        manager.serviceMap[DesktopService::class.java] as DesktopService
    }
    private val whiteboardService: WhiteboardService by lazy {
        val manager = ServiceManager
        if (manager.serviceMap[WhiteboardService::class.java] == null) {
            manager.serviceMap[WhiteboardService::class.java] = WhiteboardService::class.java.newInstance()
        }
        manager.serviceMap[WhiteboardService::class.java] as WhiteboardService
    }
    /**
     * The ContextHelper passes back this service's own lazy services and its private getUserInfo
     * with isShare false. Custom layouts therefore use the same service instances and role labels
     * as the generators below.
     */
    private val customRecordLayoutSender: CustomRecordLayoutSender by lazy {
        CustomRecordLayoutSender(object : ContextHelper() {
            override val meetingService: MeetingService
                get() = this@PoolSyncService.meetingService

            override val desktopService: DesktopService
                get() = this@PoolSyncService.desktopService

            override val whiteboardService: WhiteboardService
                get() = this@PoolSyncService.whiteboardService

            override fun getUserInfo(user: GNetUser): HostPoolMessage.UserInfo {
                return this@PoolSyncService.getUserInfo(user)
            }
        })
    }

    /**
     * Debounces layout syncs. Each call cancels the still-pending Runnable and posts a new one, so
     * a burst of layout changes sends only one message, built from the container's state when the
     * Runnable runs on the view's message queue.
     */
    fun syncMasterPool(poolContainer: AbstractPoolContainer) {
        synchronized(this) {
            currentRunnable?.let {
                poolContainer.removeCallbacks(it)
            }
            currentRunnable = Runnable {
                val self = ConfigService.getSelf()
                // The conditions are checked when the Runnable runs, not when it is posted. A sync
                // queued just before the user stops being host, stops the local live, or quits
                // sends nothing.
                if (self?.isRoleMaster==true && isLiveLocalEnable() && meetingService.isQuit==false &&
                    TangInterface.isConferenceCreated()) {
                    if (poolContainer is CustomPoolContainer) {
                        // The desktop pane is inserted into the result of ViewPage.copy, not into
                        // the container's current page. The extra share entry exists only in the
                        // sent layout.
                        val viewPage = ViewPage.copy(poolContainer.getCurrentViewPage())
                        ConfigService.getSelf()?.let { host ->
                            if (isDeskTopShareBySelf()) {
                                val streamId = desktopService.desktopStreamId
                                val viewInstance: ViewInstance = ViewInstance.newDesktopViewInstance(host, streamId)
                                // The self-shared desktop always goes to index 0 of whichever list
                                // matches the current orientation, so it is placed ahead of the
                                // page's other media.
                                if (poolContainer.isPortrait) {
                                    viewPage.mediaList.add(0, viewInstance)
                                } else {
                                    viewPage.landscapeMediaList.add(0, viewInstance)
                                }
                            }
                        }
                        customRecordLayoutSender.sendRecordLayout(6, viewPage, poolContainer.isPortrait)
                    } else {
                        var message: String? = null
                        // Only layout 18 in landscape uses the fixed live-share geometry. Every
                        // other layout, and layout 18 in portrait, sends the real child positions.
                        if (poolContainer.currentLayout == PoolLayoutType.LIVE_SHARE_2 && !poolContainer.isPortrait) {
                            message = generateLiveShareMessage(poolContainer)
                        } else {
                            message = generateSyncMessage(poolContainer)
                        }
                        message?.run {
                            // Without a self-owned desktop share, both targets get the same
                            // layout. With one, the meeting target still gets the pool layout, but
                            // the live target gets a separate message showing only the fullscreen
                            // share stream.
                            if (isDeskTopShareBySelf() == false) {
                                meetingService.sendCustomMessage(listOf(LIVE_CODE, MEETING_CODE), this)
                            } else {
                                meetingService.sendCustomMessage(listOf(MEETING_CODE), this)
                                val shareMessage = generateShareMessage(poolContainer.isPortrait)
                                meetingService.sendCustomMessage(listOf(LIVE_CODE), shareMessage)
                            }
                        }
                    }
                }
            }
            poolContainer.post(currentRunnable)
        }
    }

    /**
     * Resolves DesktopService the same way as the lazy property, creating it in the map if needed.
     * A non-positive share user id returns false at once. Otherwise the result is true only when
     * both the sharer and self resolve to IUser objects with equal ID(); if either lookup returns
     * null, the result is false.
     */
    fun isDeskTopShareBySelf(): Boolean {
        val manager = ServiceManager
        if (manager.serviceMap[DesktopService::class.java] == null) {
            manager.serviceMap[DesktopService::class.java] = DesktopService::class.java.newInstance()
        }
        val desktopShareUserId: Long =
            (manager.serviceMap[DesktopService::class.java] as DesktopService).desktopShareUserId
        if (desktopShareUserId > 0L) {
            val user: IUser? = TangService.getInstance().getUserById(desktopShareUserId)
            val self: IUser? = TangService.getInstance().getSelf()
            if (user != null && self != null && user.ID() == self.ID()) {
                return true
            }
        }
        return false
    }



    /**
     * Custom pools are handed to the record layout sender. For other pools, each visible,
     * non-invisible BaseMediaView child becomes one pane, with its geometry given as a fraction of
     * the container's size.
     */
    fun generateSyncMessage(poolContainer: AbstractPoolContainer): String {
        if (poolContainer is CustomPoolContainer) {
            return customRecordLayoutSender.generateCustomLayoutSyncMessage(poolContainer.currentViewPage, false) ?: ""
        }
        val hostPoolMessage = HostPoolMessage()
        hostPoolMessage.timestamp = System.currentTimeMillis()
        hostPoolMessage.backgroundColor = if (SkinManager.isDark) 1 else 2
        hostPoolMessage.isVerticalScreen = poolContainer.isPortrait
        for (i in 0 until poolContainer.childCount) {
            val mediaViewParam = MediaViewParam()
            val view = poolContainer.getChildAt(i)
            if (view is BaseMediaView && view !is PoolInvisibleView && view.getVisibility() == View.VISIBLE) {
                val mediaView = view
                val instance = mediaView.viewInstance
                // Instances of type -3 are left out of the message entirely. The pane ID is still
                // the child index, so IDs can have gaps, for example 0, 2, 3.
                if (instance != null && instance.type == ViewType.PLACEHOLDER) {
                    continue
                }
                mediaViewParam.paneID = i
                // getX() is a Float, so dividing by the Int width already yields a fraction. A
                // view at x=270 in a 1080-wide container gives 0.25.
                mediaViewParam.x = mediaView.getX() / poolContainer.width
                mediaViewParam.y = mediaView.getY() / poolContainer.height
                // The 1.0f forces float division. Without it, a 540-wide view in a 1080-wide
                // container would give the integer 0 instead of 0.5.
                mediaViewParam.width = mediaView.width * 1.0f / poolContainer.width
                mediaViewParam.height = mediaView.height * 1.0f / poolContainer.height
                mediaViewParam.userID = instance!!.userId
                mediaViewParam.userName = instance.userName
                mediaViewParam.userInfo = getUserInfo(instance.user)
                // Scale mode 2 is the default. Only type 1 panes replace it, using the current
                // video display mode.
                mediaViewParam.scaleMode = 2
                when (instance.type) {
                    1 -> {
                        mediaViewParam.scaleMode = ConfigService.getCurrentVideoDisplay().displayMode
                        mediaViewParam.groupType = 259
                        mediaViewParam.groupID = instance.groupId
                    }
                    // When commenting is on, the pane's group type becomes 890 instead of 777, and
                    // the whole message is flagged as having a share stream. The group id switches
                    // to the comment's GroupID() when one exists for that user; otherwise the
                    // instance's own groupId is kept.
                    2 -> {
                        val enableComment = desktopService.isCommentOn
                        mediaViewParam.scaleMode = 2
                        mediaViewParam.groupType = if (enableComment) 890 else 777
                        var groupId: Long = instance.groupId
                        if (enableComment) {
                            hostPoolMessage.hasShareStream = true
                            val iComment = desktopService.getIComment(instance.userId)
                            if (iComment != null) {
                                groupId = iComment.GroupID().toLong()
                            }
                        }
                        mediaViewParam.groupID = groupId
                    }
                    // Types 5 and 7 both send group type 888 with group id 0. Only type 5 also
                    // sets nameAlignment to 2.
                    5 -> {
                        mediaViewParam.groupType = 888
                        mediaViewParam.groupID = 0
                        mediaViewParam.nameAlignment = 2
                    }
                    7 -> {
                        mediaViewParam.groupType = 888
                        mediaViewParam.groupID = 0
                    }
                    4 -> {
                        mediaViewParam.scaleMode = 2
                        mediaViewParam.groupType = 889
                        mediaViewParam.groupID = instance.groupId
                    }
                    else -> {}
                }
                // Panes whose viewMode is 5 are placed above the rest with zorder 1; all others
                // stay at 0.
                if (instance.viewMode == ViewInstance.ViewMode.FLOAT) {
                    mediaViewParam.zorder = 1
                } else {
                    mediaViewParam.zorder = 0
                }
                hostPoolMessage.panes.add(mediaViewParam)
            }
        }
        // The JSON body always follows the fixed "lay001" prefix, and the same prefix is used by
        // the other two generators.
        val js = "lay001" + hostPoolMessage.toJson()
        LogUtil.i(TAG, "send pool sync message")
        return js
    }

    /**
     * Keeps the same per-pane user and group fields as generateSyncMessage but ignores the views'
     * real positions. Every pane spans y 0.12 to 0.88. Child 0 spans x 0.24 to 1.0, and every
     * other child gets the same 0 to 0.24 strip. This branch has no type 5 case, so type 5 panes
     * keep only the default scale mode and zorder.
     */
    fun generateLiveShareMessage(poolContainer: AbstractPoolContainer): String {
        val ratio = poolContainer.getWidth() / poolContainer.getHeight()
        val poolContainerW = poolContainer.getWidth()
        val poolContainerH = poolContainer.getHeight()
        val hostPoolMessage = HostPoolMessage()
        hostPoolMessage.timestamp = System.currentTimeMillis()
        hostPoolMessage.backgroundColor = if (SkinManager.isDark) 1 else 2
        hostPoolMessage.isVerticalScreen = poolContainer.isPortrait
        for (i in 0 until poolContainer.childCount) {
            val mediaViewParam = MediaViewParam()
            val view = poolContainer.getChildAt(i)
            if (view is BaseMediaView && view !is PoolInvisibleView && view.getVisibility() == View.VISIBLE) {
                val mediaView = view
                val instance = mediaView.viewInstance
                if (instance != null && instance.type == ViewType.PLACEHOLDER) {
                    continue
                }
                mediaViewParam.paneID = i
                // First pane on the right, the others in the left column
                if (i == 0) {
                    mediaViewParam.x = 0.24f
                    mediaViewParam.y = 0.12f
                    mediaViewParam.width = 0.76f
                    mediaViewParam.height = 0.76f
                } else {
                    mediaViewParam.x = 0f
                    mediaViewParam.y = 0.12f
                    mediaViewParam.width = 0.24f
                    mediaViewParam.height = 0.76f
                }
                mediaViewParam.userID = instance!!.userId
                mediaViewParam.userName = instance.userName
                mediaViewParam.userInfo = getUserInfo(instance.user)
                mediaViewParam.scaleMode = 2
                when (instance.type) {
                    1 -> {
                        mediaViewParam.scaleMode = ConfigService.getCurrentVideoDisplay().displayMode
                        mediaViewParam.groupType = 259
                        mediaViewParam.groupID = instance.groupId
                    }
                    2 -> {
                        val enableComment = desktopService.isCommentOn
                        mediaViewParam.scaleMode = 2
                        mediaViewParam.groupType = if (enableComment) 890 else 777
                        var groupId: Long = instance.groupId
                        if (enableComment) {
                            hostPoolMessage.hasShareStream = true
                            val iComment = desktopService.getIComment(instance.userId)
                            if (iComment != null) {
                                groupId = iComment.GroupID().toLong()
                            }
                        }
                        mediaViewParam.groupID = groupId
                    }
                    4 -> {
                        mediaViewParam.scaleMode = 2
                        mediaViewParam.groupType = 889
                        mediaViewParam.groupID = instance.groupId
                    }

                    7 -> {
                        mediaViewParam.groupType = 888
                        mediaViewParam.groupID = 0
                    }
                    else -> {}
                }
                if (instance.viewMode == ViewInstance.ViewMode.FLOAT) {
                    mediaViewParam.zorder = 1
                } else {
                    mediaViewParam.zorder = 0
                }
                hostPoolMessage.panes.add(mediaViewParam)
            }
        }
        val js = "lay001" + hostPoolMessage.toJson()
        LogUtil.i(TAG, js)
        return js
    }

    /**
     * Builds a message with a single pane for the local desktop share, used only for the live
     * target. It does not read the pool container at all; only the orientation flag is passed in.
     */
    fun generateShareMessage(isVertical: Boolean): String {
        val hostPoolMessage = HostPoolMessage()
        hostPoolMessage.timestamp = System.currentTimeMillis()
        hostPoolMessage.backgroundColor = if (SkinManager.isDark) 1 else 2
        hostPoolMessage.isVerticalScreen = isVertical
        hostPoolMessage.hasShareStream = true
        // Together with hasShareStream, this marks the share stream as filling the screen. The
        // pane's width and height are therefore set to 1, and its x and y are left at their
        // defaults.
        hostPoolMessage.isShareStreamFullscreen = true
        val mediaViewParam = MediaViewParam()
        mediaViewParam.paneID = 0
        val manager = ServiceManager
        if (manager.serviceMap[DesktopService::class.java] == null) {
            manager.serviceMap[DesktopService::class.java] = DesktopService::class.java.newInstance()
        }
        mediaViewParam.groupID = (manager.serviceMap[DesktopService::class.java] as DesktopService).desktopStreamId
        mediaViewParam.groupType = 777
        // If ConfigService has no self user, the pane still goes out with user id 0, an empty
        // name, and empty user info. getUserInfo checks for null before it checks isShare.
        mediaViewParam.userID = (ConfigService.getSelf()?.userId ?: 0L)
        mediaViewParam.userName = ConfigService.getSelf()?.userName ?: ""
        mediaViewParam.userInfo = getUserInfo(ConfigService.getSelf(), true)
        mediaViewParam.width = 1f
        mediaViewParam.height = 1f
        mediaViewParam.scaleMode = 2
        hostPoolMessage.panes.add(mediaViewParam)
        val js = "lay001" + hostPoolMessage.toJson()
        LogUtil.i(TAG, js)
        return js
    }

    private fun isLiveLocalEnable(): Boolean {
        return isLiveEnable() && isSelfLive()
    }

    /**
     * Live counts as enabled only for liveStatus 1, 2, 3 or 6. Any other value, such as 4 or 0,
     * stops syncMasterPool from sending.
     */
    private fun isLiveEnable(): Boolean {
        return listOf(1L, 2L, 3L, 6L).contains(meetingService.getLiveStatus())
    }

    /**
     * True only when the user who started the live is the local self. A sync from a host who is
     * not the live starter is dropped.
     */
    private fun isSelfLive(): Boolean {
        return meetingService.startLiveUserId == ConfigService.getSelf()?.userId
    }

    /**
     * Produces the label text shown with a pane. A null user gives an empty label. The share flag
     * gives the live user-info string resource whatever the user's role.
     */
    private fun getUserInfo(user: GNetUser?, isShare: Boolean = false): HostPoolMessage.UserInfo {
        if (user == null) {
            return HostPoolMessage.UserInfo("")
        }
        if (isShare) {
            return HostPoolMessage.UserInfo(
                TangSdkApp.getAppContext().getString(R.string.gnet_live_user_info)
            )
        }
        // Roles are tested in order, so a user flagged as both master and joint host gets the host
        // title. The title goes inside parentheses, so a title "X" becomes "(X)", and a null title
        // becomes "()".
        return when {
            user.isRoleMaster -> {
                HostPoolMessage.UserInfo("(${RoleHelper.getHostTitle() ?: ""})")
            }
            user.isJointHost -> {
                HostPoolMessage.UserInfo("(${RoleHelper.getJointHostTitle() ?: ""})")
            }
            user.isGuest -> {
                HostPoolMessage.UserInfo("(${RoleHelper.getParticipantTitle() ?: ""})")
            }
            else -> HostPoolMessage.UserInfo("")
        }
    }
    /**
     * Because customRecordLayoutSender is lazy, reading it here creates the sender just to release
     * it if no custom layout was ever sent.
     */
    override fun release() {
        super.release()
        customRecordLayoutSender.release()
    }

    companion object {
        private val TAG = this::class.java.simpleName
        /**
         * These codes are the recipient lists passed to sendCustomMessage. Which of them receives
         * the pool layout is decided in syncMasterPool.
         */
        const val LIVE_CODE = 300L
        const val MEETING_CODE = 700L
    }
}
