/*
 * Describes one marketing item by type, width, height and URL, all optional.
 */
package com.sellelor.sdk.login.data

data class MarketingInfo(
        val type: String?,
        val width: Int?,
        val height: Int?,
        val url: String?
)
