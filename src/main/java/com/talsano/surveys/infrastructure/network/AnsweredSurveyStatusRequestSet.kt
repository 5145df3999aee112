/*
 * Groups a set of answered-survey status requests under one id.
 */
package com.talsano.surveys.infrastructure.network

class AnsweredSurveyStatusRequestSet(
    val id: String,
    val requests: Set<AnsweredSurveyStatusRequest>
)
