package com.sellelor.interaction.model

/**
 * 互动扩展数据
 * @property mobileParam 移动端窗口参数
 * @constructor
 */
data class ExpandData(val mobileParam: MobileWindowSize?)
