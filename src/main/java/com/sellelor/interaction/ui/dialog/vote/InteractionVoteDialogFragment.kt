/*
 * Shows a survey's questions (type 1) or a vote (type 2) as a bottom sheet, one page per question
 * in a ViewPager2 backed by QuestionTypeAdapter. The survey comes from the shared
 * InteractionViewModel in onCreate, and every later step reads it through surveyInfo. The submit
 * buttons send the adapter's collected answers through the view model, or show a confirm popup if
 * pages are still unanswered. LiveData observers then drive what follows: a vote toasts and
 * closes, a single question hands off to a rank dialog, and several questions gain an extra rank
 * page in the same pager. Rotation swaps the portrait and landscape submit buttons, resizes the
 * sheet and forces the pager to lay out again.
 */
package com.sellelor.interaction.ui.dialog.vote

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2

import com.sellelor.common.baselib.extension.setOnThrottledClickListener
import com.sellelor.common.baselib.ui.DialogHelper
import com.sellelor.common.mvvm.ext.Toasts
import com.sellelor.common.popup.GNetPopup
import com.sellelor.common.popup.impl.ConfirmPopupView
import com.sellelor.common.utils.LogUtil
import com.sellelor.common.utils.helper.DisplayHelper
import com.sellelor.interaction.R
import com.sellelor.interaction.util.toast
import com.sellelor.interaction.RealInteraction
import com.sellelor.interaction.model.AnswerInfo
import com.sellelor.interaction.model.QuestionInfo
import com.sellelor.interaction.model.SurveyInfo
import com.sellelor.interaction.statistic.StatisticEnum
import com.sellelor.interaction.ui.dialog.IconToast
import com.sellelor.interaction.ui.dialog.redpacket.BaseBottomSheetDialog
import com.sellelor.interaction.util.dp2px
import com.sellelor.interaction.vm.InteractionViewModel
import com.sellelor.skin.SkinManager
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import kotlinx.android.synthetic.main.gnet_dialog_interaction_vote.view.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

import kotlin.math.min

/**
 * Coroutines started with launch run on the main thread through MainScope. The scope is cancelled
 * in onDestroyView, which also stops delayed UI updates that call requireView.
 */
class InteractionVoteDialogFragment : BottomSheetDialogFragment(), CoroutineScope by MainScope() {

    /**
     * Kept so that dismiss() can close the unanswered-tip popup together with the sheet.
     */
    private var confirmDialog: ConfirmPopupView? = null
    private lateinit var surveyInfo: SurveyInfo
    internal lateinit var interactionViewModel: InteractionViewModel
    /**
     * Index of the selected page, copied in onPageSelected. A value equal to the question count
     * means the rank page.
     */
    internal var position = 0
    /**
     * Rank shown on the rank page. It is set from rankInfoLiveData as the reported rank plus one,
     * or 0 when no rank is reported.
     */
    internal var rank = 0

    private lateinit var adapter: QuestionTypeAdapter

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return BaseBottomSheetDialog(requireContext(), theme)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        interactionViewModel =
            RealInteraction.interactionViewModel
        // surveyInfo is assigned only when the live data already holds a survey. The fragment then
        // replaces the companion slot for its kind, so each slot refers to the most recently
        // created dialog of that kind.
        interactionViewModel.voteInfoLiveData.value?.let {
            surveyInfo = it
            if (isVoteType()) {
                voteInstance = this
            } else {
                questionInstance = this
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        LogUtil.i("Interaction", "interaction vote dialog has shown")
        val root = inflater.inflate(R.layout.gnet_dialog_interaction_vote, container, false)
        // The root is passed in explicitly because the fragment's view is still null at this
        // point.
        setContentHeight(resources.configuration, root)
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initView() {
        adapter = QuestionTypeAdapter(this)
        requireView().pager.adapter = adapter
        // Keeps every question page alive. setFragmentList relies on this when it looks up the
        // page fragments by tag.
        requireView().pager.offscreenPageLimit = getQuestionList().size
        adapter.surveyType = getSurveyType()
        adapter.surveyId = surveyInfo.surveyId
        requireView().question_indicator.setDisableColor(
            SkinManager.getColor(requireContext(), R.color.gnet_interaction_indicator_disable_color))
        requireView().question_indicator.setEnableColor(
            SkinManager.getColor(requireContext(), R.color.gnet_interaction_indicator_enable_color))

        // An answered survey gets one extra indicator dot for the rank page, while votes never
        // have one. For example, 3 answered questions show 4 dots and 3 vote questions show 3.
        if (isAnswered()) {
            if (isVoteType()) {
                requireView().question_indicator.setTotal(getQuestionList().size)
            } else {
                requireView().question_indicator.setTotal(getQuestionList().size + 1)
            }
        } else {
            requireView().question_indicator.setTotal(getQuestionList().size)
        }
        requireView().pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            @SuppressLint("StringFormatInvalid")
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                interactionViewModel.votePageIndex = position
                this@InteractionVoteDialogFragment.position = position
                // Positions at or past the question count are the rank page. With 3 questions,
                // position 3 shows the rank header and the user's rank, and hides the portrait
                // submit button.
                if (position >= getQuestionFragmentSize()) {
                    showHeader(true)
                    requireView().your_rank.text = getString(R.string.your_rank, rank)
                    requireView().question_indicator.setTarget(position)
                    requireView().portrait_submit.visibility = View.GONE
                    return
                } else {
                    showHeader(false)
                }
                val question = getQuestionList()[position]
                // For surveyType 1, questionType 1 is labelled single or multiple choice depending
                // on whether multiple equals 1, and questionType 2 is labelled judgement. Other
                // types keep whatever label was shown before.
                if (getSurveyType() == 1) {
                    requireView().question_type_img.setBackgroundResource(R.drawable.question_type_answer)
                    when (question.questionType) {
                        1 -> {
                            requireView().question_type_text.text = getString(R.string.answer_question) + "：" +
                                (if (question.multiple == 1) getString(R.string.multi_choice) else getString(R.string.single_choice))
                        }
                        2 -> {
                            requireView().question_type_text.text = getString(R.string.answer_question) + "：" + getString(R.string.judgement)
                        }
                        else -> {}
                    }
                } else if (getSurveyType() == 2) {
                    requireView().question_type_img.setBackgroundResource(R.drawable.question_type_vote)
                    requireView().question_type_text.text = getString(R.string.vote) + "：" +
                        (if (question.multiple == 1) getString(R.string.multi_choice) else getString(R.string.single_choice))
                }
                // Both submit labels are refreshed 70 ms later rather than at once. The label's
                // count is read from the adapter at that later moment.
                launch {
                    delay(70)
                    requireView().portrait_submit.text = if (isVoteType()) getVoteText() else getSubmitText()
                    requireView().land_submit.text = if (isVoteType()) getVoteText() else getSubmitText()
                }
                requireView().question_indicator.setTarget(position)
            }
        })
        // Vote pages never show ranking. Question pages show it only once the answer map already
        // holds this survey's id.
        adapter.isRank = if (isVoteType()) false else isRank()
        adapter.setQuestionList(getQuestionList())
        requireView().portrait_submit.setOnThrottledClickListener {
            submitAnswer()
        }
        requireView().land_submit.setOnThrottledClickListener {
            submitAnswer()
        }
        // setSubmit and showHeader set the initial buttons and normal header. subscribeUI clears
        // and observes the LiveData, and setFragmentList gathers the page fragments once they
        // exist.
        setSubmit(resources.configuration)
        showHeader()
        subscribeUI()
        setFragmentList()
        // Restores the page saved in the view model. The range includes the question count, so the
        // rank page can also be restored.
        if (interactionViewModel.votePageIndex in 0..(getQuestionList().size)) {
            requireView().pager.setCurrentItem(interactionViewModel.votePageIndex, false)
        }
    }

    /**
     * With the default false, the normal question header is shown and the rank header is hidden.
     */
    internal fun showHeader(isRank: Boolean = false) {
        if (isRank) {
            requireView().rank_header_layout.visibility = View.VISIBLE
            requireView().normal_header_layout.visibility = View.GONE
        } else {
            requireView().rank_header_layout.visibility = View.GONE
            requireView().normal_header_layout.visibility = View.VISIBLE
        }
    }

    private fun subscribeUI() {
        // Each LiveData is cleared before observing, so a value left by an earlier dialog is not
        // delivered to the new observer as if it were a fresh result.
        interactionViewModel.sharedData.value = null
        interactionViewModel.sharedData.observe(this, {
            it?.run {
                Toasts.toast(this@InteractionVoteDialogFragment, msg)
            }
        })

        interactionViewModel.sendAnswerLiveData.value = null
        interactionViewModel.sendAnswerLiveData.observe(this, {
            // The loading indicator is hidden on every emission, but only a non-null value counts
            // as a successful send.
            DialogHelper.hideLoading(childFragmentManager)
            if (it != null) {
                sendAnswerListSuccess()
            }
        })
        interactionViewModel.rankInfoLiveData.value = null
        interactionViewModel.rankInfoLiveData.observe(this, {
            if (it != null) {
                // Adds one to the reported rank, so a reported 0 becomes 1. The header is updated
                // only while the rank page is selected.
                rank = it.rank?.plus(1) ?: 0
                if (position == getQuestionFragmentSize()) {
                    showHeader(true)
                    requireView().your_rank.text = getString(R.string.your_rank, rank)
                }
            }
        })
        interactionViewModel.updateAnswerCountLiveData.value = null
        // Fires when the answered count changes. Votes use the vote label and questions use the
        // submit label.
        interactionViewModel.updateAnswerCountLiveData.observe(this, {
            if (it == true) {
                if (isVoteType()) {
                    requireView().portrait_submit.text = getVoteText()
                    requireView().land_submit.text = getVoteText()
                } else {
                    requireView().portrait_submit.text = getSubmitText()
                    requireView().land_submit.text = getSubmitText()
                }
            }
        })
    }

    /**
     * A single question shows the plain label. Otherwise the answered count is appended: 5
     * questions with 2 unanswered gives "(3/5)".
     */
    private fun getVoteText(): String {
        return if (getQuestionList().size == 1) getString(R.string.vote) else getString(R.string.vote) +
            " (" + (getQuestionList().size - getUnansweredCount()) + "/" + getQuestionList().size + ")"
    }

    internal fun getSubmitText(): String {
        return if (getQuestionList().size == 1) getString(R.string.submit) else getString(R.string.submit) +
            " (" + (getQuestionList().size - getUnansweredCount()) + "/" + getQuestionList().size + ")"
    }

    /**
     * A vote shows a success toast, tells RealInteraction (0, 0) and closes. A question survey
     * shows its result: in a separate rank dialog for one question, or on an in-place rank page
     * for several.
     */
    private fun sendAnswerListSuccess() {
        if (isVoteType()) {
            IconToast.show(
                requireContext(),
                getString(R.string.gnet_vote_success),
                Toast.LENGTH_SHORT,
                null
            )
            RealInteraction.onCurrentInteractionChanged(0, 0)
            dismiss()
        } else {
            if (getQuestionList().size == 1) {
                dismissAndShowResult()
            } else {
                showResult()
            }
        }
    }

    private fun dismissAndShowResult() {
        // Page 1 is stored before dismissing. For a single-question survey, that is the page after
        // its only question.
        interactionViewModel.votePageIndex = 1
        val questionResult = adapter.firstQuestionResult()
        RealInteraction.showQuestionRankDialog(questionResult, surveyInfo)
        dismiss()
    }

    /**
     * Hides both submit buttons, adds the rank dot to the indicator and clears the type label. It
     * then scrolls to the first page and switches the adapter into rank mode.
     */
    private fun showResult() {
        requireView().land_submit.visibility = View.GONE
        requireView().portrait_submit.visibility = View.GONE
        requireView().question_indicator.setTotal(getQuestionList().size + 1)
        requireView().question_type_img.background = null
        requireView().question_type_text.text = ""
        requireView().pager.setCurrentItem(0, true)
        adapter.isRank = true
    }

    internal fun getQuestionList(): List<QuestionInfo> {
        return surveyInfo.questionList
    }

    /**
     * Equals the question count, which is also the pager index of the rank page.
     */
    internal fun getQuestionFragmentSize(): Int {
        return getQuestionList().size
    }

    internal fun getSurveyType(): Int {
        return surveyInfo.surveyType
    }

    private fun isVoteType(): Boolean {
        return getSurveyType() == 2
    }

    private fun submitAnswer() {
        // Answers are sent only when no page is unanswered. Otherwise the user sees a tip popup
        // and nothing is sent.
        if (getUnansweredCount() == 0) {
            sendAnswer()
        } else {
            showUnansweredDialog()
        }
    }

    private fun getUnansweredCount(): Int {
        return adapter.getUnansweredCount()
    }

    /**
     * Requires RealInteraction to have user info; the non-null assertion throws if it is null.
     */
    private fun getAnswerInfo(): AnswerInfo {
        return AnswerInfo(
            surveyInfo.surveyId,
            RealInteraction.userInfo!!,
            adapter.getAnswerList()
        )
    }

    private fun showUnansweredDialog() {
        // The popup has an empty title and empty button texts with null listeners. The tip text
        // depends on whether this is a vote or a question survey.
        val builder = GNetPopup.Builder(requireContext())
            .hasShadowBg(false)
            .hasStatusBar(true)
            .dismissOnTouchOutside(false)
            .asConfirm(
                "",
                getString(if (isVoteType()) R.string.unanswered_vote_tip else R.string.unanswered_question_tip),
                "",
                null,
                null,
                null,
                true
            )
        confirmDialog = builder?.apply {
            show()
        }
    }

    private fun sendAnswer() {
        // The send result does not come back here. It arrives through the sendAnswerLiveData
        // observer set up in subscribeUI.
        interactionViewModel.sendAnswer(getAnswerInfo())
        RealInteraction.statistic(if (isVoteType()) StatisticEnum.VOTE_NUM else StatisticEnum.SURVEY_NUM)
    }

    /**
     * Rotation re-picks the visible submit button, resizes the sheet and makes the pager relayout
     * its pages.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        setSubmit(newConfig)
        setContentHeight(newConfig)
        setPagerPosition()
    }

    private fun isPortrait(configuration: Configuration): Boolean {
        return configuration.orientation == Configuration.ORIENTATION_PORTRAIT
    }

    private fun setSubmit(configuration: Configuration) {
        if (isAnswered()) {
            requireView().land_submit.visibility = View.GONE
            requireView().portrait_submit.visibility = View.GONE
            return
        }
        if (isPortrait(configuration)) {
            requireView().land_submit.visibility = View.GONE
            requireView().portrait_submit.visibility = View.VISIBLE
        } else {
            requireView().land_submit.visibility = View.VISIBLE
            requireView().portrait_submit.visibility = View.GONE
        }
    }

    /**
     * Uses root when it is called from onCreateView and the fragment's view afterwards. If the
     * target has no layout params, a new 0×0 set is filled in and applied.
     */
    private fun setContentHeight(configuration: Configuration, root: View? = null) {
        val target = root ?: view
        val layoutParams = target?.layoutParams ?: ViewGroup.LayoutParams(0, 0)
        if (isPortrait(configuration)) {
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            layoutParams.height = requireContext().dp2px(550)
            target?.layoutParams = layoutParams
        } else {
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            layoutParams.height = getValidHeight()
            target?.layoutParams = layoutParams
        }
    }

    /**
     * The landscape height is the shorter screen side minus the status and navigation bar heights,
     * capped at 354 dp. For example, a 1080 px short side with 100 px of bars and 354 dp equal to
     * 1062 px gives 980.
     */
    private fun getValidHeight(): Int {
        val screenSize = DisplayHelper.getRealScreenSize(requireContext())
        return min(
            screenSize.minOrNull()!! -
                (DisplayHelper.getStatusBarHeight(requireContext()) + DisplayHelper.getNavMenuHeight(requireContext())),
            requireContext().dp2px(354)
        )
    }

    // Moves the pager away and back so the pages relayout after a configuration change
    private fun setPagerPosition() {
        // The index is captured first because the temporary move triggers onPageSelected, which
        // overwrites position. The last question page or later steps back one, and other pages
        // step forward one. After 200 ms the pager returns to the saved index: with 3 questions at
        // 2, it goes to 1 and then back to 2.
        launch {
            val index = position
            getViewPager("first")?.let { viewPager ->
                if (position >= getQuestionFragmentSize() - 1) {
                    viewPager.setCurrentItem(position - 1, false)
                } else {
                    viewPager.setCurrentItem(position + 1, false)
                }
            }
            delay(200)
            getViewPager("second")?.setCurrentItem(index, false)
        }
    }

    /**
     * The location string is only written to the log.
     */
    private fun getViewPager(location: String): ViewPager2? {
        LogUtil.i("interaction", "root view is $view location: $location")
        return view?.findViewById<ViewPager2>(R.id.pager)
    }

    fun isRank(): Boolean {
        return isAnswered()
    }

    private fun isAnswered(): Boolean {
        // A survey counts as answered when the answer map contains its id. A null map counts as
        // not answered.
        return interactionViewModel.answerRspMapLiveData.value?.containsKey(surveyInfo.surveyId) == true
    }

    private fun setFragmentList() {
        // After 50 ms, and only if the adapter has no fragment list yet, the pages are collected
        // from childFragmentManager by the tag ViewPager2 gives them. The loop runs from 0 to the
        // question count inclusive, so it also checks the rank-page slot. Tags that are not found
        // are skipped, so the list can be shorter.
        launch {
            delay(50)
            if (adapter.getFragmentList().isEmpty()) {
                val fragmentList = ArrayList<Fragment>()
                val fm = childFragmentManager
                // Pager fragments are tagged "f" + item id
                for (i in 0..getQuestionList().size) {
                    fm.findFragmentByTag("f" + adapter.getItemId(i))?.let { fragment ->
                        fragmentList.add(fragment)
                    }
                }
                adapter.setFragmentList(fragmentList)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        LogUtil.i("interaction", "root view is $view")
        // Cancelling the scope stops any pending delayed label or pager updates once the view is
        // gone.
        if (isActive) {
            cancel()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cleared so that a later dialog's observer does not receive this dialog's send result.
        interactionViewModel.sendAnswerLiveData.value = null
    }

    override fun dismiss() {
        // Does nothing unless the fragment is added. The tip popup is closed before the sheet
        // itself.
        if (isAdded) {
            LogUtil.i("Interaction", "interaction vote dialog has dismiss")
            confirmDialog?.dismiss()
            super.dismiss()
        }
    }

    companion object {
        var questionInstance: InteractionVoteDialogFragment? = null

        var voteInstance: InteractionVoteDialogFragment? = null

        /**
         * Each call stores a new fragment in the slot for its kind and returns it, replacing the
         * previous one. onCreate assigns the slot again once the survey type is known.
         */
        fun newInstance(isQuestion: Boolean): InteractionVoteDialogFragment {
            if (isQuestion) {
                questionInstance = InteractionVoteDialogFragment()
            } else {
                voteInstance = InteractionVoteDialogFragment()
            }
            val instance = if (isQuestion) questionInstance else voteInstance
            return instance!!
        }
    }
}
