/*
 * Immutable value holder for conference data: title, start and end times as Long values, host and
 * user identity, billing and site fields, and a nested Verifydata.
 */
package com.cydelix.sdk.linkjoin.bean

data class ConfDataResp(
    val conferenceTitle: String,
    val confStartTime: Long,
    val confEndTime: Long,
    val hostUserId: String,
    val hostName: String,
    val userId: String,
    val pcode: String,
    val billingCode: String,
    val bridgeName: String,
    val deployment: Int,
    val name: String,
    val email: String,
    val conferenceId: String,
    val form: String,
    val siteId: String,
    val siteUrl: String,
    val verifyData: Verifydata
)
