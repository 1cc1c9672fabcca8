/*
 * Page grid of one package, where size is cells per page: 3 rows by 7 columns gives 21.
 */
package com.sellelor.emoji.model

/**
 * @param id 和表情包id 一一对应
 * @param row 多少行
 * @param column 多少列
 * @param showDel 是否显示删除
 */
data class EmojiPage(val id: String, val row: Int, val column: Int, var showDel: Boolean = true) {

    val size: Int
        get() = row * column

    var emojis: List<EmojiIcon> = ArrayList()

}
