/*
 * Keeps one lazily created instance per BaseService subclass in a shared map, and builds Retrofit
 * clients for several HTTP APIs, each bound to its own base URL. The getter objects in this
 * package read and fill the same map, so release() resets their services too. Network calls go
 * through request(), which runs the block in a new MainScope coroutine and hands the result or a
 * KThrowable to callbacks.
 */
package com.cydelix.service

import com.sellelor.common.mvvm.http.BaseRetrofitConfig
import com.sellelor.common.mvvm.http.RetrofitFactory
import com.sellelor.common.mvvm.http.exception.KThrowable
import com.cydelix.api.API
import com.cydelix.service.base.ApiService
import com.cydelix.service.base.BaseService
import com.cydelix.service.base.MeetingApiService
import com.cydelix.service.base.UsApiService
import com.cydelix.service.custom.CustomLayoutApiService
import com.cydelix.service.custom.CustomLayoutRetrofitConfig
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

object ServiceManager {
    /**
     * Keyed by the concrete service class, and cleared only by release().
     */
    @get:JvmName("serviceMapValue")
    val serviceMap: HashMap<Class<out BaseService>, BaseService> = HashMap()

    fun getServiceMap() = serviceMap

    /** The service of the given class, created on the first lookup as getService does. */
    @Suppress("UNCHECKED_CAST")
    operator fun <T : BaseService> get(cls: Class<T>): T = serviceMap.getOrPut(cls) { cls.newInstance() } as T

    /**
     * Creates T with its public no-arg constructor on the first lookup, then returns that same
     * object until release() empties the map.
     */
    inline fun <reified T : BaseService> getService(): T {
        if (serviceMap[T::class.java] == null) {
            serviceMap[T::class.java] = T::class.java.newInstance()
        }
        return serviceMap[T::class.java] as T
    }

    // the shared services, as StreamService reads them (each created on first use)
    val userService: UserService get() = UserServiceGetter()
    val userExtService: UserExtService get() = UserExtServiceGetter()
    val desktopService: DesktopService get() = DesktopServiceGetter()
    val deviceService: DeviceService get() = DeviceServiceGetter()
    val videoService: VideoService get() = VideoServiceGetter()
    val whiteboardService: WhiteboardService get() = WhiteboardServiceGetter()
    val meetingService: MeetingService get() = MeetingServiceGetter()
    val syncService: SyncService get() = SyncServiceProvider()
    val waitingRoomService: com.cydelix.meeting.waiting.WaitingRoomService get() = WaitingRoomServiceProvider()

    fun apiService(): ApiService {
        RetrofitFactory.addBaseUrl(ApiService::class.java, API.uniformHostUrl)
        return RetrofitFactory.getService(ApiService::class.java)
    }

    fun meetingApiService(): MeetingApiService {
        RetrofitFactory.addBaseUrl(MeetingApiService::class.java, API.meetServiceUrl)
        return RetrofitFactory.getService(MeetingApiService::class.java)
    }

    fun customLayoutApiService(): CustomLayoutApiService {
        RetrofitFactory.addBaseUrl(CustomLayoutApiService::class.java, API.meetServiceUrl)
        return RetrofitFactory.getService(
            CustomLayoutApiService::class.java,
            CustomLayoutRetrofitConfig()
        )
    }

    fun usService(): UsApiService {
        RetrofitFactory.addBaseUrl(UsApiService::class.java, API.usServerUrl)
        // The anonymous subclass overrides nothing, so the default BaseRetrofitConfig settings
        // apply.
        return RetrofitFactory.getService(UsApiService::class.java, object : BaseRetrofitConfig() {})
    }

    fun release() {
        val values = serviceMap.values
        for (value in values) {
            // Every cached service is released before the map is cleared, so the next lookup
            // builds a fresh instance.
            value.release()
        }
        serviceMap.clear()
    }

    /**
     * 请求数据统一的方法
     * @param requestBlock 请求数据
     * @param success 请求返回的结果
     * @param error 请求返回的错误
     */
    fun <T> request(api1: suspend () -> T, result: (T) -> Unit) = request(requestBlock = api1, success = result)

    fun <T> request(
        requestBlock: suspend () -> T,
        success: (T) -> Unit,
        error: (KThrowable) -> Unit = {}
    ) {
        MainScope().launch {
            try {
                // success runs only when requestBlock returns without throwing, and only
                // KThrowable is routed to error.
                success(requestBlock())
            } catch (e: KThrowable) {
                error(e)
            }
        }
    }
}
