/*
 * Builds and caches Retrofit service proxies per interface, resolving each one's base URL from a
 * stored value or its BaseUrl annotation. getService looks in the memory cache by the interface's
 * canonical name and, on a miss, calls create. create resolves the URL, parses any BindUrls
 * entries into urlMap, builds a Retrofit from the given or global config and returns the proxy.
 * addBaseUrl stores a new URL and evicts the cached proxy when the URL changes, so the next
 * getService rebuilds against it. refreshAllInstance drops every tracked service the same way.
 */
package com.cydelix.sdk.linkjoin

import com.sellelor.common.mvvm.GnetTool
import com.sellelor.common.mvvm.annotation.BaseUrl
import com.sellelor.common.mvvm.annotation.BindUrls
import com.sellelor.common.mvvm.http.BaseRetrofitConfig
import com.sellelor.common.mvvm.http.MemoryCache
import com.sellelor.common.utils.LogUtil
import com.sellelor.common.utils.store.DataStore
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import retrofit2.Retrofit

object RetrofitFactory {

    /**
     * Maps each non-empty BindUrls string to its parsed HttpUrl; HttpUrl.parse gives null for a
     * malformed string, so values may be null, and entries are never removed here.
     */
    val urlMap = HashMap<String, HttpUrl?>()

    /**
     * 内存缓存,只缓存Retrofit创建的ApiService实体,如果需要缓存其他，请自行创建Cache或者使用三方缓存
     */
    @Volatile
    var mMemoryCache: MemoryCache = MemoryCache()

    /**
     * Canonical names of services built through getService; refreshAllInstance walks it to know
     * which stored URLs and cached proxies to drop.
     */
    var mListCacheKey: MutableList<String> = mutableListOf()


    /**
     * 添加base url
     */
    @Synchronized
    fun <T> addBaseUrl(serviceClass: Class<T>, baseUrl: String) {
        // The canonical name is the one key shared by DataStore, mMemoryCache and mListCacheKey;
        // !! throws for classes with no canonical name, such as anonymous ones.
        val cacheKey = serviceClass.canonicalName!!
        val cache: String? = DataStore[cacheKey]
        // Only a changed URL evicts: stored "a" and new "b" deletes, evicts, then stores "b",
        // while re-adding "a" keeps the cached proxy.
        if (cache != baseUrl) {
            removeBaseUrl(serviceClass)
            DataStore.put(cacheKey, baseUrl)
        }
    }

    private fun <T> getBaseUrl(serviceClass: Class<T>): String? {
        val cacheKey = serviceClass.canonicalName
        return DataStore[cacheKey]
    }

    /**
     * 移除base url以及缓存的ApiService
     */
    private fun <T> removeBaseUrl(serviceClass: Class<T>) {
        val cacheKey = serviceClass.canonicalName!!
        removeBaseUrl(cacheKey)
    }


    /**
     * Clears all three places a key lives, so a later getService rebuilds from the annotation or a
     * newly added URL.
     */
    private fun removeBaseUrl(cacheKey: String) {
        DataStore.delete(cacheKey)
        mMemoryCache.remove(cacheKey)
        mListCacheKey.remove(cacheKey)
    }


    @Synchronized
    fun <T> create(clz: Class<T>, retrofitConfig: BaseRetrofitConfig? = null): T {
        // Throws IllegalArgumentException when neither a stored URL nor a BaseUrl annotation
        // exists.
        val baseUrl: String = prepareBaseUrl(clz)
        LogUtil.i("RetrofitFactory", "create(${clz.canonicalName}): [ $baseUrl ]")
        prepareOtherUrls(clz)
        // A caller-supplied config takes priority; otherwise GnetTool's global config builds the
        // Retrofit.
        val retrofit: Retrofit =
            retrofitConfig?.initRetrofit(baseUrl) ?: GnetTool.retrofitConfig.initRetrofit(baseUrl)
        val cacheKey: String = clz.canonicalName!!
        mMemoryCache.put(cacheKey, retrofit.create(clz))
        return mMemoryCache.get(cacheKey) as T
    }


    @Synchronized
    fun <T>getService(serviceClass: Class<T>,retrofitConfig: BaseRetrofitConfig? = null):T {
        val cacheKey = serviceClass.canonicalName
        // On a miss the new proxy is cached under the canonical name and recorded once in
        // mListCacheKey; on a hit no Retrofit is built.
        var proxy = if (!mMemoryCache.contains(cacheKey!!)) {
            create(serviceClass,retrofitConfig)?.apply {
                mMemoryCache.put(cacheKey, this)
                if (!mListCacheKey.contains(cacheKey)) {
                    mListCacheKey.add(cacheKey)
                }
            }
        } else {
            mMemoryCache.get(cacheKey)
        }
        return proxy as T
    }

    /**
     * Evicts every tracked service and deletes its stored URL, so each next getService falls back
     * to the BaseUrl annotation.
     */
    @Synchronized
    fun refreshAllInstance() {
        // removeBaseUrl also removes from mListCacheKey, so iterate over a copy
        mListCacheKey.toList().forEach { key ->
            removeBaseUrl(key)
        }
        mListCacheKey.clear()
    }


    /**
     * 准备其他Url,并放入缓存
     */
    private fun <T> prepareOtherUrls(clz: Class<T>) {
        clz.getAnnotation(BindUrls::class.java)?.let {
            it.values.let {
                // Empty strings are skipped; a repeated URL just overwrites its own entry.
                it.filter { it.isNotEmpty() }.let {
                    it.forEach { url ->
                        urlMap[url] = url.toHttpUrlOrNull()
                    }
                }
            }
        }
    }

    /**
     * 准备BaseUrl
     */
    private fun <T> prepareBaseUrl(clz: Class<T>): String {
        var baseUrl: String? = getBaseUrl(clz)
        val allBaseUrl = clz.getAnnotation(BaseUrl::class.java)?.value
        if (baseUrl.isNullOrEmpty()) {
            //如果在动态获取时,baseUrl被移除,则抛出异常,检查代码健壮性
            if (allBaseUrl == null) {
                throw IllegalArgumentException("${clz.canonicalName} base url is null")
            }
            baseUrl = allBaseUrl
        }
        return baseUrl
    }

}
