package com.sellelor.settings

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Handler
import android.os.Looper
import com.google.gson.Gson
import com.sellelor.settings.api.ISettingsLocal
import com.sellelor.settings.api.ISettingsProxy
import com.sellelor.settings.ui.SettingsActivity
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.IOException

/**
 * The settings module: local settings in shared preferences, and the user's settings read from the settings
 * server (the proxy's getSettingApiUrl, with its headers) after login.
 */
object SettingsApi {
    private const val CONFIG_PATH = "config/get"
    private var prefs: SharedPreferences? = null
    var proxy: ISettingsProxy? = null
        private set
    var configData: ConfigData? = null
        private set

    fun init(context: Context, proxy: ISettingsProxy, complete: (Boolean, ConfigData?) -> Unit) {
        this.proxy = proxy
        prefs = context.applicationContext.getSharedPreferences("gnet_settings", Context.MODE_PRIVATE)
        val base = proxy.getSettingApiUrl()
        val main = Handler(Looper.getMainLooper())
        if (base.isEmpty()) {
            complete(false, null)
            return
        }
        val client = OkHttpClient.Builder()
            .addInterceptor(proxy.getHeaderInterceptor())
            .addInterceptor(proxy.getSessionTimeoutInterceptor())
            .build()
        val url = base.trimEnd('/') + "/" + CONFIG_PATH
        client.newCall(Request.Builder().url(url).build()).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                main.post { complete(false, null) }
            }

            override fun onResponse(call: Call, response: Response) {
                val data = response.use {
                    if (it.isSuccessful) runCatching { Gson().fromJson(it.body?.string(), ConfigData::class.java) }.getOrNull() else null
                }
                configData = data
                main.post {
                    complete(data != null, data)
                    if (data != null) proxy.onSettingsUpdated()
                }
            }
        })
    }

    fun get(attribute: ISettingsLocal.Attribute): String =
        prefs?.getString(attribute.name, attribute.default) ?: attribute.default

    fun set(attribute: ISettingsLocal.Attribute, value: String) {
        prefs?.edit()?.putString(attribute.name, value)?.apply()
    }

    fun launchSetting(activity: Activity) {
        activity.startActivity(Intent(activity, SettingsActivity::class.java))
    }
}
