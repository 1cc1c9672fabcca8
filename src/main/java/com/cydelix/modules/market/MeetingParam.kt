package com.cydelix.modules.market

/** The meeting facts the market module decides on. */
data class MeetingParam(
    val isHost: Boolean = false,
    val serverTime: Long = 0,
    val confStartTime: Long = 0,
    val confEndTime: Long = 0,
    val remoteVideoConferenceRoomType: Int = 0,
    val hostOtherTempConferenceId: String? = null,
    val remoteVideoConferenceRoomErrorCode: Int = 0,
    val effectiveEndTime: Long = 0,
    val roomBuyUrl: String? = null,
) {
    /** The server clock the meeting was read at (the market module's name for serverTime). */
    val timestamp: Long get() = serverTime
}
