/*
 * Holds one row of the sticker, mask and gesture picker list; only type is required, and the rest
 * default to null or false, so a title row needs just type and title.
 */
package com.cydelix.beauty.bean

/**
 * 美颜贴纸、表情、蒙版 UI Data
 */
data class BeautyEffectUIData(
    var type: Int,
    var id: String? = null,
    var title: String? = null,
    var imgPath: String? = null,
    var isSelected: Boolean = false,
    var isLast: Boolean = false
) {

    /**
     * Codes for type; these differ from BeautyDecorUIData past 2.
     */
    companion object {

        /**
         * 无贴纸
         */
        const val TYPE_NONE = 0

        /**
         * 标题
         */
        const val TYPE_TITLE = 1

        /**
         * 贴纸
         */
        const val TYPE_PASTER = 2

        /**
         * 蒙版
         */
        const val TYPE_MASK = 3

        /**
         * 表情
         */
        const val TYPE_GESTURE = 4

    }

}
