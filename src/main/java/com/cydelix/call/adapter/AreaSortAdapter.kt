/*
 * The area-code list: a row per area (name and code) with its section letter above the first row
 * of each letter; tapping a row hands the area to the screen's callback.
 */
package com.cydelix.call.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cydelix.call.AreaChoiceActivity
import com.cydelix.call.bean.AreaSortModel
import com.cydelix.tangmeeting.R

class AreaSortAdapter : RecyclerView.Adapter<AreaSortAdapter.Holder>() {

    private val areaList = ArrayList<AreaSortModel>()
    private var callBack: AreaChoiceActivity.AreaCodeCallBack? = null

    fun updateAreaList(list: List<AreaSortModel>) {
        areaList.clear()
        areaList.addAll(list)
        notifyDataSetChanged()
    }

    fun setAreaCallBack(callBack: AreaChoiceActivity.AreaCodeCallBack) {
        this.callBack = callBack
    }

    /** The first row whose section letter is [section], or -1. */
    fun getPositionForSection(section: Char): Int =
        areaList.indexOfFirst { it.sortLetters?.firstOrNull()?.uppercaseChar() == section.uppercaseChar() }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.gnet_item_area_sort, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val area = areaList[position]
        val firstOfSection = position == getPositionForSection(area.sortLetters?.firstOrNull() ?: ' ')
        holder.letter.visibility = if (firstOfSection) View.VISIBLE else View.GONE
        holder.letter.text = area.sortLetters
        holder.name.text = area.name
        holder.code.text = area.code
        holder.itemView.setOnClickListener { callBack?.areaCode(area) }
    }

    override fun getItemCount() = areaList.size

    class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val letter: TextView = itemView.findViewById(R.id.gnet_area_sort_letter)
        val name: TextView = itemView.findViewById(R.id.gnet_area_sort_name)
        val code: TextView = itemView.findViewById(R.id.gnet_area_sort_code)
    }
}
