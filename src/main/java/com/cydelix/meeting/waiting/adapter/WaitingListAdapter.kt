/*
 * The users of the waiting room, one row each with the unread count of their private chat; a tap
 * opens the user's menu in the waiting list.
 */
package com.cydelix.meeting.waiting.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cydelix.meeting.waiting.WaitingData
import com.cydelix.meeting.waiting.WaitingListActivity
import com.cydelix.tangmeeting.R

class WaitingListAdapter(private val activity: WaitingListActivity) : RecyclerView.Adapter<WaitingListAdapter.Holder>() {

    private val list = mutableListOf<WaitingData>()
    private val unread = mutableMapOf<String, Long>()

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.gnet_waiting_user_name)
        val count: TextView = view.findViewById(R.id.gnet_waiting_user_unread)
    }

    fun setData(data: List<WaitingData>) {
        list.clear()
        list.addAll(data)
        notifyDataSetChanged()
    }

    /** A user's private unread count changed: (user id as the chat session, count). */
    fun changeData(change: Pair<String, Long>) {
        unread[change.first] = change.second
        val index = list.indexOfFirst { it.userId.toString() == change.first }
        if (index >= 0) notifyItemChanged(index)
    }

    fun getAllUserIds(): List<Long> = list.map { it.userId }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.gnet_item_waiting_user, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val data = list[position]
        holder.name.text = data.user?.userName ?: data.userId.toString()
        val count = unread[data.userId.toString()] ?: 0L
        holder.count.visibility = if (count > 0) View.VISIBLE else View.GONE
        holder.count.text = count.toString()
        holder.itemView.setOnClickListener { data.user?.let { activity.showUserOperationPop(it) } }
    }

    override fun getItemCount() = list.size
}
