/*
 * Wraps an underlying Throwable as the cause of a provider use-case ErrorResponse.
 */
package provider

import com.bravatec.android.lib.base.classes.ErrorResponse

sealed class UseCaseError : ErrorResponse() {

    class CauseError(override val cause: Throwable) : UseCaseError()
}
