/*
 * Shows a horizontal strip of decor choices built from a fixed list of ten items. Each item's type
 * code picks one of four adapter delegates: a "none" cell, a section title, a paster cell or a
 * border cell. All delegates share the fragment's `list` and `adapter`. A click on any selectable
 * cell marks only that index as selected and redraws every row, so at most one cell is
 * highlighted. `initBefore` stores the context before `initView` builds the list.
 */
package com.cydelix.beauty.ui

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sellelor.common.base.BaseMvmFragment
import com.sellelor.common.mvvm.annotation.BindViewModel
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.cydelix.beauty.bean.BeautyDecorUIData
import com.cydelix.beauty.vm.BeautyDecorViewModel
import com.cydelix.tangmeeting.R
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter
import com.zhy.adapter.recyclerview.base.ItemViewDelegate
import com.zhy.adapter.recyclerview.base.ViewHolder

class BeautyDecorFragment : BaseMvmFragment() {
    @BindViewModel
    lateinit var decorViewModel: BeautyDecorViewModel

    /**
     * The lookup runs in the current view on each access and uses `view!!`, so this must not be
     * read while the fragment has no view, or it throws.
     */
    private val mRecyclerView: RecyclerView get() = view!!.findViewById<RecyclerView>(R.id.recycler)
    /**
     * Index in this list equals adapter position; the click handlers rely on that to set
     * `isSelected` by position.
     */
    val list: MutableList<BeautyDecorUIData> = ArrayList()
    /**
     * Assigned from `activity` in `initBefore`, which runs before `initView`, so the layout
     * manager and adapter get it.
     */
    var mContext: Context? = null
    var adapter: MultiItemTypeAdapter<BeautyDecorUIData>? = null

    override fun getLayoutId(): Int {
        return R.layout.gnet_layout_beauty_decor
    }

    override fun initBefore() {
        super.initBefore()
        mContext = activity
    }

    override fun initView() {
        super.initView()
        initRecyclerView()
    }


    private fun initRecyclerView() {
        // Cleared first so a repeated `initView` does not append a second set of ten entries.
        list.clear()
        // Type codes map to delegates: 0 none, 1 title, 2 paster, 3 border. Positions run 0 to 9,
        // with titles at 1 and 5, pasters at 2 to 4 and borders at 6 to 9.
        list.add(BeautyDecorUIData(0, null, false))
        list.add(BeautyDecorUIData(1, "文字贴纸", false))
        list.add(BeautyDecorUIData(2, null, false))
        list.add(BeautyDecorUIData(2, null, false))
        list.add(BeautyDecorUIData(2, null, false))
        list.add(BeautyDecorUIData(1, "装饰边框", false))
        list.add(BeautyDecorUIData(3, null, false))
        list.add(BeautyDecorUIData(3, null, false))
        list.add(BeautyDecorUIData(3, null, false))
        list.add(BeautyDecorUIData(3, null, false))

        mRecyclerView.layoutManager = LinearLayoutManager(mContext).apply {
            orientation = LinearLayoutManager.HORIZONTAL
        }
        // Each item must match exactly one delegate's `isForViewType`; a type outside 0 to 3 would
        // match none.
        adapter = MultiItemTypeAdapter(mContext, list)
        adapter?.let { it.addItemViewDelegate(DecorNoneDelegate()) }
        adapter?.let { it.addItemViewDelegate(DecorTitleDelegate()) }
        adapter?.let { it.addItemViewDelegate(DecorPasterDelegate()) }
        adapter?.let { it.addItemViewDelegate(DecorBorderDelegate()) }
        mRecyclerView.adapter = adapter
    }

    inner class DecorNoneDelegate : ItemViewDelegate<BeautyDecorUIData> {
        override fun getItemViewLayoutId(): Int {
            return R.layout.gnet_layout_beauty_item_none
        }

        override fun isForViewType(item: BeautyDecorUIData, position: Int): Boolean {
            return item.type == BeautyDecorUIData.TYPE_NONE;
        }

        override fun convert(holder: ViewHolder, bean: BeautyDecorUIData, position: Int) {
            // Background reflects the shared selection flag; it is re-evaluated on every rebind
            // triggered by `notifyDataSetChanged`.
            holder.setBackgroundRes(R.id.container,
                    if (bean.isSelected) R.drawable.gnet_virtual_bg_select_s else R.drawable.gnet_virtual_bg_select_n)
            holder.setOnClickListener(R.id.container, object : View.OnClickListener {
                override fun onClick(view: View?) {
                    NBSActionInstrumentation.onClickEventEnter(view, this)
                    // Single selection over the whole list. For example, clicking position 0 sets
                    // list[0] true and list[1..9] false, titles included, so any earlier highlight
                    // is dropped on the next rebind.
                    for (index in 0 until list.size) {
                        list[index].isSelected = (index == position)
                    }
                    // A full refresh is needed because the previously selected row, possibly bound
                    // by another delegate, must also redraw its background.
                    adapter?.notifyDataSetChanged()
                    NBSActionInstrumentation.onClickEventExit()
                }
            })

        }
    }

    inner class DecorTitleDelegate : ItemViewDelegate<BeautyDecorUIData> {
        override fun getItemViewLayoutId(): Int {
            return R.layout.gnet_layout_beauty_item_title
        }

        override fun isForViewType(item: BeautyDecorUIData, position: Int): Boolean {
            return item.type == BeautyDecorUIData.TYPE_TITLE;
        }

        override fun convert(holder: ViewHolder, bean: BeautyDecorUIData, position: Int) {
            // Only type-1 items reach here, and each is built with a non-null title.
            holder.setText(R.id.tv_title, bean.title)
        }
    }

    inner class DecorPasterDelegate : ItemViewDelegate<BeautyDecorUIData> {
        override fun getItemViewLayoutId(): Int {
            return R.layout.gnet_layout_beauty_item_bg
        }

        override fun isForViewType(item: BeautyDecorUIData, position: Int): Boolean {
            return item.type == BeautyDecorUIData.TYPE_PASTER;
        }

        override fun convert(holder: ViewHolder, bean: BeautyDecorUIData, position: Int) {
            // The label is fixed for every paster cell and does not come from the bean.
            holder.setText(R.id.tv_title, "文字")
                    .setBackgroundRes(R.id.container,
                            if (bean.isSelected) R.drawable.gnet_virtual_bg_select_s else R.drawable.gnet_virtual_bg_select_n)
                    .setOnClickListener(R.id.container, object : View.OnClickListener {
                        override fun onClick(view: View?) {
                            NBSActionInstrumentation.onClickEventEnter(view, this)
                            for (index in 0 until list.size) {
                                list[index].isSelected = (index == position)
                            }
                            adapter?.notifyDataSetChanged()
                            NBSActionInstrumentation.onClickEventExit()
                        }
                    })
                    .setVisible(R.id.tv_block, position == list.size - 1)

        }
    }

    inner class DecorBorderDelegate : ItemViewDelegate<BeautyDecorUIData> {
        override fun getItemViewLayoutId(): Int {
            return R.layout.gnet_layout_beauty_item_bg
        }

        override fun isForViewType(item: BeautyDecorUIData, position: Int): Boolean {
            return item.type == BeautyDecorUIData.TYPE_BORDER;
        }

        override fun convert(holder: ViewHolder, bean: BeautyDecorUIData, position: Int) {
            // Fixed label for every border cell, independent of the bean.
            holder.setText(R.id.tv_title, "写字楼")
                    .setBackgroundRes(R.id.container,
                            if (bean.isSelected) R.drawable.gnet_virtual_bg_select_s else R.drawable.gnet_virtual_bg_select_n)
                    .setOnClickListener(R.id.container, object : View.OnClickListener {
                        override fun onClick(view: View?) {
                            NBSActionInstrumentation.onClickEventEnter(view, this)
                            for (index in 0 until list.size) {
                                list[index].isSelected = (index == position)
                            }
                            adapter?.notifyDataSetChanged()
                            NBSActionInstrumentation.onClickEventExit()
                        }
                    })
                    .setVisible(R.id.tv_block, position == list.size - 1)
        }
    }
}
