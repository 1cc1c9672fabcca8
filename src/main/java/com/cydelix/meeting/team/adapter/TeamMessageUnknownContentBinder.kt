/*
 * Fallback binder for message types that cannot be rendered: it reuses the text layout and shows a
 * fixed localized notice, ignoring the message data and the click listener.
 */
package com.cydelix.meeting.team.adapter

import android.widget.FrameLayout
import android.widget.TextView
import com.cydelix.meeting.team.bean.TeamMessage
import com.cydelix.tangmeeting.R

class TeamMessageUnknownContentBinder : TeamMessageContentViewBinder() {
  override fun getLayoutId(): Int {
    return R.layout.gnet_dialog_team_msg_text_item
  }

  override fun bindView(
    container: FrameLayout, message: TeamMessage, clickListener: TeamMessageContentViewClickListener
  ) {
    val tv = findView(container, R.id.tv_text) as TextView
    tv.text = tv.context.getString(R.string.gnet_team_unknown_msg)
  }
}
