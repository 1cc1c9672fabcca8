/*
 * Describes one menu entry: a title, optional drawable and color resources, and mutable selected,
 * enabled, hint and extra state.
 */
package com.cydelix.user.view

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes

data class UserMenu(
        val title: CharSequence,
        @DrawableRes var icon: Int? = null,
        @ColorRes var textColor: Int? = null) {
    var selected: Boolean = false
    var enabled: Boolean = true
    var disableHint: String? = null

    /**
     * 用于记录扩展附加的额外信息
     */
    var extra: Any? = null
}
