/*
 * The messages of a chat, oldest first, drawn with the SDK's sent and received bubbles (the older
 * chat screen's view holders). New messages are appended and scrolled to; older pages go on top.
 * DataScrollCallBack is told the first visible row as the list scrolls (the sticky date).
 */
package com.cydelix.chat.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cydelix.db.bean.BeanChatMessage
import com.cydelix.tangmeeting.R
import com.cydelix.tangmeeting.chat.viewholder.BaseChatViewHolder
import com.cydelix.tangmeeting.chat.viewholder.ViewHolderRecv
import com.cydelix.tangmeeting.chat.viewholder.ViewHolderSend

open class ChatListAdapter(val type: TYPE = TYPE.MEETING) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    enum class TYPE { MEETING, WAITINGROOM_ALL, WAITINGROOM_PRIVATE }

    companion object {
        private const val VIEW_TYPE_SEND = 0
        private const val VIEW_TYPE_RECV = 1

        interface DataScrollCallBack {
            fun onDataChanged(position: Int)
        }
    }

    private val messages = ArrayList<BeanChatMessage>()
    private var recyclerView: RecyclerView? = null
    private var scrollCallBack: DataScrollCallBack? = null

    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(view: RecyclerView, dx: Int, dy: Int) {
            val first = (view.layoutManager as? LinearLayoutManager)?.findFirstVisibleItemPosition() ?: return
            if (first >= 0) scrollCallBack?.onDataChanged(first)
        }
    }

    fun setDataScrollCallBack(callBack: DataScrollCallBack) {
        scrollCallBack = callBack
    }

    fun initData(list: List<BeanChatMessage>) {
        messages.clear()
        messages.addAll(list)
        notifyDataSetChanged()
        scrollToEnd()
    }

    fun loadMore(list: List<BeanChatMessage>) {
        messages.addAll(0, list)
        notifyItemRangeInserted(0, list.size)
    }

    fun appendData(message: BeanChatMessage) {
        messages.add(message)
        notifyItemInserted(messages.size - 1)
        scrollToEnd()
    }

    fun getItem(position: Int): BeanChatMessage? = messages.getOrNull(position)

    fun scrollToEnd() {
        if (messages.isNotEmpty()) recyclerView?.scrollToPosition(messages.size - 1)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
        recyclerView.addOnScrollListener(scrollListener)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        recyclerView.removeOnScrollListener(scrollListener)
        this.recyclerView = null
    }

    override fun getItemViewType(position: Int) =
        if (messages[position].isSendMsg == BeanChatMessage.YES) VIEW_TYPE_SEND else VIEW_TYPE_RECV

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == VIEW_TYPE_SEND) {
            ViewHolderSend(inflater.inflate(R.layout.gnet_chat_text_send_item, parent, false))
        } else {
            ViewHolderRecv(inflater.inflate(R.layout.gnet_chat_text_receive_item, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as BaseChatViewHolder).setContents(messages.getOrNull(position - 1), messages[position])
    }

    override fun getItemCount() = messages.size
}
