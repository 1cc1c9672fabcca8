/*
 * Pairs a display title with a SubtitleLanguage; isSelect defaults to false when omitted.
 */
package com.cydelix.meeting.subtitle

import com.cydelix.service.SubtitleService.SubtitleLanguage

data class SubtitleSettingData(
    var title: String,
    var lang: SubtitleLanguage,
    var isSelect: Boolean = false
)
