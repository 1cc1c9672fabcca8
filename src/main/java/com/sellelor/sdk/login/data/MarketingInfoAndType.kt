/*
 * Pairs an optional MarketingInfo with an optional integer marketing_type.
 */
package com.sellelor.sdk.login.data

data class MarketingInfoAndType(
        val marketing_info: MarketingInfo?,
        val marketing_type: Int?
)
