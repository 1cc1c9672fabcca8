/*
 * Callbacks for interaction and meeting-connection events reported to web-page code.
 */
package com.cydelix.interact.third

interface JsEventListener {
    fun onMeetingReconnected()
    fun onMeetingDisconnected()
    fun onCustomMessageReceive(content: String?)
    fun onEndInteract(content: String?)
}
