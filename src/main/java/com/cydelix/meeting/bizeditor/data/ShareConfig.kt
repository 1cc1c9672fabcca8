/*
 * Holds sharing settings; every field is nullable, so any may be absent.
 */
package com.cydelix.meeting.bizeditor.data

import com.cydelix.meeting.bizeditor.ShareOption

data class ShareConfig(val canShare: Boolean?, val shareOption: ShareOption?, val canUseMultipleScreen: Boolean?)
