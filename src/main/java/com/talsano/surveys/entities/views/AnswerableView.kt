package com.talsano.surveys.entities.views

/** An input whose value, a text of type T, is an answer. */
interface AnswerableView<out T : String?> {
    fun getAnswer(): T
}
