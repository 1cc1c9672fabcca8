package com.cydelix.data

import com.google.gson.Gson
import com.cydelix.sdk.ConferenceReq

/**
 * The join string of the newer generation: everything the older CmdlineBean reads from it, plus
 * the live flag ("live"), hardware video ("hwv") and the user list order ("attendeeSeq").
 */
class CmdlineBean : com.cydelix.tangmeeting.bean.CmdlineBean() {
    var live: Int = 0
    var hwv: Int = 0
    var attendeeSeq: Int? = null
    var share: Int? = null

    /** A signed-in account joined (the join string names its ums user), not a guest. */
    fun isLogin(): Boolean = (umsUserId?.toLongOrNull() ?: 0L) > 0L

    companion object {
        /** Reads a join string such as `cid="1" huid="2" ... live="1"`. */
        @JvmStatic
        fun parse(joinKey: String): CmdlineBean {
            val gson = Gson()
            val base = com.cydelix.tangmeeting.bean.CmdlineBean.parse(joinKey, ConferenceReq(null, null, null))
            return gson.fromJson(gson.toJson(base), CmdlineBean::class.java).apply {
                val map = parseToMap(joinKey) ?: emptyMap<String, String>()
                live = map["live"]?.toIntOrNull() ?: 0
                hwv = map["hwv"]?.toIntOrNull() ?: 0
                attendeeSeq = map["attendeeSeq"]?.toIntOrNull()
                share = map["share"]?.toIntOrNull()
            }
        }
    }
}
