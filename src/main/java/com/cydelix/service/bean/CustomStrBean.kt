/*
 * Holds nullable fields that all default to null. toJson serializes them with Gson, which by
 * default leaves out fields that are null.
 */
package com.cydelix.service.bean

import com.google.gson.Gson
import com.cydelix.service.bean.GNetUser.CustomStr.PFDT

/**
 *将自定义的一串字符串 转为自定义类型
 */
data class CustomStrBean(
    val PFDT: PFDT? = null, //信条模版  -- 互动     pptSign==0  pptImgUrl==null  是水印    pptSign==2   pptImgUrl==!null 是音视频
    val JH: Int? = null, //水印 -- Image.ScaleType
    val H: Int? = null, //水印 -- Gravity
    val T: String? = null,  //水印 -- String
) {
    fun toJson(): String = Gson().toJson(this)
}
