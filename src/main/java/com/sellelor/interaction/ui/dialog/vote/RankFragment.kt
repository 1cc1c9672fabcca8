/*
 * Shows a survey's leaderboard and keeps it fresh by polling. newInstance puts the survey id into
 * the arguments bundle, and onCreate reads it back along with the shared view model from
 * RealInteraction. Once the view exists, initView sets up the list, starts observing the view
 * model's ranking LiveData and sends the first request. Each ranking that arrives has its user
 * details fetched and is handed to RankAdapter. It then schedules the next request two seconds
 * later on the fragment's MainScope, so polling repeats until onDestroyView cancels that scope's
 * pending work.
 */
package com.sellelor.interaction.ui.dialog.vote

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.sellelor.common.utils.LogUtil
import com.sellelor.interaction.R
import com.sellelor.interaction.RealInteraction
import com.sellelor.interaction.data.RankUserReq
import com.sellelor.interaction.vm.InteractionViewModel
import kotlinx.android.synthetic.main.gnet_fragment_rank.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class RankFragment : Fragment(), CoroutineScope by MainScope() {
	private lateinit var interactionViewModel: InteractionViewModel
	private var surveyId: Long = 0

	private lateinit var adapter: RankAdapter
	companion object {
		const val SURVEY_ID = "SURVEY_ID"

		fun newInstance(surveyId: Long) = RankFragment().apply {
			arguments = Bundle().apply {
				putLong(SURVEY_ID, surveyId)
			}
		}
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		interactionViewModel = RealInteraction.interactionViewModel
		arguments?.let {
			// A missing argument leaves the survey id at 0.
			surveyId = it.getLong(SURVEY_ID, 0L)
		}
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
		return inflater.inflate(R.layout.gnet_fragment_rank, container, false)
	}


	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		initView()
	}

	private fun initView() {
		rank_recycler.run {
			layoutManager = LinearLayoutManager(requireContext())
			setHasFixedSize(true)
			itemAnimator = null
		}
		adapter = RankAdapter()
		rank_recycler.adapter = adapter
		subscibeUI()
		getUserRank()
	}

	private fun subscibeUI() {
		// Clearing the value first keeps the observer, which skips null, from drawing a ranking
		// left over from an earlier request as soon as it subscribes.
		interactionViewModel.rankInfoLiveData.value = null
		interactionViewModel.rankInfoLiveData.observe(viewLifecycleOwner,  {
			it?.apply {
				if (!isAdded) {
					return@observe
				}
				// Only the first ten entries are numbered. subList is a view, so with 15 entries
				// ranks 1 to 10 are written onto rankList's own items.
				val rankInfoList = if (this.rankList.size > 10) {
					this.rankList.subList(0, 10)
				} else {
					this.rankList
				}
				rankInfoList.forEachIndexed { index, rankInfo ->
					rankInfo.index = index + 1
				}
				// A missing tempUserId becomes the string "null" here.
				val userIds = rankInfoList.map { it.user?.tempUserId.toString() }.toMutableList()
				RealInteraction.queryUserInfo(userIds) { map ->
					adapter.updateUserMap(map ?: emptyMap())
					adapter.updateRankList(this.rankList)
					// Poll the ranking again after two seconds
					launch {
						delay(2000)
						getUserRank()
					}
				}
			}
		})
	}

	override fun onDestroyView() {
		super.onDestroyView()
		// Cancelling the scope's children drops a pending delayed poll, so getUserRank is not called after
		// the view is gone.
		coroutineContext.cancelChildren()
	}

	override fun onDestroy() {
		super.onDestroy()
		if (isActive) cancel()
	}

	fun getUserRank() {
		LogUtil.i("Interaction", "getUserRank()")
		RankUserReq(surveyId, userInfo = RealInteraction.userInfo!!).apply {
			interactionViewModel.getUserRank(this)
		}
	}
}
