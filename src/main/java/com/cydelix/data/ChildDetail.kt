/*
 * Describes a widget under parentId; every field has a default, so it builds with no arguments.
 */
package com.cydelix.data

data class ChildDetail(
    val parentId: String = "",
    val type: String = "",
    val widgetId: String = "",
    val widgetName: String = "",
    val position: Position = Position(),
    val customData: CustomData = CustomData()
)
