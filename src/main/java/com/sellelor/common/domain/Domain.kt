/*
 * Picks one address configuration out of a JSON array in the app's assets and serves its sections.
 * init reads the file and stores in domainObject the entry whose applicationId equals the package
 * name, or else the first entry. The getters then return the online or offline string of the ums,
 * cas or box section, or the meeting array. init must run first, because until then domainObject
 * is empty and the getters' !! throws.
 */
package com.sellelor.common.domain

import android.content.Context
import android.util.Log
import java.io.IOException
import org.json.JSONArray
import org.json.JSONObject

object Domain {
    private const val TAG = "Domain"
    private var domainObject = JSONObject()

    @JvmOverloads
    fun init(context: Context, domainFileName: String = "domain.json") {
        val applicationId = context.applicationInfo.packageName
        val jsonStr = readAssertData(context, domainFileName)
        try {
            val jsonArray = JSONArray(jsonStr)
            val size = jsonArray.length()
            // The first entry is kept as the fallback when no applicationId matches.
            domainObject = jsonArray.optJSONObject(0)
            for (i in 0 until size) {
                val item = jsonArray.optJSONObject(i)
                if (item.optString("applicationId") == applicationId) {
                    domainObject = item
                    return
                }
            }
        } catch (e: Exception) {
            // Parse failures are only logged, including those caused by the empty string returned
            // for an unreadable asset. domainObject keeps its earlier value, or the first entry if
            // that was already assigned.
            Log.e(TAG, e.message ?: "parser domain.json error")
        }
    }

    fun getDomainObject(): JSONObject {
        return domainObject
    }

    /**
     * 获取ums地址
     */
    fun getUms(isOnline: Boolean = true): String {
        val objectT = domainObject.optJSONObject("ums")!!
        // optString returns an empty string when the chosen key is absent.
        return if (isOnline) objectT.optString("online") else objectT.optString("offline")
    }

    /**
     * 获取cas的地址
     */
    fun getCas(isOnline: Boolean = true): String {
        val objectT = domainObject.optJSONObject("cas")!!
        return if (isOnline) objectT.optString("online") else objectT.optString("offline")
    }

    /**
     * 获取box地址
     * @param isOnline Boolean
     * @return String
     */
    fun getBox(isOnline: Boolean = true): String {
        val objectT = domainObject.optJSONObject("box")!!
        return if (isOnline) objectT.optString("online") else objectT.optString("offline")
    }

    /**
     * 获取会议地址
     * @return JSONArray
     */
    fun getMeeting(): JSONArray {
        return domainObject.optJSONArray("meeting")!!
    }

    /**
     * 从assets目录中读取文件内容
     */
    private fun readAssertData(context: Context, fileName: String): String {
        // Stays empty if the asset cannot be opened or read, which makes the JSONArray parse in
        // init fail.
        var strContent = ""
        try {
            context.assets.open(fileName).apply {
                val b = ByteArray(available())
                read(b)
                close()
                strContent = String(b)
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return strContent
    }
}
