/*
 * Confirm popup with a checkbox whose state is passed to checkConfirmListener on confirm. Set
 * checked and checkContent before the content is initialised, since initPopupContent copies them
 * into the views.
 */
package com.sellelor.common.popup.impl

import android.content.Context
import android.view.View
import com.sellelor.common.R
import com.sellelor.common.popup.interfaces.OnCheckConfirmListener
import kotlinx.android.synthetic.main.gnet_center_check_confirm.view.*

/**
 * Description: 带CheckBox的弹窗
 *
 */
class CheckConfirmPopupView(context: Context) : ConfirmPopupView(context, 0) {

    var checkContent: CharSequence? = null
    var checked:Boolean? = false
    var checkConfirmListener: OnCheckConfirmListener? = null

    override fun getImplLayoutId(): Int = R.layout.gnet_center_check_confirm

    override fun initPopupContent() {
        super.initPopupContent()
        // A null checked counts as unchecked.
        tv_chk.isChecked = checked ?: false
        tv_check_content.text = checkContent
    }


    override fun onClick(v: View) {
        if(v == tv_confirm){
            checkConfirmListener?.onConfirm(tv_chk.isChecked)
            dismiss()
        }else{
            // Every other click falls back to the parent's handling.
            super.onClick(v)
        }
    }


}
