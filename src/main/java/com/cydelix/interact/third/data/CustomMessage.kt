/*
 * Outer server message: a CustomData payload plus a type code that marks interaction messages.
 */
package com.cydelix.interact.third.data

/**
 * 第三方H5服务器给移动端发消息的固定外层数据：
 *
 * 开始、结束游戏或游戏内容消息中固定的字段定义中，data 字段是自定义的数据对象。
 * 其中 type 为 1 表示是互动类的消息。
 */
data class CustomMessage  (
    // 自定义数据对象
    val data: CustomData?,
    // 消息类型，1 表示互动类的消息
    val type: Int?
) {
    /**
     * 判断是否是互动类的消息
     */
    val isInteractionType: Boolean get() {
        // A null type gives false, so untyped messages never count as interaction.
        return type != null && type == 1
    }
}
