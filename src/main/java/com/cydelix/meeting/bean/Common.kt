/*
 * Groups nullable Status settings, such as language, theme and noise suppression level.
 */
package com.cydelix.meeting.bean

data class Common(
    var clientLanguage: Status?,
    var emailLanguage: Status?,
    var filePath: Status?,
    var modifiable: Status?,
    var noticeWay: Status?,
    var theme: Status?,
    var noiseSuppressionLevel: Status?
)
