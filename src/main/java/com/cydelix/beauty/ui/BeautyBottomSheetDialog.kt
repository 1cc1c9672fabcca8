/*
 * Shows a bottom-sheet panel of beauty tabs: a horizontal tab strip drives a ViewPager2 of effect
 * pages, with a seek bar above them. onViewCreated builds the shared tab list and its pages in the
 * same order, so a tab's position is also its page index. The seek bar shows a floating tip while
 * it is dragged and passes the final value to beautifyFragment while it is attached. On rotation,
 * the seek bar width is reset and the selected page is selected again. NBS calls around each
 * lifecycle method report fragment sessions to the tracing library.
 */
package com.cydelix.beauty.ui

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.sellelor.common.utils.DensityUtils
import com.sellelor.skin.SkinManager
import com.gyf.immersionbar.ImmersionBar
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import com.cydelix.beauty.base.BaseBottomSheetDialog
import com.cydelix.beauty.base.BaseViewPager2Adapter
import com.cydelix.beauty.bean.BeautyTabModel
import com.cydelix.beauty.widget.IndicatorSeekBar
import com.cydelix.tangmeeting.R
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder

class BeautyBottomSheetDialog : BaseBottomSheetDialog() {

    @JvmField
    var _nbs_trace: NBSTraceUnit? = null

    private var mContext: Context? = null

    /**
     * These views call findViewById on the current view and force it non-null, so they must
     * not be read before onCreateView has returned a view.
     */
    private val mLlSeekbar get() = view?.findViewById<LinearLayout>(R.id.ll_seekbar)!!
    private val mRlTip get() = view?.findViewById<RelativeLayout>(R.id.rl_seekbar_tip)!!
    private val mTvTip get() = view?.findViewById<TextView>(R.id.tv_seekbar_tip)!!
    private val mSeekBar get() = view?.findViewById<IndicatorSeekBar>(R.id.seekBar)!!
    private val mRecyclerView get() = view?.findViewById<RecyclerView>(R.id.recycler)!!
    internal val mVp get() = view?.findViewById<ViewPager2>(R.id.vp_beauty)!!


    private val beautifyFragment by lazy { BeautyBeautifyFragment() }
    var gestureListener: BeautyEffectFragment.OnEffectListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracingInFragment(javaClass.name)
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.GNetBeautyBottomSheetDialogTheme)
        NBSFragmentSession.fragmentOnCreateEnd(javaClass.name)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        NBSFragmentSession.fragmentOnCreateViewBegin(javaClass.name, "com.cydelix.beauty.ui.BeautyBottomSheetDialog", container)
        // Stored here because the tab adapter, its layout manager and dp2px in changeOrientation
        // all read mContext.
        mContext = activity
        ImmersionBar.with(this).statusBarDarkFont(!SkinManager.isDark()).init()
        val inflate = inflater.inflate(R.layout.gnet_layout_beauty, container, false)
        NBSFragmentSession.fragmentOnCreateViewEnd(javaClass.name, "com.cydelix.beauty.ui.BeautyBottomSheetDialog")
        return inflate
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Runs before any tabs are built so the seek bar width matches the current orientation on
        // first display.
        changeOrientation()

        // Clearing first keeps tabs from being duplicated when the view is created again for the
        // same dialog instance.
        list.clear()


        // Each tab adds its page here in the same order as list, so list index and pager index
        // stay aligned.
        val fragments = mutableListOf<Fragment>()
        list.add(BeautyTabModel().apply {
            isSelected = true
            title = getString(R.string.gnet_beauty_background)
            fragments.add(BeautyBackgroundFragment())
        })


        mRecyclerView.layoutManager = LinearLayoutManager(mContext).also { it.orientation = LinearLayoutManager.HORIZONTAL }
        mRecyclerView.adapter = object : CommonAdapter<BeautyTabModel>(mContext, R.layout.gnet_layout_beauty_item, list) {
            override fun convert(holder: ViewHolder, t: BeautyTabModel, position: Int) {
                holder.setText(R.id.tv_title, t.title).setVisible(R.id.tv_line, t.isSelected).setOnClickListener(R.id.container, object : View.OnClickListener {
                    override fun onClick(v: View) {
                        NBSActionInstrumentation.onClickEventEnter(v, this)
                        // Exactly one tab stays selected: the clicked position becomes true and
                        // every other tab becomes false, and then the whole strip is redrawn.
                        list.forEachIndexed { index, t -> t.isSelected = index == position }
                        notifyDataSetChanged()
                        // Passing false switches pages without a swipe animation.
                        mVp.setCurrentItem(position, false)
                        NBSActionInstrumentation.onClickEventExit()
                    }
                })

                // A selected tab gets the selected color and a fake-bold title; other tabs pick a
                // dark or light color from the current skin.
                if (t.isSelected) {
                    holder.setTextColorRes(R.id.tv_title, R.color.gnet_beauty_indicator_s)
                } else {
                    if (SkinManager.isDark()) {
                        holder.setTextColorRes(R.id.tv_title, R.color.gnet_beauty_indicator_n_dark)
                    } else {
                        holder.setTextColorRes(R.id.tv_title, R.color.gnet_beauty_indicator_n_light)
                    }
                }
                (holder.getView<View>(R.id.tv_title) as TextView).paint.isFakeBoldText = t.isSelected
            }
        }




        // With swiping turned off, pages change only through tab clicks or onConfigurationChanged.
        mVp.isUserInputEnabled = false
        mVp.offscreenPageLimit = 2
        mVp.adapter = BaseViewPager2Adapter(
                context as FragmentActivity,
                fragments
        )

        initSeekBar()


    }


    private fun initSeekBar() {
        mSeekBar.setMIndicatorSeekBarChangeListener(object : IndicatorSeekBar.OnIndicatorSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, indicatorContent: String, indicatorOffset: Float) {
                // Centers the tip over the thumb: with indicatorOffset 300 and a tip 80 px wide,
                // leftMargin is 300 - 40 = 260.
                mRlTip.layoutParams = (mRlTip.layoutParams as LinearLayout.LayoutParams).also { it.leftMargin = indicatorOffset.toInt() - mRlTip.width / 2 }
                mTvTip.text = indicatorContent
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                // The tip is shown only while dragging and is hidden again in onStopTrackingTouch.
                mRlTip.visibility = View.VISIBLE
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?, value: Float) {
                mRlTip.visibility = View.GONE
                // The value is sent once, when the drag ends, and not on every progress change,
                // and only while the beautify page is attached (no tab holds it yet).
                if (beautifyFragment.isAdded) beautifyFragment.onSeekbarUpdate(value)
            }
        })
    }


    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE
                || newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            //重新选中原来的位置
            mVp.postDelayed({
                // Finds the last tab marked selected, or keeps 0 if none is marked.
                var index = 0
                list.forEachIndexed { i, it ->
                    if (it.isSelected) index = i
                }
                // Moves to the previous page first so the next call is a real page change; for
                // index 2 this goes 1 then 2, while for index 0 or 1 it goes 0 then back to index.
                mVp.setCurrentItem(if (index - 1 > 0) index - 1 else 0, false)
                mVp.setCurrentItem(index, false)
            }, 50)

        }

        changeOrientation()
    }

    private fun changeOrientation() {
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // In landscape the seek bar row is fixed at 375 dp; orientations other than landscape
            // and portrait leave its width unchanged.
            mLlSeekbar.layoutParams.width = DensityUtils.dp2px(mContext, 375f)

        } else if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // In portrait the row spans the full screen width in pixels.
            mLlSeekbar.layoutParams.width = resources.displayMetrics.widthPixels
        }
    }


    fun show(manager: FragmentManager) {
        // Looking up TAG first stops a second copy of the dialog from being added while one is
        // already in the manager.
        if (manager.findFragmentByTag(TAG) == null) {
            super.show(manager, TAG)
        }
    }

    override fun onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(javaClass.name, isVisible)
        super.onPause();
    }

    override fun onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(javaClass.name, "com.cydelix.beauty.ui.BeautyBottomSheetDialog");
        super.onResume()
        NBSFragmentSession.fragmentSessionResumeEnd(javaClass.name, "com.cydelix.beauty.ui.BeautyBottomSheetDialog");
    }

    override fun onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(javaClass.name, "com.cydelix.beauty.ui.BeautyBottomSheetDialog");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(javaClass.name, "com.cydelix.beauty.ui.BeautyBottomSheetDialog");
    }


    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, javaClass.name);
        super.setUserVisibleHint(isVisibleToUser)
    }

    /**
     * Shared by the tab adapter, the click handler and onConfigurationChanged; the isSelected
     * flags here are the only record of which page is current.
     */
    val list = mutableListOf<BeautyTabModel>()

    companion object {
        const val TAG = "BeautyBottomSheetDialog"
    }

}
