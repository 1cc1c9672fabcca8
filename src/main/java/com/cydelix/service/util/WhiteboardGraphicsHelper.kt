/*
 * Turns the engine's annotation events into the JSON the comment web view is handed: the stream and
 * page a clear applies to, a laser pointer's position, an added figure (its id and the shape info the
 * page drew) and the stream of a removed one.
 */
package com.cydelix.service.util

import com.tang.meetingsdk.IAddGraphicsData
import com.tang.meetingsdk.IRemoveGraphicsData
import org.json.JSONObject
import org.json.JSONTokener

object WhiteboardGraphicsHelper {
    fun convertAddFigure2Json(streamId: Long, data: IAddGraphicsData): String = JSONObject().put("streamId", streamId)
        .put("figureId", data.GraphicID()).put("data", JSONTokener(data.ShapeInfo() ?: "null").nextValue()).toString()

    fun convertDelFigure2Json(streamId: Long, data: IRemoveGraphicsData): String =
        JSONObject().put("streamId", streamId).put("action", "delete").toString()

    fun convertClear2Json(streamId: Long, pageId: Long): String =
        JSONObject().put("streamId", streamId).put("pageId", pageId).toString()

    fun convertUpdateLaser2Json(x: Int, y: Int): String =
        JSONObject().put("x", x).put("y", y).toString()
}
