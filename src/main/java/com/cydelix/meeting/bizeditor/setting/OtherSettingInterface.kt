/*
 * Declares the remaining meeting options: hand raising, who may see the raised-hand list, which
 * meeting info is shown, host transfer, and whether attendees may end the meeting. The default and
 * template implementations answer them.
 */
package com.cydelix.meeting.bizeditor.setting

interface OtherSettingInterface {
    /**
     * 允许参会者举手
     *
     * @return true: 允许举手 false: 不能举手
     */
    fun enableHandUp(): Boolean

    /**
     * 允许普通参会者查看举手列表
     *
     * @return true: 允许普通参会者查看举手列表 false: 仅当前主持人查看举手列表
     */
    fun enableHandUpList(): Boolean

    /**
     * 获取会议信息显示类型
     */
    fun getMeetingInfoSetting(): MeetingInfoSetting

    /**
     * 主持人允许转让
     */
    fun enableChangeRole(): Boolean

    /**
     * 与会人可结束会议（仅模板会议）
     * <p>
     * 是否可结束会议 true-是 false-不可
     * <p>
     * 该字段为null，表明结束会议归属于主持人/管理员。
     */
    fun canEndMeeting(): Boolean?

}
