/*
 * Works out the on-screen size of an image message, keeping the source aspect ratio while fitting
 * each side between the minimum and maximum sizes in pixels.
 */
@file:JvmName("TeamMessageImageContentBinderKt")

package com.cydelix.meeting.team.adapter

import com.cydelix.common.utils.getDp
import kotlin.ranges.coerceAtLeast

private val MAX_IMAGE_SIZE = 150.getDp()
private val MIN_IMAGE_SIZE = 50.getDp()

internal fun makeImageViewSize(origin_width: Int, origin_height: Int): IntArray {
  if (origin_width == 0 || origin_height == 0) {
    return intArrayOf(MIN_IMAGE_SIZE, MIN_IMAGE_SIZE)
  }
  val aspect = origin_width / origin_height.toFloat()
  var width = origin_width
  var height = origin_height
  // With density 1, so the limits are 50 and 150, a 300×100 image becomes 150×50. A 40×400 image
  // first grows to 50×500, then shrinks to 15×150, and the final clamp returns 50×150.
  if (width < MIN_IMAGE_SIZE || height < MIN_IMAGE_SIZE) {
    if (width > height) {
      height = MIN_IMAGE_SIZE
      width = (height * aspect).toInt()
    } else {
      width = MIN_IMAGE_SIZE
      height = (width / aspect).toInt()
    }
  }
  if (width > MAX_IMAGE_SIZE || height > MAX_IMAGE_SIZE) {
    if (width > height) {
      width = MAX_IMAGE_SIZE
      height = (width / aspect).toInt()
    } else {
      height = MAX_IMAGE_SIZE
      width = (height * aspect).toInt()
    }
  }
  return intArrayOf(width.coerceAtLeast(MIN_IMAGE_SIZE), height.coerceAtLeast(MIN_IMAGE_SIZE))
}
