/*
 * Adapts the meeting module's messenger interface onto a CustomMessenger by forwarding each call.
 * The send methods wrap the session id and text into a MessageInfo and return the delegate's
 * result unchanged. The delegate is created and given a callback at construction, while init
 * supplies the connection parameters separately.
 */
package com.sellelor.onemeeting.proxy

import android.content.Context
import com.sellelor.sdk.messenger.IMessenger
import com.sellelor.sdk.messenger.MessageInfo
import com.sellelor.sdk.messenger.MessengerCallback
import com.sellelor.sdk.messenger.MessengerParam
import com.sellelor.sdk.messenger.nim.CustomMessenger
import com.cydelix.messenger.IMeetingMessenger
import com.cydelix.messenger.InitParam

class MessengerProxy(context: Context) : IMeetingMessenger {

    private var customMessenger: IMessenger = CustomMessenger(context)

    /**
     * An empty MessengerCallback, so every callback method keeps its interface default.
     */
    private val messengerCallback by lazy { object : MessengerCallback {} }

    init {
        customMessenger.registerMessengerCallback(messengerCallback)
    }

    override fun init(context: Context, param: InitParam) {
        // Copies the InitParam fields into MessengerParam in positional order: app key, token,
        // account id, room id, temporary conference id, name and role.
        customMessenger.init(context, MessengerParam(param.appKey, param.token, param.accId,
                param.roomId, param.tempConfId, param.selfName, param.role))
    }

    override fun sendMessage(sessionId: String, message: String): Boolean {
        return customMessenger.sendMessage(MessageInfo(sessionId = sessionId, content = message))
    }

    override fun sendChatRoomMessage(sessionId: String, message: String): Boolean {
        return customMessenger.sendChatRoomMessage(MessageInfo(sessionId = sessionId, content = message))
    }

    override fun sendCustomMessage(sessionId: String, message: String): Boolean {
        return customMessenger.sendCustomMessage(MessageInfo(sessionId = sessionId, content = message))
    }

    override fun sendChatRoomCustomMessage(sessionId: String, message: String): Boolean {
        return customMessenger.sendChatRoomCustomMessage(MessageInfo(sessionId = sessionId, content = message))
    }

    override fun onRoleChanged(newRole: Int) {
        customMessenger.onRoleChanged(newRole)
    }

    /**
     * Delegates teardown to CustomMessenger.
     */
    override fun release() {
        customMessenger.release()
    }

}
