package com.talsano.surveys.infrastructure.network

import com.squareup.moshi.Json

/**
 * One answer sent for a survey point: b, the call to action was taken; c, the answer's text
 * (a chosen answer, a typed text, a date or a score); e, the id of the chosen answer; f, the
 * form field answered; g, how far through the survey the user is (percent).
 */
class SurveyAnswer {
    @Json(name = "cta_success") var b: Boolean? = null
    @Json(name = "content") var c: String? = null
    @Json(name = "answer_id") var e: Long? = null
    @Json(name = "field_type") var f: String? = null
    @Json(name = "progress") var g: Double? = null
}
