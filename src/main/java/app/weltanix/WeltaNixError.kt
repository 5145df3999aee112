/*
 * An ErrorResponse subtype for WeltaNix whose one case wraps a throwable cause.
 */
package app.weltanix

import com.bravatec.android.lib.base.classes.ErrorResponse

sealed class WeltaNixError: ErrorResponse() {

    class WeltaNixThrowableError(override val cause: Throwable): WeltaNixError()
}
