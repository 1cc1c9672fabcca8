/*
 * Groups the sticker, mask and gesture lists, each kept separately typed.
 */
package com.cydelix.beauty.bean

data class BeautyEffectData(
    val sticker: List<BeautyEffectSticker>,
    val mask: List<BeautyEffectMask>,
    val gesture: List<BeautyEffectGesture>
)
