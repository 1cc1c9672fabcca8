/*
 * What the annotation page sends through its bridge: a figure (shape, graffiti or arrow laser) with
 * its id and the page's own shape data, and the laser pointer's position.
 */
package com.cydelix.comment.jsrequest

data class GraphicalData(val figureId: Long, val data: Any?)

data class PaintDataBean(val figureId: Long, val data: Any?)

data class LaserDataBean(val x: Double, val y: Double)
