package app.survey.base

import com.talsano.surveys.entities.survey.theme.ColorScheme
import com.talsano.surveys.infrastructure.network.SurveyAnswer
import survey2.ThemedStyleBase

/** A question screen of a survey; getAnswers gives what the user answered. */
abstract class BaseQuestionFragment<T : ColorScheme> : ThemedStyleBase<T>() {
    abstract fun getAnswers(): List<SurveyAnswer>
}
