/*
 * Shows a two-option judgment question in a vote dialog and records which option the user picked
 * as index 0 or 1 in isChose and result, which isRight and getResult read back. Each tap posts to
 * updateAnswerCountLiveData. On creation, a stored answer from answerTempInfoLiveData is replayed
 * through the same enableTrue and enableFalse path. When answers are to be revealed, both buttons
 * are disabled and the correct option and right/wrong status are shown, either at creation through
 * isShowAnswer or later through setAnswerView. The button layout is rebuilt with a ConstraintSet
 * for the current orientation at creation and on every configuration change.
 */
package com.sellelor.interaction.ui.dialog.vote

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import com.sellelor.common.baselib.extension.setOnThrottledClickListener
import com.sellelor.common.utils.helper.DisplayHelper
import com.sellelor.interaction.R
import com.sellelor.interaction.model.Answer
import com.sellelor.interaction.ui.view.AnswerView
import com.sellelor.interaction.util.dp2px
import com.sellelor.skin.SkinManager
import kotlinx.coroutines.launch

/**
 * 判断题
 */
class JudgmentFragment : IVoteFragment() {

    /**
     * Set to true only by enableTrue or enableFalse and never reset, so once a choice is made the
     * question stays answered; it gates both isRight and whether getResult carries an index.
     */
    private var isChose = false
    /**
     * Index into questionInfo.optionList of the picked option: 0 for right_option, 1 for
     * left_option. It is meaningful only while isChose is true.
     */
    private var result: Int = 0
    override fun getQuestionType(): Int = questionInfo.questionType

    override fun isMultiChoose() = questionInfo.multiple == 1

    /**
     * Returns true only when a choice exists and the option at that index has isAnswer == 1; for
     * example, result 1 with optionList[1].isAnswer == 1 gives true. With no choice the list is
     * not read.
     */
    override fun isRight(): Boolean {
        if (isChose()) {
            val option = questionInfo.optionList[result]
            if (option.isAnswer == 1) {
                return true
            }
        }
        return false
    }

    /**
     * answerIndex is a one-element list holding result after a choice, or an empty list when
     * nothing was picked; correctness is encoded as 1 or 0.
     */
    override fun getResult(): Answer = Answer(
        questionId = questionInfo.questionId,
        score = getScore(),
        right = if (isRight()) 1 else 0,
        answerIndex = if (isChose) mutableListOf(result) else mutableListOf()
    )

    override fun isChose() = isChose

    /**
     * Performs the same reveal steps as the isShowAnswer branch of onViewCreated, but inside
     * launch, after the base implementation has run.
     */
    override fun setAnswerView() {
        super.setAnswerView()
        launch {
            requireView().findViewById<TextView>(R.id.right_option).run { setViewClickable(this, false) }
            requireView().findViewById<TextView>(R.id.left_option).run { setViewClickable(this, false) }
            requireView().findViewById<View>(R.id.answer_layout).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.answer).text =
                questionInfo.optionList.find { it.isAnswer == 1 }?.optionName
            requireView().findViewById<AnswerView>(R.id.answer_status).setStatus(isRight())
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.gnet_fragment_judgment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // questionId is shown plus one, so id 0 is displayed as question 1.
        requireView().findViewById<TextView>(R.id.question_title).text = getString(R.string.question_num, questionId + 1)

        // Option names are filled only when there are exactly two options; right_option gets index
        // 0 and left_option index 1, matching the values enableTrue and enableFalse store.
        if (questionInfo.optionList.size == 2) {
            val optionList = questionInfo.optionList
            requireView().findViewById<TextView>(R.id.right_option).text = optionList[0].optionName
            requireView().findViewById<TextView>(R.id.left_option).text = optionList[1].optionName
        }
        requireView().findViewById<TextView>(R.id.right_option).run { setViewClickable(this, true) }
        requireView().findViewById<TextView>(R.id.left_option).run { setViewClickable(this, true) }
        // Each tap posts true to updateAnswerCountLiveData before updating the selection;
        // postValue delivers to observers later on the main thread.
        requireView().findViewById<TextView>(R.id.right_option).setOnThrottledClickListener {
            interactionViewModel.updateAnswerCountLiveData.postValue(true)
            enableTrue()
        }
        requireView().findViewById<TextView>(R.id.left_option).setOnThrottledClickListener {
            interactionViewModel.updateAnswerCountLiveData.postValue(true)
            enableFalse()
        }
        // Restores an earlier answer stored under this questionId. A first index of 0 replays the
        // right_option choice and any other value replays the left_option choice. This path does
        // not post to updateAnswerCountLiveData, because it is not a tap.
        val answerTempList = interactionViewModel.answerTempInfoLiveData.value
        val question = answerTempList?.get(questionInfo.questionId)
        if (question != null && question.answerIndex.isNotEmpty()) {
            if (question.answerIndex[0] == 0) enableTrue() else enableFalse()
        }

        // Applies the layout for the current orientation once; later rotations go through
        // onConfigurationChanged.
        resources?.configuration?.run { setOrientationView(this) }

        // Runs after the restore step, so isRight and the status view reflect the restored choice.
        if (isShowAnswer) {
            requireView().findViewById<TextView>(R.id.right_option).run { setViewClickable(this, false) }
            requireView().findViewById<TextView>(R.id.left_option).run { setViewClickable(this, false) }
            requireView().findViewById<View>(R.id.answer_layout).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.answer).text =
                questionInfo.optionList.find { it.isAnswer == 1 }?.optionName
            requireView().findViewById<AnswerView>(R.id.answer_status).setStatus(isRight())
            return
        }
    }

    /**
     * Stores choice 0, highlights right_option in blue with white text, and resets left_option to
     * grey, with white text in the dark skin and black text otherwise.
     */
    private fun enableTrue() {
        isChose = true
        result = 0
        requireView().findViewById<TextView>(R.id.right_option).setBackgroundResource(R.drawable.bg_rectangle_blue_solid_corner_6)
        requireView().findViewById<TextView>(R.id.right_option).setTextColor(ContextCompat.getColor(requireContext(), R.color.gnet_white))
        requireView().findViewById<TextView>(R.id.left_option).setBackgroundResource(R.drawable.bg_rectangle_grey_solid_corner_6)
        requireView().findViewById<TextView>(R.id.left_option).setTextColor(
            ContextCompat.getColor(
                requireContext(),
                if (SkinManager.isDark) R.color.gnet_white else R.color.bl_black
            )
        )
    }

    /**
     * Mirror of enableTrue: stores choice 1, highlights left_option, and resets right_option.
     */
    private fun enableFalse() {
        isChose = true
        result = 1
        requireView().findViewById<TextView>(R.id.right_option).setBackgroundResource(R.drawable.bg_rectangle_grey_solid_corner_6)
        requireView().findViewById<TextView>(R.id.right_option).setTextColor(
            ContextCompat.getColor(
                requireContext(),
                if (SkinManager.isDark) R.color.gnet_white else R.color.bl_black
            )
        )
        requireView().findViewById<TextView>(R.id.left_option).setBackgroundResource(R.drawable.bg_rectangle_blue_solid_corner_6)
        requireView().findViewById<TextView>(R.id.left_option).setTextColor(ContextCompat.getColor(requireContext(), R.color.gnet_white))
    }

    /**
     * Toggles isEnabled and isClickable together; a null view is ignored.
     */
    private fun setViewClickable(view: View?, isClickable: Boolean) {
        view?.run {
            this.isEnabled = isClickable
            this.isClickable = isClickable
        }
    }

    /**
     * Acts only when the fragment's root view is a ConstraintLayout. Both buttons get the computed
     * item width, a 60 dp height, 24 dp outer margins, a 5 dp gap between them, and sit 30 dp
     * below the title.
     */
    private fun setPortraitView() {
        val rootView = view
        if (rootView is ConstraintLayout) {
            val constraintSet = ConstraintSet().apply {
                constrainWidth(R.id.right_option, getItemWidth())
                constrainHeight(R.id.right_option, dp2px(requireContext(), 60))
                connect(R.id.right_option, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, dp2px(requireContext(), 24))
                connect(R.id.right_option, ConstraintSet.TOP, R.id.question_title, ConstraintSet.BOTTOM, dp2px(requireContext(), 30))
                connect(R.id.right_option, ConstraintSet.END, R.id.left_option, ConstraintSet.START, dp2px(requireContext(), 5))

                constrainWidth(R.id.left_option, getItemWidth())
                constrainHeight(R.id.left_option, dp2px(requireContext(), 60))
                connect(R.id.left_option, ConstraintSet.START, R.id.right_option, ConstraintSet.END)
                connect(R.id.left_option, ConstraintSet.TOP, R.id.right_option, ConstraintSet.TOP)
                connect(R.id.left_option, ConstraintSet.BOTTOM, R.id.right_option, ConstraintSet.BOTTOM)
                connect(R.id.left_option, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, dp2px(requireContext(), 24))

                // The 26 dp "or" view is constrained from right_option's start to left_option's
                // end and to right_option's top and bottom, which centres it over the pair.
                constrainWidth(R.id.or, dp2px(requireContext(), 26))
                constrainHeight(R.id.or, dp2px(requireContext(), 26))
                connect(R.id.or, ConstraintSet.TOP, R.id.right_option, ConstraintSet.TOP)
                connect(R.id.or, ConstraintSet.BOTTOM, R.id.right_option, ConstraintSet.BOTTOM)
                connect(R.id.or, ConstraintSet.START, R.id.right_option, ConstraintSet.START)
                connect(R.id.or, ConstraintSet.END, R.id.left_option, ConstraintSet.END)
            }
            constraintSet.applyTo(rootView)
        }
    }

    /**
     * Landscape uses a fixed 161 dp width per button. left_option is tied only to right_option
     * with a 5 dp gap and not to the parent's end, so the pair stays at the start edge instead of
     * spreading across the screen.
     */
    private fun setLandView() {
        val rootView = view
        if (rootView is ConstraintLayout) {
            val constraintSet = ConstraintSet().apply {
                constrainWidth(R.id.right_option, dp2px(requireContext(), 161))
                constrainHeight(R.id.right_option, dp2px(requireContext(), 60))
                connect(R.id.right_option, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, dp2px(requireContext(), 24))
                connect(R.id.right_option, ConstraintSet.TOP, R.id.question_title, ConstraintSet.BOTTOM, dp2px(requireContext(), 30))

                constrainWidth(R.id.left_option, dp2px(requireContext(), 161))
                constrainHeight(R.id.left_option, dp2px(requireContext(), 60))
                connect(R.id.left_option, ConstraintSet.START, R.id.right_option, ConstraintSet.END, dp2px(requireContext(), 5))
                connect(R.id.left_option, ConstraintSet.TOP, R.id.right_option, ConstraintSet.TOP)
                connect(R.id.left_option, ConstraintSet.BOTTOM, R.id.right_option, ConstraintSet.BOTTOM)

                constrainWidth(R.id.or, dp2px(requireContext(), 26))
                constrainHeight(R.id.or, dp2px(requireContext(), 26))
                connect(R.id.or, ConstraintSet.TOP, R.id.right_option, ConstraintSet.TOP)
                connect(R.id.or, ConstraintSet.BOTTOM, R.id.right_option, ConstraintSet.BOTTOM)
                connect(R.id.or, ConstraintSet.START, R.id.right_option, ConstraintSet.START)
                connect(R.id.or, ConstraintSet.END, R.id.left_option, ConstraintSet.END)

            }
            constraintSet.applyTo(rootView)
        }
    }

    /**
     * Rebuilds the constraints for the new orientation, because the layout is inflated once and
     * not recreated here.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        setOrientationView(newConfig)
    }

    private fun setOrientationView(configuration: Configuration) {
        if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            //竖屏下的布局
            setPortraitView()
        } else {
            //横屏下的布局
            setLandView()
        }
    }

    /**
     * Subtracts 53 dp, the two 24 dp side margins plus the 5 dp gap, from the screen width and
     * halves the rest. For example, on a 1080-wide screen where dp2px gives 159 for 53, each
     * button is (1080 − 159) / 2 = 460 wide.
     */
    private fun getItemWidth(): Int = (DisplayHelper.getScreenWidth(requireContext()) - dp2px(requireContext(), 53)) / 2

    companion object {
        /**
         * Puts questionId and isShowAnswer into the fragment arguments under "QUESTION_ID" and
         * "IS_SHOW_ANSWER", so the values survive fragment recreation.
         */
        fun newInstance(questionId: Int, isShowAnswer: Boolean): JudgmentFragment {
            return JudgmentFragment().apply {
                arguments = Bundle().apply {
                    putInt("QUESTION_ID", questionId)
                    putBoolean("IS_SHOW_ANSWER", isShowAnswer)
                }
            }
        }
    }
}
