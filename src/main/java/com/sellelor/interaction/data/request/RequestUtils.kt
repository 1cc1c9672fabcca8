/*
 * Turns a JSON string into an object of the caller's reified type.
 */
package com.sellelor.interaction.data.request

import com.blankj.utilcode.util.GsonUtils

object RequestUtils {
    inline fun <reified T> processParam(param: String): T? {
        return GsonUtils.fromJson(param, T::class.java)
    }
}
