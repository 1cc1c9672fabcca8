/*
 * Represents one hand-raising participant and how entries are identified and ordered. Equality
 * uses only a string key built from the user type plus a live ID, phone number or user ID.
 * Ordering puts VIP entries first, then the entry with the earliest latest-activity time.
 */
package com.cydelix.meeting.handup

import com.cydelix.service.bean.GNetUser

import java.math.BigInteger

data class HandUpData(
        var userId: Long,//用户id,直播举手是主播ID，云会议是talkingInfo.getUserId(),直播是HDAPConstants.LiveUserID)
        var user: GNetUser? = null,//在线
        var state: Int = 0,//举手状态,未举手， 举手中，完成 0:为未举手 1:为举手中 2:举手完成，开始发言
        var userType : Int =  1
) : Comparable<HandUpData> {
    companion object {
        /**
         * 为不同类型的的用户创建唯一key：2 为直播用户，3 为电话用户，其他按userId
         **/
        fun createUniqueKey(userType: Int, userId: Long, liveId: String? = null, phoneNumber: String? = null): String {
            // Example: type 2 with liveId "abc" gives "2:abc"; a null liveId or phoneNumber is
            // concatenated as "null".
            return when (userType) {
                2 -> userType.toString() + ":" + liveId
                3 -> userType.toString() + ":" + phoneNumber
                else -> userType.toString() + ":" + userId
            }
        }
    }

    /**直播用户举手原因*/
    var askJson: String? = null
    /**是否是VIP用户*/
    var isVip: Boolean = false
    /**举手或评论的开始时间*/
    var handUpTime: BigInteger? = null
    /**评论时间*/
    var speakTime: BigInteger? = null
    /**live用户ID*/
    var liveId: String? = null

    override fun equals(other: Any?): Boolean {
        if (other !is HandUpData) {
            return false
        }
        // Because the key reads mutable fields, changing userType, userId, liveId or the user's
        // phone number changes equality.
        return uniqueKey == other.uniqueKey
    }

    val uniqueKey: String
        get() = createUniqueKey(userType, userId, liveId, user?.phoneNumber)

    private val orderPriority: BigInteger
        get() {
            var priority = if (isVip) BigInteger("1") else BigInteger("0")
            // Uses the later of the two times, or whichever one is set; when both are null only
            // the VIP offset remains.
            val maxHandupTimeOrCommentTime = when {
                handUpTime != null && speakTime != null -> handUpTime!!.max(speakTime!!)
                speakTime != null -> speakTime!!
                else -> handUpTime
            }
            if (maxHandupTimeOrCommentTime != null) {
                priority = priority.add(maxHandupTimeOrCommentTime)
            }
            return priority
        }

    override fun compareTo(other: HandUpData): Int {
        // With the same VIP status, priorities decide: a non-VIP entry with times 100 and 150
        // (giving 150) sorts after one at 120.
        if (isVip && other.isVip || !isVip && !other.isVip) {
            return orderPriority.compareTo(other.orderPriority)
        }
        return if (isVip) {
            -1
        } else {
            1
        }
    }

    override fun hashCode(): Int {
        return uniqueKey.hashCode()
    }

    override fun toString(): String {
        return "HandUpData(userId=$userId, user=$user, state=$state, userType=$userType)"
    }


}
