/*
 * Groups a mutable background colour string, stroke colour string and stroke width.
 */
package com.cydelix.meeting.comment.bean

data class CommentColorBean(var backgroundColor: String, var strokeColor: String, var strokeWidth: Int)
