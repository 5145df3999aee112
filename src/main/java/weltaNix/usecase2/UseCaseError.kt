/*
 * Error types specific to fetching guest events, extending ErrorResponse.
 */
package weltanix.usecase2

import com.bravatec.android.lib.base.classes.ErrorResponse

sealed class UseCaseError : ErrorResponse() {

    data class NotFound(override val cause: Throwable? = null) : UseCaseError()

}
