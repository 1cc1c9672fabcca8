package com.cydelix.meeting.bizeditor.setting

/**
 * 参会人信息显示配置
 */
data class UserInfoSetting(
    /**
     * 是否显示参会人姓名
     */
    var showName: Boolean,
    /**
     * 是否显示参会人电话号码
     */
    var showPhone: Boolean,
    /**
     * 是否显示参会人邮箱地址
     */
    var showEmail: Boolean,
    /**
     * 是否显示参会人所在公司
     */
    var showCorpName: Boolean,
    /**
     * 是否显示参会人所在公司部门
     */
    var showDepartment: Boolean
)
