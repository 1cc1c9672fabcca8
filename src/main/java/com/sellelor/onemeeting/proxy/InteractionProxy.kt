/*
 * Connects the meeting app's Interaction interface to the interaction module, and also serves as
 * that module's InteractionCallback. Calls coming from the meeting side are converted into module
 * types and forwarded to RealInteraction. Callbacks from the module are answered through
 * InteractionHelper, ActivityManager and the app's activity classes. init has to run first: it
 * loads the conference and user data, registers this instance as the callback and sets the
 * module's base URL. When a red packet is sent, its record is stored in the database before the
 * local chat message is built from it.
 */
package com.sellelor.onemeeting.proxy

import android.app.Activity
import android.content.Intent
import android.view.View

import androidx.appcompat.app.AppCompatActivity

import com.sellelor.common.mvvm.common.ActivityManager
import com.sellelor.common.utils.LogUtil
import com.sellelor.interaction.InteractionCallback
import com.sellelor.interaction.RealInteraction
import com.sellelor.interaction.api.API
import com.sellelor.interaction.data.SendPacketRsp
import com.sellelor.interaction.model.InteractionConfig
import com.sellelor.interaction.model.RealConfInfo
import com.sellelor.interaction.model.RedPacket
import com.sellelor.interaction.statistic.StatisticEnum
import com.sellelor.interaction.ui.QuestionnaireActivity
import com.sellelor.interaction.ui.RedPacketActivity
import com.google.gson.JsonObject
import com.cydelix.call.AreaChoiceActivity
import com.cydelix.call.CallActivity
import com.cydelix.chat.ui.ChatActivity
import com.cydelix.db.bean.BeanRedPacketMessage
import com.cydelix.db.dao.DaoRedPacketMessage
import com.cydelix.interact.ConfInfo
import com.cydelix.interact.Interaction
import com.cydelix.interact.InteractionHelper
import com.cydelix.interact.InteractiveConfig
import com.cydelix.interact.UserInfo
import com.cydelix.join.ui.JoinMeetingActivity
import com.cydelix.meeting.handup.HandUpListActivity
import com.cydelix.meeting.ui.InMeetingActivity
import com.cydelix.tangmeeting.meeting.NetDisconnectActivity
import com.cydelix.meeting.ui.VideoSharePreviewActivity
import com.cydelix.ready.ui.ReadyMeetingActivity
import com.cydelix.user.ui.UserCallHistoryActivity
import com.cydelix.user.ui.UserUnJoinActivity

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class InteractionProxy : Interaction, InteractionCallback {

    /**
     * Maps the app's ConfInfo and UserInfo field by field into the module's types; tempUserId and
     * role become Strings and the user's group becomes company. The conference and user data are
     * loaded before the callback is registered.
     */
    override fun init(confInfo: ConfInfo, userInfo: UserInfo, meetServiceUrl: String) {

        val insConfInfo = RealConfInfo(
            tempConfId = confInfo.tempConfId,
            conferenceId = confInfo.conferenceId,
            customerCode = confInfo.customerCode,
            confName = confInfo.confName,
            hostId = confInfo.hostId
        )

        val insUserInfo = com.sellelor.interaction.model.UserInfo(
            tempUserId = userInfo.tempUserId.toString(),
            umsId = userInfo.userId,
            userName = userInfo.name,
            jidno = userInfo.accId,
            phone = userInfo.phone,
            email = userInfo.email,
            company = userInfo.group,
            role = userInfo.role.toString(),
            token = userInfo.token,
            avatar = userInfo.avatar
        )

        RealInteraction.initConfInfo(insConfInfo, insUserInfo)

        // Registers this same object, so every callback from RealInteraction lands in the
        // overrides of this class.
        RealInteraction.registerCallback(this)

        // API.BASE_URL is shared static state, so module requests built before init runs do not
        // see this URL.
        API.BASE_URL = meetServiceUrl
    }

    fun setUmsAuthUrl(umsAuthUrl: String) {
        // The value is logged and then assigned unchanged, because also returns its receiver.
        API.UMS_AUTH_URL = umsAuthUrl.also { LogUtil.i("InteractionProxy", "UMS_AUTH_URL: $it") }
    }

    /**
     * Only the four feature flags are copied; every other InteractionConfig field keeps its
     * default from the constructor.
     */
    override fun initConfig(interactiveConfig: InteractiveConfig) {
        val insConfig = InteractionConfig()
        insConfig.run {
            this.interactiveCard = interactiveConfig.interactiveCard
            this.redEnvelope = interactiveConfig.redEnvelope
            this.signIn = interactiveConfig.signIn
            this.lottery = interactiveConfig.lottery
        }
        RealInteraction.initConfig(insConfig)
    }

    /**
     * Incoming messages flow toward RealInteraction, while the send methods below go the other way
     * through InteractionHelper.
     */
    override fun dispatchMessage(from: String, message: String) {
        RealInteraction.dispatchMessage(from, message)
    }

    override fun dispatchCustomMessage(from: String, message: String) {
        RealInteraction.dispatchCustomMessage(from, message)
    }

    override fun dispatchChatRoomMessage(from: String, message: String) {
        RealInteraction.dispatchChatRoomMessage(from, message)
    }

    override fun dispatchChatRoomCustomMessage(from: String, message: String) {
        // The flag is computed at dispatch time and is true only when InMeetingActivity is the top
        // activity at that moment.
        RealInteraction.dispatchChatRoomCustomMessage(from, message,
            ActivityManager.getTopActivity() is InMeetingActivity)
    }

    override fun sendMessage(sessionId: String, message: String) {
        InteractionHelper.sendMessage(sessionId, message)
    }

    override fun sendCustomMessage(sessionId: String, message: String) {
        InteractionHelper.sendCustomMessage(sessionId, message)
    }

    /**
     * Nothing is stored and no local message is made unless InteractionHelper.sendCustomMessage
     * returns true; a failed send ends here silently.
     */
    override fun sendCustomMessage(
        sessionId: String, message: String,
        sendPacketRsp: SendPacketRsp, userInfo: com.sellelor.interaction.model.UserInfo
    ) {

        if (InteractionHelper.sendCustomMessage(sessionId, message)) {

            // Receiver fields start null and both status flags start false, because nobody has
            // opened or claimed a packet that was just sent.
            val bean = BeanRedPacketMessage().apply {
                this.orderNo = sendPacketRsp.orderNo
                this.senderId = sendPacketRsp.creatorUmsId
                this.tempUserId = userInfo.tempUserId
                this.senderName = sendPacketRsp.creatorName
                this.receiverId = null
                this.receiverName = null
                this.createTime = sendPacketRsp.createTime
                this.customerCode = sendPacketRsp.customerCode
                this.confId = sendPacketRsp.confId
                this.tempConfId = sendPacketRsp.tempConfId
                this.confName = sendPacketRsp.confName
                this.sourceType = sendPacketRsp.sourceType
                this.redPacketType = sendPacketRsp.redPacketType
                this.totalAmount = sendPacketRsp.totalAmount
                this.totalNum = sendPacketRsp.totalNum
                this.wishing = sendPacketRsp.wishing
                this.isOpened = false
                this.isReceived = false
            }

            // Store the packet first, then show it in the session
            MainScope().launch {
                GlobalScope.launch {
                    DaoRedPacketMessage.getInstance().insert(bean)
                }.join()
                InteractionHelper.makeSelfPacketMessage(sessionId, message, userInfo.tempUserId,
                    sendPacketRsp.orderNo)
            }

        }
    }

    /**
     * All status fields pass straight through to InteractionHelper, which is keyed by orderNo.
     */
    override fun updateRedPacketStatus(
        orderNo: String, opened: Boolean, received: Boolean,
        fail: Boolean, childOrder: String, receivedAmount: Long, qrCode: String
    ) {
        InteractionHelper.updateRedPacketStatus(orderNo, opened, received, fail, childOrder,
            receivedAmount, qrCode)
    }

    override fun contactHost() {
        InteractionHelper.contactHost()
    }

    /**
     * imgRes and imageUrl may both be null, and they are passed on unchanged with actionType.
     */
    override fun onCurrentInteractionChanged(imgRes: Int?, imageUrl: String?, actionType: Int) {
        InteractionHelper.onCurrentInteractionChanged(imgRes, imageUrl, actionType)
    }

    override fun onThirdInteractionChanged(data: JsonObject?) {
        InteractionHelper.onThirdInteractionChanged(data)
    }

    override fun isRedPacketEnabled(): Boolean {
        return InteractionHelper.isRedPacketEnabled()
    }

    override fun isHost(): Boolean {
        return InteractionHelper.isHost()
    }

    override fun isLive(): Boolean {
        return InteractionHelper.isLive()
    }

    override fun updateStarPrize(map: Map<Long, Pair<Int, Int>>) {
        InteractionHelper.updateStarPrize(map)
    }

    override fun getPrizeLayout(userId: Long): Pair<View?, View?> {
        return InteractionHelper.getPrizeLayout(userId) ?: Pair(null, null)
    }

    override fun getAllUserId(): List<Long> {
        return InteractionHelper.getAllUserId()
    }

    override fun <T : AppCompatActivity> getMeetingActivityClass(): Class<T> {
        // This is an unchecked cast: the caller's T is never verified, and the class returned is
        // always InMeetingActivity.
        return InMeetingActivity::class.java as Class<T>
    }

    override fun <T : AppCompatActivity> getChatActivityClass(): Class<T> {
        return ChatActivity::class.java as Class<T>
    }

    /**
     * Builds the set of screens that may host interaction UI and lets
     * ActivityManager.findActivityInList choose among the live activities; the result is null when
     * it finds none.
     */
    override fun getInteractionTarget(): Activity? {
        val activityList = arrayListOf<Class<out Activity>>(
            JoinMeetingActivity::class.java,             //  当会议页面仍处于等待页面时
            InMeetingActivity::class.java,               //  当前会议页面
            NetDisconnectActivity::class.java,           //  当会议掉线子页面
            CallActivity::class.java,                    //  当前电话会议页面
            UserUnJoinActivity::class.java,              //  未加入会议页面
            UserCallHistoryActivity::class.java,         //  电话会议记录页面
            ReadyMeetingActivity::class.java,            //  入会页
            ChatActivity::class.java,                    //  聊天页
            HandUpListActivity::class.java,              //  举手列表页
            AreaChoiceActivity::class.java,              //  区域切换页
            VideoSharePreviewActivity::class.java,       //  视频共享预览
            QuestionnaireActivity::class.java
        )
        // The two optional screens are appended after the fixed list and only when their class can
        // be loaded in this build.
        getFeedBackActivity()?.let {
            activityList.add(it)
        }
        getCustomerServiceActivity()?.let {
            activityList.add(it)
        }
        return ActivityManager.findActivityInList(activityList)
    }

    // Optional modules: the class is absent when the module is not packaged
    private fun getFeedBackActivity(): Class<out Activity>? {
        // ClassNotFoundException, like any other Exception, is caught here, logged at info level
        // and turned into null, so a missing module only shortens the candidate list.
        return try {
            Class.forName("com.sellelor.log.feedback.FeedbackActivity") as Class<out Activity>
        } catch (e: Exception) {
            LogUtil.i("InteractionProxy", e.localizedMessage)
            null
        }
    }

    private fun getCustomerServiceActivity(): Class<out Activity>? {
        return try {
            Class.forName("com.sellelor.customer.ui.CustomerServiceActivity") as Class<out Activity>
        } catch (e: Exception) {
            LogUtil.i("InteractionProxy", e.localizedMessage)
            null
        }
    }

    /**
     * Returns false whenever the top activity is not ChatActivity, including when there is no top
     * activity at all.
     */
    override fun isPublicChat(): Boolean = when (val topActivity = ActivityManager.getTopActivity()) {
        is ChatActivity -> {
            topActivity.isPublicChat()
        }
        else -> false
    }

    override fun inviteUserSpeak(userId: Long) {
        InteractionHelper.inviteUserSpeak(userId)
    }

    override fun finishUserSpeak(userId: Long) {
        InteractionHelper.finishUserSpeak(userId)
    }

    /**
     * Only the enum's keyName string is sent on to InteractionHelper.sendDataToBMS.
     */
    override fun statistic(type: StatisticEnum) {
        InteractionHelper.sendDataToBMS(type.keyName)
    }

    override fun replaceHostRoleNameIfNeeded(value: String): String {
        // Uses the fully qualified top-level function so that it does not clash with this
        // override's own name.
        return com.cydelix.meeting.bizeditor.replaceHostRoleNameIfNeeded(value)
    }

    override fun queryUserInfo(ids: List<String>, async: Boolean, callback: (Map<String, com.sellelor.interaction.model.UserInfo>) -> Unit) {
        // Each entry keeps its key, and its value is rebuilt as the module's UserInfo. For
        // example, an entry with userId 42, userName null and imagePath p becomes UserInfo("42",
        // userName = "", avatar = p). The async flag is passed through unchanged.
        InteractionHelper.queryUserInfo(ids, async) { userInfo ->
            callback.invoke(userInfo.map {
                it.key to com.sellelor.interaction.model.UserInfo(it.value.userId.toString(), userName = it.value.userName ?: "", avatar = it.value.imagePath)
            }.toMap())
        }
    }

    override fun startPacketActivity(activity: Activity) {
        // The Intent carries no extras, so RedPacketActivity gets no packet data from this call.
        Intent(activity, RedPacketActivity::class.java).apply {
            activity.startActivity(this)
        }
    }

    override fun showRedPacket(beanRedPacketMessage: BeanRedPacketMessage) {

        // Rebuilds a module RedPacket from the stored row so the dialog shows its saved opened,
        // received, failed and amount state. The child order list always starts empty, and the
        // receiver fields are not copied.
        RealInteraction.showRedPacketDialog(
            RedPacket(
                orderNo = beanRedPacketMessage.orderNo,
                customerCode = beanRedPacketMessage.customerCode,
                confId = beanRedPacketMessage.confId,
                confName = beanRedPacketMessage.confName,
                compereUmsId = beanRedPacketMessage.compereUmsId,
                sourceType = beanRedPacketMessage.sourceType,
                redPacketType = beanRedPacketMessage.redPacketType,
                totalAmount = beanRedPacketMessage.totalAmount,
                totalNum = beanRedPacketMessage.totalNum,
                wishing = beanRedPacketMessage.wishing,
                creatorTempId = beanRedPacketMessage.tempUserId,
                creatorUmsId = beanRedPacketMessage.senderId,
                creatorName = beanRedPacketMessage.senderName,
                childOrders = ArrayList(),
                isOpen = beanRedPacketMessage.isOpened,
                isReceived = beanRedPacketMessage.isReceived,
                isFail = beanRedPacketMessage.isFail,
                childOrder = beanRedPacketMessage.childOrder,
                qrLink = beanRedPacketMessage.qrCode,
                receivedAmount = beanRedPacketMessage.receivedAmount
            )
        )
    }

    override fun openRedPacket(orderNo: String) {
        // Only refreshes when the chat screen is on top; in every other case nothing happens and
        // orderNo is not consulted.
        when (val topActivity = ActivityManager.getTopActivity()) {
            is ChatActivity -> topActivity.updateRedPacketStatus()
        }
    }

    override fun receiveRedPacket(orderNo: String) {
        // Behaves the same as openRedPacket: a refresh of the top ChatActivity, if there is one,
        // and otherwise nothing.
        when (val topActivity = ActivityManager.getTopActivity()) {
            is ChatActivity -> topActivity.updateRedPacketStatus()
        }
    }

    override fun openCurrentInteraction() {
        RealInteraction.openCurrentInteraction()
    }

    override fun onUserNameChanged(name: String) {
        RealInteraction.onUserNameChanged(name)
    }

    override fun onHostChanged(oldId: String?, newId: String) {
        RealInteraction.onHostChanged(oldId, newId)
    }

    override fun checkInteraction() {
        // checkInteraction maps to RealInteraction.queryInteraction, the module's query of the
        // current interaction state.
        RealInteraction.queryInteraction()
    }

    /**
     * Resets the module's interaction state; the conference data and callback set in init are not
     * touched here.
     */
    override fun clearAllStatus() {
        RealInteraction.clearAllStatus()
    }

    /**
     * The four config-change methods each forward one flag, matching the fields copied in
     * initConfig.
     */
    override fun onInteractiveCardConfigChanged(enabled: Boolean) {
        RealInteraction.onInteractiveCardConfigChanged(enabled)
    }

    override fun onRedEnvelopeConfigChanged(enabled: Boolean) {
        RealInteraction.onRedEnvelopeConfigChanged(enabled)
    }

    override fun onLotteryConfigChanged(enabled: Boolean) {
        RealInteraction.onLotteryConfigChanged(enabled)
    }

    override fun onSignInConfigChanged(enabled: Boolean) {
        RealInteraction.onSignInConfigChanged(enabled)
    }

    /**
     * Passes the waiting-room flag on unchanged.
     */
    override fun onWaitingRoom(inWaitingRoom: Boolean) {
        RealInteraction.onWaitingRoom(inWaitingRoom)
    }
}
