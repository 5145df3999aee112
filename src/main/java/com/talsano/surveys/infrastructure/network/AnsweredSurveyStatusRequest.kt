package com.talsano.surveys.infrastructure.network

/** Tells the survey server that the visitor answered a survey, and when. */
internal data class AnsweredSurveyStatusRequest(
    val surveyId: Long,
    val visitorUuid: String,
    val answeredAt: Long,
)
