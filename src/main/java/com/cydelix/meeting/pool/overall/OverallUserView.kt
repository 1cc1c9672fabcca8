/*
 * Shows one participant's placeholder in the overall view: a blurred avatar background, a bordered
 * avatar scaled down for small tiles, and a role and share badge that also holds prize effects.
 * The base PlaceHolderView drives startLoad, updateName and updateConfig, and these overrides add
 * their work around the super calls. onSizeChanged repeats the avatar scaling whenever the tile
 * size changes. Float mode switches the avatar away from a circle and is passed on to the badge.
 */
package com.cydelix.meeting.pool.overall

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.sellelor.common.utils.LogUtil
import com.sellelor.common.utils.helper.DisplayHelper
import com.cydelix.common.utils.UserAvatarHelper
import com.cydelix.components.UserAvatarBorderLayout
import com.cydelix.components.UserRoleShareLayout
import com.cydelix.meeting.pool.PlaceHolderView
import com.cydelix.meeting.pool.ViewInstance
import com.cydelix.tangmeeting.R

/**
 *  @desc : 整体视图
 */
class OverallUserView(context: Context) : PlaceHolderView(context) {

    override fun provideContentLayout() = R.layout.gnet_layout_overall_user

    override fun startLoad() {
        val url = viewInstance?.avatarUrl
        val imageView: ImageView = findViewById(R.id.gnet_avatar_blur_bg)

        // Runs before super.startLoad, and a null url is handed to UserAvatarHelper unchanged.
        UserAvatarHelper.blur(url, imageView)

        super.startLoad()
    }

    override fun updateName() {
        super.updateName()
        // 角色 共享状态
        viewInstance?.user?.let {
            findViewById<UserRoleShareLayout>(R.id.gnet_pool_role_share)?.updateRoleShare(it, hideTips = isFloatMode(), showCameraError = it.hasCameraError)
        }

    }

    override fun updateConfig() {

        // Border and badge are refreshed before super.updateConfig, and the avatar is resized
        // after it.
        findViewById<UserAvatarBorderLayout>(R.id.gnet_video_holder_avatar).apply {
            isCircle = !isFloatMode()
            onConfigChanged()
        }

        // 共享角转圆
        viewInstance?.user?.let {
            findViewById<UserRoleShareLayout>(R.id.gnet_pool_role_share)?.updateRoleShare(it, hideTips = isFloatMode(), showCameraError = it.hasCameraError)
        }

        super.updateConfig()
        // 处理头像大小
        resizeAvatar()
    }

    private fun resizeAvatar() {
        val viewSize = Math.min(width, height)
        val circleSizeMax = DisplayHelper.dp2px(context, 90)
        // Scales only when the smaller side is 1 up to the 90dp maximum minus one. For example,
        // with a 270px maximum and a 200px side, the scale is 200 × 0.6 / 270 ≈ 0.44. A zero size
        // leaves the earlier scale in place, and a larger size goes back to a scale of 1.
        if (viewSize in 1 until circleSizeMax) {
            val scale = Math.abs(viewSize * 0.6f / circleSizeMax)
            LogUtil.i("OverAllUserView", "scale: $scale")
            findViewById<UserAvatarBorderLayout>(R.id.gnet_video_holder_avatar).scaleX = scale
            findViewById<UserAvatarBorderLayout>(R.id.gnet_video_holder_avatar).scaleY = scale
        } else if (viewSize >= circleSizeMax) {
            findViewById<UserAvatarBorderLayout>(R.id.gnet_video_holder_avatar).scaleX = 1f
            findViewById<UserAvatarBorderLayout>(R.id.gnet_video_holder_avatar).scaleY = 1f
        }
        // Made visible on every call, whether or not it was scaled.
        findViewById<UserAvatarBorderLayout>(R.id.gnet_video_holder_avatar).visibility = View.VISIBLE
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        resizeAvatar()
    }

    // 5: 浮窗模式
    private fun isFloatMode() = viewInstance?.viewMode == ViewInstance.ViewMode.FLOAT

    /**
     * The badge hides while the toolbar shows and returns when the toolbar hides.
     */
    override fun onToolBarVisibleChanged(show: Boolean) {
        if (show) {
            findViewById<UserRoleShareLayout>(R.id.gnet_pool_role_share)?.visibility = View.GONE
        } else {
            findViewById<UserRoleShareLayout>(R.id.gnet_pool_role_share)?.visibility = View.VISIBLE
        }
    }

    override fun updatePrize(prizeType: Int, prizeCount: Int) {
        findViewById<UserRoleShareLayout>(R.id.gnet_pool_role_share)?.updatePrize(prizeType, prizeCount)
    }

    override fun getPrizeLayout(userId: Long): Pair<View, View>? {
        // The prize layout pair is returned only for this view's own user, and is also null when
        // the badge is absent.
        if(viewInstance != null && userId == viewInstance?.userId) {
            return findViewById<UserRoleShareLayout>(R.id.gnet_pool_role_share)?.getPrizeLayout()// 获取可放置动画的特效布局
        }
        return null
    }

    override fun voiceInspire(inspire: Boolean) {
        // INVISIBLE keeps the tip's space in the layout while hidden.
        findViewById<View>(R.id.gnet_voice_tip)?.visibility = if (inspire) View.VISIBLE else View.INVISIBLE
    }
}
