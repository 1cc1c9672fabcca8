package com.cydelix.data

/**
 *从服务器获取的令牌响应信息
 */
data class EventTokenResp(val countryCode:String? = "",
                          val mobile:String?="",
                          val name:String?="",
                          val email:String?="",
                          val joinConfWay:Int?=0)
