/*
 * Immutable holder for a response about a conference and its user, site and target link. Most
 * fields are declared non-null; only the trailing ones may be absent.
 */
package com.cydelix.sdk.linkjoin.bean

data class ConfDataSUrlResp(
    val userId: Long,
    val pcode: String,
    val billingCode: String,
    val bridgeName: String,
    val deployment: Int,
    val name: String,
    val email: String,
    val conferenceId: String,
    val form: String,
    val siteId: String,
    val version: String,
    val hostUserId: String,
    val siteUrl: String,
    val target: Int,
    val targetLink: String?,
    val jointid: String?,
    val skipLiveCheck: Int?,
    val extType: Int?,
    val extName: String?,
    val tipCode: Int?,
) {
}
