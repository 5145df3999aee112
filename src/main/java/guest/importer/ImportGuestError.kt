/*
 * Error type for guest import, with NotImported holding an optional cause.
 */
package guest.importer

import com.bravatec.android.lib.base.classes.ErrorResponse

sealed class ImportGuestError : ErrorResponse() {
    data class NotImported(override val cause: Throwable? = null) : ImportGuestError()
}
