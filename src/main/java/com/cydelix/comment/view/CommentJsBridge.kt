/*
 * What the annotation page tells its owner: getInitState when the page has loaded (isComment is true
 * over a desktop share, false on a whiteboard), so the owner can set the drawing tools.
 */
package com.cydelix.comment.view

open class CommentJsBridge {
    open fun getInitState(isComment: Boolean): String? = null
}
