/*
 * Error type for vendor search, wrapping an optional Throwable cause.
 */
package vendor.search

import com.bravatec.android.lib.base.classes.ErrorResponse

sealed class VendorSearchError : ErrorResponse() {
    class ThrowableCauseError(override val cause: Throwable?) : VendorSearchError()
}
