/*
 * Shows a bottom sheet with two chip lists laid out by Flexbox: the subtitle language (Chinese or
 * English) and the translation language (none, Chinese or English). In onViewCreated, each list is
 * built from fixed entries and starts with the entry selected whose lang value equals the view
 * model's sourceLang or translateLang. A tap moves the single selection, reports the choice to the
 * view model and redraws the list. onStart runs once the dialog exists, sizing the sheet to its
 * content and opening it fully expanded.
 */
package com.cydelix.meeting.subtitle

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.cydelix.beauty.base.BaseBottomSheetDialog
import com.cydelix.service.SubtitleService
import com.cydelix.tangmeeting.R
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder

/**
 * 字幕设置 弹窗
 */
class SubtitleSettingDialog : BaseBottomSheetDialog() {

    private lateinit var mRootView: View
    /**
     * Set in onStart; stays null if the sheet container is not found there.
     */
    private var mBehavior: BottomSheetBehavior<FrameLayout>? = null

    private lateinit var mSelfRecyclerView: RecyclerView   // 字幕语言控件
    private lateinit var mTargetRecyclerView: RecyclerView   // 翻译语言控件
    private val viewModel: SubtitleViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Kept in mRootView so onViewCreated can find the two lists inside it.
        mRootView = View.inflate(context, R.layout.gnet_layout_subtitle_setting, container)
        return mRootView
    }

    override fun onStart() {
        super.onStart()
        // 设置弹窗的平滑滑出高度
        val dialog = dialog as BottomSheetDialog
        // design_bottom_sheet is the Material container that holds the inflated content; without
        // it the sizing and expansion below are skipped.
        val bottomSheet: FrameLayout = dialog.delegate.findViewById<FrameLayout>(R.id.design_bottom_sheet)
                ?: return
        val layoutParams = bottomSheet.layoutParams as CoordinatorLayout.LayoutParams
        // 更改高度
        layoutParams.height = -2
        bottomSheet.layoutParams = layoutParams
        // 获得 BottomSheetBehavior
        mBehavior = BottomSheetBehavior.from(bottomSheet)
        // 默认全屏展开
        mBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        mSelfRecyclerView = mRootView.findViewById(R.id.recycler_self)
        mTargetRecyclerView = mRootView.findViewById(R.id.recycler_target)

        val selfData = ArrayList<SubtitleSettingData>()
        // 字幕语言
        selfData.add(SubtitleSettingData(title = getString(R.string.gnet_subtitle_language_cn), lang = SubtitleService.SubtitleLanguage.CHINESE))
        selfData.add(SubtitleSettingData(title = getString(R.string.gnet_subtitle_language_en), lang = SubtitleService.SubtitleLanguage.ENGLISH))

        val sourceLang = viewModel.getSourceLang()
        // Compares the stored value with each entry's lang.value; if it matches none, the list
        // opens with nothing selected.
        selfData.forEach { it.isSelect = sourceLang == it.lang.value }
        mSelfRecyclerView.layoutManager = FlexboxLayoutManager(context)
        // Each chip holds two text views with the same title, one for the selected look and one
        // for the unselected; convert shows exactly one of them based on isSelect.
        mSelfRecyclerView.adapter = object : CommonAdapter<SubtitleSettingData>(context, R.layout.gnet_layout_subtitle_setting_item, selfData) {
            override fun convert(holder: ViewHolder, t: SubtitleSettingData, position: Int) {
                holder.setText(R.id.tv_title, t.title).setText(R.id.tv_title_select, t.title)
                if (t.isSelect) {
                    holder.setVisible(R.id.tv_title, false).setVisible(R.id.tv_title_select, true)
                } else {
                    holder.setVisible(R.id.tv_title, true).setVisible(R.id.tv_title_select, false)
                }
                holder.setOnClickListener(R.id.cv_bg) {
                    // 改变选择的bean
                    for (bean in selfData) {
                        // Selection is matched by title, so with distinct titles exactly one entry
                        // ends up selected, e.g. tapping English clears Chinese.
                        bean.isSelect = bean.title == t.title
                    }
                    viewModel.setSourceLang(t.lang)
                    // Rebinds every row because the previously selected chip also changed state.
                    notifyDataSetChanged()
                }
            }
        }



        val targetData = ArrayList<SubtitleSettingData>()
        // 翻译语言
        targetData.add(SubtitleSettingData(title = getString(R.string.gnet_subtitle_language_no), lang = SubtitleService.SubtitleLanguage.NO))
        targetData.add(SubtitleSettingData(title = getString(R.string.gnet_subtitle_language_cn), lang = SubtitleService.SubtitleLanguage.CHINESE))
        targetData.add(SubtitleSettingData(title = getString(R.string.gnet_subtitle_language_en), lang = SubtitleService.SubtitleLanguage.ENGLISH))

        val translateLang = viewModel.getTranslateLang()
        targetData.forEach() { it.isSelect = translateLang == it.lang.value }
        mTargetRecyclerView.layoutManager = FlexboxLayoutManager(context)
        mTargetRecyclerView.adapter = object : CommonAdapter<SubtitleSettingData>(context, R.layout.gnet_layout_subtitle_setting_item, targetData) {
            override fun convert(holder: ViewHolder, t: SubtitleSettingData, position: Int) {
                holder.setText(R.id.tv_title, t.title).setText(R.id.tv_title_select, t.title)
                if (t.isSelect) {
                    holder.setVisible(R.id.tv_title, false).setVisible(R.id.tv_title_select, true)
                } else {
                    holder.setVisible(R.id.tv_title, true).setVisible(R.id.tv_title_select, false)
                }
                holder.setOnClickListener(R.id.cv_bg) {
                    // 改变选择的bean
                    for (bean in targetData) {
                        bean.isSelect = bean.title == t.title
                    }
                    // The target list reports taps through startTranslate, whereas the subtitle
                    // list uses setSourceLang.
                    viewModel.startTranslate(t.lang)
                    notifyDataSetChanged()
                }
            }
        }
    }


}
