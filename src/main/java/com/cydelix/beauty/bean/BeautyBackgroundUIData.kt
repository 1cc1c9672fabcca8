/*
 * Mutable row model for a background list; the optional fields default to null or false, so each
 * row kind sets only the fields it uses.
 */
package com.cydelix.beauty.bean

import java.io.File

/**
 * 背景图UI数据
 *
 * @property type Int
 * @property id String?
 * @property title String?
 * @property file File? 用户自定义
 * @property isSelected Boolean
 * @property isCustom Boolean 是否是自定义
 * @property imgPath String?
 * @property isEdit Boolean 是否处于编辑状态
 * @constructor
 */
data class BeautyBackgroundUIData(
    var type: Int,
    var id: String? = null,
    var title: String? = null,
    var imgPath: String? = null,

    var file:File?=null,
    var platformId:String?=null,
    var isSelected: Boolean = false,

    var isCustom: Boolean = false,
    var isEdit: Boolean = false,
) {
    /**
     * Keep these type codes distinct, because type is the only field that tells the kinds of row
     * apart.
     */
    companion object {
        const val TYPE_NONE = 0//背景（icon）
        const val TYPE_TITLE = 1//标题
        const val TYPE_BG = 2//背景项
        const val TYPE_CUSTOM_ADD = 3//自定义按钮
        const val TYPE_BLUR = 4
    }
}
