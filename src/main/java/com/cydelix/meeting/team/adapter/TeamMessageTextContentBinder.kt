/*
 * Shows a text message of the team chat.
 */
package com.cydelix.meeting.team.adapter

import android.widget.FrameLayout
import android.widget.TextView
import com.cydelix.meeting.team.bean.TeamMessage
import com.cydelix.tangmeeting.R

class TeamMessageTextContentBinder : TeamMessageContentViewBinder() {
  override fun getLayoutId(): Int {
    return R.layout.gnet_dialog_team_msg_text_item
  }

  override fun bindView(
    container: FrameLayout, message: TeamMessage, clickListener: TeamMessageContentViewClickListener
  ) {
    val tv = findView(container, R.id.tv_text) as TextView
    tv.text = message.data as? String ?: ""
  }
}
