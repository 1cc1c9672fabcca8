/*
 * Centered confirm dialog with cancel, confirm and close buttons. Builder-style setters store text
 * and listeners, which initPopupContent applies to the views once the layout is inflated. Only
 * setContentText also updates an already created view. Clicks are routed through onClick to the
 * listeners.
 */
package com.sellelor.common.popup.impl

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.core.view.isVisible
import com.sellelor.common.R
import com.sellelor.common.popup.core.CenterPopupView
import com.sellelor.common.popup.interfaces.OnCancelListener
import com.sellelor.common.popup.interfaces.OnConfirmListener
import com.sellelor.common.popup.interfaces.OnMoreListener
import kotlinx.android.synthetic.main.gnet_center_impl_confirm_new.view.*

/**
 * Description: confirm弹窗
 *
 */
open class ConfirmNewPopupView(context: Context, val bindId: Int) : CenterPopupView(context),View.OnClickListener {

    var isHideCancel = false

    var isHideCloseBtn = false

    private var content: CharSequence? = null

    var contentTv: TextView? = null
    /** The title above the content (tv_title, hidden when empty); callers may rewrite titleTv's text. */
    var title: CharSequence? = null
    var titleTv: TextView? = null

    @get:JvmName("cancelTextValue") @set:JvmName("cancelTextValue")
    var cancelText: CharSequence? = null

    @get:JvmName("confirmTextValue") @set:JvmName("confirmTextValue")
    var confirmText: CharSequence? = null

    open var cancelListener: OnCancelListener? = null

    var confirmListener: OnConfirmListener? = null

    /** The third button of layouts that carry tv_more; it shows only with a text. */
    var moreText: CharSequence? = null

    var moreListener: OnMoreListener? = null

    // A bindId of 0 selects the built-in layout. Any other id must provide views with the ids
    // tv_cancel, tv_confirm and tv_close, which initPopupContent uses directly.
    override fun getImplLayoutId() = if (bindId==0)R.layout.gnet_center_impl_confirm_new else bindId

    override fun initPopupContent() {
        super.initPopupContent()
        tv_cancel.setOnClickListener(this)
        tv_confirm.setOnClickListener(this)
        tv_close.setOnClickListener(this)
        // contentTv is kept so that setContentText can change the text after creation.
        contentTv = findViewById<TextView>(R.id.tv_content)
        titleTv = findViewById<TextView>(R.id.tv_title)?.apply { text = title; isVisible = !title.isNullOrEmpty() }
        // Null or empty content hides the text view, while empty button texts keep the layout's
        // own labels.
        if (content.isNullOrEmpty()) {
            contentTv?.visibility = View.GONE
        } else {
            contentTv?.text = content
        }
        if (!cancelText.isNullOrEmpty()) {
            tv_cancel.text = cancelText
        }
        if (!confirmText.isNullOrEmpty()) {
            tv_confirm.text = confirmText
        }
        // Hiding cancel also hides gent_tv_line.
        if (isHideCancel) {
            tv_cancel.isVisible = false
            gent_tv_line.isVisible = false
        }
        findViewById<TextView>(R.id.tv_more)?.let { more ->
            more.isVisible = !moreText.isNullOrEmpty()
            more.text = moreText
            more.setOnClickListener {
                moreListener?.onMore()
                dismiss()
            }
        }
        if (isHideCloseBtn) {
            //设置关闭按钮不显示
            tv_close.isVisible = false
        }

    }

    fun setListener(confirmListener: OnConfirmListener?, cancelListener: OnCancelListener?): ConfirmNewPopupView {
        this.cancelListener = cancelListener
        this.confirmListener = confirmListener
        return this
    }

    fun setTitleContent(content: CharSequence?): ConfirmNewPopupView {
        this.content = content
        return this
    }

    fun setCancelText(cancelText: CharSequence?): ConfirmNewPopupView {
        this.cancelText = cancelText
        return this
    }

    fun setConfirmText(confirmText: CharSequence?): ConfirmNewPopupView {
        this.confirmText = confirmText
        return this
    }

    fun setContentText(contentText: CharSequence?) {
        this.content = contentText
        // contentTv is null before initPopupContent, so an early call only stores the text for
        // later.
        this.contentTv?.text = contentText
    }


    override fun onClick(v: View) {
        // Cancel and close share one path: notify cancelListener, then always dismiss.
        if (v == tv_cancel
            || v == tv_close
        ) {
            //click cancel or close
            cancelListener?.onCancel()
            dismiss()
        } else if (v == tv_confirm) {
            confirmListener?.onConfirm()
            // Confirm dismisses only when popupInfo.autoDismiss is set; otherwise the dialog stays
            // open after onConfirm.
            if(popupInfo.autoDismiss){
                dismiss()
            }
        }
    }

}
