/*
 * Finds the row's title TextView once at construction. bindData sets its text only for non-null
 * values, so a recycled row keeps its earlier text.
 */
package com.sellelor.common.popup.impl.adapter

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.sellelor.common.R

class BottomListViewholder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val title = itemView.findViewById<TextView>(R.id.tv_title)
    fun bindData(menu: CharSequence?) {
        if (menu != null) {
            title?.text = menu
        }
    }
}
