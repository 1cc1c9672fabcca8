package com.cydelix.beauty.bean

/**
 * 反转状态
 */
data class BeautyCommonStatus(
        var isFrontMirror: Boolean,
)
