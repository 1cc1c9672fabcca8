/*
 * Backs the virtual-background and colour-key screens for the FACE_UNITY plugin: it builds lists
 * of selectable colours and backgrounds, passes each choice to BeautyService and publishes the
 * result through LiveData. The plugin has to be available (checked through PluginService) before
 * most effects are turned on. Plugin download and loss events come back through the callback
 * interfaces and end up in their own LiveData. One lazily loaded BeautyBackgroundStatus is shared
 * by every method. It is changed in place and written back with
 * BeautyConfig.writeBackgroundStatus, so the last selection, colour and tip count are restored by
 * initBeauty, fetchColor and fetchBackground.
 */
package com.cydelix.beauty.vm

import android.content.Context
import android.net.Uri
import androidx.lifecycle.MutableLiveData
import com.sellelor.common.mvvm.mvvm.BaseViewModel
import com.sellelor.common.popup.GNetPopup
import com.sellelor.common.popup.interfaces.OnCancelListener
import com.sellelor.common.popup.interfaces.OnConfirmListener
import com.sellelor.common.utils.LogUtil
import com.cydelix.TangSdkApp
import com.cydelix.beauty.bean.BeautyBackgroundStatus
import com.cydelix.beauty.bean.BeautyBackgroundUIData
import com.cydelix.beauty.bean.BeautyColorEnum
import com.cydelix.beauty.bean.BeautyColorSelect
import com.cydelix.beauty.bean.BeautyConfig
import com.cydelix.beauty.util.IOUtil
import com.cydelix.components.QsToast
import com.cydelix.service.BeautyService
import com.cydelix.service.PluginService
import com.cydelix.service.ServiceManager
import com.cydelix.tangmeeting.R
import java.io.File
import java.io.FileOutputStream

/**
 * Registers itself with both services in init and unregisters in onCleared, so the services stop
 * calling back into a cleared view model.
 */
class BeautyViewModel : BaseViewModel(), BeautyService.BeautyServiceCallBack,
    PluginService.PluginServiceCallBack {

    companion object {
        private const val TAG = "BeautyViewModel"
        /**
         * Uses the application context from TangSdkApp, so getString and the list builders need no
         * Context from the caller.
         */
        val context
            get() = TangSdkApp.getAppContext()

        fun getString(idRes: Int): String {
            return context.resources.getString(idRes)
        }
    }

    /**
     * Looks in the shared ServiceManager.serviceMap first and only creates an instance through
     * reflection when none exists, so every user of the map shares the same PluginService.
     */
    private val pluginService: PluginService by lazy {
        if (ServiceManager.serviceMap[PluginService::class.java] == null) {
            ServiceManager.serviceMap[PluginService::class.java] =
                PluginService::class.java.newInstance()
        }
        ServiceManager.serviceMap[PluginService::class.java] as PluginService
    }

    /**
     * Same lookup-or-create pattern as pluginService, giving one shared BeautyService.
     */
    private val beautyService: BeautyService by lazy {
        if (ServiceManager.serviceMap[BeautyService::class.java] == null) {
            ServiceManager.serviceMap[BeautyService::class.java] =
                BeautyService::class.java.newInstance()
        }
        ServiceManager.serviceMap[BeautyService::class.java] as BeautyService
    }

    val pluginLostLiveData = MutableLiveData<Boolean>(false)

    val pluginDownloadLiveData = MutableLiveData<PluginService.PluginStateEnum>()

    val colorEnableLiveData = MutableLiveData<Boolean>(false)

    val colorTipLiveData = MutableLiveData<Boolean>(false)

    /**
     * The same list object is changed in place and posted as is, so observers get this instance
     * and not a snapshot.
     */
    private val colorList = ArrayList<BeautyColorSelect>()
    val colorListLiveData: MutableLiveData<List<BeautyColorSelect>> by lazy {
        MutableLiveData()
    }

    /**
     * Entry types used below: 0 turns backgrounds off and is always first; 1 carries only a title;
     * 2 is an image (built in or custom); 4 is blur; 3 is always the last entry.
     */
    private val backgroundList = ArrayList<BeautyBackgroundUIData>()
    val backgroundListLiveData: MutableLiveData<List<BeautyBackgroundUIData>> by lazy {
        MutableLiveData()
    }

    /**
     * Read once, then changed and rewritten by the select, open and close methods; it is never
     * read again during this view model's life.
     */
    private val backgroundStatus: BeautyBackgroundStatus by lazy {
        BeautyConfig.readBackgroundStatus()
    }

    init {
        pluginService.addPluginServiceCallbackList(this)
        beautyService.addBeautyServiceCallbackList(this)
        // The AI resource path must be set before any effect is turned on; onPluginState sets it
        // again after a successful download.
        beautyService.setAiResPath(
            pluginService.getPluginDirPath(PluginService.Plugin.FACE_UNITY)
        )
        // A download that was already running before this view model existed would otherwise not
        // show until the next LOADING callback.
        if (pluginService.isDownloading(PluginService.Plugin.FACE_UNITY)) {
            pluginDownloadLiveData.postValue(PluginService.PluginStateEnum.LOADING)
        }
    }

    // 插件下载弹窗
    fun showPluginDownloadDialog(context: Context) {
        GNetPopup.Builder(context)
            .dismissOnTouchOutside(true)
            .asNewConfirm(
                getString(R.string.gnet_plugin_dialog),
                getString(R.string.gnet_plugin_cancel),
                getString(R.string.gnet_plugin_confirm),
                object : OnConfirmListener {
                    override fun onConfirm() {
                        pluginService.installPlugin(PluginService.Plugin.FACE_UNITY)
                    }
                },
                OnCancelListener { }, false, false
            ).show()
    }

    /**
     * Reapplies the persisted background state when the plugin is available. The stored selectedId
     * is first matched against the configured built-in items to get a plugin resource path. If a
     * custom file with the same name exists, its path replaces that one. Green screen wins over a
     * virtual background when enableGreen is set. Blur wins over both only when the stored id is
     * exactly "blur".
     */
    fun initBeauty() {
        if (!pluginService.checkAvailable(PluginService.Plugin.FACE_UNITY)) {
            return
        }
        var optionPath = ""
        val status = backgroundStatus
        LogUtil.i(TAG, "initBeauty : $status")
        var otherColor = 0

        if (status.selectedId != null) {
            val selectedId = status.selectedId!!
            for (item in BeautyConfig.data.virtual_bg) {
                item.list.forEach {
                    if (it.id == selectedId) {
                        optionPath =
                            pluginService.getPluginResourcePath(
                                PluginService.Plugin.FACE_UNITY,
                                it.platformId
                            )
                    }
                }
            }

            // Checked after the built-in loop, so a custom file whose name equals the id overrides
            // a built-in match.
            File(BeautyConfig.getUserCustomPath()).listFiles()?.forEach {
                if (it.name == selectedId) {
                    optionPath = it.absolutePath
                }
            }
        }
        // A greenScreenType other than green or blue leaves otherColor at 0.
        when (status.greenScreenType) {
            BeautyColorEnum.COLOR_GREEN.type -> {
                otherColor = BeautyColorEnum.COLOR_GREEN.platformColor
            }
            BeautyColorEnum.COLOR_BLUE.type -> {
                otherColor = BeautyColorEnum.COLOR_BLUE.platformColor
            }
        }

        if (status.selectedId == "blur") {
            beautyService.enableBlur(true)
        } else if (status.enableGreen) {
            beautyService.enableGreenBackground(true, otherColor)
        } else {
            beautyService.enableVirtualBg(true, optionPath)
        }
    }

    /**
     * Rebuilds the two colour choices with types 1 (green) and 2 (blue). The saved greenScreenType
     * picks which one is selected, and colorEnableLiveData mirrors the persisted enableGreen flag.
     */
    fun fetchColor() {
        colorList.clear()
        colorList.add(
            BeautyColorSelect(
                1, BeautyColorEnum.COLOR_GREEN.showColor, BeautyColorEnum.COLOR_GREEN.platformColor
            )
        )
        colorList.add(
            BeautyColorSelect(
                2, BeautyColorEnum.COLOR_BLUE.showColor, BeautyColorEnum.COLOR_BLUE.platformColor
            )
        )
        val pickColor = backgroundStatus.pickColor
        if (pickColor.isNullOrEmpty()) {
            when (backgroundStatus.greenScreenType) {
                BeautyColorEnum.COLOR_GREEN.type -> {
                    colorList.forEach {
                        it.isSelected = it.type == 1
                    }
                }
                BeautyColorEnum.COLOR_BLUE.type -> {
                    colorList.forEach {
                        it.isSelected = it.type == 2
                    }
                }
            }
        } else {
            colorList.forEach {
                it.isSelected = it.type == 0
                if (it.isSelected) {
                    it.showColor = pickColor.toInt()
                    it.platformColor = pickColor.toInt()
                }
            }
        }
        colorListLiveData.postValue(colorList)

        colorEnableLiveData.postValue(backgroundStatus.enableGreen)
    }

    fun openColor() {
        if (!pluginService.checkAvailable(PluginService.Plugin.FACE_UNITY, true)) {
            return
        }

        // The tip is shown at most three times. With tipCount 2 it becomes 3 and the tip is
        // posted; on the next call 3 < 3 fails, so it stays hidden. The new count is persisted by
        // the write at the end of this method.
        if (backgroundStatus.tipCount < 3) {
            backgroundStatus.tipCount += 1
            colorTipLiveData.postValue(true)
        }

        // Applies the colour already marked selected. fetchColor must have filled colorList first,
        // otherwise nothing is applied but enableGreen is still saved as true.
        colorList.forEach {
            if (it.isSelected) {
                beautyService.enableGreenBackground(true, it.platformColor)
            }
        }
        colorListLiveData.postValue(colorList)

        colorEnableLiveData.postValue(true)

        backgroundStatus.enableGreen = true
        BeautyConfig.writeBackgroundStatus(backgroundStatus)
    }

    /**
     * Turns the key off without the plugin check, so closing always works and is saved even when
     * the plugin is gone.
     */
    fun closeColor() {
        beautyService.enableGreenBackground(false)
        colorEnableLiveData.postValue(false)
        backgroundStatus.enableGreen = false
        BeautyConfig.writeBackgroundStatus(backgroundStatus)
    }

    /**
     * Stops before touching state if BeautyService refuses the colour. In that case the saved type
     * and the highlighted item stay unchanged.
     */
    fun selectColor(color: BeautyColorSelect) {
        if (!beautyService.enableGreenBackground(true, color.platformColor)) {
            return
        }

        when (color.type) {
            1 -> {
                backgroundStatus.greenScreenType = BeautyColorEnum.COLOR_GREEN.type
            }
            2 -> {
                backgroundStatus.greenScreenType = BeautyColorEnum.COLOR_BLUE.type
            }
        }
        BeautyConfig.writeBackgroundStatus(backgroundStatus)

        colorList.forEach {
            it.isSelected = it.type == color.type
        }
        colorListLiveData.postValue(colorList)
    }

    /**
     * Builds the flat list the UI renders. For config groups "blur" (one item) and "office" (two
     * items) plus two custom files, the result is [0, 4, 1 office, 2, 2, 1 custom, 2, 2, 3].
     * Titles come from BeautyConfig.getBeautyString, and built-in covers are loaded from the app
     * assets.
     */
    fun fetchBackground() {
        backgroundList.clear()

        // The type 0 entry must stay at index 0, because deleteVirtualBG selects backgroundList[0]
        // to fall back to no background.
        backgroundList.add(BeautyBackgroundUIData(0))

        BeautyConfig.data.virtual_bg.forEach { group ->
            if (group.id == "blur") {
                group.list.forEach { item ->
                    backgroundList.add(
                        BeautyBackgroundUIData(
                            4, item.id,
                            BeautyConfig.getBeautyString(
                                context,
                                BeautyConfig.BeautyStatusEnum.BACKGROUND, item.id
                            ),
                            "file:///android_asset/beauty/cover/${item.cover}"
                        )
                    )
                }
            } else {
                backgroundList.add(
                    BeautyBackgroundUIData(
                        1,
                        title = BeautyConfig.getBeautyString(
                            context,
                            BeautyConfig.BeautyStatusEnum.BACKGROUND, group.id
                        )
                    )
                )

                group.list.forEach { item ->
                    backgroundList.add(
                        BeautyBackgroundUIData(
                            2, item.id,
                            BeautyConfig.getBeautyString(
                                context,
                                BeautyConfig.BeautyStatusEnum.BACKGROUND, item.id
                            ),
                            "file:///android_asset/beauty/cover/${item.cover}",
                            platformId = item.platformId
                        )
                    )
                }
            }
        }

        backgroundList.add(
            BeautyBackgroundUIData(
                1,
                title = getString(R.string.gnet_beauty_background_custom)
            )
        )
        // Custom entries are numbered by their position in listFiles, starting at 1. Their ids are
        // the file names, which lets initBeauty and selectVirtualBG find them again.
        BeautyConfig.getUserCustomPath().run {
            File(this).listFiles()?.forEachIndexed { index, file ->
                backgroundList.add(
                    BeautyBackgroundUIData(
                        2, file.name,
                        context.getString(
                            R.string.gnet_beauty_background_custom_bg,
                            (index + 1).toString()
                        ),
                        file = file,
                        isCustom = true
                    )
                )
            }
        }

        // Kept last, so insertVirtualBG can add new custom images just before it with size - 1.
        backgroundList.add(BeautyBackgroundUIData(3))
        // With no saved id the type 0 entry is highlighted; otherwise only the entry whose id
        // equals the saved id is highlighted.
        if (backgroundStatus.selectedId.isNullOrEmpty()) {
            backgroundList.forEach { item ->
                item.isSelected = item.type == 0
            }
        } else {
            backgroundList.forEach { item ->
                item.isSelected = item.id == backgroundStatus.selectedId
            }
        }

        backgroundListLiveData.postValue(backgroundList)
    }

    fun checkPluginAvailable(): Boolean {
        return pluginService.checkAvailable(PluginService.Plugin.FACE_UNITY, true)
    }

    /**
     * Copies the picked image into the custom folder under a time-based name, adds it to the list
     * and selects it. If the resolver returns no stream, no file is written and nothing changes.
     */
    fun insertVirtualBG(uri: Uri) {
        val file =
            File(BeautyConfig.getUserCustomPath() + "/custom_${System.currentTimeMillis()}$.png")

        context.contentResolver.openInputStream(uri)?.let {
            it.use { input ->
                FileOutputStream(file).use { outputStream ->
                    IOUtil.copy(input, outputStream)
                }
            }

            val item = BeautyBackgroundUIData(
                2,
                file.name,
                file = file,
                isCustom = true
            )
            // Inserts before the trailing type 3 entry, which keeps that entry last.
            backgroundList.add(backgroundList.size - 1, item)

            // 重新整理名字
            var count = 0
            // Renumbers every custom image so titles stay consecutive after an insert.
            backgroundList.forEachIndexed { _, item ->
                if (item.type == 2 && item.isCustom) {
                    count++
                    item.title = context.getString(
                        R.string.gnet_beauty_background_custom_bg,
                        count.toString()
                    )
                }
            }
            selectVirtualBG(item)
        }
    }

    /**
     * Applies the effect first and saves only when it succeeds. An early return leaves selectedId,
     * the stored status and the highlighted item unchanged. Type 0 turns off both blur and the
     * virtual background. A type 2 entry with no file or no platformId skips the service call but
     * is still saved as selected.
     */
    fun selectVirtualBG(background: BeautyBackgroundUIData) {
        when (background.type) {
            0 -> {
                beautyService.enableBlur(false)
                beautyService.enableVirtualBg(false)
            }
            4 -> {
                if (!beautyService.enableBlur(true)) {
                    return
                }
            }
            2 -> {
                if (background.isCustom) {
                    background.file?.let {
                        if (!beautyService.enableVirtualBg(true, it.absolutePath)) {
                            return
                        }
                    }
                } else {
                    val platformId = background.platformId
                    if (platformId != null && !beautyService.enableVirtualBg(
                            true,
                            pluginService.getPluginResourcePath(
                                PluginService.Plugin.FACE_UNITY,
                                platformId
                            )
                        )
                    ) {
                        return
                    }
                }
            }
        }

        // Type 0 is saved as null, which is what fetchBackground and initBeauty treat as no
        // selection.
        if (background.type == 0) {
            backgroundStatus.selectedId = null
        } else {
            backgroundStatus.selectedId = background.id
        }
        BeautyConfig.writeBackgroundStatus(backgroundStatus)

        // Highlighting compares ids, so every entry that shares the chosen id is highlighted,
        // including titles and entries with no id.
        backgroundList.forEach {
            it.isSelected = it.id == background.id
        }
        backgroundListLiveData.postValue(backgroundList)
    }

    /**
     * Only custom entries can enter edit mode, and only one at a time: editing one clears the flag
     * on all others, and passing false clears every flag.
     */
    fun editVirtualBG(item: BeautyBackgroundUIData, isEdit: Boolean) {
        if (item.isCustom) {
            if (isEdit) {
                backgroundList.forEach {
                    it.isEdit = item.id == it.id
                }
            } else {
                backgroundList.forEach {
                    it.isEdit = false
                }
            }
            backgroundListLiveData.postValue(backgroundList)
        }
    }

    /**
     * Deletes the file and removes the entry from the list. If the deleted image was active,
     * backgroundList[0] (the type 0 entry) is selected, which turns effects off and clears the
     * saved id. The remaining custom images are then renumbered: deleting the first of three
     * leaves titles 1 and 2. Edit mode is cleared on every entry.
     */
    fun deleteVirtualBG(item: BeautyBackgroundUIData) {
        if (item.isCustom) {
            item.file?.delete()

            backgroundList.remove(item)
            if (item.isSelected) {
                selectVirtualBG(backgroundList[0])
            }
            // 重新整理名字
            var count = 0
            backgroundList.forEachIndexed { _, data ->
                data.isEdit = false
                if (data.type == 2 && data.isCustom) {
                    count++
                    data.title = context.getString(
                        R.string.gnet_beauty_background_custom_bg,
                        count.toString()
                    )
                }
            }
            backgroundListLiveData.postValue(backgroundList)
        }
    }

    /**
     * Runs the availability check again with the same true flag that openColor uses, leaving the
     * handling of an error to PluginService.
     */
    override fun onBeautyError() {
        pluginService.checkAvailable(PluginService.Plugin.FACE_UNITY, true)
    }

    /**
     * During a running download a loss only shows a toast. Otherwise pluginLostLiveData is set so
     * the UI can respond.
     */
    override fun onPluginLost(plugin: PluginService.Plugin) {
        if (plugin == PluginService.Plugin.FACE_UNITY) {
            if (pluginService.isDownloading(PluginService.Plugin.FACE_UNITY)) {
                QsToast.show(context, getString(R.string.gnet_plugin_error))
            } else {
                pluginLostLiveData.postValue(true)
            }
        }
    }

    override fun onPluginState(
        plugin: PluginService.Plugin,
        state: PluginService.PluginStateEnum,
        progress: Int
    ) {
        if (plugin == PluginService.Plugin.FACE_UNITY) {
            when (state) {
                PluginService.PluginStateEnum.START -> {
                    pluginDownloadLiveData.postValue(state)
                }
                PluginService.PluginStateEnum.LOADING -> {
                    // Progress callbacks repeat LOADING, so it is posted only when it is not
                    // already the current value. Because value reflects only delivered posts, a
                    // burst of updates can still post more than once.
                    if (pluginDownloadLiveData.value != PluginService.PluginStateEnum.LOADING) {
                        pluginDownloadLiveData.postValue(state)
                    }
                }
                PluginService.PluginStateEnum.SUCCESS -> {
                    // The plugin folder is only filled after a successful install, so the AI path
                    // is set again before SUCCESS reaches observers.
                    beautyService.setAiResPath(
                        pluginService.getPluginDirPath(PluginService.Plugin.FACE_UNITY)
                    )
                    pluginDownloadLiveData.postValue(state)
                }
                PluginService.PluginStateEnum.FAIL -> {
                    pluginDownloadLiveData.postValue(state)
                }
                else -> {
                    // ignore
                }
            }
        }
    }

    /**
     * The services live in the shared ServiceManager map and outlive this view model, so both
     * callbacks are removed here.
     */
    override fun onCleared() {
        super.onCleared()
        beautyService.removeBeautyServiceCallbackList(this)
        pluginService.removePluginServiceCallbackList(this)
    }
}
