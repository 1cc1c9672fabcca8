/*
 * A receiver of the subtitles that arrive on the meeting's message channel: the speech as spoken
 * and its translations.
 */
package com.cydelix.messenger

interface SubtitleMessageListener {
    fun onSubtitleMessageReceived(srcLang: String, userId: String, userName: String, message: String)
    fun onSubtitleTranslateReceived(dstLang: String, userId: String, userName: String, message: String)
}
