package com.talsano.surveys.entities.views

/** An input that checks its value of type T; b() validates, shows the error if any and says whether it passed. */
interface ValidationView<T> {
    fun b(): Boolean
}
