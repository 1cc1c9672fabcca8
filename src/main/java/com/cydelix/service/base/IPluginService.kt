/*
 * Abstract plugin contract: install a PluginService.Plugin, find its directory or per-platform
 * resource path, and check its availability or download state.
 */
package com.cydelix.service.base

import com.cydelix.service.PluginService

abstract class IPluginService : BaseService() {
    //获取插件安装目录
    abstract fun getPluginDirPath(): String

    //获取插件安装目录
    abstract fun getPluginDirPath(plugin: PluginService.Plugin): String?
    abstract fun getPluginResourcePath(plugin: PluginService.Plugin, platformId: String): String
    abstract fun installPlugin(plugin: PluginService.Plugin)

    //检查插件
    abstract fun checkAvailable(plugin: PluginService.Plugin, checkLost: Boolean = false): Boolean
    abstract fun isDownloading(plugin: PluginService.Plugin): Boolean
}
