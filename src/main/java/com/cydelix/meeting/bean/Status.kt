/*
 * One setting of a meeting's settings as the server sends it: its value in "v".
 */
package com.cydelix.meeting.bean

data class Status(var v: String?)
