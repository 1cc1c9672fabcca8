/*
 * One country or region of the area-code list: its name, dialling code, pinyin (for search) and
 * the section letter the side bar jumps to.
 */
package com.cydelix.call.bean

class AreaSortModel {
    var name: String? = null
    var code: String? = null
    var pinyin: String? = null
    var sortLetters: String? = null
}
