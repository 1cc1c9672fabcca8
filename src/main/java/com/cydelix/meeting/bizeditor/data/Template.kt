/*
 * Describes a template carrying a Data payload; every field may be null.
 */
package com.cydelix.meeting.bizeditor.data

data class Template(val id: Long?, val title: String?, val type: Int?, val data: Data?, val customerCode: String?) {
    /** The role of the template's conference roles with the given id, if the template has it. */
    fun findConfRoleByRoleId(roleId: Long?): ConfRole? = data?.confRoles?.find { it.roleId == roleId }
}
