package com.cydelix.meeting.bean

import java.io.Serializable

/**
 *
 * @Description:    拨打电话
 */
data class PhoneCallBean(val phone: String, val name: String) : Serializable
