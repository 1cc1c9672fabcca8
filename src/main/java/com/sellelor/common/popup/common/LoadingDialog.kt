package com.sellelor.common.popup.common

import android.content.Context
import com.sellelor.common.R
import com.sellelor.common.popup.core.CenterPopupView

/** The loading popup: the SDK's loading view in the middle of the screen while a request runs. */
class LoadingDialog(context: Context) : CenterPopupView(context) {
    override fun getImplLayoutId(): Int = R.layout.gnet_view_tips_loading
}
