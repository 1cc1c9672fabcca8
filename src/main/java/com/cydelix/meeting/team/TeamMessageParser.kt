/*
 * Turns a raw team chat string into a TeamMessage. The string is read as JSON, with a type code
 * under "t" and a Base64 payload under "d". The payload is decoded as UTF-8 and then interpreted
 * by type. Input that is not JSON becomes a TEXT message carrying the raw string, and any other
 * failure yields an UNKNOWN message with null data.
 */
package com.cydelix.meeting.team

import android.util.Base64
import com.sellelor.common.utils.LogUtil
import com.blankj.utilcode.util.GsonUtils
import com.cydelix.meeting.team.bean.TeamImageData
import com.cydelix.meeting.team.bean.TeamMessage
import com.cydelix.meeting.team.bean.TeamMessageContentType
import org.json.JSONException
import org.json.JSONObject
import java.nio.charset.Charset

class TeamMessageParser {

    fun parseMessage(userId: Long, timestamp: Long, message: String): TeamMessage {
        try {
            val json = JSONObject(message)
            val type = TeamMessageContentType.fromValue(json.optInt("t"))
            val transformedData = json.optString("d")
            val data = parseDataByType(transformedData, type)
            return TeamMessage(userId, timestamp, type, data)
        } catch (e: JSONException) {
            LogUtil.w("TeamMessageParser", "parse failed: not json, consider this as a plain text message")
            return TeamMessage(userId, timestamp, TeamMessageContentType.TEXT, message)
        } catch (t: Throwable) {
            LogUtil.w("TeamMessageParser", "parse failed: $t, consider this as an unknown message")
            return TeamMessage(userId, timestamp, TeamMessageContentType.UNKNOWN, null)
        }
    }

    private fun parseDataByType(
        transformedData: String,
        type: TeamMessageContentType
    ): Any? {
        // Decoding happens before the type is checked, so a malformed payload of any type throws
        // and ends up as UNKNOWN; TEXT keeps the decoded string, IMAGE is parsed by Gson, and all
        // other types get null data.
        val decodedData = String(Base64.decode(transformedData, Base64.DEFAULT), Charset.forName("UTF-8"))
        return when (type) {
            TeamMessageContentType.TEXT -> decodedData
            TeamMessageContentType.IMAGE -> GsonUtils.fromJson(decodedData, TeamImageData::class.java)
            else -> null
        }
    }

}
