/*
 * Serializable emoji identified by package id and name, with a description that starts empty and
 * appears in toString.
 */
package com.sellelor.emoji.model

import java.io.Serializable

/**
 * 表情数据
 * @param packageId 表情包id
 * @param name 表情名称
 */
open class EmojiIcon(val packageId: String, val name: String) : Serializable {

    /**
     * 表情描述
     */
    var desc: String = ""

    override fun toString(): String {
        return "EmojiIcon(packageId='$packageId', name='$name', desc=$desc)"
    }

}
