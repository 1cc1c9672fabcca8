/*
 * Returns false only when serviceUserId is non-null, not "0", and differs from a non-empty request
 * userId.
 */
package com.cydelix.sdk.linkjoin

import com.cydelix.sdk.MeetingReq

fun checkUserIdForMeetingReq(meetingReq: MeetingReq, serviceUserId: String?): Boolean {
    return !(serviceUserId != null && serviceUserId != "0" && !meetingReq.userId.isNullOrEmpty() && meetingReq.userId!!.isNotEmpty() && meetingReq.userId != serviceUserId)
}
