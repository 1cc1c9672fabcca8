/*
 * The saved effect choice (sticker, mask or gesture id; null for none), kept as JSON by BeautyConfig.
 */
package com.cydelix.beauty.bean

data class BeautyEffectStatus(var selectedId: String?)
