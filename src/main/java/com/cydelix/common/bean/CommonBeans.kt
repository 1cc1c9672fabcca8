package com.cydelix.common.bean

/** Where the meeting's sound goes. */
enum class AudioRoute { NORMAL, SPEAKER, RECEIVER, WIRED_HEADSET, BLUETOOTH }

/** A headset was plugged in or out; [name] is the device's name. */
data class HeadSetData(val isConnect: Boolean, val name: String)

/** The result of calling a phone into the meeting. */
data class CallResult(val success: Boolean, val phoneNumber: String?, val errorCode: Long)

/** Whether the meeting info for a transfer could be had. */
data class MeetingInfoHandle(val success: Boolean)

/** The watermark settings changed; the screen reads them anew. */
class WaterMarkResult
