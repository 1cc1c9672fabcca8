/*
 * Log entry with level, tag and message, plus a tag builder.
 */
package com.sellelor.interaction.data.request

data class LogBean(val level: Int? = 0, val tag: String?, var message: String?) {
    companion object {
        const val JS_LOG_PREFIX = "JS-INTERRACTION"
    }

    /**
     * A null, empty or literal "null" tag yields only the prefix; otherwise the result is prefix,
     * hyphen, tag.
     */
    fun TAG(): String {
        return "$JS_LOG_PREFIX${if (tag.isNullOrEmpty() || tag == "null") "" else "-$tag"}"
    }
}
