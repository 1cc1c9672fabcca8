/*
 * The controllers a waiting participant may write to: a row each (name as the waiting room shows
 * it) with a mark on the selected one; tapping selects.
 */
package com.cydelix.chat.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cydelix.meeting.waiting.WaitingRoomService
import com.cydelix.service.bean.GNetUser
import com.cydelix.tangmeeting.R

class WaitingRoomControllerAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val users = ArrayList<GNetUser>()

    var selIndex = 0
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    val selectedUser: GNetUser? get() = users.getOrNull(selIndex)

    fun setData(list: List<GNetUser>) {
        users.clear()
        users.addAll(list)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
        LayoutInflater.from(context).inflate(R.layout.gnet_item_waiting_room_controller, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder.itemView.findViewById<TextView>(R.id.gnet_controller_name).text =
            WaitingRoomService.getShowName(context, users[position])
        holder.itemView.findViewById<View>(R.id.gnet_controller_checked).visibility =
            if (position == selIndex) View.VISIBLE else View.INVISIBLE
        holder.itemView.setOnClickListener { selIndex = holder.adapterPosition }
    }

    override fun getItemCount() = users.size
}
