package com.talsano.surveys.entities.survey

/**
 * A survey the visitor can be shown: its id, how many of its questions the visitor has answered
 * so far, and its settings.
 */
class Survey(
    val id: Long,
    var answeredCount: Int = 0,
    val settings: SurveySettings? = null,
)

/** How a survey is shown; f() says whether it may be shown again once seen. */
class SurveySettings(private val showAgain: Boolean) {
    fun f(): Boolean = showAgain
}
