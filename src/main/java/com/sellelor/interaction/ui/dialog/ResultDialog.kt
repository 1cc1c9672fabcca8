/*
 * Presents a result dialog with an image, two titles, an optional action button and a close
 * button. Builder packs the chosen values into the fragment arguments. onCreate reads them back
 * with empty defaults, and onCreateView fills only the views whose values were set. Clicking the
 * action dismisses the dialog and, when flagged, asks RealInteraction to contact the host.
 */
package com.sellelor.interaction.ui.dialog

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView

import com.sellelor.common.baselib.extension.gone
import com.sellelor.common.utils.LogUtil
import com.sellelor.interaction.R
import com.sellelor.interaction.RealInteraction
import com.sellelor.interaction.ui.dialog.redpacket.TransparentDialogFragment
import com.sellelor.interaction.vm.InteractionViewModel

class ResultDialog: TransparentDialogFragment() {
    companion object {
        /**
         * Set by Builder.build to the most recently built dialog.
         */
        var instance: ResultDialog? = null
        val TAG = "Interaction"
        const val IMAGE_RES = "IMAGE_RES"
        const val TITLE_MAIN = "TITLE_MAIN"
        const val TITLE_SECONDARY = "TITLE_SECONDARY"
        const val ACTION_TEXT = "ACTION_TEXT"
        const val NEED_CONTACT_HOST = "NEED_CONTACT_HOST"
    }

    private var interactionViewModel: InteractionViewModel? = null

    private var imageResource = 0
    private var titleMain = ""
    private var titleSecondary = ""
    private var actionText = ""
    private var needContactHost = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Taken from RealInteraction when the dialog is created rather than passed in.
        interactionViewModel = RealInteraction.interactionViewModel
        // Missing arguments fall back to 0, empty strings and false, which onCreateView treats as
        // not set.
        imageResource = arguments?.getInt(IMAGE_RES) ?: 0
        titleMain = arguments?.getString(TITLE_MAIN) ?: ""
        titleSecondary = arguments?.getString(TITLE_SECONDARY) ?: ""
        actionText = arguments?.getString(ACTION_TEXT) ?: ""
        needContactHost = arguments?.getBoolean(NEED_CONTACT_HOST) ?: false
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        LogUtil.e(TAG, "onCreateView")
        LogUtil.i(TAG, "onCreateView parent fragment manager is ${parentFragmentManager}")
        val root: View = inflater.inflate(R.layout.gnet_layout_result_dialog, container, false)
        // A zero image or an empty title leaves the layout's own image or text in place. For
        // example, a Builder given only setTitleMain("Done") changes just the main title.
        if (imageResource != 0) {
            root.findViewById<ImageView>(R.id.gnet_result_img).setImageResource(imageResource)
        }
        if (!TextUtils.isEmpty(titleMain)) {
            root.findViewById<TextView>(R.id.gnet_result_title_main).text = titleMain
        }
        if (!TextUtils.isEmpty(titleSecondary)) {
            root.findViewById<TextView>(R.id.gnet_result_title_secondary).text =
                titleSecondary
        }
        // Without action text the button is hidden, so needContactHost has no effect.
        if (!TextUtils.isEmpty(actionText)) {
            root.findViewById<AppCompatTextView>(R.id.gnet_result_action_txt).apply {
                text = actionText
                setOnClickListener {
                    // Dismissal comes first, so the dialog closes before any host contact is
                    // requested.
                    dismiss()
                    if (needContactHost) {
                        LogUtil.i(TAG, "action button click, contact host")
                        RealInteraction.contactHost()
                    }
                }
            }
        } else {
            root.findViewById<View>(R.id.gnet_result_action_txt).gone()
        }
        root.findViewById<View>(R.id.gnet_result_close).setOnClickListener {
            dismiss()
        }
        return root
    }



    override fun dismiss() {
        LogUtil.i(TAG, "on dismiss")
        // parentFragmentManager is read only while isAdded holds, since it throws for a detached
        // fragment.
        if (isAdded) {
            LogUtil.i(TAG, "dismiss parent fragment manager is ${parentFragmentManager}")
        } else {
            LogUtil.e(TAG, "parent fragment manager is null")
        }
        super.dismiss()
    }

    /**
     * Collects dialog settings through chainable setters; its defaults match the ones onCreate
     * falls back to.
     */
    class Builder {
        private var imageResource = 0
        private var titleMain = ""
        private var titleSecondary = ""
        private var actionText = ""
        private var needContactHost = false

        fun setImageResource(imageResource: Int): Builder {
            this.imageResource = imageResource
            return this
        }

        fun setTitleMain(txt: String): Builder {
            this.titleMain = txt
            return this
        }

        fun setTitleSecondary(txt: String): Builder {
            this.titleSecondary = txt
            return this
        }

        fun setActionText(txt: String): Builder {
            this.actionText = txt
            return this
        }

        fun needContactHost(need: Boolean): Builder {
            this.needContactHost = need
            return this
        }

        /**
         * Each call creates a new dialog carrying a snapshot of the current settings in its
         * arguments. This also lets the fragment framework recreate the dialog with the same
         * content.
         */
        fun build(): ResultDialog {
            val ResultDialog = ResultDialog()
            val bundle = Bundle()
            bundle.putInt(IMAGE_RES, imageResource)
            bundle.putString(TITLE_MAIN, titleMain)
            bundle.putString(TITLE_SECONDARY, titleSecondary)
            bundle.putString(ACTION_TEXT, actionText)
            bundle.putBoolean(NEED_CONTACT_HOST, needContactHost)
            ResultDialog.arguments = bundle
            instance = ResultDialog
            return ResultDialog
        }
    }

    interface OnDialogClickListener {
        /**
         * The empty default means implementers need only supply onActionBtnClicked.
         */
        fun onClosed() {

        }
        fun onActionBtnClicked()
    }
}
