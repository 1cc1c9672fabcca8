/*
 * Shows one vote question as a title above a vertical list of options, and reports the user's
 * choice as an Answer. The question data and view model come from IVoteFragment. initView builds a
 * VoteAdapter from the question's options, multi-choice flag and any earlier temporary answer for
 * this question id, and hands it the shared answer-count LiveData. The adapter is lateinit and is
 * created only in onViewCreated, so isChose, isRight and getResult must not be called before the
 * view exists.
 */
package com.sellelor.interaction.ui.dialog.vote

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sellelor.interaction.R
import com.sellelor.interaction.RealInteraction
import com.sellelor.interaction.model.Answer
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit

class VoteFragment : IVoteFragment() {
    @JvmField
    var _nbs_trace: NBSTraceUnit? = null
    /**
     * Holds the selected option indices that isChose and getResult read; it is assigned once per
     * view creation in initView.
     */
    private lateinit var adapter: VoteAdapter

    companion object {
        /**
         * Puts the question id and show-answer flag in the arguments Bundle, which the framework
         * keeps when it recreates the fragment.
         */
        fun newInstance(questionId: Int, isShowAnswer: Boolean): VoteFragment {
            val bundle = Bundle()
            bundle.putInt("QUESTION_ID", questionId)
            bundle.putBoolean("IS_SHOW_ANSWER", isShowAnswer)
            val fragment = VoteFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Read through a getter, so every access returns whatever LiveData the global interaction view
     * model holds at that moment.
     */
    private val updateAnswerLiveData: MutableLiveData<Boolean?>
        get() {
            return RealInteraction.interactionViewModel.updateAnswerCountLiveData
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        NBSFragmentSession.fragmentOnCreateViewBegin(
            javaClass.name,
            "com.sellelor.interaction.ui.dialog.vote.VoteFragment",
            container
        )
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        val view = inflater.inflate(R.layout.gnet_fragment_vote, container, false)
        NBSFragmentSession.fragmentOnCreateViewEnd(
            javaClass.name,
            "com.sellelor.interaction.ui.dialog.vote.VoteFragment"
        )
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initView() {
        val questionTitle = requireView().findViewById<TextView>(R.id.question_title)
        questionTitle.text = questionInfo.questionTitle
        val optionList = requireView().findViewById<RecyclerView>(R.id.option_list)
        optionList.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        adapter = VoteAdapter().apply {
            isMultiple = this@VoteFragment.isMultiChoose()
            setOptionList(this@VoteFragment.questionInfo.optionList)
            // Restores earlier picks for this question: no stored temporary answer gives an empty
            // list, otherwise its answerIndex list is reused.
            setAnswerList(
                if (interactionViewModel.answerTempInfoLiveData.value?.get(questionInfo.questionId) == null) {
                    listOf()
                } else {
                    // The !! operators hold because the branch above has just checked that this
                    // entry is not null.
                    this@VoteFragment.interactionViewModel.answerTempInfoLiveData.value!![this@VoteFragment.questionInfo.questionId]!!.answerIndex
                })
            updateAnswerLiveData = this@VoteFragment.updateAnswerLiveData
        }
        requireView().findViewById<RecyclerView>(R.id.option_list).adapter = adapter
        // Applied after the adapter is attached to the RecyclerView, using the show-answer flag.
        adapter.isAnswerView = isShowAnswer
    }

    override fun getQuestionType(): Int {
        return questionInfo.questionType
    }

    override fun isMultiChoose(): Boolean {
        return questionInfo.multiple == 1
    }

    /**
     * Any non-empty selection counts as right here, so getResult sends 1 whenever at least one
     * option is chosen.
     */
    override fun isRight(): Boolean {
        return this.isChose()
    }

    override fun getResult(): Answer {
        return Answer(
            questionInfo.questionId,
            getScore(),
            if (isRight()) 1 else 0,
            adapter.answerList.sorted().toMutableList()
        )
    }

    override fun isChose(): Boolean {
        return adapter.answerList.isNotEmpty()
    }

    // Lifecycle callbacks report to the NBS performance monitoring agent
    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracingInFragment(javaClass.name)
        super.onCreate(savedInstanceState)
        NBSFragmentSession.fragmentOnCreateEnd(javaClass.name)
    }

    override fun onPause() {
        // Pause is reported before super.onPause, and resume and start are each bracketed around
        // their super calls.
        NBSFragmentSession.getInstance().fragmentSessionPause(javaClass.name, isVisible)
        super.onPause()
    }

    override fun onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(
            javaClass.name,
            "com.sellelor.interaction.ui.dialog.vote.VoteFragment"
        )
        super.onResume()
        NBSFragmentSession.fragmentSessionResumeEnd(
            javaClass.name,
            "com.sellelor.interaction.ui.dialog.vote.VoteFragment"
        )
    }

    override fun onStart() {
        NBSFragmentSession.getInstance()
            .fragmentSessionStarted(javaClass.name, "com.sellelor.interaction.ui.dialog.vote.VoteFragment")
        super.onStart()
        NBSFragmentSession.fragmentStartEnd(javaClass.name, "com.sellelor.interaction.ui.dialog.vote.VoteFragment")
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, javaClass.name)
        super.setUserVisibleHint(isVisibleToUser)
    }

}
