/*
 * Declares what a media pool offers its owner: adding and removing ViewInstance items, rebuilding
 * the page layout, paging, and pushing user, VIP and voice updates. Default members cover optional
 * behaviour and a shared in-place sort.
 */
package com.cydelix.meeting.pool

import com.cydelix.meeting.pool.comparator.ViewInstanceComparator
import com.cydelix.service.bean.GNetUser

import java.util.Arrays

interface IPoolMode {
    fun release()
    /**
     * 清理连接池，入口参数
     */
    fun removeMedia(viewInstance: ViewInstance)

    /**
     * 添加连接池，入口参数
     */
    fun addMedia(viewInstance: ViewInstance)

    fun addViewInstanceManual(viewInstance: ViewInstance)

    /**
     * 更新viewPage的信息
     */
    fun updateLayoutType(viewPage: ViewPage): Int

    /**
     * 切换视图
     */
    fun switchView()

    /**
     * 切换视图，切换到指定的视图
     */
    fun changeLayoutType(target: ViewInstance?)

    fun refresh(viewInstanceInitializer: ViewInstanceInitializer)

    fun getMediaCount(): Int
    fun getRealMediaCount(): Int
    fun getViewPage(): ViewPage?
    fun addUpdateHandler(handler: MediaListUpdateHandler)

    fun initList(instanceInitializer: ViewInstanceInitializer)

    fun notifyConferenceVips(vips: MutableList<Long>)

    fun changeMediaPosition(prevViewInstance: ViewInstance?, currViewInstance: ViewInstance?)

    fun updateViewConfig(user: GNetUser)

    /**
     * 是否接收自己的share
     */
    fun acceptSelfDesktop(): Boolean {
        // Implementations do not take in the local user's own desktop share unless they override
        // this.
        return false
    }

    fun sendSyncMessage(mode: Int, viewPage: ViewPage) {
    }

    fun sendSyncMessage() {
    }

    fun fetchPrevPage()
    fun fetchNextPage()
    fun canLoadNextPage(): Boolean
    fun canLoadPrevPage(): Boolean

    fun hideVideo(viewInstance: ViewInstance?)

    fun containShareInstance(): Boolean

    fun addVoiceInspire(viewInstances: MutableList<ViewInstance>)

    /**
     * 使用 ViewInstanceComparator 排序
     */
    fun sort(list: MutableList<ViewInstance>) {
        // 排序
        val array = list.toTypedArray()
        // Arrays.sort on objects is a stable sort, so items the comparator ranks equal keep their
        // current relative order.
        Arrays.sort(array, ViewInstanceComparator())
        //改变数组中的元素顺序，保证外层逻辑视频位置不变
        for (i in list.indices) {
            // The sorted order is written back into the same list, so every holder of this list
            // sees the new order.
            list[i] = array[i]
        }
    }

}
