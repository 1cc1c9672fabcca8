/*
 * Supplies ViewPager2 pages for a survey: one page per question, plus a trailing rank page when
 * isRank is on, or only a rank page when there are no questions. Every fragment that
 * createFragment builds is recorded in fragments, and the answer queries read results back from
 * the recorded ones that implement IVoteFragment. setQuestionList resets both lists, so it has to
 * run before paging starts. surveyType and each question's questionType choose which fragment
 * class a page gets. Item IDs come from question hashCodes, which lets the pager tell which pages
 * survive a list change.
 */
package com.sellelor.interaction.ui.dialog.vote

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.sellelor.interaction.model.Answer
import com.sellelor.interaction.model.QuestionInfo

/**
 * 问题类型适配器
 */
class QuestionTypeAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {

    /**
     * Questions in page order, so a question's index equals its pager position.
     */
    private val questionList by lazy {
        arrayListOf<QuestionInfo>()
    }

    /**
     * Kept in page position order; getAnswer and firstQuestionResult index
     * straight into it.
     */
    private val fragments by lazy {
        arrayListOf<Fragment>()
    }

    /**
     * Pager position of each entry in fragments, at the same index.
     */
    private val fragmentPositions by lazy {
        arrayListOf<Int>()
    }

    //收卷排行榜是否开启
    var isRank: Boolean = false
        set(value) {
            // Turning rank on makes every recorded answer fragment show its answer view, then the
            // refresh lets getItemCount add the rank page; turning it off only refreshes.
            field = value
            if (value) {
                fragments.forEach {
                    if (it is IVoteFragment) {
                        it.setAnswerView()
                    }
                }
            }
            notifyDataSetChanged()
        }

    //问答类型 0:普通问答 1:测验问答 2:投票问答
    var surveyType: Int = 0
    var surveyId: Long = 0

    fun setQuestionList(questions: List<QuestionInfo>) {
        questionList.clear()
        // Recorded fragments are dropped too, so answers from the previous question set are no
        // longer returned.
        fragments.clear()
        fragmentPositions.clear()
        questionList.addAll(questions)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        // With 3 questions and rank on, the count is 4 and the rank page sits at position 3.
        return questionList.size + if (isRank) 1 else 0  //+1表示给排行榜添加新的一页
    }

    override fun createFragment(position: Int): Fragment {
        fun newFragment(): Fragment {
            // An empty list with no rank still yields a count of 0, so this branch serves the rank
            // page at position 0 only when rank is on.
            if (questionList.isEmpty() || position >= questionList.size) {  //如果是空问答或包含排行榜添加新的一页
                return RankFragment.newInstance(surveyId)
            }
            val questionInfo = questionList[position]
            // Type 2 always gets a vote page; type 1 gets a judgment page for questionType 2 and a
            // choice page otherwise; any other type gets a choice page.
            return when (surveyType) {
                2 -> {
                    VoteFragment.newInstance(position, isRank)
                }
                1 -> {
                    when (questionInfo.questionType) {
                        1 -> ChoiceFragment.newInstance(position, isRank)
                        2 -> JudgmentFragment.newInstance(position, isRank)
                        else -> {
                            ChoiceFragment.newInstance(position, isRank)
                        }
                    }
                }
                else -> {  //普通问答
                    ChoiceFragment.newInstance(position, isRank)
                }
            }
        }

        val fragment = newFragment()
        // A page that is created again replaces its earlier record; new pages go in position order.
        val recorded = fragmentPositions.indexOf(position)
        if (recorded >= 0) {
            fragments[recorded] = fragment
        } else {
            val insertAt = fragmentPositions.count { it < position }
            fragmentPositions.add(insertAt, position)
            fragments.add(insertAt, fragment)
        }
        return fragment
    }

    /**
     * 获取所有问题答案
     */
    fun getAnswerList(): List<Answer> {
        // Fragments that are not IVoteFragment are skipped, so this list can be shorter than
        // fragments.
        val ansList = arrayListOf<Answer>()
        fragments.forEach { fragment ->
            if (fragment is IVoteFragment) {
                val result = fragment.getResult()
                ansList.add(result)
            }
        }
        return ansList
    }

    fun getAnswer(position: Int): List<Int> {
        // position indexes the recorded fragments, not the questions, and must be below
        // fragments.size.
        val fragment = fragments[position]
        val answerIndex = arrayListOf<Int>()
        if (fragment is IVoteFragment) {
            answerIndex.addAll(fragment.getResult().answerIndex)
        }
        return answerIndex
    }

    /**
     * 未做答题目数量
     */
    fun getUnansweredCount(): Int {
        var count = 0
        val answerList = getAnswerList()
        answerList.forEach {
            // A null or empty answerIndex counts as unanswered.
            if (it.answerIndex.isNullOrEmpty()) count++
        }
        // Questions whose page was never built are unanswered too.
        count += questionList.size - answerList.size
        // With no answer fragments recorded, every question counts; for example, 5 questions with
        // no pages built gives 5.
        if (answerList.isEmpty()) {  //未提交过答案
            count = questionList.size
        }
        return count
    }

    /**
     * 第一题答案是否正确
     */
    fun firstQuestionResult(): Boolean {
        // Throws when nothing has been created yet, and returns false when the first recorded
        // fragment is not an IVoteFragment.
        val fragment = fragments[0]
        if (fragment is IVoteFragment) {
            return fragment.isRight()
        }
        return false
    }

    override fun getItemId(position: Int): Long {
        if (questionList.isEmpty()) {
            return RANK_ID
        }
        // The rank page ID is the last question's hash plus one; a last hash of 41 gives 42.
        return if (position == questionList.size) {
            questionList[questionList.size - 1].hashCode() + 1L
        } else {
            questionList[position].hashCode().toLong()
        }
    }

    /**
     * An ID is kept if it matches any question's hash or the last question's hash plus one; with
     * no questions, only RANK_ID is kept.
     */
    override fun containsItem(itemId: Long): Boolean {
        // Return true if there is still a Fragment for a given Item ID.
        if (questionList.isEmpty()) {
            return itemId == RANK_ID
        }
        var contain = true
        for (info in questionList) {
            if (info.hashCode().toLong() == itemId) {
                contain = true
                break
            } else {
                contain = false
            }
        }
        if (!contain) {
            if ((questionList[questionList.size - 1].hashCode() + 1L == itemId)) {
                contain = true
            }
        }
        return contain
    }

    fun getFragmentList(): List<Fragment> {
        // Returns the backing list itself, so later createFragment calls show up in it.
        return fragments
    }

    /**
     * Replaces the recorded fragments without notifying the pager.
     */
    fun setFragmentList(mList: List<Fragment>) {
        fragments.clear()
        fragments.addAll(mList)
        fragmentPositions.clear()
        fragmentPositions.addAll(mList.indices)
    }

    companion object {
        const val RANK_ID = 1027307L
    }
}
