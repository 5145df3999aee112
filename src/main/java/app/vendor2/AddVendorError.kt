/*
 * Errors specific to adding a vendor; NotAdded optionally wraps a cause.
 */
package app.vendor2

import com.bravatec.android.lib.base.classes.ErrorResponse

sealed class AddVendorError : ErrorResponse() {
    data class NotAdded(
        override val cause: Throwable? = null
    ) : AddVendorError()
}
