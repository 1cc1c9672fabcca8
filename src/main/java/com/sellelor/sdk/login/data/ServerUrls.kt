package com.sellelor.sdk.login.data

/** The servers of an account's site, as the CAS lookup returns them. */
data class ServerUrls(
    val cluster_internal_url: String?,
    val customer_code: String?,
    val ip: String?,
    val meeting_manager_url: String?,
    val service: Service?,
    val site_id: Int?,
    val site_url: String?,
    val uc_cluster_url: String?
)
