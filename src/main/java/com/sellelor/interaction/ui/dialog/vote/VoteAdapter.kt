/*
 * Lists a vote's options and tracks which ones the user has picked, as a set of option indexes.
 * Callers fill it with setOptionList and setAnswerList and choose single or multiple choice with
 * isMultiple. isAnswerView turns off input when answers are only shown. Each tap notifies
 * updateAnswerLiveData, updates the set according to the mode and redraws every row so the icons
 * match the set.
 */
package com.sellelor.interaction.ui.dialog.vote

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import com.sellelor.common.baselib.extension.setOnThrottledClickListener
import com.sellelor.interaction.R
import com.sellelor.interaction.model.OptionInfo
import kotlinx.android.synthetic.main.item_vote.view.*

class VoteAdapter : RecyclerView.Adapter<VoteAdapter.ViewHolder>() {

	private val optionList by lazy { ArrayList<OptionInfo>() }
	var isMultiple = false
	private val answers: MutableSet<Int> by lazy { mutableSetOf<Int>() }
	// Returns the same set that taps change, typed read-only, so it reflects later changes.
	val answerList: Set<Int>
		get() = answers

	var isAnswerView: Boolean = false
		set(value) {
			field = value
			// Rebinding applies the new enabled and clickable state to every visible row.
			notifyDataSetChanged()
		}
	var updateAnswerLiveData : MutableLiveData<Boolean?>? = null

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

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
		val view = LayoutInflater.from(parent.context).inflate(R.layout.item_vote, parent, false)
		return ViewHolder(view)
	}

	override fun getItemCount() = optionList.size

	override fun onBindViewHolder(holder: ViewHolder, position: Int) {
		holder.bindViewHolder(optionList[position])
	}

	inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
		private lateinit var optionInfo: OptionInfo

		fun bindViewHolder(optionInfo: OptionInfo) {
			this.optionInfo = optionInfo
			setOptionStatus()

			itemView.option_text.text = optionInfo.optionName
			itemView.isEnabled = !isAnswerView
			itemView.isClickable = !isAnswerView
			itemView.setOnThrottledClickListener {
				// The notice is posted before the toggle, on every tap, whether the tap selects or
				// clears an option.
				updateAnswerLiveData?.postValue(true)
				toggleOption()
			}
		}

		private fun isOptionEnable(): Boolean {
			return answers.contains(optionInfo.index)
		}

		private fun setOptionStatus() {
			val img: AppCompatImageView = itemView.findViewById(R.id.option_enable_img)
			if (isOptionEnable()) {
				if (isMultiple) {
					img.setBackgroundResource(R.drawable.question_multiple_option_enable)
				} else {
					img.setBackgroundResource(R.drawable.question_single_option_enable)
				}
			} else {
				// Unselected rows use the same empty icon in both modes.
				img.setBackgroundResource(R.drawable.question_single_option_disable)
			}
		}

		fun toggleOption() {
			when {
				// A tap on a selected option clears it in either mode, so single choice can end
				// with nothing selected. In single mode with {2} selected, tapping option 3 gives
				// {3}.
				isOptionEnable() -> answers.remove(optionInfo.index)
				isMultiple -> answers.add(optionInfo.index)
				else -> {
					answers.clear()
					answers.add(optionInfo.index)
				}
			}
			// The whole list is redrawn because in single mode the row picked before changes too.
			notifyDataSetChanged()
		}
	}
}
