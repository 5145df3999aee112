/*
 * An ErrorResponse subtype for favourites whose one case wraps a throwable cause.
 */
package app.favourites

import com.bravatec.android.lib.base.classes.ErrorResponse

sealed class UseCaseError : ErrorResponse() {
    class ThrowableError(override val cause: Throwable) : UseCaseError()
}
