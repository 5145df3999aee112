/*
 * Adds an ErrorResponse variant that wraps an underlying cause.
 */
package vendor.usecase

import com.bravatec.android.lib.base.classes.ErrorResponse

sealed class ErrorResponseBase : ErrorResponse() {
    class CauseError(override val cause: Throwable) : ErrorResponseBase()
}
