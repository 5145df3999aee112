/*
 * Home-specific error used when the repository reports that the guest home was not found.
 */
package guest.home.usecase

import com.bravatec.android.lib.base.classes.ErrorResponse

sealed class HomeError : ErrorResponse() {
    class NotFoundError(override val cause: Throwable?): HomeError()
}
