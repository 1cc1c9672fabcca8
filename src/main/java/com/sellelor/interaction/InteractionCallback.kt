/*
 * Declares the contract a host supplies so the interaction code can reach the hosting activity,
 * the user's role and live state, user lookups, chat sending, statistics and red-packet status
 * updates. Every member is abstract, so behaviour, threading and the meaning of each call come
 * entirely from the implementation.
 */
package com.sellelor.interaction

import android.app.Activity
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.sellelor.interaction.data.SendPacketRsp
import com.sellelor.interaction.model.UserInfo
import com.sellelor.interaction.statistic.StatisticEnum
import com.google.gson.JsonObject

interface InteractionCallback {

    fun getInteractionTarget(): Activity?

    /**
     * T is chosen at the call site, so an implementation can only satisfy it by an unchecked cast
     * of its class.
     */
    fun <T : AppCompatActivity> getChatActivityClass(): Class<T>

    fun <T : AppCompatActivity> getMeetingActivityClass(): Class<T>

    /**
     * Either view of the returned pair may be null.
     */
    fun getPrizeLayout(userId: Long): Pair<View?, View?>

    fun isRedPacketEnabled(): Boolean

    fun isPublicChat():Boolean

    fun isHost(): Boolean

    fun isLive(): Boolean

    /**
     * 替换主持人的角色名
     */
    fun replaceHostRoleNameIfNeeded(value:String): String

    /**
     * 查询用户信息
     *
     * @param ids 用户 id 列表
     * @param async 是否异步执行
     * @param callback 回调，返回 id -> UserInfo 的映射
     */
    fun queryUserInfo(ids: List<String>, async: Boolean = true, callback: (Map<String, UserInfo>) -> Unit)

    fun contactHost()

    @Throws(IllegalAccessException::class, InstantiationException::class)
    fun inviteUserSpeak(userId: Long)

    @Throws(IllegalAccessException::class, InstantiationException::class)
    fun finishUserSpeak(userId: Long)

    fun getAllUserId():List<Long>

    fun updateStarPrize(map: Map<Long, Pair<Int, Int>>)

    fun sendMessage(sessionId:String,message:String)

    fun sendCustomMessage(sessionId: String, message: String)

    fun sendCustomMessage(sessionId: String, message: String, sendPacketRsp: SendPacketRsp, userInfo:UserInfo)

    fun statistic(type: StatisticEnum)

    fun onCurrentInteractionChanged(imgRes: Int?, imageUrl: String?, actionType: Int)

    fun onThirdInteractionChanged(data: JsonObject?)


    /**
     * Updates the status of a RedPacket (红包).
     */
    fun updateRedPacketStatus(
        orderNo: String,
        opened: Boolean,
        received: Boolean,
        fail: Boolean,
        childOrder: String = "",
        receivedAmount: Long = 0,
        qrCode: String = ""
    )

}
