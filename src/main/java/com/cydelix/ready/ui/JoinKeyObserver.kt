/*
 * Reacts to each join-key result from the ready screen. On failure it only closes the screen. On
 * success it opens JoinMeetingActivity with the join key and then finishes the ready screen. When
 * the meeting request carries join tags, the user must first pick one from a dialog. The picked
 * tag is saved in ConfigService before the launch, and cancelling the dialog cancels the join
 * instead.
 */
package com.cydelix.ready.ui

import android.content.Intent
import androidx.lifecycle.Observer
import com.sellelor.common.utils.LogUtil
import com.cydelix.common.bean.JoinKeyHandle
import com.cydelix.join.ui.JoinMeetingActivity
import com.cydelix.service.ConfigService

internal class JoinKeyObserver(private val activity: ReadyMeetingActivity) : Observer<JoinKeyHandle> {
    override fun onChanged(handle: JoinKeyHandle) {
        if (handle.success) {
            val meetingTags = activity.meetingReq.joinConfTags
            // A null or empty tag list skips the picker and launches the join screen straight
            // away.
            if (meetingTags != null && !meetingTags.isEmpty()) {
                activity.showPickDialog(meetingTags, object : PickTagDialog.OnClickListener {
                    override fun onPicked(tag: String) {
                        ConfigService.setJoinTag(tag)
                        val intent = Intent(activity, JoinMeetingActivity::class.java)
                        intent.putExtra("joinKey", handle.joinKey)
                        activity.startActivity(intent)
                        // Calling finish() after startActivity takes the ready screen off the back
                        // stack, so pressing back does not return to it.
                        activity.finish()
                        LogUtil.d("ReadyMeetingActivity", "join with tag (joinConfSelTag=" + activity.meetingReq.joinConfSelTag + ", joinConfTags=" + activity.meetingReq.joinConfTags)
                    }

                    override fun onCancel() {
                        activity.cancelJoin()
                    }
                })
            } else {
                val intent = Intent(activity, JoinMeetingActivity::class.java)
                intent.putExtra("joinKey", handle.joinKey)
                activity.startActivity(intent)
                activity.finish()
            }
        } else {
            activity.finish()
        }
    }

}
