/*
 * Declares a sealed vendor error whose NotFound case has an optional cause.
 */
package app.vendor

import com.bravatec.android.lib.base.classes.ErrorResponse

sealed class VendorErrorResponse : ErrorResponse() {
    data class NotFound(override val cause: Throwable? = null) : VendorErrorResponse()
}
