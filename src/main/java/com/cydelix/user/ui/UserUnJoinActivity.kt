/*
 * The people called by phone who have not joined yet. start() places the calls (one number, or the
 * people picked in the call-by-phone picker) through the invite service and opens the list; the
 * list follows the service and "cancel calls" hangs up those still ringing.
 */
package com.cydelix.user.ui

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sellelor.common.base.BaseSkinCompactActivity
import com.sellelor.common.mvvm.annotation.InMeeting
import com.cydelix.net.http.resp.bean.MeetingInviteeInfoResp
import com.cydelix.service.InviteService
import com.cydelix.service.ServiceManager
import com.cydelix.service.base.IInviteService
import com.cydelix.tangmeeting.R

@InMeeting
class UserUnJoinActivity : BaseSkinCompactActivity(), IInviteService.InviteeServiceCallBack {

    companion object {
        private val inviteService: InviteService get() = ServiceManager.getService<InviteService>()

        @JvmStatic
        fun start(context: Context?, phoneNum: String) {
            inviteService.outCall(phoneNum)
            open(context)
        }

        @JvmStatic
        fun start(context: Context?, invitees: List<MeetingInviteeInfoResp.MeetingInvitee>) {
            inviteService.outCalls(invitees.filter { !it.mobile.isNullOrEmpty() }.toMutableList())
            open(context)
        }

        private fun open(context: Context?) {
            context ?: return
            context.startActivity(Intent(context, UserUnJoinActivity::class.java).apply {
                if (context !is android.app.Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            })
        }
    }

    private val unJoined = ArrayList<MeetingInviteeInfoResp.MeetingInvitee>()

    override fun getLayoutId(): Int = R.layout.gnet_activity_user_unjoin

    override fun initView() {
        val list = findViewById<RecyclerView>(R.id.gnet_unjoin_list)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.gnet_item_user_call_history, parent, false)) {}

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                holder.itemView.findViewById<TextView>(R.id.gnet_call_item_name).text = unJoined[position].name
                holder.itemView.findViewById<TextView>(R.id.gnet_call_item_mobile).text = unJoined[position].mobile
                holder.itemView.findViewById<View>(R.id.gnet_call_item_check).visibility = View.GONE
            }

            override fun getItemCount() = unJoined.size
        }
    }

    override fun initListener() {
        findViewById<View>(R.id.gnet_unjoin_close).setOnClickListener { finish() }
        findViewById<View>(R.id.gnet_unjoin_cancel_calls).setOnClickListener {
            inviteService.cancelCalls(ArrayList(unJoined))
        }
    }

    override fun initData() {
        inviteService.addInviteeServiceCallBack(this)
        onInviteeUnJoinChanged(inviteService.getUnJoinList())
    }

    override fun onInviteeUnJoinChanged(inviteeList: MutableList<MeetingInviteeInfoResp.MeetingInvitee>) {
        runOnUiThread {
            unJoined.clear()
            unJoined.addAll(inviteeList)
            findViewById<RecyclerView>(R.id.gnet_unjoin_list).adapter?.notifyDataSetChanged()
            findViewById<TextView>(R.id.gnet_unjoin_title).text = getString(R.string.gnet_unjoin_title, unJoined.size)
        }
    }

    override fun onDestroy() {
        inviteService.removeInviteeServiceCallBack(this)
        super.onDestroy()
    }
}
