/*
 * What the annotation page sends through its bridge: a figure (shape, graffiti or arrow laser) with
 * its id and the page's own shape data, and the laser pointer's position.
 */
package com.cydelix.comment.jsrequest

import com.google.gson.JsonElement

data class GraphicalData(val figureId: Long, val data: JsonElement?)

data class PaintDataBean(val figureId: Long, val data: JsonElement?)

data class LaserDataBean(val x: Double, val y: Double)
