/*
 * Backs the in-meeting participant list screen. At construction it registers itself with the
 * user-extension, config, chat and invite services, and it turns their callbacks into LiveData
 * values that the view observes. It removes every one of those registrations in onCleared. The
 * list arrives through onUserOrderChanged, which posts either the full ordered list or a
 * specific-user subset, together with the pinned-to-top set, and also picks a one-time hint.
 * getUserOperations builds each user's action menu from a chain of permission checks, and the
 * public action methods carry out those menu choices through the services. A single shared
 * userChangeData object is updated from both the order callback and the invitee callback and is
 * re-posted after each change.
 */
package com.cydelix.user.vm

import android.content.Context
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.cydelix.common.Constants
import com.sellelor.common.utils.LiveDataUtils
import com.cydelix.TangSdkApp
import com.cydelix.components.QsToast
import com.cydelix.data.UserMuteEvent
import com.cydelix.meeting.bizeditor.replaceHostRoleNameIfNeeded
import com.cydelix.meeting.handup.HandUpServiceExt
import com.cydelix.meeting.role.RoleHelper
import com.cydelix.meeting.team.TeamService
import com.cydelix.meeting.waiting.WaitingRoomService
import com.cydelix.message.CustomMessageService
import com.cydelix.modules.customerservice.UrlParam
import com.cydelix.net.http.resp.bean.MeetingInviteeInfoResp
import com.cydelix.sdk.IInviteSDKImpl
import com.cydelix.sdk.TangInterface
import com.cydelix.sdk.manager.TangService
import com.cydelix.service.AudioService
import com.cydelix.service.ChatService
import com.cydelix.service.ConfigService
import com.cydelix.service.InviteService
import com.cydelix.service.ServiceManager
import com.cydelix.service.SyncService
import com.cydelix.service.UserExtService
import com.cydelix.service.UserListGroupEnum
import com.cydelix.service.VideoService
import com.cydelix.service.base.IInviteService
import com.cydelix.service.base.IUserExtService
import com.cydelix.service.base.IVideoService
import com.cydelix.service.bean.GNetUser
import com.cydelix.service.bean.UserCustomizedRole
import com.cydelix.tangmeeting.R
import com.cydelix.user.bean.MeetingUserChangeResult
import com.cydelix.user.bean.MeetingUserListResult
import com.cydelix.user.bean.MeetingUserPropertyResult
import com.cydelix.user.bean.MeetingUsersHintResult
import com.cydelix.user.view.UserMenu
import com.tang.meetingsdk.bean.MeetingStatus
import com.tang.meetingsdk.utils.TangLogUtil
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Implements five service callback interfaces so that one instance can receive config,
 * sync-config, chat, invitee and user-extension events, all of which are registered in init.
 */
class UserViewModel : BaseUserViewModel(), ConfigService.ConfigChangeCallback, ChatService.ChatServiceCallBack,
    ConfigService.ConfigSyncCallBack, IInviteService.InviteeServiceCallBack, IUserExtService.UserExtCallback {
    /**
     * Holds the last posted list together with its topSet, and getUserOperations reads that topSet
     * to choose between the "bring to front" and "cancel front" labels.
     */
    val userListResult = MutableLiveData<MeetingUserListResult>()
    val userListHintResult = MutableLiveData<MeetingUsersHintResult>()
    /**
     * The same userChangeData instance is posted every time, so observers always receive one
     * shared object whose fields hold the latest total, unJoin and showCount values.
     */
    var userChangeResult = MutableLiveData<MeetingUserChangeResult>()
    /**
     * Written from two places: onUserOrderChanged sets total and onInviteeUnJoinChanged sets
     * unJoin, and postUserChange refreshes showCount before posting.
     */
    private val userChangeData = MeetingUserChangeResult()
    var userPropertyResult = MutableLiveData<MeetingUserPropertyResult>()
    var masterChangeResult = MutableLiveData<GNetUser>()
    var userRoleChangeResult = MutableLiveData<GNetUser>()
    var muteAllResult = MutableLiveData<Boolean>()
    var meetingLockResult = MutableLiveData<Boolean>()
    /**
     * Holds the public-chat unread count, which onPublicUnReadChanged forces to 0 when chat power
     * is missing.
     */
    val unreadMessageCountResult = MutableLiveData<Long>()

    /**
     * Each service is resolved from ServiceManager on first access, and init touches several of
     * them, so those resolve as soon as the view model is constructed.
     */
    private val mAudioService: AudioService by lazy { ServiceManager.getService<AudioService>() } //音频
    private val mVideoService: IVideoService by lazy { ServiceManager.getService<VideoService>() } //视频
    private val mChatService: ChatService by lazy { ServiceManager.getService<ChatService>() } //聊天
    private val mTeamService: TeamService by lazy { ServiceManager.getService<TeamService>() }
    private val mWaitingRoomService: WaitingRoomService by lazy { ServiceManager.getService<WaitingRoomService>() }
    private val mInviteService: InviteService by lazy { ServiceManager.getService<InviteService>() } //邀请
    private val mUserExtService: UserExtService by lazy { ServiceManager.getService<UserExtService>() }
    private val mHandUpService: HandUpServiceExt by lazy { ServiceManager.getService<HandUpServiceExt>() } //举手
    private val mSyncService: SyncService by lazy { ServiceManager.getService<SyncService>() } //同步
    /**
     * Each registration here has a matching removal in onCleared, which keeps the services from
     * calling back into a cleared instance.
     */
    init {
        mUserExtService.addUserExtCallback(this)
        ConfigService.addConfigChangeCallback(this)
        ConfigService.addSyncConfigCallback(this)
        mChatService.addChatCallback(this)
        // Asks for the public unread count only after registering as a chat callback, so the
        // refreshed value can reach this instance.
        mChatService.updatePublicUnRead()
        mInviteService.addInviteeServiceCallBack(this)
    }

    /**
     * Rebuilds the ordered user list and the unjoined-invitee count; the three config callbacks
     * below also call it when the related settings change.
     */
    fun initUsers(){
        mUserExtService.initOrderedUsers()
        // Reuses the invitee callback handler with the service's current list, so unJoin is
        // recomputed and userChangeResult is posted without waiting for an event.
        onInviteeUnJoinChanged(mInviteService.getUnJoinList())
    }

    fun getOnlineUserCount():Long{
        // Reads the count live from the user service on every call; it is not cached here.
        return mUserService.onlineUserCount
    }

    fun lockMeeting() = mMeetingService.lockMeeting()

    fun unLockMeeting() = mMeetingService.unlockMeeting()

    /**
     * Read live from the TangService singleton, independent of the last meetingLockResult value.
     */
    val isMeetingLocked:Boolean
        get() = TangService.getInstance().isMeetingLocked

    /**
     * Wraps the id array as a list for the audio service; muteOrUnMuteUser builds a one-element
     * array for it.
     */
    fun muteUser(userIds: LongArray, isHost:Boolean) {
        mAudioService.muteUsers(userIds.asList())
    }
    fun unMuteUser(userIds: LongArray, isHost:Boolean) {
        mAudioService.unMuteUsers(userIds.asList())
    }
    /**
     * 静音所有人
     * @param enableSelfUnMute true：允许与会者自行解除静音  false：不允许与会者自行解除静音
     */
    fun muteAll(enableSelfUnMute: Boolean) {
        // Mutes audio first, then stores the self-unmute choice with the user service, then
        // rewrites the customized-role string and the mute flag item.
        mAudioService.muteAll()
        mUserService.muteAll(enableSelfUnMute)
        // Splits self.userCustomizedRoles on ";" into an editable list; a null value yields an
        // empty list. For example, "a;b" becomes [a, b].
        val roles = ArrayList<String>()
        val listStr = self.userCustomizedRoles
        if (listStr != null) {
            val list = listStr.split(";")
            for (rs in list) {
                roles.add(rs)
            }
        }
        // Host and speaker roles are removed before writing back, so the string that gets stored
        // does not carry them.
        roles.remove(UserCustomizedRole.ROLE_HOST)
        roles.remove(UserCustomizedRole.ROLE_SPEAKER)
        val role_ENABLE_SELF_UNMUTE = UserCustomizedRole.ROLE_ENABLE_SELF_UNMUTE
        // Adds the self-unmute role only when it is absent, so it appears at most once; when the
        // choice is false the role is removed. For example, [x] with true becomes x followed by
        // that role.
        if (enableSelfUnMute) {
            if (!roles.contains(role_ENABLE_SELF_UNMUTE)) {
                roles.add(role_ENABLE_SELF_UNMUTE)
            }
        } else {
            roles.remove(role_ENABLE_SELF_UNMUTE)
        }
        // TextUtils.join gives an empty string for an empty list, so an empty role set is still
        // written.
        val newRoles = TextUtils.join(";", roles)
        // Stores the rebuilt role string under item 4, then sets item 40 to "1"; unMuteAll writes
        // "0" to that same item 40.
        mMeetingService.setConfigDataItem(Constants.KEY_POWER_LIST, newRoles)
        mMeetingService.setConfigDataItem(Constants.RAISE_HAND_RIGHT_40,
            "1")
    }

    /**
     * 取消全体静音
     */
    fun unMuteAll() {
        // Unmutes audio and resets item 40 to "0"; the role string that muteAll wrote is left as
        // it is.
        mAudioService.unMuteAll()
        mMeetingService.setConfigDataItem(Constants.RAISE_HAND_RIGHT_40,
            "0")
    }

    /**
     * Read live from the audio service; muteOrUnMuteUser uses it to choose which toast to show on
     * a refused self-unmute.
     */
    val isAllMuted: Boolean
        get() = mAudioService.isAllMuted

    fun isEnableSelfUnMute() = ConfigService.getEnableSelfUnMute()
    /**
     * 能否在会议中邀请来添加用户
     */
    fun canInviteInMeeting(): Boolean {
        // Invitation first needs the user-list invite switch. After that, host invitation must be
        // allowed, and either this client is master, or the invitation call is not the built-in
        // IInviteSDKImpl and joiner invitation is open.
        val inviteControllerEnable = ConfigService.getUserListSetting().enableInvite()
        if (!inviteControllerEnable) return false

        //当前会议只有组织者能够邀请
        //设置Host允许邀请后邀请权限即给Host
        // 给到加入者后，创建会议时未选择使用外部插件或者自己实现了引的接口都可以邀请
        return ConfigService.canHostInviteInMeeting() &&
                (isSelfMaster || ((TangInterface.getInvitationCall() !is IInviteSDKImpl) && TangInterface.getOpenJoinerInvite()))
    }

    fun getUserGroupSection():List<UserMenu>{
        // Grouping is only offered in the main team; in any other team the menu is empty.
        if(!mTeamService.isInMainTeam()){
            return emptyList();
        }

        val menus = ArrayList<UserMenu>()
        // Builds one menu per entry of groupList, in that order, with the enum value kept in extra
        // so that changeSection can read it back.
        for (e in mUserExtService.groupList) {
            // The when is an expression over the enum with no else branch, so a new
            // UserListGroupEnum value will not compile until it gets a string here.
            val itemRes = when(e){
                UserListGroupEnum.GROUP_NONE -> R.string.gnet_user_group_no
                UserListGroupEnum.GROUP_DEPARTMENT -> R.string.gnet_user_group_by_department
                UserListGroupEnum.GROUP_WHITELIST_COMPANY -> R.string.gnet_user_group_by_whitelist_company
                UserListGroupEnum.GROUP_WHITELIST_GROUP -> R.string.gnet_user_group_by_whitelist
                UserListGroupEnum.GROUP_FIRST_NAME -> R.string.gnet_user_group_by_initials
                UserListGroupEnum.GROUP_TAG -> R.string.gnet_user_group_by_tag
                UserListGroupEnum.GROUP_ROLE -> R.string.gnet_user_group_by_role
            }
            val name = TangSdkApp.getAppContext().getString(itemRes)
            val menu = UserMenu(name).apply {
                extra = e
            }
            menus.add(menu)
        }
        //设置选中
        menus.forEach {
            it.selected = it.extra == mUserExtService.groupMode
        }

        return menus
    }
    fun changeSection(context: Context, menu: UserMenu){
        // While the user service reports that it needs sync, a toast is shown and the grouping is
        // left unchanged.
        if(mUserService.needSync()){
            QsToast.show(context, TangSdkApp.getAppContext().getString(R.string.gnet_user_group_sync))
            return;
        }

        // The cast assumes the menu came from getUserGroupSection; any other extra type throws a
        // ClassCastException.
        val groupType = menu.extra as UserListGroupEnum
        mUserExtService.notifyGroupChanged(groupType)
    }
    /**
     * Returns up to three non-empty sections: host actions, audio/video actions, and other
     * actions, in that order.
     */
    fun getUserOperations(context: Context,user:GNetUser):List<List<UserMenu>>{
        //是老mcu，需要特殊处理下，只显示上移到最前
        if(user.isOldMcu){
            // Old MCU users only get the front/cancel-front entry, and they get an empty list when
            // that entry is not allowed.
            val bringFront = if(hasBringTopEntry(user)){
                // When no list has been posted yet, value is null and isInFront falls back to
                // false, so the label reads "bring to front".
                val isInFront = userListResult.value?.topSet?.contains(user.userId) ?: false
                val itemStringId = if (isInFront) R.string.gnet_meeting_cancel_front else R.string.gnet_meeting_bring_front
                val name = context.getString(itemStringId)
                UserMenu(name).also {
                    // Enablement follows the config flag, and the disabled hint matches the
                    // direction the item would act in.
                    it.enabled = ConfigService.isBringUserTopEnable()
                    val disableHintId = if (isInFront) R.string.gnet_sync_cancel_front_error else R.string.gnet_sync_bring_front_error
                    it.disableHint = context.getString(disableHintId)
                }
            }else{
                null
            }
            return if(bringFront==null) ArrayList() else listOf(listOf(bringFront)).filter { it.isNotEmpty() }
        }
        val firstMenuGroup = ArrayList<UserMenu>() //主持相关
        val secondMenuGroup = ArrayList<UserMenu>() //音视频相关
        val thirdMenuGroup = ArrayList<UserMenu>() //其他

        //添加主持人
        val switchMaster = if(hasSwitchMasterEntry(user)){
            val name = context.getString(R.string.gnet_meeting_switch_host)
            UserMenu(name).also {
                val isSupportToBeMaster = mUserService.isSupportToBeMaster(user.userId)
                if(isSupportToBeMaster && !user.isPhoneUser && !user.isMcu){
                    it.enabled = true
                    it.icon = R.drawable.gnet_ic_menu_host
                }else{
                    it.enabled = false
                    it.icon = R.drawable.gnet_ic_menu_host_disable;
                    it.textColor = R.color.gnet_color_disable;
                    val hint = context.getString(R.string.gnet_not_support_host);
                    it.disableHint = replaceHostRoleNameIfNeeded(hint)
                }
            }
        }else{
            null
        }
        //添加联席主持人
        val jointHost = if(hasJointHostEntry(user)){
            // A target that is not yet a joint host gets an "add" item, and a target that already
            // is one gets a "cancel" item.
            if(canMakeUserJointHost(user)){
                val name = context.getString(R.string.gnet_meeting_add_joint_host, RoleHelper.getJointHostTitle())
                UserMenu(name).also {
                    val isSupportJointHost = mUserService.isSupportToBeJointHost(user.userId)
                    if(!isSupportJointHost){
                        it.enabled=false
                        it.textColor = R.color.gnet_color_disable
                        it.disableHint = context.getString(R.string.gnet_not_support_joint_host,RoleHelper.getJointHostTitle())
                    }else{
                        // The add item is capped at five joint hosts. For example, with 4 current
                        // joint hosts it is enabled, and with 5 it is disabled and the hint shows
                        // 5.
                        val jointHostsCount = mUserService.jointHosts?.size ?: 0
                        it.enabled = jointHostsCount < 5
                        // A null textColor leaves the default colour when the item is enabled.
                        it.textColor = if (it.enabled) null else R.color.gnet_color_disable
                        it.disableHint = context.getString(R.string.gnet_max_joint_host_exceed, 5,RoleHelper.getJointHostTitle())
                    }
                }
            } else if(user.isJointHost){
                val name = context.getString(R.string.gnet_meeting_cancel_joint_host, RoleHelper.getJointHostTitle())
                UserMenu(name)
            }else{
                null
            }
        }else{
            null
        }
        //添加主讲人
        val switchSpeaker = if(hasSwitchSpeakerEntry(user)){
            val name = context.getString(R.string.gnet_meeting_switch_speaker)
            UserMenu(name,R.drawable.gnet_ic_menu_speaker)
        }else{
            null
        }
        //邀请发言
        val inviteSpeaking = if(hasInviteUserEntry(user)){
            // The label toggles on the target's current inviteSpeaking state.
            val itemStringId = if (user.isInviteSpeaking) R.string.gnet_meeting_stop_speaking else R.string.gnet_meeting_invite_speaking
            val name = context.getString(itemStringId)
            UserMenu(name)
        }else{
            null
        }
        //邀请开视频
        val requireVideo = if(hasRequireVideoEntry(user)){
            // The label toggles on whether the target is already sharing video.
            val itemStringId = if (user.isVideoShare) R.string.gnet_meeting_close_user_video else R.string.gnet_meeting_require_video
            val name = context.getString(itemStringId)
            UserMenu(name)
        }else{
            null
        }
        //重命名
        val renameUser = if(hasRenameUserEntry(user)){
            val name = context.getString(R.string.gnet_meeting_change_user_name)
            UserMenu(name)
        }else{
            null
        }
        //上移到最前
        val bringFront = if(hasBringTopEntry(user)){
            // Uses the same front-state logic as the old-MCU branch above.
            val isInFront = userListResult.value?.topSet?.contains(user.userId) ?: false
            val itemStringId = if (isInFront) R.string.gnet_meeting_cancel_front else R.string.gnet_meeting_bring_front
            val name = context.getString(itemStringId)
            UserMenu(name).also {
                it.enabled = ConfigService.isBringUserTopEnable()
                val disableHintId = if (isInFront) R.string.gnet_sync_cancel_front_error else R.string.gnet_sync_bring_front_error
                it.disableHint = context.getString(disableHintId)
            }
        }else{
            null
        }
        //私聊
        val chat = if(hasChatWithUserEntry(user)){
            val name = context.getString(R.string.gnet_meeting_private_chat)
            UserMenu(name)
        }else{
            null
        }
        val moveWaitingRoom = if(hasMoveWaitingRoomEntry(user)){
            val name = context.getString(R.string.gnet_meeting_put_back_waiting_room)
            UserMenu(name)
        }else{
            null
        }

        val takeBackHost = if(hasTakeBackHostEntry(user)){
            val name = context.getString(R.string.gnet_take_back_host)
            UserMenu(name)
        }else{
            null
        }

        val info = if (hasInfoEntry(user)) {
            val name = context.getString(R.string.gnet_meeting_info)
            UserMenu(name)
        } else {
            null
        }
        //移除
        val kickUser = if(hasKickUserEntry(user)){
            val name = context.getString(R.string.gnet_meeting_kick_out)
            // The kick entry passes no icon and uses the red colour.
            UserMenu(name, null, R.color.gnet_common_red_color)
        }else{
            null
        }

        //直播来源是web
        if(user.isLiveWeb){
            // Live-web users get only the front and kick entries, in one section. Unlike the final
            // return, that section is not dropped when both entries are null.
            return listOf(listOf(bringFront,kickUser).filterNotNull())
        }
        // The order inside each listOf sets the order in which the items are displayed.
        firstMenuGroup.addAll(listOf(switchMaster,jointHost).filterNotNull())
        secondMenuGroup.addAll(listOf(switchSpeaker,inviteSpeaking,requireVideo).filterNotNull())
        thirdMenuGroup.addAll(listOf(renameUser, bringFront, chat,takeBackHost,moveWaitingRoom,info,kickUser).filterNotNull())

        // Empty sections are dropped, so a user who has no permitted actions yields an empty list.
        return listOf(firstMenuGroup,secondMenuGroup,thirdMenuGroup).filter { it.isNotEmpty()}
    }

    //是否可以放回等候室
    private fun hasMoveWaitingRoomEntry(user:GNetUser): Boolean {
        // Requires waiting-room control permission and a target other than self. Hosts can never
        // be moved, and joint hosts also cannot be moved when joint-host control is enabled.
        return mWaitingRoomService.hasControlWaitingRoomPermission() && !user.isMySelf
                && when{
                    //开启了允许联席主持人控制，移入等候室 ==> 被操作对象不是主持人、也不是联席主持
                    mWaitingRoomService.enableJointHostControl() -> !user.isRoleMaster && !user.isJointHost
                    else -> !user.isRoleMaster
                }


    }
    //主持人操作，且用户不是自己时，可以移交主持
    private fun hasSwitchMasterEntry(user: GNetUser): Boolean {
        // Every role-changing entry (switch host, joint host, switch speaker, take back host) is
        // gated first on this enableChangeRole setting.
        val masterControlerEnable = ConfigService.getOtherSetting().enableChangeRole()
        if(!masterControlerEnable){
            return false
        }

        // Transfer needs config permission, this client as master, a target other than self, and
        // the main team.
        return ConfigService.enableTransferHost() && isSelfMaster && !user.isMySelf && mTeamService.isInMainTeam()
    }

    private fun hasJointHostEntry(user: GNetUser): Boolean {
        val masterControlerEnable = ConfigService.getOtherSetting().enableChangeRole()
        if(!masterControlerEnable){
            return false
        }

        // Same gating as host transfer, but depends on joint-host being enabled in config rather
        // than host transfer.
        return isSelfMaster &&
                ConfigService.enableJointHost()  &&
                !user.isMySelf && mTeamService.isInMainTeam()
    }

    private fun canMakeUserJointHost(user:GNetUser): Boolean {
        val isJointHost = user.isJointHost
        return !isJointHost
    }

    private fun hasSwitchSpeakerEntry(user: GNetUser): Boolean {
        val masterControlerEnable = ConfigService.getOtherSetting().enableChangeRole()
        if(!masterControlerEnable){
            return false
        }
        // Available to the master or the current main speaker. The target must not already be main
        // speaker and must not be a phone user; the target may be self.
        return (isSelfMaster || self.isRoleMainSpeaker) && !user.isRoleMainSpeaker && !user.isPhoneUser
    }

    private fun hasInviteUserEntry(user: GNetUser): Boolean {
        // Based on self's role flags, so joint hosts qualify here even though isSelfMaster is
        // false for them.
        return (self.isRoleMaster || self.isJointHost) && !user.isMySelf && mTeamService.isInMainTeam()
    }

    //webinar模式、被操作人是电话用户、被操作人不能开关视频 都不操作开视频相关操作
    private fun hasRequireVideoEntry(targetUser: GNetUser): Boolean {
        // Checked in order: template video permission, then phone user, then invite rights (which
        // limits the entry to host or joint host), then data mode inside a data meeting.
        if(ConfigService.isTemplateMeeting && !targetUser.getTemplateVideoEnable()) return false //模版用户视频权限
        if(targetUser.isPhoneUser) return false
        if(!hasInviteUserEntry(targetUser)) return false
        if(ConfigService.isDataMeetingMode && ConfigService.currentMode?.isDataMode() == true) return false
        return true;
    }

    /**
     * Always read fresh from the user service, so it reflects role changes immediately.
     */
    val self: GNetUser
        get() = mUserService.self

    /**
     * True only when the user service's master object exists and is this client; a null master
     * gives false.
     */
    val isSelfMaster: Boolean
        get() {
            val masterUser = master
            return masterUser != null && masterUser.isMySelf
        }

    /**
     * Self can always be renamed when renaming is allowed, and others can be renamed only by the
     * master.
     */
    private fun hasRenameUserEntry(targetUser: GNetUser) = ConfigService.canRename() &&
            (targetUser.isMySelf || isSelfMaster)

    //被操作人是自己、主持人、主讲人、联席主持人，或不在主会场时，不能操作上移最前
    private fun hasBringTopEntry(targetUser: GNetUser): Boolean {
        // Self, the master, the main speaker and joint hosts cannot be pinned, and pinning only
        // happens in the main team.
        return !targetUser.isMySelf &&
                !targetUser.isRoleMaster &&
                !targetUser.isRoleMainSpeaker && !targetUser.isJointHost && mTeamService.isInMainTeam()
    }


    /**
     * 与特定对象聊天
     */
    private fun hasChatWithUserEntry(targetUser: GNetUser): Boolean {
        // Requires chat power and a meeting that is not live from web. Then chat must be free, or
        // the target must be host or joint host, or self must be master. The target must not be
        // self and must be on a phone, PC, pad or web client.
        if(!hasChatPower()) return false
        if(ConfigService.isLiveFromWeb) return false
        val otherIsHost = targetUser.isRoleMaster || targetUser.isJointHost
        return (ConfigService.isFreeChat || otherIsHost || self.isRoleMaster) && !targetUser.isMySelf && (targetUser.isPhone||targetUser.isPC||targetUser.isPad||targetUser.isWeb)
    }

    //1、允许更改角色 2、自己是真正的Host 3、目标是主持人 4、目标不是自己的其他端 5、被操作对象不是自己 6、自己没有其他端
    private fun hasTakeBackHostEntry(targetUser: GNetUser): Boolean {
        val masterControlerEnable = ConfigService.getOtherSetting().enableChangeRole()
        if(!masterControlerEnable){
            return false
        }
        // Needs role changes allowed and self as the real host. The target must hold the master
        // role, must not be another client of self, and must not be self, and self must have no
        // other client.
        return mUserService.isSelfRealHost && targetUser.isRoleMaster && !mUserService.isSelfOtherClient(targetUser) && !targetUser.isMySelf&& !isHasOtherClient
    }

    private fun hasKickUserEntry(targetUser: GNetUser): Boolean {
        // Only the master can kick, and never themselves.
        if(isSelfMaster && !targetUser.isMySelf){
            return true;
        }
        return false;
    }

    private fun hasInfoEntry(targetUser: GNetUser): Boolean {
        // The info entry is offered for every user.
        return true
    }
    private fun hasChatPower(): Boolean {
        val cmdline = ConfigService.getCmdline()
        // A missing cmdline means no chat power; both the show and chat flags must be set.
        return cmdline != null && cmdline.isShowChat && cmdline.isChat
    }

    /**
     * The first matching branch decides. Ums-id comparisons require an id above 0, so unset ids
     * never match. For example, self ums 7 with master ums 7 gives true; a common self and common
     * target in a max meeting give false; otherwise free-chat decides.
     */
    fun isChatAllowed(destUser: GNetUser): Boolean {
        val self = this.self
        val master = this.master
        return when{
            self.isRoleMaster -> true
            self.umsUserId > 0 && master != null && self.umsUserId == master.umsUserId -> true
            destUser.isRoleMaster-> true
            destUser.umsUserId > 0 && master != null && destUser.umsUserId == master.umsUserId -> true
            destUser.umsUserId > 0 && self.umsUserId == destUser.umsUserId-> true
            destUser.isJointHost -> true
            ConfigService.isMeetingMax() && (destUser.userId == 0L || destUser.isRoleCommon) -> false
            else -> ConfigService.isFreeChat
        }
    }

    /**
     * Nullable because a meeting can have no master yet; switchHost and cancelSpeaker skip their
     * action when it is null.
     */
    private val master: GNetUser?
        get() = mUserService.master

    private val mainSpeaker: GNetUser?
        get() = mUserService.mainSpeaker

    private val isHasOtherClient: Boolean
        get() = mUserService.isHasOtherClient

    fun bringUserToFront(user:GNetUser){
        //解除同步
        if (ConfigService.isSyncOn) {
            val serviceMap = ServiceManager.serviceMap
            if (serviceMap[SyncService::class.java] == null) {
                serviceMap[SyncService::class.java] = SyncService::class.java.newInstance()
            }
            (serviceMap[SyncService::class.java] as SyncService).breakSync()
        }
        mUserExtService.bringUserToFront(user)

    }
    fun cancelFrontUser(user:GNetUser){
        mUserExtService.cancelFrontUser(user)
    }

    fun kickOutUser(user: GNetUser) :Boolean{
        if(user.isPhoneUser){
            // Phone users are hung up by mobile number, and a null mobile is passed as "". Other
            // users are kicked by id, and the service's result is returned.
            return mAudioService.hangup(user.mobile?:"")
        }
        return mUserService.kickOutUser(user.userId)
    }

    fun renameUser(user: GNetUser, name: String?) {
        // A null or empty name only shows a toast and sends nothing.
        if (name.isNullOrEmpty()) {
            showToast(R.string.gnet_user_rename_empty)
            return
        }
        // A running team takes precedence, so even phone users in a team are renamed through the
        // team service.
        if (mTeamService.isTeamStart) {
            mTeamService.renameUser(user.userId, name)
        } else if (user.isPhoneUser) {
            mUserService.renamePhoneUser(user, name)
        } else {
            mUserService.renameDataUser(user, name)
        }
    }

    fun switchHost(user: GNetUser): Boolean {
        val masterUser = master
        // Hands the role from the current master to the user; returns false without calling the
        // service when there is no master.
        return if (masterUser != null) {
            mUserService.switchMaster(masterUser, user)
        } else {
            false
        }
    }

    fun switchSpeaker(user: GNetUser): Boolean {
        val mainSpeakerUser: GNetUser? = mainSpeaker
        // The current main speaker may be null and is passed as it is.
        return mUserService.switchSpeaker(mainSpeakerUser, user)
    }

    fun cancelSpeaker(user: GNetUser):Boolean {
        val masterUser = master
        // Hands the speaker role from the user back to the current master; when there is no
        // master, nothing is sent.
        if (masterUser != null) {
            return mUserService.switchSpeaker(user, masterUser)
        }
        return false
    }

    fun addJointHost(user:GNetUser) : Boolean{
        return mUserService.addJointHost(user.userId)
    }

    fun cancelJointHost(user:GNetUser) : Boolean{
        return mUserService.cancelJointHost(user.userId)
    }

    fun inviteSpeaking(user:GNetUser) {
        // Inviting a user to speak needs their audio to be open; otherwise only a toast is shown.
        if(!user.isAudioOpen){
            showToast(R.string.gnet_invite_speaking_error)
        }else{
            mHandUpService.inviteSpeak(user)

        }
    }

    fun stopSpeaking(user:GNetUser) {
        mHandUpService.stopSpeak(user)

    }

    //主持人可静音/解除静音任何人并通知对方，其他人只能操作自己
    fun muteOrUnMuteUser(user: GNetUser) {
        // The master can toggle anyone and notifies the target through a UserMuteEvent custom
        // message. A non-master can only toggle self, and any other target is ignored.
        val userIds = longArrayOf(user.userId)
        if (isSelfMaster) {
            if (user.isAudioMute) {
                unMuteUser(userIds, !user.isMySelf)
                // Compares ids rather than using isMySelf, so no message is sent to the current
                // user's own id.
                if (user.userId != self.userId) {
                    val userMuteEvent = UserMuteEvent(false)
                    val msg = userMuteEvent.toString()
                    // An empty serialized event is not sent.
                    if (!TextUtils.isEmpty(msg)) {
                        mMeetingService.sendCustomMessage(mutableListOf(user.userId), msg)
                    }
                }
            } else {
                muteUser(userIds, !user.isMySelf)
                if (user.userId != self.userId) {
                    val userMuteEvent = UserMuteEvent(true)
                    val msg = userMuteEvent.toString()
                    if (!TextUtils.isEmpty(msg)) {
                        mMeetingService.sendCustomMessage(mutableListOf(user.userId), msg)
                    }
                }
            }
        } else if (user.isMySelf) {
            if (user.isAudioMute) {
                // Self-unmute may be refused. The toast tells apart the all-muted state from an
                // individual restriction.
                if (canSelfUnMute(user)) {
                    unMuteUser(userIds, false)
                } else {
                    showToast(if (isAllMuted) R.string.gnet_master_control_handup_tip else R.string.gnet_not_allowpv_unmute_tip)
                }
            } else {
                muteUser(userIds, false)
            }
        }
    }

    //被主持人静音时，需允许自行解除静音
    private fun canSelfUnMute(user: GNetUser): Boolean {
        // Only a mute imposed by the host is restricted by config; a self-imposed mute can always
        // be lifted.
        if (user.isAudioMuteByHost) {
            return ConfigService.canUnMuteSelf()
        }
        return true
    }

    fun getCustomerServiceParam(): UrlParam {
        // When cmdline is null, the uid, customer code, environment and both conference ids stay
        // null; company is always "".
        val cmdline = ConfigService.getCmdline()
        val param = UrlParam()
        param.uid = cmdline?.puid
        param.userName = self.userName
        param.email = self.email
        param.phone = self.mobile
        param.customerCode = cmdline?.customerCode
        param.company = ""
        param.env = cmdline?.deployment
        param.source = UrlParam.CsSource.inMeeting.source
        param.sourceName = UrlParam.CsSource.inMeeting.sourceName
        param.subConfId = cmdline?.cid
        param.confId = cmdline?.confId
        return param
    }

    //取消共享
    fun closeUserVideo(user:GNetUser){
        // Acts only on self and does nothing for other users. Own video stops when self is master
        // or config allows control of own video, otherwise a toast is shown.
        if(user.isMySelf){
            if(isSelfMaster || ConfigService.canControlSelfVideo()){
                mVideoService.stopShare()
            }else{
                val tips = TangSdkApp.getAppContext().getString(R.string.gnet_video_control_close_disabled)
                showToast(replaceHostRoleNameIfNeeded(tips))
            }

        }
    }

    fun requireOpenVideo(targetUser:GNetUser){
        CustomMessageService.requireOpenVideo(targetUser)
    }

    fun requireCloseVideo(targetUser:GNetUser){
        // Stops each of the target's streams locally before sending the close request message.
        if(targetUser.streamIds!=null){
            for (streamId in targetUser.streamIds!!) {
                mVideoService.stopShare(streamId)
            }
        }
        CustomMessageService.requireCloseVideo(targetUser)
    }

    fun putBackWaitingRoom(user:GNetUser){
        // Moves the single user as a one-element list.
        mWaitingRoomService.dropUserToWaitingRoom(mutableListOf(user.userId))
    }
    /**
     * These three config changes all rebuild the ordered list through initUsers.
     */
    override fun onMeetingMaxChanged(isMax: Boolean) {
        initUsers()
    }

    override fun onAttendSeqChanged() {
        initUsers()
    }

    override fun onShowAttendListChanged() {
        initUsers()
    }

    /**
     * 用戶屬性更改
     */
    override fun onUserPropertiesChanged(targetUser: GNetUser) {
        // A role change on self is also posted to masterChangeResult, so host-dependent UI
        // refreshes; every property change posts userPropertyResult.
        if ((targetUser.propertyChangeType == GNetUser.PropertyChangeType.chgUserRoles) && targetUser.isMySelf) {
            LiveDataUtils.updateLiveData(masterChangeResult, targetUser)
        }
        LiveDataUtils.updateLiveData(userPropertyResult, MeetingUserPropertyResult(targetUser))

    }

    override fun onUserShareChanged(targetUser: GNetUser, isShareStart: Boolean) {
        LiveDataUtils.updateLiveData(userPropertyResult, MeetingUserPropertyResult(targetUser))

    }

    /**
     * 入会初始化时，有用户列表了
     */
    override fun onUsersInitialed(userList: List<GNetUser>) {
        // Uses setValue, which LiveData only allows on the main thread, unlike the postValue calls
        // elsewhere.
        masterChangeResult.value = self
    }

    override fun onUserOrderChanged(
        result: MutableList<Any>,
        topSet: MutableSet<Long>,
        groupType: UserListGroupEnum,
        totalCount: Long
    ) {
        val showList = ArrayList<Any>()
        // Whether the full list is shown comes only from ConfigService.isShowAllUsers.
        val isShowAllUser = showAllUsers(result.size.toLong())
        if (isShowAllUser) {//全体显示，仍旧按照底层排序返回的数据进行显示
            showList.addAll(result)
            // The full list reports the service's totalCount, while the subset reports its own
            // size. For example, a meeting of 200 with 3 specific users gives a total of 3.
            userChangeData.total = totalCount
        } else {//不能全部显示时，只显示特定用户
            showList.addAll(mUserService.specificUsers)
            userChangeData.total = showList.size.toLong()
        }

        userListResult.postValue(MeetingUserListResult(showList, topSet))


        // Posts counts after the list, reusing the shared userChangeData.
        postUserChange()

        // Priority is the max-meeting tip for non-masters, then the cloud live tip, then the
        // hidden-participants tip. Each is shown until hideUserListTip marks it, and with none
        // pending an empty hidden hint is posted.
        val hintStringId = when{
            !ConfigService.hasShowUserListMaxTip() && ConfigService.isMeetingMax() && !isSelfMaster -> R.string.gnet_hide_participants_max_common
            !ConfigService.hasShowUserListLiveTip() && ConfigService.isCloud() -> R.string.gnet_hide_participants_live
            !ConfigService.hasShowUserListTip() && !isShowAllUser -> R.string.gnet_hide_participants
            else -> 0
        }
        if (hintStringId != 0) {

            val hint = TangSdkApp.getAppContext().getString(hintStringId)
            val replacedHint = replaceHostRoleNameIfNeeded(hint)
            userListHintResult.postValue(MeetingUsersHintResult(replacedHint, true))
        } else {
            userListHintResult.postValue(MeetingUsersHintResult("", false))
        }

    }

    //用户列表不全部显示
    fun hideUserListTip(){
        // Identifies the showing tip by comparing text with each resource after the same host-name
        // replacement onUserOrderChanged applied. It reads .value, so a hint posted but not yet
        // delivered is not seen.
        val tip = userListHintResult.value?.hint
        if(tip== replaceHostRoleNameIfNeeded(TangSdkApp.getAppContext().getString(R.string.gnet_hide_participants))){
            ConfigService.setHasShowUserListTip()
        }else if(tip== replaceHostRoleNameIfNeeded(TangSdkApp.getAppContext().getString(R.string.gnet_hide_participants_max_common))){
            ConfigService.setHasShowUserListMaxTip()
        }else if(tip== replaceHostRoleNameIfNeeded(TangSdkApp.getAppContext().getString(R.string.gnet_hide_participants_live))){
            ConfigService.setHasShowUserListLiveTip()

        }
        // The hint is cleared whether or not a tip was matched.
        userListHintResult.postValue(MeetingUsersHintResult("", false))
    }

    private fun showAllUsers(usersCount: Long): Boolean {
        return ConfigService.isShowAllUsers()
    }

    /**
     * 主持人改变
     */
    override fun onHostChanged(oldUser: GNetUser?, newUser: GNetUser?) {
        // masterChangeResult fires only when self gains host from a different user or self loses
        // host; userRoleChangeResult always gets the new user, which may be null.
        if (newUser != null && newUser.isMySelf) {
            if (oldUser?.userId != newUser.userId) {
                LiveDataUtils.updateLiveData(masterChangeResult, newUser)
            }
        }else if (oldUser != null && oldUser.isMySelf){
            LiveDataUtils.updateLiveData(masterChangeResult, oldUser)
        }
        LiveDataUtils.updateLiveData(userRoleChangeResult, newUser)
    }

    override fun onMainSpeakerChanged(oldUser: GNetUser?, newUser: GNetUser?) {
        LiveDataUtils.updateLiveData(userRoleChangeResult, newUser)
    }

    override fun onJointHostChanged(user: GNetUser, isJointHost: Boolean) {
        LiveDataUtils.updateLiveData(userRoleChangeResult, user)
    }

    override fun onInviteeUnJoinChanged(inviteeList: MutableList<MeetingInviteeInfoResp.MeetingInvitee>) {

        // Only the master sees the unjoined-invitee count; everyone else gets 0.
        val unJoinCount =  (if (isSelfMaster) inviteeList.size.toLong() else 0)
        userChangeData.unJoin = unJoinCount
        postUserChange()
    }

    private fun postUserChange() {
        // showCount is re-read from config on every post, so a config change shows up with the
        // next update.
        userChangeData.showCount = ConfigService.enableUserCount()
        userChangeResult.postValue(userChangeData)
    }

    override fun onNewMessageReceived(sender: GNetUser) {
        LiveDataUtils.updateLiveData(userPropertyResult, MeetingUserPropertyResult(sender))
    }

    override fun onLockChanged(isLock: Boolean?) {
        // A null lock state is ignored.
        isLock?.let { meetingLockResult.postValue(it) }
    }

    override fun onMuteAllChanged(isAllMuted: Boolean) {
        val stringId = if (isAllMuted) R.string.gnet_meeting_all_muted_hint else R.string.gnet_meeting_all_unmuted_hint
        showToast(stringId)
        muteAllResult.postValue(isAllMuted)
    }

    override fun onStatusChanged(status: MeetingStatus?) {
        status ?: return
        when(status){
            MeetingStatus.STATUS_DISCONNECTED -> {
                showToast(R.string.gnet_meeting_network_connecting)
                // After the disconnect toast, waits 1.5 s and then quits. viewModelScope cancels
                // this if the view model is cleared first.
                viewModelScope.launch {
                    delay(1500)
                    onQuit(null)
                }
            }
            else -> {}
        }

    }

    override fun onPublicUnReadChanged(sessionId: String, count: Long) {
        //没有聊天权限，返回0
        val resultCount = if (!hasChatPower()) 0 else count
        LiveDataUtils.updateLiveData(unreadMessageCountResult, resultCount)
    }

    fun formatCount(unReadCount: Long): String {
        // For example, 99 gives "99" and 100 gives "99+".
        return if(unReadCount > 99) {
            "99+"
        }else {
            "$unReadCount"
        }
    }


    //判断已邀请的人是否都在会中
    fun isInviteeHistoryEmpty(): Boolean {
        // Returns true when the out-call history is empty or every entry is found in a copy of the
        // team user list; it stops at the first missing entry.
        val allList = ArrayList<GNetUser>()
        allList.addAll(mUserService.getTeamUserList())
        val outCallHistory = mInviteService.getOutCallHistory()
        var allInMeeting: Boolean = true
        for (info in outCallHistory) {
            if (!mInviteService.isInviteeInMeeting(info, allList)) {
                allInMeeting = false
                break
            }
        }
        return allInMeeting
    }

    private fun isUserInFront(userId: Long):Boolean {
        // Queries the user-extension service directly rather than the posted topSet.
        return mUserExtService.isUserInFront(userId)
    }


    fun log(msg:String){
        // Prefixes messages with TAG.
        TangLogUtil.d("$TAG, $msg")
    }

    //取回主持人
    fun tackBackHost(userId: Long) {
        // Asks the user service to restore the master role to the given user id.
        mUserService.recoverPower(userId, GNetUser.Role.ROLE_MASTER)
    }

    override fun onCleared() {
        // Removes the same five registrations made in init, so no service calls back into the
        // cleared view model.
        super.onCleared()
        ConfigService.removeConfigChangeCallback(this)
        ConfigService.removeSyncConfigCallback(this)
        mUserExtService.removeUserExtCallback(this)
        mChatService.removeChatCallback(this)
        mInviteService.removeInviteeServiceCallBack(this)

    }
    companion object {
        /**
         * Log tag used by log().
         */
        val TAG = "UserViewModel"
    }


}
