package com.sellelor.common.mvvm.http

import java.util.concurrent.ConcurrentHashMap

/** Created Retrofit services by key, so each service interface is built once. */
class MemoryCache {
    private val cache = ConcurrentHashMap<String, Any>()

    fun put(key: String?, value: Any?) {
        if (key != null && value != null) cache[key] = value
    }

    fun get(key: String?): Any? = key?.let { cache[it] }

    fun contains(key: String?): Boolean = key != null && cache.containsKey(key)

    fun clear() = cache.clear()

    fun remove(key: String?) {
        key?.let { cache.remove(it) }
    }
}
