/*
 * Loads the bundled beauty configuration and stores per-user beauty status as JSON files in a
 * user-specific directory. Each read method creates a missing file, fills it through the matching
 * write method, and then parses it with Gson, so a first read returns the defaults that were just
 * written. All writes go through one helper. The asset configuration is parsed once and cached,
 * and readBeautifyStatus depends on it for its defaults.
 */
package com.cydelix.beauty.bean

import android.content.Context
import com.sellelor.common.utils.file.FileManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.cydelix.TangSdkApp
import com.cydelix.beauty.vm.BeautyViewModel
import com.cydelix.service.ConfigService
import java.io.File
import java.io.InputStreamReader
import java.nio.charset.Charset

/**
 * 美颜相关配置及状态文件读写
 */
object BeautyConfig {
    //页面类型
    enum class BeautyStatusEnum(val str: String, val path: String) {
        /**
         * str is the middle part of string resource names in getBeautyString, and path is the file
         * name appended to the user directory; COMMON's empty str yields names like
         * gnet_beauty__title with two underscores.
         */
        COMMON("", "/common.json"),
        BACKGROUND("background", "/background.json"),
        DECOR("decor", "/decor.json"),
        BEAUTIFY("beautify", "/beautify.json"),
        EFFECT("effect", "/effect.json")
    }

    /**
     * Filled lazily by getData and reused for the lifetime of the object.
     */
    private lateinit var loaded: BeautyData

    private fun getBeautyUserPath(): String {
        // Falls back to 0 when there is no meeting request or its userId is null, so all such
        // cases share one directory; for userId 42 the path ends in /Beauty/42.
        val path =
                FileManager.getAppDir().absolutePath + "/Beauty/" + (ConfigService.getMeetingReq()?.userId
                        ?: 0)
        File(path).mkdirs()
        return path
    }

    fun getUserCustomPath(): String {
        val path = getBeautyUserPath() + "/custom"
        File(path).mkdirs()
        return path
    }

    fun getBeautyString(
            context: Context,
            type: BeautyStatusEnum,
            title: String?
    ): String? {
        // Resolves the name against the package of BeautyViewModel.context; for type BEAUTIFY and
        // title eye it looks up gnet_beauty_beautify_eye, and an id of 0 means no such string,
        // which returns null.
        val resId = context.resources.getIdentifier(
                "gnet_beauty_" + type.str + "_" + title,
                "string",
                BeautyViewModel.context.packageName
        )
        if (resId != 0) {
            return BeautyViewModel.getString(resId)
        }
        return null
    }

    val data: BeautyData get() {
        // Only the first call reads ai_config.json from assets; later calls return the cached
        // instance.
        if (!::loaded.isInitialized) {
            val inputStreamReader =
                    InputStreamReader(
                            TangSdkApp.appContext.assets.open("beauty/ai_config.json"),
                            Charset.defaultCharset()
                    )
            loaded = inputStreamReader.use {
                Gson().fromJson<BeautyData>(
                        it, object : TypeToken<BeautyData>() {}.type
                )
            }
        }
        return loaded
    }

    @Throws(Exception::class)
    fun readCommonStatus(): BeautyCommonStatus {
        val file = File(getBeautyUserPath() + BeautyStatusEnum.COMMON.path)
        if (!file.exists()) {
            // The file is created and defaults are written before the read below, so a missing
            // file never reaches Gson; the default here has front mirroring on.
            file.createNewFile()
            writeCommonStatus(BeautyCommonStatus(true))
        }
        return Gson().fromJson<BeautyCommonStatus>(
                FileManager.readFile(file.absolutePath, Charset.defaultCharset().name()),
                object : TypeToken<BeautyCommonStatus>() {}.type
        )
    }

    fun readBackgroundStatus(): BeautyBackgroundStatus {
        val file = File(getBeautyUserPath() + BeautyStatusEnum.BACKGROUND.path)
        if (!file.exists()) {
            file.createNewFile()
            // On first use the background defaults to the green colour type, with the other fields
            // null, false or 0.
            writeBackgroundStatus(BeautyBackgroundStatus(null, false, BeautyColorEnum.COLOR_GREEN.type, null, 0))
        }
        return Gson().fromJson<BeautyBackgroundStatus>(
                FileManager.readFile(file.absolutePath, Charset.defaultCharset().name()),
                object : TypeToken<BeautyBackgroundStatus>() {}.type
        )
    }

    fun readBeautifyStatus(): BeautyBeautifyStatus {
        val file = File(getBeautyUserPath() + BeautyStatusEnum.BEAUTIFY.path)
        if (!file.exists()) {
            file.createNewFile()
            val beautifyStatus = BeautyBeautifyStatus(null, 0f, 0f, 0f, 0f, arrayListOf())
            // Only list entries with the ids eye, face, skin and light set a default; other ids
            // are ignored, and unmatched fields stay 0.
            for (beautyBeautifyItem in data.beauty.beautyList) {
                when (beautyBeautifyItem.id) {
                    "eye" -> beautifyStatus.eye = beautyBeautifyItem.default.toFloat()
                    "face" -> beautifyStatus.face = beautyBeautifyItem.default.toFloat()
                    "skin" -> beautifyStatus.skin = beautyBeautifyItem.default.toFloat()
                    "light" -> beautifyStatus.light = beautyBeautifyItem.default.toFloat()
                }
            }
            writeBeautifyStatus(beautifyStatus)
        }
        return Gson().fromJson<BeautyBeautifyStatus>(
                FileManager.readFile(file.absolutePath, Charset.defaultCharset().name()),
                object : TypeToken<BeautyBeautifyStatus>() {}.type
        )
    }

    fun readEffectStatus(): BeautyEffectStatus {
        val file = File(getBeautyUserPath() + BeautyStatusEnum.EFFECT.path)
        if (!file.exists()) {
            file.createNewFile()
            writeEffectStatus(BeautyEffectStatus(null))
        }
        return Gson().fromJson<BeautyEffectStatus>(
                FileManager.readFile(file.absolutePath, Charset.defaultCharset().name()),
                object : TypeToken<BeautyEffectStatus>() {}.type
        )
    }


    /**
     * Reads and writes both use the platform default charset, so the stored bytes match what the
     * readers expect.
     */
    private fun writeStatus(path: String, obj: Any) {
        val file = File(getBeautyUserPath() + path)
        FileManager.writeFile(
                file.absolutePath, Gson().toJson(obj), Charset.defaultCharset().name(), true
        )
    }

    fun writeCommonStatus(status: BeautyCommonStatus) {
        writeStatus(BeautyStatusEnum.COMMON.path, status)
    }

    fun writeBackgroundStatus(status: BeautyBackgroundStatus) {
        writeStatus(BeautyStatusEnum.BACKGROUND.path, status)
    }

    fun writeBeautifyStatus(status: BeautyBeautifyStatus) {
        writeStatus(BeautyStatusEnum.BEAUTIFY.path, status)
    }

    fun writeEffectStatus(status: BeautyEffectStatus) {
        writeStatus(BeautyStatusEnum.EFFECT.path, status)
    }


}
