/*
 * Runs this device's part in a meeting-wide immersive mode. It listens to meeting, user and plugin
 * events, installs the immersive plugin when the mode is on and the plugin is missing, and
 * switches this user's transparent background through the beauty service. The four services are
 * fetched or created lazily from ServiceManager, and three of them are registered as callbacks in
 * init and unregistered in onCleared. checkImmersiveMode reloads ConfigService from config item
 * 136, and it runs again when the meeting becomes ready and when the mode starts. Plugin state and
 * progress reach observers through two LiveData fields, and three methods manage a loading toast.
 */
package com.cydelix.meeting.vm

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.cydelix.common.Constants
import com.sellelor.common.alert.FakeToast
import com.sellelor.common.alert.GnetAlertToast
import com.sellelor.common.mvvm.mvvm.BaseViewModel
import com.sellelor.common.utils.DensityUtils
import com.google.gson.Gson
import com.cydelix.TangSdkApp
import com.cydelix.components.QsToast
import com.cydelix.config.MeetingImmersiveConfig
import com.cydelix.meeting.bizeditor.replaceHostRoleNameIfNeeded
import com.cydelix.service.BeautyService
import com.cydelix.service.ConfigService
import com.cydelix.service.MeetingService
import com.cydelix.service.PluginService
import com.cydelix.service.ServiceManager
import com.cydelix.service.UserService
import com.cydelix.service.bean.GNetUser
import com.cydelix.tangmeeting.R

/**
 * Each callback registration made in init has a matching removal in onCleared, so a new callback
 * interface needs both steps.
 */
class ImmersiveViewModel : BaseViewModel(), UserService.UserServiceCallBack,
    MeetingService.MeetingServiceCallBack, PluginService.PluginServiceCallBack {
    companion object {
        /**
         * The application context is used for every string lookup, so message text never depends
         * on the Context passed to showDialog.
         */
        val context get() = TangSdkApp.appContext
    }

    /**
     * Only one loading toast is held, and showDialog cancels the previous one before replacing it.
     */
    private var fakeToast: FakeToast? = null

    //自己是否需要透明背景
    private var isNeedTransparentBg: Boolean = false

    //从 ServiceManager 取服务，不存在时先创建并登记
    private val meetingService: MeetingService? by lazy {
        // On first access a missing service is created by reflection with its no-argument
        // constructor and stored in the shared map, so later lookups through ServiceManager get
        // this same instance.
        if (ServiceManager.serviceMap[MeetingService::class.java] == null) {
            ServiceManager.serviceMap[MeetingService::class.java] = MeetingService::class.java.newInstance()
        }
        ServiceManager.serviceMap[MeetingService::class.java] as MeetingService
    }
    private val userService: UserService? by lazy {
        if (ServiceManager.serviceMap[UserService::class.java] == null) {
            ServiceManager.serviceMap[UserService::class.java] = UserService::class.java.newInstance()
        }
        ServiceManager.serviceMap[UserService::class.java] as UserService
    }
    private val pluginService: PluginService? by lazy {
        if (ServiceManager.serviceMap[PluginService::class.java] == null) {
            ServiceManager.serviceMap[PluginService::class.java] = PluginService::class.java.newInstance()
        }
        ServiceManager.serviceMap[PluginService::class.java] as PluginService
    }
    private val beautyService: BeautyService? by lazy {
        if (ServiceManager.serviceMap[BeautyService::class.java] == null) {
            ServiceManager.serviceMap[BeautyService::class.java] = BeautyService::class.java.newInstance()
        }
        ServiceManager.serviceMap[BeautyService::class.java] as BeautyService
    }

    /**
     * Only immersive-plugin events of type START, SUCCESS or FAIL are posted here, and postValue
     * lets callbacks arrive off the main thread.
     */
    val pluginStateLiveData = MutableLiveData<PluginService.PluginStateEnum>()
    /**
     * Receives the progress integer unchanged from LOADING events.
     */
    val pluginProgressLiveData = MutableLiveData<Int>()

    /**
     * Callbacks are registered before the first check, and aiResPath is set at once, falling back
     * to an empty string when no directory path is returned.
     */
    init {
        meetingService?.addMeetingCallback(this)
        userService?.addUserCallback(this)
        pluginService?.addPluginServiceCallbackList(this)
        //初始化时就设置好沉浸模式需要的模型文件夹路径
        beautyService?.aiResPath =
            pluginService?.getPluginDirPath(PluginService.Plugin.IMMERSIVE) ?: ""
        checkImmersiveMode()
    }

    //沉浸模式的操作者退会时，可能需要由自己结束沉浸模式
    override fun onUsersRemoved(userList: List<GNetUser>) {
        super.onUsersRemoved(userList)
        // ConfigService holds the current mode, and nothing is done when the mode is off.
        if (ConfigService.isImmersiveMode().not()) return
        // Reacts only when the removed users include the operator recorded in the immersive
        // config.
        val immersiveConfig = userList.find {
            it.userId == ConfigService.immersiveConfig?.operator
        }
        if (immersiveConfig != null) {
            //按 index 排序后取最后一个 i 标记为 1 的在线用户
            val lastActiveHostId = userService?.getOnLineUsers()
                ?.sortedBy { it.index }
                ?.findLast { it.customStr?.i == 1 }?.userId
            // Online users are sorted by index, and the last one with customStr.i == 1 is picked.
            // For example, indexes 2, 5 and 9 with i == 1 at 2 and 5 give 5, and the mode is ended
            // only if that user is self.
            if (lastActiveHostId == userService?.selfId) {
                //该用户是自己时结束沉浸模式
                stopImmersiveMode()
            }
        }
    }

    /**
     * Ends the mode by writing a MeetingImmersiveConfig with status 0 and no operator as JSON to
     * item 136, the item that checkImmersiveMode reads back.
     */
    private fun stopImmersiveMode() {
        if (ConfigService.isImmersiveMode().not()) return
        MeetingImmersiveConfig().let {
            it.status = 0
            it.operator = null
            meetingService?.setConfigDataItem(
                Constants.KEY_IMMERSIVE,
                Gson().toJson(it)
            )
        }
        // Item 72 is touched only when liveStatus is not 1, 2, 3 or 6, and a null liveStatus
        // counts as outside that list. It is read first so an unchanged value is not written
        // again.
        if (listOf(1L, 2L, 3L, 6L).contains(meetingService?.getLiveStatus()).not()) {
            //非直播状态下将配置项 72 置为 "0"
            if (meetingService?.getConfigDataItem(Constants.SYNC_MODE) != "0") {
                meetingService?.setConfigDataItem(Constants.SYNC_MODE, "0")
            }
        }
    }

    /**
     * Both plugin checks compare with false, so an install starts only when the plugin is neither
     * available nor downloading. This means repeated calls never queue a second download, and a
     * null pluginService skips the install.
     */
    private fun checkImmersiveMode() {
        ConfigService.onImmersiveConfigChanged(meetingService?.getConfigDataItem(Constants.KEY_IMMERSIVE))
        if (ConfigService.isImmersiveMode()) {
            //检测到是沉浸模式，检查沉浸模型是否有下载，没下载就走下载
            if (pluginService?.checkAvailable(PluginService.Plugin.IMMERSIVE) == false && pluginService?.isDownloading(PluginService.Plugin.IMMERSIVE) == false) {
                pluginService?.installPlugin(PluginService.Plugin.IMMERSIVE)
            }
        }
    }

    /**
     * Shows a loading toast 100dp below the top that starts at 0%.
     */
    fun showDialog(context: Context) {
        val width = DensityUtils.dp2px(context, 100f)
        fakeToast?.cancel()
        fakeToast =
            GnetAlertToast.showLoading(context, ImmersiveViewModel.context.getString(R.string.gnet_immersive_download,"0%"),
                offsetY = width)
    }

    /**
     * Has no effect until showDialog has created a toast.
     */
    fun updateDialog(progress: Int) {
        fakeToast?.updateMessage(ImmersiveViewModel.context.getString(R.string.gnet_immersive_download,"$progress%"))
    }

    fun dismissDialog() {
        fakeToast?.cancel()
    }

    /**
     * On open, checkImmersiveMode runs again so the plugin is fetched if missing. On close, self's
     * "transparent" attribute is reset to "0" only when this device had it on, and a missing
     * selfId falls back to 0.
     */
    override fun onImmersiveStatusChanged(isOpen: Boolean) {
        if (isOpen) {
            QsToast.show(MeetingControlViewModel.context, replaceHostRoleNameIfNeeded(ImmersiveViewModel.context.getString(R.string.gnet_immersive_start)))
            checkImmersiveMode()
        } else {
            // 沉浸模式关闭时取消透明背景
            QsToast.show(MeetingControlViewModel.context, ImmersiveViewModel.context.getString(R.string.gnet_immersive_stop))
            if (isNeedTransparentBg) {
                isNeedTransparentBg = false
                userService?.updateUserAttribute(userService?.selfId ?: 0, "transparent", "0")
                if (pluginService?.checkAvailable(PluginService.Plugin.IMMERSIVE) == true) {
                    // 插件状态可用时关闭透明背景
                    beautyService?.enableTransparentBg(false)
                }
            }
        }
    }

    override fun onUserPropertiesChanged(user: GNetUser) {
        super.onUserPropertiesChanged(user)
        // Only transparency changes to self are handled. The flag is recorded even when the plugin
        // is not yet available, so onPluginState can apply it after the install succeeds.
        if (user.propertyChangeType == GNetUser.PropertyChangeType.chgTransparent && user.isMySelf) {
            if (user.transparent) {
                isNeedTransparentBg = true
                if (pluginService?.checkAvailable(PluginService.Plugin.IMMERSIVE) == true) {
                    beautyService?.enableTransparentBg(true)
                }
            } else {
                isNeedTransparentBg = false
                if (pluginService?.checkAvailable(PluginService.Plugin.IMMERSIVE) == true) {
                    beautyService?.enableTransparentBg(false)
                }
            }
        }
    }

    /**
     * Reloads the config when the meeting becomes ready, and a false value is ignored.
     */
    override fun onMeetingReadyChanged(meetingReady: Boolean) {
        if (meetingReady) {
            checkImmersiveMode()
        }
    }

    override fun onPluginState(plugin: PluginService.Plugin, state: PluginService.PluginStateEnum, progress: Int) {
        if (plugin == PluginService.Plugin.IMMERSIVE) {
            when (state) {
                PluginService.PluginStateEnum.START -> pluginStateLiveData.postValue(state)
                PluginService.PluginStateEnum.LOADING -> pluginProgressLiveData.postValue(progress)
                PluginService.PluginStateEnum.SUCCESS -> {
                    // The model path is set again before the pending transparent background is
                    // enabled, so enabling uses the installed directory.
                    beautyService?.aiResPath =
                        pluginService?.getPluginDirPath(PluginService.Plugin.IMMERSIVE) ?: ""
                    pluginStateLiveData.postValue(state)
                    if (isNeedTransparentBg) {
                        beautyService?.enableTransparentBg(true)
                    }
                }
                PluginService.PluginStateEnum.FAIL -> pluginStateLiveData.postValue(state)
                else -> {}
            }
        }
    }

    /**
     * Removes the three callbacks that init registered.
     */
    override fun onCleared() {
        super.onCleared()
        meetingService?.removeMeetingCallback(this)
        userService?.removeUserCallback(this)
        pluginService?.removePluginServiceCallbackList(this)
    }



}
