/*
 * Callback that lets content binders report image taps to the adapter's owner.
 */
package com.cydelix.meeting.team.adapter

import com.cydelix.meeting.team.bean.TeamImageData

interface TeamMessageContentViewClickListener {
  fun onImageMessageClick(imageData: TeamImageData)
}
