/*
 * Creates and caches Retrofit service proxies, keyed by the service class's canonical name. The
 * base URL is a value stored in DataStore under that name, with the class's @BaseUrl annotation as
 * the fallback. addBaseUrl changes that value and evicts the cached service, so the next
 * getService rebuilds it. refreshAllInstance drops every service created through getService,
 * together with its stored URL.
 */
package com.sellelor.common.mvvm.http

import com.sellelor.common.mvvm.GnetTool
import com.sellelor.common.mvvm.annotation.BaseUrl
import com.sellelor.common.mvvm.annotation.BindUrls
import com.sellelor.common.utils.LogUtil
import com.sellelor.common.utils.store.DataStore
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import retrofit2.Retrofit

object RetrofitFactory {

    val urlMap = HashMap<String, HttpUrl?>()
    @Volatile
    var mMemoryCache = MemoryCache()
    /**
     * Canonical names of services created through getService, each listed once. refreshAllInstance
     * walks this list.
     */
    var mListCacheKey: MutableList<String> = ArrayList()

    @Synchronized
    fun <T> addBaseUrl(serviceClass: Class<T>, baseUrl: String) {
        val canonicalName: String =
            serviceClass.canonicalName!!
        val realBaseUrl = DataStore.get<String>(canonicalName)
        if (realBaseUrl != baseUrl) {
            removeBaseUrl(serviceClass)
            DataStore.put(canonicalName, baseUrl)
        }
    }

    private fun <T> getBaseUrl(serviceClass: Class<T>) =
        DataStore.get<String>(serviceClass.canonicalName)

    private fun <T> removeBaseUrl(serviceClass: Class<T>) {
        val canonicalName: String? = serviceClass.canonicalName
        removeBaseUrl(canonicalName!!)
    }

    private fun removeBaseUrl(cacheKey: String) {
        DataStore.delete(cacheKey)
        mMemoryCache.remove(cacheKey)
        mListCacheKey.remove(cacheKey)
    }

    @Synchronized
    fun <T> create(clz: Class<T>, retrofitConfig: BaseRetrofitConfig? = null): T {
        val baseUrl: String = prepareBaseUrl(clz)
        LogUtil.i("RetrofitFactory", "create(${clz.canonicalName}): [ $baseUrl ]")
        prepareOtherUrls(clz)
        // A config passed in for this call wins; otherwise the global config from GnetTool builds
        // the Retrofit.
        val retrofit: Retrofit = retrofitConfig?.initRetrofit(baseUrl) ?: GnetTool.retrofitConfig.initRetrofit(baseUrl)
        val canonicalName = clz.canonicalName
        mMemoryCache.put(canonicalName, retrofit.create(clz))
        return mMemoryCache.get(canonicalName) as T
    }

    @Synchronized
    fun <T> getService(serviceClass: Class<T>, retrofitConfig: BaseRetrofitConfig? = null): T {
        val canonicalName: String =
            serviceClass.canonicalName!!
        val service: Any? = if (!mMemoryCache.contains(canonicalName)) {
            val createdService: T = create(serviceClass, retrofitConfig)
            mMemoryCache.put(canonicalName, createdService)
            if (!mListCacheKey.contains(canonicalName)) {
                mListCacheKey.add(canonicalName)
            }
            createdService
        } else {
            mMemoryCache.get(canonicalName)
        }
        return service as T
    }

    @Synchronized
    fun refreshAllInstance() {
        // Iterate over a copy since removeBaseUrl also removes from mListCacheKey
        for (cacheKey in mListCacheKey.toList()) {
            // Deleting the stored URL means rebuilt services go back to their @BaseUrl value.
            removeBaseUrl(cacheKey)
        }
        mListCacheKey.clear()
    }

    private fun <T> prepareOtherUrls(clz: Class<T>) {
        clz.getAnnotation(BindUrls::class.java)?.let {
            it.values?.let { bindUrls ->
                bindUrls
                    .filter { s -> s.isNotEmpty() }
                    .forEach { url -> urlMap[url] = url.toHttpUrlOrNull() }
            }
        }
    }

    private fun <T> prepareBaseUrl(clz: Class<T>): String {
        val dynamicBaseUrl: String? = getBaseUrl(clz)
        val configBaseUrl: String? = clz.getAnnotation(BaseUrl::class.java)?.value
        // An empty or missing stored URL falls back to the annotation. If the annotation is also
        // absent, creation fails with IllegalArgumentException.
        return if (dynamicBaseUrl.isNullOrEmpty()) {
            configBaseUrl ?: throw IllegalArgumentException("${clz.canonicalName} base url is null")
        } else dynamicBaseUrl
    }

}
