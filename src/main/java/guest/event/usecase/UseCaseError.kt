/*
 * Defines the one failure type that table use cases report, wrapping any cause.
 */
package guest.event.usecase

import com.bravatec.android.lib.base.classes.ErrorResponse

internal sealed class UseCaseError : ErrorResponse() {

    class Failed(override val cause: Throwable?) : UseCaseError()
}
