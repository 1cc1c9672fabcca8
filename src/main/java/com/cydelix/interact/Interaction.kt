/*
 * Declares the contract that a meeting's interactive features are driven through. A setup group
 * takes conference, user and config data. A set of callbacks carries meeting-state changes such as
 * feature toggles, the waiting room, renames and host changes. Red packet methods show, open and
 * receive packets keyed by order number. Message methods route incoming direct and chat-room
 * messages, plain and custom, and send outgoing ones by session id.
 */
package com.cydelix.interact

import android.app.Activity

import com.cydelix.db.bean.BeanRedPacketMessage

interface Interaction {
    fun init(confInfo: ConfInfo, userInfo: UserInfo, meetServiceUrl: String)
    fun initConfig(interactiveConfig: InteractiveConfig)
    fun onInteractiveCardConfigChanged(enabled: Boolean)
    fun onRedEnvelopeConfigChanged(enabled: Boolean)
    fun onSignInConfigChanged(enabled: Boolean)
    fun onLotteryConfigChanged(enabled: Boolean)
    fun onWaitingRoom(inWaitingRoom: Boolean)
    fun onUserNameChanged(name: String)
    fun onHostChanged(oldId: String?, newId: String)
    fun startPacketActivity(activity: Activity)
    fun showRedPacket(beanRedPacketMessage: BeanRedPacketMessage)
    fun openRedPacket(orderNo: String)
    fun receiveRedPacket(orderNo: String)
    fun openCurrentInteraction()
    fun clearAllStatus()
    fun checkInteraction()
    fun dispatchMessage(from: String, message: String)
    fun dispatchCustomMessage(from: String, message: String)
    fun dispatchChatRoomMessage(from: String, message: String)
    fun dispatchChatRoomCustomMessage(from: String, message: String)
    fun sendMessage(sessionId: String, message: String)
    fun sendCustomMessage(sessionId: String, message: String)
}
