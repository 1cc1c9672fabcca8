package com.cydelix.service.base

import com.cydelix.service.UserService
import com.cydelix.service.bean.GNetUser

/**
 * @ClassName  IUserService
 */
abstract  class IUserService : BaseService() {
    /**
     * 当前人数
     */
    abstract fun getUserCount(): Long
    val userCount: Long @JvmName("userCountValue") get() = getUserCount()

    /**
     * 房间内在线用户人数
     */
    abstract fun getOnlineUserCount(): Long
    val onlineUserCount: Long @JvmName("onlineUserCountValue") get() = getOnlineUserCount()

    /**
     * 拨号人数
     */
    abstract fun getPhoneUserCount(): Long
    val phoneUserCount: Long @JvmName("phoneUserCountValue") get() = getPhoneUserCount()

    /**
     * 我的uid
     */
    abstract val myUid : Long

    /**
     * 自己
     */
    abstract val self: GNetUser?

    /**
     * 拥有发言权人员,得不到返回空
     */
    abstract val speaker: GNetUser?

    /**
     * 在线用户列表
     */
    abstract fun getOnLineUsers(): List<GNetUser>?
    val onLineUsers: List<GNetUser>? @JvmName("onLineUsersValue") get() = getOnLineUsers()

    /**
     * 得到联席主持人
     */
    abstract fun getJointHosts(): List<GNetUser>?
    val jointHosts: List<GNetUser>? @JvmName("jointHostsValue") get() = getJointHosts()

    /**
     * 是否同云空间同步
     */
    abstract fun isSyncOn(): Boolean
    val isSyncOn: Boolean @JvmName("isSyncOnValue") get() = isSyncOn()


    /**
     * 通过uid查找器为server的User
     */
    abstract fun findUser(uUserID: Long): GNetUser

    /**
     * 通过索引得到该索引的用户
     */
    abstract fun getUserAt(uIndex: Long): GNetUser?

    /**
     * 得到所有的用户回调通知
     */
    abstract fun getUserCallbacks(): List<UserService.UserServiceCallBack?>?
    val userCallbacks: List<UserService.UserServiceCallBack?>? @JvmName("userCallbacksValue") get() = getUserCallbacks()


    /**
     * 重命名拨号员工
     */
    abstract fun renamePhoneUser(user: GNetUser,destName: String): Boolean

    /**
     * 重命名服务器用户
     */
    abstract fun renameDataUser(user: GNetUser,destName: String): Boolean

    /**
     * 设置用户的权限
     */
    abstract fun setPowers(uUserID: Long,roleList: List<Long>?): Boolean

    /**
     * 指定发言人
     */
    abstract fun switchSpeaker(fromUser: GNetUser?, toUser: GNetUser): Boolean

    /**
     * 指定主持人
     */
    abstract fun switchMaster(fromUser: GNetUser, toUser: GNetUser): Boolean

    /**
     * 开启,关闭用户权限
     */
    abstract fun switchUserPower(uSrcUserID: Long,uDestUserID: Long,uSwitchedRole: Long): Boolean

    /**
     * 加多个权限到一个用户
     */
    abstract fun addPowers(userIds: List<Long>?, userRoles: List<Long>?): Boolean

    /**
     * 减多个权限到一个用户
     */
    abstract fun removePowers(userIds: List<Long>?, userRoles: List<Long>?): Boolean

    /**
     * 恢复权限
     */
    abstract fun recoverPower(fromUserId: Long, role: Long): Boolean

    /**
     * 请求踢某人
     */
    abstract fun kickOutUser(uUserID: Long): Boolean

    /**
     * 请求把某人从联席主持人中去除
     */
    abstract fun cancelJointHost(userId: Long): Boolean

    /**
     * 请求添加联席主持人
     */
    abstract fun addJointHost(userId: Long): Boolean

    /**
     * 全体静音
     */
    abstract fun muteAll(enableSelfUnMute: Boolean): Boolean

    /**
     * 得到用户状态
     */
    abstract fun getUserStatus(id: Long): Long

    /**
     * 得到用户音频状态
     */
    abstract fun getUserAudioStatus(id: Long): Long

    /**
     * 得到用户是否在说话
     */
    abstract fun getUserIsSpeaking(id: Long): Boolean

    /**
     * 得到客户端类型
     */
    abstract fun getClientType(id: Long): Long

    /**
     * 得到用户类型
     */
    abstract fun getUserType(id: Long): Long

    /**
     * 添加一个用户回调通知
     */
    abstract fun addUserCallback(userCallBack: UserService.UserServiceCallBack)

    /**
     * 移除一个用户回调通知
     */
    abstract fun removeUserCallback(userCallBack: UserService.UserServiceCallBack)

}
