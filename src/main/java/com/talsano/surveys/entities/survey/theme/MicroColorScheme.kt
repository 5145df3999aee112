package com.talsano.surveys.entities.survey.theme

import com.squareup.moshi.Json
import com.talsano.surveys.infrastructure.serialization.HexColor

/**
 * The colours of the micro theme, read from hex strings. The survey screens read them through
 * a() (answers and controls), b() (background), c() (accent, the submit button), d() (the
 * question text) and e() (other text and dividers).
 */
data class MicroColorScheme(
    @HexColor @Json(name = "answer") val answer: Int,
    @HexColor @Json(name = "background") val background: Int,
    @HexColor @Json(name = "accent") val accent: Int,
    @HexColor @Json(name = "question") val question: Int,
    @HexColor @Json(name = "text") val text: Int,
) : ColorScheme() {
    fun a(): Int = answer
    fun b(): Int = background
    fun c(): Int = accent
    fun d(): Int = question
    fun e(): Int = text
}
