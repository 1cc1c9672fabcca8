/*
 * Immutable background entry made of an id, a platform id and a cover, with a shared constant
 * holding the blur id string.
 */
package com.cydelix.beauty.bean

/**
 * 背景信息
 *
 * @property id String 背景唯一标识
 * @property platformId String 背景所属平台
 * @property cover String 背景封面
 * @constructor
 */
data class BeautyBackgroundItem(
        val id: String,
        val platformId: String,
        val cover: String
) {
    companion object {
        const val ID_BLUR = "blur"
    }
}
