/*
 * Immutable message payload holding text, a resource id and a SharedType.
 */
package com.sellelor.common.mvvm.bean

data class SharedData(
        val msg:String="",
        val strRes:Int=0,
        val type: SharedType = SharedType.RESOURCE
)
