/*
 * Shows a bottom popup around a HandupLayout where the user writes a raise-hand message with an
 * optional image, and passes the layout's listener calls on to an optional HandUpDialogCallback. A
 * soft-keyboard listener registered in onCreate slides the content up by the keyboard height or
 * back down, and it is removed on detach. At dismissal, unless the hand is already raised, the
 * callback receives either the current draft or an empty one, depending on how the dismissal
 * began.
 */
package com.cydelix.meeting.dialog

import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.view.Display
import android.view.View
import android.view.Window
import android.view.animation.OvershootInterpolator
import com.sellelor.common.popup.GNetPopup
import com.sellelor.common.popup.core.BasePopupView
import com.sellelor.common.popup.core.BottomPopupView
import com.sellelor.common.popup.enums.PopupPosition
import com.sellelor.common.popup.util.GNetPopupUtils
import com.sellelor.common.popup.util.KeyboardUtils
import com.cydelix.media.GNetMedia
import com.cydelix.meeting.handup.HandAskData
import com.cydelix.meeting.view.HandupLayout
import com.cydelix.tangmeeting.R

internal class HandUpDialog(
    context: Context, private val handAskData: HandAskData,
    private val callback: HandUpDialogCallback? = null
) : BottomPopupView(context), HandupLayout.HandUpListener {
    override fun getImplLayoutId(): Int {
        return R.layout.gnet_handup_dialog
    }

    /**
     * Collapses the layout before the base show handling runs.
     */
    override fun onShow() {
        findViewById<HandupLayout>(R.id.gnet_handup_lt).collapse()
        super.onShow()
    }

    override fun onCreate() {
        super.onCreate()
        // A height of 0 means the keyboard closed and moves the popup back down; any other value
        // becomes the upward shift.
        KeyboardUtils.registerSoftInputChangedListener((context as? android.app.Activity)?.window, this) { height: Int ->
            (context as? android.app.Activity)?.window?.let {
                setFrameRate(it)
            }
            if (height == 0) {
                GNetPopupUtils.moveDown(this@HandUpDialog)
            } else {
                moveUpToKeyboard(height, this@HandUpDialog)
            }
        }
        findViewById<HandupLayout>(R.id.gnet_handup_lt).updateHandAskData(handAskData)
        findViewById<HandupLayout>(R.id.gnet_handup_lt).setListener(this@HandUpDialog)
    }

    /**
     * True means the user started the dismissal, which throws the draft away; dismissSave and a
     * configuration change set it false so beforeDismiss keeps the typed text and image.
     */
    private var isDismissManual = true

    fun dismissSave() {
        isDismissManual = false
        dismiss()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        KeyboardUtils.removeLayoutChangeListener((context as? android.app.Activity)?.window?.decorView, this)
    }

    /**
     * Editing is allowed when there is no callback.
     */
    override fun isEditEnabled(): Boolean {
        return callback?.isEditEnabled() ?: true
    }

    override fun closeHandUp() {
        dismiss()
    }

    @Suppress("DEPRECATION")
    private fun setFrameRate(window: Window) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val display = window.windowManager.defaultDisplay
            val modes: MutableList<Display.Mode> = display.supportedModes.toMutableList()
            // Sorted by ascending refresh rate; the first mode is preferred
            modes.sortWith { o1, o2 -> (o1.refreshRate - o2.refreshRate).toInt() }
            val params = window.attributes
            if (modes.size > 0) {
                params.preferredDisplayModeId = modes[0].modeId
            }
            window.attributes = params
        }
    }

    override fun onDismiss() {
        super.onDismiss()
        findViewById<HandupLayout>(R.id.gnet_handup_lt).collapse()
    }

    /**
     * A configuration change while the popup is showing closes it through the path that keeps the
     * draft.
     */
    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        if (isShow) {
            isDismissManual = false
            dismiss()
        }
    }

    /**
     * Nothing is saved once handAskData reports the hand raised; otherwise a saving dismissal
     * stores askMsg and askMedia, and a manual one stores an empty message with null media.
     */
    override fun beforeDismiss() {
        super.beforeDismiss()
        if (!handAskData.isHanded) {
            if (!isDismissManual) {
                callback?.saveHandAsk(
                    findViewById<HandupLayout>(
                        R.id.gnet_handup_lt
                    ).getAskMsg(), findViewById<HandupLayout>(R.id.gnet_handup_lt).getAskMedia()
                )
            } else {
                callback?.saveHandAsk("", null)
            }
        }
    }

    /**
     * Both menu choices check isEditEnabled again at the moment they are picked; clear empties the
     * layout and then notifies the callback.
     */
    override fun showMoreAction(view: View?) {
        val dialog = HandUpMoreDialog(context, object : HandUpMoreDialog.HandUpMoreListener {
            override fun openEditor() {
                if (isEditEnabled()) {
                    findViewById<HandupLayout>(R.id.gnet_handup_lt).expand()
                }
            }

            override fun clear() {
                if (isEditEnabled()) {
                    findViewById<HandupLayout>(R.id.gnet_handup_lt).clear()
                    callback?.onCleared()
                }
            }
        })

        GNetPopup.Builder(context)
            .isDestroyOnDismiss(true)
            .hasStatusBar(true)
            .hasShadowBg(false)
            .enableDrag(false)
            .popupPosition(PopupPosition.Left)
            .atView(view)
            .isClickThrough(false)
            .asCustom(dialog)
            .show()
    }

    fun onImageSelected(media: GNetMedia) {
        findViewById<HandupLayout>(R.id.gnet_handup_lt).onImageSelected(media)
    }

    /**
     * If an image is already present, the picker opens only after the user confirms the
     * replacement; cancelling does nothing.
     */
    override fun selectPhoto() {
        if (isEditEnabled()) {
            if (!findViewById<HandupLayout>(R.id.gnet_handup_lt).hasImage()) {
                callback?.selectPhoto()
            } else {
                GNetPopup.Builder(context)
                    .asConfirm(
                        "",
                        context.getString(R.string.gnet_hanup_photo_replace_hint),
                        context.getString(R.string.gnet_dialog_cancel),
                        context.getString(R.string.gnet_handup_photo_replace),
                        { callback?.selectPhoto() }, null, false
                    ).show()
            }
        }
    }

    override fun previewPhoto(media: GNetMedia) {
        callback?.previewPhoto(media)
    }

    /**
     * Returns true whenever editing is enabled, even if no callback receives the call.
     */
    override fun handUp(msg: String?, media: GNetMedia?): Boolean {
        if (isEditEnabled()) {
            callback?.handUp(msg, media)
            return true
        }
        return false
    }

    override fun cancelHandUp() {
        callback?.cancelHandUp()
    }

    /**
     * Hides the emoji panel, then animates the content up by the keyboard height, so a height of
     * 300 gives translationY -300 over 200 ms; tension 0 means the interpolator does not
     * overshoot.
     */
    private fun moveUpToKeyboard(keyboardHeight: Int, pv: BasePopupView?) {
        if (pv == null || pv.popupInfo == null) {
            return
        }
        findViewById<HandupLayout>(R.id.gnet_handup_lt).hideEmoji()
        if (keyboardHeight == 0 && pv.popupContentView.translationY != 0f) {
            return
        }
        pv.popupContentView.animate()
            .translationY(-keyboardHeight.toFloat())
            .setDuration(200)
            .setInterpolator(OvershootInterpolator(0f))
            .start()
    }

    /**
     * saveHandAsk receives either the live draft or an empty message with null media, as chosen in
     * beforeDismiss.
     */
    interface HandUpDialogCallback {
        fun handUp(msg: String?, media: GNetMedia?)
        fun cancelHandUp()
        fun selectPhoto()
        fun previewPhoto(media: GNetMedia)
        fun saveHandAsk(msg: String?, media: GNetMedia?)
        fun onCleared()
        fun isEditEnabled(): Boolean
    }
}
