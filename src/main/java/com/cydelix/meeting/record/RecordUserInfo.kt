/*
 * Holds a recording user's ids, role and state; isActive is true only when active equals 1.
 */
package com.cydelix.meeting.record

class RecordUserInfo(val userId: Long, val umsUserId: Long, //录制者ums服务器下的userId
                     val role: Int, var rec: Int, var active: Int) {
    /**
     * 是否是活跃状态
     */
    val isActive: Boolean
        get() = active == 1
}
