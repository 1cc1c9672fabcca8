/*
 * Holds one row of the sticker and border picker list; every field is var, so a row can be changed
 * in place.
 */
package com.cydelix.beauty.bean

/**
 * 美颜贴纸、边框UI Data
 */
data class BeautyDecorUIData(
    var type: Int,
    var title: String?,
    var isSelected: Boolean
) {

    /**
     * Codes for type; TYPE_BORDER shares 3 with TYPE_MASK in BeautyEffectUIData.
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
         * 边框
         */
        const val TYPE_BORDER = 3

    }

}
