package com.cydelix.sdk

/***
 * IP address with its display name
 */
data class IpInfo(
        val ip: String?,
        val name: String?
)
