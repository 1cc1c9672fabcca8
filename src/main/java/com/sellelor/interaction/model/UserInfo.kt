/*
 * The meeting user as the interaction server knows it (its JSON fields), with the names the module
 * reads: accid is the chat account (jidno), userId the system user (umsId), name the user name,
 * group the company.
 */
package com.sellelor.interaction.model

data class UserInfo(
    val tempUserId: String = "",
    val umsId: Long = 0,
    var userName: String = "",
    val jidno: String = "",
    val phone: String = "",
    val email: String = "",
    val company: String = "",
    val role: String = "",
    val token: String = "",
    val avatar: String? = ""
) {
    val accid: String get() = jidno
    val userId: Long get() = umsId
    val group: String get() = company
    var name: String
        get() = userName
        set(value) { userName = value }
}
