package survey2

import com.talsano.surveys.infrastructure.network.SurveyAnswer

/** Receives the answer a survey screen gives. */
interface SurveySubmitListener {
    fun submit(answer: SurveyAnswer)
}
