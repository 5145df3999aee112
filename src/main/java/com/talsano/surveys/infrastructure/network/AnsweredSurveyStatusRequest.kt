package com.talsano.surveys.infrastructure.network

import com.squareup.moshi.Json

/**
 * The answers to one question, saved to be sent: a, the question's id; b, who answered; e, the
 * survey's id; a(answers) sets the answers sent.
 */
class AnsweredSurveyStatusRequest {
    @Json(name = "question_id") var a: Long? = null
    @Json(name = "visitor") var b: VisitorDataRequest? = null
    @Json(name = "survey_id") var e: Long? = null
    @Json(name = "answers") var answers: List<SurveyAnswer> = emptyList()

    fun a(answers: List<SurveyAnswer>) {
        this.answers = answers
    }
}
