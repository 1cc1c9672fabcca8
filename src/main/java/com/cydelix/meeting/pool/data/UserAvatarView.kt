/*
 * Shows a participant's avatar image, or a name-based avatar when there is no image URL, and loads
 * it each time the view is attached. Pull events do nothing.
 */
package com.cydelix.meeting.pool.data

import android.content.Context
import com.cydelix.components.UserAvatarLayout
import com.cydelix.meeting.pool.BaseMediaView
import com.cydelix.tangmeeting.R

class UserAvatarView(context: Context) : BaseMediaView(context) {
    private lateinit var mAvatarView: UserAvatarLayout

    override fun provideContentLayout(): Int {
        return R.layout.gnet_layout_avatar_view
    }

    override fun init(context: Context) {
        super.init(context)
        mAvatarView = mRootView.findViewById(R.id.gnet_avatar) as UserAvatarLayout
    }

    override fun startLoad() {
        // A null or empty URL falls back to the upper-cased user name. viewInstance must be set
        // before the view is attached.
        if (viewInstance?.avatarUrl.isNullOrEmpty()) {
            mAvatarView.setNameAvatar(viewInstance!!.userName.uppercase())
        } else {
            mAvatarView.updateAvatar(viewInstance!!.avatarUrl, viewInstance!!.userName)
        }
    }

    override fun onAttachedToWindow() {
        startLoad()
        super.onAttachedToWindow()
    }

    override fun onPullDown() {
    }

    override fun onPullUp() {
    }
}
