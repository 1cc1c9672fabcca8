/*
 * Mutable pairing of a filter id, which may be null, with its strength value.
 */
package com.cydelix.beauty.bean

class BeautyBeautifyFilterStatus( //id
    var filterId: String?,  //强度
    var value: Float )
