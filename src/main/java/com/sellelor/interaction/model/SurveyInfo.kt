/*
 * Holds one interaction survey as IInteractionData, with its creator and question list; every
 * property is a val, so none can be reassigned after construction.
 */
package com.sellelor.interaction.model

import java.util.Date

/**
 *@Description  互动调查
 */

data class SurveyInfo(
    val surveyId:Long,
    val stage:Int,
    val surveyName:String,
    val surveyState:Int,
    val surveyType:Int,
    val questionType:Int,
    val tempConfId:String,
    val customerCode:String,
    val conferenceId:String,
    val creator:UserInfo,
    val quNumber:Int,
    val rightRate:Int,
    val answerCount: Int,
    val allCount:Int,
    val createDate: Date,
    val endDate: Date,
    val questionList:List<QuestionInfo>
)
:IInteractionData{

    override fun toString(): String {
        // Dates and nested objects are printed through their own toString, and questionList
        // expands every QuestionInfo in order; only string fields get single quotes.
        return "SurveyInfo(surveyId=$surveyId, surveyName='$surveyName', surveyState=$surveyState, surveyType=$surveyType, questionType=$questionType, tempConfId='$tempConfId', customerCode='$customerCode', conferenceId='$conferenceId', creator=$creator, quNumber=$quNumber, rightRate=$rightRate, answerCount=$answerCount, allCount=$allCount, createDate=$createDate, endData=$endDate, questionList=$questionList)"
    }
}
