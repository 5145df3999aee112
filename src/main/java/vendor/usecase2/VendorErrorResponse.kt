/*
 * Adds a vendor error category that keeps the failure that caused it.
 */
package vendor.usecase2

import com.bravatec.android.lib.base.classes.ErrorResponse

sealed class VendorErrorResponse : ErrorResponse() {
    class CauseError(override val cause: Throwable) : VendorErrorResponse()
}
