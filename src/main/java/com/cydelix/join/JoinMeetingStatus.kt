/*
 * The join failures the meeting engine reports (OnJoinMeetingFailed) that the pre-join screen tells
 * apart: a cancelled join, and user or meeting info that could not be had. The codes are the SDK's
 * join-failure codes (Constants.ErrorCodeConstants).
 */
package com.cydelix.join

import com.cydelix.common.Constants

enum class JoinMeetingStatus(val code: Long) {
    STATUS_CANCEL_MEETING(Constants.ErrorCodeConstants.JOIN_MEETING_CANCEL.toLong()),
    STATUS_GET_USER_INFO_FAILED(Constants.ErrorCodeConstants.ERROR_JOINED_FAILED_GETUSERINFOFAILED.toLong()),
    STATUS_GET_MEETING_INFO_FAILED(Constants.ErrorCodeConstants.ERROR_JOINED_FAILED_GETCONFINFOFAILED.toLong())
}
