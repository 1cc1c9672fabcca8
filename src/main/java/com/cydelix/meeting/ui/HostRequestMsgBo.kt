/*
 * What the host's requests to a participant carry (custom messages): asking to open the voice or
 * the video, and the answer to such a request. invitedUserId is who is asked, memberId who asks
 * or answers; isAllow and isReject tell the answer.
 */
package com.cydelix.meeting.ui

data class ReqOpenSpeakMsgBo(var invitedUserId: Int = 0, var memberId: Int = 0, var isAllow: Boolean = false, var isReject: Boolean = false)

data class RequireVideoMsgBo(var invitedUserId: Int = 0, var memberId: Int = 0, var isAllow: Boolean = false, var isReject: Boolean = false)

data class RequireVideoResponseMsgBo(var invitedUserId: Int = 0, var memberId: Int = 0, var isAllow: Boolean = false, var isReject: Boolean = false)
