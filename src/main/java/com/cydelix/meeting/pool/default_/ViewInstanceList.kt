/*
 * Keeps the meeting view instances in ranked order on a CopyOnWriteArrayList, with a
 * userId-to-groupId map of video streams kept in step with additions and removals. Each add passes
 * admission checks, takes a sequence and VIP index from the optional initializer, and re-sorts the
 * whole list. Callers then take the share instance and the top tiles from the head.
 */
package com.cydelix.meeting.pool.default_

import com.sellelor.common.utils.LogUtil
import com.cydelix.meeting.pool.UserStreamMap
import com.cydelix.meeting.pool.ViewInstance
import com.cydelix.meeting.pool.ViewInstanceInitializer
import com.cydelix.meeting.pool.comparator.ViewInstanceComparator
import com.cydelix.service.bean.GNetUser
import java.util.Arrays
import java.util.concurrent.CopyOnWriteArrayList

class ViewInstanceList : MutableList<ViewInstance> {
    /**
     * Volatile because it may be set from another thread. While it is null, the sequence and VIP
     * steps are skipped and the attendee filter in add lets entries through.
     */
    @Volatile
    private var initializer: ViewInstanceInitializer? = null

    fun setInstanceInitializer(initializer: ViewInstanceInitializer) {
        this.initializer = initializer
    }

    private val mList = CopyOnWriteArrayList<ViewInstance>()
    val userStreamMap = UserStreamMap()

    override val size: Int
        get() = mList.size

    override fun contains(element: ViewInstance) = mList.contains(element)

    override fun containsAll(elements: Collection<ViewInstance>) = mList.containsAll(elements)

    override fun get(index: Int) = mList[index]

    override fun indexOf(element: ViewInstance) = mList.indexOf(element)

    override fun isEmpty() = mList.isEmpty()

    override fun iterator() = mList.iterator()

    override fun lastIndexOf(element: ViewInstance) = mList.lastIndexOf(element)

    /**
     * Only a positive userId asks the initializer for a sequence, and only a non-negative result
     * replaces priority.sequence. Video instances also record their groupId under their userId.
     */
    fun updateScore(element: ViewInstance) {
        val sequence = element.userId.takeIf { it > 0 }?.let {
            initializer?.sequence(it)
        }
        if (sequence != null && sequence >= 0) {
            element.priority.sequence = sequence
        }
        if (element.isVideo) {
            userStreamMap[element.userId] = element.groupId
        }
        initializer?.updateVipIndex(element)
    }

    override fun add(element: ViewInstance): Boolean {
        if (contains(element)) {
            LogUtil.i(TAG, "has contain this instance, fail to add")
            return false
        }
        if (element.type < 1) {
            LogUtil.i(TAG, "element is invalid")
            return false
        }
        // An overall instance is refused only when the initializer explicitly hides closed-video
        // attendees and the user is known not to be invited to speak. A null user or null
        // initializer lets it through.
        if (element.isOverAll && initializer?.showVideoCloseAttendee == false && element.user?.isInviteSpeaking() == false) {
            LogUtil.i(TAG, "showVideoCloseAttendee: ${initializer?.showVideoCloseAttendee}")
            LogUtil.i(TAG, "element is not inviteSpeaking")
            return false
        }
        updateScore(element)
        mList.add(element)
        // Re-sorting after every append keeps index 0 as the top-ranked instance, which the pick
        // and share methods read from.
        sortList(mList)
        return true
    }

    override fun add(index: Int, element: ViewInstance) {
        mList.add(index, element)
    }

    override fun addAll(index: Int, elements: Collection<ViewInstance>) = mList.addAll(index, elements)

    /**
     * Each element goes through the checks in add, yet the result is true even if none were added.
     */
    override fun addAll(elements: Collection<ViewInstance>): Boolean {
        elements.forEach {
            add(it)
        }
        return true
    }

    override fun clear() {
        mList.clear()
        userStreamMap.clear()
    }

    override fun listIterator() = mList.listIterator()

    override fun listIterator(index: Int) = mList.listIterator(index)

    override fun remove(element: ViewInstance): Boolean {
        // The stream entry is dropped even when the element is not in the list.
        userStreamMap.remove(element.userId, element.groupId)
        return mList.remove(element)
    }

    override fun removeAll(elements: Collection<ViewInstance>): Boolean {
        var changed = false
        elements.forEach {
            if (remove(it)) changed = true
        }
        return changed
    }

    override fun removeAt(index: Int): ViewInstance {
        return mList.removeAt(index).also {
            userStreamMap.remove(it.userId, it.groupId)
        }
    }

    override fun retainAll(elements: Collection<ViewInstance>): Boolean =
        removeAll(mList.filter { it !in elements })

    override fun set(index: Int, element: ViewInstance): ViewInstance {
        if (element.isVideo) {
            userStreamMap[element.userId] = element.groupId
        }
        return mList.set(index, element)
    }

    override fun subList(fromIndex: Int, toIndex: Int): MutableList<ViewInstance> = mList.subList(fromIndex, toIndex)

    val videoCount
        get() = mList.filter { it?.isOverAll?.not() ?: false }.size

    fun setVips(list: List<Long>) {
        initializer?.let {
            it.setVips(list)
        }
        initializer?.let {
            it.updateVipIndex(mList)
        }
        sortList(mList)
    }

    /**
     * Takes from the head: with 5 instances and desireCount 3, the top three are removed and two
     * remain. A shorter list is copied whole and cleared, which also empties the stream map.
     */
    fun pickDesireList(desireCount: Int): MutableList<ViewInstance> {
        val desireList = ArrayList<ViewInstance>()
        if (mList.size >= desireCount) {
            repeat(desireCount) {
                desireList.add(removeAt(0))
            }
        } else {
            desireList.addAll(mList)
            clear()
        }
        return desireList
    }

    /**
     * Only index 0 is checked. pickShareInstance removes that entry, while getShareInstance leaves
     * it in place.
     */
    fun containShare(): Boolean {
        return if (isEmpty()) false
        else this[0].isShare
    }

    fun pickShareInstance(): ViewInstance? {
        return if (!containShare()) null
        else removeAt(0)
    }

    fun getShareInstance(): ViewInstance? {
        return if (!containShare()) null
        else get(0)
    }

    /**
     * Scans in sorted order and returns ViewInstance.copy of the first video instance whose user
     * is a main speaker.
     */
    fun getMainSpeaker(): ViewInstance? {
        if (mList.isNotEmpty()) {
            for (instance in mList) {
                if (instance.isVideo && instance.user.isRoleMainSpeaker()) {
                    return ViewInstance.copy(instance)
                }
            }
        }
        return null
    }

    fun updateViewInstance(user: GNetUser) {
        // Every instance with this userId gets the new user.
        for (instance in mList) {
            if (instance.userId == user.userId) {
                instance.setUser(user)
            }
        }
    }

    companion object {
        private const val TAG = "ViewPageList"

        /**
         * 先更新每个元素的分数，再按ViewInstanceComparator排序并写回list
         */
        fun sortList(list: MutableList<ViewInstance>) {
            list.forEach {
                it.updateScore()
            }
            // Sorting a snapshot array and writing it back slot by slot keeps the same list
            // object. On mList these writes bypass set, so userStreamMap is not touched.
            val array = list.toTypedArray()
            Arrays.sort(array, ViewInstanceComparator())
            repeat(list.size) {
                list[it] = array[it]
            }
        }
    }
}
