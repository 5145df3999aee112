package survey2

import com.talsano.surveys.infrastructure.network.SurveyAnswer

/** Takes the answer a survey question gives as soon as it is picked. */
fun interface AnswerSubmitter {
    fun submitAnswer(answer: SurveyAnswer)
}
