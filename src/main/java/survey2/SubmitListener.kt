package survey2

import com.talsano.surveys.infrastructure.network.SurveyAnswer

/** Told when the user submits a survey card, with the card's answer if it has one. */
fun interface SubmitListener {
    fun onSubmit(answer: SurveyAnswer?)
}
