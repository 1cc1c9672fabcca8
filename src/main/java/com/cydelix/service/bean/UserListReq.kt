/*
 * Carries the users to group and order; both LinkedHashSet ID sets keep insertion order and drop
 * duplicate IDs.
 */
package com.cydelix.service.bean

import com.cydelix.service.UserListGroupEnum
import java.util.LinkedHashSet

data class UserListReq(val userList: List<GNetUser>,
                       var topSet: LinkedHashSet<Long>,
                       var manualSortSet: LinkedHashSet<Long>,
                       val groupType: UserListGroupEnum,
                       val autoOrder: Boolean = false)
