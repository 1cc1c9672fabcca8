package com.cydelix.data

/** Asks the uniform host for the token of a meeting's event page. */
data class EventTokenReq(val token: String?, val pcode: String?, val jointId: String?)

/** Ends a meeting that is still running before a rejoin. */
data class StopMeetingRequest(val memberId: Any?, val tempConferenceId: Any?, val pcode: String?)

/** Asks the meeting service whether the meeting was reported as fraud. */
data class FraudReq(val userId: Long, val pcode: String?, val confId: String?)

/** Lets hand-raisers speak (or stops them) on the server. */
data class HandUpSpeakingReq(val confId: String?, val list: List<HandUpSpeakingData>)

/** The short meeting info of a conference and its host. */
data class MeetingInfoReq2(val conferenceId: String?, val hostUserId: Int?)

/** The invitees of a conference. */
data class MeetingInviteeInfoReq(val conferenceId: String?, val tempConferenceId: String?)

/** Who may receive a red packet. */
data class PacketCandidateReq(val conferenceId: String?, val userIds: List<Long>)

data class PacketCandidateRsp(val userIds: List<Long>?)
