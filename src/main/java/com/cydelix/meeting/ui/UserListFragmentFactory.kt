/*
 * Builds the user list fragment on demand as a function object and wires its callbacks back to the
 * meeting activity. The status bar follows the list's visibility, and the media pool background
 * fades with the slide. Team joins started from the list go through TeamLoadingActivity.
 */
package com.cydelix.meeting.ui

import android.view.View
import com.cydelix.meeting.team.ui.TeamLoadingActivity
import com.cydelix.tangmeeting.R
import com.cydelix.user.ui.UserListFragment

class UserListFragmentFactory(private val activity: InMeetingActivity) : () -> UserListFragment {
    override fun invoke(): UserListFragment {
        val userListContainer = activity.findViewById<View>(R.id.user_list_container)
        val userFragment = UserListFragment.newInstance(userListContainer)
        userFragment.apply {
            stateChangeListener = object : UserListFragment.StateChangeListener {
                override fun onStateChanged(isShowing: Boolean) {
                    if (isShowing) {
                        this@UserListFragmentFactory.activity.showStatusBar()
                    } else {
                        this@UserListFragmentFactory.activity.hideStatusBar()
                    }
                }

                override fun onSlideChanged(slideOffset: Float) {
                    this@UserListFragmentFactory.activity.findViewById<View>(R.id.gnet_media_pool_bg)?.apply {
                        // abs makes negative offsets fade too, so -0.4 and 0.4 both give alpha
                        // 0.4; a missing background view is skipped.
                        alpha = Math.abs(slideOffset)
                    }
                }
            }
            teamBridgeListener = object : UserListFragment.TeamBridgeListener {
                override fun joinTeam(teamId: String) {
                    TeamLoadingActivity.join(this@UserListFragmentFactory.activity, teamId)
                }
            }
        }
        return userFragment
    }
}
