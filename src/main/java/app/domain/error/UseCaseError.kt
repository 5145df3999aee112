/*
 * Defines the use-case error type, whose only case NotChanged carries an optional cause.
 */
package app.domain.error

import com.bravatec.android.lib.base.classes.ErrorResponse

sealed class UseCaseError: ErrorResponse(){
    data class NotChanged(
        override val cause: Throwable? = null
    ): UseCaseError()
}
