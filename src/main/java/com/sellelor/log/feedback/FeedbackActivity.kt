/*
 * Collects a phone number, a description of up to 500 characters, optional attachments and an
 * optional log switch, then hands a FeedbackReq to FeedbackViewModel for submission. initView
 * reads the intent extras and wires the views. dataObserver turns the view model's mediaResult
 * into adapter items and its feedbackData states into a status popup anchored under the app bar.
 * The submit button's isEnabled tracks whether both fields hold text, while its isClickable serves
 * as an in-flight flag: doUpload clears it, a failure restores it, and back handling reads it to
 * decide whether to ask before cancelling. The chosen area code is kept in DataStore across
 * visits.
 */
package com.sellelor.log.feedback

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sellelor.common.base.BaseSkinCompactActivity
import com.sellelor.common.baselib.extension.setOnThrottledClickListener
import com.sellelor.common.baselib.ui.AppBar
import com.sellelor.common.utils.LogUtil
import com.sellelor.common.popup.GNetPopup
import com.sellelor.common.popup.core.BasePopupView
import com.sellelor.common.popup.enums.PopupAnimation
import com.sellelor.common.popup.enums.PopupPosition
import com.sellelor.common.popup.interfaces.OnConfirmListener
import com.sellelor.common.popup.interfaces.SimpleCallback
import com.sellelor.common.utils.ResUtils
import com.sellelor.common.utils.file.FileManager
import com.sellelor.common.utils.helper.OnPermissionCallback
import com.sellelor.common.utils.helper.StatusBarHelper
import com.sellelor.common.utils.helper.runOnPermissions
import com.sellelor.common.utils.store.DataStore
import com.sellelor.common.widget.view.ClearEditText
import com.sellelor.log.LogManager
import com.sellelor.log.R
import com.sellelor.log.feedback.bean.AttachBean
import com.sellelor.log.feedback.bean.FeedbackReq
import com.sellelor.log.feedback.dialog.FeedbackLoading
import com.sellelor.log.feedback.view.ComSwitch
import com.sellelor.log.feedback.vm.FeedbackViewModel
import com.sellelor.log.utils.QsToast
import java.io.File

class FeedbackActivity : BaseSkinCompactActivity() {
    companion object {
        private const val TAG = "FeedbackActivity"

        /**
         * Storage read and write permissions, requested together before the attachment picker
         * opens.
         */
        internal val PERMISSIONS = arrayOf(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
        )
        /**
         * Request code given to the view model's picker; onActivityResult sends only this code to
         * parseMedia and every other OK result to the area-code listener.
         */
        private const val REQUEST_ATTACH = 1

        /**
         * DataStore key under which finish saves the area code and initView reads it back,
         * defaulting to "+86".
         */
        private const val PHONE_CODE = "phone_code"
    }

    /**
     * Created directly as a field, so its state lives exactly as long as this activity instance.
     */
    private val feedbackViewModel = FeedbackViewModel()

    /**
     * Its data list holds the chosen attachments; a position that reads back as null is taken as
     * the add slot and opens the picker.
     */
    private var attachAdapter: FeedbackAttachAdapter? = null

    private var customerButton: ImageView? = null

    /**
     * Copied from the log switch at submit time and read again on failure to choose the message.
     */
    private var includeLog = true

    //跳转透传参数
    private var isReport: Boolean = false
    /**
     * Filled only when isReport is true; otherwise it stays empty and is only logged.
     */
    private var type: String = ""
    private var content: String = ""
    private var msgStr: String = ""
    private var hasRedDot: Boolean = false
    /**
     * Passed unchanged to the customer listener when the app bar's right icon is tapped.
     */
    private var customerParam: String = ""

    private var submitTxt: TextView? = null

    /**
     * One popup reused for zip progress, upload progress and the final result; showStatusDialog
     * replaces it, and updateStatusDialog edits it in place while it is shown.
     */
    internal var statusDialog: FeedbackLoading? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Translucent white status bar with light mode, so its icons stay readable over the light
        // app bar.
        StatusBarHelper.translucent(this, ResUtils.getColor(this, R.color.gnet_white))
        StatusBarHelper.setStatusBarLightMode(this)
    }

    override fun initView() {
        // Report mode changes the title and hint, hides the log row and unchecks the switch, so
        // includeLog reads false at submit.
        isReport = intent.getBooleanExtra("isReport", false)
        hasRedDot = intent.getBooleanExtra("hasRedDot", false)
        customerParam = intent.getStringExtra("customerParam") ?: ""
        if (intent.getBooleanExtra("isReport", false)) {
            type = intent.getStringExtra("type") ?: ""
            content = intent.getStringExtra("content") ?: ""
            msgStr = intent.getStringExtra("msgStr") ?: ""
            //修改title
            findViewById<AppBar>(R.id.gnet_feedback_app_bar).setTitle(getString(R.string.log_feedback_title_report))
            //修改hint
            findViewById<EditText>(R.id.gnet_feedback_content_et).setHint(R.string.log_feedback_content_hint_report)
            //隐藏上传调试日志
            findViewById<ConstraintLayout>(R.id.logSwitch).visibility = View.GONE
            //设置关闭
            findViewById<ComSwitch>(R.id.feedback_log_switch).isChecked = false
        }
        LogUtil.i(
            TAG, """
            isReport: $isReport
            type: $type, 
            content: $content 
            msgStr: $msgStr"""
        )
        LogUtil.i(TAG, "hasRedDot: $hasRedDot customerParam: $customerParam")

        submitTxt = findViewById<TextView>(R.id.submit_text)

        customerButton = findViewById<AppBar>(R.id.gnet_feedback_app_bar).getRightIcon()

        val areaCode = findViewById<TextView>(R.id.feedback_phone_code)
        // Restores the last area code the user picked; with "+86" doUpload also demands exactly 11
        // digits.
        areaCode.text = DataStore.get(PHONE_CODE, "+86")
        // Sets the button's enabled state from the current field text before any text watcher is
        // attached.
        updateSubmitState()

        // Prefills the phone when the shared config carries a mobile number; the text watchers are
        // attached later in initViewsAndEvents.
        LogManager.getConfig()?.mobile?.let {
            findViewById<ClearEditText>(R.id.feedback_phone_number).setText(it)
        }

        // Horizontal strip with fixed size, so adding or removing attachments does not re-measure
        // the RecyclerView itself.
        findViewById<RecyclerView>(R.id.feedback_attach_recycler).layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.feedback_attach_recycler).setHasFixedSize(true)
        // This adapter's data later feeds doUpload's size total and path list.
        attachAdapter = FeedbackAttachAdapter().also {
            it.bindToRecyclerView(findViewById(R.id.feedback_attach_recycler))
        }

        initViewsAndEvents()
    }

    // While the status dialog is shown, touches below the app bar are swallowed
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // The threshold is app bar height plus status bar height, because the translucent status
        // bar places the app bar below it. Example: a 144 px app bar and a 72 px status bar mean
        // touches with y above 216 are swallowed while the popup shows, and taps on the app bar,
        // such as back, still pass.
        LogUtil.v(TAG, "ev.y: ${ev.y}, top: ${findViewById<AppBar>(R.id.gnet_feedback_app_bar).height + StatusBarHelper.getStatusbarHeight(this)}")
        if (ev.y > findViewById<AppBar>(R.id.gnet_feedback_app_bar).height + StatusBarHelper.getStatusbarHeight(this)) {
            statusDialog?.let {
                if (it.isShown) {
                    return true
                } else {
                    return super.dispatchTouchEvent(ev)
                }
            } ?: return super.dispatchTouchEvent(ev)
        } else {
            return super.dispatchTouchEvent(ev)
        }
    }

    private fun initViewsAndEvents() {

        // The up arrow goes through onBackPressed, so an upload in flight asks for confirmation
        // instead of leaving at once.
        findViewById<AppBar>(R.id.gnet_feedback_app_bar).setAppBarActionListener(object : AppBar.AppBarActionListener {
            override fun onUpButtonClicked() {
                onBackPressed()
            }
        })

        //自定义logo显示/隐藏
        if (isReport || LogManager.getOnCustomerListener() == null) {
            // The right icon appears only off the report screen and when a customer listener is
            // registered, the same listener its click calls.
            findViewById<AppBar>(R.id.gnet_feedback_app_bar).hideRightIcon()
        } else {
            findViewById<AppBar>(R.id.gnet_feedback_app_bar).showRightIcon()
        }
        //自定义logo显示/隐藏红点
        if (hasRedDot) {
            findViewById<AppBar>(R.id.gnet_feedback_app_bar).showRightRedDot()
        } else {
            findViewById<AppBar>(R.id.gnet_feedback_app_bar).hideRightRedDot()
        }
        findViewById<AppBar>(R.id.gnet_feedback_app_bar).setRightBtnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                LogManager.getOnCustomerListener()?.openCSUI(this@FeedbackActivity, customerParam)
            }
        })

        // Area choice is handed to the listener, whose result comes back through onActivityResult.
        findViewById<TextView>(R.id.feedback_phone_code).setOnThrottledClickListener {
            LogManager.getOnAreaChoiceListener()?.chooseAreaCode(this)
        }

        findViewById<ClearEditText>(R.id.feedback_phone_number).addTextChangedListener(object : android.text.TextWatcher {

            override fun afterTextChanged(s: android.text.Editable) {

            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            // Every edit re-evaluates whether the button is enabled; length and format rules are
            // checked only on submit.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                updateSubmitState()
            }
        })

        findViewById<EditText>(R.id.gnet_feedback_content_et).addTextChangedListener(object : android.text.TextWatcher {

            override fun afterTextChanged(s: android.text.Editable) {
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                updateSubmitState()
            }
        })

        submitTxt?.setOnThrottledClickListener {
            doUpload()
        }

        attachAdapter?.apply {
            // While the status popup is shown, taps on thumbnails and delete buttons are ignored,
            // so the list cannot change during upload.
            setOnItemChildClickListener { _, view, position ->
                if (statusDialog?.isShown == true) return@setOnItemChildClickListener
                val attach = getItem(position)
                when (view.id) {
                    R.id.feedback_attach_item_iv -> {
                        // A null item at the position is treated as the add slot.
                        if (attach == null) {
                            selectAttach()
                        } else {
                            showPreview(attach)
                        }
                    }
                    R.id.feedback_attach_item_delete -> {
                        remove(position)
                    }
                }
            }
        }
    }

    internal fun selectAttach() {
        // onShowRationale requests again with the extra false argument and passes this same
        // callback, so a later grant still opens the picker.
        runOnPermissions(this, PERMISSIONS, object : OnPermissionCallback {
            override fun onAllGranted() {
                // The picker result comes back through onActivityResult with REQUEST_ATTACH.
                feedbackViewModel.selectAttach(this@FeedbackActivity, REQUEST_ATTACH)
            }

            override fun onShowRationale() {
                runOnPermissions(this@FeedbackActivity, PERMISSIONS, this, false)
            }
        })
    }

    override fun dataObserver() {
        // 添加附件
        feedbackViewModel.mediaResult.observe(this, Observer {
            // Each parsed result is appended, so attachments build up across picks until they are
            // deleted.
            attachAdapter?.addData(it)
        })

        // 提交结果监听
        feedbackViewModel.feedbackData.observe(this, Observer {
            // States 4 and 5 show zip progress as progress/total, 3 shows the upload percentage,
            // and 1 and 2 end the submission; other values are ignored. Example: state 5 with
            // progress 3 and total 10 shows "3/10" in the zip message, and state 3 with progress
            // 42 shows "42%".
            when (it.state) {
                4 -> {
                    LogUtil.d(TAG, "zip start:${it.total}")
                    // runOnUiThread runs the block inline when already on the main thread,
                    // otherwise it posts it there.
                    runOnUiThread {
                        showStatusDialog(R.drawable.log_ic_toast_normal, getString(R.string.log_feedback_zip_with_log, "${it.progress}/${it.total}"))
                    }
                }
                5 -> {
                    LogUtil.d(TAG, "zip progress change:${it.progress}/${it.total}")
                    runOnUiThread {
                        updateStatusDialog(R.drawable.log_ic_toast_normal, getString(R.string.log_feedback_zip_with_log, "${it.progress}/${it.total}"))
                    }
                }
                1 -> {
                    onSubmitSuccess()
                }
                2 -> {
                    onSubmitFail()
                }
                3 -> {
                    LogUtil.d(TAG, "upload progress change:${it.progress}/${it.total}")
                    runOnUiThread {
                        updateStatusDialog(R.drawable.log_ic_toast_normal, getString(R.string.log_feedback_submiting_with_log, "${it.progress}%"))
                    }
                }
            }
        })
    }

    internal fun showStatusDialog(@DrawableRes res: Int, text: String) {
        // Dismisses any earlier popup first, so only one status popup is ever tracked.
        statusDialog?.dismiss()
        statusDialog = FeedbackLoading(this, res, text)
        statusDialog?.let {
            // Back inside the popup is consumed and turned into the cancel prompt. Outside taps do
            // not close it, and click-through keeps the app bar usable while dispatchTouchEvent
            // blocks the form below.
            GNetPopup.Builder(this)
                .setPopupCallback(object : SimpleCallback() {
                    override fun onBackPressed(popupView: BasePopupView): Boolean {
                        onCancelUpload()
                        return true
                    }
                })
                .popupAnimation(PopupAnimation.NoAnimation)
                .dismissOnTouchOutside(false)
                .isCenterHorizontal(true)
                .hasShadowBg(false)
                .isClickThrough(true)
                .atView(findViewById(R.id.gnet_feedback_app_bar))
                .popupPosition(PopupPosition.Bottom)
                .asCustom(it)
                .show()
        }
    }

    internal fun updateStatusDialog(@DrawableRes res: Int, text: String) {
        // Updates icon and text in place when shown; otherwise it builds a fresh popup with the
        // same settings, for example when progress arrives without a start state or after the
        // previous popup was dismissed.
        if (statusDialog?.isShown == true) {
            statusDialog?.updateContent(res, text)
        } else {
            statusDialog = FeedbackLoading(this, res, text)
            statusDialog?.let {
                GNetPopup.Builder(this)
                    .setPopupCallback(object : SimpleCallback() {
                        override fun onBackPressed(popupView: BasePopupView): Boolean {
                            onCancelUpload()
                            return true
                        }
                    })
                    .popupAnimation(PopupAnimation.NoAnimation)
                    .isClickThrough(true)
                    .dismissOnTouchOutside(false)
                    .isCenterHorizontal(true)
                    .hasShadowBg(false)
                    .atView(findViewById(R.id.gnet_feedback_app_bar))
                    .popupPosition(PopupPosition.Bottom)
                    .asCustom(it)
                    .show()
            }
        }

    }

    /**
     * A non-clickable submit button means an upload is running, so back asks before leaving;
     * otherwise back behaves normally.
     */
    override fun onBackPressed() {
        if (submitTxt != null) {
            if (submitTxt!!.isClickable) {
                super.onBackPressed()
            } else {
                showSubmitCancel()
            }
        } else {
            super.onBackPressed()
        }

    }

    /**
     * Called from the popup's back handling; it does nothing when no upload is running.
     */
    fun onCancelUpload() {
        submitTxt?.let {
            if (!it.isClickable) {
                LogUtil.i(TAG, "onBackPressed show submit cancel")
                showSubmitCancel()
            }
        }

    }

    /**
     * Saves the area code on every finish, including after a successful submit or a confirmed
     * cancel.
     */
    override fun finish() {
        val areaCode = findViewById<TextView>(R.id.feedback_phone_code)
        DataStore.put(PHONE_CODE, areaCode.text.toString())
        super.finish()
    }

    override fun getLayoutId() = R.layout.log_layout_activity_feedback

    /**
     * Clears the length error once the content is 500 characters or fewer; only doUpload sets that
     * error. The button is enabled only when both trimmed fields are non-empty, so a phone of "  "
     * leaves it disabled.
     */
    private fun updateSubmitState() {
        val phoneNo = findViewById<ClearEditText>(R.id.feedback_phone_number).text.toString()
        val content = findViewById<EditText>(R.id.gnet_feedback_content_et).text.toString()
        if (content.length <= 500) {
            findViewById<TextView>(R.id.feedback_desc_error).text = ""
        }
        submitTxt?.isEnabled = phoneNo.trim().isNotEmpty() && content.trim().isNotEmpty()
    }

    internal fun showPreview(item: AttachBean) {
        val intent = Intent()
        intent.action = Intent.ACTION_VIEW
        // Opens the attachment through a URI from FileManager with a read grant, so an external
        // viewer can read it; the new-task flag lets the viewer start in its own task.
        intent.setDataAndType(FileManager.getFileUri(File(item.path)), item.mimeType)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION
        startActivity(intent)
    }

    private fun doUpload() {
        LogUtil.i(TAG, "doUpload -> click")
        // Both fields are trimmed before validation, so the length checks below count only the
        // inner text.
        val content = findViewById<EditText>(R.id.gnet_feedback_content_et).text.toString().trim()
        val phoneNo = findViewById<ClearEditText>(R.id.feedback_phone_number).text.toString().trim()
        if (phoneNo.isEmpty()) {
            findViewById<TextView>(R.id.feedback_phone_error).text = getString(R.string.log_feedback_phone_hint)
            LogUtil.i(TAG, "doUpload -> ${getString(R.string.log_feedback_phone_hint)}")
            return
        }

        // With "+86" the number must be exactly 11 characters; other codes only need it non-empty.
        // For example, "1380013800" (10 characters) fails under "+86".
        if (findViewById<TextView>(R.id.feedback_phone_code).text.toString() == "+86" && phoneNo.length != 11) {
            findViewById<TextView>(R.id.feedback_phone_error).text = getString(R.string.log_feedback_phone_hint_err)
            LogUtil.i(TAG, "doUpload -> ${getString(R.string.log_feedback_phone_hint_err)}")
            return
        }

        findViewById<TextView>(R.id.feedback_phone_error).text = ""

        // Errors are reported one at a time, phone first and then content; each returns before the
        // request is built.
        if (content.isEmpty()) {
            findViewById<TextView>(R.id.feedback_desc_error).text = getString(R.string.log_feedback_content_hint)
            LogUtil.i(TAG, "doUpload -> ${getString(R.string.log_feedback_content_hint)}")
            return
        } else if (content.length > 500) {
            findViewById<TextView>(R.id.feedback_desc_error).text = getString(R.string.log_feedback_content_hint_beyond)
            LogUtil.i(TAG, "doUpload -> ${getString(R.string.log_feedback_content_hint_beyond)}")
            return
        }

        findViewById<TextView>(R.id.feedback_desc_error).text = ""

        // Sums the attachment sizes. The limit is 200 * 1024 * 1024 = 209,715,200 bytes, and a
        // total above it stops submission with a toast showing 200.
        val attachList = mutableListOf<String>()
        var size = 0L
        attachAdapter?.data?.forEach {
            size += it.size
            attachList.add(it.path)
        }
        if (size > 200 * 1024 * 1024) {
            QsToast.showLastShort(this, getString(R.string.log_feedback_size_limit, 200))
            return
        }

        // Marks the upload as in flight; onSubmitFail sets it back, and back handling reads it.
        submitTxt?.isClickable = false

        includeLog = findViewById<ComSwitch>(R.id.feedback_log_switch).isChecked
        // The number sent is the area code joined directly to the phone, e.g. "+86" and
        // "13800138000" give "+8613800138000".
        val req = FeedbackReq(
            "${findViewById<TextView>(R.id.feedback_phone_code).text}$phoneNo",
            content
        ).apply {
            // The log path is set only when the switch was on; attaches carry file paths only.
            this.logPath = if (includeLog) LogManager.getLogPath() else null
            this.attaches = attachList
        }

        feedbackViewModel.submit(this, req)
    }

    internal fun onSubmitSuccess() {
        // Skips all UI work when the activity is already destroyed, e.g. after a confirmed cancel
        // left the screen.
        if (isDestroyed) {
            LogUtil.i(TAG, "uploadLogs -> onCallback: isDestroyed, return")
            return
        }
        runOnUiThread {
            showStatusDialog(R.drawable.log_ic_toast_success, getString(R.string.log_feedback_submit_success))
            // Leaves the success popup up for 1.5 seconds before dismissing it and finishing.
            // Submit stays non-clickable meanwhile, so back during that time shows the cancel
            // prompt.
            Handler().postDelayed({
                statusDialog?.dismiss()
                finish()
            }, 1500L)
        }
    }

    internal fun onSubmitFail() {
        if (isDestroyed) {
            LogUtil.i(TAG, "uploadLogs -> onCallback: isDestroyed, return")
            return
        }
        runOnUiThread {
            // includeLog picks the message. The popup dismisses itself after 1.5 seconds, and the
            // button becomes clickable again so the user can retry.
            showStatusDialog(R.drawable.log_ic_toast_error, getString(if (includeLog) R.string.log_feedback_with_log_fail else R.string.log_feedback_without_log_fail))
            statusDialog?.delayDismiss(1500L)
            submitTxt?.setClickable(true)
        }
    }

    private fun showSubmitCancel() {
        // Confirming dismisses the popup, cancels the view model's work and calls the base
        // onBackPressed directly, bypassing this class's override, which would prompt again.
        GNetPopup.Builder(this)
            .asConfirm(getString(R.string.log_prompt), getString(R.string.log_feedback_cancel_tip), object : OnConfirmListener {
                override fun onConfirm() {
                    statusDialog?.dismiss()
                    feedbackViewModel.cancel()
                    super@FeedbackActivity.onBackPressed()
                }
            })?.show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled results and results without data are ignored.
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (requestCode == REQUEST_ATTACH) {
                feedbackViewModel.parseMedia(this, data)
            } else {
                // Results for other request codes go to the area listener, which writes its chosen
                // code into the area field.
                LogManager.getOnAreaChoiceListener()?.onActivityResult(requestCode, resultCode, data) {
                    findViewById<TextView>(R.id.feedback_phone_code).text = it
                }
            }
        }
    }

}
