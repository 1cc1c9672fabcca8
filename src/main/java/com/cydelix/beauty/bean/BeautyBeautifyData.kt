package com.cydelix.beauty.bean

/**
 * 美颜滤镜数据
 *
 * @property filter List<BeautyFilterGroup>
 * @property beautyList List<BeautyBeautifyItem>
 * @constructor
 */
data class BeautyBeautifyData(
    val filter: List<BeautyFilterGroup>,
    val beautyList: List<BeautyBeautifyItem>
)
