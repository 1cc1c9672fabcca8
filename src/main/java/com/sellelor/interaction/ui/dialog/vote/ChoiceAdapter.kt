/*
 * Shows vote options as a list of text items and tracks which ones are chosen, by each option's
 * index, in a set. Callers fill it with setOptionList and setAnswerList. Every bind styles a row
 * as chosen or not, based on that set. Tapping a row toggles its index, posts true to
 * updateAnswerLiveData and redraws every row. isAnswerView makes all rows read-only.
 */
package com.sellelor.interaction.ui.dialog.vote

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import com.sellelor.common.baselib.extension.setOnThrottledClickListener
import com.sellelor.interaction.R
import com.sellelor.interaction.model.OptionInfo
import com.sellelor.skin.SkinManager

class ChoiceAdapter : RecyclerView.Adapter<ChoiceAdapter.ViewHolder>() {
    var multiple = false
    /**
     * The setter rebinds every row, so the enabled and clickable state changes at once.
     */
    var isAnswerView = false
        set(value) {
            field = value
            notifyDataSetChanged()
        }
    /**
     * Gets true on every tap, before the set changes; when null, nothing is notified.
     */
    var updateAnswerLiveData: MutableLiveData<Boolean?>? = null
    private val optionList: ArrayList<OptionInfo> by lazy { ArrayList<OptionInfo>() }
    /**
     * Holds OptionInfo.index values, not adapter positions; being a set, repeated indexes collapse
     * into one.
     */
    private val answers: MutableSet<Int> by lazy { mutableSetOf<Int>() }

    fun setOptionList(list: List<OptionInfo>) {
        optionList.clear()
        optionList.addAll(list)
        notifyDataSetChanged()
    }

    fun setAnswerList(list: List<Int>) {
        answers.clear()
        answers.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * Returns the live set itself, so the caller also sees changes from later taps.
     */
    fun getAnswerList() = answers

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_choice, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bindViewHolder(optionList[position])
    }

    override fun getItemCount() = optionList.size

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        lateinit var optionInfo: OptionInfo

        fun bindViewHolder(optionInfo: OptionInfo) {
            this.optionInfo = optionInfo
            (itemView as TextView).text = optionInfo.optionName

            if (answers.contains(optionInfo.index)) {
                enableView()
            } else {
                disableView()
            }

            (itemView as TextView).isEnabled = !isAnswerView
            (itemView as TextView).isClickable = !isAnswerView
            // The listener is replaced on each bind, so it always acts on the option this row
            // shows now.
            itemView.setOnThrottledClickListener {
                updateAnswerLiveData?.postValue(true)
                if (answers.contains(optionInfo.index)) {
                    answers.remove(optionInfo.index)
                } else {
                    // Single choice: selecting an option replaces the previous one
                    if (!multiple) {
                        answers.clear()
                    }

                    answers.add(optionInfo.index)
                }
                // Every row is rebound because single choice can unmark another row: with answers
                // {2}, tapping index 5 leaves {5}, and the row for 2 must lose its highlight.
                notifyDataSetChanged()
            }
        }

        fun enableView() {
            (itemView as TextView).setTextColor(ContextCompat.getColor(itemView.context, R.color.gnet_white))
            itemView.setBackgroundResource(R.drawable.bg_rectangle_blue_solid_corner_6)
        }

        fun disableView() {
            // In the dark skin, unchosen rows keep white text on the grey background.
            if (SkinManager.isDark) {
                (itemView as TextView).setTextColor(ContextCompat.getColor(itemView.context, R.color.gnet_white))
            } else {
                (itemView as TextView).setTextColor(ContextCompat.getColor(itemView.context, R.color.gnet_black))
            }
            itemView.background = SkinManager.getDrawable(itemView.context, R.drawable.bg_rectangle_grey_solid_corner_6)
        }
    }
}
