/*
 * Lets RecyclerView's DiffUtil compare two snapshots of a participant list whose rows are either
 * single users (GNetUser) or user groups (MeetingUserGroupBean). The constructor copies both
 * lists, and DiffUtil then calls the overrides by position: identity first, then content, then a
 * change payload for rows that are the same item but changed. Users match by userId and groups by
 * uniqueKey. The payload is a Bundle whose keys name the changed UserDiff fields, so a bound row
 * can refresh only those parts; group rows never get a payload.
 */
package com.cydelix.user.vm

import android.os.Bundle
import androidx.recyclerview.widget.DiffUtil
import com.cydelix.service.bean.GNetUser
import com.cydelix.service.bean.MeetingUserGroupBean

/**
 * Description: DiffUtil.Callback
 *  说明：
 *      判断老集合和新集合中内容是否相同：areContentsTheSame
 *      判断老集合中的item和新集合中item是否是同一对象：areItemsTheSame
 *      判断一个item改变，需要的具体刷新的部分：getChangePayload
 */
class UserListDiffCallBack(oldList: List<Any>?, newList: List<Any>?) :
    DiffUtil.Callback() {
    /**
     * Private copies of the caller's lists, so later changes to the caller's lists do not shift
     * positions while DiffUtil runs; a null list becomes empty.
     */
    private val oldUsers: MutableList<Any> = mutableListOf()
    private val newUsers: MutableList<Any> = mutableListOf()

    init {
        oldUsers.clear()
        newUsers.clear()
        oldList?.let {
            oldUsers.addAll(it)
        }
        newList?.let {
            newUsers.addAll(it)
        }
    }

    override fun getOldListSize(): Int {
        return oldUsers.size
    }

    override fun getNewListSize(): Int {
        return newUsers.size
    }

    /**
     * A user and a group at the two positions never match, and neither does any other item type,
     * so such rows are treated as removed and inserted.
     */
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = oldUsers[oldItemPosition]
        val newItem = newUsers[newItemPosition]
        if (oldItem is GNetUser && newItem is GNetUser) {
            return areSameUsers(oldItem, newItem)
        } else if (oldItem is MeetingUserGroupBean && newItem is MeetingUserGroupBean) {
            return areSameGroup(oldItem, newItem)
        }
        return false
    }

    /**
     * Runs only for pairs that areItemsTheSame accepted; any type other than the two handled ones
     * counts as changed.
     */
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = oldUsers[oldItemPosition]
        val newItem = newUsers[newItemPosition]
        if (oldItem is GNetUser && newItem is GNetUser) {
            return areUserContentsTheSame(oldItem, newItem)
        } else if (oldItem is MeetingUserGroupBean && newItem is MeetingUserGroupBean) {
            return areGroupContentsTheSame(oldItem, newItem)
        }
        return false
    }

    /**
     * DiffUtil passes the returned object to the adapter's partial bind; null means a full rebind
     * of the row.
     */
    override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {
        val oldItem = oldUsers[oldItemPosition]
        val newItem = newUsers[newItemPosition]
        return getItemChangePayload(oldItem, newItem)
    }

    /**
     * 说明：
     * 两个出席人是否是同一个
     */
    private fun areSameUsers(oldUser: GNetUser, newUser: GNetUser): Boolean {
        return oldUser.userId == newUser.userId
    }

    /**
     * 说明：
     * 两个出席人的需要展示出来的信息内容是否一致
     */
    private fun areUserContentsTheSame(oldUser: GNetUser, newUser: GNetUser): Boolean {
        // Only these eight fields count as visible content, isSpeaking included.
        if (oldUser.imagePath != newUser.imagePath) {
            return false
        }
        if (oldUser.userType != newUser.userType) {
            return false
        }
        if (oldUser.clientType != newUser.clientType) {
            return false
        }
        if (oldUser.userName != newUser.userName) {
            return false
        }
        if (oldUser.roles != newUser.roles) {
            return false
        }
        if (oldUser.audioStatus != newUser.audioStatus) {
            return false
        }
        return oldUser.videoShareStatus == newUser.videoShareStatus &&
            oldUser.isSpeaking == newUser.isSpeaking
    }

    /**
     * 说明：
     * 两个出席人组是否是同一个组
     */
    private fun areSameGroup(
        oldGroup: MeetingUserGroupBean,
        newGroup: MeetingUserGroupBean
    ): Boolean {
        // Compares uniqueKey only, so a group whose members change stays the same row and is
        // checked through areGroupContentsTheSame.
        return oldGroup.uniqueKey == newGroup.uniqueKey
    }

    /**
     * 说明：
     * 两个出席人组需要展示出来的信息内容是否一致，统计每个出席人每个信息
     */
    private fun areGroupContentsTheSame(
        oldGroup: MeetingUserGroupBean,
        newGroup: MeetingUserGroupBean
    ): Boolean {
        val oldUsers = oldGroup.users
        val newUsers = newGroup.users
        // Members are compared pair by pair in list order, so the same users in a new order count
        // as changed content.
        if (oldUsers.size != newUsers.size) {
            return false
        }
        oldUsers.forEachIndexed { index, oldUser ->
            val newUser = newUsers[index]
            if (areSameUsers(oldUser, newUser).not()) {
                return false
            }
            if (areUserContentsTheSame(oldUser, newUser).not()) {
                return false
            }
        }
        return true
    }

    /**
     * The constant's name is the Bundle key and its ordinal is the stored value: AVATAR 0, TYPE 1,
     * CLIENT 2, NAME 3, ROLE 4, AUDIO 5, VIDEO 6, SHARE 7, OTHER 8.
     */
    enum class UserDiff {
        AVATAR,
        TYPE,
        CLIENT,
        NAME,
        ROLE,
        AUDIO,
        VIDEO,
        SHARE, OTHER
    }

    companion object {
        /**
         * Builds a payload from the change type the user object carries, not from a comparison.
         * For any GNetUser each branch stores exactly one key, falling back to OTHER, so the
         * result is null only for items that are not users.
         */
        fun getItemChangePayload(item: Any): Any? {
            val payload = Bundle()
            if (item is GNetUser) {
                val propertyChangeType = item.propertyChangeType
                if (propertyChangeType != null) {
                    when (propertyChangeType) {
                        GNetUser.PropertyChangeType.chgCardLine -> {
                            //头像修改
                            saveUserDiff(payload, UserDiff.AVATAR)
                        }
                        GNetUser.PropertyChangeType.chgUserType -> {
                            //用户类型修改
                            saveUserDiff(payload, UserDiff.TYPE)
                        }
                        GNetUser.PropertyChangeType.chgClientType -> {
                            //客户端类型修改
                            saveUserDiff(payload, UserDiff.CLIENT)
                        }
                        GNetUser.PropertyChangeType.chgUserName -> {
                            //名字修改
                            saveUserDiff(payload, UserDiff.NAME)
                        }
                        // Both role change types map to ROLE; in the same way both audio and
                        // speaking changes map to AUDIO below.
                        GNetUser.PropertyChangeType.chgUserRoles,
                        GNetUser.PropertyChangeType.chgUserCustomizedRoles -> {
                            //角色
                            saveUserDiff(payload, UserDiff.ROLE)
                        }
                        GNetUser.PropertyChangeType.chgAudioStatus,
                        GNetUser.PropertyChangeType.chgIsSpeaking -> {
                            //有声音
                            saveUserDiff(payload, UserDiff.AUDIO)
                        }
                        GNetUser.PropertyChangeType.chgVideoShareStatus -> {
                            //有视频
                            saveUserDiff(payload, UserDiff.VIDEO)
                        }
                        GNetUser.PropertyChangeType.chgShare -> {
                            //屏幕共享
                            saveUserDiff(payload, UserDiff.SHARE)
                        }
                        else -> {
                            saveUserDiff(payload, UserDiff.OTHER)
                        }
                    }
                } else {
                    saveUserDiff(payload, UserDiff.OTHER)
                }

            }
            return if (payload.isEmpty) null else payload
        }

        /**
         * Only user pairs get a payload; group pairs return null and are rebound in full.
         */
        fun getItemChangePayload(oldItem: Any, newItem: Any): Any? {
            if (oldItem is GNetUser && newItem is GNetUser) {
                return getChangePayload(oldItem, newItem)
            }
            return null
        }

        /**
         * Each differing field adds one key. For example, a new imagePath and a new userName give
         * {"AVATAR": 0, "NAME": 3}.
         */
        private fun getChangePayload(oldUser: GNetUser, newUser: GNetUser): Bundle? {
            var payload: Bundle = Bundle()
            if (oldUser.imagePath != newUser.imagePath) {
                saveUserDiff(payload, UserDiff.AVATAR)
            }
            if (oldUser.userType != newUser.userType) {
                saveUserDiff(payload, UserDiff.TYPE)
            }
            if (oldUser.clientType != newUser.clientType) {
                saveUserDiff(payload, UserDiff.CLIENT)
            }
            if (oldUser.userName != newUser.userName) {
                saveUserDiff(payload, UserDiff.NAME)
            }
            if (oldUser.roles != newUser.roles) {
                saveUserDiff(payload, UserDiff.ROLE)
            }
            // A change in speaking state alone also marks AUDIO.
            if (oldUser.audioStatus != newUser.audioStatus || oldUser.isSpeaking != newUser.isSpeaking) {
                saveUserDiff(payload, UserDiff.AUDIO)
            }
            if (oldUser.videoShareStatus != newUser.videoShareStatus) {
                saveUserDiff(payload, UserDiff.VIDEO)
            }

            // When no compared field differs, the change type stored on newUser is used instead.
            // That call always returns a non-empty Bundle for a user, so the cast holds.
            if (payload.isEmpty) {
                payload = getItemChangePayload(newUser) as Bundle
            }

            // After the fallback the Bundle holds at least one key, so this returns the payload.
            return if (payload.isEmpty) null else payload
        }

        /**
         * 记录需要更新的数据
         */
        private fun saveUserDiff(payload: Bundle, diff: UserDiff) {
            // Saving the same diff twice overwrites one key, so each field appears at most once.
            payload.putInt(diff.name, diff.ordinal)
        }
    }
}
