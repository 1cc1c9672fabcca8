package com.cydelix.beauty.bean

/**
 * 美颜配置
 */
data class BeautyData(val virtual_bg: List<BeautyBackgroundGroup>,
    val beauty: BeautyBeautifyData,
    val VFX: BeautyEffectData)
