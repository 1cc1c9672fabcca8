/*
 * Shows one choice question from the shared vote data as a list of options, lets the user pick one
 * or several, and can reveal whether the picks were right along with the names of the correct
 * options. The picks live in ChoiceAdapter. onViewCreated seeds it with the option list, the
 * multi-choice flag, any answer saved earlier under the question's id and the view model's
 * updateAnswerCountLiveData. isRight, getResult and isChose all read the adapter's current answer
 * list, so they need onViewCreated to have run first.
 */
package com.sellelor.interaction.ui.dialog.vote

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import com.sellelor.interaction.R
import com.sellelor.interaction.RealInteraction
import com.sellelor.interaction.model.Answer
import com.sellelor.interaction.ui.view.AnswerView
import com.sellelor.interaction.util.dp2px
import kotlinx.coroutines.launch

class ChoiceFragment : IVoteFragment() {
    private lateinit var adapter: ChoiceAdapter

    companion object {
        /**
         * Packs the question position and the reveal flag into the arguments, which
         * IVoteFragment.onCreate reads back to find the question.
         */
        fun newInstance(questionId: Int, isShowAnswer: Boolean): ChoiceFragment {
            val bundle = Bundle()
            bundle.putInt(QUESTION_ID, questionId)
            bundle.putBoolean(IS_SHOW_ANSWER, isShowAnswer)
            val fragment = ChoiceFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.gnet_fragment_vote, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // questionId is a zero-based position, so the first question is shown as number 1.
        requireView().findViewById<TextView>(R.id.question_title).text = getString(R.string.question_num, questionId + 1)
        adapter = ChoiceAdapter()
        adapter.multiple = isMultiChoose()
        adapter.setOptionList(questionInfo.optionList)
        // Restores the picks that onPause saved under questionInfo.questionId when the page is
        // rebuilt; with nothing saved, the list starts empty.
        if (interactionViewModel.answerTempInfoLiveData.value?.get(questionInfo.questionId) == null) {
            adapter.setAnswerList(emptyList())
        } else {
            adapter.setAnswerList(interactionViewModel.answerTempInfoLiveData.value!![questionInfo.questionId]!!.answerIndex)
        }
        adapter.updateAnswerLiveData = getUpdateAnswerLiveData()
        requireView().findViewById<RecyclerView>(R.id.option_list).apply {
            adapter = this@ChoiceFragment.adapter
        }
        requireView().findViewById<RecyclerView>(R.id.option_list).setPadding(requireContext().dp2px(24), 0, requireContext().dp2px(24),0)
        // The layout manager is told whether the screen is portrait, and onConfigurationChanged
        // swaps it the same way on rotation.
        requireView().findViewById<RecyclerView>(R.id.option_list).layoutManager = AutoLineFeedLayoutManager(requireContext().resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT)
        if (isShowAnswer) {
            adapter.isAnswerView = true
            requireView().findViewById<View>(R.id.answer_layout).visibility = View.VISIBLE
            requireView().findViewById<AnswerView>(R.id.answer_status)
                .setStatus(isRight())

            // Joins the correct option names with a separator after every name but the last, so
            // for A, C and D the loop appends the first two and the result is A、C、D. With one
            // correct option the range 0..-1 is empty and only that name is appended; with none,
            // the answer text is left unset.
            val answerList = questionInfo.optionList.filter { it.isAnswer == 1 }
            if (answerList.isEmpty()) return
            val answerStringBuffer = StringBuffer()
            for (i in 0..answerList.size - 2) {
                answerStringBuffer.append(answerList[i].optionName + "、")
            }
            answerStringBuffer.append(answerList[answerList.size - 1].optionName)
            requireView().findViewById<TextView>(R.id.answer).text = answerStringBuffer.toString()
        }
    }

    override fun getQuestionType(): Int = questionInfo.questionType

    override fun isMultiChoose(): Boolean = questionInfo.multiple == 1

    /**
     * Right only when the chosen set matches the correct set exactly: the counts must agree, then
     * each correct option's index must appear among the choices. With correct indexes 0 and 2,
     * choosing [2, 0] gives true, while choosing [0] fails the count check.
     */
    override fun isRight(): Boolean {
        val selectList = questionInfo.optionList.filter { it.isAnswer == 1 }
        val chooseList = adapter.getAnswerList().sorted().toMutableList()
        if (chooseList.count() != selectList.count()) return false
        for (i in 0..selectList.count() - 1) {
            if (chooseList.find { it == selectList[i].index } == null) return false
        }
        return true
    }

    /**
     * The Answer holds the question id, the score from getScore, 1 or 0 for right or wrong, and
     * the chosen indexes in ascending order.
     */
    override fun getResult(): Answer =
        Answer(questionInfo.questionId, getScore(), if (isRight()) 1 else 0, adapter.getAnswerList().sorted().toMutableList())

    override fun isChose(): Boolean = adapter.getAnswerList().isNotEmpty()

    override fun setAnswerView() {
        super.setAnswerView()
        // Runs on the fragment's MainScope so the view changes happen on the main thread;
        // return@launch ends only this coroutine.
        launch {
            adapter.isAnswerView = true
            requireView().findViewById<View>(R.id.answer_layout).visibility = View.VISIBLE
            requireView().findViewById<AnswerView>(R.id.answer_status)
                .setStatus(isRight())

            val answerList = questionInfo.optionList.filter { it.isAnswer == 1 }
            if (answerList.isEmpty()) return@launch
            val answerStringBuffer = StringBuffer()
            for (i in 0..answerList.size - 2) {
                answerStringBuffer.append(answerList[i].optionName + "、")
            }
            answerStringBuffer.append(answerList[answerList.size - 1].optionName)
            requireView().findViewById<TextView>(R.id.answer).text = answerStringBuffer.toString()
        }
    }

    private fun getUpdateAnswerLiveData(): MutableLiveData<Boolean?> {
        return RealInteraction.interactionViewModel.updateAnswerCountLiveData
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        requireView().findViewById<RecyclerView>(R.id.option_list).layoutManager = AutoLineFeedLayoutManager(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)
        // Rebinds all items so they are laid out again by the new manager.
        adapter.notifyDataSetChanged()
    }
}
