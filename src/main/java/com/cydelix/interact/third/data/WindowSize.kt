/*
 * Holds nullable window width, height and position, serializable through java.io.Serializable.
 */
package com.cydelix.interact.third.data

import java.io.Serializable

data class WindowSize(val width: Float?, val height: Float?, val position: String?) : Serializable
