package com.cydelix.service.bean

/** Who sent a sync message. */
data class Sender(val id: Long, val role: String)

/** A user in a synced user order. */
data class UserId(val id: Long)

/** A stream in the older sync message format; the receiver fills [user]. */
data class Stream(val id: Long, val type: String, val userId: Long, var user: GNetUser?, var immersiveVideo: Boolean? = null)

/** The host's layout sync message: layout type, the synced entries and the custom layout id. */
data class SyncModel(
    val force: Boolean,
    val layoutFollow: Boolean,
    val layout: Int,
    var barrage: Int,
    val list: List<Info>,
    val offset: Int,
    val sender: Sender,
    val customLayoutId: Long,
    val isLoop: Boolean = false
)

/** The same sync in the format older clients read. */
data class OldSyncModel(
    val type: Int,
    val main: Stream?,
    val layout: Int,
    val list: List<Stream>,
    val count: Int,
    val top: List<Stream>,
    val sender: Sender,
    val offset: Int,
    val users: List<UserId>
)

/** A group of the user list (a department, a tag); [uniqueKey] identifies it across updates. */
data class MeetingUserGroupBean(val uniqueKey: String, val users: List<GNetUser>, val group: Int = Group.HAS_GROUP)

object Group {
    const val NO_GROUP = 0
    const val HAS_GROUP = 1
}

/** A live broadcast's duration and its start and end times. */
data class LiveParam(val liveDuration: Long, val liveStartTime: Long, val liveEndTime: Long)

enum class CallingState { NONE, CALLING, SUCCESS, NOANSWER }

enum class SpeakingStatus { NOT_SELF_MUTE, SELF_MUTE, SELF_UNMUTE_SPEAKING }

enum class VideoState { OFF, HIDE, SHOW, SYNC }

/** The statistics reported to the server, by their key. */
enum class StatisticEnum(val keyName: String) { RAISE_HAND_NUM("raiseHandNum") }

/** Orders the user list by join order or by name. */
class GNetUserComparator(private val orderType: Int) : Comparator<GNetUser> {
    companion object {
        const val JOIN_ORDER = 0
        const val NAME_ORDER = 1
    }

    override fun compare(a: GNetUser, b: GNetUser): Int =
        if (orderType == NAME_ORDER) (a.userName ?: "").compareTo(b.userName ?: "") else a.index.compareTo(b.index)
}
