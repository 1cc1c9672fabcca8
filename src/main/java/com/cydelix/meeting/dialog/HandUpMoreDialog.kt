/*
 * Shows a small menu attached beside an anchor view, with edit and clear entries that report to a
 * HandUpMoreListener.
 */
package com.cydelix.meeting.dialog

import android.content.Context
import android.view.View
import android.widget.TextView
import com.sellelor.common.popup.core.HorizontalAttachPopupView
import com.cydelix.tangmeeting.R

internal class HandUpMoreDialog(context: Context, private val moreListener: HandUpMoreListener?) :
    HorizontalAttachPopupView(context) {

    internal interface HandUpMoreListener {
        fun openEditor()
        fun clear()
    }

    override fun getImplLayoutId(): Int = R.layout.gnet_handup_more_dialog

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.gnet_handup_msg_edit_tv).setOnClickListener(View.OnClickListener {
            dismiss()
            isEdit = true
        })
        findViewById<TextView>(R.id.gnet_handup_msg_clear_tv).setOnClickListener(View.OnClickListener {
            dismiss()
            moreListener?.clear()
        })
    }

    /**
     * The edit entry sets this so openEditor runs from onDismiss, after the menu has closed, and
     * not during the click; it is reset there so one click opens the editor once.
     */
    private var isEdit = false

    override fun onDismiss() {
        super.onDismiss()
        if (isEdit) {
            isEdit = false
            moreListener?.openEditor()
        }
    }
}
