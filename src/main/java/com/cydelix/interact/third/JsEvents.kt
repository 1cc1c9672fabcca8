package com.cydelix.interact.third

/**
 * Each constant's value repeats the matching JsEventListener method name, giving one string name
 * per event.
 */
enum class JsEvents(val value: String) {
    OnCustomMessageReceive("onCustomMessageReceive"),
    OnEndInteract("onEndInteract"),
    OnMeetingDisconnected("onMeetingDisconnected"),
    OnMeetingReconnected("onMeetingReconnected")
}
