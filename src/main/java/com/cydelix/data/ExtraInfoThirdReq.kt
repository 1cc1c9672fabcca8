package com.cydelix.data

/**
 *第三方会议信息请求
 * thirdConfId第三方会议id
 * user_id用户id*/
data class ExtraInfoThirdReq(val thirdConfId:String,
                             val user_id:Long)
