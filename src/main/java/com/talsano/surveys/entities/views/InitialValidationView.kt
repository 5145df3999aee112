package com.talsano.surveys.entities.views

/** An input that can say, without showing any error, whether its value is acceptable (a()). */
interface InitialValidationView {
    fun a(): Boolean
}
