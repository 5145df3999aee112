package survey2

import com.talsano.surveys.infrastructure.network.SurveyAnswer

/** Takes the answer a survey card gives, for the survey to keep and send. */
fun interface AnswerHandler {
    fun handle(answer: SurveyAnswer)
}
