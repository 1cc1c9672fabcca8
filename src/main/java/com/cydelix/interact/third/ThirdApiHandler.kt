/*
 * Bridges a web page hosted in a DWebView and the native meeting client. Page calls arrive at the
 * @JavascriptInterface methods, which read meeting, user, configuration, language and skin state
 * and answer through the CompletionHandler as JSON-wrapped ReturnData; several only acknowledge
 * the call. In the other direction, chat-room custom messages and meeting connection changes reach
 * the listeners registered by init and are forwarded to the page through invokeJsEvent. init must
 * run before any events can arrive, and unInit removes the same listener instances again.
 */
package com.cydelix.interact.third

import android.app.Activity
import android.webkit.JavascriptInterface
import com.sellelor.common.utils.LogUtil
import com.sellelor.dsbridge.CompletionHandler
import com.sellelor.dsbridge.webview.DWebView
import com.sellelor.skin.SkinManager
import com.blankj.utilcode.util.GsonUtils
import com.cydelix.components.QsToast
import com.cydelix.interact.third.data.CustomMessage
import com.cydelix.interact.third.data.Extra
import com.cydelix.interact.third.data.InteractRole
import com.cydelix.interact.third.data.InteractionCustomContent
import com.cydelix.interact.third.data.InteractionEndContent
import com.cydelix.interact.third.data.InteractionMessage
import com.cydelix.interact.third.data.InteractionMessageWithType
import com.cydelix.interact.third.data.MeetingInfo
import com.cydelix.interact.third.data.MessageToastParam
import com.cydelix.interact.third.data.OpenLinkParam
import com.cydelix.interact.third.data.ReceiveCustomMessageParam
import com.cydelix.interact.third.data.ReturnData
import com.cydelix.interact.third.data.SendCustomMessageParam
import com.cydelix.interact.third.data.UserInfo
import com.cydelix.interact.third.data.UuidParam
import com.cydelix.meeting.handup.HandUpServiceExt
import com.cydelix.messenger.MessageListener
import com.cydelix.messenger.MessageService
import com.cydelix.service.ConfigService
import com.cydelix.service.MeetingService
import com.cydelix.service.ServiceManager
import com.cydelix.service.UserExtService
import com.cydelix.service.UserService
import com.cydelix.service.base.BaseService
import com.cydelix.service.bean.GNetUser
import com.cydelix.tangmeeting.util.LanguageSettingUtil
import com.cydelix.tangmeeting.util.SystemUtils

class ThirdApiHandler(
    private val activity: Activity,
    private val webView: DWebView,
    private val onClose: () -> Unit
) : JsEventListener {

    companion object {
        private const val TAG = "ThirdApiHandler"
    }

    /**
     * Each service is resolved on first use through getService, so building the handler does not
     * create services before a method needs them.
     */
    private val userService by lazy { getService<UserService>() }
    private val userExtService by lazy { getService<UserExtService>() }
    private val handUpService by lazy { getService<HandUpServiceExt>() }
    private val meetingService by lazy { getService<MeetingService>() }
    private val messageService by lazy { MessageService }

    private val configService by lazy { ConfigService }

    /**
     * Kept in a field so that unInit can remove the exact instance init added; only chat-room
     * custom messages are handled, and the other callbacks are ignored.
     */
    private val messageListener = object : MessageListener {
        override fun onMessageReceived(from: String, content: String) = Unit
        override fun onCustomMessageReceived(from: String, content: String) = Unit
        override fun onChatRoomMessageReceived(from: String, nickName: String, role: Int, message: String) = Unit
        override fun onChatCustomMessageReceived(from: String, message: String) = handleSignal(from, message)
    }
    
    /**
     * Only a change to not-ready is reported to the page; a change back to ready is ignored, and
     * reconnection is signalled separately through onReconnected.
     */
    private val meetingServiceCallBack = object : MeetingService.MeetingServiceCallBack {
        override fun onMeetingReadyChanged(meetingReady: Boolean) {
            if (!meetingReady) {
                // 会议连接断开
                onMeetingDisconnected()
            }
        }

        override fun onReconnected() {
            onMeetingReconnected()
        }
    }

    fun init() {
        LogUtil.i(TAG, "init")
        // Both registrations are undone in unInit; calling init twice without unInit may register
        // the same instance twice.
        messageService.addMessageListener(messageListener)
        meetingService.addMeetingCallback(meetingServiceCallBack)

    }

    /********************** 以下是 webView 中调用的JS方法 **********************/
    @JavascriptInterface
    fun startInteraction(param: Any?, handler: CompletionHandler<String?>) {
        printCallLog(param)
        // Acknowledges the call with a success result that carries no data; showWindow and the
        // interactive-tool methods below behave the same way.
        onSuccess(handler)
    }

    @JavascriptInterface
    fun endInteraction(param: Any?, handler: CompletionHandler<String?>) {
        printCallLog(param)
        onSuccess(handler)
    }

    @JavascriptInterface
    fun getMeetingInfo(param: Any?, handler: CompletionHandler<String?>) {
        printCallLog(param)
        // Either source may be null, and then every field falls back to an empty string or 0L, so
        // the page always receives a complete MeetingInfo object.
        val cmdline = configService.cmdline
        val info = configService.meetingInfo
        // 加入会议的url
        val conferenceJoinUrl = info?.conferenceJoinUrl.orEmpty()
        // 会议中用户权限
        val roleList = cmdline?.roleList.orEmpty()
        // 会议标题
        val conferenceTitle = info?.conferenceTitle.orEmpty()
        val confHostName = info?.confHostName.orEmpty()
        // 会议的起始时间
        val startTime = info?.meetingStartTimeUnix ?: 0L
        val endTime = info?.meetingEndTimeUnix ?: 0L
        val title = info?.conferenceTitle.orEmpty()
        val confId = cmdline?.confId.orEmpty()
        val conferenceId = info?.conferenceId.orEmpty() // conferenceId
        val customerCode = cmdline?.customerCode.orEmpty()
        val meetingInfo = MeetingInfo(conferenceJoinUrl, roleList, conferenceTitle, confHostName, startTime,
            endTime, title, confId, conferenceId,customerCode)
        onSuccess(handler, meetingInfo)
    }

    @JavascriptInterface
    fun isInvitedSpeakUser(param: Any?, handler: CompletionHandler<String?>) {
        // A missing or malformed parameter leaves data null, so the lookup runs with id 0 and the
        // answer is whatever findSpeakingMember returns for 0.
        val data = param?.toString()?.let {
            runCatching { GsonUtils.fromJson<UserInfo>(it, UserInfo::class.java) }.getOrNull()
        }
        printCallLog(param, data)
        onSuccess(handler, data = handUpService.findSpeakingMember(data?.tempUserId ?: 0L) != null)
    }

    @JavascriptInterface
    fun close(param: Any?, handler: CompletionHandler<String?>) {
        printCallLog(param)
        // onClose and the reply both run on the UI thread, in that order, so the page is answered
        // only after the close action has run.
        runOnUiThread {
            onClose()
            onSuccess(handler)
        }
    }

    @JavascriptInterface
    fun hideWindow(param: Any?, handler: CompletionHandler<String?>) {
        printCallLog(param)
        runOnUiThread { // Android下效果同close接口
            onClose()
            onSuccess(handler)
        }
    }

    @JavascriptInterface
    fun showWindow(param: Any?, handler: CompletionHandler<String?>) {
        printCallLog(param)
        onSuccess(handler)
    }

    @JavascriptInterface
    fun openLink(param: Any?, handler: CompletionHandler<String?>) {
        val data = param?.toString()?.let {
            runCatching { GsonUtils.fromJson<OpenLinkParam>(it, OpenLinkParam::class.java) }.getOrNull()
        }
        printCallLog(param, data)
        // A failure inside goBrowser is reported to the page as a failed result holding the
        // throwable's text instead of escaping from the UI thread; a missing url is passed on as
        // an empty string.
        runOnUiThread {
            runCatching {
                SystemUtils.goBrowser(activity, data?.url.orEmpty())
                onSuccess(handler)
            }.onFailure { t ->
                onFailed(handler, msg = t.toString())
            }
        }
    }

    @JavascriptInterface
    fun getInteractiveToolInfo(param: Any?, handler: CompletionHandler<String?>) {
        printCallLog(param)
        onSuccess(handler)
    }

    @JavascriptInterface
    fun setInteractiveToolInfo(param: Any?, handler: CompletionHandler<String?>) {
        printCallLog(param)
        onSuccess(handler)
    }

    @JavascriptInterface
    fun getInteractiveToolInfoList(param: Any?, handler: CompletionHandler<String?>) {
        printCallLog(param)
        onSuccess(handler)
    }

    @JavascriptInterface
    fun sendCustomMessage(param: Any?, handler: CompletionHandler<String?>) {
        val data = param?.toString()?.let {
            runCatching { GsonUtils.fromJson<SendCustomMessageParam>(it, SendCustomMessageParam::class.java) }.getOrNull()
        }
        printCallLog(param, data)
        // The sender's userId and accId are written into srcUser, and receivers use these same two
        // identifiers in onCustomMessageReceive to decide whether a message is meant for them.
        val selfUser = userService.self
        val content = InteractionCustomContent(
            data?.uuid,
            data?.message,
            data?.destUsers // 如果为空，则相当于发给所有成员
        )
        val sendMessage = InteractionMessageWithType(
            InteractionMessage(
                bizType = 128,
                action = 130, // 自定义消息
                createTime = System.currentTimeMillis(),
                srcUser = UserInfo(tempUserId = selfUser.userId, accid = configService.liveUser?.accId.orEmpty(), username = selfUser.userName.orEmpty()),
                content = content,
                extra = Extra(0)
            )
        )
        // If serialization fails, an empty string is sent, and the page is still told that the
        // call succeeded.
        val message = runCatching { GsonUtils.toJson(sendMessage) }.getOrNull().orEmpty()
        LogUtil.i(TAG, "sendCustomMessage -> message: $message")
        messageService.sendChatRoomCustomMessage(message)
        onSuccess(handler)
    }

    @JavascriptInterface
    fun getUserList(param: Any?, handler: CompletionHandler<String?>) {
        printCallLog(param)
        // Only the users in onLineUsers are listed; each user's role is reduced to an InteractRole
        // value by getInteractRole.
        val users = userService.onLineUsers.orEmpty().map { user ->
            val imagePath = user.imagePath
            val userId = user.userId
            val userName = user.userName
            UserInfo(
                tempUserId = userId,
                username = userName,
                mobile = user.mobile,
                role = user.getInteractRole().value,
                phone = user.phoneNumber,
                userStatus = user.status,
                email = user.email,
                dept = userExtService.getUserGroupName(user),
                avatarPath = imagePath
            )
        }
        onSuccess(handler, users)
    }

    /**
     * The checks run in order, so a user who is both host and guest is reported as HOST; anyone
     * matching none of the checks is AUDIENCE.
     */
    private fun GNetUser.getInteractRole(): InteractRole {
        return when {
            hasHostRole() -> InteractRole.HOST
            isJointHost() -> InteractRole.JOINT_HOST
            isGuest() -> InteractRole.GUEST
            else -> InteractRole.AUDIENCE
        }
    }
    
    @JavascriptInterface
    fun getSelf(param: Any?, handler: CompletionHandler<String?>) {
        printCallLog(param)
        val selfUser = userService.self
        val cmdline = configService.cmdline
        // The id is taken from the command line rather than from userService.self, and it becomes
        // 0 when it is missing or not a number.
        val userInfo = UserInfo(
            tempUserId = cmdline?.userId?.toLongOrNull() ?: 0L,
            accid = configService.liveUser?.accId,
            username = selfUser.userName,
            mobile = selfUser.mobile,
            phone = selfUser.phoneNumber,
            email = selfUser.email,
            role = selfUser.getInteractRole().value,
            dept = userExtService.getUserGroupName(selfUser),
            avatarPath = selfUser.imagePath,
            ext = configService.meetingReq?.customstr,
            userStatus = selfUser.status,
        )
        onSuccess(handler, userInfo)
    }

    @JavascriptInterface
    fun inviteUserSpeak(param: Any?, handler: CompletionHandler<String?>) {
        printCallLog(param)
        onSuccess(handler)
    }

    @JavascriptInterface
    fun stopUserSpeak(param: Any?, handler: CompletionHandler<String?>) {
        printCallLog(param)
        onSuccess(handler)
    }

    @JavascriptInterface
    fun resizeWindow(param: Any?, handler: CompletionHandler<String?>) {
        printCallLog(param)
        onSuccess(handler)
    }

    @JavascriptInterface
    fun log(param: Any?) {
        printCallLog(param)
    }

    @JavascriptInterface
    fun getAppLanguage(param: Any?, handler: CompletionHandler<String?>) {
        printCallLog(param)
        // Any language other than simplified Chinese is reported as "en".
        val isZh = LanguageSettingUtil.getInstance(activity).isSimpleChinese
        onSuccess(handler, if (isZh) "zh" else "en")
    }

    @JavascriptInterface
    fun getAppSkin(param: Any?, handler: CompletionHandler<String?>) {
        printCallLog(param)
        val isDark = SkinManager.isDark()
        onSuccess(handler, if (isDark) "dark" else "light")
    }

    @JavascriptInterface
    fun messageToast(param: Any?, handler: CompletionHandler<String?>) {
        val data = param?.toString()?.let {
            runCatching { GsonUtils.fromJson<MessageToastParam>(it, MessageToastParam::class.java) }.getOrNull()
        }
        printCallLog(param, data)
        QsToast.show(activity, data?.message.orEmpty())
        onSuccess(handler)
    }

    /********************** 以下是原生端调用的JS方法 **********************/
    override fun onCustomMessageReceive(content: String?) {
        // destUsers 为空时发给所有成员，否则只处理发给自己的消息
        val message = runCatching {
            // A null or unparsable content leaves message null; destUsers is then null as well, so
            // the check below treats the message as addressed to everyone and forwards null
            // fields.
            content?.let { GsonUtils.fromJson(it, InteractionCustomContent::class.java) }
        }.getOrNull()
        val myId = userService.self.userId
        val myAccId = configService.liveUser?.accId.orEmpty()
        val destUsers = message?.destUsers
        // A destination entry matches only on a non-zero tempUserId equal to the own userId or on
        // a non-empty accid equal to the own accId, so an entry with an id of 0 and an empty accid
        // never matches. For example, destUsers [{tempUserId 5}] is dropped by user 7 and
        // delivered to user 5.
        val msgContainsMy = destUsers.isNullOrEmpty() || destUsers.any {
            (it.tempUserId != 0L && it.tempUserId == myId) ||
            (!it.accid.isNullOrEmpty() && it.accid == myAccId)
        }

        if (!msgContainsMy) {
            LogUtil.i(TAG, "onCustomMessageReceive -> msg ignored, content: $content")
            return
        }

        val data = ReceiveCustomMessageParam(message?.iteractid, message?.data)
        invokeJsEvent(JsEvents.OnCustomMessageReceive.value, data)
    }

    override fun onEndInteract(content: String?) {
        val message = runCatching {
            content?.let { GsonUtils.fromJson(it, InteractionEndContent::class.java) }
        }.getOrNull()
        // A content that cannot be parsed still fires the event, with a null iteractid.
        invokeJsEvent(JsEvents.OnEndInteract.value, UuidParam(message?.iteractid))
    }

    override fun onMeetingDisconnected() {
        invokeJsEvent(JsEvents.OnMeetingDisconnected.value)
    }

    override fun onMeetingReconnected() {
        invokeJsEvent(JsEvents.OnMeetingReconnected.value)
    }
    
    /********************** 私有方法 **********************/

    // 从 ServiceManager 获取服务，不存在时创建并注册
    private inline fun <reified T : BaseService> getService(): T {
        // If no instance is registered yet, one is created through the class's no-argument
        // constructor and stored, so every later call for the same type returns that shared
        // instance.
        val manager = ServiceManager
        if (manager.serviceMap[T::class.java] == null) {
            manager.serviceMap[T::class.java] = T::class.java.newInstance()
        }
        return manager.serviceMap[T::class.java] as T
    }

    private fun printCallLog(param: Any?, data: Any? = null) {
        // The method name logged is read from the call stack, from the frame just above this
        // method and its default-argument frame, if any. An index beyond the stack logs a null name.
        val stack = Thread.currentThread().stackTrace
        val index = stack.indexOfLast { it.methodName.startsWith("printCallLog") }
        val caller = if (index >= 0) stack.getOrNull(index + 1) else null
        LogUtil.i(TAG, "js call native method: ${caller?.methodName}, param: $param, data: $data")
    }

    /**
     * The result is always ReturnData serialized to JSON; if serialization fails, the handler
     * still completes, with an empty string, so the page's call never stays open.
     */
    private fun onSuccess(handler: CompletionHandler<String?>, data: Any? = null) {
        val value = ReturnData(data)
        val json = runCatching { GsonUtils.toJson(value) }.getOrNull().orEmpty()
        handler.complete(json)
        LogUtil.i(TAG, "native return value: $json")
    }

    private fun onFailed(handler: CompletionHandler<String?>, data: Any? = null, msg: String? = null) {
        // The -1 marks the result as failed, and msg carries the reason to the page.
        val value = ReturnData(data, -1, msg)
        val json = runCatching { GsonUtils.toJson(value) }.getOrNull().orEmpty()
        handler.complete(json)
        LogUtil.w(TAG, "native return value: $json")
    }

    private fun runOnUiThread(action: () -> Unit) {
        activity.runOnUiThread(action)
    }

    private fun invokeJsEvent(methodName: String, data: Any? = null) {
        // With no data, or when serialization fails, the page handler receives one empty-string
        // argument.
        val value = data?.let { runCatching { GsonUtils.toJson(data) }.getOrNull().orEmpty() }.orEmpty()
        webView.callHandler(methodName, arrayOf(value))
        LogUtil.i(TAG, "native call js method: $methodName, value: $value")
    }

    private fun handleSignal(from: String, message: String) {
        // Messages that cannot be parsed, are not of the interaction type, or have a bizType other
        // than 128 are dropped without logging; 128 is the same bizType that sendCustomMessage
        // writes.
        val msg = runCatching { GsonUtils.fromJson(message, CustomMessage::class.java) }
            .getOrNull()
            ?.takeIf { it.isInteractionType && it.data?.bizType == 128 }
            ?.data

        if (msg == null) return

        LogUtil.i(TAG, "handleSignal -> from: $from, message: $message")
        // The content is turned back into a string so that the onCustomMessageReceive and
        // onEndInteract handlers can parse it into their own types.
        val content = msg.content?.toString()
        // Action 130 is the custom message that sendCustomMessage produces, and 129 ends the
        // interaction; any other action is logged and then ignored.
        when (msg.action) {
            130 -> onCustomMessageReceive(content)
            129 -> onEndInteract(content)
        }
    }

    fun unInit() {
        LogUtil.i(TAG, "unInit")
        // The instances removed are the same ones init added, so removal works only because these
        // listeners are kept in fields and not created anew.
        messageService.removeMessageListener(messageListener)
        meetingService.removeMeetingCallback(meetingServiceCallBack)
    }
}
