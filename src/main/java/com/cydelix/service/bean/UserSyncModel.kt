/*
 * Carries user, top and manual-sort ID lists for syncing; manualsortlist may be null, and
 * groupType is a plain Int.
 */
package com.cydelix.service.bean

data class UserSyncModel(val userlist: List<UserId>,
                         val toplist: List<UserId>,
                         val manualsortlist: List<UserId>? = null,
                         val force: Boolean,
                         val sender: Sender,
                         val isEnableMeetingTag: Boolean,
                         val groupType: Int)
