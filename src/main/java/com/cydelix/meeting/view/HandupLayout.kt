/*
 * Shows a hand-raise bar that switches between a collapsed row and an expanded editor where the
 * user can write a message, pick emoji and attach one photo. Text typed in the editor is copied to
 * the collapsed row by a watcher, and then checkAskData relabels the send button. Outside code
 * sets the hand state through updateHandAskData, which stores it in the isSelected flags of both
 * send buttons. The click handlers read those flags to decide whether to cancel or raise the hand.
 * Raising, cancelling, editing and photo picking all go through HandUpListener, so the view does
 * nothing useful until setListener is called.
 */
package com.cydelix.meeting.view

import android.content.Context
import android.content.res.Configuration
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.sellelor.common.popup.util.KeyboardUtils
import com.sellelor.emoji.EmojiLoader
import com.sellelor.emoji.EmojiTextMediator
import com.sellelor.emoji.loader.ResEmojiPackageLoader
import com.sellelor.emoji.model.EmojiPage
import com.sellelor.emoji.view.EmojiIconEditText
import com.sellelor.emoji.view.EmojiPanel
import com.cydelix.media.GNetMedia
import com.cydelix.media.GlideEngine
import com.cydelix.meeting.handup.HandAskData
import com.cydelix.service.ConfigService
import com.cydelix.tangmeeting.R

/**
 * The layout and the emoji column count are both chosen from the orientation at construction time.
 */
class HandupLayout @JvmOverloads constructor(context : Context, attrs : AttributeSet? = null, defStyleAttr : Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * All view fields are nullable because findViewById returns null for ids missing from the
     * inflated layout, and every use of them is null-safe.
     */
    private var collapseLayout : View? = null
    private var collapseMsgTv : TextView? = null
    private var moreIv : View? = null
    private var collapseSendBtn : Button? = null

    private var expandLayout : View? = null
    private var expandMsgTv : EmojiIconEditText? = null
    private var expandSendBtn : Button? = null
    private var emojiIv : ImageView? = null
    private var contentPhotoIv : ImageView? = null
    private var contentPhotoClearIv : View? = null
    private var emojiPanel : EmojiPanel? = null
    /**
     * The attached photo, set only through onImageSelected; it is sent with handUp and returned by
     * getAskMedia.
     */
    private var media : GNetMedia? = null

    private var listener : HandUpListener? = null

    private val msgWatcher : TextWatcher = object : TextWatcher {
        override fun afterTextChanged(s : Editable) {

        }

        override fun beforeTextChanged(s : CharSequence, start : Int, count : Int, after : Int) {

        }

        // Mirrors each edit into the collapsed row so it shows the draft, then rechecks the send
        // label because the message may have become empty or non-empty.
        override fun onTextChanged(s : CharSequence, start : Int, before : Int, count : Int) {
            collapseMsgTv?.text = s
            checkAskData()
        }
    }

    init {
        // Inflation must happen before init, because initView looks up child views in the inflated
        // layout.
        inflate(context, if (isLandScape()) R.layout.gnet_handup_landscape_layout else R.layout.gnet_handup_layout, this)
        init(context)
    }

    fun setListener(listener : HandUpListener?) {
        this.listener = listener
    }


    private fun init(context : Context) {
        initView()
        initListener()
    }

    private fun initView() {
        collapseLayout = findViewById(R.id.gnet_handup_collapse_lt)
        collapseMsgTv = findViewById(R.id.gnet_handup_collapse_msg_et)
        moreIv = findViewById(R.id.gnet_handup_collapse_msg_helper_iv)
        collapseSendBtn = findViewById(R.id.gnet_handup_collapse_send_btn)
        expandLayout = findViewById(R.id.gnet_handup_expand_lt)
        expandMsgTv = findViewById(R.id.gnet_handup_expand_msg_et)
        expandSendBtn = findViewById(R.id.gnet_handup_expand_send_btn)
        emojiIv = findViewById(R.id.gnet_handup_expand_emoji_iv)
        contentPhotoIv = findViewById(R.id.gnet_handup_expand_photo_content_iv)
        contentPhotoClearIv = findViewById(R.id.gnet_handup_photo_clear_iv)
        emojiPanel = findViewById(R.id.gnet_handup_emoji_panel)

        // A page holds 15 emoji columns in landscape and 7 in portrait.
        val column = if (isLandScape()) 15 else 7
        val loader = EmojiLoader().apply {
            register(object : ResEmojiPackageLoader("emoji") {
                override fun generatePageInfo() : EmojiPage {
                    return EmojiPage("emoji", 3, column)
                }
            })
        }

        // The loader is loaded before it is given to the panel.
        loader.load()
        emojiPanel?.initLoader(loader)
    }

    private fun initListener() {
        // Tapping the collapsed text opens the editor, but only when the listener allows editing.
        collapseMsgTv?.setOnClickListener {
            expand()
        }
        collapseSendBtn?.setOnClickListener {
            // The collapsed button is selected in states 1 and 2, so a selected click cancels.
            // Otherwise it raises the hand with no message or photo.
            if (it?.isSelected == true) {
                cancelHandUp()
            } else {
                sendHandUp(true)
            }
        }
        moreIv?.setOnClickListener {
            listener?.showMoreAction(it)
        }

        findViewById<View>(R.id.gnet_handup_expand_close_iv)?.setOnClickListener {
            close()
        }
        expandMsgTv?.addTextChangedListener(msgWatcher)
        findViewById<View>(R.id.gnet_handup_expand_emoji_iv)?.setOnClickListener {
            toggleEmoji()
        }
        findViewById<View>(R.id.gnet_handup_expand_photo_iv)?.setOnClickListener {
            addPhoto()
        }

        // When ConfigService.isFsOpen() is false the photo button is hidden, so no photo can be
        // attached from here.
        if (!ConfigService.isFsOpen) {
            findViewById<View>(R.id.gnet_handup_expand_photo_iv)?.visibility = View.GONE
        }

        expandSendBtn?.setOnClickListener {
            // The expanded button is selected only in state 2. In state 1 a click sends the editor
            // text and photo instead of cancelling.
            if (it?.isSelected == true) {
                cancelHandUp()
            } else {
                sendHandUp(false)
            }
        }

        contentPhotoIv?.setOnClickListener {
            previewPhoto()
        }
        contentPhotoClearIv?.setOnClickListener {
            clearPhoto()
        }


        val pane = emojiPanel
        val text = expandMsgTv

        // The mediator that connects the emoji panel to the editor is attached only when both
        // views exist.
        if (pane != null && text != null) {
            EmojiTextMediator(pane, text).attach()
        }
    }

    fun setContent(msg : String?) {
        expandMsgTv?.setText(msg)
    }


    fun expand() {
        //展开输入框，获取焦点，弹出键盘
        if (listener?.isEditEnabled() == true) {
            collapseLayout?.visibility = View.GONE
            expandLayout?.visibility = View.VISIBLE
            showKeyboard()
        }
    }

    private fun showKeyboard() {
        expandMsgTv?.apply {
            isFocusable = true
            isFocusableInTouchMode = true
            requestFocus()
            // The keyboard request is posted 100 ms later, after the focus request has been
            // handled.
            postDelayed({
                KeyboardUtils.showSoftInput(this)
            }, 100)
        }
    }

    fun collapse() {
        //输入框失去焦点，收起键盘

        expandMsgTv?.clearFocus()
        expandMsgTv?.let { KeyboardUtils.hideSoftInput(it) }
        expandLayout?.visibility = View.GONE
        collapseLayout?.visibility = View.VISIBLE
        // Collapsing also hides the emoji panel and puts back the emoji icon.
        hideEmoji()
    }

    fun close() {
        collapse()
    }

    fun updateHandAskData(handAskData : HandAskData) {
        updateHandUpState(handAskData)
        setContent(handAskData.askMsg)
        // The photo is applied only when askMedia is non-null, so a photo already shown stays in
        // place if the data has none.
        handAskData.askMedia?.let { onImageSelected(it) }

        // The more-action icon appears only when the hand is up and ask data exists.
        if (handAskData.isHanded && handAskData.hasAskData()) {
            moreIv?.visibility = View.VISIBLE
        } else {
            moreIv?.visibility = View.GONE
        }
    }

    private fun updateHandUpState(handAskData : HandAskData) {
        //0 - default
        //1 - handed,
        //2 - waiting
        val state = handAskData.handState
        //按钮样式
        val isHanded = (state == 1 || state == 2)
        // For example, state 2 gives both buttons the cancel label and both are selected, so
        // either click cancels. State 1 selects only the collapsed button.
        if (isHanded) {
            collapseSendBtn?.setText(R.string.gnet_meeting_menu_handup_cancel)
        } else {
            collapseSendBtn?.setText(R.string.gnet_handup_action)

        }
        //发送按钮
        when (state) {
            1 -> { // 已举手
                expandSendBtn?.setText(
                    if (handAskData.hasAskData()) {
                        R.string.gnet_handup_ask
                    } else {
                        R.string.gnet_raise_and_ask
                    })
            }
            2 -> { // 排队中
                expandSendBtn?.setText(R.string.gnet_meeting_menu_handup_cancel)
            }
            else -> {
                expandSendBtn?.setText(R.string.gnet_raise_and_ask)
            }
        }

        expandSendBtn?.isSelected = (state == 2)
        collapseSendBtn?.isSelected = isHanded
    }


    /**
     * Clearing the text also empties the collapsed row through the watcher, and clearing the photo
     * rechecks the send label.
     */
    fun clear() {
        expandMsgTv?.setText("")
        clearPhoto()
        moreIv?.visibility = View.GONE
    }

    private fun previewPhoto() {
        media?.let {
            listener?.previewPhoto(it)
        }
    }

    private fun clearPhoto() {
        onImageSelected(null)
    }

    fun hasImage() : Boolean {
        return (getAskMedia() != null)
    }


    fun onImageSelected(media : GNetMedia?) {
        this.media = media

        if (media == null) {
            contentPhotoIv?.setImageDrawable(null)
            contentPhotoIv?.visibility = (View.GONE)
            contentPhotoClearIv?.visibility = View.GONE

        } else {
            contentPhotoIv?.apply {
                visibility = View.VISIBLE
                // The compressed file is preferred, and the original path is used when there is
                // none.
                val path = media.compressPath ?: media.path
                GlideEngine.createGlideEngine().loadWaitLayout(this@HandupLayout.context, path, this)
                contentPhotoClearIv?.visibility = View.VISIBLE
            }
        }
        checkAskData()
    }

    private fun checkAskData() {
        //是否已举手，已举手才可以调整举手按钮的状态
        val isHanded = collapseSendBtn?.isSelected == true && expandSendBtn?.isSelected == false
        //是否添加了图片或者输入了文字
        val hasAskData = !getAskMsg().isNullOrEmpty() || getAskMedia() != null

        if (isHanded) {
            expandSendBtn?.apply {
                setText(if (hasAskData) {
                    R.string.gnet_handup_ask
                } else {
                    R.string.gnet_raise_and_ask
                })
            }
        }

    }


    fun getAskMsg() : String? {
        return expandMsgTv?.text?.toString()
    }

    fun getAskMedia() : GNetMedia? {
        return media
    }

    fun hideEmoji() {
        emojiIv?.setImageResource(R.drawable.gnet_ic_handup_emoji)
        emojiPanel?.hide()
    }

    private fun toggleEmoji() {
        val panel = emojiPanel
        // A visible panel means the user wants the keyboard back. Otherwise the keyboard is hidden
        // and the panel is shown.
        if (panel != null && panel.visibility == View.VISIBLE) {
            showKeyboard()
        } else {
            showEmoji()
        }
    }

    private fun showEmoji() {
        //1.隐藏键盘
        //2.切换键盘图标
        //3.显示表情

        expandMsgTv?.let { KeyboardUtils.hideSoftInput(it) }
        // The 100 ms delay lets the keyboard close before the panel appears, and the icon then
        // changes to a keyboard so the next tap switches back.
        expandMsgTv?.postDelayed({
            emojiPanel?.show()
            emojiIv?.setImageResource(R.drawable.gnet_ic_handup_keyboard)
        }, 100)

    }

    private fun addPhoto() {
        expandMsgTv?.let { KeyboardUtils.hideSoftInput(it) }
        // The chosen photo comes back later when the caller invokes onImageSelected.
        listener?.selectPhoto()
    }

    private fun sendHandUp(raw : Boolean) {

        var ret : Boolean? = false
        // With raw set, handUp is called with its default null message and media. Otherwise it
        // gets the editor text and the current photo.
        if (raw) {
            ret = listener?.handUp()
        } else {
            ret = listener?.handUp(expandMsgTv?.text?.toString(), media)
        }

        //举手成功，收起键盘
        ret?.let {
            if (it) {
                expandMsgTv?.let { KeyboardUtils.hideSoftInput(it) }
            }
        }
    }

    private fun cancelHandUp() {
        listener?.cancelHandUp()
    }

    private fun isLandScape() : Boolean {
        return context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
    }

    /**
     * handUp returns whether the hand was raised. closeHandUp and showMoreAction have empty
     * defaults, so implementers may skip them.
     */
    interface HandUpListener {
        fun isEditEnabled() : Boolean
        fun handUp(msg : String? = null, media : GNetMedia? = null) : Boolean
        fun cancelHandUp()
        fun closeHandUp() {}
        fun selectPhoto()
        fun previewPhoto(media : GNetMedia)
        fun showMoreAction(view : View?) {}
    }
}
