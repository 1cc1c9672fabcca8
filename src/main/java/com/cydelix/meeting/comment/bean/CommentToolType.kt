/*
 * The tool bar icons of the annotation tools: black when the tool is not in use, blue when it is.
 */
package com.cydelix.meeting.comment.bean

import com.cydelix.tangmeeting.R

object CommentToolType {
    val penBlackMap = mapOf(
        "fountain-pen" to R.drawable.gnet_ic_comment_fountain_pen_black,
        "mark-pen" to R.drawable.gnet_ic_comment_mark_pen_black
    )
    val penBlueMap = mapOf(
        "fountain-pen" to R.drawable.gnet_ic_comment_fountain_pen_blue,
        "mark-pen" to R.drawable.gnet_ic_comment_mark_pen_blue
    )
    private val shapes = listOf("line", "single-arrow", "double-arrow", "rectangle-hollow", "rectangle-opacity", "rectangle-solid",
        "circle-hollow", "circle-opacity", "circle-solid", "triangle-hollow", "triangle-opacity", "triangle-solid")
    val patternBlackMap = shapes.zip(listOf(R.drawable.gnet_ic_comment_line_black, R.drawable.gnet_ic_comment_single_arrow_black,
        R.drawable.gnet_ic_comment_double_arrow_black, R.drawable.gnet_ic_comment_rectangle_black, R.drawable.gnet_ic_comment_rectangle_black,
        R.drawable.gnet_ic_comment_rectangle_black, R.drawable.gnet_ic_comment_circle_black, R.drawable.gnet_ic_comment_circle_black,
        R.drawable.gnet_ic_comment_circle_black, R.drawable.gnet_ic_comment_triangle_black, R.drawable.gnet_ic_comment_triangle_black,
        R.drawable.gnet_ic_comment_triangle_black)).toMap()
    val patternBlueMap = shapes.zip(listOf(R.drawable.gnet_ic_comment_line_blue, R.drawable.gnet_ic_comment_single_arrow_blue,
        R.drawable.gnet_ic_comment_double_arrow_blue, R.drawable.gnet_ic_comment_rectangle_blue, R.drawable.gnet_ic_comment_rectangle_blue,
        R.drawable.gnet_ic_comment_rectangle_blue, R.drawable.gnet_ic_comment_circle_blue, R.drawable.gnet_ic_comment_circle_blue,
        R.drawable.gnet_ic_comment_circle_blue, R.drawable.gnet_ic_comment_triangle_blue, R.drawable.gnet_ic_comment_triangle_blue,
        R.drawable.gnet_ic_comment_triangle_blue)).toMap()
}
