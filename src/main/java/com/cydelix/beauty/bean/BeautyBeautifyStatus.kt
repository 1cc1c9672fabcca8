package com.cydelix.beauty.bean

/**
 * 美颜状态
 * @constructor
 */
class BeautyBeautifyStatus( var selectedId: String?,  var light: Float = 0f,  var face: Float = 0f,  var skin: Float = 0f, var eye: Float = 0f,  var filterList: MutableList<BeautyBeautifyFilterStatus>
)
