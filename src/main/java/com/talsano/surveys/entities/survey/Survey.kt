package com.talsano.surveys.entities.survey

import com.talsano.surveys.entities.survey.questions.nps.SurveyNpsSurveyPoint
import com.talsano.surveys.entities.survey.questions.question.SurveyQuestionSurveyPoint
import com.talsano.surveys.entities.survey.theme.MicroColorScheme

/**
 * A survey the visitor can be shown: its id, how many of its questions the visitor has answered
 * so far, its settings, the colours its screens are painted with and its points, in the order
 * they are shown.
 */
class Survey(
    val id: Long,
    var answeredCount: Int = 0,
    val settings: SurveySettings? = null,
    val theme: MicroColorScheme? = null,
    val points: List<SurveyPoint> = emptyList(),
)

/** How a survey is shown; f() says whether it may be shown again once seen. */
class SurveySettings(private val showAgain: Boolean) {
    fun f(): Boolean = showAgain
}

/** One screen of a survey: a net promoter question or a question, whichever it holds. */
class SurveyPoint(
    val nps: SurveyNpsSurveyPoint? = null,
    val question: SurveyQuestionSurveyPoint? = null,
)
