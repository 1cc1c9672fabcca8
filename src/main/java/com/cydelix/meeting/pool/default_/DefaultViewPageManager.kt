/*
 * Splits a meeting's view instances (share, video and overall placeholders) into pages shown one
 * at a time, where the last page in the list is always the page on screen. All known instances
 * live in viewInstanceList, and those not yet placed on any page wait in leftViewInstanceList.
 * Pages are generated lazily from that pending list as the user pages forward, and rebuilt from it
 * when paging back. Add and remove events either rebuild everything through resetManager and
 * generateViewPage, or patch pages in place by comparator rank, pushing overflow back into the
 * pending list. setInstanceInitializer must run first, because it clears all state and builds the
 * first page.
 */
package com.cydelix.meeting.pool.default_

import com.cydelix.meeting.pool.PoolLayoutType
import com.sellelor.common.utils.LogUtil
import com.cydelix.meeting.pool.UserStreamMap
import com.cydelix.meeting.pool.ViewInstance
import com.cydelix.meeting.pool.ViewInstanceInitializer
import com.cydelix.meeting.pool.ViewPage
import com.cydelix.meeting.pool.ViewPageHelper
import com.cydelix.meeting.pool.comparator.ViewInstanceComparator
import com.cydelix.service.bean.GNetUser
import com.tang.meetingsdk.QSStreamType

class DefaultViewPageManager {

    companion object {
        private const val TAG = "DefaultViewPageManager"

        /**
         * Normal page capacity; generateNormalPage takes at most this many instances, and removing
         * a force-layout slot restores a page to it.
         */
        private const val PAGE_MAX_SIZE = 6
    }

    /**
     * Pages built so far, in order; the last entry is the current page, so getCurrentPageIndex is
     * its size minus one.
     */
    private val viewPageList = mutableListOf<ViewPage>()
    /**
     * Every instance the manager knows about, whether placed on a page or still pending.
     */
    val viewInstanceList = ViewInstanceList()
    /**
     * Instances not yet placed on any page; generateViewPage and addInstance2CurrentPage draw from
     * it, and evicted or overflowing instances are pushed back into it.
     */
    private val leftViewInstanceList = ViewInstanceList()
    /**
     * Instance shown next to the share on a share page; it takes precedence over the main speaker
     * in generateSharePage.
     */
    private var inspireInstance: ViewInstance? = null
    /**
     * Maps a user id to its video group or stream id; filled from the initializer's video streams
     * and kept in step on video add and remove.
     */
    val userStreamMap = UserStreamMap()

    /**
     * When true, generateSharePage adds no speaker slot, so the share page holds only the share.
     */
    private var userHideVideo = false

    private var initializer: ViewInstanceInitializer? = null

    /**
     * Drops duplicates, then routes by kind; share is checked before video, so an instance flagged
     * as both is handled as a share.
     */
    fun onViewInstanceAdd(viewInstance: ViewInstance) {
        if (viewInstanceList.contains(viewInstance)) {
            LogUtil.i(TAG, "has contain this instance")
            return
        }

        when {
            viewInstance.isShare -> onShareInstanceAdd(viewInstance)
            viewInstance.isVideo -> onVideoInstanceAdd(viewInstance)
            else -> onOverallInstanceAdd(viewInstance)
        }
    }

    /**
     * Only one share instance is kept: the existing one is picked out before the new one is added,
     * and then every page is rebuilt from scratch so the share page comes first.
     */
    private fun onShareInstanceAdd(viewInstance: ViewInstance) {
        LogUtil.i(TAG, "onShareInstanceAdd")
        if (viewInstanceList.containShare()) {
            viewInstanceList.pickShareInstance()
        }
        viewInstanceList.add(viewInstance)
        resetManager()
        generateViewPage()
    }

    /**
     * The video's user and group are recorded in userStreamMap before any early return below, so
     * the mapping exists even when the video is not placed.
     */
    private fun onVideoInstanceAdd(viewInstance: ViewInstance) {
        LogUtil.i(TAG, "onVideoInstanceAdd")
        if (viewInstanceList.contains(viewInstance)) {
            return
        }
        userStreamMap.set(viewInstance.userId, viewInstance.groupId)

        // 自己或主讲的视频，且当前没有共享时，重置并重新分页
        if ((viewInstance.isMySelf || viewInstance.isMainSpeaker)
            && viewInstance.isVideo
            && !viewInstanceList.containShare()
        ) {
            // An invite speaker already has an overall placeholder, so the video takes its place
            // instead of being added a second time.
            if (viewInstance.user?.isInviteSpeaking() == true) {
                replaceOverallInstance(viewInstance)
            } else {
                viewInstanceList.add(viewInstance)
            }
            // Own or main-speaker video with no share forces a full repaging rather than a
            // positional insert.
            resetManager()
            generateViewPage()
            return
        }

        // With no pages generated yet, the video is only queued; the first generateViewPage will
        // place it.
        if (viewPageList.isEmpty()) {
            LogUtil.i(TAG, "ViewPageList is empty")
            viewInstanceList.add(viewInstance)
            leftViewInstanceList.add(viewInstance)
            return
        }

        viewInstanceList.updateScore(viewInstance)

        val videoCount = viewInstanceList.videoCount

        val isCommonVideo = isCommonVideo(viewInstance)
        val isNotUserVideo = isCommonVideo && viewInstance.isVideo

        LogUtil.i(TAG, "video Count: $videoCount")

        // Videos are capped at 25: past that point a common video (see isCommonVideo) is ignored,
        // while any other video evicts the lowest-ranked instance.
        if (videoCount >= 25) {
            if (isNotUserVideo) {
                // 视频超过阈值，并且是普通视频，则直接提前返回
                LogUtil.i(TAG, "video count is full, return")
                return
            } else {
                // 视频超过阈值，但是并不是普通视频，则去掉最低分数视频
                // overall是没有办法走计分逻辑的，得特殊处理插入
                if (viewInstance.user?.isInviteSpeaking() == true) {
                    replaceOverallInstance(viewInstance)
                } else {
                    removeLastInstance()
                    insertOrReplaceInstance(viewInstance)
                }
            }
        } else {
            insertOrReplaceInstance(viewInstance)
        }
    }

    /**
     * Takes the last entry of viewInstanceList, the lowest-ranked one, out of the list, the last
     * page and the pending list; it does nothing when the list is empty.
     */
    private fun removeLastInstance() {
        LogUtil.i(TAG, "removeLastInstance")
        if (viewInstanceList.isEmpty()) {
            return
        }
        val lastInstance = viewInstanceList.last()
        viewInstanceList.remove(lastInstance)

        if (viewPageList.isNotEmpty()) {
            // 从最后一页移除
            val lastPage = viewPageList.last()
            lastPage.mediaList.remove(lastInstance)
        }

        // 计分最低，优先从待分配列表移除
        leftViewInstanceList.remove(lastInstance)
    }

    /**
     * Picks the placement strategy: an invite speaker replaces its overall slot, a user whose
     * overall placeholder is the inspire instance now becomes the video, and anything else is
     * ranked into the pages.
     */
    private fun insertOrReplaceInstance(viewInstance: ViewInstance) {
        LogUtil.i(TAG, "insertOrReplaceInstance")
        if (viewInstance.user?.isInviteSpeaking() == true) {
            replaceOverallInstance(viewInstance)
        } else if (inspireInstance?.userId == viewInstance.userId && inspireInstance?.isOverAll == true) {
            // 当前主讲已经转为视频
            replaceInspireInstance(viewInstance)
        } else {
            insert2Page(viewInstance)
        }
    }

    /**
     * Swaps the user's overall instance for the new one in the full list, the pending list and the
     * page that holds it, then re-sorts that page; with no overall instance for the user it falls
     * back to a ranked insert.
     */
    private fun replaceOverallInstance(viewInstance: ViewInstance) {
        LogUtil.i(TAG, "replaceOverallInstance")
        var oldOverall: ViewInstance? = null
        for (i in viewInstanceList) {
            if (i.isOverAll && i.userId == viewInstance.userId) {
                oldOverall = i
                break
            }
        }

        if (oldOverall != null) {
            viewInstanceList.remove(oldOverall)
            viewInstanceList.add(viewInstance)

            if (leftViewInstanceList.contains(oldOverall)) {
                leftViewInstanceList.remove(oldOverall)
                leftViewInstanceList.add(viewInstance)
            }

            // With no pages only the lists are updated, because the next generateViewPage uses
            // them.
            if (viewPageList.isEmpty()) {
                return
            }
            for (page in viewPageList) {
                if (page.mediaList.contains(oldOverall)) {
                    page.mediaList.remove(oldOverall)
                    page.mediaList.add(viewInstance)
                    ViewInstanceList.sortList(page.mediaList)
                    return
                }
            }
        } else {
            // 没有对应的overall位，直接插入
            insert2Page(viewInstance)
        }
    }

    /**
     * Updates the share page's side slot first, then ranks the new instance into the pages like
     * any other.
     */
    private fun replaceInspireInstance(viewInstance: ViewInstance) {
        LogUtil.i(TAG, "replaceInspireInstance")
        setInspireInstance(viewInstance)
        insert2Page(viewInstance)
    }

    /**
     * Ranked insert: it tries the current page first, queues the instance if it ranks below
     * everything there, and otherwise finds the correct page through getInsertPage.
     */
    private fun insert2Page(viewInstance: ViewInstance) {
        LogUtil.i(TAG, "insert2Page")
        if (viewInstanceList.contains(viewInstance)) {
            // 已经存在
            return
        }

        viewInstanceList.add(viewInstance)

        if (viewPageList.isEmpty()) {
            // ViewPageList 为空，说明从未初始化过，直接阻断，等待重置
            LogUtil.i(TAG, "view page list is empty")
            return
        }

        val currentPage = viewPageList.last()
        if (canInsert2Page(viewInstance, currentPage)) {
            // 插入到当前页
            LogUtil.i(TAG, "插入到当前页")
            insert2Page(viewInstance, currentPage)
            return
        }

        if (currentPage.mediaList.isEmpty()) {
            // 防御性检查
            LogUtil.i(TAG, "current page is empty")
            return
        }

        val lastMediaInstance = currentPage.mediaList.last()
        // A negative comparator result means the first argument sorts ahead, so here the current
        // page's lowest entry outranks the new instance.
        if (ViewInstanceComparator.compareInstance(lastMediaInstance, viewInstance) < 0) {
            // 当前页每个位置都比它优先，没必要去找页与页之间的止点值，直接添加进待插入列表
            leftViewInstanceList.add(viewInstance)
            LogUtil.i(TAG, "放入待分配列表")
            return
        }

        // 去分析分数应该插入到的正确位置
        val lastPage = getInsertPage(viewInstance)

        if (lastPage != null) {
            insert2Page(viewInstance, lastPage)

            // Only the current page is trimmed here. Example: a normal page of capacity 6 that now
            // holds 7 real media keeps its first 6 entries in overcapacityList, and the seventh
            // goes back to the pending list.
            if (lastPage == currentPage) {
                // 当前页塞入数据了，需要检查是不是超出了页边界，
                // 超出边界需要对齐，并且把被挤下去的实例放入待插入列表
                val capacity = if (lastPage.isForceLayout) {
                    4
                } else {
                    lastPage.capacity
                }
                if (lastPage.getRealMediaList().size > capacity) {
                    val overcapacityList =
                        lastPage.mediaList.subList(0, capacity).toMutableList()
                    lastPage.mediaList.removeAll(overcapacityList)

                    leftViewInstanceList.addAll(lastPage.mediaList)

                    lastPage.mediaList.clear()
                    lastPage.mediaList.addAll(overcapacityList)
                    if (!lastPage.isForceLayout) {
                        // 有forceLayout的话不需要进行排序了，因为forceInstance一定在第一个
                        ViewInstanceList.sortList(lastPage.mediaList)
                    }
                }
            }
        } else {
            // lastPage == null
            leftViewInstanceList.add(viewInstance)
        }
    }

    /**
     * An empty page always accepts. Otherwise the instance must not outrank the page's first
     * entry, a share page takes only invite speakers or role main speakers, and a normal page
     * needs a free slot below its capacity (4 under force layout). Example: capacity 6 with 5 real
     * media accepts; with 6 it refuses.
     */
    private fun canInsert2Page(viewInstance: ViewInstance, viewPage: ViewPage): Boolean {
        if (!viewPage.mediaList.isEmpty()) {
            val lastViewInstance = viewPage.mediaList.first()
            if (ViewInstanceComparator.compareInstance(viewInstance, lastViewInstance) < 0) {
                // 如果得分大于第一个，那直接返回false，因为当前页一定分不进去
                return false
            }

            if (viewPage.containsShare()) {
                if ((viewInstance.user?.isInviteSpeaking() != true && viewInstance.user?.isRoleMainSpeaker() != true)
                ) {
                    return false
                }
            } else {
                val capacity = if (viewPage.isForceLayout) {
                    4
                } else {
                    viewPage.capacity
                }
                if (viewPage.getRealMediaList().size >= capacity) {
                    return false
                }
            }
        }
        return true
    }

    /**
     * 不判断能否插入，绝对插入
     */
    private fun insert2Page(viewInstance: ViewInstance, viewPage: ViewPage) {
        LogUtil.i(TAG, "insert2Page(2)")
        // A share page is rebuilt as exactly share plus this instance, so any previous side entry
        // is dropped from the page.
        if (viewPage.containsShare()) {
            val shareInstance = viewInstanceList.getShareInstance()
            if (shareInstance != null) {
                viewPage.mediaList.clear()
                viewPage.mediaList.add(shareInstance)
                viewPage.mediaList.add(viewInstance)
                viewPage.capacity = 2
                // 共享加一个视频位的布局
                viewPage.layout = PoolLayoutType.FLOAT_2

                // 不确定是共享方还是视频方，都塞一下，会自动进行去重
                if (viewInstance.isVideo) {
                    leftViewInstanceList.add(viewInstance)
                }
            }
        } else {
            // Removing before adding keeps the page free of duplicates when the instance is
            // already there.
            viewPage.mediaList.remove(viewInstance)
            viewPage.mediaList.add(viewInstance)

            // Under force layout the first real entry is the forced one, so it is lifted out, the
            // rest are sorted, and it is put back at index 0.
            if (viewPage.isForceLayout && viewPage.getRealMediaList().isNotEmpty()) {
                val forceInstance = viewPage.getRealMediaList().first()

                // 保证forceInstance在正确的位置
                viewPage.mediaList.remove(forceInstance)
                ViewInstanceList.sortList(viewPage.mediaList)
                viewPage.mediaList.add(0, forceInstance)
            } else {
                // 进行排序
                ViewInstanceList.sortList(viewPage.mediaList)
            }

            viewPage.layout = getLayoutType(viewPage)
        }
    }

    /**
     * Scans pages from last to first. An empty page or a share page ends the scan. A page whose
     * first and last entries bracket the instance is chosen at once. When the instance falls
     * between a page's last entry and the next page's first entry, the next page is remembered and
     * the scan goes on, so an earlier match overrides it. Example: pages A and B with the instance
     * between A's last and B's first gives B.
     */
    private fun getInsertPage(viewInstance: ViewInstance): ViewPage? {
        // 分分钟都有可能为空，防御性检查
        if (viewPageList.isEmpty()) {
            return null
        }

        var insertPageIndex = -1
        val pageListIndex = viewPageList.size - 1
        for (index in pageListIndex downTo 0) {
            val page = viewPageList[index]
            if (page.getRealMediaList().isNotEmpty()) {
                // A share page stops the scan; with more than one page the insert goes to the page
                // at index 1, otherwise to none.
                if (page.containsShare()) {
                    // 如果该页是共享页，无论放哪儿，都只能是二三页
                    insertPageIndex = if (viewPageList.size > 1) {
                        1
                    } else {
                        // 如果只有一页，则在这里插入不进去，真正插入会被放入待插入列表
                        -1
                    }
                    break
                } else {
                    val pageFirst = page.getRealMediaList().first()
                    val pageLast = page.getRealMediaList().last()
                    if (ViewInstanceComparator.compareInstance(pageFirst, viewInstance) < 0
                        && ViewInstanceComparator.compareInstance(viewInstance, pageLast) < 0
                    ) {
                        // 落在当前页首尾之间，即为插入位置
                        insertPageIndex = index
                        break
                    }
                    // 插入位置在当前页之后
                    if (index < pageListIndex) {
                        val nextPage = viewPageList[index + 1]
                        if (nextPage.getRealMediaList().isNotEmpty()) {
                            val nextFirst = nextPage.getRealMediaList().first()
                            if (ViewInstanceComparator.compareInstance(
                                    pageLast,
                                    viewInstance
                                ) < 0
                            ) {
                                if (ViewInstanceComparator.compareInstance(
                                        viewInstance,
                                        nextFirst
                                    ) < 0
                                ) {
                                    insertPageIndex = index + 1
                                }
                            }
                        }
                    }
                    // 继续向上判断
                }
            } else {
                insertPageIndex = index
                break
            }
        }

        // If nothing was found but the instance outranks the very first entry of page 0, it
        // belongs on page 0.
        if (insertPageIndex < 0) {
            // 代表一页都塞不进去，但是可能能塞在第一页前面
            val firstPage = viewPageList[0]
            if (firstPage.mediaList.isNotEmpty()) {
                val firstMedia = firstPage.mediaList.first()
                if (ViewInstanceComparator.compareInstance(viewInstance, firstMedia)
                    < 0
                ) {
                    insertPageIndex = 0
                }
            }
        }

        return if (insertPageIndex < 0) {
            LogUtil.i(TAG, "fail to find vail insert page")
            null
        } else {
            viewPageList[insertPageIndex]
        }
    }

    /**
     * A video with no user counts as common. Otherwise it is common only if the user holds none of
     * the listed roles, is not invited to speak and has a topIndex of zero or below; only common
     * videos are dropped at the video cap.
     */
    private fun isCommonVideo(viewInstance: ViewInstance): Boolean {
        val user = viewInstance.user
        return if (user == null) {
            true
        } else {
            !user.isRoleMainSpeaker() && !user.isRoleMaster() && !user.isMySelf && !user.isJointHost() && !user.isInviteSpeaking() && user.topIndex <= 0
        }
    }

    /**
     * Overall instances skip the score update and the video cap and go straight to a ranked
     * insert.
     */
    private fun onOverallInstanceAdd(viewInstance: ViewInstance) {
        LogUtil.i(TAG, "onOverallInstanceAdd")
        insert2Page(viewInstance)
    }

    fun onViewInstanceRemove(viewInstance: ViewInstance) {
        if (viewInstance.isShare) {
            onShareInstanceRemove(viewInstance)
        } else if (viewInstance.isVideo) {
            onVideoInstanceRemove(viewInstance)
        } else {
            onOverallInstanceRemove(viewInstance)
        }
    }

    /**
     * Ignored unless it is the share currently held. When it is, the first page, where the share
     * page always sits, is dropped, and the inspire instance is cleared with it.
     */
    private fun onShareInstanceRemove(viewInstance: ViewInstance) {
        LogUtil.i(TAG, "onShareInstanceRemove")
        val oldInstance = viewInstanceList.getShareInstance()
        if (oldInstance == null || viewInstance != oldInstance) {
            LogUtil.i(TAG, "old share instance: $oldInstance")
            LogUtil.i(TAG, "new share instance: $viewInstance")
            return
        }

        inspireInstance = null
        viewInstanceList.pickShareInstance()
        if (viewPageList.isNotEmpty()) {
            val firstPage = viewPageList.first()
            viewPageList.remove(firstPage)
        }
        leftViewInstanceList.remove(oldInstance)
    }

    /**
     * The invite case is handled before the instance leaves the lists, because onInviteVideoRemove
     * only acts while the instance is still pending.
     */
    private fun onVideoInstanceRemove(viewInstance: ViewInstance) {
        LogUtil.i(TAG, "onVideoInstanceRemove")
        userStreamMap.remove(viewInstance.userId, viewInstance.groupId)
        onInviteVideoRemove(viewInstance)
        viewInstanceList.remove(viewInstance)
        leftViewInstanceList.remove(viewInstance)

        // Runs once for each page that held the video, after it has been taken off that page; the
        // callback turns the slot into the right replacement and refills the current page.
        removeInstanceInPage(viewInstance) { oldInstance, page ->
            // 当前页面的数量被消减了，判断下当前页是不是被剔干净了，如果干净了，直接移除
            if (page.getRealMediaList().isEmpty()) {
                viewPageList.remove(page)
            }
            // 被移除的是巡课位（viewMode 4）
            if (oldInstance.viewMode == ViewInstance.ViewMode.LARGE) {
                // 如果被移除的是巡课位，不管当前页面是否是forceLayout页面以及容量是多少，这次移除之后都务必返回正常布局
                page.isForceLayout = false
                page.capacity = PAGE_MAX_SIZE
            }

            // When the removed video was the inspire instance, the inspire slot falls back to an
            // overall instance built from the same user.
            if (inspireInstance?.isVideo == true && inspireInstance?.userId == oldInstance.userId) {
                inspireInstance = ViewInstance.newOverAllViewInstance(viewInstance.user)
            }

            // A video that was placed on a page and belongs to an invite speaker is replaced by an
            // overall copy carrying the user id as group id, so the speaker keeps a slot.
            if (viewInstance.user?.isInviteSpeaking() == true) {
                val newInviteInstance = ViewInstance.copy(oldInstance)
                // 转为overall类型
                newInviteInstance.type = 7
                newInviteInstance.groupId = oldInstance.userId
                insert2Page(newInviteInstance)
            }

            // When the initializer asks to show attendees with closed video, an overall copy takes
            // the freed slot on the same page and is registered in the full list.
            if (initializer?.showVideoCloseAttendee == true) {
                val newVideoCloseAttendeeInstance = ViewInstance.copy(oldInstance)
                // 转为overall类型
                newVideoCloseAttendeeInstance.type = 7
                newVideoCloseAttendeeInstance.groupId = oldInstance.userId

                // add instance
                page.mediaList.remove(newVideoCloseAttendeeInstance)
                page.mediaList.add(newVideoCloseAttendeeInstance)

                viewInstanceList.add(newVideoCloseAttendeeInstance)
                ViewInstanceList.sortList(page.mediaList)
            }

            // 根据当前页内容，添加剩余共享实例并设置页面信息
            if (page.containsShare()) {
                val shareInstance = viewInstanceList.getShareInstance()
                if (shareInstance != null) {
                    leftViewInstanceList.add(shareInstance)
                }

                viewPageList.remove(page)

                viewPageList.add(0, generateSharePage())
            }

            addInstance2CurrentPage(page)
        }
    }

    /**
     * Iterates over a snapshot of the pages because the block can remove pages or insert a new
     * share page into viewPageList while the loop runs. The layout is recalculated after the block
     * has reshaped the page.
     */
    private fun removeInstanceInPage(
        viewInstance: ViewInstance,
        block: ((oldInstance: ViewInstance, page: ViewPage) -> Unit)? = null
    ) {
        val pages = mutableListOf<ViewPage>()
        pages.addAll(viewPageList)
        if (pages.isEmpty()) {
            return
        }

        for (page in pages) {
            if (page.mediaList.contains(viewInstance)) {
                val removeIndex = page.mediaList.indexOf(viewInstance)
                val oldInstance = page.mediaList.removeAt(removeIndex)
                block?.invoke(oldInstance, page)
                page.layout = getLayoutType(page)
            }
        }
    }

    /**
     * Covers only an invite speaker whose video is still pending; its pending entry becomes an
     * overall copy that is ranked into the pages, while an invite video already on a page is
     * handled in the removal callback.
     */
    private fun onInviteVideoRemove(inviteInstance: ViewInstance) {
        LogUtil.i(TAG, "onInviteVideoRemove")
        if (inviteInstance.user?.isInviteSpeaking() == true) {
            // 找到新的Overall位
            if (!leftViewInstanceList.contains(inviteInstance)) {
                return
            }
            leftViewInstanceList.remove(inviteInstance)

            val newOverallInstance = ViewInstance.copy(inviteInstance)
            // 转为overall类型
            newOverallInstance.type = 7
            newOverallInstance.groupId = inviteInstance.userId

            insert2Page(newOverallInstance)
        }
    }

    /**
     * Removal from the pending list comes last, after the callback may have refilled the current
     * page from that list.
     */
    private fun onOverallInstanceRemove(viewInstance: ViewInstance) {
        LogUtil.i(TAG, "onOverallInstanceRemove")
        // 整个逻辑实际和onVideoInstanceRemove类似
        viewInstanceList.remove(viewInstance)
        removeInstanceInPage(viewInstance) { oldInstance, page ->
            if (inspireInstance?.isOverAll == true && oldInstance.userId == inspireInstance?.userId) {
                inspireInstance = null
            }

            if (page.containsShare()) {
                val shareInstance = viewInstanceList.getShareInstance()
                if (shareInstance != null) {
                    leftViewInstanceList.add(shareInstance)
                }

                viewPageList.remove(page)

                viewPageList.add(0, generateSharePage())
            }

            addInstance2CurrentPage(page)
        }
        leftViewInstanceList.remove(viewInstance)
    }

    /**
     * Refills only the current page, and only when it is the page that just lost an entry.
     * Example: a capacity-6 page left with 4 real media pulls 2 from pending, while a force-layout
     * page with 2 real media is filled back up to 4.
     */
    private fun addInstance2CurrentPage(
        syncPage: ViewPage
    ) {
        if (viewPageList.isEmpty()) {
            return
        }
        val currentPage = viewPageList.last()

        if (currentPage != syncPage) {
            return
        }

        // 没有移除完的页，将容量提升至少6（否则无法继续分配插入），
        // forceLayout页面，容量不足4时要提升到4（分配5、6进来然后再除回去），因为最最最多4个（否则会塞不进去），
        var candidate = if (currentPage == syncPage && currentPage.getRealMediaList().size < currentPage.capacity) {
            currentPage.capacity
        } else {
            PAGE_MAX_SIZE
        }

        if (currentPage == syncPage && currentPage.isForceLayout && currentPage.getRealMediaList().size < 4) {
            candidate = 4
        }

        val desireCount = candidate - currentPage.getRealMediaList().size
        val desireList = leftViewInstanceList.pickDesireList(desireCount)

        currentPage.mediaList.addAll(desireList)

        if (!syncPage.isForceLayout) {
            // forceLayout的排序根本不需要去做，另外在这里需不需要排还得深入确认一下
            ViewInstanceList.sortList(currentPage.mediaList)
        }

        // A page left empty is dropped, and a page down to a single entry has no forced companion,
        // so force layout is turned off.
        if (currentPage.getRealMediaList().isEmpty()) {
            // 被添加的页面变成了空页面，那么移除它
            viewPageList.removeAt(viewPageList.size - 1)
        } else if (currentPage.mediaList.size == 1) {
            // 页面中没有forceInstance
            currentPage.isForceLayout = false
        }

        // 重新生成布局
        currentPage.layout = getLayoutType(currentPage)
    }

    /**
     * Acts only on an instance on the current page. It keeps at most 4 entries with the forced one
     * first and sends the rest to pending. Example: with 6 real media and the instance at index 5,
     * m0 to m3 are taken, m3 is dropped so 3 remain, and the page becomes the instance followed by
     * m0, m1 and m2, while m3 and m4 go to pending.
     */
    fun enableForceLayout(viewInstance: ViewInstance) {
        LogUtil.i(TAG, "enableForceLayout")
        if (viewPageList.isEmpty()) {
            return
        }
        val lastPage = viewPageList.last()
        if (lastPage.mediaList.contains(viewInstance)) {
            // 巡课位
            viewInstance.viewMode = ViewInstance.ViewMode.LARGE

            // 一个forceInstance相当于减了一个media，故容量缩减为3，即便分配都跟不上也没关系，给它留出来就完事儿了
            lastPage.layout = PoolLayoutType.LIST_4
            lastPage.capacity = 3

            val cntForce = kotlin.math.min(4, lastPage.getRealMediaList().size)
            val forcePickList = lastPage.mediaList.subList(0, cntForce).toMutableList()// 拿出用户们

            forcePickList.remove(viewInstance)
            // If the forced instance was not among the first cntForce entries, one entry is
            // dropped to leave room for it.
            if (forcePickList.size == cntForce) {
                forcePickList.removeAt(cntForce - 1)
            }
            // Force layout is on only when the forced instance has companions; on its own the page
            // is an ordinary one.
            lastPage.isForceLayout = forcePickList.isNotEmpty()
            ViewInstanceList.sortList(forcePickList)
            forcePickList.add(0, viewInstance)// 加入强制位
            lastPage.mediaList.removeAll(forcePickList)// 将四到六人先拿出来

            leftViewInstanceList.addAll(lastPage.mediaList)
            lastPage.mediaList.clear()
            lastPage.mediaList.addAll(forcePickList)
        }
    }

    /**
     * Puts the whole current page back into pending and rebuilds it, so its entries are re-ranked
     * normally.
     */
    fun disableForceLayout(viewInstance: ViewInstance) {
        LogUtil.i(TAG, "disableForceLayout")
        if (viewPageList.isEmpty()) {
            return
        }
        val lastPage = viewPageList.last()
        if (lastPage.mediaList.contains(viewInstance)) {
            // 普通模式
            viewInstance.viewMode = ViewInstance.ViewMode.AVERAGE
            leftViewInstanceList.addAll(lastPage.mediaList)

            viewPageList.removeAt(viewPageList.size - 1)
            generateViewPage()
        }
    }

    /**
     * With nothing pending it returns a fresh empty page that is not added to the list. A pending
     * share always produces a share page first, and the layout is computed after the page is
     * added, so getCurrentPageIndex already points at it.
     */
    fun generateViewPage(): ViewPage {
        if (leftViewInstanceList.isEmpty()) {
            LogUtil.i(TAG, "leftViewInstanceList is empty")
            return ViewPage.createEmptyPage()
        }
        val page = if (leftViewInstanceList.containShare()) {
            generateSharePage()
        } else {
            generateNormalPage()
        }

        viewPageList.add(page)

        page.layout = getLayoutType(page)
        return page
    }

    /**
     * Capacity is 1 for the share alone and rises to 2 when a side slot is filled. If no share is
     * pending, the empty page is returned and never added to the list.
     */
    private fun generateSharePage(): ViewPage {
        val sharePage = ViewPage.createEmptyPage()
        sharePage.capacity = 1

        val shareInstance = leftViewInstanceList.pickShareInstance()
        if (shareInstance == null) {
            LogUtil.i(TAG, "shareInstance is null")
            return sharePage
        }

        sharePage.mediaList.add(shareInstance)

        if (!userHideVideo) {
            // 没隐藏视频的话，可以进行主讲/mainSpeaker位
            if (inspireInstance != null) {
                sharePage.mediaList.add(inspireInstance!!)
                sharePage.capacity = 2
            } else {
                val mainSpeakerInstance = viewInstanceList.getMainSpeaker()
                if (mainSpeakerInstance != null) {
                    sharePage.mediaList.add(mainSpeakerInstance)
                    sharePage.capacity = 2
                }
            }
        }
        return sharePage
    }

    /**
     * Takes up to PAGE_MAX_SIZE pending instances and sorts them by rank.
     */
    private fun generateNormalPage(): ViewPage {
        val page = ViewPage.createEmptyPage()
        val desireList = leftViewInstanceList.pickDesireList(PAGE_MAX_SIZE)

        ViewInstanceList.sortList(desireList)

        page.mediaList.addAll(desireList)
        page.capacity = PAGE_MAX_SIZE
        return page
    }

    /**
     * The flag is true when the current page is the first normal page: index 1 when a share page
     * exists, index 0 otherwise. It depends on the current page index, not on viewPage's own
     * position.
     */
    private fun getLayoutType(viewPage: ViewPage): Int {
        return ViewPageHelper.calculateLayoutType(
            viewPage,
            containShareInstance() && getCurrentPageIndex() == 1 || (!containShareInstance() && getCurrentPageIndex() == 0),
            false
        )
    }

    /**
     * Lazily builds the first page when none exist and recalculates the current page's layout on
     * every call.
     */
    fun getCurrentPage(): ViewPage {
        if (viewPageList.isEmpty()) {
            if (leftViewInstanceList.isEmpty()) {
                LogUtil.i(TAG, "viewPageList is empty")
                return ViewPage.createEmptyPage()
            } else {
                generateViewPage()
            }
        }

        val page = viewPageList.last()
        // 更新page布局
        page.layout = getLayoutType(page)
        return page
    }

    fun canLoadPrevPage(): Boolean {
        return viewPageList.size > 1
    }

    /**
     * Going back returns the previous and current pages to pending, removes both and regenerates
     * one page from pending. Example: with pages P0, P1 and P2, only P0 and a rebuilt P1 remain.
     * From a share page only the share itself is queued again.
     */
    fun loadPrevPage() {
        if (viewPageList.size > 1) {
            // 获取两个页面
            val currentPage = viewPageList.last()
            val prePage = viewPageList[viewPageList.size - 2]

            // 加入剩余
            if (prePage.containsShare()) {
                val shareInstance = viewInstanceList.getShareInstance()
                if (shareInstance != null) {
                    leftViewInstanceList.add(shareInstance)
                }
            } else {
                leftViewInstanceList.addAll(prePage.mediaList)
            }

            leftViewInstanceList.addAll(currentPage.mediaList)

            // remove pre and current
            viewPageList.removeAt(viewPageList.size - 1)
            viewPageList.removeAt(viewPageList.size - 1)

            // regenerate page
            generateViewPage()
        }
    }

    /**
     * Next pages are generated from the pending list, so one exists exactly while that list is
     * non-empty.
     */
    fun canLoadNextPage(): Boolean {
        return !leftViewInstanceList.isEmpty()
    }

    fun containShareInstance(): Boolean {
        return viewInstanceList.containShare()
    }

    fun getShareInstance(): ViewInstance? {
        return if (containShareInstance()) {
            viewInstanceList.getShareInstance()
        } else {
            null
        }
    }

    fun getVideoCount(): Int {
        return viewInstanceList.videoCount
    }

    fun setHideVideo(userHideVideo: Boolean) {
        this.userHideVideo = userHideVideo
    }

    /**
     * The share page is updated in place only when it is the sole page; otherwise the new inspire
     * instance appears the next time a share page is generated.
     */
    fun setInspireInstance(inspire: ViewInstance) {
        LogUtil.i(TAG, "set new inspireInstance: $inspire")
        inspireInstance = inspire
        if (viewPageList.size == 1) {
            // 如果现在有一页共享页的话，直接更新共享位右边的位置
            updateSharePage(inspireInstance!!)
        }
    }

    /**
     * Rebuilds the first page as share plus the given instance, and only when that page holds the
     * share.
     */
    private fun updateSharePage(viewInstance: ViewInstance) {
        if (viewPageList.isEmpty()) {
            return
        }
        val firstPage = viewPageList.first()
        if (firstPage.containsShare()) {
            firstPage.mediaList.clear()
            val shareInstance = viewInstanceList.getShareInstance()
            if (shareInstance != null) {
                firstPage.mediaList.add(shareInstance)
            }
            firstPage.mediaList.add(viewInstance)

            // 共享加一个视频位的布局
            firstPage.layout = PoolLayoutType.FLOAT_2
            firstPage.capacity = 2
        }
    }

    /**
     * The swap toggles only on a single page with layout 7; any other state leaves it unchanged.
     */
    fun switchView() {
        if (viewPageList.size != 1) {
            return
        }

        val page = viewPageList.first()
        if (page.layout == PoolLayoutType.FLOAT_2) {
            page.isReverse = !page.isReverse
        }
    }

    fun getCurrentPageIndex(): Int {
        return viewPageList.size - 1
    }

    /**
     * Every known instance goes back to pending and all pages are dropped; callers then run
     * generateViewPage to rebuild from page one.
     */
    fun resetManager() {
        // 加入到待分配列表
        leftViewInstanceList.clear()
        leftViewInstanceList.addAll(viewInstanceList)
        // 清空原有的页面
        viewPageList.clear()
    }

    /**
     * Full restart: the initializer is set on both lists before they are cleared and refilled, and
     * inspire state and stream mappings are reset.
     */
    fun setInstanceInitializer(initializer: ViewInstanceInitializer) {
        LogUtil.i(TAG, "init manager")

        inspireInstance = null

        this.initializer = initializer

        viewInstanceList.setInstanceInitializer(initializer)

        leftViewInstanceList.setInstanceInitializer(initializer)

        userStreamMap.clear()

        viewInstanceList.clear()
        leftViewInstanceList.clear()
        viewPageList.clear()

        val initMediaInstance = initializer.initPage()
        initMediaInstance.forEach {
            LogUtil.i(TAG, "initMedia: $it")
        }

        // Only non-null video streams are recorded, keyed by source id.
        initializer.streams?.forEach {
            if (it != null && it.streamType == QSStreamType.video) {
                userStreamMap.set(it.sourceId, it.streamId)
            }
        }

        // Both lists receive the initial instances, so all of them start out pending for the first
        // page.
        viewInstanceList.addAll(initMediaInstance)
        leftViewInstanceList.addAll(initMediaInstance)

        // 加入到分页列表中
        generateViewPage()
    }

    /**
     * called when update view instance
     */
    fun updateViewInstance(user: GNetUser) {
        // Replaces the user object on every matching instance in both lists and on every page, so
        // role checks such as isCommonVideo see the new data.
        viewInstanceList.updateViewInstance(user)
        leftViewInstanceList.updateViewInstance(user)
        if (viewPageList.isEmpty()) {
            return
        }
        for (page in viewPageList) {
            for (media in page.mediaList) {
                if (media.userId == user.userId) {
                    media.user = user
                }
            }
        }
    }

    fun getInspireInstance(): ViewInstance? {
        return inspireInstance
    }
}
