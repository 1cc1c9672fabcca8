package com.cydelix.service.bean

/**
 *  简略信息
 */
data class Info(
    val id: Long, // 流或者用户
    var type: Int, //1-VideoViewFragment，2-UserAdapter
    var user: GNetUser?, //视频流对应的用户，或者人员列表的用户
    var immersiveVideo : Boolean? = null
)
