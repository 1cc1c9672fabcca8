package com.sellelor.market.bean

/** A meeting the market watches: its room (a public room or the host's own) and when the room's time runs out. */
class MeetingMarketInfo(val conferenceId: String?, val isPublicRoom: Boolean, val productId: Int) {
    var hostUserId: Long = 0L
    var buyUrl: String? = null
    /** Seconds from now until the expiry tip shows (negative: at once). */
    var showDelay: Long = 0L
    var expireInSeconds: Long = 0L
}
