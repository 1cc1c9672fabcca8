/*
 * One setting of a meeting's settings as the server sends it: its value in "v", whether it is locked in "l".
 */
package com.cydelix.meeting.bean

data class Status(var v: String?, var l: Boolean? = null)
