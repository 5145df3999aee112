package com.talsano.surveys.infrastructure.network

import com.squareup.moshi.Json

/** Who answers: a, the visitor's id; b, the visitor's uuid; c, the user traits changed since they were last sent. */
class VisitorDataRequest {
    @Json(name = "visitor_id") var a: Long? = null
    @Json(name = "uuid") var b: String? = null
    @Json(name = "user_traits") var c: Map<String, String>? = null
}
