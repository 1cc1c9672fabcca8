/*
 * A table of meeting roles by id; each kind of meeting fills roleMap with its own titles.
 */
package com.cydelix.meeting.role

import com.cydelix.meeting.bean.UserRole

abstract class RoleController {

    protected val roleMap = HashMap<Int, UserRole>()

    abstract fun getRoleById(id: Int): UserRole?
}
