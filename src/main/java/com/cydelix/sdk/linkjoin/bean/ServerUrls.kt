/*
 * Immutable holder of server endpoint URLs and site and customer identifiers. Every field is
 * nullable, so any of them may be missing.
 */
package com.cydelix.sdk.linkjoin.bean

import com.sellelor.sdk.login.data.Service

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
