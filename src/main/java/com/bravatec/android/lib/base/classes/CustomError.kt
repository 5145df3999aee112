package com.bravatec.android.lib.base.classes

/**
 * Errors of the data layer (HTTP, preferences, ...). The cause may be handed in under any of the
 * names callers use for it: cause, exception, throwable or error.
 */
sealed class CustomError(message: String?, cause: Throwable?) : Exception(message, cause)

class Unexpected(
    message: String? = null,
    cause: Throwable? = null,
    exception: Throwable? = null,
    throwable: Throwable? = null,
    error: Throwable? = null,
) : CustomError(message, cause ?: exception ?: throwable ?: error)

class NoInternet(
    message: String? = null,
    cause: Throwable? = null,
    exception: Throwable? = null,
    throwable: Throwable? = null,
    error: Throwable? = null,
) : CustomError(message, cause ?: exception ?: throwable ?: error)

/**
 * [code] is the application error code the server answered with, when there is one.
 */
class BadRequest(
    val code: Int? = null,
    message: String? = null,
    cause: Throwable? = null,
    exception: Throwable? = null,
    throwable: Throwable? = null,
    error: Throwable? = null,
) : CustomError(message, cause ?: exception ?: throwable ?: error)

class NotFound(
    message: String? = null,
    cause: Throwable? = null,
    exception: Throwable? = null,
    throwable: Throwable? = null,
    error: Throwable? = null,
) : CustomError(message, cause ?: exception ?: throwable ?: error)

class Unauthorized(
    message: String? = null,
    cause: Throwable? = null,
    exception: Throwable? = null,
    throwable: Throwable? = null,
    error: Throwable? = null,
) : CustomError(message, cause ?: exception ?: throwable ?: error)

/**
 * Thrown by a preferences data source asked to save or read a type it can't store.
 */
class PreferenceNotRecognizedException(message: String? = null) : Exception(message)
