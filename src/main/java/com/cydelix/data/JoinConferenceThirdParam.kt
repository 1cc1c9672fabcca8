/*
 * Mutable join settings; both waiting-room fields are nullable yet default to 0, not null.
 */
package com.cydelix.data

data class JoinConferenceThirdParam(
    var loginStatus: Int,
    var useWaitingRoom: Int? = 0,
    var waitingRoomWhoStay: Int? = 0
)
