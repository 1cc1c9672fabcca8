/*
 * Converts JSON to and from objects via GsonUtils, returning null on any failure.
 */
package com.cydelix.common.utils

import com.blankj.utilcode.util.GsonUtils

inline fun <reified T : Any> String.fromJson() = try {
    GsonUtils.fromJson(this, T::class.java)
} catch (e: Throwable) {
    null
}

fun <T> T.toJson() = try {
    GsonUtils.toJson(this)
} catch (e: Throwable) {
    null
}
