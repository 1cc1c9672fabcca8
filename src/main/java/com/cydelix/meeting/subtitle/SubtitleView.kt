/*
 * SubtitleView is an overlay that shows live subtitle and translation lines, a history panel of
 * earlier lines, and an edit bar that opens a settings dialog. Callers push data through
 * updateShow, which refills one shared list backing two recyclers, and through updateHistory,
 * which builds the history adapter on first call and afterwards only refreshes it. Taps swap the
 * live recycler and the edit bar, while the history and collapse buttons animate the history
 * container's height between 0 and 180dp. The isHistoryShow flag links the history panel to
 * hideEdit, and settingDialog links the settings button to disableSubtitle.
 */
package com.cydelix.meeting.subtitle

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sellelor.common.utils.DensityUtils
import com.sellelor.common.utils.helper.DisplayHelper
import com.cydelix.anim.AnimationListener
import com.cydelix.anim.ViewAnimator
import com.cydelix.beauty.base.BaseBottomSheetDialog
import com.cydelix.components.UserAvatarLayout
import com.cydelix.tangmeeting.R
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter
import com.zhy.adapter.recyclerview.base.ItemViewDelegate
import com.zhy.adapter.recyclerview.base.ViewHolder
import java.text.SimpleDateFormat

class SubtitleView : ConstraintLayout {

    /**
     * Every child lookup below is lazy and resolves on first access, so none may be touched before
     * the constructor has inflated the layout.
     */
    private val mEditView: CardView by lazy { findViewById<CardView>(R.id.gnet_subtitle_edit) }

    private val mFullView: ConstraintLayout by lazy { findViewById<ConstraintLayout>(R.id.gnet_subtitle_full) }
    private val mSettingBtn: LinearLayout by lazy { findViewById<LinearLayout>(R.id.gnet_subtitle_btn_setting) }
    private val mHistoryBtn: LinearLayout by lazy { findViewById<LinearLayout>(R.id.gnet_subtitle_btn_history) }
    private val mCollapseBtn: LinearLayout by lazy { findViewById<LinearLayout>(R.id.gnet_subtitle_btn_collapse) }
    private val mNowContainer: LinearLayout by lazy { findViewById<LinearLayout>(R.id.gnet_subtitle_now) }
    private val mHistoryContainer: LinearLayout by lazy { findViewById<LinearLayout>(R.id.gnet_subtitle_history) }

    /**
     * One list instance is shared by both MultiItemTypeAdapters. updateShow mutates it in place,
     * because reassigning it would leave the adapters holding the old list.
     */
    private var subtitleList: MutableList<SubtitleData> = mutableListOf()
    private val mSubtitleRecycler: RecyclerView by lazy { findViewById<RecyclerView>(R.id.recycler_subtitle) }
    private val mSubtitleV2Recycler: RecyclerView by lazy { findViewById<RecyclerView>(R.id.recycler_subtitle_v2) }
    private val mHistoryRecycler: RecyclerView by lazy { findViewById<RecyclerView>(R.id.gnet_subtitle_recycler_history) }

    /**
     * Stays null until the first updateHistory call creates it.
     */
    private var mHistoryAdapter: CommonAdapter<SubtitleData>? = null
    /**
     * True while the history panel is open. hideEdit checks it so the live recycler is not brought
     * back over the history.
     */
    private var isHistoryShow = false

    /**
     * Holds the open dialog so disableSubtitle can dismiss it. The dialog's dismiss listener
     * clears it.
     */
    internal var settingDialog: SubtitleSettingDialog? = null

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // Inflation must come before initView, since initView reads the lazy child views.
        inflate(context, R.layout.gnet_layout_subtitle, this)
        initView()
    }

    private fun initView() {
        // Tapping the overlay replaces the live subtitles with the edit bar, and hideEdit reverses
        // this.
        mFullView.setOnClickListener {
            mEditView.visibility = VISIBLE
            mSubtitleRecycler.visibility = GONE
        }

        mSettingBtn.setOnClickListener {
            // A new dialog is built on every tap. The cast below requires the view to be hosted in
            // a FragmentActivity.
            settingDialog = SubtitleSettingDialog()
            settingDialog?.listener = object : BaseBottomSheetDialog.OnDismissListener {
                override fun onDismiss() {
                    mEditView.visibility = VISIBLE
                    settingDialog = null
                }
            }
            settingDialog?.show((context as FragmentActivity).supportFragmentManager, "")
            // The edit bar stays hidden while the dialog is up and is restored in onDismiss.
            mEditView.visibility = GONE
        }

        mHistoryBtn.setOnClickListener {
            showHistory()
        }

        mCollapseBtn.setOnClickListener {
            showNow()
        }

        mSubtitleRecycler.layoutManager = LinearLayoutManager(mSubtitleRecycler.context)
        // Each item is routed by isSubtitle: true goes to the message layout and false to the
        // translate layout.
        val subtitleAdapter = MultiItemTypeAdapter(mSubtitleRecycler.context, subtitleList)
        subtitleAdapter.addItemViewDelegate(FullSubtitleDelegate())
        subtitleAdapter.addItemViewDelegate(FullTranslateDelegate())
        mSubtitleRecycler.adapter = subtitleAdapter

        mSubtitleV2Recycler.layoutManager = LinearLayoutManager(mSubtitleV2Recycler.context)
        // The same list is drawn a second time with the v2 layouts, so both recyclers always show
        // identical rows.
        val subtitleV2Adapter = MultiItemTypeAdapter(mSubtitleV2Recycler.context, subtitleList)
        subtitleV2Adapter.addItemViewDelegate(FullSubtitleV2Delegate())
        subtitleV2Adapter.addItemViewDelegate(FullTranslateV2Delegate())
        mSubtitleV2Recycler.adapter = subtitleV2Adapter

        // The first width is applied through the same path used on later rotations.
        onConfigurationChanged(resources.configuration)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        // Only the width of subtitle_container is changed: it becomes the screen height in
        // landscape and the screen width otherwise. Because this edits layout params directly,
        // requestLayout is needed for it to take effect.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            (findViewById<ConstraintLayout>(R.id.subtitle_container).layoutParams).width = DisplayHelper.getScreenHeight(context)
        } else {
            (findViewById<ConstraintLayout>(R.id.subtitle_container).layoutParams).width = DisplayHelper.getScreenWidth(context)
        }

        requestLayout()
    }

    fun enableSubtitle() {
        visibility = VISIBLE
    }

    fun disableSubtitle() {
        visibility = GONE
        // dismissAllowingStateLoss avoids the exception a plain dismiss throws after the activity
        // has saved its state.
        settingDialog?.dismissAllowingStateLoss()
    }

    fun hideEdit() {
        // While the history is open this does nothing, leaving both the history and the edit bar
        // as they are.
        if (isHistoryShow) return
        mSubtitleRecycler.visibility = VISIBLE
        mEditView.visibility = GONE
    }

    fun startUpAnim() {
        // Slides the whole view up from 48dp below its place to its resting position over 200ms.
        // Neither animation changes visibility.
        ViewAnimator.animate(this)
                .translationY(DensityUtils.dp2px(context, 48f).toFloat(), 0f)
                .duration(200L)
                .start()
    }

    fun startDownAnim() {
        ViewAnimator.animate(this)
                .translationY(0f, DensityUtils.dp2px(context, 48f).toFloat())
                .duration(200L)
                .start()
    }

    private fun showHistory() {
        // The flag is set before the animation so hideEdit already respects it during the 250ms
        // expansion.
        isHistoryShow = true
        mHistoryBtn.visibility = GONE
        mCollapseBtn.visibility = VISIBLE
        ViewAnimator.animate(mHistoryContainer)
                .height(0f, DensityUtils.dp2px(context, 180f).toFloat())
                .onStart {
                    // INVISIBLE rather than GONE keeps the live area's space reserved while the
                    // history grows from 0 to 180dp.
                    mNowContainer.visibility = INVISIBLE
                    mHistoryContainer.visibility = VISIBLE
                }
                .onStop { mHistoryRecycler.smoothScrollToPosition(mHistoryAdapter?.itemCount ?: -1) }
                .duration(250)
                .start()
    }

    /**
     * This is the reverse of showHistory. The containers swap only in onStop, so the history stays
     * visible while it shrinks back to 0.
     */
    private fun showNow() {
        isHistoryShow = false
        mHistoryBtn.visibility = VISIBLE
        mCollapseBtn.visibility = GONE
        ViewAnimator.animate(mHistoryContainer)
                .height(DensityUtils.dp2px(context, 180f).toFloat(), 0f)
                .onStop {
                    mNowContainer.visibility = VISIBLE
                    mHistoryContainer.visibility = GONE
                }
                .duration(250)
                .start()
    }

    /**
     * Clears and refills the shared list, then redraws both recyclers. An empty list clears the
     * live display.
     */
    fun updateShow(list: List<SubtitleData>) {
        subtitleList.clear()
        subtitleList.addAll(list)
        mSubtitleRecycler.adapter?.notifyDataSetChanged()
        mSubtitleV2Recycler.adapter?.notifyDataSetChanged()
    }

    fun updateHistory(list: List<SubtitleData>) {
        // The first call wraps the passed list itself in the adapter. Later calls only notify, so
        // rows change only if the caller mutates that same list instance, and a different list
        // passed later is used only for the scroll check.
        if (mHistoryAdapter == null) {
            mHistoryRecycler.layoutManager = LinearLayoutManager(context)
            mHistoryAdapter =
                object : CommonAdapter<SubtitleData>(context, R.layout.gnet_layout_subtitle_history_item, list) {
                    override fun convert(holder: ViewHolder, data: SubtitleData, position: Int) {
                        holder.setText(R.id.tv_user, data.nickname)
                                .setText(R.id.tv_subtitle, data.message)
                                .setText(R.id.tv_time, SimpleDateFormat("HH:mm").format(data.createTime))
                        holder.getView<UserAvatarLayout>(R.id.img_avatar).updateAvatar(data.avatar, data.nickname)
                    }
                }
            mHistoryRecycler.adapter = mHistoryAdapter
        } else {
            // For example, with 20 items lastIndex is 19, so the view scrolls only if position 17,
            // 18 or 19 is the last one visible.
            mHistoryAdapter?.notifyDataSetChanged()
            // Follow new entries only while the list is scrolled near its end
            if ((mHistoryRecycler.layoutManager as LinearLayoutManager).findLastVisibleItemPosition() > list.lastIndex - 3) {
                mHistoryRecycler.smoothScrollToPosition(list.size)
            }
        }
    }

    /**
     * Together with FullTranslateDelegate this forms a pair in which every item matches exactly
     * one delegate, split on isSubtitle.
     */
    class FullSubtitleDelegate : ItemViewDelegate<SubtitleData> {
        override fun getItemViewLayoutId(): Int {
            return R.layout.gnet_layout_subtitle_item_message
        }

        override fun isForViewType(item: SubtitleData, position: Int): Boolean {
            return item.isSubtitle
        }

        override fun convert(holder: ViewHolder, bean: SubtitleData, position: Int) {
            holder.setText(R.id.tv_text, bean.message)
        }
    }

    class FullTranslateDelegate : ItemViewDelegate<SubtitleData> {
        override fun getItemViewLayoutId(): Int {
            return R.layout.gnet_layout_subtitle_item_translate
        }

        override fun isForViewType(item: SubtitleData, position: Int): Boolean {
            return !item.isSubtitle
        }

        override fun convert(holder: ViewHolder, bean: SubtitleData, position: Int) {
            holder.setText(R.id.tv_text, bean.message)
        }
    }

    /**
     * This v2 pair uses the same isSubtitle split as the first pair and serves the second
     * recycler, which is fed from the same list.
     */
    class FullSubtitleV2Delegate : ItemViewDelegate<SubtitleData> {
        override fun getItemViewLayoutId(): Int {
            return R.layout.gnet_layout_subtitle_item_message_v2
        }

        override fun isForViewType(item: SubtitleData, position: Int): Boolean {
            return item.isSubtitle
        }

        override fun convert(holder: ViewHolder, bean: SubtitleData, position: Int) {
            holder.setText(R.id.tv_text, bean.message)
        }
    }

    class FullTranslateV2Delegate : ItemViewDelegate<SubtitleData> {
        override fun getItemViewLayoutId(): Int {
            return R.layout.gnet_layout_subtitle_item_translate_v2
        }

        override fun isForViewType(item: SubtitleData, position: Int): Boolean {
            return !item.isSubtitle
        }

        override fun convert(holder: ViewHolder, bean: SubtitleData, position: Int) {
            holder.setText(R.id.tv_text, bean.message)
        }
    }
}
