/*
 * Bottom popup that shows menuList in a vertical RecyclerView with dividers and a cancel button.
 * onCreate sizes the panel and wires the adapter. It routes item choices through menuChoseCallBack
 * before dismissing, and any configuration change closes it.
 */
package com.sellelor.common.popup.impl

import android.content.Context
import android.content.res.Configuration
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.sellelor.common.R
import com.sellelor.common.popup.core.BottomPopupView
import com.sellelor.common.popup.impl.adapter.BottomListAdapter
import com.sellelor.common.popup.impl.adapter.QSDividerItemDecoration
import com.sellelor.common.utils.helper.DisplayHelper
import kotlinx.android.synthetic.main.gnet_dialog_bottom_list.view.*

/**
 * Description: 仅包含一个列表的BottomPopup
 *
 */
open class BottomListDialog(context : Context,private val menuList: List<CharSequence>) : BottomPopupView(context) {

    interface MenuChoseCallBack{
        fun onMenuChose(menu: String, layoutPosition: Int)
    }

    private var menuAdapter: BottomListAdapter = BottomListAdapter()

    var menuChoseCallBack: MenuChoseCallBack? = null

    override fun getImplLayoutId(): Int {
        return R.layout.gnet_dialog_bottom_list
    }

    override fun onCreate() {
        super.onCreate()
        // Landscape uses the screen height as the base width. For example, a base of 1080px with
        // dpToPx(32) giving 96 leaves 984px.
        if(this.context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE){
            gnet_bottom_list_layout.layoutParams.width = DisplayHelper.getScreenHeight(context) - DisplayHelper.dpToPx(32)
        }else{
            gnet_bottom_list_layout.layoutParams.width = DisplayHelper.getScreenWidth(context) - DisplayHelper.dpToPx(32)
        }
        id_menu_rv.layoutManager = LinearLayoutManager(context)
        id_menu_rv.addItemDecoration(QSDividerItemDecoration(context, LinearLayout.VERTICAL, R.drawable.gnet_recycler_list_divider, 0))
        id_menu_rv.adapter = menuAdapter
        // The adapter reports to this inner callback, which forwards to menuChoseCallBack if one
        // is set and then always closes the dialog.
        menuAdapter.callBack = object :MenuChoseCallBack{
            override fun onMenuChose(menu: String, layoutPosition: Int) {
                menuChoseCallBack?.onMenuChose(menu, layoutPosition)
                dismiss()
            }

        }
        // The list is pushed only after the layout manager, divider, adapter and callback are
        // attached.
        menuAdapter.updateMenuList(menuList)
        cancel_btn.setOnClickListener { dismiss() }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        // A visible dialog is dismissed on any configuration change.
        if(isShown)dismiss()
    }
}
