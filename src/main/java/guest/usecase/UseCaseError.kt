/*
 * Error types specific to guest confirmation, extending the shared ErrorResponse.
 */
package guest.usecase

import com.bravatec.android.lib.base.classes.ErrorResponse

sealed class UseCaseError : ErrorResponse() {

    data class NotConfirmed(override val cause: Throwable? = null) : UseCaseError()

}
