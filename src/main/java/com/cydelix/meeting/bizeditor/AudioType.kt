/*
 * Maps integer audio codes to PSTN or VoIP; null or unknown codes yield null.
 */
package com.cydelix.meeting.bizeditor

enum class AudioType(val value: Int) {
  // PSTN 语音
  PSTN(1),
  // VoIP 语音
  VOIP(2);

  companion object {
    private val mapping = values().associateBy(AudioType::value)

    fun fromValue(value: Int?): AudioType? = mapping[value]
  }
}
