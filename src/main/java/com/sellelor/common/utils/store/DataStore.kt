package com.sellelor.common.utils.store

import android.content.Context
import android.content.SharedPreferences
import java.util.concurrent.ConcurrentHashMap

/**
 * Key-value store of the SDK: every value is held in memory, and strings, numbers and booleans are
 * also written to preferences, so they outlive the process.
 */
object DataStore {
    private const val NAME = "gnet_data_store"
    private val values = ConcurrentHashMap<String, Any>()
    private var prefs: SharedPreferences? = null

    class Builder(private val context: Context) {
        fun build() {
            prefs = context.getSharedPreferences(NAME, Context.MODE_PRIVATE)
            prefs?.all?.forEach { (key, value) -> if (value != null && !values.containsKey(key)) values[key] = value }
        }
    }

    fun init(context: Context): Builder = Builder(context.applicationContext)

    fun put(key: String, value: Any?) {
        if (value == null) {
            delete(key)
            return
        }
        values[key] = value
        prefs?.edit()?.apply {
            when (value) {
                is String -> putString(key, value)
                is Int -> putInt(key, value)
                is Long -> putLong(key, value)
                is Boolean -> putBoolean(key, value)
                is Float -> putFloat(key, value)
                else -> return
            }
            apply()
        }
    }

    @Suppress("UNCHECKED_CAST")
    operator fun <T> get(key: String?, default: T? = null): T? = (key?.let { values[it] } as T?) ?: default

    /** With a non-null default the answer is never null. */
    @JvmName("getOrDefault")
    fun <T : Any> get(key: String?, default: T): T = (key?.let { values[it] } as T?) ?: default

    fun delete(key: String) {
        values.remove(key)
        prefs?.edit()?.remove(key)?.apply()
    }
}
