/*
 * Describes one sticker effect: in-app id, configuration id and cover.
 */
package com.cydelix.beauty.bean

data class BeautyEffectSticker(
    val id: String,          // 程序中使用的id
    val platformId: String,  // 配置信息中的id
    val cover: String
)
