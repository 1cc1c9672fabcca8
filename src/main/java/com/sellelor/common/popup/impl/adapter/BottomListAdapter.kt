/*
 * Shows a list of menu texts as rows inflated from one layout and bound through
 * BottomListViewholder. A tap on a row reports that row's text and position to the
 * MenuChoseCallBack. updateMenuList replaces the whole list and rebinds every row. Until it is
 * called, menuList is null, so the adapter reports zero rows.
 */
package com.sellelor.common.popup.impl.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.sellelor.common.R
import com.sellelor.common.popup.impl.BottomListDialog

class BottomListAdapter : RecyclerView.Adapter<BottomListViewholder>() {
    private var menuList: List<CharSequence>? = null
    var callBack: BottomListDialog.MenuChoseCallBack? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BottomListViewholder {
        val rootView = LayoutInflater.from(parent.context).inflate(R.layout.gnet_bottom_list_item, parent, false)
        return BottomListViewholder(rootView)
    }

    override fun onBindViewHolder(holder: BottomListViewholder, position: Int) {
        val menu = menuList?.get(holder.layoutPosition)
        holder.bindData(menu)

        // First and last rows get rounded backgrounds when there is more than one row
        if (itemCount > 1) {
            // With three rows, position 0 gets the top drawable, position 2 the bottom one and
            // position 1 the middle one. With two rows there is no middle row.
            when (holder.layoutPosition) {
                0 -> {
                    holder.itemView.setBackgroundResource(R.drawable.gnet_bottom_list_selector_top)
                }
                itemCount - 1 -> {
                    holder.itemView.setBackgroundResource(R.drawable.gnet_bottom_list_selector_bottom)
                }
                else -> {
                    holder.itemView.setBackgroundResource(R.drawable.gnet_bottom_list_selector_middle)
                }
            }
        } else {
            holder.itemView.setBackgroundResource(R.drawable.gnet_bottom_list_selector)
        }
        holder.itemView.setOnClickListener{
            // The text is the value captured when the row was bound, while the position is read
            // from layoutPosition at the moment of the tap.
            callBack?.onMenuChose(menu.toString(), holder.layoutPosition)
        }
    }

    override fun getItemCount(): Int {
        return menuList?.size ?: 0
    }

    fun updateMenuList(menuList: List<CharSequence>) {
        this.menuList = menuList

        notifyDataSetChanged()
    }
}
