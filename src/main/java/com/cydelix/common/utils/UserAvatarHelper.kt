/*
 * Fills a UserAvatarLayout for a meeting user and loads blurred background images. Phone and MCU
 * users get fixed avatars. Everyone else gets a color derived from the user name, applied before
 * the layout is given the image path and name.
 */
package com.cydelix.common.utils

import android.widget.ImageView
import com.sellelor.common.utils.ResUtils
import com.sellelor.common.widget.avatar.GnetAvatarFactoty
import com.sellelor.imageloader.ImageLoader
import com.sellelor.skin.SkinManager
import com.cydelix.components.UserAvatarLayout
import com.cydelix.service.bean.GNetUser
import com.cydelix.tangmeeting.R

object UserAvatarHelper {

    /**
     * Phone-user status is checked first, so a user flagged both ways gets the phone avatar.
     */
    fun updateUserAvatar(user: GNetUser, avatarLayout: UserAvatarLayout) {
        if (user.isPhoneUser) {
            avatarLayout.setPhoneAvatar()
        } else if (user.isMcu) {
            avatarLayout.setMcuAvatar()
        } else {
            updateAvatar(user.imagePath, user.userName, avatarLayout)
        }
    }

    fun updateAvatar(imagePath: String?, username: String?, avatarLayout: UserAvatarLayout) {
        val color: Int = getNameAvatarColor(username)
        avatarLayout.setNameAvatarColor(color)
        avatarLayout.updateAvatar(imagePath, username)
    }

    fun getNameAvatarColor(username: String?): Int {
        return GnetAvatarFactoty.generateAvatarColor(username)
    }

    fun blur(imagePath: String?, imageView: ImageView) {
        if (imagePath == null || imagePath.isEmpty()) return
        // Null or empty paths return before any load. The tint is more transparent in dark skin:
        // 0.6 gives alpha 153, 0.8 gives 204.
        val v: Float = if (SkinManager.isDark) 0.6f else 0.8f

        ImageLoader.with(imageView.context)
            .asBitmap()
            .dontAnimate()
            .blurRadius(30)
            .blurFilterColor(
                getColorWithAlpha(
                    v,
                    ResUtils.getColor(
                        imageView.context,
                        R.color.gnet_skin_bg_whiteColor
                    )
                )
            )
            .load(imagePath)
            .into(imageView)
    }

    private fun getColorWithAlpha(alpha: Float, baseColor: Int): Int {
        // Scales alpha to 0..255, clamps it, and places it in the top byte while keeping only the
        // base color's RGB. Since those bits never overlap, the addition acts as a bitwise or: 0.8
        // with 0xFFFFFFFF gives 0xCCFFFFFF.
        val a = 255.coerceAtMost(0.coerceAtLeast((alpha * 255).toInt())) shl 24
        val rgb = 0x00ffffff and baseColor
        return a + rgb
    }

}
