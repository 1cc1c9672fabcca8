/*
 * Resolves localized display text for decor ids through BeautyConfig, using the app context that
 * the companion fetches from TangSdkApp on each access.
 */
package com.cydelix.beauty.vm

import android.content.Context
import androidx.annotation.StringRes
import com.sellelor.common.mvvm.mvvm.BaseViewModel
import com.cydelix.TangSdkApp
import com.cydelix.beauty.bean.BeautyConfig

class BeautyDecorViewModel : BaseViewModel() {

    private fun getDecorString(title: String): String {
        return BeautyConfig.getBeautyString(context, BeautyConfig.BeautyStatusEnum.DECOR, title) ?: title
    }

    companion object {
        val context: Context get() = TangSdkApp.appContext

        fun getString(@StringRes idRes: Int): String = context.resources.getString(idRes)
    }
}
