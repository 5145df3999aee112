package com.talsano.surveys.entities.colors

/** The opacity (0..1) the micro theme lays over a scheme colour for each kind of control; e() reads it. */
enum class MicroColorControlOpacity(private val opacity: Float) {
    AnswerBackground(0.08f),
    Divider(0.16f),
    Pressed(0.24f);

    fun e(): Float = opacity
}
