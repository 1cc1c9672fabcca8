package com.sellelor.market.config

/** The signed-in user and the servers the market works with. */
class MarketConfiguration(val userId: Long) {
    var onlineEnvir: Boolean = true
    var roomBuyUrl: String? = null
    var meetingServer: String = ""
    var umsAuthServer: String = ""
}
