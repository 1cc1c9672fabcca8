/*
 * Describes one gesture effect: in-app id, configuration id and cover.
 */
package com.cydelix.beauty.bean

data class BeautyEffectGesture(
    val id: String,           // 程序中使用的id
    val platformId: String,   // 配置信息中的id
    val cover: String
) {

    companion object {

        /**
         * Known values for id, not for platformId.
         */
        const val ID_HEART = "heart"
        const val ID_LIKE = "like"

    }

}
