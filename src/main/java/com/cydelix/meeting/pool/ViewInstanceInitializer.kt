/*
 * Builds the ordered list of meeting views for a page from a cached set of users and a list of
 * media streams. setDataSource or the onUser callbacks fill userMap and userIndexMap, and
 * setStreamInfoList and setVips refresh the stream list and the VIP order. initPage then merges
 * per-user placeholder views with desktop, video and whiteboard stream views, applies VIP weights,
 * sorts with ViewInstanceComparator and caps the result. The join order recorded in userIndexMap
 * becomes each view's sequence priority, and the companion helpers read the local user and
 * whiteboard state from TangService.
 */
package com.cydelix.meeting.pool

import com.sellelor.common.utils.LogUtil
import com.cydelix.meeting.pool.comparator.ViewInstanceComparator
import com.cydelix.sdk.manager.TangService
import com.cydelix.sdk.utils.CommonUtil
import com.cydelix.service.bean.GNetUser
import com.tang.meetingsdk.QSStreamType
import com.tang.meetingsdk.bean.StreamInfo
import java.util.concurrent.ConcurrentHashMap

class ViewInstanceInitializer {

    companion object {


        /**
         * Returns an empty GNetUser when TangService has no self. Otherwise it copies name, id and
         * roles, and takes imagePath from the eighth "^"-separated segment of the vcardLine
         * property, or "" when there are fewer than eight segments or the property is missing.
         */
        fun getSelf(): GNetUser {
            val gNetUser = GNetUser()
            val self = TangService.getInstance().self
            if (self != null) {
                gNetUser.userName = self.Name()
                gNetUser.userId = self.ID()
                gNetUser.roles = self.Roles()
                val vcardline = CommonUtil.getPropertyValue("vcardLine", self, "") ?: ""
                if (vcardline.isNotEmpty()) {
                    val segments = vcardline.split("^")
                    gNetUser.imagePath = if (segments.size > 7) segments[7] else ""
                }
            }
            return gNetUser
        }

        /**
         * Yields a whiteboard view only when the comment's AssociateID is exactly 0. A missing
         * whiteboard manager or comment maps to -1, and any nonzero id is logged and returns null,
         * so callers must null-check the result.
         */
        fun newWhiteBoardViewInstance(user: GNetUser?, streamId: Long): ViewInstance? {
            var viewInstance: ViewInstance? = null
            val commentId: Long =
                TangService.getInstance().whiteboardManager?.getComment(streamId)?.AssociateID() ?: -1

            if (commentId == 0L) {
                viewInstance = ViewInstance.newWhiteBoardViewInstance(user, streamId)
            } else {
                LogUtil.d("newWhiteBoardViewInstance", "wWhiteBoardViewInstance null $commentId")
            }

            return viewInstance
        }
    }


    var initListener: ViewInitListener? = null

    /**
     * Users keyed by userId; the keys drive both the placeholder views and the stream-to-user
     * lookup in initPage.
     */
    private val userMap: ConcurrentHashMap<Long, GNetUser> = ConcurrentHashMap()
    /**
     * Join order per userId, read by sequence(). For example, a three-user setDataSource stores 0,
     * 1 and 2, and the next onUserAdded stores 3.
     */
    private val userIndexMap: ConcurrentHashMap<Long, Int> = ConcurrentHashMap()

    /**
     * Last index handed out. setDataSource leaves it at the last list index, and onUserAdded
     * pre-increments it so new users sort after the initial list.
     */
    private var currentIndex = 0
    private var streamInfoList: List<StreamInfo>? = null

    /** The streams of the meeting as the last setDataSource or setStreamInfoList gave them. */
    @get:JvmName("streamsValue")
    val streams: List<StreamInfo>?
        get() = streamInfoList
    private var viewInstances: List<ViewInstance>? = null
    /**
     * VIP umsUserIds in priority order; a user's position here plus one becomes its view weight.
     */
    private val vips: MutableList<Long> = ArrayList()

    /**
     * When true, initPage appends the placeholder views of users who have no stream view;
     * setDataSource overwrites it.
     */
    var showVideoCloseAttendee = false

    interface ViewInitListener{
        fun onInitComplete() {}
    }

    /**
     * Rebuilds userMap from userList and records each user's list position. A null userList leaves
     * userMap empty and keeps userList and currentIndex as they were, while the stream list and
     * flag are always replaced.
     */
    fun setDataSource(userList: List<GNetUser>?, streamInfoList: List<StreamInfo>, showVideoCloseAttendee: Boolean) {
        userMap.clear()
        if (userList != null) {
            this.userList.clear()
            this.userList.addAll(userList)
            for ((index, user) in userList.withIndex()){
                currentIndex = index
                userMap[user.userId] = user
                userIndexMap[user.userId] = currentIndex
            }
        }
        this.streamInfoList = streamInfoList
        this.showVideoCloseAttendee = showVideoCloseAttendee
    }

    fun setStreamInfoList(streamInfoList: List<StreamInfo>) {
        this.streamInfoList = streamInfoList
    }

    fun setVips(newList: List<Long>) {
        vips.clear()
        vips.addAll(newList)
    }

    /**
     * Matches on umsUserId, not userId, and users absent from vips keep their weights. Example:
     * vips [42, 7] gives the user with umsUserId 7 weights 2 before the score is recomputed.
     */
    fun updateVipIndex(instance: ViewInstance?) {
        val umsUserId = instance?.user?.umsUserId
        if (instance != null && umsUserId != null) {
            if (vips.contains(umsUserId)) {
                instance.priority.weights = vips.indexOf(umsUserId) + 1
                instance.updateScore()
            }
        }
    }

    /**
     * Skips the loop when either list is empty, so instances keep their existing weights.
     */
    fun updateVipIndex(instances: List<ViewInstance>) {
        if (instances.isNotEmpty() && vips.isNotEmpty()) {
            for (instance in instances) {
                updateVipIndex(instance)
            }
        }
    }

    /**
     * Holds this object's lock for the whole build so two calls never interleave; viewInstances
     * keeps the last result.
     */
    fun initPage(): List<ViewInstance> {
        synchronized(this) {
            val viewList = ArrayList<ViewInstance>()
            val bigViewList = ArrayList<ViewInstance>() //显示视频的ViewInstance
            val noVideoViewList = ArrayList<ViewInstance>() //未显示视频的ViewInstance

            // Every known user except those flagged isVideoShare gets a placeholder. Invite
            // speakers go to the front group, and the rest go to the no-video group, which only
            // appears when showVideoCloseAttendee is set.
            for (key in userMap.keys) {
                val user = userMap[key]
                if (user != null) {
                    val priority = ViewInstancePriority()
                    priority.sequence = sequence(user.userId)
                    priority.topIndex = user.topIndex
                    priority.inviteSpeaking = user.inviteIndex
                    priority.joinHost = user.joinHostIndex

                    //未显示视频且未屏蔽的ViewInstance
                    if (user.isInviteSpeaking() && !user.isVideoShare()) {
                        bigViewList.add(ViewInstance.newOverAllViewInstance(user, priority))
                    } else if (!user.isVideoShare()) {
                        noVideoViewList.add(ViewInstance.newOverAllViewInstance(user, priority))
                    }
                }
            }

            // max page display size, raised for each desktop or whiteboard view
            var maxStreamCount: Int = 25
            var viewInstance: ViewInstance?

            if (streamInfoList != null) {
                val size = streamInfoList?.size ?: 0
                for (index in 0 until size) {
                    val streamInfo = streamInfoList?.get(index)
                    if (streamInfo != null) {
                        // Logging is limited to the first 25 streams to keep the log short.
                        if (index < 25) {
                            LogUtil.i("Initializer", "type: " + streamInfo.streamType + ", deviceId: " + streamInfo.deviceId + ", source: " + streamInfo.sourceId + ", streamId: " + streamInfo.streamId)
                        }
                        // sourceId is looked up as a userId, and a non-whiteboard stream whose
                        // source is unknown produces no view.
                        val user = userMap[streamInfo.sourceId]

                        if (user != null) {
                            if (streamInfo.streamType == QSStreamType.desktop) {
                                // 屏幕共享对应的视图放在最前面
                                if (!user.isMySelf) {
                                    val streamId = streamInfo.streamId
                                    viewInstance = ViewInstance.newDesktopViewInstance(user, streamId)
                                    updateVipIndex(viewInstance)
                                    bigViewList.add(0, viewInstance!!)
                                    maxStreamCount++
                                }
                            } else if (streamInfo.streamType == QSStreamType.video) {
                                val priority = ViewInstancePriority()
                                priority.sequence = sequence(user.userId)
                                priority.topIndex = user.topIndex
                                priority.inviteSpeaking = user.inviteIndex
                                priority.joinHost = user.joinHostIndex
                                val streamId = streamInfo.streamId

                                viewInstance = ViewInstance.newVideoInstance(user, streamId, priority)
                                viewInstance?.deviceId = streamInfo.deviceId

                                // Host, main speaker and local-user video go to the front group.
                                // Each add(0) puts the latest such view first before sorting.
                                if (user.isRoleMaster() || user.isRoleMainSpeaker()) {
                                    bigViewList.add(0, viewInstance!!)
                                } else {
                                    if (user.isMySelf) {
                                        //自己视频放到第一位置
                                        bigViewList.add(0, viewInstance!!)
                                    } else {
                                        viewList.add(viewInstance!!)
                                    }
                                }

                                updateVipIndex(viewInstance)
                            } else if (streamInfo.streamType == QSStreamType.whiteboard) {
                                val streamId = streamInfo.streamId
                                viewInstance = newWhiteBoardViewInstance(user, streamId)
                                if (viewInstance != null) {
                                    bigViewList.add(0, viewInstance!!)
                                    maxStreamCount++
                                }

                                updateVipIndex(viewInstance)
                            }
                        } else {
                            if (streamInfo.streamType == QSStreamType.whiteboard) {
                                //本地没有user信息的whiteboard。需要新建
                                val streamId = streamInfo.streamId
                                viewInstance = newWhiteBoardViewInstance(null, streamId)
                                if (viewInstance != null) {
                                    bigViewList.add(0, viewInstance!!)
                                    maxStreamCount++
                                }

                                updateVipIndex(viewInstance)
                            }
                        }
                    }
                }

                // An empty non-null stream list drops all stream and invite-speaker views, but
                // no-video placeholders can still be appended below.
                if (streamInfoList?.isEmpty() == true) {
                    LogUtil.i("Initializer", "there is no stream info, clear all")
                    viewList.clear()
                    bigViewList.clear()
                }
            }

            // The front group is placed ahead of the others. Because sortWith is stable, this
            // order only decides ties under ViewInstanceComparator.
            viewList.addAll(0, bigViewList)

            if (showVideoCloseAttendee) {
                viewList.addAll(noVideoViewList)
            }

            viewList.sortWith(ViewInstanceComparator())

            // Example: one desktop and one whiteboard raise the cap to 27, so a sorted list of 30
            // views keeps its first 27. subList returns a view backed by viewList.
            viewInstances = if (viewList.size > maxStreamCount) {
                viewList.subList(0, maxStreamCount)
            } else {
                viewList
            }

            return viewInstances!!
        }
    }

    /**
     * Users not in userIndexMap get Int.MAX_VALUE, placing them after every recorded join index in
     * the sequence priority.
     */
    fun sequence(userId: Long): Int {
        return if (userIndexMap.containsKey(userId)) {
            userIndexMap[userId]!!
        } else {
            Int.MAX_VALUE
        }
    }

    /**
     * Ignores null; a userId that is added again gets a fresh, larger index.
     */
    fun onUserAdded(user: GNetUser?) {
        if (user != null) {
            currentIndex++
            userIndexMap[user.userId] = currentIndex
            userMap[user.userId] = user
        }
    }

    fun onUserRemoved(user: GNetUser?) {
        if (user != null) {
            userIndexMap.remove(user.userId)
            userMap.remove(user.userId)
        }
    }

    /**
     * Only replaces users already known; unknown users are not added here.
     */
    fun onUserPropertyChanged(user: GNetUser?) {
        if (user != null && userMap.containsKey(user.userId)) {
            userMap[user.userId] = user
        }
    }

    fun getStreams(): List<StreamInfo>? {
        return streamInfoList
    }

    fun getUser(userId: Long): GNetUser? {
        return userMap[userId]
    }

    fun release() {
    }


    /**
     * Collects up to count users whose id is positive and not listed in userIds, in
     * ConcurrentHashMap iteration order. A count of zero or less returns an empty list.
     */
    fun getFilledUsers(userIds: LongArray, count: Int): List<GNetUser> {
        val users = ArrayList<GNetUser>()
        userMap.forEach { (k, v) ->
            if (users.size < count) {
                if (k > 0 && !userIds.contains(k)) {
                    users.add(v)
                }
            }
        }

        return users
    }

    /**
     * Holds a copy of the last non-null list passed to setDataSource, in its original order;
     * onUserAdded and onUserRemoved do not change it.
     */
    val userList = mutableListOf<GNetUser>()
}
