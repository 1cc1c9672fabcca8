/*
 * Turns a layout description into an ordered list of view instances for a custom meeting layout,
 * with at most one instance per child widget. Text, nameplate and image widgets always become
 * fixed custom instances. Only video widgets get live content, which comes either from sync
 * entries taken in order or from an existing list of view instances. Every placed instance carries
 * its child's position and custom data. The output list is cleared first and then sorted by
 * z-index so that lower layers come first; both overloads share this widget handling and sort and
 * differ only in where video content comes from.
 */
package com.cydelix.meeting.pool.custom

import com.sellelor.common.utils.LogUtil
import com.cydelix.data.LayoutDetail
import com.cydelix.meeting.pool.ViewInstance
import com.cydelix.meeting.pool.ViewInstanceCustomData
import com.cydelix.service.bean.Info

/**
 * <p>Title: CustomLayoutHelper</p>
 * <p>Description: 自定义布局helper</p>
 */
object CustomLayoutHelper {

    /**
     * Log tag used by both binding methods.
     */
    const val TAG = "CustomLayoutPoolMode"

    /**
     * 初次初始化是，绑定位置关系
     */
    fun bindViewInstanceWithLayout(
        list: MutableList<ViewInstance>,
        layoutDetail: LayoutDetail,
        syncList: List<Info>
    ) {
        // The caller's list is reused as the output, so anything it held before is dropped.
        list.clear()
        val childList = layoutDetail.children
        // With no sync entries, every video widget becomes a placeholder. The result is sorted
        // by z-index before this branch returns.
        if (syncList.isNullOrEmpty()) {
            LogUtil.i(TAG, "sync list is empty")
            for (child in childList) {
                // Child types not matched by any branch add nothing, so the output can be shorter
                // than the child list.
                when (child.type) {
                    "TEXT_WIDGET" -> {
                        val viewInstance = ViewInstance.newCustomTextInstance(
                            ViewInstanceCustomData(
                                child.position,
                                child.customData
                            )
                        )
                        list.add(viewInstance)
                    }
                    "VIDEO_WIDGET" -> {
                        val viewInstance = ViewInstance.newCustomPlaceHolderInstance(
                            ViewInstanceCustomData(
                                child.position,
                                child.customData
                            )
                        )
                        list.add(viewInstance)
                    }
                    "NAMEPLATE_WIDGET" -> {
                        val viewInstance = ViewInstance.newCustomNameplateInstance(
                            ViewInstanceCustomData(
                                child.position,
                                child.customData
                            )
                        )
                        list.add(viewInstance)
                    }
                    "IMAGE_WIDGET" -> {
                        val viewInstance = ViewInstance.newCustomImageInstance(
                            ViewInstanceCustomData(
                                child.position,
                                child.customData
                            )
                        )
                        list.add(viewInstance)
                    }
                }
            }
            list.sortBy { it.customData?.position?.zIndex ?: Int.MAX_VALUE }
            return
        }

        //按顺序配置
        var i = 0
        // i indexes syncList and only moves forward at the end of a handled video widget. Video
        // widgets that come after the sync list is used up get no instance at all.
        for (child in childList) {
            when (child.type) {
                "TEXT_WIDGET" -> {
                    val viewInstance = ViewInstance.newCustomTextInstance(
                        ViewInstanceCustomData(
                            child.position,
                            child.customData
                        )
                    )
                    list.add(viewInstance)
                }
                "VIDEO_WIDGET" -> {
                    // Unlike the empty-list branch, video widgets left over once every sync entry
                    // is used are skipped rather than filled with placeholders.
                    if (i < syncList.size) {
                        val info = syncList[i]
                        when (info.type) {
                            // Share and whiteboard entries are only placed when their user is not
                            // the local user and their id is positive. If not, the widget stays
                            // empty, but the entry is still consumed by the increment below.
                            2 -> {
                                //分享
                                if (null != info.user && !info.user!!.isMySelf && info.id > 0) {
                                    val viewInstance = ViewInstance.newDesktopViewInstance(
                                        info.user,
                                        info.id,
                                    )
                                    viewInstance.customData =
                                        ViewInstanceCustomData(
                                            child.position,
                                            child.customData
                                        )
                                    list.add(viewInstance)
                                }
                            }
                            3 -> {
                                //白板
                                if (null != info.user && !info.user!!.isMySelf && info.id > 0) {
                                    val viewInstance = ViewInstance.newWhiteBoardViewInstance(
                                        info.user,
                                        info.id
                                    )
                                    viewInstance.customData =
                                        ViewInstanceCustomData(
                                            child.position,
                                            child.customData
                                        )
                                    list.add(viewInstance)
                                }
                            }
                            -1 -> {
                                //全体画面
                                if (info.user == null) {
                                    i++
                                    continue
                                }
                                // Here only a non-null user is required; the id is not checked.
                                val viewInstance =
                                    ViewInstance.newOverAllViewInstance(info.user)
                                viewInstance.customData =
                                    ViewInstanceCustomData(
                                        child.position,
                                        child.customData
                                    )
                                list.add(viewInstance)
                            }
                            1 -> {
                                //视频
                                if (info.user == null || info.id <= 0) {
                                    i++
                                    continue
                                }
                                // immersiveVideo is nullable, so only an explicit true picks the
                                // immersive instance. Null or false falls through to a plain video
                                // instance.
                                if (info.immersiveVideo == true) {
                                    val immerseViewInstance =
                                        ViewInstance.newImmerseViewInstance(info.user, info.id)
                                    immerseViewInstance.customData =
                                        ViewInstanceCustomData(
                                            child.position,
                                            child.customData
                                        )
                                    list.add(immerseViewInstance)
                                } else {
                                    val videoViewInstance =
                                        ViewInstance.newVideoInstance(info.user, info.id)
                                    //自定义布局
                                    videoViewInstance.customData = ViewInstanceCustomData(
                                        child.position,
                                        child.customData
                                    )
                                    list.add(videoViewInstance)
                                }
                            }
                            -2 -> {
                                //占位图片
                                val viewInstance = ViewInstance.newCustomPlaceHolderInstance(
                                    ViewInstanceCustomData(
                                        child.position,
                                        child.customData
                                    )
                                )
                                list.add(viewInstance)
                            }
                            else -> {
                            }
                        }
                        // This runs for every entry type, including unrecognised ones, so an
                        // unknown entry still uses up its video widget without adding anything.
                        i++
                    }
                }
                "NAMEPLATE_WIDGET" -> {
                    val viewInstance = ViewInstance.newCustomNameplateInstance(
                        ViewInstanceCustomData(
                            child.position,
                            child.customData
                        )
                    )
                    list.add(viewInstance)
                }
                "IMAGE_WIDGET" -> {
                    val viewInstance = ViewInstance.newCustomImageInstance(
                        ViewInstanceCustomData(
                            child.position,
                            child.customData
                        )
                    )
                    list.add(viewInstance)
                }
            }
        }

        //进行排序
        list.sortWith(Comparator { left, right ->
            val leftZIndex = if (null == left?.customData?.position) {
                // An instance with no position, or a position with no z-index, sorts as
                // Int.MAX_VALUE and so lands after positioned ones. For example, z-indexes 3, null
                // and 1 end up ordered 1, 3, null.
                Int.MAX_VALUE
            } else {
                left.customData?.position?.zIndex ?: Int.MAX_VALUE
            }
            val rightZIndex = if (null == right?.customData?.position) {
                Int.MAX_VALUE
            } else {
                right.customData?.position?.zIndex ?: Int.MAX_VALUE
            }
            // Kotlin's sortWith is stable, so instances with equal z-index keep the order in which
            // their widgets were added.
            leftZIndex - rightZIndex
        })
    }

    /**
     * 初次初始化是，绑定位置关系
     */
    fun bindViewInstanceWithLayout(
        viewInstanceList: MutableList<ViewInstance>,
        list: MutableList<ViewInstance>,
        layoutDetail: LayoutDetail
    ) {
        // The output list is emptied and rebuilt as in the other overload, while viewInstanceList
        // is only read from.
        list.clear()

        val childList = layoutDetail.children
        LogUtil.i(TAG, "start print detail")

        // If any source instance is a share, slot 0 is set aside for it and ordinary video widgets
        // start taking from index 1. For example, a source of [share, A, B] fills the first two
        // non-presenter video widgets with copies of A and B.
        var videoIndex = if (getShareInstance(viewInstanceList) != null) 1 else 0
        //按顺序配置
        for (child in childList) {
            LogUtil.i(TAG, "child type: ${child.type} child position: ${child.position}")
            when (child.type) {
                "TEXT_WIDGET" -> {
                    val viewInstance = ViewInstance.newCustomTextInstance(
                        ViewInstanceCustomData(
                            child.position,
                            child.customData
                        )
                    )
                    list.add(viewInstance)
                }
                "VIDEO_WIDGET" -> {
                    // A widget whose actor set contains 1 only takes the first source instance,
                    // and only when that instance is a share. Otherwise it gets nothing, not even
                    // a placeholder, and it never moves videoIndex forward.
                    if (child.customData.actor.contains(1)) {
                        //演示者
                        if (viewInstanceList.isNotEmpty() && viewInstanceList[0].isShare()) {
                            // The copy then gets its position and custom data from this widget.
                            val viewInstance = ViewInstance.copy(viewInstanceList[0])
                            viewInstance.customData =
                                ViewInstanceCustomData(child.position, child.customData)
                            list.add(viewInstance)
                        }
                    } else {
                        val size = viewInstanceList.size
                        // Non-presenter video widgets take source instances in order. Once the
                        // source runs out, each remaining widget gets a placeholder; for example,
                        // three such widgets with a source of [A] yield A, placeholder,
                        // placeholder.
                        if (size > videoIndex) {
                            val viewInstance = ViewInstance.copy(viewInstanceList[videoIndex])
                            viewInstance.customData =
                                ViewInstanceCustomData(child.position, child.customData)
                            list.add(viewInstance)
                            videoIndex++
                        } else {
                            val viewInstance = ViewInstance.newCustomPlaceHolderInstance(
                                ViewInstanceCustomData(child.position, child.customData)
                            )
                            list.add(viewInstance)
                        }
                    }
                }
                "NAMEPLATE_WIDGET" -> {
                    val viewInstance = ViewInstance.newCustomNameplateInstance(
                        ViewInstanceCustomData(
                            child.position,
                            child.customData
                        )
                    )
                    list.add(viewInstance)
                }
                "IMAGE_WIDGET" -> {
                    val viewInstance = ViewInstance.newCustomImageInstance(
                        ViewInstanceCustomData(
                            child.position,
                            child.customData
                        )
                    )
                    list.add(viewInstance)
                }
            }
        }

        //进行排序
        list.sortWith(Comparator { left, right ->
            val leftZIndex = if (null == left?.customData?.position) {
                Int.MAX_VALUE
            } else {
                left.customData?.position?.zIndex ?: Int.MAX_VALUE
            }
            val rightZIndex = if (null == right?.customData?.position) {
                Int.MAX_VALUE
            } else {
                right.customData?.position?.zIndex ?: Int.MAX_VALUE
            }
            // This is the same z-index ordering as the other overload, and here it always runs
            // because this method has no early return.
            leftZIndex - rightZIndex
        })
    }

    /**
     * Returns the first instance whose isShare() is true, or null when the list is empty or holds
     * no share.
     */
    private fun getShareInstance(viewInstanceList: List<ViewInstance>): ViewInstance? {
        for (viewInstance in viewInstanceList) {
            if (viewInstance.isShare()) {
                return viewInstance
            }
        }
        return null
    }
}
