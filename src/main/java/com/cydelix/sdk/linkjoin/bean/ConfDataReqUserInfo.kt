/*
 * Holds a numeric user ID with optional name, country code, mobile and email.
 */
package com.cydelix.sdk.linkjoin.bean

data class ConfDataReqUserInfo(
    val userId: Long,
    val name: String?,
    val countryCode: String?,
    val mobile: String?,
    val email: String?
)
