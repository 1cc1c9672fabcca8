package com.cydelix.interact.third.data

/**
 * 传递给第三方H5的扩展参数
 */
data class ExpandData(
    //窗口尺寸的相关信息
    val mobileParam: MobileWindowSize?
)
