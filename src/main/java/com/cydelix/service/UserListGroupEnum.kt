/*
 * Lists user-list grouping modes, each paired with a fixed syncValue from 0 to 6.
 */
package com.cydelix.service

enum class UserListGroupEnum(val syncValue: Int) {
    GROUP_NONE(0),
    GROUP_TAG(1),
    GROUP_WHITELIST_COMPANY(2),
    GROUP_WHITELIST_GROUP(3),
    GROUP_FIRST_NAME(4),
    GROUP_DEPARTMENT(5),
    GROUP_ROLE(6),
}
