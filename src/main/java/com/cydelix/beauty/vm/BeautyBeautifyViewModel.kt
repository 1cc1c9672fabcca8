/*
 * Backs the beautify panel with two lists: filters grouped under title rows, and the beautify
 * adjustments (eye, face, skin, light). Each fetch rebuilds its list from BeautyConfig.data and
 * overlays the saved values from one lazily read status object. Selection and slider changes edit
 * the items in place, update that same status and write it back through BeautyConfig, then post
 * the list and the selected item to LiveData observers. Call a fetch method before its select or
 * update method, since those act on whatever the list currently holds.
 */
package com.cydelix.beauty.vm

import android.content.Context
import androidx.annotation.StringRes
import androidx.lifecycle.MutableLiveData
import com.sellelor.common.mvvm.mvvm.BaseViewModel
import com.cydelix.TangSdkApp
import com.cydelix.beauty.bean.BeautyBeautifyFilterStatus
import com.cydelix.beauty.bean.BeautyBeautifyStatus
import com.cydelix.beauty.bean.BeautyBeautifyUIData
import com.cydelix.beauty.bean.BeautyConfig
import com.cydelix.beauty.bean.BeautyFilterUIData
import com.cydelix.service.DeviceService
import com.cydelix.service.ServiceManager
import com.cydelix.tangmeeting.R

class BeautyBeautifyViewModel : BaseViewModel() {

    companion object {
        /**
         * Read from TangSdkApp on every access rather than stored.
         */
        val context: Context get() = TangSdkApp.appContext

        fun getString(@StringRes idRes: Int): String = context.resources.getString(idRes)
    }

    /**
     * Gets the DeviceService from ServiceManager.serviceMap, first creating one by reflection
     * through its no-argument constructor and storing it if absent.
     */
    private val deviceService: DeviceService by lazy {
        // create and register the service on first use
        if (ServiceManager.serviceMap[DeviceService::class.java] == null) {
            ServiceManager.serviceMap[DeviceService::class.java] = DeviceService::class.java.newInstance()
        }
        ServiceManager.serviceMap[DeviceService::class.java] as DeviceService
    }

    /**
     * Resolves the display text for an id under the BEAUTIFY category of BeautyConfig.
     */
    private fun getBeautifyString(title: String): String {
        return BeautyConfig.getBeautyString(context, BeautyConfig.BeautyStatusEnum.BEAUTIFY, title) ?: title
    }

    // -------------------- FILTER --------------------

    private val filterList = ArrayList<BeautyFilterUIData>()
    /**
     * Every post hands out the same backing ArrayList, so observers see later in-place edits too.
     */
    val filterListLiveData by lazy { MutableLiveData<List<BeautyFilterUIData>>() }
    val selectedFilterLiveData by lazy { MutableLiveData<BeautyFilterUIData>() }

    // item types: 0 = original, 1 = group title, 2 = filter
    fun fetchFilterList() {
        // The flat list is [original, group title, its filters, next title, ...]; with one group
        // of two filters it is [original, title, f1, f2].
        filterList.clear()

        filterList.add(BeautyFilterUIData(
            0
        ))

        for (group in BeautyConfig.data.beauty.filter) {
            filterList.add(
                BeautyFilterUIData(1).apply {
                    this.title = getBeautifyString(group.id)
                }
            )

            for (filter in group.filterList) {
                filterList.add(
                    BeautyFilterUIData(2).apply {
                        this.id = filter.id
                        this.title = getBeautifyString(filter.id)
                        this.imgPath = "file:///android_asset/beauty/cover/${filter.cover}"
                        this.max = filter.max.toFloat()
                        this.default = filter.default.toFloat()
                        this.value = filter.default.toFloat()
                    }
                )
            }
        }

        // The final item is flagged; with no groups at all, that is the original item.
        filterList[filterList.size - 1].apply {
            isLast = true
        }

        // restore saved values and selection
        filterList.forEach { filter ->
            if (filter.type == 2) {
                // Saved values replace defaults where the item id matches a status entry's
                // filterId; a later duplicate entry wins.
                status.filterList.forEach { filterStatus ->
                    if (filter.id == filterStatus.filterId) {
                        filter.value = filterStatus.value
                    }
                }
            }
        }

        // With no saved selection the original item is selected and selectedFilterLiveData is not
        // posted; a saved id that matches no item leaves nothing selected.
        if (status.selectedId.isNullOrEmpty()) {
            filterList.forEach { filter ->
                filter.isSelected = filter.type == 0
            }
        } else {
            filterList.forEach { filter ->
                filter.isSelected = filter.id == status.selectedId
                if (filter.isSelected) selectedFilterLiveData.postValue(filter)
            }
        }

        filterListLiveData.postValue(filterList)
    }

    /**
     * pos indexes the flat list including title rows, so in [original, title, f1, f2] pos 2
     * selects f1; an out-of-range pos clears every selection and keeps the saved selectedId.
     */
    fun selectFilter(pos: Int) {
        filterList.forEachIndexed { index, data ->
            data.isSelected = index == pos
            if (data.isSelected) {
                selectedFilterLiveData.postValue(data)
                status.selectedId = data.id
            }
        }

        filterListLiveData.postValue(filterList)

        BeautyConfig.writeBeautifyStatus(status)
    }

    /**
     * Applies to whichever item is selected, then updates its status entry or appends a new one
     * before saving.
     */
    fun updateFilter(value: Float) {
        var filterId: String? = null
        filterList.forEach { data ->
            if (data.isSelected) {
                data.value = value
                filterId = data.id
            }
        }

        var exist = false
        status.filterList.forEach { filterStatus ->
            if (filterStatus.filterId == filterId) {
                exist = true
                filterStatus.value = value
            }
        }

        if (!exist) {
            status.filterList.add(BeautyBeautifyFilterStatus(filterId, value))
        }

        BeautyConfig.writeBeautifyStatus(status)
    }


    // -------------------- BEAUTIFY --------------------

    private val beautifyList = ArrayList<BeautyBeautifyUIData>()
    val beautifyListLiveData by lazy { MutableLiveData<List<BeautyBeautifyUIData>>() }
    val selectedBeautifyLiveData by lazy { MutableLiveData<BeautyBeautifyUIData>() }

    /**
     * Read once on first use and shared by the filter and beautify sections, so each write saves
     * both together.
     */
    private val status: BeautyBeautifyStatus by lazy {
        BeautyConfig.readBeautifyStatus()
    }

    /**
     * Items start at their config limits with status.light as value; the when block below replaces
     * the icon and value for the four known ids.
     */
    fun fetchBeautifyList() {
        beautifyList.clear()

        for (beautify in BeautyConfig.data.beauty.beautyList) {
            val item = BeautyBeautifyUIData(beautify.id,
                getBeautifyString(beautify.id),
                max = beautify.max.toFloat(),
                default = beautify.default.toFloat(),
                value = status.light)
            when (beautify.id) {
                "eye" -> {
                    item.imgPath = R.drawable.gnet_ic_beauty_beautify_eye
                    item.value = status.eye
                }

                "face" -> {
                    item.imgPath = R.drawable.gnet_ic_beauty_beautify_face
                    item.value = status.face
                }

                "skin" -> {
                    item.imgPath = R.drawable.gnet_ic_beauty_beautify_skin
                    item.value = status.skin
                }

                // light is selected by default
                "light" -> {
                    item.imgPath = R.drawable.gnet_ic_beauty_beautify_light
                    item.value = status.light
                    item.isSelected = true
                }
            }

            beautifyList.add(item)
        }

        // Only "light" is marked selected here, so that item is the one posted.
        beautifyList.forEach { item ->
            if (item.isSelected) {
                selectedBeautifyLiveData.postValue(item)
            }
        }

        beautifyListLiveData.postValue(beautifyList)
    }

    /**
     * Selection is not saved, so every fetch reselects "light".
     */
    fun selectBeautify(pos: Int) {
        beautifyList.forEachIndexed { index, data ->
            data.isSelected = index == pos
            if (data.isSelected) {
                selectedBeautifyLiveData.postValue(data)
            }
        }

        beautifyListLiveData.postValue(beautifyList)
    }

    /**
     * Writes the value to both the selected item and the matching status field, then saves.
     */
    fun updateBeautify(value: Float) {
        beautifyList.forEach { data ->
            if (data.isSelected) {
                data.value = value
                when (data.id) {
                    "eye" -> { status.eye = value }
                    "face" -> { status.face = value }
                    "skin" -> { status.skin = value }
                    "light" -> { status.light = value }
                }
                BeautyConfig.writeBeautifyStatus(status)
            }
        }
    }
}
