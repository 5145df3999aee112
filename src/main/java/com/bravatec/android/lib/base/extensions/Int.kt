/*
 * Maps an HTTP status or numeric code to a CustomError that wraps the exception, and converts Int
 * values to Boolean or zero.
 */
package com.bravatec.android.lib.base.extensions

import com.bravatec.android.lib.base.classes.BadRequest
import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.NotFound
import com.bravatec.android.lib.base.classes.Unauthorized
import com.bravatec.android.lib.base.classes.Unexpected

/**
 * Only 1 is true; 0, 2 and -1 are all false.
 */
val Int.toBoolean get() = this == 1

fun Int.httpCodeToError(exception: Throwable): CustomError = when (this) {
    400 -> BadRequest(exception = exception)
    401 -> Unauthorized(exception = exception)
    404 -> NotFound(exception = exception)
    // These listed codes become BadRequest with the code itself as the first argument, unlike the
    // plain 400 case.
    26000, 26010, 26020, 26100, 30000 ->
        BadRequest(this, exception = exception)
    20590, 20591, 20592, 20593 ->
        BadRequest(this, exception = exception)
    else -> Unexpected(exception = exception)
}

fun Int?.orZero(): Int = this ?: 0
