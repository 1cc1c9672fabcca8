package com.cydelix.common.dialog

import android.content.Context
import com.sellelor.common.popup.core.CenterPopupView
import com.cydelix.tangmeeting.R

/** The newer screens' loading popup: the SDK's loading view in the middle of the screen. */
class LoadingDialog(context: Context) : CenterPopupView(context) {
    override fun getImplLayoutId() = R.layout.gnet_view_tips_loading
}
