/*
 * Barrage helpers: a sender's name is shown in the colour of that name's avatar.
 */
package com.cydelix.barrage.util

import com.cydelix.common.utils.UserAvatarHelper

object LiveBarrageUtil {
    fun getNameAvatarColor(userName: String?): Int = UserAvatarHelper.getNameAvatarColor(userName)
}
