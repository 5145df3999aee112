/*
 * ErrorResponse family for vendor categories whose one subtype wraps a Throwable cause.
 */
package vendor

import com.bravatec.android.lib.base.classes.ErrorResponse

sealed class VendorCategoryError : ErrorResponse() {
    class CauseError(override val cause: Throwable) : VendorCategoryError()
}
