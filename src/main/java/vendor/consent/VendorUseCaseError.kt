/*
 * Vendor use-case error that wraps the underlying cause.
 */
package vendor.consent

import com.bravatec.android.lib.base.classes.ErrorResponse

sealed class VendorUseCaseError : ErrorResponse() {
    class CauseError(override val cause: Throwable) : VendorUseCaseError()
}
