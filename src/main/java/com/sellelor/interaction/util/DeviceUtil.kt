/*
 * Converts dp to pixels, adding 0.5 so truncation rounds.
 */
package com.sellelor.interaction.util

import android.content.Context

fun Context.dp2px(dp: Int) = (this.resources.displayMetrics.density * dp + 0.5f).toInt()

@JvmName("dp2pxOf")
fun dp2px(context: Context, dp: Int) = context.dp2px(dp)
