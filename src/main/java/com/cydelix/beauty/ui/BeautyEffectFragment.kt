/*
 * Shows the preset beauty effects as a horizontal list and passes item clicks and tip messages
 * between that list and the view model. The view model's list LiveData builds the adapter on its
 * first emission for each view and only refreshes it on later ones. Three item delegates are
 * chosen by the item's type code: 0 is the "none" entry, 1 is a section title, and 2 to 4 are
 * effect entries with images. Every click sends the bound position to selectEffect, and tip
 * strings go to the optional listener. initView must set the context before the list observer
 * uses it.
 */
package com.cydelix.beauty.ui

import android.content.Context
import android.widget.ImageView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sellelor.common.base.BaseMvmFragment
import com.sellelor.common.mvvm.annotation.BindViewModel
import com.sellelor.imageloader.ImageLoader
import com.cydelix.beauty.bean.BeautyEffectUIData
import com.cydelix.beauty.vm.BeautyEffectViewModel
import com.cydelix.tangmeeting.R
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter
import com.zhy.adapter.recyclerview.base.ItemViewDelegate
import com.zhy.adapter.recyclerview.base.ViewHolder

/**
 * @desc 预置效果
 */
class BeautyEffectFragment: BaseMvmFragment() {

    @BindViewModel
    lateinit var effectViewModel: BeautyEffectViewModel

    /**
     * Built on the first list emission for each view: a view's recycler without an adapter is how
     * the observer knows to build the list.
     */
    var adapter: MultiItemTypeAdapter<BeautyEffectUIData>? = null
    var mContext: Context? = null
    /**
     * Optional receiver of tip messages; tips are dropped while it is null.
     */
    var listener: OnEffectListener? = null

    /**
     * Looked up in the current view on each use, which happens inside the list observer after the
     * view exists; an earlier access would throw on the `!!`.
     */
    private val mRecyclerView get() = view!!.findViewById<RecyclerView>(R.id.recycler)

    override fun getLayoutId(): Int {
        return R.layout.gnet_layout_beauty_effect
    }

    override fun initView() {
        super.initView()
        mContext = activity
    }

    override fun initListener() {
        super.initListener()

        effectViewModel.effectListLiveData.observe(viewLifecycleOwner, Observer {
            // The adapter keeps the first list instance, so later emissions only redraw that
            // instance; changes show only when the view model edits that same list.
            if (mRecyclerView.adapter == null) {
                val manager = LinearLayoutManager(mContext)
                manager.orientation = LinearLayoutManager.HORIZONTAL
                mRecyclerView.layoutManager = manager
                // The delegates are matched by type code: for example, type 3 fails the checks for
                // 0 and 1 and is drawn by EffectItemDelegate.
                adapter = MultiItemTypeAdapter(mContext, it)
                adapter?.addItemViewDelegate(EffectNoneDelegate())
                adapter?.addItemViewDelegate(EffectTitleDelegate())
                adapter?.addItemViewDelegate(EffectItemDelegate())
                mRecyclerView.adapter = adapter
            } else adapter?.notifyDataSetChanged()
        })
        effectViewModel.tipLiveData.observe(viewLifecycleOwner, Observer {
            listener?.onGestureToast(it)
        })
    }

    override fun initData() {
        super.initData()
        // Starts loading; the result arrives through effectListLiveData.
        effectViewModel.fetchEffectList()
    }

    inner class EffectNoneDelegate : ItemViewDelegate<BeautyEffectUIData> {
        override fun getItemViewLayoutId(): Int {
            return R.layout.gnet_layout_beauty_item_none
        }

        override fun isForViewType(item: BeautyEffectUIData, position: Int): Boolean {
            return item.type == BeautyEffectUIData.TYPE_NONE
        }

        override fun convert(holder: ViewHolder, bean: BeautyEffectUIData, position: Int) {

            holder.setBackgroundRes(R.id.container, if (bean.isSelected)
                R.drawable.gnet_virtual_bg_select_s
            else
                R.drawable.gnet_virtual_bg_select_n)
            holder.setOnClickListener(R.id.container) {
                // The bound adapter position is sent, so selection is tracked by index in the view
                // model's list.
                effectViewModel.selectEffect(position)
            }
        }
    }

    inner class EffectTitleDelegate : ItemViewDelegate<BeautyEffectUIData> {
        override fun getItemViewLayoutId(): Int {
            return R.layout.gnet_layout_beauty_item_title
        }

        override fun isForViewType(item: BeautyEffectUIData, position: Int): Boolean {
            return item.type == BeautyEffectUIData.TYPE_TITLE
        }

        override fun convert(holder: ViewHolder, bean: BeautyEffectUIData, position: Int) {
            // Title rows take no clicks and show no selection state.
            holder.setText(R.id.tv_title, bean.title)
        }
    }

    inner class EffectItemDelegate : ItemViewDelegate<BeautyEffectUIData> {
        override fun getItemViewLayoutId(): Int {
            return R.layout.gnet_layout_beauty_item_bg
        }

        override fun isForViewType(item: BeautyEffectUIData, position: Int): Boolean {
            return (item.type == BeautyEffectUIData.TYPE_PASTER || item.type == BeautyEffectUIData.TYPE_MASK
                    || item.type == BeautyEffectUIData.TYPE_GESTURE)
        }

        override fun convert(holder: ViewHolder, bean: BeautyEffectUIData, position: Int) {
            // A null title shows as empty text so the recycled view does not keep the last item's
            // title.
            holder.setText(R.id.tv_title, bean.title ?: "")
                .setBackgroundRes(R.id.container, if (bean.isSelected)
                    R.drawable.gnet_virtual_bg_select_s
                else
                    R.drawable.gnet_virtual_bg_select_n)
                .setOnClickListener(R.id.container) {
                    effectViewModel.selectEffect(position)
                }.setVisible(R.id.tv_block, bean.isLast)

            // The placeholder shows while the image loads or when imgPath gives nothing.
            val view = holder.getView<ImageView>(R.id.image)
            ImageLoader.with(mContext).load(bean.imgPath)
                .placeHolder(R.drawable.gnet_beauty_select_none_bg)
                .centerCrop()
                .into(view)
        }
    }

    /**
     * Implemented by the host to show tips from the view model.
     */
    interface OnEffectListener {
        fun onGestureToast(msg: String)
    }
}
