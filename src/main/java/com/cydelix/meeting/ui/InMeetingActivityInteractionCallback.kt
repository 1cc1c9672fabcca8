/*
 * Shows the floating interaction badge on the meeting screen for the current interaction reported
 * by InteractionHelper, but only while the main team is viewed. Each callback stores the icon
 * resource, image URL and action type on the activity. It then sets the badge and icon visibility,
 * loads the icon and picks a caption by action type. A coroutine job kept on the activity hides
 * that caption later. Third-party interaction data skips all of this and goes straight to the
 * activity's view model.
 */
package com.cydelix.meeting.ui

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.sellelor.common.utils.LogUtil
import com.sellelor.imageloader.ImageLoader
import com.google.gson.JsonObject
import com.cydelix.interact.InteractionHelper
import com.cydelix.meeting.bizeditor.replaceHostRoleNameIfNeeded
import com.cydelix.service.ConfigService
import com.cydelix.tangmeeting.R

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class InMeetingActivityInteractionCallback(private val activity: InMeetingActivity) : InteractionHelper.InteractionCallback {
    override fun onCurrentInteractionChanged(imgRes: Int?, imageUrl: String?, actionType: Int) {
        // Sub-team views return before anything is stored, so the activity keeps the values of the
        // last main-team callback.
        if (activity.teamViewModel.isMainTeam().not())
            return
        // A null resource is stored as -1, so the empty check below treats it like any
        // non-positive id: imgRes null with imageUrl null hides both the badge and the icon.
        activity.imgRes = imgRes ?: -1
        activity.imgUrl = imageUrl
        activity.actionType = actionType
        // The badge first follows the barrage setting; the empty-image branch below can still
        // force it to GONE even with barrage off.
        if (ConfigService.isBarrageOn) {
            activity.findViewById<ConstraintLayout>(R.id.float_interaction).visibility = View.GONE
        } else {
            activity.findViewById<ConstraintLayout>(R.id.float_interaction).visibility = View.VISIBLE
        }
        if (activity.imgRes <= 0 && imageUrl == null) {
            activity.findViewById<ConstraintLayout>(R.id.float_interaction).visibility = View.GONE
            activity.findViewById<ImageView>(R.id.interaction_icon).visibility = View.GONE
        } else {
            activity.findViewById<ImageView>(R.id.interaction_icon).visibility = View.VISIBLE
            ImageLoader.with(activity).apply {
                // A positive resource id wins over the URL; the URL is loaded only when the stored
                // imgRes is 0 or less.
                if (activity.imgRes > 0) {
                    load(activity.imgRes)
                } else {
                    load(imageUrl)
                }
                centerCrop()
            }.into(activity.findViewById<ImageView>(R.id.interaction_icon))
            // Action types 22, 25, 27 and 30 show a caption from a string resource run through
            // replaceHostRoleNameIfNeeded; every other type, 128 and 130 included, hides the
            // caption.
            if (actionType in listOf(22)) {
                activity.findViewById<TextView>(R.id.interaction_text).visibility = View.VISIBLE
                activity.findViewById<TextView>(R.id.interaction_text).text = replaceHostRoleNameIfNeeded(activity.getString(R.string.gnet_interaction_start_questionnaire))
            } else if (actionType in listOf(25)) {
                activity.findViewById<TextView>(R.id.interaction_text).visibility = View.VISIBLE
                activity.findViewById<TextView>(R.id.interaction_text).text = replaceHostRoleNameIfNeeded(activity.getString(R.string.gnet_interaction_release_questionnaire))
            } else if (actionType in listOf(27)) {
                activity.findViewById<TextView>(R.id.interaction_text).visibility = View.VISIBLE
                activity.findViewById<TextView>(R.id.interaction_text).text = replaceHostRoleNameIfNeeded(activity.getString(R.string.gnet_interaction_start_exmination))
            } else if (actionType in listOf(30)) {
                activity.findViewById<TextView>(R.id.interaction_text).visibility = View.VISIBLE
                activity.findViewById<TextView>(R.id.interaction_text).text = replaceHostRoleNameIfNeeded(activity.getString(R.string.gnet_interaction_release_exmination))
            } else if (actionType in listOf(128, 130)) {
                activity.findViewById<TextView>(R.id.interaction_text).visibility = View.GONE
            } else {
                activity.findViewById<TextView>(R.id.interaction_text).visibility = View.GONE
            }

            // Cancelling a job that is still waiting stops an earlier 3-second timer from hiding
            // the caption that was just set.
            if (activity.interactionTextDismissJob?.isActive == true) {
                LogUtil.i("InMeeting", "interactionTextDismissJob?.isActive == true")
                activity.interactionTextDismissJob?.cancel()
            }

            // Hide the interaction text after 3 seconds, unless it announces a released questionnaire or exam
            activity.interactionTextDismissJob = activity.launch {
                // For 25 and 30 the job ends at once, so the caption stays until a later callback
                // hides it.
                if ((actionType in listOf(25, 30)).not()) {
                    delay(3000)
                    activity.findViewById<TextView>(R.id.interaction_text).visibility = View.GONE
                }
            }
        }

        // Logged after both visibility rules have run, so it reports the badge state this callback
        // leaves behind.
        LogUtil.i("InMeeting", "float interaction icon visible: ${activity.findViewById<ConstraintLayout>(R.id.float_interaction).visibility == View.VISIBLE}")
    }

    override fun onThirdInteractionChanged(data: JsonObject) {
        activity.thirdInteractionViewModel.onThirdInteractionChanged(data)
    }
}
