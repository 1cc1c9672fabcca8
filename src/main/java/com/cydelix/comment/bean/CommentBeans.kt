/*
 * The JSON the app hands the annotation page: who the user is (CommentUserBean, CommetInitBean's
 * mySelf), the page and container sizes (CommetInitBean, PageSizeBean), the page turned to
 * (PageBean), and the engine's deletions and laser positions as the page reads them.
 */
package com.cydelix.comment.bean

data class CommentUserBean(val userId: Long, val userName: String?, val isHost: Boolean, val isMainSpeaker: Boolean)

class CommetInitBean {
    var mySelf: User? = null
    var whiteboard: Boolean = false
    var pageWidth: Int = 0
    var pageHeight: Int = 0
    var containerWidth: Int = 0
    var containerHeight: Int = 0
    var clear: String = "1"

    data class User(val userId: Long, val isHost: Boolean, val isMainSpeaker: Boolean, val userName: String?)
}

data class PageBean(val page: Int, val pageCount: Int)

data class Container(val height: Int, val width: Int)

data class Remote(val height: Int, val width: Int)

data class PageSizeBean(val container: Container, val remote: Remote)

data class DelFigureBean(val data: Data) {
    data class Data(val figureIds: List<Long>)
}

data class LaserBean(val data: Any?)
