/*
 * Turns meeting-SDK user events into this app's user model and keeps the shared state held by
 * UserService in step with them. That state is the local user map, the MCU equipment list, the
 * joint-host map, the master, the main speaker and the camera-error set. Incoming SDK ids are
 * looked up through userService and converted with sdkUserToGNetUser. The results are then filed
 * into that state before any registered listener in userCallBackList is told. Property changes are
 * applied one event at a time. A team switch is replayed as a removal or an addition, so both
 * paths must leave the maps consistent.
 */
package com.cydelix.service

import android.os.Handler
import com.sellelor.common.utils.LogUtil
import com.cydelix.sdk.callback.UserCallBack
import com.cydelix.service.bean.GNetUser
import com.tang.meetingsdk.IUserPropertiesEvent

/**
 * Holds no state of its own; every read and write goes through the UserService passed in.
 */
class UserServiceUserCallBack(private val userService: UserService) : UserCallBack() {
    override fun onUsersAdded(idList: List<Long>?) {
        val addedUserList = ArrayList<GNetUser>()
        val addedPhoneUserList = ArrayList<GNetUser>()
        // Set when an MCU device arrives, so listeners are still called even though MCU users
        // never reach addedUserList.
        var containsMcuUser = false
        idList?.forEach { sdkUserID ->
            val sdkUser = userService.findSdkUser(sdkUserID)
            val user = userService.sdkUserToGNetUser(sdkUser)

            // MCU devices go only into mcuEquipmentUsers and are never put into localUserMap, so
            // findLocalUser-based paths do not see them.
            when {
                user.isMcuEquipment -> {
                     //mcu设备
                    containsMcuUser = true
                    userService.mcuEquipmentUsers.add(user)
                }
                else -> {
                    // The map is keyed by the SDK id, and a repeated id simply overwrites the
                    // earlier entry.
                    userService.localUserMap[sdkUserID] = user  //保存用户信息到map中
                    addedUserList.add(user)  //回调给界面
                    if (user.isPhoneUser) {
                        //电话用户
                        addedPhoneUserList.add(user)
                    } else {//普通用户
                        // Only the first master and the first main speaker seen are kept; later
                        // users with those roles do not replace them while the field is non-null.
                        if (user.isRoleMaster && userService.master == null) {
                            //第一个具有master角色的人保存为master
                            userService.master = user
                        }
                        if (user.isJointHost) {
                            userService.jointHostMap[user.userId] = user
                        }
                        if (userService.mainSpeaker == null && user.isRoleMainSpeaker) {
                            userService.mainSpeaker = user
                        }
                    }
                }
            }
        }

        // For a batch of only MCU users, listeners receive an empty list but the user count is
        // still refreshed.
        if (addedUserList.isNotEmpty() || containsMcuUser) {
            userService.notifyUserCountChanged()

            userService.userServiceCallBackList.forEach { listener ->
                LogUtil.i(TAG, "onUsersAdded callback= $listener")
                listener.onUsersAdded(addedUserList)
            }
        }

        // Phone users also appear in addedUserList, so they are reported twice: once in the
        // general callback and once here.
        if (addedPhoneUserList.isNotEmpty()) {
            userService.notifyPhoneUsersAdd(addedPhoneUserList)
        }
    }

    override fun onUsersRemoved(idList: List<Long>?) {
        val removedUserList = ArrayList<GNetUser>()
        // 移除的用户列表

        idList?.forEach {
            //mcu设备
            if (userService.mcuEquipmentUsers.removeAll { mcu -> mcu.userId == it } && !userService.localUserMap.containsKey(it)) {
                return@forEach
            }
            // findLocalUser is used without a null check, so its result is treated as a user
            // object even for an id that is not in the map.
            val removedUser = userService.findLocalUser(it)
            removedUserList.add(removedUser)
            userService.localUserMap.remove(it)
            userService.jointHostMap.remove(it)
            // Runs per user before listeners are told, so the master or main-speaker state is
            // settled by the time callbacks fire.
            userService.checkIsMainRoleLeave(removedUser)
            userService.cameraErrorSet.remove(it)
        }


        // Runs even when idList is null or empty.
        userService.notifyUserCountChanged()
        // A Handler built with no arguments posts to the calling thread's Looper. Listeners
        // therefore run after this method returns, while the count notification above runs right
        // away.
        Handler().post {
            userService.userServiceCallBackList.forEach { listener ->
                listener.onUsersRemoved(removedUserList)
            }
        }
    }

    /**
     * Passes the role-loss ids straight through without touching any stored state.
     */
    override fun onRoleLost(userIds: MutableList<Long>) {
        userService.userServiceCallBackList.forEach {
            it.onRoleLost(userIds)
        }
    }

    override fun onSwitchRoleFailed(
        requesterID: Long,
        sharerId: Long,
        role: Long,
        userIds: MutableList<Long>?
    ) {

    }




    override fun onRecoverRoleFailed(
        requesterID: Long,
        sharerId: Long,
        userIds: MutableList<Long>?
    ) {

    }

    /**
     * @param uUserID    user ID
     * @param pPropertiesEvent  which property changed
     */
    override fun onUserPropertiesChanged(uUserID: Long, pPropertiesEvent: IUserPropertiesEvent) {
        // Each entry in the event is handled on its own, and each can fire its own listener
        // callback.
        for (i in 0 until pPropertiesEvent.Count()) {
            val pEvent = pPropertiesEvent.GetAt(i)
            val propertyName = pEvent.m_pPropertyName
            val newValue = pEvent.m_pNewValue

            // Entries without a name are skipped; their values are never read.
            if (propertyName == null) {
                continue
            }
            // Stays none for properties that only log or use a dedicated notifier, so the generic
            // listener callback below is skipped for them.
            var type = GNetUser.PropertyChangeType.none
            val user = userService.findLocalUser(uUserID)
            val sdkUser = userService.findSdkUser(uUserID)
            when (propertyName) {
                "userName" -> {
                    // If the SDK user is gone, type stays none and no update or callback happens.
                    sdkUser?.let {
                        type = GNetUser.PropertyChangeType.chgUserName
                        user.userName = it.Name()
                        userService.notifyUserNameChanged(user)
                    }
                }
                "roles" -> {
                    // With a null SDK user the role change is dropped entirely, including
                    // notifyUserRoleChanged.
                    if (sdkUser != null) {
                        type = GNetUser.PropertyChangeType.chgUserRoles
                        val oldRoles = user.roles
                        user.roles = sdkUser.Roles()
                        if (user.isMySelf) {      //更新自己的信息保存到config中
                            ConfigService.setSelf(user)
                        } else {
                            // When someone else's roles change, the self user is rebuilt from SDK
                            // data. It is stored in both the config and localUserMap, which
                            // replaces the old self object in the map.
                            val sdkSelf = userService.findSdkUser(userService.selfId)
                            val self = userService.sdkUserToGNetUser(sdkSelf)
                            ConfigService.setSelf(self)
                            userService.localUserMap[userService.selfId] = self
                        }
                        userService.notifyUserRoleChanged(user, oldRoles)

                    }
                }
                "power" -> {
                    type = GNetUser.PropertyChangeType.chgUserCustomizedRoles
                    // The new value is read through getVariantValue with "" as the fallback and
                    // then cast, so the stored rights are a string.
                    user.userCustomizedRoles = userService.getVariantValue(newValue, "") as String
                    if (user.isMySelf) {
                        ConfigService.setSelf(user)
                    } else {
                        val sdkSelf = userService.findSdkUser(userService.selfId)
                        val self = userService.sdkUserToGNetUser(sdkSelf)
                        ConfigService.setSelf(self)
                        userService.localUserMap[userService.selfId] = self
                    }
                    // Receives the raw old variant and not a converted value.
                    userService.notifyUserPowerChanged(user, pEvent.m_pOldValue)
                }
                "phoneNum" -> {
                    type = GNetUser.PropertyChangeType.chgPhoneNum
                    user.phoneNumber = userService.getVariantValue(newValue, "") as String
                }
                "jobTitle" -> {
                    type = GNetUser.PropertyChangeType.chgJobTitle
                    user.jobTitle = userService.getVariantValue(newValue, "") as String
                }
                "videos" -> {
                    type = GNetUser.PropertyChangeType.chgVideoShareStatus
                    val streamIdsStr = userService.getVariantValue(newValue, "") as String
                    // Splits on semicolons and drops entries that are not numbers. For example,
                    // "101;102" gives [101, 102], while "" gives an empty array.
                    val streamIds = streamIdsStr.split(";").mapNotNull { it.toLongOrNull() }.toLongArray()
                    user.streamIds = streamIds
                    // Status is taken from the trimmed raw string, so "  " counts as 0, not
                    // sharing.
                    user.videoShareStatus = if (streamIdsStr.trim().isNotEmpty()) {
                        1
                    } else {
                        0
                    }

                    //已经有了视频流，清除摄像头错误
                    if (user.videoShareStatus == 1) {
                        LogUtil.i(TAG, "remove camera error")
                        // Clears the flag on the mapped object and the id in cameraErrorSet, so
                        // both camera-error records agree.
                        userService.localUserMap[user.userId]?.let { it.hasCameraError = false }
                        userService.cameraErrorSet.remove(user.userId)
                    }
                    userService.notifyUserVideosChanged(user)
                }
                "email" -> {
                    sdkUser?.let {
                        type = GNetUser.PropertyChangeType.chgEmail
                        user.email = it.Email()
                    }
                }
                "audioStatus" -> {
                    type = GNetUser.PropertyChangeType.chgAudioStatus
                    // Falls back to 0 when userManager is null. The old and new variant values
                    // below are only logged.
                    user.audioStatus = userService.userManager?.getUserAudioStatus(sdkUser) ?: 0L

                    val oldStatus = userService.getVariantValue(pEvent.m_pOldValue, -1L)
                    val newStatus = userService.getVariantValue(newValue, -1L)
                    LogUtil.i(TAG, "user [${uUserID}] audio changed, old status is $oldStatus" +
                            ", new status is $newStatus")
                }

                "status" -> user.status = userService.getVariantValue(newValue, -1L)
                "umsUserID" -> {
                    type = GNetUser.PropertyChangeType.chgCmsUserId
                    user.umsUserId = userService.getVariantValue(newValue, 0L)
                }
                "type" -> {
                    sdkUser?.let {
                        type = GNetUser.PropertyChangeType.chgUserType
                        user.userType = it.Type().swigValue().toLong()
                    }
                }
                "presetTeamId" -> {
                    type = GNetUser.PropertyChangeType.chgPresetTeamId
                    user.presetTeamId = userService.getVariantValue(newValue, "0") as String
                }
                "currentTeamId" -> {
                    type = GNetUser.PropertyChangeType.chgCurrentTeamId
                    user.currentTeamId = userService.getVariantValue(newValue, "0") as String
                    // A non-"0" team id means the user entered a team and is removed from the main
                    // list; "0" means they left and are added back. Either way the generic
                    // property callback still fires afterward with the same user object.
                    if (user.currentTeamId != "0") {   //进入分组
                        val userIdList = ArrayList<Long>().apply {
                            add(user.userId)
                        }
                        onUsersRemoved(userIdList)
                    } else {//离开分组
                        val userIdList = ArrayList<Long>().apply {
                            add(user.userId)
                        }
                        // Re-reads the user from the SDK, so the re-added entry is a fresh object
                        // and not the one being updated here.
                        onUsersAdded(userIdList)
                    }

                }
                "department" -> {
                    type = GNetUser.PropertyChangeType.chgDepartment
                    user.department = userService.getVariantValue(newValue, "") as String
                }

                "vcardLine" -> {
                    type = GNetUser.PropertyChangeType.chgCardLine
                    userService.updateUserCardLine(user, userService.getVariantValue(newValue, "") as String)
                }
                "mobile" -> sdkUser?.let {
                    type = GNetUser.PropertyChangeType.chgMobile
                    user.mobile = it.Phone()
                }
                "isCorridor" -> {
                    type = GNetUser.PropertyChangeType.chgCorridor
                    // A missing value falls back to false.
                    val isCorridor = userService.getVariantValue(newValue, false)
                    user.isCorridor = isCorridor
                }
                "transparent" -> {
                    type = GNetUser.PropertyChangeType.chgTransparent
                    val transparent = userService.getVariantValue(newValue, "0") as String
                    // Only the exact string "1" marks the user as transparent; "0", "" or anything
                    // else clears it.
                    user.transparent = transparent == "1"
                }

                "joinTag" -> {
                    type = GNetUser.PropertyChangeType.chgJoinTag
                    // Only the local user's join tag is stored; for others, only the callback
                    // below fires.
                    if (user.isMySelf) {
                        ConfigService.setJoinTag(userService.getVariantValue(newValue, "") as String)
                    }
                }
                "clientType" -> {
                    type = GNetUser.PropertyChangeType.chgClientType
                    user.clientType = userService.getVariantValue(newValue, -1L)
                }
                "muteState" -> {
                    val oldStatus = userService.getVariantValue(pEvent.m_pOldValue, -1L)
                    val newStatus = userService.getVariantValue(newValue, -1L)
                    LogUtil.i(TAG, "user [${uUserID}] mute changed, old status is $oldStatus" +
                            ", new status is $newStatus")
                }
                "isSpeaking" -> {
                    type = GNetUser.PropertyChangeType.chgIsSpeaking
                    // Stored as 1 or 0. Listeners get onUserSpeakingChanged here and then the
                    // generic property callback after the switch.
                    user.isSpeaking = if (userService.getVariantValue(newValue, false)) 1L else 0L
                    userService.userServiceCallBackList.forEach { listener ->
                        listener.onUserSpeakingChanged(user)
                    }
                }
                "customStr" -> {
                    // Passes the new and old strings together, and type stays none, so only this
                    // notifier runs.
                    userService.notifyCustomStrChanged(user, userService.getVariantValue(newValue, "") as String, userService.getVariantValue(pEvent.m_pOldValue, "") as String)
                }
            }

            // Saves self to the config again after any typed change, so config holds the latest
            // fields even for branches that did not save.
            if (type != GNetUser.PropertyChangeType.none) {
                if (user.isMySelf) {//自己更新改变后重新保存到config中
                    ConfigService.setSelf(user)
                }
                user.propertyChangeType = type
                userService.userServiceCallBackList.forEach { listener ->
                    listener.onUserPropertiesChanged(user)
                }
            }
        }
    }


    /**
     * Waiting-room users come from a separate lookup and are not stored in any map here. Listeners
     * are called even when the list is empty.
     */
    override fun onWaitingRoomUsersAdded(idList: MutableList<Long>?) {
        val userList: MutableList<GNetUser> = mutableListOf()
        idList?.forEach {
            val sdkUser = userService.findWaitingRoomUser(it)
            val gnetUser = userService.sdkUserToGNetUser(sdkUser)
            userList.add(gnetUser)
        }
        userService.userServiceCallBackList.forEach {
            it.onWaitingRoomUsersAdded(userList)
        }
    }


    /**
     * Hands the raw id list, possibly null, straight to listeners.
     */
    override fun onWaitingRoomUsersRemoved(idList: MutableList<Long>?) {
        userService.userServiceCallBackList.forEach {
            it.onWaitingRoomUsersRemoved(idList)
        }
    }

    companion object {
        /**
         * Used as the log tag for every message in this class.
         */
        private const val TAG = "UserService"
    }

}
