package com.cydelix.data

/**
 *自定义图片数据模版
 * displayName：图片名称
 * objectFit：显示模式
 * defaultImage：默认显示的图片地址
 * imageShape：图片形状
 * image：实际上显示的图片地址
 * hyperlink：图片跳转超链接
 * actor：数据来源通用名称
 * top：y轴方向左上角距离屏幕左上角的偏移
 * left：x轴方向左上角距离屏幕左上角的偏移
 * sortNum：图层叠加层级
 * enableDownload：是否可下载
 */
data class CustomData(val actor: List<Int> = emptyList(),
                      val displayName: String = "",
                      val detachFromLayout: Boolean = false,
                      val left: Int = 0,
                      val top: Int = 0,
                      val sortNum: Int? = null,
                      val enableRotation: Boolean = false,
                      val enableDownload: Boolean = false,

                      val objectFit: String = "",
                      val hyperlink: String = "",
                      val defaultImage: String = "",
                      val imageShape: String = "",
                      val image: String = ""
)
