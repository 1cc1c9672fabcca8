/*
 * Rows of the call-by-phone picker: name and number with a check box. Checking asks `yes` first
 * (true means the call limit is reached and the row stays unchecked), then reports onAdd; unchecking
 * reports onRemove.
 */
package com.cydelix.user.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cydelix.net.http.resp.bean.MeetingInviteeInfoResp
import com.cydelix.tangmeeting.R

class UserCallHistoryAdapter(
    private val yes: () -> Boolean,
    private val onAdd: (MeetingInviteeInfoResp.MeetingInvitee) -> Unit,
    private val onRemove: (MeetingInviteeInfoResp.MeetingInvitee) -> Unit
) : RecyclerView.Adapter<UserCallHistoryAdapter.Holder>() {

    private val users = ArrayList<MeetingInviteeInfoResp.MeetingInvitee>()
    private val checked = LinkedHashSet<MeetingInviteeInfoResp.MeetingInvitee>()

    fun setUsers(list: List<MeetingInviteeInfoResp.MeetingInvitee>) {
        users.clear()
        users.addAll(list)
        checked.retainAll(users.toSet())
        notifyDataSetChanged()
    }

    /** Marks a row picked or not from outside (the contacts search). */
    fun updateUsers(item: MeetingInviteeInfoResp.MeetingInvitee, select: Boolean) {
        val row = users.firstOrNull { it.mobile == item.mobile } ?: item
        if (select) checked.add(row) else checked.remove(row)
        notifyDataSetChanged()
    }

    fun getCallItems(): List<MeetingInviteeInfoResp.MeetingInvitee> = checked.toList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.gnet_item_user_call_history, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val user = users[position]
        holder.name.text = user.name
        holder.mobile.text = user.mobile
        holder.check.setOnCheckedChangeListener(null)
        holder.check.isChecked = checked.contains(user)
        holder.check.setOnCheckedChangeListener { box, isChecked ->
            if (isChecked) {
                if (yes()) {
                    box.isChecked = false
                } else {
                    checked.add(user)
                    onAdd(user)
                }
            } else {
                checked.remove(user)
                onRemove(user)
            }
        }
        holder.itemView.setOnClickListener { holder.check.toggle() }
    }

    override fun getItemCount() = users.size

    class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val name: TextView = itemView.findViewById(R.id.gnet_call_item_name)
        val mobile: TextView = itemView.findViewById(R.id.gnet_call_item_mobile)
        val check: CheckBox = itemView.findViewById(R.id.gnet_call_item_check)
    }
}
