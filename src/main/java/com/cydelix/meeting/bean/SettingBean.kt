/*
 * A meeting's settings as the server sends them (JSON read with Gson): the conference settings
 * ("conferenceset") and the common ones ("common").
 */
package com.cydelix.meeting.bean

data class SettingBean(var conferenceset: Setting?, var common: Common?)
