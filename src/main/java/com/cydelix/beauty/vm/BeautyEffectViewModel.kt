/*
 * Builds the flat row list for the effect picker and persists the chosen effect. fetchEffectList
 * lays out a leading type-0 row, then a type-1 header before each group of type-2 sticker, type-3
 * mask and type-4 gesture rows from BeautyConfig, marks the saved choice and posts the list.
 * selectEffect later reselects by index in that same list and writes the status back.
 */
package com.cydelix.beauty.vm

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.sellelor.common.mvvm.mvvm.BaseViewModel
import com.cydelix.TangSdkApp
import com.cydelix.beauty.bean.BeautyConfig
import com.cydelix.beauty.bean.BeautyEffectStatus
import com.cydelix.beauty.bean.BeautyEffectUIData
import com.cydelix.service.DeviceService
import com.cydelix.service.ServiceManager
import com.cydelix.tangmeeting.R

/**
 * @description：特效 Viewmodel
 */
class BeautyEffectViewModel : BaseViewModel() {
    /**
     * 源 Service
     */
    private val deviceService: DeviceService by lazy {
        // Create and register the service on first access
        if (ServiceManager.serviceMap[DeviceService::class.java] == null) {
            // Stored in the shared map so every later lookup reuses this one instance.
            ServiceManager.serviceMap[DeviceService::class.java] = DeviceService::class.java.newInstance()
        }
        ServiceManager.serviceMap[DeviceService::class.java] as DeviceService
    }
    private val effectList: MutableList<BeautyEffectUIData> = mutableListOf()
    val effectListLiveData: MutableLiveData<List<BeautyEffectUIData>> by lazy { MutableLiveData() }

    val tipLiveData: MutableLiveData<String> by lazy { MutableLiveData() }

    /**
     * Loaded once per view model; selectEffect mutates it and writes it back.
     */
    private val status: BeautyEffectStatus by lazy { BeautyConfig.readEffectStatus() }

    companion object {
        val context: Context get() = TangSdkApp.appContext
        fun getString(idRes: Int): String = context.resources.getString(idRes)
    }

    fun fetchEffectList() {
        effectList.clear()

        effectList.add(BeautyEffectUIData(BeautyEffectUIData.TYPE_NONE, null, null, null, true, false))

        effectList.add(BeautyEffectUIData(BeautyEffectUIData.TYPE_TITLE, null, getString(R.string.gnet_beauty_effect_sticker), null, false, false))

        BeautyConfig.data.VFX.sticker.forEach {
            effectList.add(BeautyEffectUIData(BeautyEffectUIData.TYPE_PASTER, it.id, getEffectString(it.id), "file:///android_asset/beauty/cover/${it.cover}", false, false))
        }

        effectList.add(BeautyEffectUIData(BeautyEffectUIData.TYPE_TITLE, null, getString(R.string.gnet_beauty_effect_mask), null, false, false))

        BeautyConfig.data.VFX.mask.forEach {
            effectList.add(BeautyEffectUIData(BeautyEffectUIData.TYPE_MASK, it.id, getEffectString(it.id), "file:///android_asset/beauty/cover/${it.cover}", false, false))
        }

        effectList.add(BeautyEffectUIData(BeautyEffectUIData.TYPE_TITLE, null, getString(R.string.gnet_beauty_effect_gesture), null, false, false))

        BeautyConfig.data.VFX.gesture.forEach {
            effectList.add(BeautyEffectUIData(BeautyEffectUIData.TYPE_GESTURE, it.id, getEffectString(it.id), "file:///android_asset/beauty/cover/${it.cover}", false, false))
        }

        // At least four rows always exist, so this index is valid even when the config lists are
        // empty; with no gestures the flag lands on the gesture header.
        effectList[effectList.size - 1].isLast = true

        // With no saved id only the type-0 row is selected; headers have null ids, so a saved id
        // missing from the config selects nothing.
        if (status.selectedId.isNullOrEmpty()) {
            effectList.forEach { it.isSelected = it.type == BeautyEffectUIData.TYPE_NONE }
        } else {
            effectList.forEach { it.isSelected = it.id == status.selectedId }
        }

        effectListLiveData.postValue(effectList)
    }

    /**
     * pos indexes the list built by fetchEffectList; an out-of-range pos selects nothing yet still
     * posts the list and writes the status unchanged.
     */
    fun selectEffect(pos: Int) {
        for (i in 0 until effectList.size) {
            val one = effectList[i]

            one.isSelected = i == pos

            if (one.isSelected) {
                // Only gesture rows whose id is like or heart post a tip.
                if (one.type == BeautyEffectUIData.TYPE_GESTURE) {
                    when (one.id) {
                        "like" -> tipLiveData.postValue(getString(R.string.gnet_beauty_effect_like_toast))
                        "heart" -> tipLiveData.postValue(getString(R.string.gnet_beauty_effect_heart_toast))
                    }
                }

                if (one.type == BeautyEffectUIData.TYPE_NONE) {
                    status.selectedId = null
                } else {
                    status.selectedId = one.id
                }
                status.selectedId = one.id

            }
        }

        effectListLiveData.postValue(effectList)

        BeautyConfig.writeEffectStatus(status)
    }

    private fun getEffectString(title: String?): String? {
        return BeautyConfig.getBeautyString(context, BeautyConfig.BeautyStatusEnum.EFFECT, title)
    }
}
