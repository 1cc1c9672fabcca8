/*
 * Shows team chat messages in a RecyclerView, with newly added messages at the top.
 * getItemViewType exposes each message's content type value, and onCreateViewHolder maps that
 * value back to a TeamMessageContentType. It then creates a fresh content binder for that holder,
 * and the binder's layout is inflated into the row's content frame once. On bind, the holder
 * writes the sender line and passes the content to its binder.
 */
package com.cydelix.meeting.team.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cydelix.meeting.bizeditor.replaceHostRoleNameIfNeeded
import com.cydelix.meeting.bizeditor.replaceJointHostRoleNameIfNeeded
import com.cydelix.meeting.team.bean.TeamMessageContentType
import com.cydelix.meeting.team.bean.UiTeamMessage
import com.cydelix.tangmeeting.R

class TeamMessagesAdapter(private val clickListener: TeamMessageContentViewClickListener) :
  RecyclerView.Adapter<TeamMessagesAdapter.TeamMessagesViewHolder>() {
  /**
   * Backing list in display order; index 0 is the top row.
   */
  private val list = mutableListOf<UiTeamMessage>()

  class TeamMessagesViewHolder(
    itemView: View,
    private val contentViewBinder: TeamMessageContentViewBinder?,
    private val clickListener: TeamMessageContentViewClickListener
  ) : RecyclerView.ViewHolder(itemView) {

    private val tvFrom = itemView.findViewById<TextView>(R.id.tv_from)
    private val flContent = itemView.findViewById<FrameLayout>(R.id.fl_content)

    init {
      // Init child view.
      contentViewBinder?.let { binder ->
        val parent = itemView.context
        // Passing flContent as the root attaches the content layout here once, so bind only
        // refills the views and never inflates them again.
        LayoutInflater.from(parent).inflate(binder.getLayoutId(), flContent)
      }
    }

    fun bind(message: UiTeamMessage) {
      val context = itemView.context
      val user = message.user
      // Host takes precedence over joint host, and all other users get an empty role text in the
      // sender line.
      val roleName = when {
        user.isMaster -> context.getString(R.string.gnet_user_list_host)
          .replaceHostRoleNameIfNeeded()

        user.isJointHost -> context.getString(R.string.gnet_user_list_joint_host_perfix)
          .replaceJointHostRoleNameIfNeeded()
        else -> ""
      }
      val time = TeamMessagesTimeFormatter.getDisplayTime(context, message.message.timestamp)
      tvFrom.text = context.getString(
        R.string.gnet_team_msg_from, user.userName, roleName, time
      )
      contentViewBinder?.bindView(flContent, message.message, clickListener)
    }
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TeamMessagesViewHolder {
    val itemView =
      LayoutInflater.from(parent.context).inflate(R.layout.gnet_dialog_team_msg_item, parent, false)
    // This works only because getItemViewType returns the type value, so fromValue maps each view
    // type back to the matching binder.
    val binder = createBinder(TeamMessageContentType.fromValue(viewType))
    return TeamMessagesViewHolder(itemView, binder, clickListener)
  }

  private fun createBinder(type: TeamMessageContentType): TeamMessageContentViewBinder = when (type) {
    TeamMessageContentType.TEXT -> TeamMessageTextContentBinder()
    TeamMessageContentType.IMAGE -> TeamMessageImageContentBinder()
    TeamMessageContentType.UNKNOWN -> TeamMessageUnknownContentBinder()
  }

  override fun onBindViewHolder(holder: TeamMessagesViewHolder, position: Int) {
    holder.bind(list[position])
  }

  override fun getItemCount(): Int {
    return list.size
  }

  override fun getItemViewType(position: Int): Int {
    return list[position].message.type.getValue()
  }

  fun setMessages(messages: List<UiTeamMessage>) {
    list.clear()
    list.addAll(messages)
    // The whole list is replaced, so every visible row is rebound.
    notifyDataSetChanged()
  }

  fun addMessage(message: UiTeamMessage): Boolean {
    // Duplicates, as judged by UiTeamMessage equality, are rejected and reported with false, so
    // the same row is never inserted twice.
    if (list.contains(message)) return false
    list.add(0, message)
    notifyItemInserted(0)
    return true
  }
}
