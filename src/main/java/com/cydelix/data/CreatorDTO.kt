package com.cydelix.data

/**
 *创建者信息
 * userId当前登录用户的id
 * tempUserId用户id
 * accId音视频通信SDK用到的id
 * clientType创建者终端客户端类型
 * role创建者的角色
 * phone创建者的手机
 * email创建者的邮箱
 * avatar用户头像
 * group所属分组
 * viewerId第三方用户id*/
data class CreatorDTO(val tempUserId: String? = null,
                      val accId: String? = null,
                      val userId: Long = 0,
                      val avatar: String? = null,
                      val name: String? = null,
                      val clientType: Int = 0,
                      val role: String? = null,
                      val phone: String? = null,
                      val email: String? = null,
                      val group: String? = null,
                      val viewerId: String? = null
)
