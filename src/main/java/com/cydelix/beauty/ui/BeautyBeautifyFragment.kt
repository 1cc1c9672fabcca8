/*
 * Shows two horizontal lists, filters and beautify items, switched by two tabs, and draws both
 * from the view model's LiveData. Taps on list rows pass the row position back to the view model
 * as a selection. The selected item for the current tab, together with whether the fragment is
 * resumed, decides through postSeekbarData whether the listener shows a seekbar (max, default,
 * value) or dismisses it. Seekbar moves come back through onSeekbarUpdate and go to updateFilter
 * or updateBeautify, depending on the tab.
 */
package com.cydelix.beauty.ui

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sellelor.common.base.BaseMvmFragment
import com.sellelor.common.mvvm.annotation.BindViewModel
import com.sellelor.imageloader.ImageLoader
import com.cydelix.beauty.bean.BeautyBeautifyUIData
import com.cydelix.beauty.bean.BeautyFilterUIData
import com.cydelix.beauty.vm.BeautyBeautifyViewModel
import com.cydelix.tangmeeting.R
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter
import com.zhy.adapter.recyclerview.base.ItemViewDelegate
import com.zhy.adapter.recyclerview.base.ViewHolder

class BeautyBeautifyFragment : BaseMvmFragment() {

    /**
     * Each view is looked up in the current view on every access. Because of view!!, these must
     * not be touched while the fragment has no view.
     */
    private val mRlFilter: RelativeLayout get() = view!!.findViewById<RelativeLayout>(R.id.rl_filter)
    private val mRlBeautify: RelativeLayout get() = view!!.findViewById<RelativeLayout>(R.id.rl_beautify)
    private val mFilterRecyclerView: RecyclerView get() = view!!.findViewById<RecyclerView>(R.id.recycler_filter)
    private val mBeautifyAdapterRecyclerView: RecyclerView get() = view!!.findViewById<RecyclerView>(R.id.recycler_beautify)
    /**
     * Assigned from the activity in initView and used as the context for the layout managers,
     * adapters and image loading.
     */
    var mContext: Context? = null
    /**
     * Starts true, so the filter tab is the default. It selects which cached item feeds the
     * seekbar and which update method onSeekbarUpdate calls.
     */
    private var isFilterMode = true
    private var filterAdapter: MultiItemTypeAdapter<BeautyFilterUIData>? = null
    private var beautifyAdapter: CommonAdapter<BeautyBeautifyUIData>? = null
    @BindViewModel
    lateinit var beautifyViewModel: BeautyBeautifyViewModel
    /**
     * The latest values pushed by the selection LiveData, kept so postSeekbarData can run again
     * when the tab or lifecycle changes.
     */
    private var selectedFilterUIData: BeautyFilterUIData? = null
    private var selectedBeautifyUIData: BeautyBeautifyUIData? = null
    /**
     * True only between onResume and onPause. While false, postSeekbarData only dismisses.
     */
    private var isFragmentActive = false
    var listener: OnBeautifyChangeListener? = null

    override fun getLayoutId(): Int {
        return R.layout.gnet_layout_beauty_beautify
    }

    override fun initView() {
        super.initView()
        mContext = activity
    }


    override fun initListener() {
        super.initListener()

        // Highlights the filter tab and shows its list, then reposts so the seekbar switches to
        // the filter selection or is dismissed.
        mRlFilter.setOnClickListener {
            mRlFilter.setBackgroundResource(R.drawable.gnet_virtual_color_select_s)
            mRlBeautify.setBackgroundResource(R.drawable.gnet_virtual_color_select_n)
            mFilterRecyclerView.visibility = View.VISIBLE
            mBeautifyAdapterRecyclerView.visibility = View.GONE
            isFilterMode = true
            postSeekbarData()
        }

        // Mirror of the filter tab. Reposting here makes the seekbar reflect the beautify
        // selection.
        mRlBeautify.setOnClickListener {
            mRlFilter.setBackgroundResource(R.drawable.gnet_virtual_color_select_n)
            mRlBeautify.setBackgroundResource(R.drawable.gnet_virtual_color_select_s)
            mFilterRecyclerView.visibility = View.GONE
            mBeautifyAdapterRecyclerView.visibility = View.VISIBLE
            isFilterMode = false
            postSeekbarData()
        }

        // The first emission for a view builds the adapter around that list. Later emissions are
        // not handed to the adapter; they only call notifyDataSetChanged on the list it was built
        // with.
        beautifyViewModel.filterListLiveData.observe(viewLifecycleOwner, Observer { data ->
            if (null == mFilterRecyclerView.adapter) {
                mFilterRecyclerView.layoutManager = LinearLayoutManager(mContext).also { it.orientation = LinearLayoutManager.HORIZONTAL }
                filterAdapter = MultiItemTypeAdapter<BeautyFilterUIData>(mContext, data)
                // The adapter picks a delegate by item type: 0 is the "none" row, 1 is a title row
                // and 2 is a selectable filter.
                filterAdapter?.addItemViewDelegate(FilterNoneDelegate())
                filterAdapter?.addItemViewDelegate(FilterTitleDelegate())
                filterAdapter?.addItemViewDelegate(FilterItemDelegate())
                mFilterRecyclerView.adapter = filterAdapter
            } else {
                filterAdapter?.notifyDataSetChanged()
            }
        })

        // Stores the new selection and reposts, so the seekbar follows selection changes made in
        // the view model.
        beautifyViewModel.selectedFilterLiveData.observe(viewLifecycleOwner, Observer { data ->
            selectedFilterUIData = data
            postSeekbarData()
        })

        beautifyViewModel.beautifyListLiveData.observe(viewLifecycleOwner, Observer { data ->
            if (null == mBeautifyAdapterRecyclerView.adapter) {
                mBeautifyAdapterRecyclerView.layoutManager = LinearLayoutManager(mContext).also { it.orientation = LinearLayoutManager.HORIZONTAL }
                // Each row binds its title (empty string when null), a selected or unselected
                // background and a local image resource. tv_block is always hidden. A click sends
                // the row position to selectBeautify.
                beautifyAdapter = object : CommonAdapter<BeautyBeautifyUIData>(mContext, R.layout.gnet_layout_beauty_item_bg, data) {

                    override fun convert(holder: ViewHolder, item: BeautyBeautifyUIData, position: Int) {
                        holder.setText(R.id.tv_title, item.title ?: "")
                            .setBackgroundRes(R.id.container, if (item.isSelected) R.drawable.gnet_virtual_bg_select_s else R.drawable.gnet_virtual_bg_select_n)
                            .setOnClickListener(R.id.container, View.OnClickListener { beautifyViewModel.selectBeautify(position) })
                            .setVisible(R.id.tv_block, false)
                            .setImageResource(R.id.image, item.imgPath)
                    }
                }
                mBeautifyAdapterRecyclerView.adapter = beautifyAdapter
            } else {
                beautifyAdapter?.notifyDataSetChanged()
            }
        })

        // Same pattern as the filter selection; it affects the seekbar only while the beautify tab
        // is active.
        beautifyViewModel.selectedBeautifyLiveData.observe(viewLifecycleOwner, Observer { data ->
            selectedBeautifyUIData = data
            postSeekbarData()
        })

    }

    /**
     * Starts loading both lists. The results arrive through the observers registered in
     * initListener.
     */
    override fun initData() {
        super.initData()
        beautifyViewModel.fetchFilterList()
        beautifyViewModel.fetchBeautifyList()
    }

    /**
     * Marks the fragment active and reposts, so a resumed screen shows the seekbar again for the
     * current selection.
     */
    override fun onResume() {
        super.onResume()
        isFragmentActive = true
        postSeekbarData()
    }

    /**
     * Clearing the flag before reposting makes this call dismiss the seekbar.
     */
    override fun onPause() {
        super.onPause()
        isFragmentActive = false
        postSeekbarData()
    }

    private fun postSeekbarData() {
        // No seekbar while inactive or while the "none" filter item is selected
        if (!isFragmentActive || (isFilterMode && selectedFilterUIData != null && selectedFilterUIData!!.type == 0)) {
            if (listener == null) return
            listener?.onSeekbarDismiss()
            return
        }

        // Otherwise the current tab's selection is sent as max, default and value. If that tab has
        // no selection yet, the seekbar is dismissed.
        if (isFilterMode) {
            if (selectedFilterUIData == null) {
                listener?.onSeekbarDismiss()
                return
            }
            if (listener == null) return
            listener?.onSeekbarChanged(selectedFilterUIData!!.max, selectedFilterUIData!!.default, selectedFilterUIData!!.value)
        } else {
            if (selectedBeautifyUIData == null) {
                listener?.onSeekbarDismiss()
                return
            }
            if (listener == null) return
            listener?.onSeekbarChanged(selectedBeautifyUIData!!.max, selectedBeautifyUIData!!.default, selectedBeautifyUIData!!.value)
        }
    }

    /**
     * Routes a seekbar value to the view model according to the tab that is showing now, so
     * switching tabs changes its target.
     */
    fun onSeekbarUpdate(value: Float) {
        if (isFilterMode) {
            beautifyViewModel.updateFilter(value)
        } else {
            beautifyViewModel.updateBeautify(value)
        }
    }

    /**
     * The row for filter type 0. Selecting it gives no seekbar on the filter tab, as
     * postSeekbarData shows.
     */
    inner class FilterNoneDelegate : ItemViewDelegate<BeautyFilterUIData> {

        override fun getItemViewLayoutId(): Int {
            return R.layout.gnet_layout_beauty_item_none
        }

        override fun isForViewType(item: BeautyFilterUIData, position: Int): Boolean {
            return item.type == 0
        }

        override fun convert(holder: ViewHolder, bean: BeautyFilterUIData, position: Int) {
            holder.setBackgroundRes(R.id.container, if (bean.isSelected) R.drawable.gnet_virtual_bg_select_s else R.drawable.gnet_virtual_bg_select_n)
                .setOnClickListener(R.id.container, View.OnClickListener { beautifyViewModel.selectFilter(position) })
        }

    }

    /**
     * Title rows (type 1) only show text and have no click listener, so they cannot be selected.
     */
    inner class FilterTitleDelegate : ItemViewDelegate<BeautyFilterUIData> {

        override fun getItemViewLayoutId(): Int {
            return R.layout.gnet_layout_beauty_item_title
        }

        override fun isForViewType(item: BeautyFilterUIData, position: Int): Boolean {
            return item.type == 1
        }

        override fun convert(holder: ViewHolder, bean: BeautyFilterUIData, position: Int) {
            holder.setText(R.id.tv_title, bean.title)
        }

    }

    /**
     * Type 2 filter rows. tv_block is visible only when isLast is set. The image loads from
     * imgPath, center-cropped, with a placeholder drawable.
     */
    inner class FilterItemDelegate : ItemViewDelegate<BeautyFilterUIData> {

        override fun getItemViewLayoutId(): Int {
            return R.layout.gnet_layout_beauty_item_bg
        }

        override fun isForViewType(item: BeautyFilterUIData, position: Int): Boolean {
            return item.type == 2
        }

        override fun convert(holder: ViewHolder, bean: BeautyFilterUIData, position: Int) {
            holder.setText(R.id.tv_title, bean.title ?: "")
                .setBackgroundRes(R.id.container, if (bean.isSelected) R.drawable.gnet_virtual_bg_select_s else R.drawable.gnet_virtual_bg_select_n)
                .setOnClickListener(R.id.container, View.OnClickListener { beautifyViewModel.selectFilter(position) })
                .setVisible(R.id.tv_block, bean.isLast)
            val image = holder.getView<ImageView>(R.id.image)
            ImageLoader.with(mContext).load(bean.imgPath).placeHolder(R.drawable.gnet_beauty_select_none_bg).centerCrop().into(image)
        }

    }


    /**
     * Set by the host through the public listener field. When it is null, postSeekbarData reports
     * nothing.
     */
    interface OnBeautifyChangeListener {
        fun onSeekbarChanged(max: Float, default: Float, value: Float)

        fun onSeekbarDismiss()
    }

}
