/*
 * The annotation tool in use: its element type ("fountain-pen", "mark-pen", "laser-pen",
 * "laser-arrow", "eraser" or a shape such as "line") and its colours as hex strings ("ff261b").
 */
package com.cydelix.meeting.comment.bean

data class CommentToolBean(var elementLogicalType: String, var backgroundColor: String, var strokeColor: String)
