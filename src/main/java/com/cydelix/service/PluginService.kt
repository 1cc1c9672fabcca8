/*
 * Manages downloadable plugins on top of the SDK's PluginManager: construction configures the
 * manager with the plugin directory and server settings, then callers ask checkAvailable whether a
 * plugin is ready and call installPlugin to fetch it. Install progress and outcome are pushed to
 * every registered PluginServiceCallBack. isDownloading and downloadPlugin together allow one
 * install at a time. All paths live under the app directory's Plugin folder.
 */
package com.cydelix.service

import com.sellelor.common.utils.LogUtil
import com.sellelor.common.utils.file.FileManager
import com.cydelix.sdk.callback.PluginInstallCallback
import com.cydelix.service.base.IPluginService
import com.tang.pluginmgr.UpgradeInfo
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList

/**
 * 插件服务
 */
class PluginService : IPluginService() {
    /**
     * lazy invokes the provider once, on first use, and keeps its result, even null, for this
     * service's lifetime; it must stay declared above init, which reads it.
     */
    private val pluginManagerDelegate = lazy(PluginManagerProvider)
    /**
     * Shared install state: set when installPlugin gets a 0 result, and cleared in
     * onInstallResult.
     */
    private var isDownloading: Boolean = false
    private var downloadPlugin: Plugin? = null
    init {
        val dirPath = getPluginDirPath()
        val tempFilePath = File(dirPath, "temp")
        getPluginManager()?.let {
            val info = UpgradeInfo().apply {
                if (!ConfigService.getCmdline()?.deployment.isNullOrEmpty()) {
                    LogUtil.i(TAG, "deployment is ${ConfigService.getCmdline()?.deployment}")
                    env = ConfigService.getCmdline()?.deployment
                }
                // For updateServer "a|b", both download fields get "a" and upgradeServer gets "b";
                // without a "|", all three receive the whole string.
                downloadServer = ConfigService.getCmdline()?.updateServer?.substringBefore("|").orEmpty()
                downloadBackup = ConfigService.getCmdline()?.updateServer?.substringBefore("|").orEmpty()
                upgradeTempPath = tempFilePath.absolutePath.orEmpty()
                upgradeServer =  ConfigService.getCmdline()?.updateServer?.substringAfter("|").orEmpty()
            }
            val result = it.initPluginMgr(dirPath, info)
            LogUtil.i(TAG, "Plugin Init $result path: $dirPath tempFilePath: ${tempFilePath.absolutePath}")
        }
    }
    /**
     * Copy-on-write, so install callbacks can iterate the list while listeners register or
     * unregister.
     */
    private var pluginCallBackList = CopyOnWriteArrayList<PluginServiceCallBack>()
    enum class Plugin(val id: String) {
        FACE_UNITY("faceunity"),
        IMMERSIVE("faceunity")
    }
    enum class PluginStateEnum{
        START,LOADING,SUCCESS,FAIL
    }
    interface PluginServiceCallBack{
        fun onPluginLost(plugin: Plugin){}
        fun onPluginState(plugin: Plugin, state: PluginStateEnum, progress:Int = 0)
    }

    companion object {
        private const val TAG = "PluginService"
    }

    /**
     * Also creates the directory with mkdirs if it is absent, unlike the per-plugin variant below.
     */
    override fun getPluginDirPath(): String {
        return FileManager.getAppDir().absolutePath.plus("/Plugin").also {
            File(it).mkdirs()
        }
    }

    override fun getPluginDirPath(plugin: Plugin): String {
        return FileManager.getAppDir().absolutePath.plus("/Plugin")
            .plus("/")
            .plus(plugin.id)
    }

    /**
     * For id "faceunity" and platformId "p", yields
     * <appDir>/Plugin/faceunity/modules/background/p.
     */
    override fun getPluginResourcePath(plugin: Plugin, platformId: String): String {
        return when(plugin){
            Plugin.FACE_UNITY,Plugin.IMMERSIVE -> {
                FileManager.getAppDir()
                        .absolutePath.plus("/Plugin")
                        .plus("/")
                        .plus(plugin.id)
                        .plus("/modules")
                        .plus("/background")
                        .plus("/").plus(platformId)
            }
        }
    }

    /**
     * Maps the manager's state: 0 means ready; anything else, including a null manager, returns
     * false and, when checkLost is set, calls onPluginLost on each callback.
     */
    override fun checkAvailable(plugin: Plugin, checkLost: Boolean): Boolean {
        val available = getPluginManager()?.isPluginAvailable(plugin.id)
        return when (available?.state) {
            // 平台支持此插件并且已下载, 校验插件版本信息
            0 -> {
                LogUtil.i(TAG, "插件安装成功 ${plugin.id} ${available.path}")
                true
            }
            // 等待下载或者更新
            1 -> {
                if(checkLost)
                    pluginCallBackList.forEach { cb-> cb.onPluginLost(plugin) }
                LogUtil.i(TAG, "插件未安装或者需要升级")
                false
            }
            else -> {
                if(checkLost)
                    pluginCallBackList.forEach { cb-> cb.onPluginLost(plugin) }
                LogUtil.i(TAG, "不支持此插件或者发生错误")
                false
            }
        }
    }
    override fun installPlugin(plugin: Plugin) {
        // Skips everything if the plugin is already usable, so no START is sent for it.
        if(checkAvailable(plugin)){
            return
        }
        // Only one install runs at a time; a second request while the flag is set is dropped, not
        // queued.
        if(isDownloading){
            LogUtil.i(TAG, "Plugin is Downloading, please wait")
            return
        }
        downloadPlugin = plugin
        val result = getPluginManager()?.installPlugin(plugin.id, object : PluginInstallCallback {
            override fun onInstallProgress(name: String, progress: Long) {
                LogUtil.i(TAG, "installPlugin loading $progress" )
                pluginCallBackList.forEach {cb->
                    cb.onPluginState(plugin,PluginStateEnum.LOADING, progress.toInt())
                }
            }

            override fun onInstallResult(name: String, errorCode: Int) {
                LogUtil.i(TAG, "installPlugin finish $errorCode" )
                isDownloading = false
                // Error codes 0 and -4 both count as success; the availability check then logs the
                // installed path.
                if(errorCode==-4 || errorCode == 0){
                    checkAvailable(plugin)
                    pluginCallBackList.forEach {cb->
                        cb.onPluginState(plugin,PluginStateEnum.SUCCESS)
                    }
                }else{
                    pluginCallBackList.forEach {cb->
                        cb.onPluginState(plugin,PluginStateEnum.FAIL)
                    }
                }

            }
        })
        // START and the downloading flag follow only a 0 result from installPlugin; any other
        // result, including a null manager, leaves state unchanged and only logs.
        if(result == 0){
            isDownloading = true
            pluginCallBackList.forEach {cb->
                cb.onPluginState(plugin,PluginStateEnum.START)
            }
        }
        LogUtil.i(TAG, "installPlugin ${plugin.id} result $result" )
    }

    /**
     * True only for the plugin last handed to installPlugin while its download is active.
     */
    override fun isDownloading(plugin: Plugin): Boolean {
        return plugin == downloadPlugin  && isDownloading
    }

    /**
     * Ignores null and callbacks already registered, so each listener is notified once per event.
     */
    fun addPluginServiceCallbackList(pluginCallBack: PluginServiceCallBack?){
        if(pluginCallBack!=null && !pluginCallBackList.contains(pluginCallBack)){
            pluginCallBackList.add(pluginCallBack)
        }
    }

    fun removePluginServiceCallbackList(pluginCallBack: PluginServiceCallBack?){
        if(pluginCallBackList.contains(pluginCallBack)){
            pluginCallBackList.remove(pluginCallBack)
        }
    }

    private fun getPluginManager() = pluginManagerDelegate.value
}
