/*
 * The in-meeting chat room over the video: the meeting's chat as a barrage (a list, or one rolling
 * line) above the live bottom bar, where a message or a heart is sent to everyone and the current
 * interaction is opened. Messages come from ChatService; tapping the barrage asks the screen to open
 * the private chats (the user list). The bar shows only while the meeting's toolbar does.
 */
package com.cydelix.chat.view

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cydelix.barrage.adapter.LiveBarrageAdapter
import com.cydelix.barrage.model.LiveBarrageModel
import com.cydelix.barrage.util.LiveBarrageType
import com.cydelix.barrage.view.LiveBottomLayout
import com.cydelix.db.bean.BeanChatMessage
import com.cydelix.service.ChatService
import com.cydelix.service.ConfigService
import com.cydelix.service.ServiceManager

class ChatRoomLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    interface OnClickListener {
        fun onPrivateMessageClick()
        fun onCurrentInteractionClicked()
    }

    private val adapter = LiveBarrageAdapter()
    private val barrage = RecyclerView(context)
    private val bottom = LiveBottomLayout(context)
    private var listener: OnClickListener? = null
    private var type = ConfigService.barragePos

    private val chatCallback = object : ChatService.ChatServiceCallBack {
        override fun onChatMessage(message: BeanChatMessage) {
            post {
                adapter.addList(listOf(LiveBarrageModel(message.senderName, message.msgContent)))
                barrage.scrollToPosition(adapter.itemCount - 1)
            }
        }
    }

    init {
        val column = LinearLayout(context)
        column.orientation = LinearLayout.VERTICAL
        column.addView(barrage, LinearLayout.LayoutParams(MATCH, 0, 1f))
        column.addView(bottom, LinearLayout.LayoutParams(MATCH, ViewGroup.LayoutParams.WRAP_CONTENT))
        addView(column, ViewGroup.LayoutParams(MATCH, MATCH))
        barrage.adapter = adapter
        changeBarrageType(type, false)
        barrage.setOnClickListener { listener?.onPrivateMessageClick() }
        bottom.setOnLiveBottomListener(object : LiveBottomLayout.OnLiveBottomListener {
            override fun onHeartSend(heart: String) {
                chatService()?.sendMessage(PUBLIC, heart)
            }

            override fun onMessageSend(message: String) {
                chatService()?.sendMessage(PUBLIC, message)
            }

            override fun onCurrentInteractionClicked() {
                listener?.onCurrentInteractionClicked()
            }

            override fun onBarrageConfigClicked() {
                changeBarrageType(if (type == LiveBarrageType.BARRAGE_LIST) LiveBarrageType.BARRAGE_ROLL else LiveBarrageType.BARRAGE_LIST, true)
            }
        })
    }

    private fun chatService(): ChatService? = if (isInEditMode) null else ServiceManager.getService<ChatService>()

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        chatService()?.let { chat ->
            chat.addChatCallback(chatCallback)
            adapter.setItems(chat.getMessages(0L).map { LiveBarrageModel(it.senderName, it.msgContent) })
        }
    }

    override fun onDetachedFromWindow() {
        chatService()?.removeChatCallback(chatCallback)
        super.onDetachedFromWindow()
    }

    fun setOnClickListener(l: OnClickListener) {
        listener = l
    }

    fun show(isBarShowing: Boolean) {
        visibility = VISIBLE
        bottom.visibility = if (isBarShowing) VISIBLE else GONE
    }

    fun hide() {
        visibility = GONE
    }

    /** A list of the latest messages, or one rolling line; [save] keeps the choice for the meeting. */
    fun changeBarrageType(type: LiveBarrageType, save: Boolean) {
        this.type = type
        barrage.layoutManager = LinearLayoutManager(context,
                if (type == LiveBarrageType.BARRAGE_ROLL) RecyclerView.HORIZONTAL else RecyclerView.VERTICAL, false)
        if (save) ConfigService.barragePos = type
    }

    private companion object {
        const val PUBLIC = "0"
        const val MATCH = ViewGroup.LayoutParams.MATCH_PARENT
    }
}
