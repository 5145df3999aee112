/*
 * Vendor ErrorResponse cases; its one case, NotFound, wraps an optional cause.
 */
package vendorcategory

import com.bravatec.android.lib.base.classes.ErrorResponse

sealed class VendorErrorResponse : ErrorResponse() {
    data class NotFound(override val cause: Throwable? = null) : VendorErrorResponse()
}
