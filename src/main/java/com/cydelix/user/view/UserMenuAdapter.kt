/*
 * Builds the row of one user-menu entry; UserMenuDialog places the rows in their sections.
 */
package com.cydelix.user.view

import android.view.View
import android.view.ViewGroup

interface UserMenuAdapter {
    fun convertMenu(parent: ViewGroup, menu: UserMenu, parentIndex: Int, childIndex: Int): View
}
