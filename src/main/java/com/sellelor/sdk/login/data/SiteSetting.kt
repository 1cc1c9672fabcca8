package com.sellelor.sdk.login.data

/**
 * 团队配置
 */
data class SiteSetting(val autoRecord: Int?,//是否自动录制  1 是   0 否
                       val showContacts: Int?//是否展示通讯录  1 是   0 否
)
