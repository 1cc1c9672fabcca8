/*
 * The in-meeting user list: a row per user (name, "me", mic and camera buttons) and a header row
 * per user group. setData diffs the new rows against the shown ones (UserListDiffCallBack); setUser
 * redraws one user's row. Taps go to the OnUserItemClickListener.
 */
package com.cydelix.user.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.cydelix.service.bean.GNetUser
import com.cydelix.service.bean.MeetingUserGroupBean
import com.cydelix.tangmeeting.R
import com.cydelix.user.vm.UserListDiffCallBack

open class UserListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface OnUserItemClickListener {
        fun onUserSelected(user: GNetUser)
        fun onCloseUserVideo(user: GNetUser)
        fun onToggleUserMic(user: GNetUser)
    }

    private val rows = ArrayList<Any>()
    private var topSet: Set<Long> = emptySet()
    private var listener: OnUserItemClickListener? = null

    fun bindToRecyclerView(recyclerView: RecyclerView) {
        recyclerView.adapter = this
    }

    fun setItemClickListener(listener: OnUserItemClickListener) {
        this.listener = listener
    }

    fun setData(users: List<Any>, topSet: Set<Long>) {
        val diff = DiffUtil.calculateDiff(UserListDiffCallBack(ArrayList(rows), users))
        this.topSet = topSet
        rows.clear()
        rows.addAll(users)
        diff.dispatchUpdatesTo(this)
    }

    fun setUser(user: GNetUser) {
        val index = rows.indexOfFirst { it is GNetUser && it.userId == user.userId }
        if (index >= 0) {
            rows[index] = user
            notifyItemChanged(index)
        }
    }

    override fun getItemViewType(position: Int) = if (rows[position] is GNetUser) TYPE_USER else TYPE_GROUP

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == TYPE_USER) {
            UserHolder(inflater.inflate(R.layout.gnet_item_user_list, parent, false))
        } else {
            object : RecyclerView.ViewHolder(inflater.inflate(R.layout.gnet_item_user_list_group, parent, false)) {}
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val row = rows[position]
        if (holder is UserHolder && row is GNetUser) {
            holder.name.text = if (row.isMySelf) "${row.userName} (${holder.itemView.context.getString(R.string.gnet_user_list_me)})" else row.userName
            holder.top.visibility = if (topSet.contains(row.userId)) View.VISIBLE else View.GONE
            holder.mic.isSelected = !row.isAudioMute()
            holder.video.visibility = if (row.isVideoShare()) View.VISIBLE else View.GONE
            holder.itemView.setOnClickListener { listener?.onUserSelected(row) }
            holder.mic.setOnClickListener { listener?.onToggleUserMic(row) }
            holder.video.setOnClickListener { listener?.onCloseUserVideo(row) }
        } else if (row is MeetingUserGroupBean) {
            holder.itemView.findViewById<TextView>(R.id.gnet_user_group_title).text =
                "${row.uniqueKey} (${row.users.size})"
        }
    }

    override fun getItemCount() = rows.size

    class UserHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val name: TextView = itemView.findViewById(R.id.gnet_user_item_name)
        val top: View = itemView.findViewById(R.id.gnet_user_item_top)
        val mic: ImageView = itemView.findViewById(R.id.gnet_user_item_mic)
        val video: ImageView = itemView.findViewById(R.id.gnet_user_item_video)
    }

    companion object {
        private const val TYPE_USER = 0
        private const val TYPE_GROUP = 1
    }
}
