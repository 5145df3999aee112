package com.bravatec.android.lib.base.classes

/**
 * Errors handed from use cases to view models. Features extend it with their own kinds.
 */
abstract class ErrorResponse : Exception() {

    class Unexpected(cause: Throwable? = null, error: Throwable? = null) : ErrorResponse() {
        override val cause: Throwable? = cause ?: error
    }

    class NoInternet(cause: Throwable? = null, error: Throwable? = null) : ErrorResponse() {
        override val cause: Throwable? = cause ?: error
    }
}
