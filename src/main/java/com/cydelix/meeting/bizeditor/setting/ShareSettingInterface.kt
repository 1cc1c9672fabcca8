/*
 * Sharing options: whether sharing is allowed and whether anyone may share at any time.
 */
package com.cydelix.meeting.bizeditor.setting

interface ShareSettingInterface {

    /**
     * 允许共享
     */
    fun enableShare(): Boolean

    /**
     * 自由共享
     *
     * @return
     * false - 否
     * true - 是
     * null - 读取 会控配置配置，会控如果自由共享则为开启。
     */
    fun isFreeShare(): Boolean?
}
