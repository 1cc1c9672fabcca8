/*
 * Loads a custom layout and resolves it into four layout variants: with or without a shared
 * stream, in landscape or portrait. updateLayoutDetail first calls getLayoutInfo for the top
 * layout. It then picks one layout id per variant from the render groups and batch-fetches those
 * ids through getLayoutDetail. Each fetched detail has its children reordered and its overlapping
 * video frames flagged by sortChildDetail and detectVideoOverlay. The four id strings, the four
 * volatile detail fields and renderOrientation are shared state, so the public detail fields only
 * hold results after updateLayoutDetail has run.
 */
package com.cydelix.service

import com.sellelor.common.utils.LogUtil
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.cydelix.data.ChildDetail
import com.cydelix.data.LayoutData
import com.cydelix.data.LayoutDetail
import com.cydelix.data.LayoutDetailReq
import com.cydelix.data.LayoutInfo
import com.cydelix.service.base.BaseService
import com.cydelix.service.custom.CustomLayoutApiService
import kotlin.coroutines.cancellation.CancellationException

class CustomLayoutService: BaseService() {
    companion object {
        private const val TAG = "CustomLayout"
    }

    private val interactionService: CustomLayoutApiService by lazy { ServiceManager.customLayoutApiService() }

    private inline fun <reified T> genericType() = object : TypeToken <T>(){}.type

    private val gson by lazy { Gson() }

    /// 提前定义4个布局

    private var noSharePortraitLayoutId = "0"//非共享流 竖屏
    private var noShareLandscapeLayoutId = "0"//非共享流 横屏
    private var sharePortraitLayoutId = "0"//双流共享 竖屏
    private var shareLandscapeLayoutId = "0"//双流共享 横屏


    /**
     * Written by updateLayoutDetail and read by callers, possibly on other threads; volatile makes
     * each new reference visible, but the four fields are assigned one at a time.
     */
    @Volatile
    var shareLandscapeDetail: LayoutDetail? = null
    @Volatile
    var sharePortraitDetail: LayoutDetail? = null
    @Volatile
    var noShareLandscapeDetail: LayoutDetail? = null
    @Volatile
    var noSharePortraitDetail: LayoutDetail? = null

    /**
     * Stays at 1 until a layout loads, and keeps its last value when a later load fails, because
     * the early return comes before the assignment.
     */
    private var renderOrientation = 1

    suspend fun updateLayoutDetail(topLayoutId: Long) {
        // On failure only the ids are reset; the detail fields keep whatever they held before.
        val layoutData = getLayoutInfo(topLayoutId)?.layoutData ?: run {
            shareLandscapeLayoutId = "0"
            sharePortraitLayoutId = "0"
            noShareLandscapeLayoutId = "0"
            noSharePortraitLayoutId = "0"
            return
        }
        val renderGroupList = layoutData.renderGroups
        renderOrientation = layoutData.renderOrientation
        // Only groups with screenCount 1 are used, and any orientation other than "landscape"
        // counts as portrait. A later group of the same variant overwrites an earlier one.
        for (dto in renderGroupList) {
            when {
                dto.orientation == "landscape" -> {
                    if (dto.screenCount == 1) {
                        if (dto.hasShare == 1)
                            shareLandscapeLayoutId = dto.layoutId ?: "0"
                        else
                            noShareLandscapeLayoutId =  dto.layoutId ?: "0"
                    }
                }
                else -> {
                    if (dto.screenCount == 1) {
                        if (dto.hasShare == 1)
                            sharePortraitLayoutId =  dto.layoutId ?: "0"
                        else
                            noSharePortraitLayoutId =  dto.layoutId ?: "0"
                    }
                }
            }
        }

        // For example, ids "12","0","34","0" become a request for 12 and 34 only.
        val layoutIdList: List<Long> = listOf(shareLandscapeLayoutId.toLong(), sharePortraitLayoutId.toLong(), noShareLandscapeLayoutId.toLong(), noSharePortraitLayoutId.toLong())
        val layoutDetailMap = getLayoutDetail(layoutIdList)
        // An empty map leaves the previous details in place. Otherwise any id missing from the
        // map, including "0", sets its field to null.
        if (layoutDetailMap.isNotEmpty()) {
            shareLandscapeDetail = layoutDetailMap[shareLandscapeLayoutId.toLong()]
            sharePortraitDetail = layoutDetailMap[sharePortraitLayoutId.toLong()]
            noShareLandscapeDetail = layoutDetailMap[noShareLandscapeLayoutId.toLong()]
            noSharePortraitDetail = layoutDetailMap[noSharePortraitLayoutId.toLong()]
        } else {
            LogUtil.i(TAG, "layoutDetailList size is not equal with layoutIdList")
        }
    }

    suspend fun getLayoutDetail(layoutIdList:List<Long>) : Map<Long,LayoutDetail> {
        val tmpLayoutIdList = layoutIdList.filter { it > 0 }
        val req = LayoutDetailReq(tmpLayoutIdList)
        val result = mutableMapOf<Long,LayoutDetail>()
        try {
            // Every Throwable is caught here. If parsing fails partway, the entries already added
            // are still returned.
            val response = interactionService.getCustomLayoutDetail(req)
            if (response.isSuccess()) {
                response.kData?.let {
                    it.forEach { tmpLayout ->
                        val detail = sortChildDetail(gson.fromJson(tmpLayout.data, LayoutDetail::class.java))
                        result[tmpLayout.id] = detail
                    }
                }
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            LogUtil.e(TAG, "get custom layout detail failed, " + e.message, e)
        }

        return  result
    }

    //按sortNum值从小到大排序
    private fun sortChildDetail(layoutDetail: LayoutDetail) : LayoutDetail {
        val childList = layoutDetail.children
        val videoList: ArrayList<ChildDetail> = ArrayList()
        val otherList: ArrayList<ChildDetail> = ArrayList()
        val ret : ArrayList<ChildDetail> = ArrayList()
        childList.forEach { childDetail ->
            if(childDetail.type == "VIDEO_WIDGET"){
                videoList.add(childDetail)
            }else{
                otherList.add(childDetail)
            }
        }

        // A missing sortNum becomes Int.MAX_VALUE, so sortNums 3, null, 1 order as 1, 3, null.
        // Non-video children follow the videos in their original order.
        videoList.sortWith { child1, child2 ->
            val sortNumber1 = child1?.customData?.sortNum ?: Int.MAX_VALUE
            val sortNumber2 = child2?.customData?.sortNum ?: Int.MAX_VALUE
            return@sortWith sortNumber1 - sortNumber2
        }

        // Marks positions in place, so the flags travel with the returned detail.
        detectVideoOverlay(videoList)
        ret.addAll(videoList)
        ret.addAll(otherList)
        layoutDetail.children = ret

        return layoutDetail
    }

    //检测自定义布局中视频框是否有重叠部分，有重叠部分则需要视频边框
    private fun detectVideoOverlay(videoList: List<ChildDetail>){
        // Compares every pair. Once video1 is flagged it is not tested again, and its partner is
        // flagged too. With A overlapping B and C apart from both, A and B get borders and C does
        // not.
        videoList.forEach { video1 ->
            videoList.forEach { video2 ->
                if (video1 !== video2) { //不需要对自己进行对比
                    if(!video1.position.isOverlay){//有一个任意视频框A和另外一笔视频框B有重叠部分，则说明A视频框需要边框即可
                        video1.position.isOverlay = video1.position.isOverlayVideo(video2.position)
                        if(video1.position.isOverlay){
                            video2.position.isOverlay = true  //视频框A是需要边框的，则同时告知对比的视频框需要边框
                        }
                    }
                }
            }
        }
    }

    /**
     * Uses the same detail endpoint with a single id, takes only the first returned item and
     * parses its data into LayoutData. Returns null on error or an empty reply.
     */
    private suspend fun getLayoutInfo(topLayoutId: Long): LayoutInfo? {
        val req = LayoutDetailReq(listOf(topLayoutId))
        var layoutInfo: LayoutInfo? = null
        try {
            val response = interactionService.getCustomLayoutDetail(req)
            if (response.isSuccess()) {
                layoutInfo = response.kData?.firstOrNull()
                layoutInfo?.apply {
                    layoutData = gson.fromJson(data, LayoutData::class.java)
                }
            }
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            e.printStackTrace()
            LogUtil.e(TAG, "get custom layout detail failed, " + e.message, e)
        }

        return  layoutInfo
    }

    val layoutRenderOrientation: Int
        get() = renderOrientation
}
