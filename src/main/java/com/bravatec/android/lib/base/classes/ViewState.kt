/*
 * Describes what a screen can be showing: loading, waiting with an optional value, content, one
 * error, or a list of errors.
 */
package com.bravatec.android.lib.base.classes

sealed class ViewState {
    object Loading : ViewState()
    data class Waiting(val value: Any? = null) : ViewState()
    data class Content<T : Any>(val value: T) : ViewState()
    data class Error<T : Throwable>(val error: T) : ViewState()
    data class MultipleErrors<T : ArrayList<out Throwable>>(val errors: T) : ViewState()
}
