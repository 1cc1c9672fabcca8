package com.cydelix.meeting.bizeditor.setting

import com.cydelix.service.UserListGroupEnum
import com.cydelix.service.bean.GNetUser
import java.util.Comparator

/**
 * 与会人对话框配置
 */
interface UserListSettingInterface {

    /**
     * 显示全量列表
     *
     * @return
     * true-无论群组情况如何，始终允许加载全量列表
     * false-当与会人超过100时，不允许加载全量列表
     * null--与会人超过100时，不允许加载全量列表
     */
    fun showWholeList(): Boolean?

    /**
     * 编辑当前群组
     *
     * @return
     * 0 Department(此刻，暂不做使用)
     * 1 Company
     * 2 Group
     * 3 Name
     * 4 Tag
     */
    fun getGroupList(): List<UserListGroupEnum>

    /**
     * 默认分组
     * @return
     * null / 0 -- 直接返回会议列表（无分组）
     * 1 -- 使用部门分组（不启用）
     * 2 -- 使用公司组分组
     * 3 -- 使用用户组分组
     * 4 -- 使用选项为姓
     * 5 -- 使用标签分组
     */
    fun getDefaultGroup(): UserListGroupEnum

    /**
     * 自定义排序规则。
     *
     * @return 自定义参会人员列表比较器
     */
    fun getGroupComparator(): Comparator<GNetUser>?

    /**
     * 参会人信息显示配置
     */
    fun getUserInfoSetting(): UserInfoSetting?

    /**
     * 允许邀请
     * @return
     * true - 允许
     * false - 不允许
     */
    fun enableInvite(): Boolean

    /**
     * 参会人重命名
     * @return
     * false - 关闭
     * true - 开启
     * null - 参考会控设置，默认为开启
     */
    fun enableRename(): Boolean?

    /**
     * 显示参会人数量
     * @return
     * true - 显示
     * false - 不显示
     */
    fun enableCount(): Boolean

    /**
     * 启用 参会人名单, 默认是 true
     *
     * @return
     * true -- 默认开启
     * false -- 关闭
     */
    fun enableUserList(): Boolean

}
