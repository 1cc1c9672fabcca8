/*
 * Keeps, for each user id, the set of stream ids currently linked to that user. The set method
 * fills these sets and remove empties them.
 */
package com.cydelix.meeting.pool

/**
 * user key 关联的流
 */
class UserStreamMap {
    private val map = HashMap<Long, MutableSet<Long>?>()

    operator fun set(userId: Long, streamId: Long) {
        // Zero or negative stream ids are ignored.
        if (streamId <= 0) {
            return
        }
        val streamSet = map.get(userId) ?: mutableSetOf()
        streamSet.add(streamId)
        map[userId] = streamSet
    }

    operator fun get(userId: Long): Set<Long>? {
        return map[userId]
    }

    fun remove(userId: Long, streamId: Long) {
        val streamSet: MutableSet<Long> = map[userId] ?: mutableSetOf()
        streamSet.remove(streamId)
        if (streamSet.isEmpty()) {
            // The key is dropped from the map, so get, containsKey and isEmpty report no streams.
            map.remove(userId)
        } else {
            map[userId] = streamSet
        }
    }

    fun containValue(userId: Long, streamId: Long): Boolean {
        return map[userId]?.contains(streamId) ?: false
    }

    fun clear() {
        map.clear()
    }

    val isEmpty: Boolean
        get() = map.isEmpty()

    fun containsKey(userId: Long): Boolean {
        return map[userId]?.isNotEmpty() ?: false
    }

}
