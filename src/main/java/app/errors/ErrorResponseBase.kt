/*
 * Declares a sealed error type whose only case wraps a throwable cause.
 */
package app.errors

import com.bravatec.android.lib.base.classes.ErrorResponse

sealed class ErrorResponseBase : ErrorResponse() {
    class ErrorCauseError(override val cause: Throwable?) : ErrorResponseBase()
}
